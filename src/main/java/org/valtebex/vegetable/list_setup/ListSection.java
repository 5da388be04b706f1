/*
 * Represents a list header that carries only a title. Of the kind queries it answers, only
 * isSection returns true, so it is the one Item among these classes that reports being a section.
 * Every other flag is false, and the title is fixed at construction.
 */
package org.valtebex.vegetable.list_setup;

public class ListSection implements Item {
	private final String title;
	
	public ListSection(String title) {
		this.title = title;
	}
	
    public String getTitle() {
        return this.title;
    }

	
	public boolean isSection() {
        return true;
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
