/*
 * Draws a form as list rows, one per Item, choosing a section header, blank row, text box, spinner
 * or action row from the item's kind checks in getView. Each text box carries a tag from 0 to 5
 * that picks its input filters, the adapter field it fills and its range check. The watchers on
 * the boxes write the typed text into the shared string fields and set the matching isWrong flag
 * and a red or black text color. Callers read those fields and flags through the getters, and a
 * redrawn row is refilled from the fields, so the adapter, not the Item, holds the entered values.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.view_controller.DetailViewController;

public class ListAdapterDetail extends ArrayAdapter<Item> {

	/**
	 * The same list handed to the superclass; getView looks rows up in it by position.
	 */
	private ArrayList<Item> items;
	private LayoutInflater vi;
	/**
	 * One digits-only filter shared by every numeric box; each box pairs it with its own length
	 * limit.
	 */
	private InputFilter filter;

	public ListAdapterDetail(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filter = new InputFilter() {   
			@Override
			public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend) {    
				for (int i = start; i < end; i++) {
		            // The inserted text is checked one character at a time. One character that is
		            // not a digit rejects the whole insertion: returning "" drops it, so pasting
		            // "12-3" inserts nothing. The date box also takes '/' through a filter of its own.
		            if (!Pattern.compile("[1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {

		                return "";
		            }
		        }

		        // Returning null keeps the inserted text as typed.
		        return null;      
			}    
		};
	}
	
	/**
	 * Text of each box, indexed by tag: 0 btrow, 1 pdate, 2 rate, 3 efficiency, 4 maxDuration, 5
	 * minPressurize. Crop holds the spinner's selected position as a decimal string. An empty
	 * string means nothing entered.
	 */
	private String btrow = "";
	private String pdate = "";
	private String rate = "";
	private String crop = "";
	private String efficiency = "";
	private String maxDuration = "";
	private String minPressurize = "";
	
	public String getBtrow() {
		return btrow;
	}

	public void setBtrow(String btrow) {
		this.btrow = btrow;
	}

	public String getPdate() {
		return pdate;
	}

	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getCrop() {
		return crop;
	}

	public void setCrop(String crop) {
		this.crop = crop;
	}

	public String getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(String efficiency) {
		this.efficiency = efficiency;
	}

	public String getMaxDuration() {
		return maxDuration;
	}

	public void setMaxDuration(String maxDuration) {
		this.maxDuration = maxDuration;
	}

	public String getMinPressurize() {
		return minPressurize;
	}

	public void setMinPressurize(String minPressurize) {
		this.minPressurize = minPressurize;
	}
	
	/**
	 * True while the box with the same tag number holds a value outside its range. isWrong1 covers
	 * the date box and is set in onTextChanged, not afterTextChanged.
	 */
	private boolean isWrong0;
	private boolean isWrong1;
	private boolean isWrong2;
	private boolean isWrong3;
	private boolean isWrong4;
	private boolean isWrong5;
	
	public boolean isWrong0() {
		return isWrong0;
	}

	public void setWrong0(boolean isWrong0) {
		this.isWrong0 = isWrong0;
	}

	public boolean isWrong1() {
		return isWrong1;
	}

	public void setWrong1(boolean isWrong1) {
		this.isWrong1 = isWrong1;
	}

	public boolean isWrong2() {
		return isWrong2;
	}

	public void setWrong2(boolean isWrong2) {
		this.isWrong2 = isWrong2;
	}

	public boolean isWrong3() {
		return isWrong3;
	}

	public void setWrong3(boolean isWrong3) {
		this.isWrong3 = isWrong3;
	}

	public boolean isWrong4() {
		return isWrong4;
	}

	public void setWrong4(boolean isWrong4) {
		this.isWrong4 = isWrong4;
	}

	public boolean isWrong5() {
		return isWrong5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returned unchanged when the item is null or matches none of the row kinds. Otherwise a
		// fresh view is inflated for the row.
		View v = convertView;
		
		Item i = items.get(position);
		if (i != null) {
			// ListSection
			if(i.isSection()){
				ListSection s = (ListSection) i;

				v = vi.inflate(R.layout.list_section, null);
				
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);

				mainLabel.setText(s.getTitle());
			}
			
			// ListItemBlank
			if(i.isItemBlank()){
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			
			// ListItemInput
			if(i.isItemInput()){
				final ListItemInput s = (ListItemInput) i;

				v = vi.inflate(R.layout.list_item_input, null);
				
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				final EditText textEdit = (EditText) v.findViewById(R.id.main_text);
				mainLabel.setText(s.getTitle());
				if (s.getText() != null) {
					textEdit.setText(s.getText());
				}

				textEdit.setHint(s.getPlaceHolder());
				// The tag lets the shared watcher code below tell which field a box edits.
				textEdit.setTag(s.getTag());
				
				// Any text from the item is replaced by the stored field for tags 0 to 5, so a row
				// scrolled out and back shows what the user typed.
				switch(s.getTag()){
				case 0:
					// Two digits at most, so btrow can hold 0 to 99 before the range check.
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(btrow);
					break;
				case 1:
					// Digits and '/' only, five characters at most, enough for "MM/DD".
					textEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789/"), new InputFilter.LengthFilter(5)});
					textEdit.setText(pdate);
					break;
				case 2:
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(rate);
					break;
				case 3:
					// Three digits, so efficiency can reach 100.
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(3)});
					textEdit.setText(efficiency);
					break;
				case 4:
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(maxDuration);
					break;
				case 5:
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(minPressurize);
					break;
				}
				
				// Added after setText, so filling the box from the stored field does not run these
				// callbacks.
				textEdit.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Date field (MM/DD): insert the separator and validate month and day
						if(Integer.parseInt(textEdit.getTag().toString()) == 1){
							// Two characters with no slash form the month, which is checked
							// against 1-12. When typing forward (before == 0), a '/' is appended, so
							// "05" becomes "05/". The append fires this callback again.
							if(s.length() == 2){
								if(!textEdit.getText().toString().substring(0, 2).contains("/")){
									String mes = textEdit.getText().toString().substring(0, 2);
									if(Integer.parseInt(mes) > 12 || Integer.parseInt(mes) < 1){
										textEdit.setTextColor(Color.RED);
										isWrong1 = true;
									}else{
										textEdit.setTextColor(Color.BLACK);
										isWrong1 = false;
									}
									if(before == 0){
										textEdit.append("/");
									}
								}
							}
							// When a third character is typed that is not '/', a '/' is appended
							// after it.
							if(s.length() == 3){
								if(before == 0){
									if(!s.toString().substring(s.toString().length()-1, s.toString().length()).equals("/")){
										textEdit.append("/");
									}
								}
							}
							// The day is checked only for the full form with a two-digit month:
							// '/' at index 2 and none after it. For "5/12" the first two
							// characters contain '/', so this check is skipped.
							if(textEdit.getText().length() > 3){
								if(!textEdit.getText().toString().substring(0, 2).contains("/")
										&& !textEdit.getText().toString().substring(3, textEdit.length()).contains("/")){
									String mes = textEdit.getText().toString().substring(0, 2);
									String dia = textEdit.getText().toString().substring(3, textEdit.length());
									int max = 31;
									// A month outside 1 to 12 matches no case and keeps max at 31.
									// The month test further down still flags it. Example: "13/05"
									// turns red.
									switch(Integer.parseInt(mes)){
									case 1:
										max = 31;
										break;
									case 2:
										// February's limit follows the current calendar year. If
										// DateMethods.isLeapYear returns true, "02/29" passes;
										// otherwise it is red.
										final int year = Calendar.getInstance().get(Calendar.YEAR);
										boolean isLeapYear = DateMethods.isLeapYear(year);
										if(isLeapYear){
											max = 29;
										}else{
											max = 28;
										}
										break;
									case 3:
										max = 31;
										break;
									case 4:
										max = 30;
										break;
									case 5:
										max = 31;
										break;
									case 6:
										max = 30;
										break;
									case 7:
										max = 31;
										break;
									case 8:
										max = 31;
										break;
									case 9:
										max = 30;
										break;
									case 10:
										max = 31;
										break;
									case 11:
										max = 30;
										break;
									case 12:
										max = 31;
										break;
									}
									// Example: "04/31" gives max 30, so 31 > 30 and the box turns
									// red with isWrong1 true.
									if(Integer.parseInt(dia) > max || Integer.parseInt(dia) < 1){
										textEdit.setTextColor(Color.RED);
										isWrong1 = true;
									}else{
										if(Integer.parseInt(mes) > 12 || Integer.parseInt(mes) < 1){
											textEdit.setTextColor(Color.RED);
											isWrong1 = true;
										}else{
											textEdit.setTextColor(Color.BLACK);
											isWrong1 = false;
										}
									}
								}
							}
							// Any text longer than two characters must contain exactly one '/'.
							// For "1//" the count is 2, so the box is flagged even if earlier
							// checks passed.
							if(textEdit.getText().length() > 2){
								char toCheck = '/';
								int countt = 0;
								String date = textEdit.getText().toString();
								for (char c : date.toCharArray()) {
								    if (c == toCheck) {
								        countt++;
								    }
								}
								if(countt != 1){
									textEdit.setTextColor(Color.RED);
									isWrong1 = true;
								}
							}
							// An emptied date box carries no error.
							if(textEdit.getText().length() == 0){
								textEdit.setTextColor(Color.BLACK);
								isWrong1 = false;
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						if(Integer.parseInt(textEdit.getTag().toString()) == 2){
							if(textEdit.getText().toString().length() == 2){
								if(after == 1){
									textEdit.setText(textEdit.getText().toString() + "/");
									textEdit.setSelection(textEdit.getText().toString().length());
								}
							}
						}
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Store the value and flag it when out of range
						if(textEdit.getText().length() != 0){
							// Integer.parseInt only sees the box's text here, and the digits
							// filter keeps tags 0 and 2 to 5 numeric.
							switch(Integer.parseInt(textEdit.getTag().toString())){
							case 0:
								btrow = textEdit.getText().toString();
								// btrow is valid from 1 to 10. Example: "12" turns red and sets
								// isWrong0; "7" turns black.
								if(Integer.parseInt(textEdit.getText().toString()) < 1 
										|| Integer.parseInt(textEdit.getText().toString()) > 10){
									textEdit.setTextColor(Color.RED);
									isWrong0 = true;
								}else{
									textEdit.setTextColor(Color.BLACK);
									isWrong0 = false;
								}
								break;
							case 1:
								// pdate
								pdate = textEdit.getText().toString();
								textEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789/"), new InputFilter.LengthFilter(5)});
								break;
							case 2:
								rate = textEdit.getText().toString();
								// rate is valid from 1 to 45.
								if(Integer.parseInt(textEdit.getText().toString()) < 1 
										|| Integer.parseInt(textEdit.getText().toString()) > 45){
									textEdit.setTextColor(Color.RED);
									isWrong2 = true;
								}else{
									textEdit.setTextColor(Color.BLACK);
									isWrong2 = false;
								}
								break;
							case 3:
								efficiency = textEdit.getText().toString();
								// efficiency is valid from 50 to 100. Example: "45" is flagged and
								// "100" is accepted.
								if(Integer.parseInt(textEdit.getText().toString()) < 50 
										|| Integer.parseInt(textEdit.getText().toString()) > 100){
									textEdit.setTextColor(Color.RED);
									isWrong3 = true;
								}else{
									textEdit.setTextColor(Color.BLACK);
									isWrong3 = false;
								}
								break;
							case 4:
								maxDuration = textEdit.getText().toString();
								// maxDuration is valid from 10 to 30.
								if(Integer.parseInt(textEdit.getText().toString()) < 10 
										|| Integer.parseInt(textEdit.getText().toString()) > 30){
									textEdit.setTextColor(Color.RED);
									isWrong4 = true;
								}else{
									textEdit.setTextColor(Color.BLACK);
									isWrong4 = false;
								}
								break;
							case 5:
								minPressurize = textEdit.getText().toString();
								// Only an upper bound applies, so "0" is accepted and "21" is
								// flagged.
								if(Integer.parseInt(textEdit.getText().toString()) > 20){
									textEdit.setTextColor(Color.RED);
									isWrong5 = true;
								}else{
									textEdit.setTextColor(Color.BLACK);
									isWrong5 = false;
								}
								break;
							}
						}else{
							// An emptied box holds no value and no error, so the empty checks see it.
							switch(Integer.parseInt(textEdit.getTag().toString())){
							case 0: btrow = ""; isWrong0 = false; break;
							// Clearing the date box leaves isWrong1 alone; onTextChanged already
							// resets it on empty text.
							case 1: pdate = ""; break;
							case 2: rate = ""; isWrong2 = false; break;
							case 3: efficiency = ""; isWrong3 = false; break;
							case 4: maxDuration = ""; isWrong4 = false; break;
							case 5: minPressurize = ""; isWrong5 = false; break;
							}
						}
					}
					
				});
				
			}

			// ListItemSpinner
			if(i.isItemSpinner()){
				ListItemSpinner s = (ListItemSpinner) i;
				
				v = vi.inflate(R.layout.list_item_spinner, null);

				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
				
				Spinner spinner = (Spinner) v.findViewById(R.id.spinner);
				
				// The spinner lists the item's options in the same order as the positions stored
				// in crop.
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(DetailViewController.getDetailViewController(), android.R.layout.simple_spinner_item, s.getOptions());
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerArrayAdapter);
				// A row drawn again shows the crop already chosen.
				if(crop.length() != 0){
					// Example: crop "2" selects the third option.
					spinner.setSelection(Integer.parseInt(crop));
				}
				
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view,
							int selectedPosition, long id) {
						
						// Stored as a string so that an empty crop can mean no choice yet.
						crop = String.valueOf(selectedPosition);
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
					
				});
				
			}

			// ListItemAction
			if(i.isItemAction()){
				ListItemAction s = (ListItemAction) i;

				// Action rows show only a title; clicks are not handled in this adapter.
				v = vi.inflate(R.layout.list_item_action, null);
				
				TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
			}

		}
		
		
		// The caller gets the inflated row, or convertView when none of the kinds matched.
		return v;

	}

}
