/*
 * Fetches a daily forecast for a latitude and longitude and stores it in AppDelegate for the
 * forecast screen. get swaps in DescriptionMethods and DateMethods built with the context, then
 * starts the task. doInBackground sends a GET request on the general URL. onPostExecute turns each
 * "Forecast" element into a Forecast with a week-day label, then calls forecastLoaded, or
 * forecastLoadingdFailed on failure.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.valtebex.vegetable.model.Forecast;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.DescriptionMethods;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.ForecastViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetForecast extends AsyncTask<String, Integer, String> {

    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * get replaces these default instances before execute. So when the task is started through
     * get, the date helper used in onPostExecute is always the one built with the context.
     */
    DescriptionMethods descriptionMethods = new DescriptionMethods();
    DateMethods dateMethods = new DateMethods();
    ArrayList<Forecast> array;

    public GetForecast() {
//constructor
    }

    public void get(Context context, String latitude, String longitude) {

        mContext = context;
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);

        this.execute(latitude, longitude);
    }

    @Override
    protected String doInBackground(String... params) {

        String urlString = appDelegate.getGeneralUrl() + "/Get/getForecastNWS.php?latitude=" + params[0] + "&longitude=" + params[1];

        //create calling class object
        HTTPDataHandler hh = new HTTPDataHandler();
        return hh.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String stream) {

        if (stream != null) {
            try {

                JSONObject json = new JSONObject(stream);

                if (!(json.isNull("Forecast"))) {

                    JSONArray jsonArray = json.getJSONArray("Forecast");

                    array = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Forecast forecast = new Forecast();

                        if (!(jsonObject.isNull("date"))) {

                            // The raw date goes to getWeekDay and the returned label is stored. An
                            // element with no date, or a null one, keeps the Forecast's default
                            // date.
                            String weekDay = dateMethods.getWeekDay(jsonObject.getString("date"));

                            forecast.setDate(weekDay);
                        }

                        forecast.setTempMax(jsonObject.getDouble("maxTemp"));
                        forecast.setTempMin(jsonObject.getDouble("minTemp"));
                        forecast.setRelHumidity(jsonObject.getInt("humidity"));
                        forecast.setWindSpeed(jsonObject.getDouble("windSpeed"));
                        // precProb is read as an int and stored through setRainAmount, so the
                        // stored value is the reply's precipitation probability.
                        forecast.setRainAmount(jsonObject.getInt("precProb"));

                        array.add(forecast);
                    }

                    // An empty array leaves the previously stored forecast in place, but
                    // forecastLoaded is still called.
                    if (array.size() > 0) {
                        appDelegate.setArrayForecast(array);
                    }

                    if (ForecastViewController.getForecastViewController() != null) {
                        ForecastViewController.getForecastViewController().forecastLoaded();
                    }
                } else {
                    if (ForecastViewController.getForecastViewController() != null) {
                        ForecastViewController.getForecastViewController().forecastLoadingdFailed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (ForecastViewController.getForecastViewController() != null) {
                    ForecastViewController.getForecastViewController().forecastLoadingdFailed();
                }
            }
        } else {
            if (ForecastViewController.getForecastViewController() != null) {
                ForecastViewController.getForecastViewController().forecastLoadingdFailed();
            }
        }
    }
}
