/*
 * Requests a schedule result from the server built from ten caller-supplied values and hands the
 * parsed Result to ResultViewController. get passes its values straight to execute, doInBackground
 * builds the query string and fetches it off the UI thread, and onPostExecute reads the "Result"
 * array into a single Result object and reports success or failure.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.ResultViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetResults extends AsyncTask<String, Integer, String>
{
	AppDelegate appDelegate = AppDelegate.getInstance();

	Context mContext;

	org.valtebex.vegetable.model.Result result;

	public void get(Context context, String... params)
	{
	    mContext=context;
		// params must hold at least ten strings in the order btrow, pdate, crop, rate, ef,
		// station, user, field, maxTime, min_pressurize, or doInBackground fails with an index
		// error; each task instance can be executed only once.
		execute(params);
	}

	@Override
	protected String doInBackground(String... params)
	{
		// Each value is concatenated into the query exactly as given.
		String urlString = appDelegate.getDefaultUrl()+"/Get/getScheduleVegetable.php?btrow="+params[0]+
				"&pdate="+params[1]+"&crop="+params[2]+"&rate="+params[3]+"&ef="+params[4]+"&station="+params[5]+
				"&user="+params[6]+"&field="+params[7]+"&maxTime="+params[8]+"&min_pressurize="+params[9];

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

				if(!json.isNull("Result"))
				{
					JSONArray jsonArray = json.getJSONArray("Result");

					// One Result is reused for every element, so each pass overwrites its fields
					// and the last element wins: for elements with station 3 then 5, result ends
					// with station 5. For an empty array, resultsLoaded receives a Result with no
					// setters called.
					result = new org.valtebex.vegetable.model.Result();

					for (int i=0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						result.setStation(jsonObject.getInt("station"));
						result.setSchedule(jsonObject.getString("schedule"));
						result.setGdd(jsonObject.getInt("gdd"));
						result.setMinPressurize(jsonObject.getInt("min_pressurize"));
						result.setHarvested(jsonObject.getString("harvested"));
					}

					if(ResultViewController.getResultViewController()!=null)
						ResultViewController.getResultViewController().resultsLoaded(result);
				}
				else if(ResultViewController.getResultViewController()!=null)
					ResultViewController.getResultViewController().resultsLoadingFailed(result);
			}
			catch (Exception e) {
				// The failure callbacks also receive result, which is null unless the error came
				// after the Result was created, in which case it may be partly filled.
				e.printStackTrace();

				if(ResultViewController.getResultViewController()!=null)
					ResultViewController.getResultViewController().resultsLoadingFailed(result);
			}
		}
		else if(ResultViewController.getResultViewController()!=null)
			ResultViewController.getResultViewController().resultsLoadingFailed(result);
	}

}
