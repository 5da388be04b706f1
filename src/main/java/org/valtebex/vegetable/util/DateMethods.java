/*
 * Converts between date text and Date values with SimpleDateFormat and Calendar, and answers a few
 * questions about dates. Some methods fix their own pattern and locale, while others take the
 * pattern from the caller. The methods do not depend on each other. The only state they share is
 * the dateFormat field, which stringToDate and dateToString overwrite on each call.
 */
package org.valtebex.vegetable.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateMethods {

    Context mContext;
    SimpleDateFormat dateFormat;
    AppDelegate appDelegate = AppDelegate.getInstance();

    public DateMethods(){}

    public DateMethods(Context c){
        mContext = c;
    }

    /**
     * Check if year is leap year.
     * @param year	This parameter get from Calendar.YEAR
     * @return 		True if leap, False if not.
     */
    public static boolean isLeapYear(int year){
        // Sets only the year on the current calendar, then asks for that year's largest day of
        // year, which is 366 in a leap year and 365 otherwise.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }


    public boolean isPdateFuture(String d) throws ParseException{ // metho recibe fecha
        boolean isFuterepDate= false;
        Date today = new Date();
        // Expects year-first text with slashes. The parsed value is midnight of that day while
        // today includes the current time, so today's own date compares as not future and returns
        // false.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        Date myDate = formatter.parse(d); // convirte a fecha la pfecha.

        if(today.compareTo(myDate)<0)
            isFuterepDate = true;
        else if(today.compareTo(myDate)>0)
            isFuterepDate = false; // si es anterior..
        return isFuterepDate;
    }

    public boolean isPdateLastYear(String d) throws ParseException{
        Date today = new Date();
        Boolean retorno = false;
        // Convertir a date las 2 fechas
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        Date myDate = formatter.parse(d); // convirte a fecha la pfecha.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM", Locale.US);
        int cmonth = Integer.parseInt(sdf1.format(today));

        SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.US);
        int pmonth = Integer.parseInt(sdf.format(myDate));

        // Returns true only when the date is after now, the current month is January through April
        // (below 5), and the given month is September through December (above 8); for example, a
        // current month of 3 and a given month of 10 gives true.
        if(today.compareTo(myDate)<0 && (cmonth < 5 && pmonth>8))
            retorno = true;
        return retorno;
    }


    public String getWeekDay(String dateString){
        // for example converting 2012-12-12 to Wed
        String input_date = dateString;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dt1 = null;
        try {
            // If parsing fails, the stack trace is printed and dt1 stays null, so the format call
            // below then throws.
            dt1 = format1.parse(input_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat format2 = new SimpleDateFormat("E", Locale.US);
        String finalDay = format2.format(dt1);
        return finalDay;
    }

    public String getDatePlusDays(String dateString, Integer plusDays) {
        String input_date = dateString;
        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the result is today plus
            // the days. Calendar.add carries past a month or year end, and negative values go back
            // in time.
            c.setTime(format1.parse(input_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, plusDays);
        String finalDate = format1.format(c.getTime());
        return finalDate;
    }

    /**
     * Gets current date and return it as a String
     * @return String
     */
    public String getCurrentDateString(){
        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date dt1 = new Date();
        String finalDate = format1.format(dt1);
        return finalDate;
    }

    /**
     * Converts a given String to a date with a specified format
     */
    public Date stringToDate(String dateString, String format) {
        Date date;
        try {
            // Uses the default locale. Text that cannot be parsed yields the current time instead
            // of null or an exception.
            dateFormat = new SimpleDateFormat(format);
            date = dateFormat.parse(dateString);
        } catch (ParseException  e) {
            date = new Date();
        }
        return date;
    }

    /**
     * Converts a Date to a String with the format specified
     */
    public String dateToString(Date date, String format) {
        // Changes the process-wide default locale to English before formatting, which also affects
        // every later default-locale format and parse, including stringToDate.
        Locale.setDefault(Locale.ENGLISH);
        String dateString;
        dateFormat = new SimpleDateFormat(format);
        dateString = dateFormat.format(date);
        return dateString;
    }
 public long daysBetweenDate(Date d1, Date d2){
        // Division by days truncates toward zero, so 36 hours gives 1 and 23 hours gives 0, and d2
        // earlier than d1 gives a negative count.
        long diff=d2.getTime()-d1.getTime();
     return TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS);
    }
}
