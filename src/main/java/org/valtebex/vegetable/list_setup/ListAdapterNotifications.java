/*
 * Builds the notification settings list, choosing a layout from each Item's type flag: sections,
 * blanks, two-line subtitle rows and centred text rows. Unlike the other adapters it tints section
 * headers with a colour resource, which is why it keeps the context.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;

public class ListAdapterNotifications extends ArrayAdapter<Item> {

	private ArrayList<Item> items;
	private LayoutInflater vi;
    /**
     * Needed by ContextCompat.getColor when tinting section rows.
     */
    private Context mContext;

	public ListAdapterNotifications(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        mContext = context;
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

				// list_section must contain a LinearLayout with id linearLayout, or
				// setBackgroundColor throws NullPointerException.
				final LinearLayout sectionLayout = (LinearLayout)v.findViewById(R.id.linearLayout);
                final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
                // ContextCompat resolves the colour resource on all API levels, including those
                // before Context.getColor existed.
                sectionLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_50));
                mainLabel.setText(s.getTitle());
			}
			if (i.isItemBlank()){
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			if(i.isItemSubtitle()){
				ListItemSubtitle s = (ListItemSubtitle)i;
				v = vi.inflate(R.layout.list_item_subtitle, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				final TextView secondLabel = (TextView)v.findViewById(R.id.second_label);
				
				mainLabel.setText(s.getTitle());
				secondLabel.setText(s.getSecondText());
                // The row view itself is marked clickable, so that view takes the touch events for
                // its row.
                v.setClickable(true);
			}
			if(i.isItemText()){
				ListItemText s = (ListItemText)i;
				v = vi.inflate(R.layout.list_item_text_center, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				mainLabel.setText(s.getTitle());
                // Centred text rows are made clickable the same way as subtitle rows.
                v.setClickable(true);
			}
		}
		return v;
	}

}
