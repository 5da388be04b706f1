/*
 * Builds the rows of a contact list: a blank spacer row, or a contact row whose five labels are
 * filled from the item's five texts. Each call inflates a new view; a null row or one of neither
 * type returns the recycled convertView unchanged.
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

public class ListAdapterContact extends ArrayAdapter<Item>{

	private ArrayList<Item> items;
	private LayoutInflater vi;

	public ListAdapterContact(Context context, ArrayList<Item> items) {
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


			// The row is cast to ListItemContact only after isItemContact() says so; the layout
			// must provide all five label ids, since findViewById returns null for a missing one
			// and the setText call on it would throw.
			if (i.isItemContact()) {
				ListItemContact s = (ListItemContact) i;
				v = vi.inflate(R.layout.list_item_contact, null);
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				TextView secondLabel = (TextView) v.findViewById(R.id.second_label);
				TextView thirdLabel = (TextView) v.findViewById(R.id.third_label);
				TextView fourthLabel = (TextView) v.findViewById(R.id.fourth_label);
				TextView fifthLabel = (TextView) v.findViewById(R.id.fifth_label);
				mainLabel.setText(s.getTitle());
				secondLabel.setText(s.getSecondText());
				thirdLabel.setText(s.getThirdText());
				fourthLabel.setText(s.getFourthText());
				fifthLabel.setText(s.getFifthText());
			}
		}

		return v;
	}

}
