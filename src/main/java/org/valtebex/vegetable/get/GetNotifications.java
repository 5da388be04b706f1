/*
 * Loads a user's notifications from the server, tidies each one for display and stores the list in
 * AppDelegate for the notifications screen. get starts the task with the user id, and
 * doInBackground sends a GET request with the type fixed to vegetable. onPostExecute parses the
 * "Notifications" array and looks up each notification's station name in AppDelegate's station
 * list. It then calls notificationsLoaded, or notificationsLoadedFailed on a null reply, a missing
 * or null array, or any parse error.
 */
package org.valtebex.vegetable.get;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.valtebex.vegetable.model.Notification;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.HTTPDataHandler;
import org.valtebex.vegetable.view_controller.NotificationsViewController;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetNotifications extends AsyncTask<String, Integer, String> {

    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    ArrayList<Notification> array;

    public GetNotifications() {
        // constructor
    }

    public void get(Context context, String userId) {

        mContext=context;

        this.execute(userId);
    }

    @Override
    protected String doInBackground(String... params) {


        // params[0] is the user id that get passes through execute.
        String urlString = appDelegate.getDefaultUrl() + "/Get/getNotificationsVegetable.php?userid=" + params[0] + "&type=vegetable";

        //create calling class object
        HTTPDataHandler hh = new HTTPDataHandler();
        return hh.GetHTTPData(urlString);
    }

    @Override
    protected void onPostExecute(String stream) {

        if (stream != null) {
            try {

                JSONObject json = new JSONObject(stream);

                if (!(json.isNull("Notifications"))) {

                    JSONArray jsonArray = json.getJSONArray("Notifications");
                    array = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Notification notification = new Notification();

                        notification.setNotificationId(jsonObject.getInt("id"));
                        notification.setDescription(jsonObject.getString("descr"));
                        notification.setDate(jsonObject.getString("date"));

                        // ndate is optional. When it is present, every 'T' in it becomes a space,
                        // which turns the separator between the date and time parts of an ISO 8601
                        // value into a space. When it is absent or null, it stays unset.
                        if (!(jsonObject.isNull("ndate"))) {

                            notification.setnDate(jsonObject.getString("ndate"));
                            notification.setnDate(notification.getnDate().replaceAll("T", " "));
                        }

                        // The station id is kept as the father and the field name as the child
                        // name.
                        notification.setFather(jsonObject.getInt("station"));
                        notification.setChildName(jsonObject.getString("field"));

                        // A linear scan of the shared station list: the first station whose id
                        // equals the father id supplies the name, and with no match the father
                        // name stays unset. The comparison uses equals, so boxed ids compare by
                        // value.
                        for(int j = 0; j < appDelegate.getArrayStations().size(); j++) {

                            Station s = appDelegate.getArrayStations().get(j);

                            if(s.getStationId().equals(notification.getFather())) {
                                notification.setFatherName(s.getName());
                                break;
                            }
                        }

                        // Keeps only the text after the first colon and skips the one character
                        // after it, expected to be a space. For example, "Alert: Irrigate now"
                        // becomes "Irrigate now". A colon in the last position leaves an empty
                        // description.
                        if (notification.getDescription().contains(":")) {
                            notification.setDescription(notification.getDescription().substring(Math.min(notification.getDescription().indexOf(":") + 2, notification.getDescription().length())));
                        }

                        array.add(notification);
                    }

                    // An empty array keeps the previously stored notifications, but
                    // notificationsLoaded is still called.
                    if (array.size() > 0) {

                        appDelegate.setArrayNotifications(array);
                    }

                    if(NotificationsViewController.getNotificationsViewController()!=null){
                        NotificationsViewController.getNotificationsViewController().notificationsLoaded();
                    }

                } else {

                    if(NotificationsViewController.getNotificationsViewController()!=null){
                        NotificationsViewController.getNotificationsViewController().notificationsLoadedFailed();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

                if(NotificationsViewController.getNotificationsViewController()!=null){
                    NotificationsViewController.getNotificationsViewController().notificationsLoadedFailed();
                }
            }
        } else {

            if(NotificationsViewController.getNotificationsViewController()!=null){
                NotificationsViewController.getNotificationsViewController().notificationsLoadedFailed();
            }
        }
    }
}
