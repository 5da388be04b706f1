/*
 * Builds read-only rows for a list of items: section headers, blank rows, field rows with three
 * labels, and action rows. getView inflates a fresh view for each known kind, and getItemId
 * reports a field or action row's own tag instead of its position, so a click handler receives
 * that tag as the row id.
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

public class ListAdapterFields extends ArrayAdapter<Item> {

	private ArrayList<Item> items;
	private LayoutInflater vi;
	
	public ListAdapterFields(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// convertView is returned unchanged only for a null item or one matching none of the four
		// kinds.
		View view = convertView;
		Item i = items.get(position);
		if(i != null){
			if(i.isSection()){
				ListSection s = (ListSection)i;
				view = vi.inflate(R.layout.list_section, null);
				TextView mainLabel = (TextView)view.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
			}
			if(i.isItemBlank()){
				view = vi.inflate(R.layout.list_item_blank, null);
			}
			if(i.isItemField()){
				ListItemField s = (ListItemField)i;
				view = vi.inflate(R.layout.list_item_field, null);
				TextView mainLabel = (TextView)view.findViewById(R.id.main_label);
				TextView second = (TextView)view.findViewById(R.id.second_label);
				TextView third = (TextView)view.findViewById(R.id.third_label);
				mainLabel.setText(s.getTitle());
				second.setText(s.getSecondText());
				third.setText(s.getThirdText());
			}
			if(i.isItemAction()){
				ListItemAction s = (ListItemAction)i;
				view = vi.inflate(R.layout.list_item_action, null);
				TextView mainLabel = (TextView)view.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
			}
		}
		return view;
	}
	
	@Override
	public long getItemId(int position){
		long id = position;
		// Positions past the list end fall back to the position itself as the id.
		if(position < items.size()){
			Item i = items.get(position);
			if(i.isItemField()){
				ListItemField l = (ListItemField)i;
				// Example: a field item tagged 7 at position 2 reports id 7.
				id = l.getTag();
			}
			if(i.isItemAction()){
				ListItemAction la = (ListItemAction)i;
				id = la.getTag();
			}
		}
		return id;
	}
}
