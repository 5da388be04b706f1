package org.valtebex.vegetable;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valtebex.vegetable.util.Md5Encrypt;
import org.valtebex.vegetable.view_controller.DetailViewController;
import org.valtebex.vegetable.view_controller.LoginViewController;
import org.valtebex.vegetable.view_controller.ManageAccountViewController;
import org.valtebex.vegetable.view_controller.ResultViewController;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Detail form: a one-off schedule, saving its inputs as a field, the form's rules; a failed result load. */
public class DetailTest extends StationScreens {

	private final LocalDate planted = LocalDate.now().minusDays(20);
	private final String[] good = {"6", mmdd(planted), "24", "90", "20", "5"};

	/** Taps Generate Schedule; returns the alert it shows, or "Result" when the result screen opens. */
	private String generate(DetailViewController detail) {
		dismiss();
		tap(list(detail), GENERATE);
		Intent started = shadowOf(detail).getNextStartedActivity();
		return started != null && started.getComponent().getClassName().equals(ResultViewController.class.getName()) ? "Result" : alert();
	}

	@Test
	public void oneOffScheduleShowsTheServersResultAndAFailedLoadAnError() throws Exception {
		DetailViewController detail = station(map("Alachua"), "Alachua", DetailViewController.class);
		ListView lv = list(detail);
		fill(lv, good);
		crop(lv, 1); // cabbage, crop 2 at the server
		redraw(lv);
		tap(lv, text(R.string.generate_schedule));
		ResultViewController result = next(detail, ResultViewController.class);
		waitFor(() -> !rows(list(result)).isEmpty());
		assertEquals(result("FIELD", "btrow=6&pdate=" + ymd(planted) + "&crop=2&rate=24&ef=90&station=101&user=0&field=0&maxTime=20&min_pressurize=5"),
				rows(list(result)));

		service.stop();
		tap(lv, text(R.string.generate_schedule));
		next(detail, ResultViewController.class);
		waitFor(() -> text(R.string.connection_error).equals(alert()));
	}

	@Test
	public void savesTheInputsAsAFieldAfterSigningIn() throws Exception {
		String reply = call(service.getGeneralUrl() + "/Set/setUser.php?name=Ana&surname=Lee&username=ana%40example.org&phone=0&password="
				+ new Md5Encrypt().md5("secret"));
		int user = Integer.parseInt(reply.replace("-->User<--", ""));
		MainActivity main = map("Alachua");
		DetailViewController detail = station(main, "Alachua", DetailViewController.class);
		fill(list(detail), good);

		menu(detail, R.id.action_save);
		ManageAccountViewController account = next(detail, ManageAccountViewController.class);
		tap(list(account), text(R.string.already_registered));
		LoginViewController login = next(account, LoginViewController.class);
		type(list(login), 1, "ana@example.org");
		type(list(login), 2, "secret");
		menu(login, R.id.action_sign_in);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text(R.string.action_new_field).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("North Block");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		waitFor(() -> text(R.string.to_manage_fields_access_menu).equals(alert()));
		waitFor(() -> onMap(main, "Alachua\n1 " + text(R.string.field)));

		JSONArray fields = new JSONObject(call(service.getDefaultUrl() + "/Get/getFieldsVegetable.php?userid=" + user)).getJSONArray("Field");
		assertEquals(1, fields.length());
		assertEquals("North Block", fields.getJSONObject(0).getString("descr"));
		assertEquals(mmdd(planted), fields.getJSONObject(0).getString("pdate"));
		assertEquals(101, fields.getJSONObject(0).getInt("station"));
	}

	@Test
	public void formRefusesEmptyOutOfRangeAndFutureInputs() {
		MainActivity main = map("Alachua");
		for (int i = 0; i < good.length; i++) { // each input left empty, minutes to pressurize included
			DetailViewController detail = station(main, "Alachua", DetailViewController.class);
			String[] values = good.clone();
			values[i] = null;
			fill(list(detail), values);
			assertEquals("input " + i, text(R.string.enter_all_fields), generate(detail));
		}

		DetailViewController detail = station(main, "Alachua", DetailViewController.class);
		ListView lv = list(detail);
		fill(lv, good);
		String[][] ranges = { // row, values out of range, values at the limits
				{"" + BTROW, "0 11", "1 10"}, {"" + RATE, "0 46", "1 45"}, {"" + EF, "49 101", "50 100"},
				{"" + MAX, "9 31", "10 30"}, {"" + PRESS, "21", "0 20"}};
		for (String[] r : ranges) {
			int row = Integer.parseInt(r[0]);
			for (String v : r[1].split(" ")) {
				type(lv, row, v);
				assertEquals(row + ": " + v, text(R.string.input_errors), generate(detail));
			}
			for (String v : r[2].split(" ")) {
				type(lv, row, v);
				assertEquals(row + ": " + v, "Result", generate(detail));
			}
		}
		// Each row keeps its own error: a good value in one does not clear another's.
		type(lv, MAX, "31");
		type(lv, PRESS, "5");
		assertEquals(text(R.string.input_errors), generate(detail));
		type(lv, MAX, "20");
		type(lv, PRESS, "25");
		assertEquals(text(R.string.input_errors), generate(detail));
		type(lv, PRESS, "5");
		assertEquals("Result", generate(detail));
		// An emptied box is empty, not the value it held.
		type(lv, MAX, "35");
		type(lv, MAX, "");
		assertEquals(text(R.string.enter_all_fields), generate(detail));
		type(lv, MAX, "20");
		// A number box takes digits only, and the date box digits and "/".
		assertEquals("", type(lv, RATE, "2/").getText().toString());
		assertEquals("3", type(lv, PDATE, "o3").getText().toString());
		type(lv, RATE, "24");

		for (String bad : new String[]{"13/01", "04/31", "02/30"}) {
			assertEquals(bad, Color.RED, type(lv, PDATE, bad).getCurrentTextColor());
			assertEquals(bad, text(R.string.input_errors), generate(detail));
		}
		assertEquals(Color.BLACK, type(lv, PDATE, mmdd(planted)).getCurrentTextColor());
		assertEquals("Result", generate(detail));

		// A date later this year is refused, except Sep-Dec while today is Jan-Apr: that one is last year's.
		LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
		type(lv, PDATE, mmdd(tomorrow));
		assertEquals(tomorrow.getYear() == today.getYear() ? text(R.string.pdate_is_future) : "Result", generate(detail));
		type(lv, PDATE, "12/31");
		assertEquals(today.getMonthValue() <= 4 || today.getDayOfYear() == today.lengthOfYear() ? "Result" : text(R.string.pdate_is_future),
				generate(detail));
	}
}
