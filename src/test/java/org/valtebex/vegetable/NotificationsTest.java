/*
 * Tests the notifications screen opened from the map's menu. The first test seeds four fields on
 * two stations, with watering days spread over recent days, and checks the date headers, station
 * headers, field rows and count footer. The second checks the no-connection text, first with no
 * signed-in user and then with the service stopped.
 */
package org.valtebex.vegetable;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.valtebex.vegetable.view_controller.NotificationsViewController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationsTest extends Screens {

	/**
	 * Chooses the menu item on the given activity and returns the screen it started; it fails if a
	 * different screen was started.
	 */
	private NotificationsViewController notifications(MainActivity main) {
		menu(main, R.id.action_notifications);
		return next(main, NotificationsViewController.class);
	}

	/**
	 * Day-of-week code from the java.time numbering modulo 7: Monday gives "1", Saturday "6", and
	 * Sunday 7 % 7 = "0".
	 */
	private static String dw(LocalDate d) {
		return "" + d.getDayOfWeek().getValue() % 7;
	}

	private static String day(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)).toUpperCase();
	}

	/**
	 * Null while the center text is hidden, so expecting null means the list is shown instead.
	 */
	private String centerText(NotificationsViewController n) {
		TextView t = (TextView) n.findViewById(R.id.center_text);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	@Test
	public void listsNotificationsByDateThenStation() throws Exception {
		LocalDate today = LocalDate.now(), planted = today.minusDays(21);
		String pdate = planted.getYear() + "/" + planted.getMonthValue() + "/" + planted.getDayOfMonth();
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", pdate, 1, dw(today));
		addField(user, 104, "South", pdate, 2, dw(today));
		addField(user, 101, "East", pdate, 3, dw(today.minusDays(1)));
		addField(user, 101, "West", pdate, 4, dw(today.minusDays(3)));
		NotificationsViewController n = notifications(map());
		// The list is filled after the screen opens; waiting for the adapter keeps rows from
		// reading an empty list.
		waitFor(() -> list(n).getAdapter() != null);
		List<String> rows = rows(list(n));
		assertEquals(text(R.string.today).toUpperCase() + " - " + day(today), rows.get(0));
		assertEquals("Alachua", rows.get(1));
		assertTrue(rows.get(2), rows.get(2).matches("North \\S.*") && !rows.get(2).contains("Schedule update:"));
		assertEquals("Citra", rows.get(4));
		assertTrue(rows.get(5), rows.get(5).startsWith("South "));
		assertEquals(text(R.string.yesterday).toUpperCase() + " - " + day(today.minusDays(1)), rows.get(6));
		assertTrue(rows.get(8), rows.get(8).startsWith("East "));
		String weekday = today.minusDays(3).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toUpperCase();
		assertEquals(weekday + " - " + day(today.minusDays(3)), rows.get(9));
		// Seven days back, the header is the bare date, with no weekday or relative label, unlike
		// three days back.
		assertEquals(day(today.minusDays(7)), rows.get(12));
		assertEquals("14 " + text(R.string.notifications_listed), rows.get(rows.size() - 1));
		assertEquals(null, centerText(n));
	}

	@Test
	public void withoutUserOrServiceItSaysNoConnection() throws Exception {
		MainActivity main = map();
		NotificationsViewController n = notifications(main);
		assertEquals(text(R.string.no_connection_try_again), centerText(n));
		assertEquals(null, alert());

		// A user is signed in but the service is stopped, so the load fails, an alert appears, and
		// the list holds one row with the same message.
		signIn("ana@example.org", "secret");
		service.stop();
		NotificationsViewController failed = notifications(main);
		waitFor(() -> text(R.string.connection_error).equals(alert()));
		assertEquals(text(R.string.no_connection_try_again), centerText(failed));
		assertEquals(List.of(text(R.string.no_connection_try_again)), rows(list(failed)));
	}
}
