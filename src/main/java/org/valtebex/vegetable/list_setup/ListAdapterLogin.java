/*
 * Renders a login form as list rows and keeps the typed email and password in the adapter, not in
 * the row views. getView binds each input row to its value by tag, 0 for email and 1 for password,
 * and a TextWatcher writes every edit back, so a row rebuilt on scroll shows what was typed.
 * Callers can prefill through the setters and read results through the getters.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.graphics.Color;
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

public class ListAdapterLogin extends ArrayAdapter<Item> {

	private ArrayList<Item> items;
	
	/**
	 * Initialised to empty rather than null, so the getters return a non-null string before any
	 * edit.
	 */
	private String email = "";
	private String password = "";

	private LayoutInflater vi;

	public ListAdapterLogin(Context context, ArrayList<Item> items) {
        super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public String getEmail(){
		return email;
	}
	
	/**
	 * Takes effect for rows built after the call; a row already on screen keeps its text until
	 * getView runs again.
	 */
	public void setEmail(String email){
		this.email = email;
	}
	
	public String getPassword(){
		return password;
	}
	
	public void setPassword(String password){
		this.password = password;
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
			if(i.isItemInputText()){
				final ListItemInputText s = (ListItemInputText)i;
				v = vi.inflate(R.layout.list_item_input_text, null);
				
				final EditText textEdit = (EditText)v.findViewById(R.id.main_text);
				
				textEdit.setHint(s.getPlaceHolder());
	        	
	        	switch (s.getTag()) {
			        case 0:
			        	// The class and variation flags occupy separate bits, so adding them
			        	// equals or-ing them.
			        	textEdit.setInputType(InputType.TYPE_CLASS_TEXT +
			        			InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			        	// Text is restored before the watcher is attached, so this setText does
			        	// not write back into the fields.
			        	textEdit.setText(email);
			        	break;
			        case 1:
			        	textEdit.setInputType(InputType.TYPE_CLASS_TEXT +
			        			InputType.TYPE_TEXT_VARIATION_PASSWORD);
			        	// The password variation switches the EditText to a monospace face;
			        	// resetting to the default keeps it matching the email row.
			        	textEdit.setTypeface(Typeface.DEFAULT);
			        	textEdit.setText(password);
			        	break;
	        	}
			
	        	// A new watcher is attached to each freshly inflated EditText. Tags other than 0
	        	// and 1 get neither an input type nor a stored value, and their edits are not
	        	// kept.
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
						switch (s.getTag()) {
			        		case 0:
			        			email = textEdit.getText().toString();
			        			break;
			        		case 1:
			        			password = textEdit.getText().toString();
			        			break;
			        	}
						
					}
				});
			}
			if(i.isItemAction()){
				ListItemAction s = (ListItemAction)i;
				v = vi.inflate(R.layout.list_item_action, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				// Action rows here are drawn grey at 14 scaled pixels, unlike the other adapters,
				// which keep the layout's own style.
				mainLabel.setTextColor(Color.GRAY);
				mainLabel.setTextSize(14);
				mainLabel.setText(s.getTitle());
			}
		}
		return v;
	}

}
