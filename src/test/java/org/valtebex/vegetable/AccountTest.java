package org.valtebex.vegetable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.valtebex.vegetable.model.User;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Md5Encrypt;
import org.valtebex.vegetable.view_controller.*;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account screen, signing in, registering and the password-reset e-mail. */
public class AccountTest extends Screens {

	private static final String EMAIL = "ana@example.org";
	private ActivityController<ManageAccountViewController> manage;

	/** Map → Fields, which without a user closes and opens the account screen. */
	private ManageAccountViewController manageAccount() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> !AppDelegate.getInstance().getArrayStations().isEmpty());
		menu(main, R.id.action_fields);
		FieldsViewController fields = next(main, FieldsViewController.class);
		assertTrue(fields.isFinishing());
		manage = started(fields, ManageAccountViewController.class);
		return manage.get();
	}

	/** Taps a row of the account screen; the account screen pauses under the one it opens. */
	private <T extends android.app.Activity> T from(ManageAccountViewController m, int row, Class<T> screen) {
		tap(list(m), rows(list(m)).indexOf(text(row)));
		manage.pause();
		return next(m, screen);
	}

	private void registerOnServer(String password) throws Exception {
		String reply = call(service.getGeneralUrl() + "/Set/setUser.php?name=Ana&surname=Lee&username=" + enc(EMAIL)
				+ "&phone=(000)+000-0000&password=" + new Md5Encrypt().md5(password));
		assertTrue(reply, reply.startsWith("-->User<--"));
	}

	private int savedUserId() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("user_id", 0);
	}

	private void waitForAlert(int message) {
		waitFor(() -> text(message).equals(alert()));
	}

	/** The account screen shows again over a finished Login/Register: it forwards to Fields. */
	private void forwardsToFields() {
		manage.resume();
		idle();
		assertTrue(manage.get().isFinishing());
		next(manage.get(), FieldsViewController.class);
	}

	/** Taps the menu and returns the progress dialog it shows, before the reply can close it. */
	private Dialog progressAfter(android.app.Activity a, int menuId) {
		shadowOf(a).clickMenuItem(menuId);
		Dialog pg = ShadowDialog.getLatestDialog();
		assertTrue(pg.isShowing());
		return pg;
	}

	private void reset(LoginViewController login, String email) {
		tap(list(login), text(R.string.forgot_password));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.email_will_be_sent), alert());
		((EditText) shadowOf(dialog).getView()).setText(email);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void fieldsWithoutAUserOpenTheAccountScreen() {
		ManageAccountViewController m = manageAccount();
		assertEquals(text(R.string.action_fields), m.getTitle().toString());
		List<String> rows = rows(list(m));
		assertEquals(Html.fromHtml(text(R.string.manage_description)).toString(), rows.get(0));
		assertTrue(rows.toString(), rows.contains(text(R.string.register_for_free)));
		assertTrue(rows.toString(), rows.contains(text(R.string.already_registered)));
		manage.pause().resume();
		idle();
		assertFalse("no user: it must stay", m.isFinishing());
	}

	private void signedInAndForwarded() {
		User user = AppDelegate.getInstance().getCurrentUser();
		assertEquals(EMAIL, user.getEmail());
		assertTrue(user.getUserId() > 0);
		assertEquals((int) user.getUserId(), savedUserId());
		forwardsToFields();
	}

	@Test
	public void signInSetsTheUserAndOpensFields() throws Exception {
		registerOnServer("secret");
		LoginViewController login = from(manageAccount(), R.string.already_registered, LoginViewController.class);
		ListView lv = list(login);
		type(lv, 1, EMAIL);
		type(lv, 2, "secret");
		menu(login, R.id.action_sign_in);
		waitFor(login::isFinishing);
		signedInAndForwarded();
	}

	@Test
	public void signInRejectsBadInputWrongPasswordAndAFailedLoad() throws Exception {
		registerOnServer("secret");
		LoginViewController login = from(manageAccount(), R.string.already_registered, LoginViewController.class);
		ListView lv = list(login);
		type(lv, 1, "ana@example");
		type(lv, 2, "secret");
		menu(login, R.id.action_sign_in);
		assertEquals(text(R.string.type_valid_email), alert());
		type(lv, 1, EMAIL);
		type(lv, 2, "sec");
		menu(login, R.id.action_sign_in);
		assertEquals(text(R.string.type_valid_password), alert());
		type(lv, 2, "wrong");
		Dialog pg = progressAfter(login, R.id.action_sign_in);
		waitForAlert(R.string.email_password_wrong);
		assertFalse(pg.isShowing());
		assertNull(AppDelegate.getInstance().getCurrentUser());
		service.stop();
		type(lv, 2, "secret");
		pg = progressAfter(login, R.id.action_sign_in);
		waitForAlert(R.string.connection_error);
		assertFalse(pg.isShowing());
		assertFalse(login.isFinishing());
		assertEquals(0, savedUserId());
	}

	@Test
	public void registerCreatesTheUserAndSignsIn() {
		RegisterViewController register = from(manageAccount(), R.string.register_for_free, RegisterViewController.class);
		ListView lv = list(register);
		type(lv, 1, "Ana");
		type(lv, 2, "Lee");
		type(lv, 4, EMAIL);
		type(lv, 5, "secret");
		type(lv, 6, "secret");
		menu(register, R.id.action_save);
		waitFor(register::isFinishing);
		signedInAndForwarded();
		String log = service.accessLog.toString();
		assertFalse("the password stays out of the URL: " + log, log.contains(new Md5Encrypt().md5("secret")));
	}

	@Test
	public void registerRejectsBadInputAKnownEmailAndAFailedSave() throws Exception {
		registerOnServer("secret");
		RegisterViewController register = from(manageAccount(), R.string.register_for_free, RegisterViewController.class);
		ListView lv = list(register);
		type(lv, 1, "Ana");
		type(lv, 2, "Lee");
		type(lv, 5, "secret");
		menu(register, R.id.action_save);
		assertEquals(text(R.string.enter_all_fields), alert());
		type(lv, 4, "ana@example");
		menu(register, R.id.action_save);
		assertEquals(text(R.string.email_not_valid), alert());
		type(lv, 4, EMAIL);
		type(lv, 5, "sec");
		type(lv, 6, "sec");
		menu(register, R.id.action_save);
		assertEquals(text(R.string.password_small), alert());
		type(lv, 5, "secret");
		menu(register, R.id.action_save);
		assertEquals(text(R.string.password_does_not_match), alert());
		type(lv, 6, "secret");
		Dialog pg = progressAfter(register, R.id.action_save);
		waitForAlert(R.string.user_already_registered);
		assertFalse(pg.isShowing());
		service.stop();
		type(lv, 4, "bo@example.org");
		pg = progressAfter(register, R.id.action_save);
		waitForAlert(R.string.connection_error);
		assertFalse(pg.isShowing());
		assertFalse(register.isFinishing());
		assertNull(AppDelegate.getInstance().getCurrentUser());
	}

	@Test
	public void forgotPasswordSendsTheResetEmail() throws Exception {
		registerOnServer("secret");
		LoginViewController login = from(manageAccount(), R.string.already_registered, LoginViewController.class);
		reset(login, EMAIL);
		String sent = text(R.string.email_was_sent) + " " + EMAIL + ". " + text(R.string.check_inbox);
		waitFor(() -> sent.equals(alert()));
		assertNull("the app's user stays as it was", AppDelegate.getInstance().getCurrentUser());
	}

	@Test
	public void forgotPasswordRejectsBadInputAnUnknownEmailAndAFailedRequest() {
		LoginViewController login = from(manageAccount(), R.string.already_registered, LoginViewController.class);
		reset(login, "");
		assertEquals(text(R.string.type_username), alert());
		reset(login, "ana@example");
		assertEquals(text(R.string.type_valid_email), alert());
		reset(login, EMAIL);
		waitForAlert(R.string.user_not_registered);
		service.stop();
		reset(login, EMAIL);
		waitForAlert(R.string.connection_error);
	}
}
