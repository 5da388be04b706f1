/*
 * Holds four text values and an int tag for a current-conditions row. It flags itself through
 * isItemCurrentConditions, the only Item kind flag that returns true here. Unlike the other items,
 * its fields are mutable and visible to the package. So a holder can update a row in place,
 * through the setters or by direct field access within this package, and the new values are seen
 * the next time the row is read.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemCurrentConditions implements Item {

    String mainText;
    String secondText;
    String thirdText;
    String fourthText;
    /**
     * A primitive int, so the tag can never be null and needs no null check, unlike the boxed tags
     * of other items.
     */
    int tag;

    /**
     * Arguments are stored in order with no checks; null strings are kept as null.
     */
    public ListItemCurrentConditions(String mainText, String secondText, String thirdText, String fourthText, int tag) {
        this.mainText = mainText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.tag = tag;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public int getTag() {
        return tag;
    }

    /**
     * A changed tag affects only code that reads it afterwards; nothing here notifies an adapter
     * holding this item.
     */
    public void setTag(int tag) {
        this.tag = tag;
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
        return true;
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
