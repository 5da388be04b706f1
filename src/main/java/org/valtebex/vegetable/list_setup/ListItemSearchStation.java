/*
 * Wraps a Station model object together with a title, a subtitle and an integer tag, all final and
 * set once by the constructor. Only isItemSearchStation returns true, and it is declared first
 * here, ahead of the other flags. getStation returns the stored Station reference itself, so a
 * reader gets the same object that was passed in.
 */
package org.valtebex.vegetable.list_setup;

import org.valtebex.vegetable.model.Station;

public class ListItemSearchStation implements Item {
    private final String title;
    private final String subtitle;
    private final Integer tag;
    /**
     * Held by reference alongside title and subtitle. This class does not derive those strings
     * from the Station, so the caller must keep them consistent with it.
     */
    private final Station station;

    public ListItemSearchStation(String title, String subtitle, Integer tag, Station station) {
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
        this.station = station;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Integer getTag() {
        return tag;
    }

    /**
     * Returns the very Station instance given to the constructor, or null if null was given.
     */
    public Station getStation() {
        return station;
    }

    /**
     * The sole true flag. Its position at the top of the class has no effect on behaviour; method
     * order does not matter to callers.
     */
    @Override
    public boolean isItemSearchStation() {
        return true;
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
