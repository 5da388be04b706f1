/*
 * Drives the push listener services directly. One test posts a message and reads what the
 * notification manager shadow holds: the title, the text, the big text and the screen a tap opens.
 * A second push with no message entry must still post, with no text. The other test reads the
 * service's token map by reflection. It checks that the device token is registered for the
 * signed-in user after the map opens and again after a token refresh.
 */
package org.valtebex.vegetable;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens the map; the device token reaches the server. */
public class PushTest extends Screens {

	@Test
	public void pushMessageIsNotifiedAndOpensTheMap() {
		MyFcmListenerService fcm = Robolectric.buildService(MyFcmListenerService.class).create().get();
		fcm.onMessageReceived(new RemoteMessage("from", Collections.singletonMap("message", "Irrigate today")));

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals(text(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Irrigate today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Irrigate today", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		// A push with no message entry, such as a notification-only push, is still notified.
		fcm.onMessageReceived(new RemoteMessage("from", Collections.<String, String>emptyMap()));
		// Reads the first posted notification again and expects it to reflect the second push.
		n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(text(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(null, n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void deviceTokenReachesTheServerAfterStationsLoadAndOnRefresh() throws Exception {
		int user = signIn("ana@example.org", "secret");
		// The private token map is read in place. Its keys are tokens and its values are user ids,
		// so the test can watch it and clear it.
		Field held = WebService.class.getDeclaredField("tokens");
		held.setAccessible(true);
		Map<String, Integer> tokens = (Map<String, Integer>) held.get(service);
		open(MainActivity.class);
		String token = FirebaseInstanceId.getInstance().getToken();
		waitFor(() -> Integer.valueOf(user).equals(tokens.get(token)));

		// Cleared so that the next wait passes only if the refresh sends the token again.
		tokens.clear();
		Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
		waitFor(() -> Integer.valueOf(user).equals(tokens.get(token)));
	}
}
