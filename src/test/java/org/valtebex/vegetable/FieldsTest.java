/*
 * Robolectric tests drive the My Fields flow from the map menu: the signed-in user's fields listed
 * under their stations, Refresh, adding a field through a station picker and a form, and editing
 * and deleting a field. Fields are seeded on the test service with addField and read back as raw
 * JSON with server(), so each save is checked both on screen and in what the service holds. Form
 * rows are addressed by position: 1 holds descr, 3 btr, 4 pdate, 5 crop, 7 rt, 8 ef, 9 maxTime, 10
 * min_pressurize and 12 dw, as the typed values read back from the service show.
 */
package org.valtebex.vegetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valtebex.vegetable.view_controller.*;

import java.time.LocalDate;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.util.List;

import device.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My fields; add, edit and delete a field, with the form checks. */
public class FieldsTest extends StationScreens {

	/**
	 * The form and the field list show planting dates as MM/dd with no year, and the service reply
	 * stores pdate the same way; YMD is the format handed to addField through date().
	 */
	private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM/dd"), YMD = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private final LocalDate today = LocalDate.now();
	private final String past = today.minusDays(20).format(MD);

	/** Opens the map, waits until it shows the stations (and the user's fields), then taps Fields. */
	private FieldsViewController fields() {
		MainActivity main = map();
		menu(main, R.id.action_fields);
		return next(main, FieldsViewController.class);
	}

	/**
	 * Opens Add, waits for the station picker to list Alachua, taps it and returns the empty form;
	 * the field saved from it lands at station 101.
	 */
	private AddFieldViewController addForm(FieldsViewController fields) {
		menu(fields, R.id.action_add_field);
		SelectStationViewController select = next(fields, SelectStationViewController.class);
		ListView stations = (ListView) select.findViewById(R.id.list);
		waitFor(() -> rows(stations).contains("Alachua"));
		tap(stations, "Alachua");
		return next(select, AddFieldViewController.class);
	}

	/**
	 * The spinner comes from a row built anew by getView with no view to reuse, so a choice made
	 * here survives only if the form's adapter keeps it; the saved crop and dw in
	 * addFieldSavesItAtTheChosenStation show that it does.
	 */
	private void choose(ListView form, int position, int index) {
		((Spinner) form.getAdapter().getView(position, null, form).findViewById(R.id.spinner)).setSelection(index);
		idle();
	}

	private Spinner spinner(ListView form, int position) {
		return (Spinner) form.getAdapter().getView(position, null, form).findViewById(R.id.spinner);
	}

	/** Taps Save and returns the alert it raises at once, or null. */
	private String save(Activity form) {
		// Any dialog left open by an earlier save is dismissed first, so a form saved several
		// times in one test starts each Save with no dialog open.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		if (shown != null) shown.dismiss();
		menu(form, R.id.action_save);
		return alert();
	}

	/**
	 * Returns the user's fields as the service's raw JSON text; an account with no fields gives
	 * {"Field":[]}.
	 */
	private String server(int user) throws Exception {
		return call(service.getDefaultUrl() + "/Get/getFieldsVegetable.php?userid=" + user);
	}

	/**
	 * Gives the same day that the list shows as today.minusDays(daysAgo) in MM/dd, but with the
	 * year, as addField takes it.
	 */
	private String date(int daysAgo) {
		return today.minusDays(daysAgo).format(YMD);
	}

	@Test
	public void fieldsWithoutUserOpenManageAccount() {
		// Without a signed-in user, the Fields screen finishes at once and starts account
		// management.
		FieldsViewController fields = fields();
		assertTrue(fields.isFinishing());
		next(fields, ManageAccountViewController.class);
	}

	@Test
	public void myFieldsAreGroupedByStationAndGiveTheStationsSchedule() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", date(30), 1, "-");
		addField(user, 201, "East", date(40), 3, "4");
		addField(user, 101, "South", date(50), 2, "-");
		FieldsViewController fields = fields();
		ListView lv = list(fields);
		// Seven rows: a header for each station, a row for each field and a Generate Schedule row
		// closing each station group; Attapulgus (201) comes before Alachua (101).
		waitFor(() -> rows(lv).size() == 7);
		List<String> rows = rows(lv);
		String gs = text(R.string.generate_schedule);
		assertEquals("ATTAPULGUS", rows.get(0));
		// Crop code 3 shows as Watermelon, 1 as Tomato and 2 as Cabbage; each field row begins
		// with its name, planting date and crop.
		assertTrue(rows.get(1), rows.get(1).startsWith("East Planting Date " + today.minusDays(40).format(MD) + "   Crop Watermelon"));
		assertEquals(gs, rows.get(2));
		assertEquals("ALACHUA", rows.get(3));
		assertTrue(rows.get(4), rows.get(4).startsWith("North Planting Date " + today.minusDays(30).format(MD) + "   Crop Tomato"));
		assertTrue(rows.get(5), rows.get(5).startsWith("South Planting Date " + today.minusDays(50).format(MD) + "   Crop Cabbage"));
		assertEquals(gs, rows.get(6));

		tap(lv, 6); // the schedule of Alachua's fields only
		ResultViewController result = next(fields, ResultViewController.class);
		// The schedule lists field names in upper case, and East, at the other station, must be
		// absent.
		waitFor(() -> rows(list(result)).contains("SOUTH"));
		assertTrue(rows(list(result)).contains("NORTH"));
		assertFalse(rows(list(result)).contains("EAST"));
	}

	@Test
	public void refreshReloadsMyFieldsAndReportsNoNetwork() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", date(30), 1, "-");
		FieldsViewController fields = fields();
		// Three rows: one station header, one field and one schedule row.
		waitFor(() -> rows(list(fields)).size() == 3);
		addField(user, 104, "Grove", date(10), 4, "-");
		menu(fields, R.id.action_refresh);
		// CITRA appears only after Refresh has fetched Grove, added at station 104 after the first
		// load.
		waitFor(() -> rows(list(fields)).contains("CITRA"));

		// With the network off, Refresh answers with the connection error alert instead of a new
		// list.
		Host.network(false);
		menu(fields, R.id.action_refresh);
		assertEquals(text(R.string.connection_error), alert());
	}

	@Test
	public void addFieldSavesItAtTheChosenStation() throws Exception {
		int user = signIn("ana@example.org", "secret");
		// A Detail screen opened from the map and left does not answer this save.
		MainActivity main = map("Alachua");
		tapStation(main, "Alachua");
		started(main, DetailViewController.class).pause().stop().destroy();
		FieldsViewController fields = fields();
		AddFieldViewController add = addForm(fields);
		ListView form = list(add);
		// The numbers typed below come back from the service as btr 10, rt 45, ef 50, maxTime 30
		// and min_pressurize 20.
		type(form, 1, "Back Pond");
		type(form, 3, "10");
		type(form, 4, past);
		choose(form, 5, 2); // Watermelon
		type(form, 7, "45");
		type(form, 8, "50");
		type(form, 9, "30");
		type(form, 10, "20");
		choose(form, 12, 3); // Tuesday
		// The form is drawn again and scrolled to the weekday row before saving, so the saved
		// values show that both spinner choices outlived their views.
		redraw(form);
		form.setSelection(12); // the spinners drawn again keep their choice
		idle();
		// null: Save raised no alert.
		assertEquals(null, save(add));
		waitFor(() -> rows(list(fields)).contains("ALACHUA"));
		assertEquals(null, alert());
		// The new field's row comes right under its station's header.
		assertTrue(rows(list(fields)).get(1).startsWith("Back Pond Planting Date " + past + "   Crop Watermelon"));
		assertTrue(add.isFinishing());
		// crop is the spinner index plus one (Watermelon at index 2 saves 3), the weekday at index
		// 3 saves dw "2", and the planting date is kept as typed, month and day.
		assertTrue(server(user), server(user).matches(".*\"descr\":\"Back Pond\",\"pdate\":\"" + past + "\",\"btr\":10,\"crop\":3,\"rt\":45,\"ef\":50,"
				+ "\"maxTime\":30,\"min_pressurize\":20,\"dw\":\"2\",\"station\":101,.*"));
	}

	@Test
	public void addFormRejectsMissingWrongAndFutureValues() throws Exception {
		int user = signIn("ana@example.org", "secret");
		AddFieldViewController add = addForm(fields());
		ListView form = list(add);
		String all = text(R.string.enter_all_fields), wrong = text(R.string.input_errors);
		type(form, 3, "1");
		type(form, 4, past);
		type(form, 7, "1");
		type(form, 8, "100");
		type(form, 9, "10");
		type(form, 1, "Pond");
		assertEquals(all, save(add)); // minutes to pressurize missing
		type(form, 10, "21");
		type(form, 10, "");
		assertEquals(all, save(add)); // emptied after a wrong value
		type(form, 10, "0");
		type(form, 1, "");
		assertEquals(all, save(add)); // name missing
		type(form, 1, "Pond");
		// A number box takes digits only, and the date box digits and "/".
		assertEquals("", type(form, 9, "2/").getText().toString());
		assertEquals("3", type(form, 4, "o3").getText().toString());
		type(form, 9, "10");
		type(form, 4, past);

		// The first day after February's last day this year: 02/30 in a leap year, 02/29
		// otherwise, so the date check must know the year's length.
		String feb = "02/" + (Year.isLeap(today.getYear()) ? 30 : 29);
		// Each entry is a row, a value to reject, then a value typed back so that only one row is
		// wrong at each save; the rejected numbers sit just past 1 and 10 for btr, 1 and 45 for
		// rt, 50 and 100 for ef, 10 and 30 for maxTime, and above 20 for min_pressurize.
		Object[][] bad = {{3, "0", "1"}, {3, "11", "1"}, {7, "0", "1"}, {7, "46", "1"}, {8, "49", "100"}, {8, "101", "100"},
				{9, "9", "10"}, {9, "31", "10"}, {10, "21", "0"}, {4, "13/01", past}, {4, "04/31", past}, {4, feb, past}};
		for (Object[] b : bad) {
			type(form, (Integer) b[0], (String) b[1]);
			// The message names the row and the value that were not rejected.
			assertEquals(b[0] + " " + b[1], wrong, save(add));
			type(form, (Integer) b[0], (String) b[2]);
		}
		LocalDate tomorrow = today.plusDays(1);
		if (tomorrow.getYear() == today.getYear()) { // on 31 December no date of this year is in the future
			type(form, 4, tomorrow.format(MD));
			assertEquals(text(R.string.pdate_is_future), save(add));
		}
		// None of the rejected saves reached the service.
		assertEquals("{\"Field\":[]}", server(user));
	}

	@Test
	public void editFieldIsPrefilledAndSavesTheChanges() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 201, "East", date(40), 3, "4"); // first in the reply, second in the list
		addField(user, 101, "North", date(30), 1, "-");
		FieldsViewController fields = fields();
		// Six rows: two station headers, two fields and two schedule rows.
		waitFor(() -> rows(list(fields)).size() == 6);
		tap(list(fields), "East");
		EditFieldViewController edit = next(fields, EditFieldViewController.class);
		ListView form = list(edit);
		assertEquals("East", rows(form).get(1));
		// The date row is filled from the stored planting date, 40 days back, in MM/dd.
		assertEquals(text(R.string.planting_date) + " " + today.minusDays(40).format(MD), rows(form).get(4));
		idle();
		// drawn again, the crop row still shows the field's crop
		assertEquals(text(R.string.watermelon), spinner(form, 5).getSelectedItem());
		// dw "4", given to addField for East, preselects Thursday.
		assertEquals(text(R.string.thursday), spinner(form, 12).getSelectedItem());

		type(form, 1, "East Block");
		type(form, 7, "30");
		choose(form, 5, 3); // Squash
		choose(form, 12, 0); // Disabled
		assertEquals(null, save(edit));
		waitFor(() -> String.join("|", rows(list(fields))).contains("East Block Planting Date"));
		assertTrue(edit.isFinishing());
		String held = server(user);
		// Only the edited values change: East keeps btr 6, takes crop 4 for Squash and rt 30, and
		// North keeps rt 24.
		assertTrue(held, held.contains("\"descr\":\"East Block\",\"pdate\":\"" + today.minusDays(40).format(MD) + "\",\"btr\":6,\"crop\":4,\"rt\":30,"));
		// Disabled saves dw as "-", the same value addField is given for a field with no weekday.
		assertTrue(held, held.contains("\"dw\":\"-\",\"station\":201"));
		assertTrue(held, held.contains("\"descr\":\"North\",\"pdate\":\"" + today.minusDays(30).format(MD) + "\",\"btr\":6,\"crop\":1,\"rt\":24,"));
	}

	@Test
	public void editChecksRetypedValuesAndReportsAFieldGoneFromTheServer() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", date(30), 1, "-");
		FieldsViewController fields = fields();
		waitFor(() -> rows(list(fields)).size() == 3);
		tap(list(fields), "North");
		EditFieldViewController edit = next(fields, EditFieldViewController.class);
		ListView form = list(edit);
		assertEquals("", type(form, 7, "2/").getText().toString()); // digits only, as in Add
		assertEquals("3", type(form, 4, "o3").getText().toString());
		type(form, 7, "24");
		type(form, 4, past);
		// maxTime 31 is just past its bound; emptying the row next changes the alert to the
		// missing-value one.
		type(form, 9, "31");
		assertEquals(text(R.string.input_errors), save(edit));
		type(form, 9, "");
		assertEquals(text(R.string.enter_all_fields), save(edit));
		type(form, 9, "25");

		// Removes the field on the service while its form is open; the test takes the one field
		// added above to have id 1.
		call(service.getDefaultUrl() + "/Delete/deleteFieldVegetable.php?fieldId=1");
		save(edit);
		waitFor(() -> text(R.string.connection_error).equals(alert()));
		// After the failed save, the form stays open.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void deleteFieldAfterConfirmation() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", date(30), 1, "-");
		addField(user, 201, "East", date(40), 3, "4");
		FieldsViewController fields = fields();
		waitFor(() -> rows(list(fields)).size() == 6);
		tap(list(fields), "North");
		EditFieldViewController edit = next(fields, EditFieldViewController.class);
		// Delete asks first, and only the positive button removes the field.
		menu(edit, R.id.action_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.are_you_sure_delete), alert());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Back to three rows under Attapulgus: its header, East and its schedule row.
		waitFor(() -> rows(list(fields)).size() == 3);
		assertEquals("ATTAPULGUS", rows(list(fields)).get(0));
		assertTrue(edit.isFinishing());
		assertFalse(server(user), server(user).contains("North"));
		assertTrue(server(user), server(user).contains("East"));
	}
}
