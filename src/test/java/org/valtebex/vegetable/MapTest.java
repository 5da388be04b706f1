/*
 * Robolectric tests of the station map: a marker for each of the twelve stations, field counts and
 * icons for a signed-in user, failed loads and Refresh, the saved user id, and opening a station
 * through its marker's info window. Markers are found in the map fragment's view tree as views
 * tagged with a Google Maps Marker, and fields are seeded on the test service with addField.
 */
package org.valtebex.vegetable;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.view_controller.DetailViewController;
import org.valtebex.vegetable.view_controller.FieldsViewController;
import org.valtebex.vegetable.view_controller.SelectFieldViewController;

import java.util.List;

import device.Host;
import webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stations on the map, Refresh, and opening a station from its marker. */
public class MapTest extends Screens {

	/** The marker row titled `title`: a view tagged with its Marker. */
	private View marker(View v, String title) {
		// Depth first: the view itself is checked before its children, and the first match in
		// child order is returned; the result is null when the branch has no match.
		if (v.getTag() instanceof Marker && ((Marker) v.getTag()).getTitle().equals(title)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = marker(((ViewGroup) v).getChildAt(i), title);
			if (found != null) return found;
		}
		return null;
	}

	private View marker(MainActivity main, String title) {
		View row = marker(main.getSupportFragmentManager().findFragmentById(R.id.map).getView(), title);
		// Fails the test when no marker row has the title.
		assertTrue("no marker " + title, row != null);
		return row;
	}

	private int icon(MainActivity main, String title) {
		// The icon is the row's first child; the resource id of its drawable tells a plain station
		// from one with fields.
		ImageView icon = (ImageView) ((ViewGroup) marker(main, title)).getChildAt(0);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/** Taps the marker, then the info window it shows; returns the info window's texts. */
	private List<String> tapInfoWindow(MainActivity main, String title) {
		View row = marker(main, title);
		row.performClick();
		idle();
		// The info window is the view right after the marker row in the same parent; its texts are
		// read before it is tapped.
		ViewGroup list = (ViewGroup) row.getParent();
		View info = list.getChildAt(list.indexOfChild(row) + 1);
		List<String> texts = Host.texts(info);
		info.performClick();
		idle();
		return texts;
	}

	private void savedUserId(int id) {
		// commit writes the id at once, so the next Refresh can read it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("user_id", id).commit();
	}

	@Test
	public void showsEveryStationAsAMarker() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> markers(main).size() == 12);
		assertTrue(markers(main).contains("Alachua"));
		assertEquals(R.drawable.station, icon(main, "Alachua"));
	}

	@Test
	public void signedInShowsTheFieldCountOfEachStation() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", "2026/11/02", 1, "-");
		addField(user, 101, "South", "2026/11/02", 2, "-");
		addField(user, 102, "East", "2026/11/02", 1, "-");
		MainActivity main = open(MainActivity.class);
		// Two fields at 101 give Alachua the plural label and one at 102 gives Apopka the
		// singular; Balm, with none, shows its name alone.
		waitFor(() -> markers(main).contains("Alachua\n2 " + text(R.string.fields)));
		assertTrue(markers(main).contains("Apopka\n1 " + text(R.string.field)));
		assertTrue(markers(main).contains("Balm"));
		assertEquals(R.drawable.station_fields, icon(main, "Alachua"));
		assertEquals(R.drawable.station, icon(main, "Balm"));
	}

	@Test
	public void offlineStartShowsConnectionErrorAndTheMapLoadsOnceBackOnline() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", "2026/11/02", 1, "-");
		Host.network(false);
		MainActivity main = open(MainActivity.class);
		// Offline at start: the alert shows and no marker is drawn.
		assertEquals(text(R.string.connection_error), alert());
		assertTrue(markers(main).isEmpty());

		// The first alert is dismissed, so the alert checked next is the one Refresh raises.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		menu(main, R.id.action_refresh);
		assertEquals(text(R.string.connection_error), alert());

		// Back online, the Fields screen loads the fields first: the map gets them with no load of its own running.
		Host.network(true);
		menu(main, R.id.action_fields);
		FieldsViewController fields = next(main, FieldsViewController.class);
		// The progress bar is gone once the Fields load has ended.
		waitFor(() -> fields.findViewById(R.id.progressBar).getVisibility() == View.GONE);

		menu(main, R.id.action_refresh);
		waitFor(() -> markers(main).contains("Alachua\n1 " + text(R.string.field)));
	}

	@Test
	public void failedStationLoadShowsConnectionErrorAndRefreshTriesAgain() throws Exception {
		service.stop();
		MainActivity main = open(MainActivity.class);
		waitFor(() -> text(R.string.connection_error).equals(alert()));

		// A new service replaces the stopped one, and the app is pointed at its URLs before
		// Refresh.
		service = WebService.start(0);
		AppDelegate.getInstance().setGeneralUrl(service.getGeneralUrl());
		AppDelegate.getInstance().setDefaultUrl(service.getDefaultUrl());
		menu(main, R.id.action_refresh);
		waitFor(() -> markers(main).size() == 12);
	}

	@Test
	public void failedFieldLoadShowsConnectionErrorAndRefreshTriesAgain() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", "2026/11/02", 1, "-");
		// Only the default URL is made unreachable; the general URL still points at the running
		// service.
		AppDelegate.getInstance().setDefaultUrl("http://127.0.0.1:1/Vegetable");
		MainActivity main = open(MainActivity.class);
		waitFor(() -> text(R.string.connection_error).equals(alert()));

		AppDelegate.getInstance().setDefaultUrl(service.getDefaultUrl());
		menu(main, R.id.action_refresh);
		waitFor(() -> markers(main).contains("Alachua\n1 " + text(R.string.field)));
	}

	@Test
	public void refreshShowsAFieldAddedOnTheServer() throws Exception {
		int user = signIn("ana@example.org", "secret");
		MainActivity main = open(MainActivity.class);
		waitFor(() -> markers(main).size() == 12);
		assertTrue(markers(main).contains("Alachua"));

		addField(user, 101, "North", "2026/11/02", 1, "-");
		menu(main, R.id.action_refresh);
		waitFor(() -> markers(main).contains("Alachua\n1 " + text(R.string.field)));
	}

	@Test
	public void refreshWithoutSignedInUserTakesAPositiveSavedId() throws Exception {
		String reply = call(service.getGeneralUrl() + "/Set/setUser.php?name=Bo&surname=Li&username=bo%40example.org&password=x");
		// The reply wraps the new user's id in the -->User<-- marker, and removing the marker
		// leaves the number.
		int user = Integer.parseInt(reply.replace("-->User<--", ""));
		// The user is created on the service but never signed in on the device.
		addField(user, 101, "North", "2026/11/02", 1, "-");
		MainActivity main = open(MainActivity.class);
		waitFor(() -> markers(main).size() == 12);

		// A saved 0 is no user: the map reloads without counts, and the next Refresh still reads the saved id.
		savedUserId(0);
		menu(main, R.id.action_refresh);
		waitFor(() -> markers(main).size() == 12);
		assertTrue(markers(main).contains("Alachua"));

		savedUserId(user);
		menu(main, R.id.action_refresh);
		// A positive saved id is read as the user, so the field count appears.
		waitFor(() -> markers(main).contains("Alachua\n1 " + text(R.string.field)));
	}

	@Test
	public void tappingAMarkersInfoWindowOpensTheStation() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", "2026/11/02", 1, "-");
		MainActivity main = open(MainActivity.class);
		waitFor(() -> markers(main).size() == 12);

		// Apopka has no fields: its info window shows only the name and opens the station's Detail
		// screen.
		assertEquals("[Apopka]", tapInfoWindow(main, "Apopka").toString());
		assertEquals("Apopka", next(main, DetailViewController.class).getTitle().toString());

		// Alachua's info window adds its field count and opens field selection for that station,
		// which lists North.
		assertEquals("[Alachua, 1 " + text(R.string.field) + "]", tapInfoWindow(main, "Alachua").toString());
		SelectFieldViewController select = next(main, SelectFieldViewController.class);
		assertEquals("Alachua", select.getTitle().toString());
		assertTrue(rows(list(select)).toString().contains("North"));
	}
}
