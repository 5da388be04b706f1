/*
 * Holds a titled choice row: a title, an array of option strings and an integer tag. Unlike the
 * other item classes, tag is not final and has a setter, so it is the one value here that can
 * change after construction. Among the overridden flags, only isItemSpinner returns true.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemSpinner implements Item {
    private final String title;
    /**
     * The array reference is stored exactly as passed, and getOptions returns that same reference.
     * Element writes by the caller or by a reader are therefore visible through this item. A null
     * or empty array is accepted.
     */
    private final String[] options;
    /**
     * Left non-final so setTag can replace it; it may hold null.
     */
    private Integer tag;

    public ListItemSpinner(String title, String[] options, Integer tag) {
        this.title = title;
        this.options = options;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String[] getOptions() {
        return options;
    }

    public Integer getTag() {
        return tag;
    }

    /**
     * Overwrites the tag in place, so any code holding this item sees the new value on its next
     * getTag call.
     */
    public void setTag(Integer tag) {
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

    /**
     * The single true flag; every other override in this class returns false.
     */
    @Override
    public boolean isItemSpinner() {
        return true;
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
