/*
 * Shows a fixed list of contacts built from string resources, with each one preceded by a blank
 * spacer row. Tapping a contact row opens an e-mail addressed to that contact through an
 * ACTION_VIEW mailto intent. The click handler looks up rows in items, the same list the adapter
 * shows, so both must stay in step. A static instance is set in onCreate and cleared in onDestroy.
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

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterContact;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemContact;
import org.valtebex.vegetable.model.Contact;
import org.valtebex.vegetable.util.AppDelegate;

public class ContactViewController extends ActionBarActivity{
    private static final String TAG = ContactViewController.class.getSimpleName();

    Context mContext;

    AppDelegate appDelegate = AppDelegate.getInstance();

    ListView listView;
    ListAdapterContact adapter;

    ArrayList<Item> items = new ArrayList<Item>();

    /**
     * Null before onCreate and after onDestroy.
     */
    private static ContactViewController activityInstance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_contact);

        mContext = this;

        // Kept so other code can reach this screen through getActivityInstance. onDestroy clears
        // it.
        activityInstance = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow()
                    .setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Set up your ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        //Set actionBar title
        setTitle(mContext.getString(R.string.action_contact));
        listView = (ListView) findViewById(R.id.listview);
        // Tapping a contact opens an e-mail to it
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapt, View view, int position, long id) {
                // The position indexes items directly, which is valid because the adapter was
                // built over this same list.
                Item i = items.get(position);
                if (i.isItemContact()){
                    ListItemContact item = (ListItemContact) adapter.getItem(position);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The fifth text is the e-mail passed fifth to ListItemContact. The subject is
                    // percent-encoded and the body is left empty.
                    Uri data = Uri.parse("mailto:"+item.getFifthText()+"?subject=Smartirrigation%20Vegetable&body=");
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the action bar shows only the up button.
        return true;
    }

    // for define action for menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Close this activity and return to the main parent activity
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setupList(){
        // Each contact is filled from string resources, so the shown text follows the device's
        // language.
        Contact contact1 = new Contact();
        contact1.setContactId(1);
        contact1.setName(mContext.getResources().getString(R.string.name_one));
        contact1.setUniversity(mContext.getResources().getString(R.string.university_florida));
        contact1.setDepartament(mContext.getResources().getString(R.string.ABED));
        contact1.setPosition(mContext.getResources().getString(R.string.professor));
        contact1.setEmail(mContext.getResources().getString(R.string.contact_email_one));

        Contact contact2 = new Contact();
        contact2.setContactId(1);
        contact2.setName(mContext.getResources().getString(R.string.name_two));
        contact2.setUniversity(mContext.getResources().getString(R.string.university_florida));
        contact2.setDepartament(mContext.getResources().getString(R.string.SFREC));
        contact2.setPosition(mContext.getResources().getString(R.string.professor));
        contact2.setEmail(mContext.getResources().getString(R.string.contact_email_two));

        Contact contact4 = new Contact();
        contact4.setContactId(1);
        contact4.setName(mContext.getString(R.string.george_vellidis));
        contact4.setUniversity(mContext.getString(R.string.uga));
        contact4.setDepartament(mContext.getString(R.string.crop_soil_sciences_department));
        contact4.setPosition(mContext.getString(R.string.professor));
        contact4.setEmail(mContext.getString(R.string.george_vellidis_email));

        ArrayList<Contact> arrayContact = new ArrayList<Contact>();
        arrayContact.add(contact1);
        arrayContact.add(contact2);
        arrayContact.add(contact4);

        items.clear();
        // Each contact adds a spacer and then its row, so contact i sits at position 2i + 1; for
        // example, the third contact (i = 2) is at position 5. Only those odd positions react to
        // taps.
        for (int i = 0; i < arrayContact.size(); i++){

            Contact c = arrayContact.get(i);
            items.add(new ListItemBlank());
            items.add(new ListItemContact(c.getName(), c.getPosition(), c.getUniversity(), c.getDepartament(), c.getEmail(), i));
        }

        // The adapter wraps the same items list that the click handler reads.
        adapter = new ListAdapterContact(mContext, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen is no longer held.
        setActivityInstance(null);
    }

    /**
     * Returns the open screen, or null once it has been destroyed.
     */
    public static ContactViewController getActivityInstance(){
        return activityInstance;
    }

    public static void setActivityInstance(ContactViewController activityInstance) {
        ContactViewController.activityInstance = activityInstance;
    }
}
