package org.valtebex.vegetable.view_controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterAbout;
import org.valtebex.vegetable.list_setup.ListItemAction;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemSubtitleImage;
import org.valtebex.vegetable.list_setup.ListItemText;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;

public class AboutViewController extends ActionBarActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "AboutViewController";
	AppDelegate appDelegate = AppDelegate.getInstance();
	ListView listView;
	ListAdapterAbout adapter;
	View footerView;
	TextView footerLabel;
	TextView versionLabel;
	/**
	 * Rows handed to the adapter; their order fixes the list positions that the click switch
	 * matches.
	 */
	ArrayList<Item> items = new ArrayList<>();
	Context mContext;
    /**
     * Created in onCreate before setupList runs, because setupList needs it to format the footer
     * year.
     */
    DateMethods dateMethods;
    /**
     * Points to the most recently created screen. It is cleared on Up navigation and when the
     * screen is destroyed.
     */
    private static AboutViewController activityInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_about);
		mContext = this;
		// Recorded for getActivityInstance; a newer instance of this screen overwrites it.
		activityInstance = this;
			
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The light status bar flag exists only from API 23; it switches the status icons to dark
		// so they stay visible on the white bar color set next.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
		}
        
		// getSupportActionBar returns null when the theme provides no action bar, and the calls
		// below would then throw.
		ActionBar actionBar = getSupportActionBar();
		// Shows the Up arrow without the app icon; a tap on it arrives in onOptionsItemSelected as
		// android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        
        dateMethods = new DateMethods(mContext);
        
	    setTitle(mContext.getString(R.string.action_about));
	    
		listView = (ListView) findViewById(R.id.listview);

		// positions include the header view at position 0
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// The header is position 0, so items[i] sits at position i + 1. For example,
				// ValteBex at items[3] is position 4, and Contact at items[19] is position 20.
				// The footer is 21.
				switch (position){
					// Each website case loads a URL string from resources and hands it to whatever
					// app handles ACTION_VIEW; if no app can handle it, startActivity throws
					// ActivityNotFoundException.
					case 2: // SmartIrrigation Apps website
						String brandUrl = mContext.getResources().getString(R.string.smartirrigation_apps_url);
						Intent brandIntent = new Intent(Intent.ACTION_VIEW);
						brandIntent.setData(Uri.parse(brandUrl));
						startActivity(brandIntent);
						break;
					case 4: // ValteBex
						String valteBexUrl = mContext.getResources().getString(R.string.valtebex_url);
						Intent valteBexIntent = new Intent(Intent.ACTION_VIEW);
						valteBexIntent.setData(Uri.parse(valteBexUrl));
						startActivity(valteBexIntent);
						break;
					case 5: // UF
						String ifasUrl = mContext.getResources().getString(R.string.ifas_url);
						Intent ifasIntent = new Intent(Intent.ACTION_VIEW);
						ifasIntent.setData(Uri.parse(ifasUrl));
						startActivity(ifasIntent);
						break;
					case 6: // UGA
						String ungeorgiaUrl = mContext.getResources().getString(R.string.ungeorgia_url);
						Intent ungeorgiaIntent = new Intent(Intent.ACTION_VIEW);
						ungeorgiaIntent.setData(Uri.parse(ungeorgiaUrl));
						startActivity(ungeorgiaIntent);
						break;
					case 7: // USDA
						String usdaUrl = mContext.getResources().getString(R.string.usda_url);
						Intent usdaIntent = new Intent(Intent.ACTION_VIEW);
						usdaIntent.setData(Uri.parse(usdaUrl));
						startActivity(usdaIntent);
						break;
					case 8: // NIFA
						String nifaUrl = mContext.getResources().getString(R.string.nifa_url);
						Intent nifaIntent = new Intent(Intent.ACTION_VIEW);
						nifaIntent.setData(Uri.parse(nifaUrl));
						startActivity(nifaIntent);
						break;
					// Position 10 is items[9], the nws row.
					case 10: 
						String nwsUrl = mContext.getResources().getString(R.string.nws_url);
						Intent nwsIntent = new Intent(Intent.ACTION_VIEW);
						nwsIntent.setData(Uri.parse(nwsUrl));
						startActivity(nwsIntent);
						break;
					case 11: 
						// FAWN
						String fawnUrl = mContext.getResources().getString(R.string.fawn_url);
						Intent fawnIntent = new Intent(Intent.ACTION_VIEW);
						fawnIntent.setData(Uri.parse(fawnUrl));
						startActivity(fawnIntent);
						break;
					case 12: 
						// AEMN
						String aemnUrl = mContext.getResources().getString(R.string.aemn_url);
						Intent aemnIntent = new Intent(Intent.ACTION_VIEW);
						aemnIntent.setData(Uri.parse(aemnUrl));
						startActivity(aemnIntent);
						break;
					case 14: // AUSTN
						String austnUrl = mContext.getResources().getString(R.string.austn_url);
						Intent austnIntent = new Intent(Intent.ACTION_VIEW);
						austnIntent.setData(Uri.parse(austnUrl));
						startActivity(austnIntent);
						break;
					case 16: // Development Resources
						// The in-app screens are started by explicit class rather than through a
						// URL.
						Intent resourcesIntent = new Intent(mContext, ResourcesViewController.class);
						mContext.startActivity(resourcesIntent);
						break;
					case 18: // Terms of Use
						Intent termsIntent = new Intent(mContext, TermsViewController.class);
						mContext.startActivity(termsIntent);
						break;
					case 20: // Contacts
						Intent contactIntent = new Intent(mContext, ContactViewController.class);
						mContext.startActivity(contactIntent);
						break;
					// Reached by the header at 0, the blank rows at 1, 15, 17 and 19, the section
					// headings at 3, 9 and 13, and the footer at 21; none of these does anything.
					default:
						break;
					}
				}
			});
		
			// The footer views are inflated and styled before setupList, which writes their text
			// and attaches the footer. Inflating with a null root means the layout params of the
			// layout's root are not applied.
			footerView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_text_bottom, null, false);
			footerView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
			
			footerLabel = (TextView) footerView.findViewById(R.id.main_label);
			footerLabel.setTextSize(14);
			footerLabel.setTextColor(Color.GRAY);
			footerLabel.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
			footerLabel.setTypeface(null, Typeface.NORMAL);
			
			versionLabel = (TextView) footerView.findViewById(R.id.second_label);
			versionLabel.setTextSize(14);
			versionLabel.setTextColor(Color.GRAY);
			versionLabel.setBackgroundColor(mContext.getResources().getColor(R.color.grey_50));
			versionLabel.setTypeface(null, Typeface.NORMAL);
				
			setupList();
		}
	
	/**
	 * Returning true with nothing inflated gives an empty options menu; the Up arrow is handled
	 * separately in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override 
  	public boolean onOptionsItemSelected(MenuItem item) {
  		boolean val = false;
		switch (item.getItemId()) {
 		   case android.R.id.home:
 			   finish();
 			   // Clears the static reference right away rather than waiting for onDestroy, which
 			   // clears it again.
 			   setActivityInstance(null);
 			   val = true;
 			   break;
 		   default:
 			   val = super.onOptionsItemSelected(item);
  		}
 		return val;
  	}
	
    /**
     * Meant to run once per list view: items are cleared, but the header and footer are added
     * again on every call, and a second call would shift every position the click switch depends
     * on.
     */
    public void setupList() {
    	items.clear();
    	   	
    	// The header is not part of items; Html.fromHtml turns the markup in the description
    	// string into styled text.
    	View headerView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_description, null, false);
    	TextView mainLabel = (TextView) headerView.findViewById(R.id.main_label);
    	mainLabel.setText(Html.fromHtml(getResources().getString(R.string.about_description)));
        mainLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    	listView.addHeaderView(headerView);
    	
    	items.add(new ListItemBlank());
    	// The trailing numbers passed to the row constructors are not what the click switch reads,
    	// since it matches list positions. From the weather section on they also differ from the
    	// item index: the nws row is given 8 but sits at items[9], which is position 10.
    	items.add(new ListItemAction(getResources().getString(R.string.smartirrigation_apps_website), 1));
    	    	    	
    	items.add(new ListSection(getResources().getString(R.string.realization)));
    	    	
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.valtebex), getResources().getString(R.string.valtebex_website), R.drawable.valtebex_logo, 3));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.uf), getResources().getString(R.string.uf_website), R.drawable.uf_logo, 4));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.uga), getResources().getString(R.string.uga_website), R.drawable.uga_logo, 5));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.usda), getResources().getString(R.string.usda_website), R.drawable.usda_logo, 6));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.nifa), getResources().getString(R.string.nifa_website), R.drawable.nifa_logo, 7));
    
    	items.add(new ListSection(getResources().getString(R.string.weather_data_sources)));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.nws), getResources().getString(R.string.nws_website), R.drawable.nws_logo, 8));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.fawn), getResources().getString(R.string.fawn_website), R.drawable.fawn_logo, 9));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.aemn), getResources().getString(R.string.aemn_website), R.drawable.aemn_logo, 10));

    	items.add(new ListSection(getResources().getString(R.string.development)));
    	items.add(new ListItemSubtitleImage(getResources().getString(R.string.austn), getResources().getString(R.string.austn_website), R.drawable.ic_austn_logo, 12));
    	
    	items.add(new ListItemBlank());
    	items.add(new ListItemText(getResources().getString(R.string.development_resources), 14));
    	  	
    	items.add(new ListItemBlank());
    	items.add(new ListItemText(getResources().getString(R.string.terms_of_use), 16));
    	
    	items.add(new ListItemBlank());
    	items.add(new ListItemText(getResources().getString(R.string.contact), 18));
    
		footerLabel.setVisibility(View.VISIBLE);
		footerLabel.setText(mContext.getString(R.string.smartirrigation_copyright) + " " + dateMethods.dateToString(new Date(), appDelegate.getDateFormatYear()));
		
		versionLabel.setVisibility(View.VISIBLE);
		// The version text is a fixed literal and is not read from the package info.
		versionLabel.setText("v1.1.3");
			
		// add footer before the adapter is set
		listView.addFooterView(footerView);
		
    	// ListView counts the header and footer added above in its positions, although items holds
    	// only the rows between them.
    	adapter = new ListAdapterAbout(mContext, items);
		listView.setAdapter(adapter);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen is no longer held.
		setActivityInstance(null);
	}

    /**
     * Returns the latest created instance, or null after Up or destroy. If a second screen opens
     * and the first is then destroyed, the first one's onDestroy clears the field while the second
     * is still open.
     */
    public static AboutViewController getActivityInstance() {
		return activityInstance;
	}

	public static void setActivityInstance(AboutViewController activityInstance) {
		AboutViewController.activityInstance = activityInstance;
	}

}
