/*
 * Turns a list of Item objects into rows for a station-selection list, picking a layout from each
 * item's kind flag. getView reads the item at the position and inflates a new view for a section,
 * blank, text option or search-station item, then fills its labels. A null item, or one of any
 * other kind, gets convertView back unchanged. getItemId gives a text option its own tag as id and
 * every other row its position.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;

public class ListAdapterSelectStation extends ArrayAdapter<Item> {

	private Context mContext;
	private ArrayList<Item> items;
	/**
	 * Fetched once from the context's system service and reused for every row.
	 */
	private LayoutInflater vi;

	public ListAdapterSelectStation(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
        mContext = context;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// These are separate ifs, not else-ifs, so each item must report exactly one kind; if two
		// flags were true, the later branch's view would replace the earlier one.
		final Item i = items.get(position);
		if (i != null) {

			if(i.isSection()){
                ListSection s = (ListSection)i;
				v = vi.inflate(R.layout.list_section, null);

                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
                linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_50));

                TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
                mainLabel.setText(s.getTitle());
			}
			
			if(i.isItemBlank()){
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			if(i.isItemText()){
                ListItemText s = (ListItemText)i;
				v = vi.inflate(R.layout.list_item_text_option, null);

                TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
                // Keeps the layout's font family but forces the normal style.
                mainLabel.setTypeface(mainLabel.getTypeface(), Typeface.NORMAL);
                mainLabel.setText(s.getTitle());
			}
			
            if(i.isItemSearchStation()){
                ListItemSearchStation s = (ListItemSearchStation)i;
                v = vi.inflate(R.layout.list_item_search_station, null);

                // Get the text TextViews from the item layout
                TextView mainLabel =(TextView) v.findViewById(R.id.main_label);
                TextView secondaryLabel =(TextView) v.findViewById(R.id.secondary_label);

                //Set the text in the TextViews
                secondaryLabel.setVisibility(View.GONE);
                mainLabel.setText(s.getTitle());
                if(s.getSubtitle()!=null){
                    secondaryLabel.setText(s.getSubtitle());
                    secondaryLabel.setVisibility(View.VISIBLE);
                }

            }
		}
		return v;
	}
	
	@Override
	public long getItemId(int position){
		long itemID = position;
		
		// Example: for [section, text option with tag 7, search station], the ids are 0, 7 and 2,
		// and position 5 gives 5.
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
