/*
 * Loads a user's fields from the server, rebuilds the shared field list in AppDelegate and tells
 * every open screen. get passes the user id as the task parameter, and doInBackground logs the URL
 * and sends a GET request. onPostExecute parses the "Field" array into Field objects. On success
 * it calls fieldsLoaded on the main activity and five view controllers. On a null reply, a missing
 * or null array, or a parse error, it calls the failure callback on the main activity and four
 * controllers, leaving out the fields screen.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.valtebex.vegetable.MainActivity;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.DetailViewController;
import org.valtebex.vegetable.view_controller.FieldsViewController;
import org.valtebex.vegetable.view_controller.LoginViewController;
import org.valtebex.vegetable.view_controller.RegisterViewController;
import org.valtebex.vegetable.view_controller.SelectFieldViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFields extends AsyncTask<String, Integer, String> {

    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;
    ArrayList<Field> array;

    /**
     * Log tag for the debug line that prints the request URL, which includes the user id.
     */
    private static final String TAG = "GetFields";

    public GetFields() {
        //constructor
    }

    public void get(Context context, String userId) {

        mContext=context;
        this.execute(userId);
    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] is the user id that get passes to execute.
        String urlString = appDelegate.getDefaultUrl() + "/Get/getFieldsVegetable.php?userid=" + params[0];

        Log.d(TAG, "urlString: " + urlString);

        //create calling class object
        HTTPDataHandler hh = new HTTPDataHandler();
        return hh.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String stream) {
        if (stream != null) {
            try {
                JSONObject json = new JSONObject(stream);

                if (!(json.isNull("Field"))) {

                    JSONArray jsonArray = json.getJSONArray("Field");
                    // Each response fills a new local list, and the shared list in AppDelegate is
                    // first replaced with an empty one, so fields from an earlier load never
                    // remain. If the array is empty, the shared list stays empty and fieldsLoaded
                    // is still called.
                    array = new ArrayList<>();

                    //reset arrayFields
                    appDelegate.setArrayFields(new ArrayList<Field>());

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Field field = new Field();

                        // The short server keys map to model setters: for example "btr" goes to
                        // btrow, "rt" to rate, "maxTime" to the maximum duration and
                        // "commodity_description" to the commodity name. A missing key throws, and
                        // the whole load fails even if earlier fields parsed.
                        field.setFieldId(jsonObject.getInt("id"));
                        field.setDescription(jsonObject.getString("descr"));
                        field.setPdate(jsonObject.getString("pdate"));
                        field.setBtrow(jsonObject.getInt("btr"));
                        field.setCrop(jsonObject.getInt("crop"));
                        field.setRate(jsonObject.getInt("rt"));
                        field.setEf(jsonObject.getInt("ef"));
                        field.setMaxDuration(jsonObject.getInt("maxTime"));
                        field.setMinPressurize(jsonObject.getInt("min_pressurize"));
                        field.setDayOfTheWeek(jsonObject.getString("dw"));
                        field.setStation(jsonObject.getInt("station"));
                        field.setUser(jsonObject.getInt("user"));
                        field.setCommodityName(jsonObject.getString("commodity_description"));
                        // The tag is the element's position in the reply, so the first field gets
                        // 0, the second 1, and so on, matching its index in the list.
                        field.setTag(i);

                        array.add(field);

                        // After the add the list can't be empty, so the shared list is set to this
                        // same list on every pass. From the first element on, AppDelegate holds
                        // the list that is still being filled.
                        if (array.size() > 0) {
                            appDelegate.setArrayFields(array);
                        }
                    }

                    //update views
                    if (MainActivity.getMainActivity() != null) {
                        // Callbacks run on the UI thread in a fixed order: main activity, fields,
                        // detail, select field, login, register. A receiver is skipped when its
                        // static getter returns null.
                        MainActivity.getMainActivity().fieldsLoaded();
                    }

                    if (FieldsViewController.getFieldsViewController() != null) {
                        FieldsViewController.getFieldsViewController().fieldsLoaded();
                    }

                    if (DetailViewController.getDetailViewController() != null) {
                        DetailViewController.getDetailViewController().fieldsLoaded();
                    }
                    if (SelectFieldViewController.getSelectFieldViewController() != null) {
                        SelectFieldViewController.getSelectFieldViewController().fieldsLoaded();
                    }
                    if (LoginViewController.getLoginViewController() != null) {
                        LoginViewController.getLoginViewController().fieldsLoaded();
                    }
                    if (RegisterViewController.getRegisterViewController() != null) {
                        RegisterViewController.getRegisterViewController().fieldsLoaded();
                    }
                } else {

                    // If the array is missing or null, the shared list keeps what it held before,
                    // because the reset happens only after the array is found.
                    if (MainActivity.getMainActivity() != null) {
                        MainActivity.getMainActivity().fieldsLoadingFailed();
                    }
                    if (DetailViewController.getDetailViewController() != null) {
                        DetailViewController.getDetailViewController().fieldsLoadFailed();
                    }
                    if (SelectFieldViewController.getSelectFieldViewController() != null) {
                        SelectFieldViewController.getSelectFieldViewController().fieldsLoadFailed();
                    }
                    if (LoginViewController.getLoginViewController() != null) {
                        LoginViewController.getLoginViewController().fieldsLoadFailed();
                    }
                    if (RegisterViewController.getRegisterViewController() != null) {
                        RegisterViewController.getRegisterViewController().fieldsLoadFailed();
                    }
                }
            } catch (Exception e) {
                // An exception partway through the loop leaves AppDelegate holding the fields
                // parsed so far, because the list was already reset and shared.
                e.printStackTrace();
                if (MainActivity.getMainActivity() != null) {
                    MainActivity.getMainActivity().fieldsLoadingFailed();
                }
                if (DetailViewController.getDetailViewController() != null) {
                    DetailViewController.getDetailViewController().fieldsLoadFailed();
                }
                if (SelectFieldViewController.getSelectFieldViewController() != null) {
                    SelectFieldViewController.getSelectFieldViewController().fieldsLoadFailed();
                }
                if (LoginViewController.getLoginViewController() != null) {
                    LoginViewController.getLoginViewController().fieldsLoadFailed();
                }
                if (RegisterViewController.getRegisterViewController() != null) {
                    RegisterViewController.getRegisterViewController().fieldsLoadFailed();
                }
            }
        } else {
            if (MainActivity.getMainActivity() != null) {
                MainActivity.getMainActivity().fieldsLoadingFailed();
            }
            if (DetailViewController.getDetailViewController() != null) {
                DetailViewController.getDetailViewController().fieldsLoadFailed();
            }
            if (SelectFieldViewController.getSelectFieldViewController() != null) {
                SelectFieldViewController.getSelectFieldViewController().fieldsLoadFailed();
            }
            if (LoginViewController.getLoginViewController() != null) {
                LoginViewController.getLoginViewController().fieldsLoadFailed();
            }
            if (RegisterViewController.getRegisterViewController() != null) {
                RegisterViewController.getRegisterViewController().fieldsLoadFailed();
            }
        }
    }
}
