// Part of the stand-in for the app's web service (see WebService): the irrigation schedule.
package webservice;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/*
 * Irrigation schedule for one field as of a day D (schedule request: D = today; notifications: D = the notification day).
 * Inputs and units (chosen; the app does not state them):
 *   btrow  = row (bed) spacing, ft            rate = drip flow, gal/h per 100 ft of row
 *   ef     = irrigation efficiency, %         maxTime = maximum length of one irrigation event, minutes
 *   min_pressurize = minutes to pressurize the system, added to every event
 *   crop 1 Tomato, 2 Cabbage, 3 Watermelon, 4 Squash (table below: Tbase degF, season days, Kc ini/mid/end)
 * Formulas:
 *   DAP = days from planting to D (planting day = 0). DAP < 0: "in the future", gdd 0. DAP > season: harvested "Y".
 *   Kc(t): f = t/season; Kc ini for f <= 0.2, linear to Kc mid at f = 0.5, Kc mid to f = 0.8, linear to Kc end at f = 1.
 *   GDD (degF-day) = sum over the days from planting to D-1 (at most the season) of
 *        max(0, (min(Tmax,86) + max(Tmin,Tbase))/2 - Tbase), rounded to an integer.
 *   ET0 from Weather (Hargreaves, mm/day); ETc = mean over the 14 days D..D+13 of Kc(DAP+i) * ET0(D+i).
 *   gross depth (in/day) = ETc / 25.4 / (ef/100)
 *   volume (gal/day per 100 ft of row) = depth * btrow * 100 * 0.623      (1 in over 1 ft2 = 0.623 gal)
 *   run time T (min/day) = volume / rate * 60;  events n = ceil(T / maxTime);  each = ceil(T/n) + min_pressurize.
 *   Rain is not subtracted (the model only has a probability of rain).
 */
final class Schedule {
    static final String[] CROPS = {"Tomato", "Cabbage", "Watermelon", "Squash"};
    private static final double[][] TABLE = { // Tbase, season, Kc ini, mid, end
            {50, 120, 0.60, 1.15, 0.80}, {40, 100, 0.70, 1.05, 0.95}, {50, 90, 0.40, 1.00, 0.75}, {50, 70, 0.50, 0.95, 0.75}};
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    String text;
    int gdd;
    boolean harvested;

    static int crop(int c) { return Math.max(1, Math.min(4, c)); }

    static int season(int c) { return (int) TABLE[crop(c) - 1][1]; }

    static double kc(double[] t, long dap) {
        double f = dap / t[1];
        if (f <= 0.2) return t[2];
        if (f <= 0.5) return t[2] + (t[3] - t[2]) * (f - 0.2) / 0.3;
        if (f <= 0.8) return t[3];
        return t[3] + (t[4] - t[3]) * Math.min(1, (f - 0.8) / 0.2);
    }

    static Schedule compute(Weather w, LocalDate planted, LocalDate d, int crop,
                            int btrow, int rate, int ef, int maxTime, int press) {
        double[] t = TABLE[crop(crop) - 1];
        Schedule s = new Schedule();
        long dap = ChronoUnit.DAYS.between(planted, d);
        if (dap < 0) {
            s.text = "Planting date " + planted.format(MDY) + " is in the future, no irrigation scheduled yet";
            return s;
        }
        double g = 0;
        for (LocalDate x = planted; x.isBefore(d) && !x.isAfter(planted.plusDays((long) t[1])); x = x.plusDays(1)) {
            Weather.Day a = w.day(x);
            g += Math.max(0, (Math.min(a.tmax, 86) + Math.max(a.tmin, t[0])) / 2 - t[0]);
        }
        s.gdd = (int) Math.round(g);
        if (dap > t[1]) {
            s.harvested = true;
            s.text = "The " + CROPS[crop(crop) - 1].toLowerCase(Locale.ROOT) + " season is over (" + (long) t[1]
                    + " days after planting on " + planted.format(MDY) + "), no irrigation needed";
            return s;
        }
        double etc = 0;
        for (int i = 0; i < 14; i++) etc += kc(t, dap + i) * w.et0(d.plusDays(i)) / 14;
        double depth = etc / 25.4 / (Math.max(1, ef) / 100.0);
        double gal = depth * btrow * 100 * 0.623;
        double minutes = gal / Math.max(1, rate) * 60;
        String need = String.format(Locale.ROOT, " (water to apply %.2f in/day, %.0f gal per 100 ft of row, day %d after planting)",
                depth, gal, dap);
        if (minutes < 1) { s.text = "No irrigation needed" + need; return s; }
        int n = (int) Math.ceil(minutes / Math.max(1, maxTime));
        int each = (int) Math.ceil(minutes / n) + Math.max(0, press);
        s.text = "Irrigate " + n + (n == 1 ? " time" : " times") + " a day for " + each + " minutes each" + need;
        return s;
    }
}
