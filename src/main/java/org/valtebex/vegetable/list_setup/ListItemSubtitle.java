/*
 * Pairs a title with a second line of text and an integer tag, all final and read through getters.
 * Among its flags, only isItemSubtitle returns true. ListItemSubtitleImage has the same two
 * strings plus an image, and it reports a different flag.
 */
package org.valtebex.vegetable.list_setup;

/**
 * Using to create a list item with both a title and text
 */

public class ListItemSubtitle implements Item {

    private final String title;
    /**
     * The second line of text, kept separate from title. The class neither joins nor checks the
     * two strings, so either may be empty or null.
     */
    private final String secondText;
    /**
     * Boxed and nullable, and only ever returned by getTag.
     */
    private final Integer tag;


    public ListItemSubtitle(String title, String secondText, Integer tag) {
        this.title = title;
        this.secondText = secondText;
        this.tag = tag;
    }


    public String getTitle() {
        return title;
    }

    public String getSecondText() {
        return secondText;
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

    /**
     * The one true flag. isItemSubtitleImage stays false here, so this kind is not taken for the
     * variant that carries an image.
     */
    @Override
    public boolean isItemSubtitle() {
        return true;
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
