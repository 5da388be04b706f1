/*
 * Holds the data for one input row: a title, the current text, a placeholder and an integer tag.
 * All four are set once in the constructor and read back through getters. Among the Item flags it
 * overrides, only isItemInput returns true. That sets it apart from ListItemInputText, a similar
 * row that has no title.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemInput implements Item {
    private final String title;
    private final String text;
    private final String placeHolder;
    /**
     * Boxed Integer, so it may be null. The class never reads it itself and only hands it back
     * from getTag.
     */
    private final Integer tag;

    public ListItemInput(String title, String text, String placeHolder, Integer tag) {
        this.title = title;
        this.text = text;
        this.placeHolder = placeHolder;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the text fixed at construction. The field is final, so this item never records later
     * edits, and changing the text means building a new item.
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

    /**
     * The one true flag in this class. isItemInputText further down stays false, so the two input
     * kinds are told apart by flag rather than by their fields.
     */
    @Override
    public boolean isItemInput() {
        return true;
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
