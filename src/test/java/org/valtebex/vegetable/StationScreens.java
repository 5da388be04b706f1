package org.valtebex.vegetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/** The way in to a station's screens: the map, its marker and info window; and the Detail form's rows. */
public abstract class StationScreens extends Screens {

	/** Detail form rows: btrow, pdate, crop spinner, rate, efficiency, max duration, minutes to pressurize; the action. */
	static final int BTROW = 1, PDATE = 2, CROP = 3, RATE = 5, EF = 6, MAX = 7, PRESS = 8, GENERATE = 10;

	static String mmdd(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("MM/dd"));
	}

	static String ymd(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
	}

	/** Opens the map and waits until it shows the marker text (e.g. "Alachua" or "Alachua\n2 fields"). */
	protected MainActivity map(String markerText) {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> onMap(main, markerText));
		return main;
	}

	protected boolean onMap(MainActivity main, String markerText) {
		return marker(main.getSupportFragmentManager().findFragmentById(R.id.map).getView(), markerText) != null;
	}

	/** The rows the user should see for one field: its name, then the server's schedule for the query (5 minutes to pressurize). */
	protected List<String> result(String name, String query) throws Exception {
		JSONObject r = new JSONObject(call(service.getDefaultUrl() + "/Get/getScheduleVegetable.php?" + query)).getJSONArray("Result").getJSONObject(0);
		return Arrays.asList(name, r.getString("schedule"), text(R.string.including) + " 5 " + text(R.string.to_pressurize_system),
				text(R.string.accumulated_gdd) + " " + r.getInt("gdd"));
	}

	/** Taps the station's marker, then the info window shown below it; returns the screen that opened. */
	protected <T extends Activity> T station(MainActivity main, String markerText, Class<T> screen) {
		tapStation(main, markerText);
		return next(main, screen);
	}

	protected void tapStation(MainActivity main, String markerText) {
		View row = marker(main.getSupportFragmentManager().findFragmentById(R.id.map).getView(), markerText);
		row.performClick();
		idle();
		ViewGroup rows = (ViewGroup) row.getParent();
		rows.getChildAt(rows.indexOfChild(row) + 1).performClick();
		idle();
	}

	private static View marker(View v, String text) {
		if (v.getTag() instanceof Marker) {
			Marker m = (Marker) v.getTag();
			return text.equals(m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet()) ? v : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = marker(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Types the Detail inputs (btrow, pdate, rate, ef, max, pressurize); null leaves one empty. */
	protected void fill(ListView lv, String... values) {
		int[] at = {BTROW, PDATE, RATE, EF, MAX, PRESS};
		for (int i = 0; i < at.length; i++) if (values[i] != null) type(lv, at[i], values[i]);
	}

	/** Picks a crop in the spinner the form shows. */
	protected void crop(ListView lv, int index) {
		((Spinner) lv.getChildAt(CROP - lv.getFirstVisiblePosition()).findViewById(R.id.spinner)).setSelection(index);
		idle();
	}

	/** Dismisses the alert on screen, if any. */
	protected void dismiss() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		if (a != null) a.dismiss();
		idle();
	}
}
