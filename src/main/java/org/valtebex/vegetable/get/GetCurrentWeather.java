/*
 * Fetches the current weather for a latitude and longitude and stores it in the shared AppDelegate
 * for the forecast screen. get passes both coordinates to the task as parameters, and
 * doInBackground builds a GET request on the general URL. onPostExecute parses the JSON "Forecast"
 * array and sets the current weather on AppDelegate, then calls currentWeatherLoaded. It calls
 * currentWeatherLoadingFailed instead on a null reply, a missing or null array, or any parse
 * error.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.valtebex.vegetable.model.CurrentWeather;
import org.valtebex.vegetable.model.Forecast;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.ForecastViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCurrentWeather extends AsyncTask<String, Integer, String> {

    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;
    ArrayList<Forecast> array;

    public GetCurrentWeather() {
        // constructor
    }

    public void get(Context context, String latitude, String longitude) {

        mContext = context;
        // The coordinates travel as the task's varargs, so in doInBackground params[0] is the
        // latitude and params[1] the longitude.
        this.execute(latitude, longitude);
    }

    @Override
    protected String doInBackground(String... params) {

        String urlString = appDelegate.getGeneralUrl() + "/Get/getCurrentWeatherNWS.php?latitude=" + params[0] + "&longitude=" + params[1];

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

                        // Each element replaces the current weather set by the one before it, so
                        // when there are several elements the last one stays. With an empty array
                        // nothing is set, but currentWeatherLoaded is still called.
                        CurrentWeather currentWeather = new CurrentWeather();

                        currentWeather.setConditions(jsonObject.getString("conditions"));
                        currentWeather.setTemp(jsonObject.getInt("temp"));
                        currentWeather.setRelHumidity(jsonObject.getInt("humidity"));
                        // A missing key, or a value that can't be read as the requested type,
                        // throws JSONException. That lands in the catch and reports failure.
                        currentWeather.setWindSpeed(jsonObject.getDouble("windSpeed"));

                        //set current conditions
                        appDelegate.setCurrentWeather(currentWeather);
                    }

                    if(ForecastViewController.getForecastViewController()!=null){
                        ForecastViewController.getForecastViewController().currentWeatherLoaded();
                    }
                } else {

                    if(ForecastViewController.getForecastViewController()!=null){
                        ForecastViewController.getForecastViewController().currentWeatherLoadingFailed();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                if(ForecastViewController.getForecastViewController()!=null){
                    ForecastViewController.getForecastViewController().currentWeatherLoadingFailed();
                }
            }
        } else {
            if(ForecastViewController.getForecastViewController()!=null){
                ForecastViewController.getForecastViewController().currentWeatherLoadingFailed();
            }
        }
    }
}
