/*
 * Carries six text values and six image values for a forecast section row. Its only true answer
 * among the kind queries is isSectionForecast, which lets a caller tell it apart from the other
 * Item classes; every other flag, isSection included, returns false. The fields have package
 * access and no getters, so only code in this package can read them.
 */
package org.valtebex.vegetable.list_setup;

public class ListSectionForecast implements Item {

	/**
	 * The six values are final and are set only by the constructor, in parameter order.
	 */
	final String value1;
	final String value2;
	final String value3;
	final String value4;
	final String value5;
	final String value6;
	/**
	 * Unlike the values, the images are not final, so code in the same package may reassign them
	 * after construction; each is a boxed Integer and may hold null.
	 */
	Integer image1;
	Integer image2;
	Integer image3;
	Integer image4;
	Integer image5;
	Integer image6;
	
	public ListSectionForecast(String value1, String value2, String value3,
			String value4, String value5, String value6, Integer image1,
			Integer image2, Integer image3, Integer image4, Integer image5,
			Integer image6) {
		super();
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		this.value6 = value6;
		this.image1 = image1;
		this.image2 = image2;
		this.image3 = image3;
		this.image4 = image4;
		this.image5 = image5;
		this.image6 = image6;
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
	public boolean isItemDescription() {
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
		return true;
	}


	@Override
	public boolean isItemSearchStation() {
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
