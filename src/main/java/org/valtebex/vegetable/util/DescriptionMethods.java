/*
 * Turns raw values into display text. It converts epoch seconds to Dates, recases words, formats
 * doubles with a pattern and uses AppDelegate's placeholder for null, rounds precipitation
 * probabilities to tens, and sorts stations by name.
 */
package org.valtebex.vegetable.util;

import android.content.Context;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.valtebex.vegetable.model.Station;

public class DescriptionMethods {

    Context mContext;

    AppDelegate appDelegate = AppDelegate.getInstance();

    public DescriptionMethods() {
    }

    public DescriptionMethods(Context c) {
        mContext = c;
    }

    public Date timeStampToDate(Double timeStamp) {


        // longValue drops any fraction, and the result is then treated as seconds and multiplied
        // by 1000 into milliseconds, so 1.9 becomes 1000 ms.
        java.sql.Timestamp stamp = new Timestamp(timeStamp.longValue());

        Date date = new Date(stamp.getTime() * 1000L);
        return date;
    }


    public String capitalizeFirstLetter(String word) {
        // Needs at least one character, since substring(0, 1) throws on an empty word; "hELLO"
        // becomes "Hello".
        return (word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase());
    }

    /**
     * Formats a Double as a String using the given precision format
     * @return String with amount of decimals specified
     */
    public String setDescriptionDouble(Double value, String precisionFormat){
        String s;
        if(value != null){
            DecimalFormat df = new DecimalFormat(precisionFormat);
            s = df.format(value);
        }else {
            s = appDelegate.nullValueDescription;
        }

        return s;
    }

    /**
     * Round probabilities of precipetations to the nearest 10
     */
    public Double roundPrecProb(Double value){

        // For example, 34 becomes 30 and 35 becomes 40, because Math.round rounds halves up. Zero
        // and negative values are returned unchanged, and a null value throws on unboxing.
        return value > 0 ? 10 * Math.round(value / 10.0) : value;
    }

    /**
     * Orders Stations by Name
     */
    public ArrayList<Station> orderStationsByName(ArrayList<Station> stations){
        ArrayList<Station> array = stations;
        // Sorts the given list in place and returns that same list, using case-sensitive String
        // order, so "Z" sorts before "a". A station with a null name makes compareTo throw.
        Collections.sort(array, new Comparator<Station>(){
            public int compare(Station st1, Station st2) {
                return st1.getName().compareTo(st2.getName());
            }
        });
        return array;
    }
}
