/*
 * Registers a new account with the server and reports the result to the registration screen. set
 * stores name, surname, email and password and starts the task. doInBackground sends the first
 * three in the URL and the password in the JSON body. onPostExecute reads the reply on the UI
 * thread, and on success replaces the app's current user with one holding the email, the password
 * and the id returned by the server.
 */
package org.valtebex.vegetable.set;

import android.content.Context;
import android.os.AsyncTask;

import org.valtebex.vegetable.model.User;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetUser extends AsyncTask<String, Integer, String> {

	boolean result;
	String mName;
	String mLastname;
	String mEmail;
	String mPassword;
	Context mContext;
	
	AppDelegate appDelegate = AppDelegate.getInstance();
	
	public void set(Context context, String name, String lastname, String email, String password){
		this.mContext = context;
		this.mName = name;
		this.mLastname = lastname;
		this.mEmail = email;
		this.mPassword = password;
		this.execute();
	}

	@Override
	protected String doInBackground(String... params) {
		HTTPDataHandler hh = new HTTPDataHandler();
	    JSONObject jsonObject = new JSONObject();
	    try {
	    	// The password goes in the JSON body rather than the query string; if put fails, the
	    	// request still goes out with an empty body.
	    	jsonObject.put("password", mPassword);
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    }
	    
	    // Phone is a fixed literal, not taken from input, and it is not passed through encode.
	    String urlString = appDelegate.getGeneralUrl()+"/Set/setUser.php?name="+encode(mName)+
                                                       "&surname="+encode(mLastname)+
                                                       "&username="+encode(mEmail)+
                                                       "&phone=(000)+000-0000";
	    
	    
	    return hh.PostHTTPData(urlString,jsonObject,AppDelegate.getPostMethod());
	} 

	private static String encode(String value) {
		if (value == null)
			return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
    protected void onPostExecute(String stream){
		if (stream!=null){
			try{
				// The marker -->UserAlreadyRegistered<-- does not contain -->User<--, so these two
				// branches cannot both match.
				if (stream.contains("-->User<--")){
					appDelegate.setUser(new User());
					appDelegate.getCurrentUser().setEmail(mEmail);
					appDelegate.getCurrentUser().setPassword(mPassword);
					// The id is whatever remains after the marker is removed, so a reply of
					// -->User<--42 yields 42. Any other leftover text makes parseInt throw, and
					// the catch then reports userSetFailed, although a new user with email and
					// password has already been stored.
					Integer userId = Integer.parseInt(stream.replaceAll("-->User<--", ""));
					appDelegate.getCurrentUser().setUserId(userId);
			    	if (org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController() != null)
			    		org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController().userSet();
		        } else if (stream.contains("-->UserAlreadyRegistered<--")){
			    	if (org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController() != null)
			    		org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController().userAlreadyRegistered();
		        } else {
			    	if (org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController() != null)
			    		org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController().userSetFailed();
		        }
			} catch (Exception e){
                e.printStackTrace();
                if (org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController() != null)
		    		org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController().userSetFailed();
			}
		} else {
			if (org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController() != null)
	    		org.valtebex.vegetable.view_controller.RegisterViewController.getRegisterViewController().userSetFailed();
		}
    }
}
