/*
 * Sends an edited field's settings to the server and reports the result to the edit screen. edit
 * copies every value into fields and starts the task. doInBackground URL-encodes the two free-text
 * values, puts everything into the query string and sends it with AppDelegate's put method.
 * onPostExecute runs on the UI thread and calls fieldEdited when the reply contains the update
 * marker, or fieldEditedFailed in every other case.
 */
package org.valtebex.vegetable.edit;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.EditFieldViewController;
import org.json.JSONObject;

public class EditField extends AsyncTask<String, Integer, String> {

    AppDelegate appDelegate = AppDelegate.getInstance();
    boolean result;
    Context mContext;
    String name;
    String pdate;
    Integer crop;
    String dw;
    Integer btrow;
    Integer rate;
    Integer ef;
    Integer fieldId;
    Integer user;
    Integer stationId;
    String token;
    String station;
    Integer maxTime;
    Integer minPressurize;


    public EditField() {
        //constructor
    }

    /**
     * Call this once per instance, because an AsyncTask allows only one execute. The background
     * thread reads these fields later, so the values are fixed when this is called.
     */
    public void edit(Context context, String name, String pdate, Integer crop, String dw, Integer btrow, Integer rate, Integer ef, Integer fieldId, Integer user, Integer stationId, String token, String station, Integer maxTime, Integer minPressurize) {

        mContext=context;
        this.name = name;
        this.pdate = pdate;
        this.crop = crop;
        this.dw = dw;
        this.btrow = btrow;
        this.rate = rate;
        this.ef = ef;
        this.fieldId = fieldId;
        this.user = user;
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
        //encode free text so it cannot alter other query parameters
        try {
            // URLEncoder turns spaces into '+' and reserved characters into percent escapes, so
            // "North Plot" becomes "North+Plot" and "A&B" becomes "A%26B". This stops an '&' in
            // the name from starting a new parameter. The encoded text replaces the stored values.
            name = URLEncoder.encode(name, "UTF-8");
            station = URLEncoder.encode(station, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returning null sends onPostExecute down its failure branch, and the server is never
            // contacted.
            return null;
        }
        // Only name and station are encoded; the other values are appended as they are.
        // minPressurize goes out under the key min_pressurize.
        String urlString = appDelegate.getDefaultUrl() + "/Edit/updateFieldVegetable.php?name=" + name + "&pdate=" + pdate + "&crop=" + crop + "&dw=" + dw + "&btrow=" + btrow + "&rate=" + rate + "&ef=" + ef + "&fieldId=" + fieldId + "&user=" + user + "&stationId=" + stationId + "&token=" + token + "&station=" + station + "&maxTime=" + maxTime + "&min_pressurize=" + minPressurize;
        return hh.PostHTTPData(urlString,jsonObject, AppDelegate.getPutMethod());
    }

    @Override
    protected void onPostExecute(String stream) {

        if (stream != null) {
            try {

                // The marker substring alone decides success. Any other reply text counts as
                // failure.
                if (stream.contains("-->FieldUpdated<--")) {

                    if (EditFieldViewController.getEditFieldViewController() != null) {
                        EditFieldViewController.getEditFieldViewController().fieldEdited();
                    }
                } else {
                    if (EditFieldViewController.getEditFieldViewController() != null) {
                        EditFieldViewController.getEditFieldViewController().fieldEditedFailed();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (EditFieldViewController.getEditFieldViewController() != null) {
                    EditFieldViewController.getEditFieldViewController().fieldEditedFailed();
                }
            }
        } else {
            if (EditFieldViewController.getEditFieldViewController() != null) {
                EditFieldViewController.getEditFieldViewController().fieldEditedFailed();
            }
        }
    }

}
