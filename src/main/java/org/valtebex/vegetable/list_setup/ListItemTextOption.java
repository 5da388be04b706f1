/*
 * Holds one list row made of a title, a second text, a tag, a type and an index, and exposes them
 * through getters. It implements Item but answers false to every kind query it overrides,
 * isSection included, so code that dispatches on those flags finds no match for it. Only the tag
 * can change after construction, through setTag; the other four fields are final.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemTextOption implements Item {
	private final String title;
	private final String secondText;
	/**
	 * The only mutable field; whatever the constructor received, including null, stays until
	 * setTag replaces it.
	 */
	private Integer tag;
	private final Integer type;

	private final Integer index;
	
	public ListItemTextOption(String title, String secondText, Integer tag, Integer type, Integer index) {
		this.title = title;
		this.secondText = secondText;
		this.tag = tag;
		this.type = type;
		this.index = index;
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
	public boolean isItemInputText() {
		return false;
	}


	@Override
	public boolean isItemSpinner() {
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
	public boolean isItemField() {
		return false;
	}


	@Override
	public boolean isItemSubtitle() {
		return false;
	}


	@Override
	public boolean isItemSubtitleImage() {
		return false;
	}
	
	@Override
	public boolean isItemDescription() {
		return false;
	}


	@Override
	public boolean isItemResult() {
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
	
	public String getTitle() {
		return this.title;
	}


	public String getSecondText() {
		return this.secondText;
	}


	/**
	 * Returns a boxed Integer, so callers that unbox it must expect null when the constructor or
	 * setTag was given null.
	 */
	public Integer getTag() {
		return this.tag;
	}
	
	public void setTag(Integer tag) {
		this.tag = tag;
	}
	
	
	public Integer getType() {
		return this.type;
	}
	
	public Integer getIndex() {
		return this.index;
	}
}
