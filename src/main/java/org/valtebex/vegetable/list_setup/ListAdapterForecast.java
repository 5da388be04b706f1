/*
 * Turns a list of Item rows into Android views for a weather forecast screen, choosing a layout
 * per row from the item's type flags. getView reads the item at the requested position and checks
 * each flag in turn. For the matching type it casts to that section or item class, inflates its
 * layout and copies its title or public fields into TextViews found by id. No state is kept
 * besides the item list and the inflater set in the constructor, so row order is exactly the
 * caller's list order.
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

/**
 * Handles seven row types: section title, blank spacer, forecast header, current conditions,
 * hourly forecast, daily forecast and text option, each tied to one layout and one Item subclass.
 */
public class ListAdapterForecast extends ArrayAdapter<Item> {

	/**
	 * getView indexes this list directly, so a position at or beyond its size makes ArrayList.get
	 * throw IndexOutOfBoundsException.
	 */
	private ArrayList<Item> items;

	/**
	 * Fetched once in the constructor and reused for every inflate call, since getView inflates on
	 * each call.
	 */
	private LayoutInflater vi;

	public ListAdapterForecast(Context context, ArrayList<Item> items) {
        // The 0 resource id is never inflated by the getView below, which picks its own layouts.
        super(context, 0, items);
		this.items = items;
		// getSystemService returns Object, hence the cast to LayoutInflater.
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    /**
     * Builds a new view on every call rather than reusing convertView, which comes back unchanged
     * only when the item is null or no flag matches. The checks are separate ifs, not else-ifs, so
     * an item reporting more than one type would get the view of the last matching branch.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final Item i = items.get(position);
		// A null entry skips every branch and returns convertView, which may itself be null.
		if (i != null) {
			if(i.isSection()){
				// The cast relies on isSection() meaning the object is a ListSection; any other
				// class throws ClassCastException.
				ListSection s = (ListSection)i;
				v = vi.inflate(R.layout.list_section, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				mainLabel.setText(s.getTitle());
			}
			// Spacer row: inflated with no data bound.
			if (i.isItemBlank()){
				v = vi.inflate(R.layout.list_item_blank, null);
			}
			if(i.isSectionForecast()){
				// Forecast header: value1 to value6 go one to one into TextView1 to TextView6,
				// with no formatting.
				ListSectionForecast ei = (ListSectionForecast)i;
				v = vi.inflate(R.layout.list_section_forecast_view, null);
				
				final TextView val1 = (TextView)v.findViewById(R.id.TextView1);
				final TextView val2 = (TextView)v.findViewById(R.id.TextView2);
                final TextView val3 = (TextView)v.findViewById(R.id.TextView3);
                final TextView val4 = (TextView)v.findViewById(R.id.TextView4);
                final TextView val5 = (TextView)v.findViewById(R.id.TextView5);
                final TextView val6 = (TextView)v.findViewById(R.id.TextView6);
				
				val1.setText(ei.value1);
				val2.setText(ei.value2);
                val3.setText(ei.value3);
                val4.setText(ei.value4);
                val5.setText(ei.value5);
                val6.setText(ei.value6);
			}
			if(i.isItemCurrentConditions()){
				// mainText to fourthText fill text1 to text4 in order.
				ListItemCurrentConditions ei = (ListItemCurrentConditions)i;
				v = vi.inflate(R.layout.list_item_current_conditions, null);
				
				final TextView mainText = (TextView)v.findViewById(R.id.text1);
				final TextView secondText = (TextView)v.findViewById(R.id.text2);
				final TextView thirdText = (TextView)v.findViewById(R.id.text3);
				final TextView fourthText = (TextView)v.findViewById(R.id.text4);
				
				mainText.setText(ei.mainText);
				secondText.setText(ei.secondText);
				thirdText.setText(ei.thirdText);
				fourthText.setText(ei.fourthText);
			}
			if(i.isItemHourlyForecast()){
				// The hourly row has 18 slots, each a column of time, temperature and probability;
				// slot n uses the fields and ids ending in n, e.g. ei.time7, ei.temp7 and ei.prob7
				// land in textTime7, textTemp7 and textProb7. A missing id makes the later setText
				// throw NullPointerException.
				ListItemHourlyForecast ei = (ListItemHourlyForecast)i;
				v = vi.inflate(R.layout.list_item_hourly_forecast, null);
				
				final TextView time1 = (TextView)v.findViewById(R.id.textTime1);
				final TextView time2 = (TextView)v.findViewById(R.id.textTime2);
				final TextView time3 = (TextView)v.findViewById(R.id.textTime3);
				final TextView time4 = (TextView)v.findViewById(R.id.textTime4);
				final TextView time5 = (TextView)v.findViewById(R.id.textTime5);
				final TextView time6 = (TextView)v.findViewById(R.id.textTime6);
				final TextView time7 = (TextView)v.findViewById(R.id.textTime7);
				final TextView time8 = (TextView)v.findViewById(R.id.textTime8);
				final TextView time9 = (TextView)v.findViewById(R.id.textTime9);
				final TextView time10 = (TextView)v.findViewById(R.id.textTime10);
				final TextView time11 = (TextView)v.findViewById(R.id.textTime11);
				final TextView time12 = (TextView)v.findViewById(R.id.textTime12);
				final TextView time13 = (TextView)v.findViewById(R.id.textTime13);
				final TextView time14 = (TextView)v.findViewById(R.id.textTime14);
				final TextView time15 = (TextView)v.findViewById(R.id.textTime15);
				final TextView time16 = (TextView)v.findViewById(R.id.textTime16);
				final TextView time17 = (TextView)v.findViewById(R.id.textTime17);
				final TextView time18 = (TextView)v.findViewById(R.id.textTime18);
				
				final TextView temp1 = (TextView)v.findViewById(R.id.textTemp1);
				final TextView temp2 = (TextView)v.findViewById(R.id.textTemp2);
				final TextView temp3 = (TextView)v.findViewById(R.id.textTemp3);
				final TextView temp4 = (TextView)v.findViewById(R.id.textTemp4);
				final TextView temp5 = (TextView)v.findViewById(R.id.textTemp5);
				final TextView temp6 = (TextView)v.findViewById(R.id.textTemp6);
				final TextView temp7 = (TextView)v.findViewById(R.id.textTemp7);
				final TextView temp8 = (TextView)v.findViewById(R.id.textTemp8);
				final TextView temp9 = (TextView)v.findViewById(R.id.textTemp9);
				final TextView temp10 = (TextView)v.findViewById(R.id.textTemp10);
				final TextView temp11 = (TextView)v.findViewById(R.id.textTemp11);
				final TextView temp12 = (TextView)v.findViewById(R.id.textTemp12);
				final TextView temp13 = (TextView)v.findViewById(R.id.textTemp13);
				final TextView temp14 = (TextView)v.findViewById(R.id.textTemp14);
				final TextView temp15 = (TextView)v.findViewById(R.id.textTemp15);
				final TextView temp16 = (TextView)v.findViewById(R.id.textTemp16);
				final TextView temp17 = (TextView)v.findViewById(R.id.textTemp17);
				final TextView temp18 = (TextView)v.findViewById(R.id.textTemp18);
				
				final TextView prob1 = (TextView)v.findViewById(R.id.textProb1);
				final TextView prob2 = (TextView)v.findViewById(R.id.textProb2);
				final TextView prob3 = (TextView)v.findViewById(R.id.textProb3);
				final TextView prob4 = (TextView)v.findViewById(R.id.textProb4);
				final TextView prob5 = (TextView)v.findViewById(R.id.textProb5);
				final TextView prob6 = (TextView)v.findViewById(R.id.textProb6);
				final TextView prob7 = (TextView)v.findViewById(R.id.textProb7);
				final TextView prob8 = (TextView)v.findViewById(R.id.textProb8);
				final TextView prob9 = (TextView)v.findViewById(R.id.textProb9);
				final TextView prob10 = (TextView)v.findViewById(R.id.textProb10);
				final TextView prob11 = (TextView)v.findViewById(R.id.textProb11);
				final TextView prob12 = (TextView)v.findViewById(R.id.textProb12);
				final TextView prob13 = (TextView)v.findViewById(R.id.textProb13);
				final TextView prob14 = (TextView)v.findViewById(R.id.textProb14);
				final TextView prob15 = (TextView)v.findViewById(R.id.textProb15);
				final TextView prob16 = (TextView)v.findViewById(R.id.textProb16);
				final TextView prob17 = (TextView)v.findViewById(R.id.textProb17);
				final TextView prob18 = (TextView)v.findViewById(R.id.textProb18);
				
				// Times are passed through exactly as stored in the item.
				time1.setText(ei.time1);
				time2.setText(ei.time2);
				time3.setText(ei.time3);
				time4.setText(ei.time4);
				time5.setText(ei.time5);
				time6.setText(ei.time6);
				time7.setText(ei.time7);
				time8.setText(ei.time8);
				time9.setText(ei.time9);
				time10.setText(ei.time10);
				time11.setText(ei.time11);
				time12.setText(ei.time12);
				time13.setText(ei.time13);
				time14.setText(ei.time14);
				time15.setText(ei.time15);
				time16.setText(ei.time16);
				time17.setText(ei.time17);
				time18.setText(ei.time18);
				
				// Temperatures are not formatted here, so units and rounding must already be in
				// the fields.
				temp1.setText(ei.temp1);
				temp2.setText(ei.temp2);
				temp3.setText(ei.temp3);
				temp4.setText(ei.temp4);
				temp5.setText(ei.temp5);
				temp6.setText(ei.temp6);
				temp7.setText(ei.temp7);
				temp8.setText(ei.temp8);
				temp9.setText(ei.temp9);
				temp10.setText(ei.temp10);
				temp11.setText(ei.temp11);
				temp12.setText(ei.temp12);
				temp13.setText(ei.temp13);
				temp14.setText(ei.temp14);
				temp15.setText(ei.temp15);
				temp16.setText(ei.temp16);
				temp17.setText(ei.temp17);
				temp18.setText(ei.temp18);
				
				// Probabilities, likewise set without any formatting.
				prob1.setText(ei.prob1);
				prob2.setText(ei.prob2);
				prob3.setText(ei.prob3);
				prob4.setText(ei.prob4);
				prob5.setText(ei.prob5);
				prob6.setText(ei.prob6);
				prob7.setText(ei.prob7);
				prob8.setText(ei.prob8);
				prob9.setText(ei.prob9);
				prob10.setText(ei.prob10);
				prob11.setText(ei.prob11);
				prob12.setText(ei.prob12);
				prob13.setText(ei.prob13);
				prob14.setText(ei.prob14);
				prob15.setText(ei.prob15);
				prob16.setText(ei.prob16);
				prob17.setText(ei.prob17);
				prob18.setText(ei.prob18);
				
			}
			if(i.isItemForecast()){
				// The daily forecast row is a grid of five groups: group k, counting from 0, shows
				// label value(5k+1) as is, four whole numbers value(5k+2) to value(5k+5), and one
				// number to one decimal, value(26+k).
				ListItemForecast ei = (ListItemForecast)i;
				v = vi.inflate(R.layout.list_item_forecast, null);
				
				// All 30 views text1 to text30 must exist in list_item_forecast, because
				// findViewById returns null for a missing id and the setText calls below would
				// then throw.
				final TextView val1 = (TextView)v.findViewById(R.id.text1);
				final TextView val2 = (TextView)v.findViewById(R.id.text2);
				final TextView val3 = (TextView)v.findViewById(R.id.text3);
				final TextView val4 = (TextView)v.findViewById(R.id.text4);
				final TextView val5 = (TextView)v.findViewById(R.id.text5);
				final TextView val6 = (TextView)v.findViewById(R.id.text6);
				final TextView val7 = (TextView)v.findViewById(R.id.text7);
				final TextView val8 = (TextView)v.findViewById(R.id.text8);
				final TextView val9 = (TextView)v.findViewById(R.id.text9);
				final TextView val10 = (TextView)v.findViewById(R.id.text10);
				final TextView val11 = (TextView)v.findViewById(R.id.text11);
				final TextView val12 = (TextView)v.findViewById(R.id.text12);
				final TextView val13 = (TextView)v.findViewById(R.id.text13);
				final TextView val14 = (TextView)v.findViewById(R.id.text14);
				final TextView val15 = (TextView)v.findViewById(R.id.text15);
				final TextView val16 = (TextView)v.findViewById(R.id.text16);
				final TextView val17 = (TextView)v.findViewById(R.id.text17);
				final TextView val18 = (TextView)v.findViewById(R.id.text18);
				final TextView val19 = (TextView)v.findViewById(R.id.text19);
				final TextView val20 = (TextView)v.findViewById(R.id.text20);
				final TextView val21 = (TextView)v.findViewById(R.id.text21);
				final TextView val22 = (TextView)v.findViewById(R.id.text22);
				final TextView val23 = (TextView)v.findViewById(R.id.text23);
				final TextView val24 = (TextView)v.findViewById(R.id.text24);
				final TextView val25 = (TextView)v.findViewById(R.id.text25);
				final TextView val26 = (TextView)v.findViewById(R.id.text26);
				final TextView val27 = (TextView)v.findViewById(R.id.text27);
				final TextView val28 = (TextView)v.findViewById(R.id.text28);
				final TextView val29 = (TextView)v.findViewById(R.id.text29);
				final TextView val30 = (TextView)v.findViewById(R.id.text30);
				
				// Group 0: label value1, rounded value2 to value5, then value26 to one decimal.
				val1.setText(ei.value1);
				// Concatenating with an empty string makes a String, so setText takes it as text
				// rather than, for an int result of Math.round, as a string resource id.
				// Math.round rounds halves up: 17.5 shows as 18 and -2.5 as -2.
				val2.setText("" + Math.round(ei.value2));
				val3.setText("" + Math.round(ei.value3));
				val4.setText("" + Math.round(ei.value4));
				val5.setText("" + Math.round(ei.value5));
				// One decimal: multiply by 10, round, then divide by 10.0 to get a double, e.g.
				// 3.14 becomes 31.4, rounds to 31 and shows as 3.1; a whole value 2 shows as 2.0.
				// Dividing by the integer 10 instead would drop the decimal.
				val26.setText("" + Math.round(ei.value26 * 10) / 10.0);

				// Group 1: label value6, rounded value7 to value10, value27 to one decimal.
				val6.setText(ei.value6);
				val7.setText("" + Math.round(ei.value7));
				val8.setText("" + Math.round(ei.value8));
				val9.setText("" + Math.round(ei.value9));
				val10.setText("" + Math.round(ei.value10));
				val27.setText("" + Math.round(ei.value27 * 10) / 10.0);

				// Group 2: label value11, rounded value12 to value15, value28 to one decimal.
				val11.setText(ei.value11);
				val12.setText("" + Math.round(ei.value12));
				val13.setText("" + Math.round(ei.value13));
				val14.setText("" + Math.round(ei.value14));
				val15.setText("" + Math.round(ei.value15));
				val28.setText("" + Math.round(ei.value28 * 10) / 10.0);

				// Group 3: label value16, rounded value17 to value20, value29 to one decimal.
				val16.setText(ei.value16);
				val17.setText("" + Math.round(ei.value17));
				val18.setText("" + Math.round(ei.value18));
				val19.setText("" + Math.round(ei.value19));
				val20.setText("" + Math.round(ei.value20));
				val29.setText("" + Math.round(ei.value29 * 10) / 10.0);

				// Group 4: label value21, rounded value22 to value25, value30 to one decimal.
				val21.setText(ei.value21);
				val22.setText("" + Math.round(ei.value22));
				val23.setText("" + Math.round(ei.value23));
				val24.setText("" + Math.round(ei.value24));
				val25.setText("" + Math.round(ei.value25));
				val30.setText("" + Math.round(ei.value30 * 10) / 10.0);
				
			}
			if(i.isItemText()){
				// Text option row: the title goes into main_label of list_item_text_option.
				ListItemText s = (ListItemText)i;
				v = vi.inflate(R.layout.list_item_text_option, null);
				
				final TextView mainLabel = (TextView)v.findViewById(R.id.main_label);
				
				mainLabel.setText(s.getTitle());
			}
		}
		// Holds the view of the last branch that ran, or convertView, possibly null, if none ran.
		return v;
	}

}
