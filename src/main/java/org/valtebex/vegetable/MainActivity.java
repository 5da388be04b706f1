/*
 * Shows weather stations as markers on a map and opens a station's screen when its info window is
 * tapped. Once the map is ready, onCreate checks connectivity and, if a connection exists, calls
 * getStations, which shows a spinner and starts the station load. stationsLoaded continues the
 * chain: with a signed-in user it sends the device token and loads that user's fields, and
 * fieldsLoaded then draws the map; without a user it draws the map at once. The failure callbacks
 * and connectionError end the chain with a message. The shared AppDelegate holds the user,
 * stations, fields and selected stations read by setupMap and other screens.
 */
package org.valtebex.vegetable;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.valtebex.vegetable.get.GetFields;
import org.valtebex.vegetable.get.GetStations;
import org.valtebex.vegetable.model.Field;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.model.User;
import org.valtebex.vegetable.set.SetToken;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Messages;
import org.valtebex.vegetable.view_controller.AboutViewController;
import org.valtebex.vegetable.view_controller.DetailViewController;
import org.valtebex.vegetable.view_controller.FieldsViewController;
import org.valtebex.vegetable.view_controller.ForecastViewController;
import org.valtebex.vegetable.view_controller.NotificationsViewController;
import org.valtebex.vegetable.view_controller.SelectFieldViewController;
import org.valtebex.vegetable.view_controller.SelectStationMViewController;

public class MainActivity extends ActionBarActivity {

    /**
     * This activity itself, used as the context for intents, preferences, dialogs and messages.
     */
    Context mContext;
    Menu mainMenu;
    /**
     * Null until onMapReady runs, and setupMap and refresh dereference it, so they require the map
     * to be ready.
     */
    GoogleMap map;
    /**
     * Process-wide singleton that carries the current user, loaded stations and fields, and the
     * selected and forecast stations between screens.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    //Conexão
    boolean hasWifi = false;
    /**
     * haveNetworkConnection resets and sets both flags, and callers test these fields rather than
     * its return value.
     */
    boolean hasMobileData = false;

    //Progress bar is inside a ProgressDialog
    ProgressDialog pg;

    /**
     * True from getStations until setupMap, a failure callback or connectionError clears it;
     * refresh does nothing while it is true, so loads never overlap.
     */
    boolean gettingData;

    private static final String TAG = "MainActivity";

    /**
     * Most recently created instance, published through getMainActivity so code holding no
     * reference to this activity can reach it.
     */
    private static MainActivity mainActiviy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_main_activity);

        mContext = this;

        // Reassigned on every onCreate, so after a recreation the static points at the newest
        // instance.
        mainActiviy = this;

        FirebaseApp.initializeApp(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // On API 23 and up, the light status bar flag gives dark icons so they stay visible on the
        // white status bar color set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        // Any exception while setting up the map is only printed; the activity then has no map and
        // no data load is started.
        try {
            MapsInitializer.initialize(mContext);
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Everything that draws markers runs after this assignment, which is why the
                    // first load is started from this callback.
                    map = googleMap;

                    // Zoom level 6 frames a region around the default position until markers are
                    // placed.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(appDelegate.getDefaultPosition(), 6));

                    map.getUiSettings().setZoomControlsEnabled(true);

                    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

                    User user = new User();

                    // A missing preference gives 0, and only a positive id is treated as a
                    // signed-in user.
                    user.setUserId(app_preferences.getInt("user_id", 0));

                    haveNetworkConnection();
                    // Without Wi-Fi or mobile data only a message is shown; gettingData stays
                    // false so the refresh action can retry later.
                    if (!hasWifi && !hasMobileData) {
                        connectionError();
                    } else {
                        if (user.getUserId() > 0) {
                            appDelegate.setUser(user);
                        }

                        getStations();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the loading state, then rebuilds every marker from the stations and fields in
     * AppDelegate and installs the info window and click handlers that use them.
     */
    public void setupMap() {
        gettingData = false;

        if (pg != null) {
            pg.dismiss();
        }

        setProgressBarIndeterminateVisibility(false);

        map.clear();

        // Maps each marker id to its station; the click listener captures it, and it is rebuilt on
        // each call because map.clear removes the previous markers.
        final HashMap<String, Station> mMarkers = new HashMap<String, Station>();

        for (Station s : appDelegate.getArrayStations()) {
            LatLng position = new LatLng(s.getLatitude(), s.getLongitude());

            MarkerOptions mark;

            boolean hasField = false;
            int count = 0;

            // Counts the fields whose station equals this station's id, a full pass over all
            // fields for each station.
            for (int j = 0; j < appDelegate.getArrayFields().size(); j++) {
                Field f = appDelegate.getArrayFields().get(j);

                if (s.getStationId().equals(f.getStation())) {
                    hasField = true;
                    count++;
                }
            }

            if (hasField) {
                // Chooses the singular or plural label: two matching fields give the snippet "2 "
                // followed by the plural string, with the fields icon.
                if (count == 1) {
                    mark = new MarkerOptions()
                            .position(position)
                            .title(s.getName())
                            .snippet(count + " " + getResources().getString(R.string.field))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.station_fields));
                } else {
                    mark = new MarkerOptions()
                            .position(position)
                            .title(s.getName())
                            .snippet(count + " " + getResources().getString(R.string.fields))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.station_fields));
                }

            } else {
                // No snippet is set here, so the info window hides its second label for stations
                // without fields.
                mark = new MarkerOptions()
                        .position(position)
                        .title(s.getName())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.station));
            }

            // Stored on the station so the info window click can choose between the field picker
            // and the detail screen.
            s.setHasFieldsRegistered(hasField);

            Marker marker = map.addMarker(mark);

            mMarkers.put(marker.getId(), s);

            // A stored value of 0 means no forecast station has been chosen.
            Integer stationForecast = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("station_forecast", 0);

            // With no stored choice the first station in the list becomes the forecast station;
            // otherwise only a station whose id equals the stored value is set, and if none
            // matches the forecast station keeps its previous value.
            if (stationForecast == 0) {
                appDelegate.setStationForecast(appDelegate.getArrayStations().get(0));
            } else if (stationForecast.equals(s.getStationId())) {
                appDelegate.setStationForecast(s);
            }
        }

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame, so only getInfoContents supplies
                // the body.
                return null;
            }

            @SuppressLint("InflateParams")
            @Override
            public View getInfoContents(Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.map_info_window, null);

                TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
                TextView secondaryLabel = (TextView) v.findViewById(R.id.secondary_label);

                mainLabel.setText(marker.getTitle());
                secondaryLabel.setText(marker.getSnippet());

                // A marker without a snippet leaves the label empty, so it is hidden rather than
                // leaving a blank row.
                if (secondaryLabel.getText().length() == 0) {
                    secondaryLabel.setVisibility(View.GONE);
                }

                return v;
            }

        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Station s = mMarkers.get(marker.getId());

                appDelegate.setStationSelected(s);

                // Stations with registered fields open the field picker first; others go straight
                // to the detail screen.
                if (s.isHasFieldsRegistered()) {
                    Intent selectFieldIntent = new Intent(mContext, SelectFieldViewController.class);
                    mContext.startActivity(selectFieldIntent);
                } else {
                    Intent detailIntent = new Intent(mContext, DetailViewController.class);
                    mContext.startActivity(detailIntent);
                }
            }
        });

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the default marker behavior of centering the camera and
                // opening the info window.
                return false;
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;
        return true;
    }

    /**
     * Each menu item opens one screen, except refresh, which checks the connection again before
     * reloading.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_forecast:
                // User chose the "Forecast" item

                Intent forecastIntent = new Intent(mContext, ForecastViewController.class);
                mContext.startActivity(forecastIntent);
                return true;

            case R.id.action_fields:
                // User chose the "Fields" action

                Intent fieldsIntent = new Intent(mContext, FieldsViewController.class);
                mContext.startActivity(fieldsIntent);
                return true;

            case R.id.action_notifications:
                // User chose the "Notifications" action

                Intent notificationsIntent = new Intent(mContext, NotificationsViewController.class);
                mContext.startActivity(notificationsIntent);
                return true;

            case R.id.action_search:
                // User chose the "Search" action

                Intent selectStationMIntent = new Intent(mContext, SelectStationMViewController.class);
                mContext.startActivity(selectStationMIntent);
                return true;

            case R.id.action_about:
                // User chose the "About" action

                Intent aboutIntent = new Intent(mContext, AboutViewController.class);
                mContext.startActivity(aboutIntent);
                return true;

            case R.id.action_refresh:
                // User chose the "Refresh" item
                haveNetworkConnection();
                if (!hasWifi && !hasMobileData) {
                    connectionError();
                } else {
                    // Without a signed-in user, a positive stored id is set as the user first.
                    // Either way the data is then reloaded.
                    if (appDelegate.getCurrentUser() != null) {
                        refresh();
                    } else {
                        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

                        User user = new User();

                        user.setUserId(app_preferences.getInt("user_id", 0));

                        if (user.getUserId() > 0) {
                            appDelegate.setUser(user);
                        }
                        refresh();
                    }
                }

                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Marks loading as started and shows a spinner that a completion or failure callback
     * dismisses, then starts the station request.
     */
    public void getStations() {

        gettingData = true;

        pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.loading));
        pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pg.show();

        GetStations gStations = new GetStations();
        gStations.get(mContext);
    }

    /**
     * Requires a current user; stationsLoaded only calls this after checking for one, and the user
     * id is sent as a string.
     */
    public void getFields() {

        GetFields gFields = new GetFields();
        gFields.execute(appDelegate.getCurrentUser().getUserId() + "");

    }

    /**
     * With a signed-in user the map is drawn only after the fields arrive, in fieldsLoaded;
     * otherwise stations are drawn alone.
     */
    public void stationsLoaded() {

        if (appDelegate.getCurrentUser() != null) {
            setToken();
            getFields();
        } else {
            setupMap();
        }

    }

    /**
     * Leaves the map as it is, which is empty when the load came from refresh, since refresh
     * clears the markers first.
     */
    public void stationsLoadingFailed() {

        gettingData = false;
        if (pg != null) {
            pg.dismiss();
        }
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());

    }

    public void fieldsLoaded() {

        if (pg != null) {
            pg.dismiss();
        }
        gettingData = false;

        setProgressBarIndeterminateVisibility(false);

        setupMap();

    }

    public void fieldsLoadingFailed() {

        gettingData = false;
        if (pg != null) {
            pg.dismiss();
        }

        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    /**
     * The token can still be null if it has not been generated yet; nothing is sent then, and
     * MyInstanceIDListenerService sends it when the token is refreshed and a user is set.
     */
    public void setToken() {
        FirebaseApp.initializeApp(mContext);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if (refreshedToken != null) {

            appDelegate.setDeviceToken(refreshedToken);

            SetToken setToken = new SetToken();

            setToken.set(mContext, appDelegate.getDeviceToken(), appDelegate.getCurrentUser().getUserId());

        }

    }

    /**
     * Ignored while a load is running; otherwise the markers are removed before the reload starts.
     */
    public void refresh() {

        if (!gettingData) {
            map.clear();
            getStations();
        }

    }

    /**
     * Sets each flag when any network whose type name matches "WIFI" or "MOBILE", ignoring case,
     * reports connected.
     */
    private boolean haveNetworkConnection() {
        hasWifi = false;
        hasMobileData = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    hasWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    hasMobileData = true;
        }

        return hasWifi || hasMobileData;
    }

    public void connectionError() {
        gettingData = false;
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns the instance last assigned by onCreate or setMainActiviy, or null before either has
     * run.
     */
    public static MainActivity getMainActivity() {
        return mainActiviy;
    }

    public static void setMainActiviy(MainActivity mainActiviy) {
        MainActivity.mainActiviy = mainActiviy;
    }
}
