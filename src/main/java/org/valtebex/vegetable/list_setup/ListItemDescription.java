/*
 * Wraps one final title string as a description row; isItemDescription is its only Item kind flag
 * returning true, so code branching on that flag can cast to this class and read getTitle.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemDescription implements Item {
    /**
     * Set once in the constructor; a null title is stored as is, so readers must handle null.
     */
    private final String title;
 
    public ListItemDescription(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
  
    @Override
    public boolean isSection() {
        return false;
    }
 
	@Override
	public boolean isItemBlank() {
		return false;
	}
	
	@Override
	public boolean isItemInput() {
		return false;
	}
 
	@Override
	public boolean isItemAction() {
		return false;
	}

	@Override
	public boolean isItemText() {
		return false;
	}

	@Override
	public boolean isItemResult() {
		return false;
	}

	@Override
	public boolean isItemCurrentConditions() {
		return false;
	}

	@Override
	public boolean isItemHourlyForecast() {
		return false;
	}

	@Override
	public boolean isItemForecast() {
		return false;
	}

    @Override
    public boolean isSectionHourlyForecast() {
        return false;
    }

    @Override
    public boolean isSectionForecast() {
        return false;
    }

	@Override
	public boolean isItemSearchStation() {
		return false;
	}

    @Override
    public boolean isItemSpinner() {
        return false;
    }

    /**
     * Neither adapter above tests this flag, so each returns convertView unchanged for a
     * description item; a list that shows these rows needs an adapter that checks it.
     */
    @Override
    public boolean isItemDescription() {
        return true;
    }

    @Override
    public boolean isItemInputText() {
        return false;
    }

    @Override
    public boolean isItemField() {
        return false;
    }

    @Override
    public boolean isItemSubtitle() {
        return false;
    }

    @Override
    public boolean isItemResource() {
        return false;
    }

    @Override
    public boolean isItemLargeDescription() {
        return false;
    }

    @Override
    public boolean isItemContact() {
        return false;
    }

    @Override
    public boolean isItemSubtitleImage() {
        return false;
    }
}
