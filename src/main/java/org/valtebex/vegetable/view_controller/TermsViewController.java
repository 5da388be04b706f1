/*
 * Shows the terms text as one list row below a blank padding row, in a portrait screen with a
 * white bar and an Up button that closes it. The options menu adds no items. A static field holds
 * the current instance while it exists.
 */
package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterTerms;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemLargeDescription;
import org.valtebex.vegetable.util.AppDelegate;

public class TermsViewController extends ActionBarActivity {

    private static final String TAG = "TermsViewController";

    Context mContext;

    /**
     * Holds the most recently created instance, set in onCreate and cleared in onDestroy. Read
     * through getActivityInstance.
     */
    private static TermsViewController activityInstance;

    ListView listView;
    ArrayList<Item> items = new ArrayList<>();
    ListAdapterTerms adapter;

    AppDelegate appDelegate = AppDelegate.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_terms);

        mContext = this;
        activityInstance = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        // The title is set through the activity, which the support action bar shows because its
        // title display is enabled above.
        setTitle(mContext.getString(R.string.action_terms));

        listView = (ListView)findViewById(R.id.listview);

        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with nothing inflated, so the bar shows only the Up button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle the Home/Up button
                finish();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    public void setupList() {
        // Clearing first keeps a repeated call from adding the padding and text rows twice.
        items.clear();

        // top padding
        items.add(new ListItemBlank());

        String text = mContext.getResources().getString(R.string.terms_text);
        items.add(new ListItemLargeDescription(text, 0));

        // A new adapter over the two rows replaces any earlier one on the list.
        adapter = new ListAdapterTerms(mContext, items);

        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen is no longer held.
        setActivityInstance(null);
    }

    public static TermsViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(TermsViewController activityInstance) {
        TermsViewController.activityInstance = activityInstance;
    }
}
