package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;

/**
 * Adapter for the register form. Like ListAdapterLogin, it keeps each typed value in a field and
 * writes it back into the EditText whenever the row is inflated again.
 */
public class ListAdapterRegister extends ArrayAdapter<Item> {

	private ArrayList<Item> items;
	
	private String name = "";
	private String lastname = "";
	private String email = "";
	private String password = "";
	private String retypePassword = "";

	private LayoutInflater vi;

	public ListAdapterRegister(Context context, ArrayList<Item> items) {
        super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public String getName(){
		return name;
	}
	
	public String getLastname(){
		return lastname;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getPassword(){
		return password;
	}
	
	public String getRetypePassword(){
		return retypePassword;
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
			if(i.isItemInputText()){
				final ListItemInputText s = (ListItemInputText)i;
				v = vi.inflate(R.layout.list_item_input_text, null);
				
				final EditText textEdit = (EditText)v.findViewById(R.id.main_text);
				
				textEdit.setHint(s.getPlaceHolder());
	        	
	        	// Tags 0-4 are name, last name, email, password and retype password.
	        	switch (s.getTag()) {
			        case 0:
			        	textEdit.setInputType(InputType.TYPE_CLASS_TEXT +
			        			InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			        	textEdit.setText(name);
			        	break;
			        case 1:
			        	textEdit.setInputType(InputType.TYPE_CLASS_TEXT +
			        			InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			        	textEdit.setText(lastname);
			        	break;
			        case 2:
			        	textEdit.setInputType(InputType.TYPE_CLASS_TEXT +
			        			InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			        	textEdit.setText(email);
			        	break;
			        case 3:
			        case 4:
			        	textEdit.setInputType(InputType.TYPE_CLASS_TEXT +
			        			InputType.TYPE_TEXT_VARIATION_PASSWORD);
			        	// Must come after setInputType, which switches to a monospace typeface.
			        	textEdit.setTypeface(Typeface.DEFAULT);
			        	textEdit.setText(s.getTag() == 3 ? password : retypePassword);
			        	break;
	        	}
			
	        	textEdit.addTextChangedListener(new TextWatcher(){
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					
					@Override
					public void afterTextChanged(Editable e) {
						String text = textEdit.getText().toString();
						switch (s.getTag()) {
			        		case 0:
			        			name = text;
			        			break;
			        		case 1:
			        			lastname = text;
			        			break;
			        		case 2:
			        			email = text;
			        			break;
			        		case 3:
			        			password = text;
			        			break;
			        		case 4:
			        			retypePassword = text;
			        			break;
			        	}
					}
				});
			}
		}
		return v;
	}

}
