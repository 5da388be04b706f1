/*
 * Checks a user's email and password against the server and, on a match, stores the returned user
 * in AppDelegate. get keeps the given User and starts the task with its credentials;
 * doInBackground posts them as JSON; onPostExecute parses the "User" array on the UI thread and
 * notifies the login, register and account screens on success, or only the login screen on
 * failure.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import org.valtebex.vegetable.model.User;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.LoginViewController;
import org.valtebex.vegetable.view_controller.ManageAccountViewController;
import org.valtebex.vegetable.view_controller.RegisterViewController;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUser extends AsyncTask<String, Integer, String>
{
	AppDelegate appDelegate = AppDelegate.getInstance();

	Context mContext;

	boolean connected = false;
	Boolean achou = false;
	User user;

	public void get(Context context, User newUser)
	{
		mContext=context;

		user = newUser;

		// Email and password arrive as params[0] and params[1]; user holds newUser until a
		// successful response replaces it.
		execute(newUser.getEmail(), newUser.getPassword());
	}

	@Override
	protected String doInBackground(String... params)
	{
		String urlString = appDelegate.getGeneralUrl()+"/Get/getUser.php";

		HTTPDataHandler hh = new HTTPDataHandler();

		// Credentials go in a JSON body with keys "username" and "password", sent with the method
		// from AppDelegate.getPostMethod(). A JSONException while building it is only printed and
		// the request is still sent.
		JSONObject j = new JSONObject();
		try
		{
			j.put("username", params[0]);
			j.put("password", params[1]);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		String stream = hh.PostHTTPData(urlString, j, AppDelegate.getPostMethod());

		return stream;
	}

	@Override
	protected void onPostExecute(String stream)
	{
		// achou records whether the "User" array had any element; connected turns true once that
		// array is read and is then passed to the callbacks.
		achou = false;

		if(stream != null)
		{
			try
			{
				JSONObject json = new JSONObject(stream);

				if(!json.isNull("User"))
				{
					JSONArray jsonArray = json.getJSONArray("User");
					connected = true;

					// Each element replaces user, so with several entries the last one is stored;
					// an empty array leads to userNotFound(true).
					for(int i = 0; i < jsonArray.length(); i++)
					{
						achou = true;

						JSONObject jsonObject = jsonArray.getJSONObject(i);

						user = new User();
						user.setUserId(jsonObject.getInt("id"));
						user.setEmail(jsonObject.getString("login"));
						user.setPassword(jsonObject.getString("pass"));
					}

					// Success notifies LoginViewController, RegisterViewController and
					// ManageAccountViewController, while every failure path notifies
					// LoginViewController alone.
					if(achou)
					{
						if(user!=null)
							appDelegate.setUser(user);

						if(LoginViewController.getLoginViewController()!=null)
							LoginViewController.getLoginViewController().userLoaded(connected);

						if(RegisterViewController.getRegisterViewController()!=null)
							RegisterViewController.getRegisterViewController().userLoaded(connected);

						if(ManageAccountViewController.getActivityInstance()!=null)
							ManageAccountViewController.getActivityInstance().userSignedIn();
					}
					else if(LoginViewController.getLoginViewController()!=null)
						LoginViewController.getLoginViewController().userNotFound(connected);
				}
				else if(LoginViewController.getLoginViewController()!=null)
					LoginViewController.getLoginViewController().userLoadedFailed(connected);
			}
			catch (JSONException e)
			{
				// Only JSONException is caught; connected is still true here if the error came
				// from a field inside the array, such as a missing "pass".
				e.printStackTrace();

				if(LoginViewController.getLoginViewController()!=null)
					LoginViewController.getLoginViewController().userLoadedFailed(connected);
			}
		}
		else if(LoginViewController.getLoginViewController()!=null)
			LoginViewController.getLoginViewController().userLoadedFailed(connected);
	}
}
