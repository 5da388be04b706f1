/*
 * Stores a forecast row as thirty public final fields that callers read directly, since there are
 * no getters. It flags itself through isItemForecast, the only Item kind flag that returns true
 * here. The values form four groups of one String followed by four floats, then a fifth String
 * followed by nine floats. Every value is fixed at construction, so changing one means building a
 * new item.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemForecast implements Item {

    /**
     * Public and final: readers access item.value1 and the rest directly, and nothing can reassign
     * them after the constructor.
     */
    public final String value1;
    /**
     * Group one is value1 plus these four floats; groups two to four repeat the pattern, starting
     * at value6, value11 and value16.
     */
    public final float value2,value3,value4,value5;
    public final String value6;
    public final float value7,value8,value9,value10;
    public final String value11;
    public final float value12,value13,value14,value15;
    public final String value16;
    public final float value17,value18,value19,value20;
    public final String value21;
    /**
     * The last group is value21 followed by nine floats, value22 through value30, so it is longer
     * than the other four.
     */
    public final float value22,value23,value24,value25,value26,value27,value28,value29,value30;

    /**
     * Parameters map one to one onto the fields by position, with no checks. Int arguments widen
     * to float, and two swapped floats compile silently; for example, passing value3's number
     * second stores it in value2.
     */
    public ListItemForecast(String value1, float value2, float value3, float value4, float value5, String value6, float value7, float value8, float value9, float value10, String value11, float value12, float value13, float value14, float value15, String value16, float value17, float value18, float value19, float value20, String value21, float value22, float value23, float value24, float value25, float value26, float value27, float value28, float value29, float value30) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.value10 = value10;
        this.value11 = value11;
        this.value12 = value12;
        this.value13 = value13;
        this.value14 = value14;
        this.value15 = value15;
        this.value16 = value16;
        this.value17 = value17;
        this.value18 = value18;
        this.value19 = value19;
        this.value20 = value20;
        this.value21 = value21;
        this.value22 = value22;
        this.value23 = value23;
        this.value24 = value24;
        this.value25 = value25;
        this.value26 = value26;
        this.value27 = value27;
        this.value28 = value28;
        this.value29 = value29;
        this.value30 = value30;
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

    @Override
    public boolean isItemHourlyForecast() {
        return false;
    }

    /**
     * The single true flag; an adapter that tests isItemForecast can cast to this class and read
     * the public fields.
     */
    @Override
    public boolean isItemForecast() {
        return true;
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
