/*
 * Sends one field's settings to the server in the background and reports the outcome to whichever
 * field screens are open. A caller passes every value to set, which stores them and starts the
 * task. doInBackground builds a query URL from them and posts it through HTTPDataHandler.
 * onPostExecute, back on the UI thread, looks for a success marker in the reply and notifies the
 * add-field and detail controllers, each only if its static getter returns one.
 */
package org.valtebex.vegetable.set;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetField extends AsyncTask<String, Integer, String> {

	private static final String TAG = "SetField";
	boolean result;
	String name;
	String pdate;
	Integer crop;
	String dw;
	Integer btrow;
	Integer rate;
	Integer ef;
    Integer userId;
    Integer stationId;
    String token;
    String station;
    Integer maxTime;
    Integer minPressurize;
	Context mContext;
	AppDelegate appDelegate = AppDelegate.getInstance();
	
	/**
	 * Calls execute itself, so each SetField instance can run only once; AsyncTask throws
	 * IllegalStateException if execute is called again on the same instance, so create a new
	 * object for every save.
	 */
	public void set(Context context, String name, String pdate, Integer crop, String dw,
			Integer btrow, Integer rate, Integer ef, Integer userId, Integer stationId, String token, String station, Integer maxTime, Integer minPressurize){
		this.mContext = context;
		this.name = name;
		this.pdate = pdate;
		this.crop = crop;
		this.dw = dw;
		this.btrow = btrow;
		this.rate = rate;
		this.ef = ef;
		this.userId = userId;
		this.stationId = stationId;
		this.token = token;
		this.station = station;
		this.maxTime = maxTime;
		this.minPressurize = minPressurize;
		this.execute();
	}
	

	@Override
	protected String doInBackground(String... params) {
		HTTPDataHandler hh = new HTTPDataHandler();
	    JSONObject jsonObject = new JSONObject();
	    // Name and station are encoded in place by reassigning the fields, while the other strings
	    // are encoded inline in the URL below.
	    name=encode(name);
	    station=encode(station);
	    
	    // Integers are concatenated as they are, and a null Integer, or a null string returned by
	    // encode, appears as the text null in the query. The user id is sent twice, as userId and
	    // as user. The JSON body stays empty, so all data travels in the URL.
	    String urlString = appDelegate.getDefaultUrl()+"/Set/setFieldVegetable.php?name="+name+
                                                       "&pdate="+encode(pdate)+
                                                       "&crop="+crop+
                                                       "&dw="+encode(dw)+
								                       "&btrow="+btrow+
								                       "&rate="+rate+
                                                       "&ef="+ef+
                                                       "&userId="+userId+
                                                       "&stationId="+stationId+
                                                       "&token="+encode(token) +
                                                       "&user="+userId +
                                                       "&station="+station +
                                                       "&maxTime="+maxTime +
                                                       "&min_pressurize="+minPressurize;
		return hh.PostHTTPData(urlString,jsonObject,AppDelegate.getPostMethod());
	}

	/**
	 * Form-encodes a value as UTF-8, so a name such as North Field becomes North+Field and
	 * characters like & or = cannot break the query; null passes through as null. UTF-8 is a
	 * charset every Java platform must support, so the checked exception is wrapped rather than
	 * declared.
	 */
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
		Log.d(TAG, "stream: " + stream);
		if (stream!=null){
			try{
				// Success is recognised only when this marker appears somewhere in the reply; any
				// other text, including an error page, takes the failure branch.
				if (stream.contains("-->fieldSet<--")){
					if (org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController() != null)
			    		org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController().fieldSet();
					if (org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController() != null)
			    		org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController().fieldSet();
		         } else {
					if (org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController() != null)
						org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController().fieldSetFailed();
					if (org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController() != null)
						org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController().fieldSetFailed();
		         }
			} catch (Exception e){
                // Any exception thrown while notifying a controller is logged and turned into a
                // failure callback, so a controller whose fieldSet threw may then also receive
                // fieldSetFailed.
                e.printStackTrace();
                if (org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController() != null)
			    	org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController().fieldSetFailed();
                if (org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController() != null)
			    	org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController().fieldSetFailed();
			}
		} else {
			if (org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController() != null)
				org.valtebex.vegetable.view_controller.AddFieldViewController.getAddFieldViewController().fieldSetFailed();
             if (org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController() != null)
			    org.valtebex.vegetable.view_controller.DetailViewController.getDetailViewController().fieldSetFailed();
		}
    }
}
