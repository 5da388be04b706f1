/*
 * Marks an empty row with no data: isItemBlank is its only flag that returns true, and both
 * adapters above inflate the list_item_blank layout for it without filling any view.
 */
package org.valtebex.vegetable.list_setup;

/**
 * Stateless, so one instance can sit at several positions; both adapters give it its position as
 * item id, because it is not a text option.
 */
public class ListItemBlank implements Item {
 
    @Override
    public boolean isSection() {
        return false;
    }
 
	/**
	 * Adapters check this flag in a separate if after the section check, so no other flag here may
	 * also return true.
	 */
	@Override
	public boolean isItemBlank() {
		return true;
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
