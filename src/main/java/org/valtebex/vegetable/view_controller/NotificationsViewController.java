/*
 * Lists the notifications held in AppDelegate, grouped into date sections and, within a date,
 * under their father name. getNotifications clears the list and starts GetNotifications with the
 * current user id, or shows a retry message when no user is signed in. notificationsLoaded then
 * hides the spinner and builds the rows with setupList, while notificationsLoadedFailed shows an
 * error message and a retry footer. Grouping compares each notification only with the one before
 * it, so it follows the order of AppDelegate's array.
 */
package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetNotifications;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterNotifications;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemSubtitle;
import org.valtebex.vegetable.list_setup.ListItemText;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.Notification;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.Messages;

public class NotificationsViewController extends ActionBarActivity {

    /**
     * Set in onCreate so other classes can reach the open screen; this class never resets it.
     */
    private static NotificationsViewController notificationsViewController;

    private static final String TAG = "NotificationsViewContro";

    Context mContext;

    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Created in onCreate with the context, before getNotifications runs, and used by setupList to
     * parse and format dates.
     */
    DateMethods dateMethods;

    TextView centerText;
    ProgressBar progress;

    ListView listView;
    ListAdapterNotifications adapter;
    ArrayList<Item> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_notifications);

        this.mContext = this;
        notificationsViewController = this;

        // Lock orientation to portrait in mobiles.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        // Light status bar with dark icons on a white background.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Show the Up button.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        this.setTitle(mContext.getString(R.string.action_notifications));

        dateMethods = new DateMethods(mContext);

        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setVisibility(View.GONE);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listview);

        // Runs last because it uses progress and centerText, which are looked up just above.
        getNotifications();
    }

    public void setupList() {

        ArrayList<String> dates = new ArrayList<>();

        // previousDate and previousSystem remember the last notification's date and father, so
        // headers are emitted only on change.
        String previousDate = "";
        Integer previousSystem = 0;
        Boolean firstDate = false;
        Boolean newDate = false;
        for (int i = 0; i < appDelegate.getArrayNotifications().size(); i++){
            Notification notification = appDelegate.getArrayNotifications().get(i);

            firstDate = true;
            newDate = false;

            // Start a new section whenever the date changes.
            if (!notification.getDate().equals(previousDate)) {

                dates.add(notification.getDate());

                previousDate = notification.getDate();

                // Dates are parsed with the month-day-year pattern from AppDelegate; days counts
                // from that date to now.
                Date date = dateMethods.stringToDate(notification.getDate(), appDelegate.getDateFormatMonthDayYear());
                int days = (int) dateMethods.daysBetweenDate(date, new Date());
                if (DateUtils.isToday(date.getTime())) {
                    items.add(new ListSection(mContext.getString(R.string.today).toUpperCase() + " - " + dateMethods.dateToString(date, appDelegate.getDateFormatMonthDayYearExtended()).toUpperCase()));
                } else if (DateUtils.isToday(date.getTime() + (1000 * 60 * 60 * 24))) {
                    items.add(new ListSection(mContext.getString(R.string.yesterday).toUpperCase() + " - " + dateMethods.dateToString(date, appDelegate.getDateFormatMonthDayYearExtended()).toUpperCase()));
                } else if (days < 6) {
                    items.add(new ListSection(dateMethods.dateToString(date, appDelegate.getDateFormatDayExtended()).toUpperCase() + " - " + dateMethods.dateToString(date, appDelegate.getDateFormatMonthDayYearExtended()).toUpperCase()));
                } else {
                    items.add(new ListSection(dateMethods.dateToString(date, appDelegate.getDateFormatMonthDayYearExtended()).toUpperCase()));
                }

                firstDate = false;
                newDate = true;

            }

            // A father row opens whenever the father id changes or a new date section starts. The
            // blank spacer is added only between fathers inside the same date, since a section
            // header already separates dates.
            if (!previousSystem.equals(notification.getFather()) || newDate) {

                if (!newDate) {
                    items.add(new ListItemBlank());
                }

                items.add(new ListItemText(notification.getFatherName(), 0));

                previousSystem = notification.getFather();
            }

            // Every notification adds exactly one row, with its child name and description, under
            // the current father.
            items.add(new ListItemSubtitle(notification.getChildName(), notification.getDescription(), 0));
        }

        // The footer shows a count: 0 gives the no-notifications text, 1 gives "1 " plus the
        // singular string, and 5 gives "5 " plus the plural string.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.list_item_text_bottom, null, false);

        footer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_50));

        TextView label = (TextView) footer.findViewById(R.id.main_label);
        label.setTextSize(14);
        label.setTextColor(Color.GRAY);
        label.setTypeface(null, Typeface.NORMAL);

        if (appDelegate.getArrayNotifications().size() == 0) {
            label.setText(mContext.getString(R.string.no_notifications_were_found));
        } else if (appDelegate.getArrayNotifications().size() == 1) {
            label.setText(appDelegate.getArrayNotifications().size() + " " + mContext.getString(R.string.notification_listed));

        } else {
            label.setText(appDelegate.getArrayNotifications().size() + " " + mContext.getString(R.string.notifications_listed));
        }

        // The footer is added before setAdapter, which older Android versions require.
        listView.addFooterView(footer);

        adapter = new ListAdapterNotifications(mContext, items);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void getNotifications() {

        // Emptying both the list and the adapter keeps stale rows from showing while a reload
        // runs.
        items.clear();

        if (adapter != null) {
            adapter.clear();
        }

        // Without a signed-in user no request is made; only the retry text in the center is shown.
        if (appDelegate.getCurrentUser() != null) {

            progress.setVisibility(View.VISIBLE);

            // The user id is turned into a String by concatenating it with an empty string before
            // being passed to execute.
            new GetNotifications().execute("" + appDelegate.getCurrentUser().getUserId());

        } else {

            centerText.setVisibility(View.VISIBLE);
            centerText.setText(this.getResources().getString(R.string.no_connection_try_again));
        }
    }

    /**
     * The notifications are read from AppDelegate by setupList, not passed in here.
     */
    public void notificationsLoaded() {
        progress.setVisibility(View.GONE);

        centerText.setVisibility(View.GONE);

        setupList();
    }

    /**
     * Reuses connectionError for the spinner and message, then adds a retry footer and center
     * text. The adapter wraps items, which getNotifications emptied, so the list holds only the
     * footer.
     */
    public void notificationsLoadedFailed() {

        connectionError();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.list_item_text_bottom, null, false);

        TextView label = (TextView) footer.findViewById(R.id.main_label);
        label.setTextSize(14);
        label.setTextColor(Color.GRAY);
        label.setTypeface(null, Typeface.NORMAL);

        label.setText(this.getResources().getString(R.string.no_connection_try_again));

        listView.addFooterView(footer);

        centerText.setVisibility(View.VISIBLE);
        centerText.setText(this.getResources().getString(R.string.no_connection_try_again));

        adapter= new ListAdapterNotifications(mContext, items);
        listView.setAdapter(adapter);
    }

    /**
     * Hides the spinner and shows the connection error from Messages.
     */
    public void connectionError() {

        progress.setVisibility(View.GONE);

        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    public static NotificationsViewController getNotificationsViewController() {
        return notificationsViewController;
    }
    public static void setNotificationsViewController(NotificationsViewController notificationsViewController) {
        NotificationsViewController.notificationsViewController = notificationsViewController;
    }
}
