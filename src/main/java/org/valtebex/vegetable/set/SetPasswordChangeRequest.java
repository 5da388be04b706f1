/*
 * Asks the server to start a password change for one email address and reports the answer to the
 * login screen. set stores the email and starts the task, and doInBackground posts the encoded
 * email as a query parameter to the general URL. onPostExecute then maps the reply to one of three
 * LoginViewController callbacks. An instance can be executed only once, because set calls execute
 * on it.
 */
package org.valtebex.vegetable.set;

import android.content.Context;
import android.os.AsyncTask;

import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetPasswordChangeRequest extends AsyncTask<String, Integer, String> {

	boolean result;
	String mEmail;
	Context mContext;
	
	AppDelegate appDelegate = AppDelegate.getInstance();
	
	public void set(Context context, String email){
		this.mContext = context;
		this.mEmail = email;
		this.execute();
	}

	@Override
	protected String doInBackground(String... params) {
		HTTPDataHandler hh = new HTTPDataHandler();
	    JSONObject jsonObject = new JSONObject();
		
	    // The email is form-encoded so characters such as + or @ survive the query string; a null
	    // email becomes the text null.
	    String urlString = appDelegate.getGeneralUrl()+"/PasswordChangeRequest/setPasswordChangeRequest.php?email="+encode(mEmail);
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
				
				// The sent marker is tested first, then the not-found marker. A reply without
				// either, a null reply or an exception all end in changePasswordFailed. On success
				// the stored email is passed back with the callback.
				if (stream.contains("-->ChangePasswordEmailSent<--")){
			    	if (org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController() != null)
			    		org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController().changePasswordEmailSent(mEmail);
		        } else if (stream.contains("-->UserNotFound<--")){
			    	if (org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController() != null)
			    		org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController().changePasswordUserNotFound();
		        } else {
			    	if (org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController() != null)
			    		org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController().changePasswordFailed();
		        }
			} catch (Exception e){
                e.printStackTrace();
                if (org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController() != null)
		    		org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController().changePasswordFailed();
			}
		} else {
			if (org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController() != null)
	    		org.valtebex.vegetable.view_controller.LoginViewController.getLoginViewController().changePasswordFailed();
		}
    }
}
