/*
 * Holds process-wide settings and screen-to-screen state in one shared object reached through
 * getInstance. It keeps HTTP verb names, date and number format patterns, service base addresses,
 * a default map position, cached lists of stations, fields, results, notifications, resources and
 * forecasts, and the current user and selections. Every member is a plain field with a getter and
 * setter, so data moves by one caller storing a value and a later caller reading it back; nothing
 * is checked or computed here. List getters return the stored list itself, so any change made
 * through one is seen by every other reader. DescriptionMethods reads the null placeholder field
 * directly instead of through its getter.
 */
package org.valtebex.vegetable.util;

import android.app.Application;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.valtebex.vegetable.model.CurrentWeather;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.model.Forecast;
import org.valtebex.vegetable.model.HourlyForecast;
import org.valtebex.vegetable.model.Notification;
import org.valtebex.vegetable.model.Resource;
import org.valtebex.vegetable.model.Result;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.model.User;

public class AppDelegate extends Application {
    //Services Methods
    private static String deleteMethod = "DELETE";
    /**
     * Like the DELETE name above, the PUT and POST names are static, so one copy is shared by the
     * whole process; the static setters near the end change them for every caller at once.
     */
    private static String putMethod = "PUT";
    private static String postMethod ="POST";
    //Services properties
    private static AppDelegate instance;
    //Dates Format
    String dateFormat = "dd/MM/yyyy";
    /**
     * These are SimpleDateFormat patterns, package-private so classes in this package can read
     * them without the getters. Letter case matters: MM is month and mm is minutes, and HH is a
     * 0–23 hour while h with a is a 12-hour clock. Swapping them changes the output silently
     * instead of failing.
     */
    String dateFormatHour = "dd/MM/yyyy HH:mm";
    String dateFormatMonthDay = "MM/dd";
    String dateFormatMonthDayYear = "MM/dd/yyyy";
    String dateFormatMonthDayYearExtended = "MMM dd, yyyy";
    String dateFormatDayExtended = "EEEE";
    String dateFormatYear = "yyyy";
    /**
     * Persisted dates are year-first with dashes, while the API pattern on the next line is
     * month-first with dashes, so text written with one cannot be parsed with the other.
     */
    String datePersistFormat = "yyyy-MM-dd";
    String dateFormatApi = "MM-dd-yyyy";
    String dateFormatDay = "EEE";
    String dateFormatApiHour = "yyyy-MM-dd HH:mm";
    String dateFormatApiHourMinuteTimezone ="yyyy-MM-dd HH:mm:ssZZZZZ";
    /**
     * The quoted 'T' is printed and expected literally between the date and the time.
     */
    String dateFormatApiTimezone = "yyyy-MM-dd'T'HH:mm:ssZ";
    String dateFormatApiRequest = "yyyyMMdd";
    String dateFormatMonthYear = "MMM yyyy";
    String dateFormatDay24Hours = "H:mm";
    /**
     * An hour followed by an AM/PM marker with no minutes, so 15:00 formats as "3PM" in an English
     * locale.
     */
    String dateFormatHourTimeRange = "ha";
    String dateFormatMonthDayEx = "MMM dd";
    String dateFormatHourShort = "h:mm a";
    //Numbers Precision
    String nullValueDescription = "_";
    /**
     * These are DecimalFormat patterns, and each # after the point allows one optional decimal.
     * "#.#" shows 12.34 as "12.3" and 3.0 as "3", and "#" shows 7.6 as "8". The placeholder on the
     * line above is the text DescriptionMethods shows when a number is null.
     */
    String precisionFormatZero = "#";
    String precisionFormatOne = "#.#";
    String precisionFormatTwo = "#.##";
    String precisionFormatTemp = "#.#";
    String precisionFormatRain = "#.#";
    String precisionFormatGddBase = "#.#";
    /**
     * Five optional decimals, so 1.234567 is shown as "1.23457".
     */
    String precisionFormatCoordinate = "#.#####";
    //URL Services
    private String weatherUrl = "";
    /**
     * These are base addresses for service calls, and they can be replaced at run time through
     * their setters.
     */
    private String generalUrl = "http://api.example/SIServices/SmartIrrigation/WebServices/General";
    private String defaultUrl = "http://api.example/SIServices/SmartIrrigation/WebServices/Vegetable";
    //Default Position
    private LatLng defaultPosition = new LatLng(29.630771, -82.265625);
    //Arrays
    ArrayList<Station> arrayStations = new ArrayList<>();
    /**
     * The cached lists start empty rather than null, so readers can iterate before any load. Each
     * setter replaces the list reference, so a list fetched earlier through a getter keeps its old
     * contents afterward.
     */
    ArrayList<Field> arrayFields = new ArrayList<>();
    ArrayList<Field> arrayFieldsSchedule = new ArrayList<>();
    ArrayList<Result> arrayResults = new ArrayList<>();
    ArrayList<Notification> arrayNotifications = new ArrayList<>();
    ArrayList<Resource> arrayResources = new ArrayList<>();
    ArrayList<Forecast> arrayForecast = new ArrayList<>();
    ArrayList<HourlyForecast> arrayHourlyForecast = new ArrayList<>();
    /**
     * This list is kept apart from arrayStations, so storing a sorted copy here leaves the
     * original order there.
     */
    ArrayList<Station> orderedStations = new ArrayList<>();
    //Objects
    User user;
    /**
     * The selections and session objects stay null until a setter stores them, and the getters do
     * not check for that, so readers must handle null.
     */
    Field fieldSelected;
    Field fieldSet;
    String typeNotification;
    Station stationSelected;
    CurrentWeather currentWeather;
    Station stationForecast;
    Station stationForecastResult;
    //Booleans
    private boolean connectionError;
    /**
     * Primitive flags read false until a setter changes them.
     */
    private boolean forecastFromResult;
    private boolean reloadData;
    boolean fromNotification;
    //Notifications
    Integer notificationId;
    /**
     * The notification id and device token stay null until set.
     */
    private String deviceToken;
    //Cache
    Boolean cameFromDetailField = false;
    /**
     * The wrapper flags start at false so they read false rather than null before any set.
     */
    Boolean savingFieldInfo = false;


    /**
     * Returns the stored instance, building one with new on the first call if setInstance has
     * stored none. Later calls return that same object, so all state here is shared by every
     * caller.
     */
    public static AppDelegate getInstance() {
        if(instance == null){
            instance = new AppDelegate();
        }
        return instance;
    }

    /**
     * Date Sets and Gets
     */

    public String getDateFormatMonthDayYearExtended() {
        // The format getters return the current pattern, which the paired setter may have
        // replaced.
        return dateFormatMonthDayYearExtended;
    }

    public void setDateFormatMonthDayYearExtended(String dateFormatMonthDayYearExtended) {
        this.dateFormatMonthDayYearExtended = dateFormatMonthDayYearExtended;
    }

    public String getDateFormatDayExtended() {
        return dateFormatDayExtended;
    }

    public void setDateFormatDayExtended(String dateFormatDayExtended) {
        this.dateFormatDayExtended = dateFormatDayExtended;
    }

    /**
     * Url Sets and Gets
     */
    public String getWeatherUrl() {
        // Returns whatever setWeatherUrl last stored; no default is applied here.
        return weatherUrl;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    public String getGeneralUrl() {
        return generalUrl;
    }

    public void setGeneralUrl(String generalUrl) {
        this.generalUrl = generalUrl;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing through it changes what
     * every other reader sees.
     */
    public ArrayList<Station> getArrayStations() {
        return arrayStations;
    }

    /**
     * Stores the caller's list reference as given, so the caller's later changes to that list show
     * up here too.
     */
    public void setArrayStations(ArrayList<Station> arrayStations) {
        this.arrayStations = arrayStations;
    }

    /**
     * A flag shared across screens that stays set until someone calls the setter again; nothing
     * here resets it.
     */
    public boolean isConnectionError() {
        return connectionError;
    }

    public void setConnectionError(boolean connectionError) {
        this.connectionError = connectionError;
    }

    /**
     * Returns the same LatLng object on each call until setDefaultPosition replaces it.
     */
    public LatLng getDefaultPosition() {
        return defaultPosition;
    }

    public void setDefaultPosition(LatLng defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public ArrayList<Result> getArrayResults() {
        return arrayResults;
    }

    public void setArrayResults(ArrayList<Result> arrayResults) {
        this.arrayResults = arrayResults;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    /**
     * This list is separate from arrayFields, so replacing one leaves the other untouched.
     */
    public ArrayList<Field> getArrayFieldsSchedule() {
        return arrayFieldsSchedule;
    }

    public void setArrayFieldsSchedule(ArrayList<Field> arrayFieldsSchedule) {
        this.arrayFieldsSchedule = arrayFieldsSchedule;
    }

    public Station getStationSelected() {
        return stationSelected;
    }

    public void setStationSelected(Station stationSelected) {
        this.stationSelected = stationSelected;
    }

    /**
     * The getter is named getCurrentUser while its setter is setUser; both use the user field.
     */
    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<Field> getArrayFields() {
        return arrayFields;
    }

    public void setArrayFields(ArrayList<Field> arrayFields) {
        this.arrayFields = arrayFields;
    }

    /**
     * The flag stays true after being set until some caller clears it; nothing here resets it
     * after a reload.
     */
    public boolean isReloadData() {
        return reloadData;
    }

    public void setReloadData(boolean reloadData) {
        this.reloadData = reloadData;
    }

    public Field getFieldSelected() {
        return fieldSelected;
    }

    public void setFieldSelected(Field fieldSelected) {
        this.fieldSelected = fieldSelected;
    }

    /**
     * Like the other list getters, this returns the stored list itself.
     */
    public ArrayList<Notification> getArrayNotifications() {
        return arrayNotifications;
    }

    public void setArrayNotifications(ArrayList<Notification> arrayNotifications) {
        this.arrayNotifications = arrayNotifications;
    }

    public ArrayList<Forecast> getArrayForecast() {
        return arrayForecast;
    }

    public void setArrayForecast(ArrayList<Forecast> arrayForecast) {
        this.arrayForecast = arrayForecast;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public ArrayList<HourlyForecast> getArrayHourlyForecast() {
        return arrayHourlyForecast;
    }

    public void setArrayHourlyForecast(ArrayList<HourlyForecast> arrayHourlyForecast) {
        this.arrayHourlyForecast = arrayHourlyForecast;
    }

    public Station getStationForecast() {
        return stationForecast;
    }

    public void setStationForecast(Station stationForecast) {
        this.stationForecast = stationForecast;
    }

    /**
     * The flag is read with stationForecastResult below to choose which stored station a forecast
     * belongs to; both are kept only as set by callers.
     */
    public boolean isForecastFromResult() {
        return forecastFromResult;
    }

    public void setForecastFromResult(boolean forecastFromResult) {
        this.forecastFromResult = forecastFromResult;
    }

    public Station getStationForecastResult() {
        return stationForecastResult;
    }

    public void setStationForecastResult(Station stationForecastResult) {
        this.stationForecastResult = stationForecastResult;
    }

    /**
     * Null until setDeviceToken is called; the getter returns null before then.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public ArrayList<Resource> getArrayResources() {
        return arrayResources;
    }

    public void setArrayResources(ArrayList<Resource> arrayResources) {
        this.arrayResources = arrayResources;
    } 
    
    /**
     * Service Methods getters and setters
     */
    public static void setInstance(AppDelegate instance) {
        // Replaces the shared object that getInstance hands out. Passing null makes the next
        // getInstance build a fresh object, with empty lists and default patterns, losing
        // everything cached in the old one.
        AppDelegate.instance = instance;
    }

    /**
     * The verb getters and setters are static, so they work without an instance and act on values
     * shared by the whole process.
     */
    public static String getDeleteMethod() {
        return deleteMethod;
    }

    /**
     * The new value takes effect for every caller in the process, not only this one.
     */
    public static void setDeleteMethod(String deleteMethod) {
        AppDelegate.deleteMethod = deleteMethod;
    }

    public static String getPutMethod() {
        return putMethod;
    }

    public static void setPutMethod(String putMethod) {
        AppDelegate.putMethod = putMethod;
    }

    public static String getPostMethod() {
        return postMethod;
    }

    public static void setPostMethod(String postMethod) {
        AppDelegate.postMethod = postMethod;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDateFormatHour() {
        return dateFormatHour;
    }

    public void setDateFormatHour(String dateFormatHour) {
        this.dateFormatHour = dateFormatHour;
    }

    public String getDateFormatMonthDay() {
        return dateFormatMonthDay;
    }

    public void setDateFormatMonthDay(String dateFormatMonthDay) {
        this.dateFormatMonthDay = dateFormatMonthDay;
    }

    public String getDateFormatMonthDayYear() {
        return dateFormatMonthDayYear;
    }

    public void setDateFormatMonthDayYear(String dateFormatMonthDayYear) {
        this.dateFormatMonthDayYear = dateFormatMonthDayYear;
    }

    public String getDatePersistFormat() {
        return datePersistFormat;
    }

    public void setDatePersistFormat(String datePersistFormat) {
        this.datePersistFormat = datePersistFormat;
    }

    public String getDateFormatApi() {
        return dateFormatApi;
    }

    public void setDateFormatApi(String dateFormatApi) {
        this.dateFormatApi = dateFormatApi;
    }

    public String getDateFormatDay() {
        return dateFormatDay;
    }

    public void setDateFormatDay(String dateFormatDay) {
        this.dateFormatDay = dateFormatDay;
    }

    public String getDateFormatApiHour() {
        return dateFormatApiHour;
    }

    public void setDateFormatApiHour(String dateFormatApiHour) {
        this.dateFormatApiHour = dateFormatApiHour;
    }

    public String getDateFormatApiRequest() {
        return dateFormatApiRequest;
    }

    public void setDateFormatApiRequest(String dateFormatApiRequest) {
        this.dateFormatApiRequest = dateFormatApiRequest;
    }

    public String getDateFormatMonthYear() {
        return dateFormatMonthYear;
    }

    public void setDateFormatMonthYear(String dateFormatMonthYear) {
        this.dateFormatMonthYear = dateFormatMonthYear;
    }

    public String getDateFormatDay24Hours() {
        return dateFormatDay24Hours;
    }

    public void setDateFormatDay24Hours(String dateFormatDay24Hours) {
        this.dateFormatDay24Hours = dateFormatDay24Hours;
    }

    public String getDateFormatHourTimeRange() {
        return dateFormatHourTimeRange;
    }

    public void setDateFormatHourTimeRange(String dateFormatHourTimeRange) {
        this.dateFormatHourTimeRange = dateFormatHourTimeRange;
    }

    public String getDateFormatMonthDayEx() {
        return dateFormatMonthDayEx;
    }

    public void setDateFormatMonthDayEx(String dateFormatMonthDayEx) {
        this.dateFormatMonthDayEx = dateFormatMonthDayEx;
    }

    public String getDateFormatHourShort() {
        return dateFormatHourShort;
    }

    public void setDateFormatHourShort(String dateFormatHourShort) {
        this.dateFormatHourShort = dateFormatHourShort;
    }

    /**
     * DescriptionMethods reads this field directly, so a value stored here changes the text it
     * shows for null numbers.
     */
    public String getNullValueDescription() {
        return nullValueDescription;
    }

    public void setNullValueDescription(String nullValueDescription) {
        this.nullValueDescription = nullValueDescription;
    }

    public String getPrecisionFormatZero() {
        return precisionFormatZero;
    }

    public void setPrecisionFormatZero(String precisionFormatZero) {
        this.precisionFormatZero = precisionFormatZero;
    }

    public String getPrecisionFormatOne() {
        return precisionFormatOne;
    }

    public void setPrecisionFormatOne(String precisionFormatOne) {
        this.precisionFormatOne = precisionFormatOne;
    }

    public String getPrecisionFormatTwo() {
        return precisionFormatTwo;
    }

    public void setPrecisionFormatTwo(String precisionFormatTwo) {
        this.precisionFormatTwo = precisionFormatTwo;
    }

    public String getPrecisionFormatTemp() {
        return precisionFormatTemp;
    }

    public void setPrecisionFormatTemp(String precisionFormatTemp) {
        this.precisionFormatTemp = precisionFormatTemp;
    }

    public String getPrecisionFormatRain() {
        return precisionFormatRain;
    }

    public void setPrecisionFormatRain(String precisionFormatRain) {
        this.precisionFormatRain = precisionFormatRain;
    }

    public String getPrecisionFormatGddBase() {
        return precisionFormatGddBase;
    }

    public void setPrecisionFormatGddBase(String precisionFormatGddBase) {
        this.precisionFormatGddBase = precisionFormatGddBase;
    }

    public String getPrecisionFormatCoordinate() {
        return precisionFormatCoordinate;
    }

    public void setPrecisionFormatCoordinate(String precisionFormatCoordinate) {
        this.precisionFormatCoordinate = precisionFormatCoordinate;
    }

    public Field getFieldSet() {
        return fieldSet;
    }

    public void setFieldSet(Field fieldSet) {
        this.fieldSet = fieldSet;
    }

    public String getTypeNotification() {
        return typeNotification;
    }

    public void setTypeNotification(String typeNotification) {
        this.typeNotification = typeNotification;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    /**
     * Returns the wrapper as stored, so if the setter was given null this returns null, and
     * unboxing it would throw.
     */
    public Boolean getCameFromDetailField() {
        return cameFromDetailField;
    }

    public void setCameFromDetailField(Boolean cameFromDetailField) {
        this.cameFromDetailField = cameFromDetailField;
    }

    public Boolean getSavingFieldInfo() {
        return savingFieldInfo;
    }

    public void setSavingFieldInfo(Boolean savingFieldInfo) {
        this.savingFieldInfo = savingFieldInfo;
    }

    public String getDateFormatApiHourMinuteTimezone() {
        return dateFormatApiHourMinuteTimezone;
    }

    public void setDateFormatApiHourMinuteTimezone(String dateFormatApiHourMinuteTimezone) {
        this.dateFormatApiHourMinuteTimezone = dateFormatApiHourMinuteTimezone;
    }

    public String getDateFormatApiTimezone() {
        return dateFormatApiTimezone;
    }

    public void setDateFormatApiTimezone(String dateFormatApiTimezone) {
        this.dateFormatApiTimezone = dateFormatApiTimezone;
    }

    /**
     * Returns the live ordered list; the sort in DescriptionMethods works on whatever list it is
     * handed, in place.
     */
    public ArrayList<Station> getOrderedStations() {
        return orderedStations;
    }

    public void setOrderedStations(ArrayList<Station> orderedStations) {
        this.orderedStations = orderedStations;
    }

    public String getDateFormatYear() {
        return dateFormatYear;
    }

    public void setDateFormatYear(String dateFormatYear) {
        this.dateFormatYear = dateFormatYear;
    }
}
