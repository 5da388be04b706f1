/*
 * Holds a row with a title and an Integer tag, both final and set once in the constructor. It
 * identifies itself to list adapters as an action, because isItemAction is the only Item kind flag
 * that returns true here. Neither adapter above tests that flag, so both return convertView
 * unchanged for such an item.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemAction implements Item {
    private final String title;
    /**
     * Boxed Integer, so the tag may be null; unboxing a null tag into an int throws
     * NullPointerException.
     */
    private final Integer tag;
     
    public ListItemAction(String title, Integer tag) {
        this.title = title;
        this.tag = tag;
    }
 
    public String getTitle() {
        return title;
    }
 
    public Integer getTag() {
        return tag;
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
 
	/**
	 * The single true flag; adapters test these flags to decide which cast and layout to use, so a
	 * second true flag would send the row down two branches.
	 */
	@Override
	public boolean isItemAction() {
		return true;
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

    @Override
    public boolean isItemDescription() {
        return false;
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
