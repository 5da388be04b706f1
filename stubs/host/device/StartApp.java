// The start's host: not a test of the suite. Android would host the app on a device; here
// Robolectric does. It starts the web-service replacement on 127.0.0.1, points the app at it,
// creates the real MainActivity, lets it run until the station load has finished, then prints
// what the screen shows and writes a screenshot to target/start.png. Run it with stubs/start.
package device;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.support.v7.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.valtebex.vegetable.MainActivity;

import java.io.FileOutputStream;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebService service = Host.serve();
		System.out.println("Web service: " + service.getGeneralUrl() + " and " + service.getDefaultUrl());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The station load shows a progress dialog and closes it when done.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		StringBuilder items = new StringBuilder("Menu:");
		for (int i = 0; menu != null && i < menu.size(); i++) items.append(" [").append(menu.getItem(i).getTitle()).append("]");
		System.out.println(items);
		View decor = activity.getWindow().getDecorView();
		System.out.println("Screen:");
		for (String text : Host.texts(decor)) System.out.println("  " + text.replace("\n", " | "));
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			for (String text : Host.texts(dialog.getWindow().getDecorView())) System.out.println("  " + text);
		}

		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
		service.stop();
	}
}
