// The host's part, as a device would do it, for the start (StartApp) and the tests: it serves the
// web-service replacement on 127.0.0.1 to the app, reports a network, runs the main looper until
// the app has done what it waits for, and reads what a screen shows. It is not part of the app.
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.valtebex.vegetable.util.AppDelegate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.WebService;

import static org.robolectric.Shadows.shadowOf;

public class Host {

	/** Starts the web-service replacement (port from "webservice.port", default any) and points a fresh app at it. */
	public static WebService serve() throws IOException {
		// A device's clock shows the real time; Robolectric's starts near 1970.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		WebService service = WebService.start(Integer.getInteger("webservice.port", 0));
		AppDelegate.setInstance(null);
		AppDelegate.getInstance().setGeneralUrl(service.getGeneralUrl());
		AppDelegate.getInstance().setDefaultUrl(service.getDefaultUrl());
		network(true);
		return service;
	}

	/** WiFi connected or not; mobile data off. Android names the network types, Robolectric's defaults don't. */
	public static void network(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo w = info(ConnectivityManager.TYPE_WIFI, "WIFI", wifi);
		NetworkInfo m = info(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
		shadowOf(cm).setActiveNetworkInfo(wifi ? w : null);
	}

	private static NetworkInfo info(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds; returns whether it held. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The texts of the visible TextViews under v, in screen order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
