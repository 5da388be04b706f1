// Part of the stand-in for the app's web service (see WebService): its weather model.
package webservice;

import java.time.LocalDate;

/*
 * A small deterministic climate model (no data, no network) for the south-eastern US.
 * Units: temperatures in degF, relative humidity and precipitation probability in %, wind in mph.
 * Daily mean temperature: annual mean 69 degF at latitude 29.6, -1.7 degF per degree north;
 *   seasonal amplitude 7.5 + 1.3*(lat-25) degF, coldest around 20 January.
 * Day-to-day variation: bounded noise from a hash of (lat, lon rounded to 0.01, date), so the same
 *   place and day always give the same numbers (current conditions, forecasts, notifications and schedules agree).
 * Hour of day: minimum at 6 h, maximum at 15 h, cosine rise and fall between them.
 * Reference ET (for the schedule): Hargreaves ET0 = 0.0023 * 0.408*Ra * (Tmean+17.8) * sqrt(Tmax-Tmin), mm/day with degC,
 *   Ra = extraterrestrial radiation (MJ/m2/day) from latitude and day of year (FAO-56 eq. 21-25).
 */
final class Weather {
    final double lat, lon;

    Weather(double lat, double lon) { this.lat = lat; this.lon = lon; }

    /** Daily values: tmax, tmin (degF), rh (%), wind (mph), precProb (%). */
    static final class Day { double tmax, tmin, wind; int rh, precProb; }

    private double noise(long day, int k) {
        long h = Math.round(lat * 100) * 0x9E3779B97F4A7C15L ^ Math.round(lon * 100) * 0xC2B2AE3D27D4EB4FL
                ^ day * 0x165667B19E3779F9L ^ k * 0x27D4EB2F165667C5L;
        h ^= h >>> 33; h *= 0xFF51AFD7ED558CCDL; h ^= h >>> 33; h *= 0xC4CEB9FE1A85EC53L; h ^= h >>> 33;
        return ((h >>> 11) / (double) (1L << 53)) * 2 - 1; // [-1, 1)
    }

    Day day(LocalDate d) {
        long e = d.toEpochDay();
        double c = Math.cos(2 * Math.PI * (d.getDayOfYear() - 20) / 365.25); // 1 in the cold season, -1 in summer
        double mean = 69 - 1.7 * (lat - 29.6) - (7.5 + 1.3 * (lat - 25)) * c + 4 * noise(e, 1);
        Day r = new Day();
        r.precProb = (int) (Math.round(Math.max(0, Math.min(90, 20 + 20 * Math.max(0, -c) + 35 * noise(e, 2))) / 10) * 10);
        double range = 18 + 5 * noise(e, 3) - r.precProb / 10.0;
        r.tmax = Math.round((mean + range / 2) * 10) / 10.0;
        r.tmin = Math.round((mean - range / 2) * 10) / 10.0;
        r.rh = (int) Math.round(Math.min(98, 66 + 0.2 * r.precProb + 6 * noise(e, 4)));
        r.wind = Math.round((6.5 + 2.5 * noise(e, 5) + 2 * Math.max(0, c)) * 10) / 10.0;
        return r;
    }

    /** Temperature (degF) at a fractional hour 0..24 of day d. */
    double temp(LocalDate d, double h) {
        if (h < 6) return temp(d.minusDays(1), h + 24);
        Day a = day(d);
        if (h <= 15) return a.tmin + (a.tmax - a.tmin) * (1 - Math.cos(Math.PI * (h - 6) / 9)) / 2;
        double next = day(d.plusDays(1)).tmin;
        return a.tmax - (a.tmax - next) * (1 - Math.cos(Math.PI * (h - 15) / 15)) / 2;
    }

    /** Hourly precipitation probability (%), peaking with afternoon showers around 16 h. */
    int precProb(LocalDate d, int h) {
        double f = 0.5 + 0.7 * Math.exp(-Math.pow((h - 16) / 4.0, 2));
        return (int) (Math.round(Math.min(100, day(d).precProb * f) / 5) * 5);
    }

    /** Relative humidity (%) at an hour: the daily mean, higher when cooler than the daily mean. */
    int humidity(LocalDate d, double h) {
        Day a = day(d);
        double rh = a.rh + 1.5 * ((a.tmax + a.tmin) / 2 - temp(d, h));
        return (int) Math.round(Math.max(25, Math.min(100, rh)));
    }

    static String conditions(int precProb, boolean night) {
        return precProb >= 60 ? "Showers" : precProb >= 40 ? "Chance of Showers"
                : precProb >= 20 ? "Partly Cloudy" : night ? "Clear" : "Sunny";
    }

    /** Hargreaves reference evapotranspiration, mm/day. */
    double et0(LocalDate d) {
        Day a = day(d);
        double tx = (a.tmax - 32) / 1.8, tn = (a.tmin - 32) / 1.8;
        double phi = Math.toRadians(lat), j = d.getDayOfYear();
        double dr = 1 + 0.033 * Math.cos(2 * Math.PI * j / 365), dec = 0.409 * Math.sin(2 * Math.PI * j / 365 - 1.39);
        double ws = Math.acos(Math.max(-1, Math.min(1, -Math.tan(phi) * Math.tan(dec))));
        double ra = 24 * 60 / Math.PI * 0.0820 * dr
                * (ws * Math.sin(phi) * Math.sin(dec) + Math.cos(phi) * Math.cos(dec) * Math.sin(ws));
        return Math.max(0, 0.0023 * 0.408 * ra * ((tx + tn) / 2 + 17.8) * Math.sqrt(Math.max(0, tx - tn)));
    }
}
