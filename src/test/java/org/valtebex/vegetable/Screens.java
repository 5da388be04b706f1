package org.valtebex.vegetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valtebex.vegetable.model.User;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Md5Encrypt;
import org.valtebex.vegetable.view_controller.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import device.Host;
import webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every screen test shares: the web-service replacement behind the app, and a user's hands and eyes. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	protected WebService service;

	@Before
	public void serve() throws Exception {
		// The screens keep their last instance in a static field, which outlives a test.
		for (Class<?> c : new Class<?>[]{MainActivity.class, AboutViewController.class, AddFieldViewController.class,
				ContactViewController.class, DetailViewController.class, EditFieldViewController.class, FieldsViewController.class,
				ForecastViewController.class, LoginViewController.class, ManageAccountViewController.class,
				NotificationsViewController.class, RegisterViewController.class, ResourcesViewController.class,
				ResultViewController.class, SelectFieldViewController.class, SelectStationForecastViewController.class,
				SelectStationMViewController.class, SelectStationViewController.class, TermsViewController.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		service = Host.serve();
	}

	@After
	public void stop() {
		service.stop();
	}

	protected void waitFor(BooleanSupplier condition) {
		assertTrue("timed out", Host.waitFor(condition));
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that `from` started last, as Android would. */
	protected <T extends Activity> T next(Activity from, Class<T> screen) {
		return started(from, screen).get();
	}

	/** The same, keeping the screen's lifecycle at hand. */
	protected <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return c;
	}

	protected void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	/** The texts of the map's marker rows. */
	protected List<String> markers(MainActivity main) {
		return Host.texts(main.getSupportFragmentManager().findFragmentById(R.id.map).getView());
	}

	/** Opens the map and waits until it shows the stations. */
	protected MainActivity map() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> markers(main).size() == 12);
		return main;
	}

	/** The action bar's menu, as the screen built it. */
	protected Menu actions(Activity activity) {
		return actions(activity.getWindow().getDecorView());
	}

	private static Menu actions(View v) {
		if (v instanceof ActionMenuView) return ((ActionMenuView) v).getMenu();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Menu m = actions(((ViewGroup) v).getChildAt(i));
			if (m != null) return m;
		}
		return null;
	}

	protected ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	/** The texts of each row, headers and footers included. */
	protected List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(String.join(" ", Host.texts(adapter.getView(i, null, lv))));
		}
		return rows;
	}

	protected int row(ListView lv, String text) {
		List<String> rows = rows(lv);
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
		throw new AssertionError("no row with " + text + " in " + rows);
	}

	protected void tap(ListView lv, int position) {
		ListAdapter adapter = lv.getAdapter();
		lv.performItemClick(adapter.getView(position, null, lv), position, adapter.getItemId(position));
		idle();
	}

	protected void tap(ListView lv, String text) {
		tap(lv, row(lv, text));
	}

	/** Draws the rows on screen anew, as when they scroll off and back. */
	protected void redraw(ListView lv) {
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		idle();
	}

	/** Types into the EditText of a form row. */
	protected EditText type(ListView lv, int position, String text) {
		EditText edit = (EditText) lv.getAdapter().getView(position, null, lv).findViewById(R.id.main_text);
		edit.setText(text);
		return edit;
	}

	/** The message of the alert on screen, or null. */
	protected String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	protected String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Calls the web-service replacement directly, to set up what a test needs; returns the body. */
	protected String call(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	protected static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Registers a user with the service and signs the app in as it does after a login. */
	protected int signIn(String email, String password) throws Exception {
		String reply = call(service.getGeneralUrl() + "/Set/setUser.php?name=Ana&surname=Lee&username=" + enc(email)
				+ "&phone=(000)+000-0000&password=" + new Md5Encrypt().md5(password));
		int id = Integer.parseInt(reply.replace("-->User<--", ""));
		User user = new User();
		user.setUserId(id);
		user.setEmail(email);
		AppDelegate.getInstance().setUser(user);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("user_id", id).commit();
		return id;
	}

	/** Saves a field for the user at the station, as the Add Field screen sends it. */
	protected void addField(int user, int station, String name, String pdate, int crop, String dw) throws Exception {
		String reply = call(service.getDefaultUrl() + "/Set/setFieldVegetable.php?name=" + enc(name) + "&pdate=" + enc(pdate)
				+ "&crop=" + crop + "&dw=" + enc(dw) + "&btrow=6&rate=24&ef=90&userId=" + user + "&stationId=" + station
				+ "&token=&user=" + user + "&station=&maxTime=20&min_pressurize=5");
		assertTrue(reply, reply.contains("-->fieldSet<--"));
	}
}
