/*
 * Builds the rows of an information list from Item objects, choosing a layout by the row's type
 * and filling its labels and image from the row. Each call inflates a new view rather than reusing
 * the recycled one.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;

public class ListAdapterAbout extends ArrayAdapter<Item>{

	private ArrayList<Item> items;
	private LayoutInflater vi;

	public ListAdapterAbout(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is the fallback result: a null row, or one whose type matches none of the
		// checks below, is returned as that recycled view unchanged.
		View v = convertView;
		final Item i = items.get(position);

		if (i != null) {
			// The checks are separate ifs rather than else-ifs, so a row answering true to several
			// would end with the layout of the last one.
			if (i.isSection()) {
				ListSection s = (ListSection) i;
				v = vi.inflate(R.layout.list_section, null);
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
			}
			if (i.isItemBlank()) {
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			if (i.isItemDescription()) {
				ListItemDescription s = (ListItemDescription) i;
				v = vi.inflate(R.layout.list_item_description_center, null);
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());

			}
			if (i.isItemText()) {
				ListItemText s = (ListItemText) i;
				v = vi.inflate(R.layout.list_item_text_about, null);
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());

			}
			if (i.isItemSubtitleImage()) {
				ListItemSubtitleImage s = (ListItemSubtitleImage) i;
				v = vi.inflate(R.layout.list_item_subtitle_image, null);
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				TextView secondLabel = (TextView) v.findViewById(R.id.second_label);
				ImageView image = (ImageView) v.findViewById(R.id.image);
				mainLabel.setText(s.getTitle());
				secondLabel.setText(s.getSecondText());
				image.setImageResource(s.getImage());
			}

			if (i.isItemAction()) {
				ListItemAction s = (ListItemAction) i;
				v = vi.inflate(R.layout.list_item_action, null);
				final TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				// The size is set here in scaled pixels, overriding whatever the layout gives.
				mainLabel.setTextSize(16);
				mainLabel.setText(s.getTitle());
			}
		}
		return v;
	}
}
