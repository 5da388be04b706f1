/*
 * Robolectric tests of the forecast screen, opened from the map or from a schedule result: its
 * title, its eight-row list once loaded, Refresh and failed loads, the station picker that saves
 * the choice in shared preferences, and a load interrupted by leaving and coming back. The
 * expected first day comes from the same service the app calls, through firstDay, so the checks
 * hold whatever the weather is.
 */
package org.valtebex.vegetable;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.valtebex.vegetable.view_controller.DetailViewController;
import org.valtebex.vegetable.view_controller.ForecastViewController;
import org.valtebex.vegetable.view_controller.ResultViewController;
import org.valtebex.vegetable.view_controller.SelectStationForecastViewController;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForecastTest extends StationScreens {

	/** Opens the forecast from the map menu, keeping its lifecycle at hand. */
	private ActivityController<ForecastViewController> forecast(MainActivity main) {
		menu(main, R.id.action_forecast);
		return started(main, ForecastViewController.class);
	}

	private String topBar(ForecastViewController f) {
		return ((TextView) f.findViewById(R.id.top_bar_text)).getText().toString();
	}

	private boolean loaded(ForecastViewController f) {
		// A loaded forecast is a visible list of exactly eight rows; after a failed load the list
		// is hidden, as the refresh test checks.
		return list(f).getVisibility() == View.VISIBLE && rows(list(f)).size() == 8;
	}

	/** "Thu 75 60": the first day as the service forecasts it for the place. */
	private String firstDay(String lat, String lon) throws Exception {
		JSONObject d = new JSONObject(call(service.getGeneralUrl() + "/Get/getForecastNWS.php?latitude=" + lat + "&longitude=" + lon))
				.getJSONArray("Forecast").getJSONObject(0);
		// The temperatures are rounded through float, so 74.6 gives 75; the day name is today's
		// short US name, because the first day listed is taken to be today.
		return LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US) + " "
				+ Math.round((float) d.getDouble("maxTemp")) + " " + Math.round((float) d.getDouble("minTemp"));
	}

	@Test
	public void showsCurrentHourlyAndDailyForecastOfTheFirstStation() throws Exception {
		ForecastViewController f = forecast(map()).get();
		// With no saved choice, the forecast opens on Attapulgus, and the title is set before the
		// load ends.
		assertEquals("Attapulgus", topBar(f));
		waitFor(() -> loaded(f));
		List<String> rows = rows(list(f));
		assertEquals(text(R.string.current_conditions), rows.get(0));
		assertTrue(rows.get(1), rows.get(1).matches("-?\\d+°F \\D+ \\d+ % \\d+(\\.\\d+)? mph"));
		assertEquals(text(R.string.next_hours), rows.get(2));
		// Counts the °F marks in the hourly row: split with limit -1 keeps a trailing empty piece,
		// so the piece count minus one is the mark count; "1°F 2°F" gives 3 pieces and 2 marks.
		assertEquals(18, rows.get(3).split("°F", -1).length - 1);
		assertTrue(rows.get(3), rows.get(3).matches("(\\d{1,2}[AP]M ){18}.*"));
		assertEquals(text(R.string.next_days), rows.get(4));
		assertTrue(rows.get(6), rows.get(6).startsWith(firstDay("30.76", "-84.48")));
		assertEquals(6 * 5, rows.get(6).split(" ").length);
		assertEquals(text(R.string.data_from_nws), rows.get(7));
	}

	@Test
	public void refreshReloadsAndAFailedLoadSaysConnectionError() {
		ForecastViewController f = forecast(map()).get();
		waitFor(() -> loaded(f));
		// Once the service is stopped, the refreshed load fails and the list is hidden instead of
		// keeping the old rows.
		service.stop();
		menu(f, R.id.action_refresh);
		waitFor(() -> text(R.string.connection_error).equals(alert()));
		assertEquals(View.INVISIBLE, list(f).getVisibility());
	}

	@Test
	public void withoutStationsTheFooterSaysNoConnection() {
		service.stop();
		MainActivity main = open(MainActivity.class);
		waitFor(() -> text(R.string.connection_error).equals(alert()));
		ForecastViewController f = forecast(main).get();
		assertEquals(View.VISIBLE, list(f).getVisibility());
		// With the stations never loaded, the forecast shows only the no connection row, and the
		// list stays visible.
		assertEquals(List.of(text(R.string.no_connection)), rows(list(f)));
	}

	@Test
	public void pickingAnotherStationSavesItAndReloadsTheForecast() throws Exception {
		ActivityController<ForecastViewController> c = forecast(map());
		ForecastViewController f = c.get();
		waitFor(() -> loaded(f));
		menu(f, R.id.action_switch);
		SelectStationForecastViewController pick = next(f, SelectStationForecastViewController.class);
		ListView stations = (ListView) pick.findViewById(R.id.list);
		waitFor(() -> rows(stations).contains("Alachua"));
		List<String> names = rows(stations);
		// Among the rows checked, only Attapulgus, the current station, shows the disclosure
		// indicator; the list's last row is left out of the check.
		for (int i = 0; i < names.size() - 1; i++) {
			View marked = stations.getAdapter().getView(i, null, stations).findViewById(R.id.disclosure_indicator);
			assertEquals(names.get(i), names.get(i).equals("Attapulgus"), marked != null && marked.getVisibility() == View.VISIBLE);
		}
		tap(stations, "Alachua");
		assertTrue(pick.isFinishing());
		// Alachua is saved under station_forecast as 101.
		assertEquals(101, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("station_forecast", 0));
		// The forecast goes through stop and restart, as when the picker closes; it must then show
		// Alachua and load Alachua's forecast.
		c.pause().stop().restart().start().resume();
		assertEquals("Alachua", topBar(f));
		String alachua = firstDay("29.8", "-82.41");
		waitFor(() -> loaded(f) && rows(list(f)).get(6).startsWith(alachua));
	}

	@Test
	public void backFromAResultsForecastLeavesItsStationBehind() {
		MainActivity main = map();
		DetailViewController detail = station(main, "Quincy", DetailViewController.class);
		fill(list(detail), "6", "01/01", "24", "90", "20", "5");
		tap(list(detail), text(R.string.generate_schedule));
		ResultViewController result = next(detail, ResultViewController.class);
		menu(result, R.id.action_forecast);
		ForecastViewController quincy = next(result, ForecastViewController.class);
		waitFor(() -> loaded(quincy));
		quincy.onBackPressed();
		// The map's own forecast afterwards is back on Attapulgus with the Switch action, so the
		// Quincy forecast did not change the saved choice.
		ForecastViewController f = forecast(main).get();
		assertEquals("Attapulgus", topBar(f));
		assertNotNull(actions(f).findItem(R.id.action_switch));
		waitFor(() -> loaded(f));
	}

	@Test
	public void comingBackBeforeItHasLoadedShowsEachRowOnce() throws Exception {
		MainActivity main = map();
		menu(main, R.id.action_forecast);
		// The activity is built from the started intent so that it can be paused and resumed
		// before any load has ended, which leads to a second load.
		ActivityController<ForecastViewController> c = Robolectric.buildActivity(ForecastViewController.class, shadowOf(main).getNextStartedActivity());
		c.create().start().resume().pause().resume(); // away for a moment (e.g. the station picker) and back before it has loaded
		ForecastViewController f = c.get();
		Set<ListAdapter> drawn = new HashSet<>(); // one per load that ends, taken message by message
		// Runs the main looper one task at a time for up to ten seconds, collecting each adapter
		// the list receives; each load that ends sets its own adapter, which gives two entries.
		for (long end = System.currentTimeMillis() + 10000; drawn.size() < 2 && System.currentTimeMillis() < end; ) {
			// When nothing is queued, a short sleep gives background work time to post its result.
			if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
			if (list(f).getAdapter() != null) drawn.add(list(f).getAdapter());
		}
		assertEquals(2, drawn.size());
		// Eight rows after both loads: the second load replaced the first instead of adding to it.
		assertEquals(8, rows(list(f)).size());
	}
}
