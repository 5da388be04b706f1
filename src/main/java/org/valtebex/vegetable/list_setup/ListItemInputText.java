/*
 * Holds an input row without a title: the text, a placeholder and an integer tag, fixed at
 * construction and read through getters. Of the flags it overrides, only isItemInputText returns
 * true, while isItemInput returns false. That distinguishes it from ListItemInput, even though the
 * two share text, placeHolder and tag.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemInputText implements Item {
    private final String text;
    private final String placeHolder;
    /**
     * Nullable boxed Integer, stored as given and returned unchanged by getTag; nothing in this
     * class interprets its value.
     */
    private final Integer tag;

    public ListItemInputText(String text, String placeHolder, Integer tag) {
        this.text = text;
        this.placeHolder = placeHolder;
        this.tag = tag;
    }

    /**
     * Gives back the text set at construction. The field is final, so the item never changes, and
     * new text means building a new item.
     */
    public String getText() {
        return text;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    public Integer getTag() {
        return tag;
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

    /**
     * The single true flag here, marking this as the untitled input kind rather than the titled
     * one.
     */
    @Override
    public boolean isItemInputText() {
        return true;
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
