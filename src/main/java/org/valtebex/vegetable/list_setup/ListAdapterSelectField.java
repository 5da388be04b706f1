/*
 * Produces rows for picking a field: section titles, spacers, field rows with three labels and
 * action rows. Like the other adapters here, getView inflates a fresh layout per call from the
 * item's type flag and returns convertView unchanged when no flag matches.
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

public class ListAdapterSelectField extends ArrayAdapter<Item> {

	private ArrayList<Item> items;

	private LayoutInflater vi;

	public ListAdapterSelectField(Context context, ArrayList<Item> items) {
        super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Position must be within the list size, or ArrayList.get throws
		// IndexOutOfBoundsException.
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
			if(i.isItemField()){
				// Title, second and third text go into main_label, second_label and third_label in
				// that order, with no formatting.
				ListItemField s = (ListItemField)i;
				v = vi.inflate(R.layout.list_item_field, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				final TextView secondLabel = (TextView)v.findViewById(R.id.second_label);
				final TextView thirdLabel = (TextView)v.findViewById(R.id.third_label);
				
				mainLabel.setText(s.getTitle());
				secondLabel.setText(s.getSecondText());
				thirdLabel.setText(s.getThirdText());
			}
			if(i.isItemAction()){
				// Action rows keep the layout's own text style, unlike the login adapter.
				ListItemAction s = (ListItemAction)i;
				v = vi.inflate(R.layout.list_item_action, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				mainLabel.setText(s.getTitle());
			}
		}
		return v;
	}

}
