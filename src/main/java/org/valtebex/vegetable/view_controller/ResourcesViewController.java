/*
 * Shows a list of resource links read from AppDelegate's shared resource array and opens a tapped
 * link's URL with an ACTION_VIEW intent. getData replaces the shared array with an empty one and
 * starts GetResources. resourcesLoaded then hides the spinner and builds the rows from the array,
 * while resourcesLoadingFailed hides the spinner and shows a connection error. The live instance
 * is kept in a static field that onCreate sets and the shown code never clears.
 */
package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetResources;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterResources;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemResources;
import org.valtebex.vegetable.model.Resource;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Messages;

public class ResourcesViewController extends ActionBarActivity
{
    private static final String TAG = "ResourcesViewController";
    /**
     * Set in onCreate and never reset here, so it can still point at a finished screen.
     */
    private static ResourcesViewController resourcesViewController;
    Context mContext;
    ListAdapterResources adapter;
    ListView listView;
    ProgressBar progress;
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Rows alternate a blank spacer and a resource, so the resource at array index k sits at list
     * position 2k + 1.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_resources);

        mContext = this;
        resourcesViewController = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //change status bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        //actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        //title
        setTitle(mContext.getString(R.string.action_resources));

        //set view objects
        listView = (ListView)findViewById(R.id.listview);
        progress = (ProgressBar)findViewById(R.id.progressBar);

        // The position indexes items directly. Spacer rows fail isItemResource, so tapping one
        // does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item i = items.get(position);

                if (i.isItemResource()) {
                    ListItemResources item = (ListItemResources)i;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The stored URL string is parsed as is and handed to whatever app handles
                    // ACTION_VIEW for it.
                    intent.setData(Uri.parse(item.getUrl()));
                    startActivity(intent);
                }
            }
        });

        // The listener is attached before any data arrives; items stays empty until
        // resourcesLoaded, so there is nothing to tap earlier.
        getData();
    }

    public static ResourcesViewController getResourcesViewController() {
        return resourcesViewController;
    }

    public static void setResourcesViewController(ResourcesViewController resourcesViewController) {
        ResourcesViewController.resourcesViewController = resourcesViewController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows no menu items beyond
        // the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Example: two resources give [blank, r0, blank, r1], and each resource row carries its array
     * index (0 and 1). An empty array produces an empty list with no message.
     */
    public void setupList() {
        items.clear();

        for (int i = 0; i < appDelegate.getArrayResources().size(); i++) {
            Resource c = appDelegate.getArrayResources().get(i);

            items.add(new ListItemBlank());
            items.add(new ListItemResources(c.getName(), c.getUrl(), i));
        }

        adapter = new ListAdapterResources(mContext, items);
        listView.setAdapter(adapter);
    }

    public void getData() {
        // Replaces the shared array before starting GetResources; setupList reads whatever the
        // array holds when resourcesLoaded runs.
        appDelegate.setArrayResources(new ArrayList<Resource>());
        new GetResources().execute("");
    }

    public void resourcesLoaded() {
        progress.setVisibility(View.GONE);
        setupList();
    }

    /**
     * Shares the error handling with connectionError, so both paths look the same to the user.
     */
    public void resourcesLoadingFailed() {
        connectionError();
    }

    /**
     * Hides the spinner and leaves the list as it was, empty on a first load.
     */
    public void connectionError() {
        progress.setVisibility(View.GONE);
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }
}
