/*
 * Builds rows for a forecast station-selection list from Item objects, picking a layout by each
 * item's kind flag, with a disclosure indicator on some rows. The indicator is hidden on text
 * options. On search-station rows it shows only when the row's station id equals that of the
 * station forecast held by the shared AppDelegate instance. So after that forecast changes, the
 * next redraw moves the mark to the new station. getItemId returns a text option's tag and the
 * position for any other row.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.util.AppDelegate;

public class ListAdapterSelectStationForecast extends ArrayAdapter<Item> {

	private Context mContext;
	private ArrayList<Item> items;
	private LayoutInflater vi;
    /**
     * Singleton fetched once in the constructor; getView reads its current station forecast on
     * every call, so the indicator reflects the value at draw time.
     */
    private AppDelegate appDelegate;

	public ListAdapterSelectStationForecast(Context context, ArrayList<Item> items) {
		super(context, 0, items);
        appDelegate = AppDelegate.getInstance();
        mContext = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		final Item i = items.get(position);
		if (i != null) {
			if(i.isSection()){
                ListSection s = (ListSection)i;
				v = vi.inflate(R.layout.list_section, null);

                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
				TextView mainLabel =(TextView) v.findViewById(R.id.main_label);

                // The background is set only on API 16 (JELLY_BEAN) and later, where
                // View.setBackground exists; on older devices the section keeps the layout's own
                // background.
                if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.JELLY_BEAN){
                    linearLayout.setBackground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.grey_50)));
                }
                mainLabel.setText(s.getTitle());
			}
			
			if(i.isItemBlank()){
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			if(i.isItemText()){
                ListItemText s = (ListItemText)i;
				v = vi.inflate(R.layout.list_item_text_option, null);

				TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
                ImageView disclosureIndicator = (ImageView)v.findViewById(R.id.disclosure_indicator);
				mainLabel.setTypeface(mainLabel.getTypeface(), Typeface.NORMAL);
                mainLabel.setText(s.getTitle());
                // Text options never show the indicator in this list.
                disclosureIndicator.setVisibility(View.GONE);
			}
			
            if(i.isItemSearchStation()){
                ListItemSearchStation s = (ListItemSearchStation)i;
                v = vi.inflate(R.layout.list_item_search_station_forecast, null);
                
                // Get the text TextViews from the item layout
                TextView mainLabel =(TextView) v.findViewById(R.id.main_label);
                TextView secondaryLabel =(TextView) v.findViewById(R.id.secondary_label);
                ImageView disclosureIndicator =(ImageView) v.findViewById(R.id.disclosure_indicator);

                //Set the text in the TextViews
                secondaryLabel.setVisibility(View.GONE);
                // Hidden by default and shown below only on a station match; each row is inflated
                // fresh, so no visibility carries over from a reused view.
                disclosureIndicator.setVisibility(View.GONE);
                mainLabel.setText(s.getTitle());
                if(s.getSubtitle()!=null){
                    secondaryLabel.setText(s.getSubtitle());
                    secondaryLabel.setVisibility(View.VISIBLE);
                }

                // Example: if the forecast's station id is "X" and this item's station id is also
                // "X", the indicator is shown; with no forecast set, every row stays without it.
                if(appDelegate.getStationForecast()!=null){
                    if (appDelegate.getStationForecast().getStationId().equals(s.getStation().getStationId())){
                        disclosureIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
		}
		return v;
	}
	
	@Override
	public long getItemId(int position){
		long itemID = position;
		
		// A position at or beyond the list size falls back to the position itself instead of
		// reading the list.
		if(position < items.size()){
			final Item i = items.get(position);
			if(i.isItemText()){
				ListItemText l = (ListItemText)i;
                itemID = l.getTag();
			}
		}
		
		return(itemID);
	}

}
