/*
 * Downloads the app's resource list on a background thread and turns it into Resource objects on
 * the UI thread. get starts the task, doInBackground fetches the raw response, and onPostExecute
 * parses the "Resources" array, stores it in the shared AppDelegate and tells
 * ResourcesViewController, if one is registered, whether loading worked.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.valtebex.vegetable.model.Resource;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.ResourcesViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetResources extends AsyncTask<String, Integer, String>
{
	AppDelegate appDelegate = AppDelegate.getInstance();

	Context mContext;

	ArrayList<Resource> array;

	public void get(Context context)
	{
		mContext=context;
		// An AsyncTask instance can be executed only once, so each reload needs a new
		// GetResources; doInBackground ignores the empty string argument.
		execute("");
	}

	@Override
	protected String doInBackground(String... params)
	{
		String urlString = appDelegate.getGeneralUrl()+"/Get/getResources.php?app=vegetable";

		HTTPDataHandler hh = new HTTPDataHandler();

		return hh.GetHTTPData(urlString);
	}

	@Override
	protected void onPostExecute(String stream)
	{
		// A null stream, a missing or null "Resources" key, and any parse error all end in
		// resourcesLoadingFailed.
		if (stream != null)
		{
			try
			{
				JSONObject json = new JSONObject(stream);

				if(!json.isNull("Resources"))
				{
					JSONArray jsonArray = json.getJSONArray("Resources");

					array = new ArrayList<Resource>();

					for (int i=0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						Resource resource = new Resource();
						// A missing or mistyped field throws here, and the catch reports failure
						// before the half-built list is stored in AppDelegate.
						resource.setResourceId(jsonObject.getInt("resource_id"));
						resource.setName(jsonObject.getString("title"));
						resource.setUrl(jsonObject.getString("link"));

						array.add(resource);
					}

					// An empty array leaves the list already in AppDelegate as it was, yet
					// resourcesLoaded is still called.
					if(array.size()>0)
						appDelegate.setArrayResources(array);

					if(ResourcesViewController.getResourcesViewController()!=null)
						ResourcesViewController.getResourcesViewController().resourcesLoaded();
				}
				else if(ResourcesViewController.getResourcesViewController()!=null)
					ResourcesViewController.getResourcesViewController().resourcesLoadingFailed();
			}
			catch (Exception e) {
				e.printStackTrace();

				if(ResourcesViewController.getResourcesViewController()!=null)
					ResourcesViewController.getResourcesViewController().resourcesLoadingFailed();
			}
		}
		else if(ResourcesViewController.getResourcesViewController()!=null)
			ResourcesViewController.getResourcesViewController().resourcesLoadingFailed();
	}

}
