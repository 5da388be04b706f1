/*
 * Carries a single title string plus an integer tag for a large-description row, both final and
 * exposed through getters. Its override of isItemLargeDescription is the only flag that returns
 * true. That flag is what separates it from ListItemText, which has identical title and tag
 * fields.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemLargeDescription implements Item {
    private final String title;
    /**
     * Boxed Integer that may be null; it is stored and returned as is and never read inside the
     * class.
     */
    private final Integer tag;

    public ListItemLargeDescription(String title, Integer tag) {
        this.title = title;
        this.tag = tag;
    }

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

    /**
     * The only true flag. The fields match ListItemText exactly, so this flag is the sole thing
     * that tells the two kinds apart; it has to stay true here and false in ListItemText.
     */
    @Override
    public boolean isItemLargeDescription() {
        return true;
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
