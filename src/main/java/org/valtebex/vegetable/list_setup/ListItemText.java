/*
 * Holds a single title string and an integer tag, both final and read through getters. Among its
 * overridden flags, only isItemText returns true. ListItemLargeDescription has the same two fields
 * and differs from this class only in which flag is true.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemText implements Item {
    private final String title;

    /**
     * Nullable boxed Integer, kept as passed and handed back unchanged by getTag; the class never
     * reads its value.
     */
    private final Integer tag;

    public ListItemText(String title, Integer tag) {
        this.title = title;
        this.tag = tag;
    }

    /**
     * Returns the title given at construction; the field is final, so the value never changes for
     * this item.
     */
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

    @Override
    public boolean isItemAction() {
        return false;
    }

    /**
     * The sole true flag here. It is the only thing that distinguishes this class from
     * ListItemLargeDescription, whose fields are the same.
     */
    @Override
    public boolean isItemText() {
        return true;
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
