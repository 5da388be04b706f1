/*
 * Builds rows for a management screen from section, blank, description and action items, inflating
 * one layout per type and writing the item's title into main_label. Each call inflates a new view;
 * convertView comes back unchanged only for a null item or one with no matching flag.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;

public class ListAdapterManage extends ArrayAdapter<Item> {

	private ArrayList<Item> items;

	private LayoutInflater vi;

	public ListAdapterManage(Context context, ArrayList<Item> items) {
        super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final Item i = items.get(position);
		if (i != null) {
			if(i.isSection()){
				ListSection s = (ListSection)i;
				v = vi.inflate(R.layout.list_section, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				mainLabel.setText(s.getTitle());
			}
			if (i.isItemBlank()){
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			// Description and action rows differ only by layout; both show just the title.
			if(i.isItemDescription()){
				ListItemDescription s = (ListItemDescription)i;
				v = vi.inflate(R.layout.list_item_description, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				mainLabel.setText(s.getTitle());
			}
			if(i.isItemAction()){
				ListItemAction s = (ListItemAction)i;
				v = vi.inflate(R.layout.list_item_action, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				mainLabel.setText(s.getTitle());
			}
		}
		// If several flags were true, the last matching branch decides the view returned.
		return v;
	}

}
