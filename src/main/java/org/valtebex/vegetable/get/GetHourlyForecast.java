/*
 * Fetches an hourly forecast for a latitude and longitude and stores it in AppDelegate for the
 * forecast screen. get hands both coordinates to execute, and doInBackground requests 18 hours
 * from the general URL with GET. onPostExecute maps each "HourlyForecast" element to an
 * HourlyForecast with time, temperature and rain probability, then calls hourlyForecastLoaded. It
 * calls hourlyForecastLoadingdFailed instead on a null reply, a missing or null array, or any
 * parse error.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.valtebex.vegetable.model.HourlyForecast;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.ForecastViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetHourlyForecast extends AsyncTask<String, Integer, String> {

    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;
    ArrayList<HourlyForecast> array;

    public GetHourlyForecast() {
        // constructor
    }

    public void get(Context context, String latitude, String longitude) {

        mContext = context;
        this.execute(latitude, longitude);
    }

    @Override
    protected String doInBackground(String... params) {

        // The number of hours is fixed in the query string. params[0] and params[1] are the
        // latitude and longitude given to get.
        String urlString = appDelegate.getGeneralUrl() + "/Get/getHourlyForecastNWS.php?latitude=" + params[0] + "&longitude=" + params[1] + "&hours=18";

        //create calling class object
        HTTPDataHandler hh = new HTTPDataHandler();
        return hh.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String stream) {

        if (stream != null) {
            try {

                JSONObject json = new JSONObject(stream);

                if (!(json.isNull("HourlyForecast"))) {

                    JSONArray jsonArray = json.getJSONArray("HourlyForecast");
                    array = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        HourlyForecast hourlyForecast = new HourlyForecast();

                        hourlyForecast.setTime(jsonObject.getString("time"));
                        // getInt cuts off the fractional part, so a temperature of 21.7 is stored
                        // as 21. A value that isn't a number throws and fails the whole load.
                        hourlyForecast.setTemp(jsonObject.getInt("temp"));
                        hourlyForecast.setRainProb(jsonObject.getInt("precProb"));

                        array.add(hourlyForecast);
                    }

                    // With an empty array the earlier hourly list stays stored, but
                    // hourlyForecastLoaded is still called.
                    if (array.size() > 0) {
                        appDelegate.setArrayHourlyForecast(array);
                    }

                    if (ForecastViewController.getForecastViewController() != null) {
                        ForecastViewController.getForecastViewController().hourlyForecastLoaded();
                    }
                } else {

                    if (ForecastViewController.getForecastViewController() != null) {
                        ForecastViewController.getForecastViewController().hourlyForecastLoadingdFailed();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (ForecastViewController.getForecastViewController() != null) {
                    ForecastViewController.getForecastViewController().hourlyForecastLoadingdFailed();
                }
            }
        } else {
            if (ForecastViewController.getForecastViewController() != null) {
                ForecastViewController.getForecastViewController().hourlyForecastLoadingdFailed();
            }
        }
    }
}
