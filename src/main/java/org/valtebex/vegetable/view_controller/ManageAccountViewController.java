/*
 * Shows the account entry screen with a description header and two action rows, one opening
 * registration and one opening login. Its title and behaviour depend on the shared AppDelegate
 * flag cameFromDetailField. Each time it resumes without that flag and with a signed-in user, it
 * replaces itself with FieldsViewController. userSignedIn marks the screen to be closed and, when
 * the flag is set, closes it together with the fields screen and asks the detail screen to reload
 * its schedule; dismissModalParent, called from LoginViewController.dismissView, closes it only
 * after that mark.
 */
package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterManage;
import org.valtebex.vegetable.list_setup.ListItemAction;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.util.AppDelegate;

public class ManageAccountViewController extends ActionBarActivity {

    /**
     * Set in onCreate and cleared by Up and dismiss, so LoginViewController can check for an open
     * instance.
     */
    private static ManageAccountViewController activityInstance;

    private static final String TAG = "ManageAccountViewContro";

    Context mContext;

    ListView listView;
    ListAdapterManage adapter;
    ArrayList<Item> items = new ArrayList<>();

    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Set by userSignedIn; dismissModalParent closes the screen only when it is true.
     */
    Boolean dismissWhenViewAppear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_manage);

        Log.d(TAG, "onCreate called.");

        this.mContext = this;
        activityInstance = this;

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

        // The same screen serves two entries: the account title when opened from a detail field,
        // the fields title otherwise.
        if (appDelegate.getCameFromDetailField()) {
            this.setTitle(mContext.getString(R.string.action_account));
        } else {
            this.setTitle(mContext.getString(R.string.action_fields));
        }

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view.
                if (position-1 < items.size() && (position-1) >= 0) {
                    // Subtracting one skips the header; for example a tap at position 2 reads
                    // items[1], the register row with tag 0.
                    Item i = items.get(position-1);
                    if (i.isItemAction()) {
                        ListItemAction l = (ListItemAction) i;
                        // Tags match setupList: 0 opens registration, 1 opens login; blank rows
                        // are not actions and are ignored.
                        if (l.getTag() == 0) {
                            openRegistration();
                        }
                        if (l.getTag() == 1) {
                            openLogin();
                        }
                    }
                }
            }
        });

        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the action bar handle Up through
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                setActivityInstance(null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupList() {

        // Only items is cleared here; the header is added to the ListView again on each call.
        items.clear();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.list_item_description, null, false);

        TextView mainLabel = (TextView) header.findViewById(R.id.main_label);
        // Html.fromHtml lets the description string resource carry markup that the label renders.
        mainLabel.setText(Html.fromHtml(this.getResources().getString(R.string.manage_description)));

        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(header);

        items.add(new ListItemBlank());
        items.add(new ListItemAction(this.getResources().getString(R.string.register_for_free), 0));
        items.add(new ListItemBlank());
        items.add(new ListItemAction(this.getResources().getString(R.string.already_registered), 1));

        adapter = new ListAdapterManage(mContext, items);
        listView.setAdapter(adapter);
    }

    public void openLogin() {
        Intent intent = new Intent(mContext, LoginViewController.class);
        mContext.startActivity(intent);
    }

    public void openRegistration() {
        Intent intent = new Intent(mContext, RegisterViewController.class);
        mContext.startActivity(intent);
    }

    /**
     * Finishing first removes this screen, so Back from the fields screen does not return here.
     */
    public void openFields() {
        finish();
        Intent intent = new Intent(mContext, FieldsViewController.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {

        Log.d(TAG, "onResume called.");

        // onResume also runs right after onCreate and when returning from the login or
        // registration screen, so a user who signed in there is sent straight on to the fields
        // list when not coming from a detail field.
        if (!appDelegate.getCameFromDetailField() && appDelegate.getCurrentUser() != null) {
            openFields();
        }

        super.onResume();
    }

    public void userSignedIn() {

        Log.d(TAG, "userSignedIn called.");

        // The mark is set whatever cameFromDetailField holds, so a later dismissModalParent will
        // still close the screen.
        dismissWhenViewAppear = true;

        Log.d(TAG, "cameFromDetailField = " + appDelegate.getCameFromDetailField().toString());

        if (appDelegate.getCameFromDetailField()) {
            dismiss();

            if (FieldsViewController.getFieldsViewController() != null) {
                FieldsViewController.getFieldsViewController().dismissView();
            }

            if (DetailViewController.getDetailViewController() != null) {
                DetailViewController.getDetailViewController().getSchedule();
            }

        }
    }

    public void dismissModalParent() {

        Log.d(TAG, "dismissModalParent called.");

        if (dismissWhenViewAppear) {
            dismiss();
        }
    }

    public void dismiss() {
        // Resetting the shared flag makes the next opening use the fields title and the onResume
        // redirect.
        appDelegate.setCameFromDetailField(false);
        finish();
        setActivityInstance(null);
    }

    public static ManageAccountViewController getActivityInstance() {
        return activityInstance;
    }
    public static void setActivityInstance(ManageAccountViewController instance) {
        activityInstance = instance;
    }
}
