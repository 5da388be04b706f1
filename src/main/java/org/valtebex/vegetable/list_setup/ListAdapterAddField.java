/*
 * Drives a form for adding a field: it turns Item rows into section headers, numeric and date
 * boxes, a name box and option spinners, and keeps what the user enters in its own string fields
 * with one error flag per numeric box. Every getView call inflates a fresh view, writes the stored
 * value back into it and then attaches listeners that copy each edit into the adapter and recolor
 * the box, so values survive the list redrawing rows. Callers read the entries and flags through
 * the getters, and may preload them through the setters before rows are drawn.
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
import org.valtebex.vegetable.view_controller.AddFieldViewController;

public class ListAdapterAddField extends ArrayAdapter<Item>{

	private ArrayList<Item> items;
	private LayoutInflater vi;

	/**
	 * Current entries as typed, one per box; an empty string means nothing entered. dw starts as
	 * "-", meaning the second spinner has no choice, and otherwise holds the chosen option's
	 * position minus one; crop holds the first spinner's raw position.
	 */
	private String name="", btrow="", pdate="",rate="", crop="",efficiency="",maxDuration="",minPressurize="",dw = "-";

	/**
	 * Error flags indexed by the input row's tag: 0 btrow, 1 the MM/DD date, 2 rate, 3 efficiency,
	 * 4 maxDuration, 5 minPressurize. Each is set true while its box shows red, by the text
	 * listeners below.
	 */
	private boolean isWrong0, isWrong1, isWrong2, isWrong3, isWrong4, isWrong5;
	/**
	 * One digits-only filter shared by the numeric boxes with tags 0, 2, 3, 4 and 5.
	 */
	private InputFilter filter;

	public String getName() {
		return name;
	}

	/**
	 * The setters let a caller preload entries; getView copies them into the boxes the next time
	 * the rows are drawn.
	 */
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

	public boolean isWrong5() {
		return isWrong5;
	}

	public void setWrong5(boolean isWrong5) {
		this.isWrong5 = isWrong5;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public ListAdapterAddField(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Rejects the whole insertion if any character is not a digit; returning null keeps it as
		// typed. Pasting "125" is accepted, but "12-5" is dropped entirely. The date box also
		// takes '/' and uses a filter of its own.
		filter = new InputFilter() { 
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				for (int i = start; i < end; i++) {
					Pattern p = Pattern.compile("[1234567890]*");
					Matcher m = p.matcher(String.valueOf(source.charAt(i)));
					if(!m.matches())
						return "";
				}
				return null;
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are never recycled here: each branch inflates a new view, so state must come from
		// the adapter fields, and convertView is returned only for a null or unmatched row.
		View v = convertView;
		final Item i = items.get(position);

		if (i != null) {
			if (i.isSection()) {
				ListSection s = (ListSection) i;
				v = vi.inflate(R.layout.list_section, null);
				final TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
			}

			if (i.isItemBlank()) {
				v = vi.inflate(R.layout.list_item_blank, null);
			}

			if (i.isItemInput()) {
				ListItemInput s = (ListItemInput) i;
				v = vi.inflate(R.layout.list_item_input, null);
				final TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				final EditText textEdit = (EditText) v.findViewById(R.id.main_text);
				mainLabel.setText(s.getTitle());
				textEdit.setHint(s.getPlaceHolder());
				// The tag (0 to 5) selects which stored value, length limit and range check this
				// box uses; the listeners read it back from the view.
				textEdit.setTag(s.getTag());

				// The stored value is set before the watcher is added below, so restoring it
				// neither runs the checks nor rewrites the fields.
				switch(s.getTag()){
				case(0):
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(""+btrow);
					break;
				case(1):
					// The date box takes digits and '/' and at most five characters, enough for
					// MM/DD such as 03/15.
					textEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789/"),  new InputFilter.LengthFilter(5)});
					textEdit.setText(""+pdate);
					break;
				case(2):
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(""+rate);
					break;
				case(3):
					// Efficiency allows three digits so that 100, the top of its range, fits.
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(3)});
					textEdit.setText(""+efficiency);
					break;
				case(4):
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(""+maxDuration);
					break;

				case(5):
					textEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(2)});
					textEdit.setText(""+minPressurize);
					break;

				}

				// Each freshly inflated box gets its own watcher; all of them write to the same
				// adapter fields, chosen by the box's tag.
				textEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int index, int count, int tamanio) {
						if((Integer.parseInt(textEdit.getTag().toString())==2)){
							if(textEdit.getText().toString().length()==2 && tamanio ==1 ){
								textEdit.setText(textEdit.getText().toString()+"/");
								textEdit.setSelection(textEdit.getText().toString().length());
							}

						}

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						// Date field (MM/DD): auto-insert the slash and validate month and day
						if((Integer.parseInt(textEdit.getTag().toString())==1)){

							// The first two characters are the month, and a month outside 1-12 is
							// flagged. before==0 means characters were inserted, so deleting back
							// to two characters does not re-add the slash. For example, "03"
							// becomes "03/". append re-enters this method at length 3, where the
							// trailing '/' stops a second append.
							if(s.length()==2 && !textEdit.getText().toString().substring(0,2).contains("/")){
								String mes = textEdit.getText().toString().substring(0,2);

								if(Integer.parseInt(mes)>12 || Integer.parseInt(mes)<1){
									textEdit.setTextColor(Color.RED);
									isWrong1 = true;
								}else {
									textEdit.setTextColor(Color.BLACK);
									isWrong1 = false;
								}
								if(before==0)
									textEdit.append("/");

							}

							if(s.length()==3 ){
								if(before==0 && !s.toString().substring(s.toString().length()-1, s.toString().length()).equals("/"))
									textEdit.append("/");
							}


							// Runs once the text is longer than three characters with no slash in
							// the first two characters or after index 3, e.g. "02/30" gives month
							// 2 and day 30.
							if(textEdit.getText().length()>3 && !textEdit.getText().toString().substring(0,2).contains("/") 
									&& !textEdit.getText().toString().substring(3,textEdit.length()).contains("/")){



								// Starts at 31, which also stays for a month outside 1 to 12; that
								// case is then caught by the month check below.
								int diasEnMes=31;
								String mes = textEdit.getText().toString().substring(0, 2);
								String dia = textEdit.getText().toString().substring(3, textEdit.length());

								switch(Integer.parseInt(mes)) {
								case 1: diasEnMes=31;
								break;
								case 2:
									// No year is entered, so February uses the current calendar
									// year: 29 days when DateMethods.isLeapYear returns true for
									// it, else 28, so "02/29" is red in other years.
									int year = Calendar.getInstance().get(Calendar.YEAR);
									boolean isLeapYear = DateMethods.isLeapYear(year);
									if(isLeapYear) {
										diasEnMes=29;
									} else {
										diasEnMes=28;
									}
									break;
								case 3: diasEnMes=31;
								break;
								case 4: diasEnMes=30;
								break;
								case 5: diasEnMes=31;
								break;
								case 6: diasEnMes=30;
								break;
								case 7: diasEnMes=31;
								break;
								case 8: diasEnMes=31;
								break;
								case 9: diasEnMes=30;
								break;
								case 10: diasEnMes=31;
								break;
								case 11: diasEnMes=30;
								break;
								case 12: diasEnMes=31;
								break;
								default: diasEnMes=31;
								break;
								}


								// The day is checked before the month; either out of range turns
								// the box red and sets isWrong1, and only both in range clears it.
								// Example: "04/31" fails because April has 30 days.
								if(Integer.parseInt(dia)>diasEnMes || Integer.parseInt(dia)<1){
									textEdit.setTextColor(Color.RED);
									isWrong1 = true;
								}else if(Integer.parseInt(mes)>12 || Integer.parseInt(mes)<1){
									textEdit.setTextColor(Color.RED);
									isWrong1 = true;

								}else{
									textEdit.setTextColor(Color.BLACK);
									isWrong1 = false;
								}
							}


							// Any text past two characters must hold exactly one slash, and this
							// runs after the checks above, so it can override a clean result:
							// "12/3/" counts two slashes and is flagged.
							if(textEdit.getText().length()>2){
								char toCheck = '/';
								int countt = 0;
								String date = textEdit.getText().toString();
								for(char ch: date.toCharArray()) {
									if (ch == toCheck) {
										countt += 1;
									}
								}
								if(countt!=1){
									textEdit.setTextColor(Color.RED);
									isWrong1 = true;
								}
							}

							// Clearing the date box also clears its error.
							if(textEdit.getText().length()==0){
								textEdit.setTextColor(Color.BLACK);
								isWrong1 = false;
							}
						}
					}

					// Runs after each edit, once the two callbacks above are done: it copies the
					// text into the field matching the tag and range-checks the numeric boxes.
					// Integer.parseInt here relies on the digit filter set in the switch above.
					@Override
					public void afterTextChanged(Editable s) {
						if(textEdit.getText().length()!=0){
							switch(Integer.parseInt(textEdit.getTag().toString())){

							case(0):
								btrow = textEdit.getText().toString();

								// Tag 0 accepts 1 to 10 inclusive; "12" turns red and sets
								// isWrong0, though the value is still stored.
								if(Integer.parseInt(textEdit.getText().toString())<1 || Integer.parseInt(textEdit.getText().toString())>10){
									textEdit.setTextColor(Color.RED);
									isWrong0 = true;
								}else {
									textEdit.setTextColor(Color.BLACK);
									isWrong0 = false;
								}

								break;
							// The date's validity comes from onTextChanged, so here it is only
							// stored.
							case(1):
								pdate = textEdit.getText().toString();
								textEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789/"),  new InputFilter.LengthFilter(5)});
								break;
							case(2):
								rate = textEdit.getText().toString();
								// Rate range is 1 to 45 inclusive; 0 or 46 is flagged.
								if(Integer.parseInt(textEdit.getText().toString())<1 || Integer.parseInt(textEdit.getText().toString())>45){
									textEdit.setTextColor(Color.RED);
									isWrong2 = true;
								}else {
									textEdit.setTextColor(Color.BLACK);
									isWrong2 = false;
								}
								break;
							case(3):
								efficiency = textEdit.getText().toString();
								// Efficiency range is 50 to 100 inclusive.
								if(Integer.parseInt(textEdit.getText().toString())<50 || Integer.parseInt(textEdit.getText().toString())>100){
									textEdit.setTextColor(Color.RED);
									isWrong3 = true;
								}else {
									textEdit.setTextColor(Color.BLACK);
									isWrong3 = false;
								}
								break;
							case(4):
								maxDuration = textEdit.getText().toString();
								// Maximum duration range is 10 to 30 inclusive.
								if(Integer.parseInt(textEdit.getText().toString())<10 || Integer.parseInt(textEdit.getText().toString())>30){
									textEdit.setTextColor(Color.RED);
									isWrong4 = true;
								}else {
									textEdit.setTextColor(Color.BLACK);
									isWrong4 = false;
								}
								break;
							case(5):
								minPressurize = textEdit.getText().toString();
								// Tag 5 has only an upper bound: any value over 20 is flagged,
								// while 0 passes.
								if(minPressurize.equals("") || Integer.parseInt(textEdit.getText().toString())>20){
									textEdit.setTextColor(Color.RED);
									isWrong5 = true;
								}else {
									textEdit.setTextColor(Color.BLACK);
									isWrong5 = false;
								}
								break;
							}
						}else{
							// An emptied box holds no value and no error, so the empty checks see it.
							switch(Integer.parseInt(textEdit.getTag().toString())){
							case(0): btrow = ""; isWrong0 = false; break;
							// The date's flag is left to onTextChanged, which clears it when the
							// text empties.
							case(1): pdate = ""; break;
							case(2): rate = ""; isWrong2 = false; break;
							case(3): efficiency = ""; isWrong3 = false; break;
							case(4): maxDuration = ""; isWrong4 = false; break;
							case(5): minPressurize = ""; isWrong5 = false; break;
							}
						}
					}
				});
			}

			if (i.isItemSpinner()) {
				final ListItemSpinner s = (ListItemSpinner) i;
				v = vi.inflate(R.layout.list_item_spinner, null);
				final TextView mainLabel = (TextView) v.findViewById(R.id.main_label);
				mainLabel.setText(s.getTitle());
				Spinner spinner = (Spinner) v.findViewById(R.id.spinner);
				// The options use the platform's simple spinner layouts, built on the context
				// returned by AddFieldViewController.getAddFieldViewController() rather than the
				// adapter's own.
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AddFieldViewController.getAddFieldViewController(), android.R.layout.simple_spinner_item,s.getOptions());
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerArrayAdapter);
				// A row drawn again shows the choice already made.
				if(s.getTag()==1 && crop.length()!=0){
					spinner.setSelection(Integer.parseInt(crop));
				}
				if(s.getTag()==2 && !dw.equals("-")){
					spinner.setSelection(Integer.parseInt(dw) + 1);
				}
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							AdapterView<?> adapterView, View view,
							int selectedPosition, long id) {

						// Tag 1 stores the raw index; the third option gives "2". Tag 2 treats
						// position 0 as "no choice" ("-") and shifts the others down by one, so
						// position 3 gives "2". Spinner reports its position after layout, which
						// the row was given above from the stored choice.
						if(s.getTag()==1){
							crop = String.valueOf(selectedPosition);
						}
						if(s.getTag()==2){
							if(selectedPosition==0){
								dw = "-";
							}else{
								dw = String.valueOf(selectedPosition-1);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}

				});
			}
			if (i.isItemInputText()) {
				ListItemInputText s = (ListItemInputText) i;
				v = vi.inflate(R.layout.list_item_input_text, null);
				final EditText textEdit = (EditText) v.findViewById(R.id.main_text);
				// All-caps text input, centred both ways; the stored name is restored before the
				// watcher is attached.
				textEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				textEdit.setHint(s.getPlaceHolder());
				textEdit.setText(name);
				textEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

				textEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {}

					@Override
					public void afterTextChanged(Editable e) {
						// Every edit, including clearing the box, replaces name with the full
						// current text.
						name = textEdit.getText().toString();

					}
				});
			}

		}
		return v;
	}
}
