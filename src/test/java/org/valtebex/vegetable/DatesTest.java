package org.valtebex.vegetable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valtebex.vegetable.model.Station;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.DescriptionMethods;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The date and ordering rules the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

	private final DateMethods dates = new DateMethods();

	private static String ymd(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
	}

	/** Detail, Add and Edit Field: a Sep-Dec date still ahead while today is Jan-Apr is last year's; a future one is refused. */
	@Test
	public void plantingDateChecks() throws Exception {
		LocalDate today = LocalDate.now();
		assertTrue(dates.isPdateFuture(ymd(today.plusDays(1))));
		assertFalse(dates.isPdateFuture(ymd(today)));
		assertFalse(dates.isPdateFuture(ymd(today.minusDays(1))));

		int next = today.getYear() + 1;
		boolean janToApr = today.getMonthValue() < 5;
		assertEquals(janToApr, dates.isPdateLastYear(next + "/09/01"));
		assertEquals(janToApr, dates.isPdateLastYear(next + "/12/31"));
		assertFalse(dates.isPdateLastYear(next + "/08/31"));
		assertFalse(dates.isPdateLastYear((today.getYear() - 1) + "/10/01"));
	}

	/** Forecast weekdays, notification headers and day counts, the result's two-week span, February's length. */
	@Test
	public void calendarRules() {
		assertEquals("Thu", dates.getWeekDay("2026-12-17"));
		assertEquals("Mon", dates.getWeekDay("2024-01-01"));

		Date d = dates.stringToDate("02/29/2024", "MM/dd/yyyy");
		assertEquals("Feb 29, 2024", dates.dateToString(d, "MMM dd, yyyy"));
		assertEquals("Thursday", dates.dateToString(d, "EEEE"));
		assertEquals(5, dates.daysBetweenDate(d, new Date(d.getTime() + (6 * 24 - 1) * 3600000L)));

		assertEquals("01/08/2027", dates.getDatePlusDays("12/25/2026", 14));
		assertEquals("03/14/2024", dates.getDatePlusDays("02/29/2024", 14));

		assertTrue(DateMethods.isLeapYear(2024) && DateMethods.isLeapYear(2000));
		assertFalse(DateMethods.isLeapYear(2026) || DateMethods.isLeapYear(1900));
	}

	/** The searchable station lists show stations by name. */
	@Test
	public void stationsOrderByName() {
		ArrayList<Station> stations = new ArrayList<Station>();
		for (String name : new String[]{"Tifton", "Alachua", "Live Oak", "Attapulgus", "Griffin"}) {
			Station s = new Station();
			s.setName(name);
			stations.add(s);
		}
		List<Station> ordered = new DescriptionMethods().orderStationsByName(stations);
		List<String> names = new ArrayList<String>();
		for (Station s : ordered) names.add(s.getName());
		assertEquals(List.of("Alachua", "Attapulgus", "Griffin", "Live Oak", "Tifton"), names);
		assertSame(stations, ordered);
	}
}
