/*
 * Registers a token for a user with the server in the background. set stores both values and
 * starts the task once, and doInBackground posts them, with a fixed app value, to the general URL.
 * No onPostExecute is defined, so the reply is discarded and callers get no success or failure
 * signal.
 */
package org.valtebex.vegetable.set;

import android.content.Context;
import android.os.AsyncTask;

import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetToken extends AsyncTask<String, Void, String> {

	String mToken;
	Integer mUserId;
	Context mContext;
	AppDelegate appDelegate = AppDelegate.getInstance();

	public void set(Context context, String token, int userId){
		this.mContext = context;
	    // The int id is boxed here, so it can never be null when it is placed in the URL.
	    mUserId = userId;
	    mToken = token;
		this.execute();
	}

	@Override
    protected String doInBackground(String... params) {
		
		String urlString = appDelegate.getGeneralUrl()+"/Set/addToken.php?token="+encode(mToken)+"&userid="+mUserId+"&app=vegetableAndroid";
        
        HTTPDataHandler hh = new HTTPDataHandler();
	    JSONObject jsonObject = new JSONObject();
	    return hh.PostHTTPData(urlString,jsonObject, AppDelegate.getPostMethod());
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

	
	
}
