/*
 * Holds a field row as a title, two more strings and an Integer tag, all final. It identifies
 * itself through isItemField, the only Item kind flag that returns true. Code that sees that flag
 * can cast to this class and read the values through the getters.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemField implements Item {
    private final String title;
    private final String secondText;
    private final String thirdText;
    /**
     * Boxed Integer, so it may be null; unboxing it into an int then throws NullPointerException.
     */
    private final Integer tag;

    /**
     * All three strings share a type, so an argument-order mistake compiles; for example, passing
     * the third text second makes getSecondText return it.
     */
    public ListItemField(String title, String secondText, String thirdText, Integer tag) {
        this.title = title;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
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

    /**
     * The single true flag; if another flag also returned true, adapters that use separate if
     * checks would inflate one view and then replace it.
     */
    @Override
    public boolean isItemField() {
        return true;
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
