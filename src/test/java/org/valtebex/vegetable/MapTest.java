package org.valtebex.vegetable;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import device.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest extends Screens {

	private List<String> markers(MainActivity main) {
		Fragment map = main.getSupportFragmentManager().findFragmentById(R.id.map);
		return Host.texts(map.getView());
	}

	@Test
	public void showsEveryStationAsAMarker() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> markers(main).size() == 12);
		assertTrue(markers(main).contains("Alachua"));
	}

	@Test
	public void signedInShowsTheFieldCountOfEachStation() throws Exception {
		int user = signIn("ana@example.org", "secret");
		addField(user, 101, "North", "2026/11/02", 1, "-");
		addField(user, 101, "South", "2026/11/02", 2, "-");
		MainActivity main = open(MainActivity.class);
		waitFor(() -> markers(main).contains("Alachua\n2 " + text(R.string.fields)));
	}
}
