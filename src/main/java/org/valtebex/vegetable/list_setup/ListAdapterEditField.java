/*
 * Builds one row view per Item for a list that edits one field record: section headers, blank
 * rows, numeric input boxes chosen by tag, spinners and a free-text name box. Each input writes
 * its text back into this adapter's string fields as the user types, and range checks set the
 * matching isWrong flag and turn the text red or black. Callers read the entered values and flags
 * through the getters and setters. getView fills every new widget from these fields, so a row
 * rebuilt on scroll shows what was last entered. The tag 1 box takes a date as two-digit month,
 * '/', day.
 */
package org.valtebex.vegetable.list_setup;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.view_controller.EditFieldViewController;

public class ListAdapterEditField extends ArrayAdapter<Item> {

	/**
	 * Kept alongside the superclass copy so getView can read items by position and cast them to
	 * their concrete kinds.
	 */
	private ArrayList<Item> items;
	private LayoutInflater vi;
	/**
	 * One filter instance, built in the constructor, is shared by every digit-only box (tags 0, 2,
	 * 3, 4 and 5).
	 */
	private InputFilter filter;
	
	//FIELD
	private String name 		  = "";
	/**
	 * Each string holds the last text typed in the input whose tag it serves; "" means the box is
	 * empty.
	 */
	private String btrow 		  = "";
	private String pdate 		  = "";
	private String rate 		  = "";
	private String crop 		  = "";
	private String efficiency 	  = "";
	private String maxDuration	  = "";
	private String minPressurize  = "";
	/**
	 * Spinner tag 2 value: "-" means spinner position 0; any other stored number n means position
	 * n + 1.
	 */
	private String dw 			  = "-";
	/**
	 * The digit in each name matches an input tag; true means that box's current value is out of
	 * range and is shown red.
	 */
	private boolean isWrong0	  = false;
	private boolean isWrong1	  = false;
	private boolean isWrong2	  = false;
	private boolean isWrong3	  = false;
	private boolean isWrong4	  = false;
	private boolean isWrong5	  = false;
	
	public ListAdapterEditField(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Accepts only digits; the date box also takes '/' through a filter of its own.
		filter = new InputFilter() {
		    // If any character in the inserted chunk is not a digit, the whole chunk is dropped by
		    // returning "". Returning null keeps the input as typed.
		    public CharSequence filter(CharSequence source, int start, int end, 
		                               Spanned dest, int dstart, int dend) {
		        // Each character in the inserted range is tested alone, so pasting "1a" drops both
		        // characters.
		        for (int i = start; i < end; i++) {
		            // The pattern is matched against a single character, so only the ten digits
		            // pass.
		            Pattern APattern = Pattern.compile("[1234567890]*"); 
		            Matcher m = APattern.matcher(String.valueOf(source.charAt(i)));
		            if (!m.matches()){
		                return "";
		            }
		        }
		        return null;
		    }
		};
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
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
	
	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public boolean isWrong5() {
		return isWrong5;
	}

	public void setWrong5(boolean isWrong5) {
		this.isWrong5 = isWrong5;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		// Each known item kind inflates a fresh view; convertView is returned unchanged only when
		// the item is null or matches no kind.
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
			if(i.isItemInput()){
				final ListItemInput s = (ListItemInput)i;
				view = vi.inflate(R.layout.list_item_input, null);
				TextView mainLabel = (TextView)view.findViewById(R.id.main_label);
				final EditText textEdit = (EditText)view.findViewById(R.id.main_text);
				mainLabel.setText(s.getTitle());
				textEdit.setHint(s.getPlaceHolder());

				// The tag is stored on the EditText so the watcher below can read back which field
				// it edits.
				textEdit.setTag(s.getTag());
				// Maximum lengths: 2 for tags 0, 2, 4 and 5, 3 for tag 3, and 5 for the date,
				// which fits "MM/DD".
				switch(s.getTag()){
					case 0:
						textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
						// Concatenating with "" passes setText a String built from the stored
						// value.
						textEdit.setText(""+this.btrow);
						break;
					case 1:
						textEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789/"), new InputFilter.LengthFilter(5)});
						textEdit.setText(""+this.pdate);
						break;
					case 2:
						textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
						textEdit.setText(""+this.rate);
						break;
					case 3:
						textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(3)});
						textEdit.setText(""+this.efficiency);
						break;
					case 4:
						textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
						textEdit.setText(""+this.maxDuration);
						break;
					case 5:
						textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
						textEdit.setText(""+this.minPressurize);
						break;
				}
				textEdit.addTextChangedListener(new TextWatcher() {

	                public void onTextChanged(CharSequence s, int start, int before, int count) {
	                	
	             	   //PDate 
	             	   int tag = Integer.parseInt(textEdit.getTag().toString());
	             	   // Only the date box (tag 1) is checked here; the other tags are checked in
	             	   // afterTextChanged.
	             	   if(tag == 1){
	             		   
	                		// Two characters with no '/' are read as the month, and a month outside
	                		// 1-12 is flagged. The '/' is appended only when before is 0, that is,
	                		// on insertion, so backspacing to two characters does not add it back.
	                		// Appending from inside onTextChanged re-enters this watcher with the
	                		// longer text.
	                		if(s.length() == 2 && textEdit.getText().toString().substring(0,2).contains("/") == false)
	                		{
	                			// Example: typing "13" gives month 13, which is above 12, so the
	                			// box turns red, isWrong1 becomes true, and "13/" results.
	                			String mes = textEdit.getText().toString().substring(0,2);
	                			
	             				if(Integer.parseInt(mes) > 12 || Integer.parseInt(mes) < 1) {
	             					
	             					textEdit.setTextColor(Color.RED);
	             					setWrong1(true);
	             				}
	             				else
	             				{
	             					textEdit.setTextColor(Color.BLACK);
	             					setWrong1(false);
	             				}
	         					
	         					
		         				 if(before == 0){
		         					textEdit.append("/");
	             				 }
	                		}
	                		// If three characters were inserted without a trailing '/', one is
	                		// added, e.g. "123" becomes "123/".
	                		if(s.length() == 3 && before == 0){
	                			if(s.toString().substring(s.toString().length()-1,s.toString().length()).equals("/") == false){
	                				textEdit.append("/");
	                			}
	                		}
	                		 // Runs only when text is longer than three characters, has no '/' in
	                		 // the first two, and none from index 3 on, so mes and dia hold digits
	                		 // only.
	                		 if(textEdit.getText().length()>3 && textEdit.getText().toString().substring(0,2).contains("/") == false && textEdit.getText().toString().substring(3,textEdit.length()).contains("/") == false){
	                			
	             				    int max=31;
	                				String mes = textEdit.getText().toString().substring(0,2);
	                				String dia = textEdit.getText().toString().substring(3,textEdit.length());
	                				
	                				switch(Integer.parseInt(mes)){
		             					case 2:
		             						// No year is entered, so February's limit follows
		             						// whether the current calendar year is a leap year.
		             						int year = Calendar.getInstance().get(Calendar.YEAR);
		             						boolean isLeapYear = DateMethods.isLeapYear(year);
		             						if (isLeapYear){
		             							max = 29;
		             						}else{
		             							max = 28;
		             						}
		             						break;
		             					case 4:
		             					case 6:
		             					case 9:
		             					case 11:
		             						max = 30;
		             						break;
		             					default:
		             					    max = 31;
	                				}
		             				
		             				// Example: "02/30" gives max 28 or 29, and day 30 exceeds it,
		             				// so the date is flagged.
		             				if(Integer.parseInt(dia)>max || Integer.parseInt(dia)<1){
		             					textEdit.setTextColor(Color.RED);
		             					setWrong1(true);
		             				}else{
		             					// The month is checked again here because a valid day
		             					// alone must not clear a bad month.
		             					if(Integer.parseInt(mes)>12 || Integer.parseInt(mes)<1){
											textEdit.setTextColor(Color.RED);
											setWrong1(true);
		             					}else{
		             						textEdit.setTextColor(Color.BLACK);
		             						setWrong1(false);
		             					}
		             				}
	             			  }
	                		  
	                		// Any slash count other than exactly one flags the date; "1//" has two
	                		// and turns red.
	                		if(textEdit.getText().length()>2){
	                			char toCheck = '/';  
	                			int countt = 0;  
	                			String date = textEdit.getText().toString();
	                			  
	                			for (char ch: date.toCharArray()) {
	                				if (ch == toCheck) {
	                				countt++;
	                				}
	                			}
	                			
	                			 if(countt == 1){
                				}else{
                					textEdit.setTextColor(Color.RED);
                					setWrong1(true);
                				}
	                		}
	      
	                		 // An emptied date box is neither red nor flagged.
	                		 if(textEdit.getText().length() == 0){
	                			 textEdit.setTextColor(Color.BLACK);
	             				 setWrong1(false);
	                		 }
	             	   }
	                
	                }

	                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	                	 int tag = Integer.parseInt(textEdit.getTag().toString());
	                	 if(tag == 2){

	                		 if(textEdit.getText().toString().length() == 2 && after == 1){
	                			 textEdit.setText(textEdit.getText().toString()+"/");
	                			 textEdit.setSelection(textEdit.getText().toString().length());
	                		 }
	                	 }
	                }

	                public void afterTextChanged(Editable s) {

	             	   //BT ขั้นหลุมที่1-10
	             	   
	             	   if(textEdit.getText().length()!=0){
	                 	   // Every tag stores the text first, then checks it: tag 0 must be 1 to
	                 	   // 10, tag 2 1 to 45, tag 3 50 to 100, tag 4 10 to 30, and tag 5 is
	                 	   // flagged above 20.
	                 	   int tag = Integer.parseInt(textEdit.getTag().toString());
	                 	   switch(tag){
		             	   case 0 : 
		             		   setBtrow(textEdit.getText().toString());
		             		   
		                 	   if(Integer.parseInt(textEdit.getText().toString()) < 1 || Integer.parseInt(textEdit.getText().toString()) > 10){

		             				textEdit.setTextColor(Color.RED);
		             				setWrong0(true);
		             			}else{
		             				textEdit.setTextColor(Color.BLACK);
		             				setWrong0(false);
		             			}
		                 	   break;
		             	   case 1:
		             		   setPdate(textEdit.getText().toString());
		             		   // The date only stores its text here; its validity is set in
		             		   // onTextChanged, and its filters are applied again after each
		             		   // change.
		             		   textEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789/"), new InputFilter.LengthFilter(5)});
		             		   break;
		                 	   case 2:
		       
		                 		   setRate(textEdit.getText().toString());
		                 		   
			                 	   if(Integer.parseInt(textEdit.getText().toString()) < 1 || Integer.parseInt(textEdit.getText().toString()) > 45){

			             				textEdit.setTextColor(Color.RED);
			             				setWrong2(true);
			             			}else{
			             				textEdit.setTextColor(Color.BLACK);
			             				setWrong2(false);
			             			}
			                 	   break;
			                 	   
		                 	   case 3:
		                 		   setEfficiency(textEdit.getText().toString());
		                 		   
			                 	   if(Integer.parseInt(textEdit.getText().toString()) < 50 || Integer.parseInt(textEdit.getText().toString()) > 100){

			             				textEdit.setTextColor(Color.RED);
			             				setWrong3(true);
			             			}else{
			             				textEdit.setTextColor(Color.BLACK);
			             				setWrong3(false);
			             			}
			                 	   
			                 	   break;
			                 	   
		                 	   case 4:
		                 		   setMaxDuration(textEdit.getText().toString());
		             				
			                 	   if(Integer.parseInt(textEdit.getText().toString()) < 10 || Integer.parseInt(textEdit.getText().toString()) > 30){

			             				textEdit.setTextColor(Color.RED);
			             				setWrong4(true);
			             			}else{
			             				textEdit.setTextColor(Color.BLACK);
			             				setWrong4(false);
			             			}
			                 	   break;
			                 	   
		                 	   case 5:
		                 		   setMinPressurize(textEdit.getText().toString());
			                 	   if(minPressurize.equals("") || Integer.parseInt(textEdit.getText().toString()) > 20){

			             				textEdit.setTextColor(Color.RED);
			             				setWrong5(true);
			             			}else{
			             				textEdit.setTextColor(Color.BLACK);
			             				setWrong5(false);
			             			}
			                 	   break;
		                 	   }

	             		  }else{
	             			  // An emptied box holds no value and no error, so the empty checks see it.
	             			  switch(Integer.parseInt(textEdit.getTag().toString())){
	             			  case 0: setBtrow(""); setWrong0(false); break;
	             			  // isWrong1 is left alone because onTextChanged already clears it
	             			  // when the date box reaches zero length.
	             			  case 1: setPdate(""); break;
	             			  case 2: setRate(""); setWrong2(false); break;
	             			  case 3: setEfficiency(""); setWrong3(false); break;
	             			  case 4: setMaxDuration(""); setWrong4(false); break;
	             			  case 5: setMinPressurize(""); setWrong5(false); break;
	             			  }
	             		  }
	                }
				});
			}
			if(i.isItemSpinner()){
				final ListItemSpinner s = (ListItemSpinner)i;
				view = vi.inflate(R.layout.list_item_spinner, null);
				TextView mainLabel = (TextView)view.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
				Spinner spinner = (Spinner)view.findViewById(R.id.spinner);
				// Spinner rows show the item's options in the platform's simple spinner layouts.
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(EditFieldViewController.getEditFieldViewController(), android.R.layout.simple_spinner_item, s.getOptions());
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerArrayAdapter);
				if(s.getTag() == 1){
					// crop holds the selected position as a decimal string, written by the
					// listener below.
					spinner.setSelection(Integer.parseInt(this.crop));
				}
				if(s.getTag() == 2){
					// Example: a stored dw of "3" selects position 4; "-", "disable" or a value
					// longer than two characters resets dw to "0" and selects position 0.
					if(!dw.equals("-")&&!dw.equals("disable")&&dw.length()<=2){
						spinner.setSelection(Integer.parseInt(this.dw) + 1);
					}else{
						this.dw = "0";
						spinner.setSelection(Integer.parseInt(this.dw));
					}
				}
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
						if(s.getTag() == 1){
							// The crop spinner stores its raw position with no offset.
							setCrop(String.valueOf(position));
						}
						if(s.getTag() == 2){
							if(position == 0){
								setDw("-");
							}else{
								// Position 0 stands for no value, so later positions are stored
								// shifted down by one.
								setDw(String.valueOf(position-1));
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {}
				});
			}
			if(i.isItemInputText()){
				final ListItemInputText s = (ListItemInputText)i;
				view = vi.inflate(R.layout.list_item_input_text, null);
				final EditText textEdit = (EditText)view.findViewById(R.id.main_text);
				// Plain text with the first letter of each sentence capitalised, unlike the
				// digit-only boxes above.
				textEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				textEdit.setHint(s.getPlaceHolder());
				textEdit.setText(this.name);
				textEdit.setGravity(Gravity.CENTER);
				textEdit.addTextChangedListener(new TextWatcher() {
	                public void onTextChanged(CharSequence s, int start, int before, int count) {}
	                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	                public void afterTextChanged(Editable e) {
	                	// The name is stored on every change, so getName always returns the box's
	                	// current text.
	                	setName(textEdit.getText().toString());
	                }
				});
			}
		}
		return view;
	}
}
