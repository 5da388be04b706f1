/*
 * Deletes one field on the server in the background and reports the result to the screens that are
 * open. delete stores the context and field id, then starts the task. doInBackground builds the
 * request from that id and sends it with the delete method that AppDelegate names. onPostExecute
 * runs on the UI thread and looks for a marker in the reply: if found, it calls fieldDeleted on
 * the edit and fields screens, and otherwise it calls connectionError on the edit screen.
 */
package org.valtebex.vegetable.delete;

import android.content.Context;
import android.os.AsyncTask;

import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.EditFieldViewController;
import org.valtebex.vegetable.view_controller.FieldsViewController;
import org.json.JSONObject;

public class DeleteField extends AsyncTask<String ,Integer,String> {

    AppDelegate appDelegate = AppDelegate.getInstance();
    boolean result;
    Context mContext;
    Integer mFieldId;

    public DeleteField() {
        //constructor
    }

    /**
     * An AsyncTask runs only once, so each deletion needs a new DeleteField. Calling this a second
     * time on the same instance throws IllegalStateException.
     */
    public void delete(Context context, int fieldId) {

        mContext=context;
        mFieldId = fieldId;
        this.execute();
    }

    @Override
    protected String doInBackground(String... params) {

        // The varargs are not used here. The id comes from mFieldId, which delete sets, and the
        // empty JSON object goes as the request body.
        String urlString = appDelegate.getDefaultUrl() + "/Delete/deleteFieldVegetable.php?fieldId=" + mFieldId;
        HTTPDataHandler hh = new HTTPDataHandler();
        JSONObject jsonObject = new JSONObject();
        return hh.PostHTTPData(urlString,jsonObject, AppDelegate.getDeleteMethod());
    }

    @Override
    protected void onPostExecute(String stream) {

        if (stream != null) {
            try {

                // Success depends only on this marker appearing somewhere in the reply text. The
                // reply is not parsed.
                if (stream.contains("-->FieldDeleted<--")) {

                    if (EditFieldViewController.getEditFieldViewController() != null) {
                        EditFieldViewController.getEditFieldViewController().fieldDeleted();
                    }
                    if (FieldsViewController.getFieldsViewController() != null) {
                        FieldsViewController.getFieldsViewController().fieldDeleted();
                    }
                } else {
                    // A reply without the marker, a null reply and an exception all end in
                    // connectionError, and only the edit screen is told.
                    if (EditFieldViewController.getEditFieldViewController() != null) {
                        EditFieldViewController.getEditFieldViewController().connectionError();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (EditFieldViewController.getEditFieldViewController() != null) {
                    EditFieldViewController.getEditFieldViewController().connectionError();
                }
            }
        } else {
            if (EditFieldViewController.getEditFieldViewController() != null) {
                EditFieldViewController.getEditFieldViewController().connectionError();
            }
        }
    }

}
