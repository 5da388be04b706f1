/*
 * Declares the type tests every list row answers; the adapters below check a non-null row with
 * them in turn and cast it to the matching concrete class when one returns true.
 */
package org.valtebex.vegetable.list_setup;

public interface Item {
	
	boolean isSection();
	boolean isItemSearchStation();
	boolean isItemBlank();
	boolean isItemText();
	boolean isItemDescription();
	boolean isItemInput();
	boolean isItemSpinner();
	boolean isItemHourlyForecast();
	boolean isItemForecast();
	boolean isItemResult();
	boolean isItemCurrentConditions();
	boolean isItemSubtitleImage();
	boolean isItemResource();
	boolean isSectionHourlyForecast();
	boolean isSectionForecast();
	boolean isItemAction();
	boolean isItemInputText();
	boolean isItemLargeDescription();
	boolean isItemSubtitle();
	boolean isItemField();
	boolean isItemContact();
	
}
