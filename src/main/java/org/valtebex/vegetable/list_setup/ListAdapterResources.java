package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;

/**
 * Adapter for the resources list. Only blank and resource rows are drawn, one view per item.
 */
public class ListAdapterResources extends ArrayAdapter<Item>{

	private ArrayList<Item> items;
	private LayoutInflater vi;

	public ListAdapterResources(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Item i = items.get(position);

		if (i != null) {
			if (i.isItemBlank()) {
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			if (i.isItemResource()) {
				ListItemResources s = (ListItemResources) i;
				v = vi.inflate(R.layout.list_item_action, null);
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
			}
		}

		return v;
	}

}
