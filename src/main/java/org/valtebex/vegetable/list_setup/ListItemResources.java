/*
 * Describes one resource row: a title, a url string and an integer tag, all final and returned by
 * getters. Among its overridden flags, only isItemResource returns true. The class does not open,
 * parse or check the url; it only keeps the string for whoever reads it through getUrl.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemResources implements Item {
    private final String title;
    /**
     * Plain String, not a URL object, so an empty or malformed value is accepted at construction.
     * Any failure shows up only where the string is later used.
     */
    private final String url;
    private final Integer tag;

    public ListItemResources(String title, String url, Integer tag) {
        this.title = title;
        this.url = url;
        // Tag is a boxed Integer and may be null; like the other fields it is stored without any
        // check.
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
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

    /**
     * The one flag that returns true, identifying this as the resource kind; all the other
     * overrides in the class return false.
     */
    @Override
    public boolean isItemResource() {
        return true;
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
