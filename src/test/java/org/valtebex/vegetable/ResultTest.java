/*
 * Tests the screens that list a station's fields and show schedules. Expected schedule rows are
 * not hard-coded. result asks the web-service replacement for the same query the app should send
 * and builds the rows from its reply, so the test compares the screen with the service. The second
 * test follows a result to the forecast screen.
 */
package org.valtebex.vegetable;

import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.valtebex.vegetable.view_controller.DetailViewController;
import org.valtebex.vegetable.view_controller.ForecastViewController;
import org.valtebex.vegetable.view_controller.ResultViewController;
import org.valtebex.vegetable.view_controller.SelectFieldViewController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A station's fields and their schedules, a result of several fields, the forecast from a result. */
public class ResultTest extends StationScreens {

	/**
	 * Schedules arrive after the screen opens; waiting until a row shows keeps the comparison from
	 * seeing an empty list.
	 */
	private List<String> shown(ResultViewController result) {
		waitFor(() -> !rows(list(result)).isEmpty());
		return rows(list(result));
	}

	@Test
	public void stationFieldsAreListedAndScheduledOneOrAll() throws Exception {
		int user = signIn("ana@example.org", "secret");
		String planted = ymd(LocalDate.now().minusDays(30));
		addField(user, 101, "North", planted, 1, "-");
		addField(user, 101, "South", planted, 2, "-");
		// This field is at another station, so it must not appear in this station's list, and the
		// marker counts only two fields.
		addField(user, 102, "Elsewhere", planted, 1, "-");
		SelectFieldViewController fields = station(map("Alachua\n2 " + text(R.string.fields)), "Alachua\n2 " + text(R.string.fields),
				SelectFieldViewController.class);
		ListView lv = list(fields);
		List<String> rows = rows(lv);
		assertEquals(text(R.string.registered_fields), rows.get(0));
		assertEquals(5, rows.size()); // header, North, South, blank, action
		assertFalse(rows.toString().contains("Elsewhere"));

		// Query parts shared by both fields and matching what addField stored; only crop and field
		// differ between them.
		String common = "&rate=24&ef=90&station=101&user=" + user + "&maxTime=20&min_pressurize=5&pdate=" + planted;
		List<String> south = result("SOUTH", "btrow=6&crop=2&field=2" + common);
		tap(lv, "South");
		assertEquals(south, shown(next(fields, ResultViewController.class)));

		// Generating for all fields gives North's rows and then South's, in list order.
		List<String> both = new ArrayList<>(result("NORTH", "btrow=6&crop=1&field=1" + common));
		both.addAll(south);
		tap(lv, text(R.string.generate_schedule));
		assertEquals(both, shown(next(fields, ResultViewController.class)));

		menu(fields, R.id.action_input);
		DetailViewController detail = next(fields, DetailViewController.class);
		assertEquals("Alachua", detail.getTitle().toString());
	}

	@Test
	public void forecastFromAResultIsForItsStationWithoutSwitching() {
		DetailViewController detail = station(map("Alachua"), "Alachua", DetailViewController.class);
		// The values go to btrow, planting date, rate, efficiency, max duration and minutes to
		// pressurize, in that order.
		fill(list(detail), "6", "01/01", "24", "90", "20", "5");
		tap(list(detail), text(R.string.generate_schedule));
		ResultViewController result = next(detail, ResultViewController.class);
		shown(result);

		menu(result, R.id.action_forecast);
		ForecastViewController forecast = next(result, ForecastViewController.class);
		assertEquals("Alachua", ((TextView) forecast.findViewById(R.id.top_bar_text)).getText().toString());
		Menu menu = actions(forecast);
		assertNotNull(menu.findItem(R.id.action_refresh));
		// A forecast reached from a result offers refresh but no station switch.
		assertNull(menu.findItem(R.id.action_switch));
	}
}
