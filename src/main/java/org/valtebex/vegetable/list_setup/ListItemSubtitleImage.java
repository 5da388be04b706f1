/*
 * Extends the title and second-text pair with an Integer image value plus a tag, all final and
 * returned by getters. Only isItemSubtitleImage returns true, while isItemSubtitle stays false. It
 * is therefore reported as its own kind, even though it has every field of ListItemSubtitle.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemSubtitleImage implements Item {

    private final String title;
    private final String secondText;
    /**
     * A boxed Integer rather than a picture or a path. The class stores the number without
     * checking it, and a null is kept as is.
     */
    private final Integer image;
    private final Integer tag;

    public ListItemSubtitleImage(String title, String secondText, Integer image, Integer tag) {
        this.title = title;
        this.secondText = secondText;
        this.image = image;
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

    /**
     * Returns the image number exactly as passed to the constructor; no lookup or conversion
     * happens here.
     */
    public Integer getImage() {
        return image;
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

    /**
     * Returns false even though the subtitle fields are present. Only isItemSubtitleImage is true,
     * so the two flags never both hold for this object.
     */
    @Override
    public boolean isItemSubtitle() {
        return false;
    }

    @Override
    public boolean isItemSubtitleImage() {
        return true;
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
}
