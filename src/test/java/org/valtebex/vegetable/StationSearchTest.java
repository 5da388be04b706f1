/*
 * Tests the station list behind the map's Search. It covers rows grouped under state headers with
 * a count footer, a field count beside stations that have fields, narrowing by a typed query, and
 * the no-connection text when the load fails. Tapping a station opens the field list if the
 * station has fields and the detail form otherwise.
 */
package org.valtebex.vegetable;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.valtebex.vegetable.view_controller.DetailViewController;
import org.valtebex.vegetable.view_controller.SelectFieldViewController;
import org.valtebex.vegetable.view_controller.SelectStationMViewController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The station list behind the map's Search. */
public class StationSearchTest extends Screens {

	/** Opens the map, lets its loading finish, then taps Search. */
	private SelectStationMViewController search() {
		MainActivity main = open(MainActivity.class);
		// Waits for the loading dialog to close, so Search opens over a loaded map.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return search(main);
	}

	private SelectStationMViewController search(MainActivity main) {
		menu(main, R.id.action_search);
		return next(main, SelectStationMViewController.class);
	}

	private ListView stations(SelectStationMViewController screen) {
		return (ListView) screen.findViewById(R.id.list);
	}

	@Test
	public void listsStationsUnderTheirStateAndOpensTheTappedOne() throws Exception {
		int user = signIn("ana@example.org", "secret");
		// One field at station 101 makes Alachua show "1 field" and open the field list instead of
		// the detail form.
		addField(user, 101, "North", "2026/11/02", 1, "-");
		SelectStationMViewController screen = search();
		ListView lv = stations(screen);
		assertEquals(Arrays.asList("GEORGIA", "Attapulgus", "Griffin", "Plains", "Tifton", "FLORIDA",
				"Alachua 1 " + text(R.string.field), "Apopka", "Balm", "Citra", "Homestead", "Immokalee", "Live Oak", "Quincy",
				"12 " + text(R.string.stations_listed)), rows(lv));

		// Row positions are: 0 GEORGIA, 1 to 4 its stations, 5 FLORIDA, 6 to 13 its stations, and
		// 14 the count footer, which starts nothing.
		tap(lv, 14); // the footer
		assertNull(shadowOf(screen).getNextStartedActivity());

		tap(lv, "Apopka");
		assertEquals("Apopka", next(screen, DetailViewController.class).getTitle().toString());
		tap(lv, "Alachua");
		assertEquals("Alachua", next(screen, SelectFieldViewController.class).getTitle().toString());
	}

	@Test
	public void queryNarrowsTheListByNameIgnoringCase() {
		SelectStationMViewController screen = search();
		// The menu is built by hand to reach the SearchView the screen sets up; submitting a query
		// filters the list.
		Menu menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		ListView lv = stations(screen);

		// Matching ignores case, so "IN" finds Griffin, Plains and Quincy; filtered rows drop the
		// state headers.
		sv.setQuery("IN", true);
		assertEquals(Arrays.asList("Griffin", "Plains", "Quincy", "3 " + text(R.string.stations_listed)), rows(lv));
		sv.setQuery("ala", true);
		// A single match uses the singular footer text.
		assertEquals(Arrays.asList("Alachua", "1 " + text(R.string.station_listed)), rows(lv));
		sv.setQuery("xyz", true);
		// No match leaves one row and no footer.
		assertEquals(Arrays.asList(text(R.string.no_matches_were_found)), rows(lv));
		// A blank query brings back the full list of 15 rows, headers and footer included.
		sv.setQuery(" ", true);
		assertEquals("GEORGIA", rows(lv).get(0));
		assertEquals(15, rows(lv).size());
	}

	@Test
	public void failedLoadSaysNoConnection() {
		service.stop();
		MainActivity main = open(MainActivity.class);
		waitFor(() -> text(R.string.connection_error).equals(alert()));
		SelectStationMViewController screen = search(main);
		TextView center = (TextView) screen.findViewById(R.id.center_text);
		waitFor(() -> text(R.string.no_connection_try_again).equals(center.getText().toString()));
		assertEquals(View.VISIBLE, center.getVisibility());
	}
}
