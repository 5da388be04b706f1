/*
 * Loads the full station list from the server, stores it in AppDelegate in both server order and
 * name order, then tells every open station-related screen the outcome. get creates the
 * DescriptionMethods helper from the context and starts the task; doInBackground fetches the raw
 * response; onPostExecute parses the "Stations" array on the UI thread. Four receivers,
 * MainActivity and three station-selection controllers, are each notified only if their static
 * instance is currently set.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.valtebex.vegetable.MainActivity;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DescriptionMethods;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.SelectStationForecastViewController;
import org.valtebex.vegetable.view_controller.SelectStationMViewController;
import org.valtebex.vegetable.view_controller.SelectStationViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetStations extends AsyncTask<String, Integer, String>
{
	AppDelegate appDelegate = AppDelegate.getInstance();

	Context mContext;

	DescriptionMethods descriptionMethods;

	ArrayList<Station> array;

	public void get(Context context)
	{
		mContext=context;

		// Created before execute because onPostExecute needs it to sort the stations by name.
		descriptionMethods = new DescriptionMethods(mContext);

		// An AsyncTask instance can run only once, so each reload needs a new GetStations.
		execute("");
	}

	@Override
	protected String doInBackground(String... params)
	{
		String urlString = appDelegate.getGeneralUrl()+"/Get/getStations.php";

		HTTPDataHandler hh = new HTTPDataHandler();

		return hh.GetHTTPData(urlString);
	}

	@Override
	protected void onPostExecute(String stream)
	{
		if (stream != null)
		{
			try
			{
				JSONObject json = new JSONObject(stream);

				if(!json.isNull("Stations"))
				{
					JSONArray jsonArray = json.getJSONArray("Stations");

					// Both AppDelegate lists are reset before parsing, so an error part-way leaves
					// orderedStations empty and arrayStations holding the stations parsed up to
					// that point.
					appDelegate.setOrderedStations(new ArrayList<Station>());
					appDelegate.setArrayStations(new ArrayList<Station>());

					array = new ArrayList<Station>();

					for (int i=0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						Station station = new Station();
						station.setStationId(jsonObject.getInt("id"));
						station.setName(jsonObject.getString("name"));
						station.setLatitude(jsonObject.getDouble("lat"));
						station.setLongitude(jsonObject.getDouble("lon"));
						station.setState(jsonObject.getString("state"));
						station.setType(jsonObject.getString("type"));

						// state_name is optional; every other field must be present with the right
						// type, otherwise the catch reports failure.
						if(!jsonObject.isNull("state_name"))
							station.setStateName(jsonObject.getString("state_name"));

						// The tag keeps the station's index in the server's order, e.g. the third
						// station gets tag 2, so that position is still known after sorting by
						// name.
						station.setTag(i);

						array.add(station);

						// The same list object is stored on each pass, so AppDelegate sees
						// stations as they are added.
						if(array.size()>0)
							appDelegate.setArrayStations(array);
					}

					// Sorting is given a copy, so arrayStations keeps the server order while
					// orderedStations holds what orderStationsByName returns. With an empty
					// "Stations" array, arrayStations stays the empty list set above.
					appDelegate.setOrderedStations(descriptionMethods.orderStationsByName(new ArrayList<Station>(appDelegate.getArrayStations())));

					// Each receiver is checked separately, so any subset of these screens may be
					// open. On failure MainActivity is called through stationsLoadingFailed while
					// the other three use stationsLoadFailed.
					if(MainActivity.getMainActivity()!=null)
						MainActivity.getMainActivity().stationsLoaded();

					if(SelectStationMViewController.getActivityInstance()!=null)
						SelectStationMViewController.getActivityInstance().stationsLoaded();

					if(SelectStationViewController.getSelectStationViewController()!=null)
						SelectStationViewController.getSelectStationViewController().stationsLoaded();

					if(SelectStationForecastViewController.getSelectStationViewController()!=null)
						SelectStationForecastViewController.getSelectStationViewController().stationsLoaded();
				}
				else
				{
					// A missing or null "Stations" key sends the failure to all four receivers.
					if(MainActivity.getMainActivity()!=null)
						MainActivity.getMainActivity().stationsLoadingFailed();

					if(SelectStationMViewController.getActivityInstance()!=null)
						SelectStationMViewController.getActivityInstance().stationsLoadFailed();

					if(SelectStationViewController.getSelectStationViewController()!=null)
						SelectStationViewController.getSelectStationViewController().stationsLoadFailed();

					if(SelectStationForecastViewController.getSelectStationViewController()!=null)
						SelectStationForecastViewController.getSelectStationViewController().stationsLoadFailed();
				}
			}
			catch (Exception e)
			{
				// Any exception during parsing, including a missing field, is reported the same
				// way as a missing key.
				e.printStackTrace();

				if(MainActivity.getMainActivity()!=null)
					MainActivity.getMainActivity().stationsLoadingFailed();

				if(SelectStationMViewController.getActivityInstance()!=null)
					SelectStationMViewController.getActivityInstance().stationsLoadFailed();

				if(SelectStationViewController.getSelectStationViewController()!=null)
					SelectStationViewController.getSelectStationViewController().stationsLoadFailed();

				if(SelectStationForecastViewController.getSelectStationViewController()!=null)
					SelectStationForecastViewController.getSelectStationViewController().stationsLoadFailed();
			}
		}
		else
		{
			// A null stream from the HTTP request is also treated as a failed load.
			if(MainActivity.getMainActivity()!=null)
				MainActivity.getMainActivity().stationsLoadingFailed();

			if(SelectStationMViewController.getActivityInstance()!=null)
				SelectStationMViewController.getActivityInstance().stationsLoadFailed();

			if(SelectStationViewController.getSelectStationViewController()!=null)
				SelectStationViewController.getSelectStationViewController().stationsLoadFailed();

			if(SelectStationForecastViewController.getSelectStationViewController()!=null)
				SelectStationForecastViewController.getSelectStationViewController().stationsLoadFailed();
		}
	}
}
