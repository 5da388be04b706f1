/*
 * Robolectric tests of the About screen and the screens it opens: the order of its rows and what
 * tapping each one opens, the resources list loaded from the service, the terms text, and the
 * contact rows with their mail links. Each test first waits until the map fragment shows twelve
 * texts and then opens About from the menu.
 */
package org.valtebex.vegetable;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.valtebex.vegetable.view_controller.AboutViewController;
import org.valtebex.vegetable.view_controller.ContactViewController;
import org.valtebex.vegetable.view_controller.ResourcesViewController;
import org.valtebex.vegetable.view_controller.TermsViewController;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import device.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends Screens {

	private AboutViewController about() {
		MainActivity main = open(MainActivity.class);
		Fragment map = main.getSupportFragmentManager().findFragmentById(R.id.map);
		waitFor(() -> Host.texts(map.getView()).size() == 12);
		menu(main, R.id.action_about);
		return next(main, AboutViewController.class);
	}

	/** Taps the row that starts with the text; returns the link it opens. */
	private String link(Activity screen, String text) {
		ListView lv = list(screen);
		List<String> rows = rows(lv);
		int i = 0;
		while (!rows.get(i).startsWith(text)) i++;
		tap(lv, i);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Each link row opens a VIEW intent, and its data string is the link.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void aboutListsItsRowsInOrderAndEachOpensItsLink() {
		AboutViewController about = about();
		List<String> rows = rows(list(about)), shown = new ArrayList<String>();
		for (String row : rows) if (!row.isEmpty()) shown.add(row);
		assertTrue(shown.get(0), shown.get(0).startsWith("This app helps growers"));
		assertEquals(text(R.string.smartirrigation_copyright) + " " + Year.now() + " v1.1.3", shown.get(17));
		// Each row in order, and what tapping it opens: a link, a screen, or nothing (a section title).
		Object[][] order = {{R.string.smartirrigation_apps_website, R.string.smartirrigation_apps_url}, {R.string.realization, null},
				{R.string.valtebex, R.string.valtebex_url}, {R.string.uf, R.string.ifas_url}, {R.string.uga, R.string.ungeorgia_url},
				{R.string.usda, R.string.usda_url}, {R.string.nifa, R.string.nifa_url}, {R.string.weather_data_sources, null},
				{R.string.nws, R.string.nws_url}, {R.string.fawn, R.string.fawn_url}, {R.string.aemn, R.string.aemn_url},
				{R.string.development, null}, {R.string.austn, R.string.austn_url}, {R.string.development_resources, ResourcesViewController.class},
				{R.string.terms_of_use, TermsViewController.class}, {R.string.contact, ContactViewController.class}};
		for (int i = 0; i < order.length; i++) {
			String title = text((Integer) order[i][0]);
			assertTrue(shown.get(i + 1), shown.get(i + 1).startsWith(title));
			// Entries with null open nothing; the loop checks only their place in the order.
			if (order[i][1] instanceof Integer) assertEquals(title, text((Integer) order[i][1]), link(about, title));
			if (order[i][1] instanceof Class) {
				// Rows that open a screen are tapped by their index in rows, empty rows included,
				// because ListView positions count them; indexOf needs the row to equal the title
				// exactly.
				tap(list(about), rows.indexOf(title));
				assertEquals(((Class<?>) order[i][1]).getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void resourcesListsTheServersLinks() {
		AboutViewController about = about();
		tap(list(about), text(R.string.development_resources));
		ResourcesViewController resources = next(about, ResourcesViewController.class);
		// The resources come from the service, so the list is read only after an adapter is set.
		waitFor(() -> list(resources).getAdapter() != null);
		List<String> titles = new ArrayList<String>(rows(list(resources)));
		// Empty rows are removed before the five titles are compared in order.
		titles.removeIf(String::isEmpty);
		assertEquals(List.of("UF/IFAS Extension publications (EDIS)", "Florida Automated Weather Network (FAWN)",
				"UF/IFAS Horticultural Sciences Department", "UGA Cooperative Extension",
				"Georgia Automated Environmental Monitoring Network"), titles);
		assertEquals("https://extension.uga.edu/", link(resources, "UGA Cooperative Extension"));
	}

	@Test
	public void resourcesFailedLoadSaysConnectionError() {
		AboutViewController about = about();
		service.stop();
		tap(list(about), text(R.string.development_resources));
		ResourcesViewController resources = next(about, ResourcesViewController.class);
		waitFor(() -> text(R.string.connection_error).equals(alert()));
		// A failed load leaves the list with no adapter.
		assertEquals(null, list(resources).getAdapter());
	}

	@Test
	public void termsShowTheTermsText() {
		AboutViewController about = about();
		tap(list(about), text(R.string.terms_of_use));
		TermsViewController terms = next(about, TermsViewController.class);
		// An empty first row, then the terms text.
		assertEquals(List.of("", text(R.string.terms_text)), rows(list(terms)));
	}

	@Test
	public void contactListsThreePeopleAndMailsEach() {
		AboutViewController about = about();
		tap(list(about), text(R.string.contact));
		ContactViewController contact = next(about, ContactViewController.class);
		int[][] people = {{R.string.name_one, R.string.contact_email_one}, {R.string.name_two, R.string.contact_email_two},
				{R.string.george_vellidis, R.string.george_vellidis_email}};
		List<String> rows = rows(list(contact));
		// Six rows: each person is at an odd index, 1, 3 or 5, with the name first and the email
		// in the same row.
		assertEquals(6, rows.size());
		for (int i = 0; i < people.length; i++) {
			assertTrue(rows.get(2 * i + 1), rows.get(2 * i + 1).startsWith(text(people[i][0])) && rows.get(2 * i + 1).contains(text(people[i][1])));
			// The mail link encodes the space in the subject as %20 and leaves the body empty.
			assertEquals("mailto:" + text(people[i][1]) + "?subject=Smartirrigation%20Vegetable&body=", link(contact, text(people[i][0])));
		}
	}
}
