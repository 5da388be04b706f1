/*
 * Holds one row of hourly forecast data as eighteen numbered slots, each with a time, a temp and a
 * prob string. All values are passed in once through the constructor and exposed as public final
 * fields with no getters. The class implements Item, and of the type flags it overrides only
 * isItemHourlyForecast returns true. Code holding a mixed list of Item objects can pick this row
 * out by that flag and then read the slot fields directly. No value is parsed, formatted or
 * checked here; each string is stored exactly as the caller supplies it.
 */
package org.valtebex.vegetable.list_setup;

/**
 * Used to display details of an hourly weather forecast
 */

public class ListItemHourlyForecast implements Item {

    /**
     * Time labels for slots 1 to 18, where the number in each name is the slot index. The class
     * keeps no link between time1, temp1 and prob1 other than the shared number in their names.
     */
    public final String time1;
    public final String time2;
    public final String time3;
    public final String time4;
    public final String time5;
    public final String time6;
    public final String time7;
    public final String time8;
    public final String time9;
    public final String time10;
    public final String time11;
    public final String time12;
    public final String time13;
    public final String time14;
    public final String time15;
    public final String time16;
    public final String time17;
    public final String time18;

    /**
     * Temp values for the same eighteen slots, stored as strings. Any unit or rounding is whatever
     * the caller built into the text, since nothing here converts it.
     */
    public final String temp1;
    public final String temp2;
    public final String temp3;
    public final String temp4;
    public final String temp5;
    public final String temp6;
    public final String temp7;
    public final String temp8;
    public final String temp9;
    public final String temp10;
    public final String temp11;
    public final String temp12;
    public final String temp13;
    public final String temp14;
    public final String temp15;
    public final String temp16;
    public final String temp17;
    public final String temp18;

    /**
     * Prob values for the eighteen slots, also plain strings kept as given, including null if a
     * caller passes null.
     */
    public final String prob1;
    public final String prob2;
    public final String prob3;
    public final String prob4;
    public final String prob5;
    public final String prob6;
    public final String prob7;
    public final String prob8;
    public final String prob9;
    public final String prob10;
    public final String prob11;
    public final String prob12;
    public final String prob13;
    public final String prob14;
    public final String prob15;
    public final String prob16;
    public final String prob17;
    public final String prob18;


    /**
     * Takes fifty-four String arguments strictly by position: eighteen times, then eighteen temps,
     * then eighteen probs. Every parameter has the same type, so passing a temp where a time
     * belongs, or shifting one group by a slot, still compiles. For example, giving temp2's text
     * as the second argument stores it in time2.
     */
    public ListItemHourlyForecast(String time1, String time2, String time3, String time4, String time5, String time6, String time7, String time8, String time9, String time10, String time11, String time12, String time13, String time14, String time15, String time16, String time17, String time18, String temp1, String temp2, String temp3, String temp4, String temp5, String temp6, String temp7, String temp8, String temp9, String temp10, String temp11, String temp12, String temp13, String temp14, String temp15, String temp16, String temp17, String temp18, String prob1, String prob2, String prob3, String prob4, String prob5, String prob6, String prob7, String prob8, String prob9, String prob10, String prob11, String prob12, String prob13, String prob14, String prob15, String prob16, String prob17, String prob18) {
        // Each assignment copies only the reference, and since the fields are final the item
        // cannot change after construction.
        this.time1 = time1;
        this.time2 = time2;
        this.time3 = time3;
        this.time4 = time4;
        this.time5 = time5;
        this.time6 = time6;
        this.time7 = time7;
        this.time8 = time8;
        this.time9 = time9;
        this.time10 = time10;
        this.time11 = time11;
        this.time12 = time12;
        this.time13 = time13;
        this.time14 = time14;
        this.time15 = time15;
        this.time16 = time16;
        this.time17 = time17;
        this.time18 = time18;

        this.temp1 = temp1;
        this.temp2 = temp2;
        this.temp3 = temp3;
        this.temp4 = temp4;
        this.temp5 = temp5;
        this.temp6 = temp6;
        this.temp7 = temp7;
        this.temp8 = temp8;
        this.temp9 = temp9;
        this.temp10 = temp10;
        this.temp11 = temp11;
        this.temp12 = temp12;
        this.temp13 = temp13;
        this.temp14 = temp14;
        this.temp15 = temp15;
        this.temp16 = temp16;
        this.temp17 = temp17;
        this.temp18 = temp18;

        this.prob1 = prob1;
        this.prob2 = prob2;
        this.prob3 = prob3;
        this.prob4 = prob4;
        this.prob5 = prob5;
        this.prob6 = prob6;
        this.prob7 = prob7;
        this.prob8 = prob8;
        this.prob9 = prob9;
        this.prob10 = prob10;
        this.prob11 = prob11;
        this.prob12 = prob12;
        this.prob13 = prob13;
        this.prob14 = prob14;
        this.prob15 = prob15;
        this.prob16 = prob16;
        this.prob17 = prob17;
        this.prob18 = prob18;
    }


    /**
     * Every flag below returns a constant, so the answer never depends on the slot data. Returning
     * false here keeps this row out of anything callers do for items that report themselves as
     * sections.
     */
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

    @Override
    public boolean isItemSubtitle() {
        return false;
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
    public boolean isItemCurrentConditions() {
        return false;
    }

    /**
     * The single flag that returns true, identifying this row as the hourly forecast kind.
     * Changing it, or making a second flag return true, changes how any caller that tests these
     * flags classifies the row.
     */
    @Override
    public boolean isItemHourlyForecast() {
        return true;
    }

    @Override
    public boolean isItemForecast() {
        return false;
    }

    /**
     * Returns false even though the name also mentions hourly forecasts. This class reports the
     * item flag, not the section flag, so keep the two apart when adding a new kind.
     */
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
