/*
 * Signs a user in with email and password typed into rows of a list, and offers a dialog to
 * request a password change by email. The Sign-in action checks the email and password format,
 * shows a progress dialog, hashes the password with Md5Encrypt and hands a User to GetUser. The
 * public callbacks below dismiss that dialog and either close the screen or show a message; other
 * classes reach the open screen through the static instance. On success the user id is saved, the
 * screen finishes, and dismissView also notifies ManageAccountViewController and
 * DetailViewController if they are open.
 */
package org.valtebex.vegetable.view_controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetUser;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterLogin;
import org.valtebex.vegetable.list_setup.ListItemAction;
import org.valtebex.vegetable.list_setup.ListItemBlank;
import org.valtebex.vegetable.list_setup.ListItemInputText;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.model.User;
import org.valtebex.vegetable.set.SetPasswordChangeRequest;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.DateMethods;
import org.valtebex.vegetable.util.Md5Encrypt;
import org.valtebex.vegetable.util.Messages;
import org.valtebex.vegetable.util.SavePreferences;

public class LoginViewController extends ActionBarActivity {

    /**
     * Set in onCreate and set back to null when the screen finishes through Up, a successful
     * userLoaded or dismissView, so other classes can check whether a login screen is open.
     */
    private static LoginViewController loginViewController;

    private static final String TAG = "LoginViewController";

    private Context mContext;
    private AppDelegate appDelegate = AppDelegate.getInstance();

    SavePreferences savePreferences = new SavePreferences();

    DateMethods dm = new DateMethods();

    ListAdapterLogin adapter;
    ArrayList<Item> items = new ArrayList<>();

    ListView listView;

    ProgressDialog pg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView; this feature is what lets
        // signIn and userLoaded toggle the title-bar spinner with
        // setProgressBarIndeterminateVisibility.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login);

        Log.d(TAG, "onCreate called.");

        this.mContext = this;
        loginViewController = this;

        // Lock orientation to portrait in mobiles.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        // Light status bar with dark icons on a white background.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Show the Up button.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        this.setTitle(mContext.getResources().getString(R.string.login));

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so position indexes items directly; the guard
                // ignores taps beyond the list. setupList adds only one action row, so any action
                // row opens the forgot-password dialog.
                if (position < items.size()) {
                    Item i = items.get(position);
                    if (i.isItemAction()) {
                        forgotPassword();
                    }
                }
            }
        });

        setupList();
    }

    public static LoginViewController getLoginViewController(){
        return loginViewController;
    }

    public static void setLoginViewController(LoginViewController loginViewController){
        LoginViewController.loginViewController = loginViewController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up closes the screen and clears the static reference so callers no longer see it as
            // open.
            case android.R.id.home:
                finish();
                setLoginViewController(null);
                return true;
            case R.id.action_sign_in:
                signIn();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupList() {

        // Clearing first keeps repeated calls from stacking duplicate rows. The two input rows
        // carry tags 0 (email) and 1 (password); signIn reads the typed values back through
        // adapter.getEmail and adapter.getPassword.
        items.clear();
        items.add(new ListSection(this.getResources().getString(R.string.smartirrigation_account)));
        items.add(new ListItemInputText("", this.getResources().getString(R.string.placeholder_email), 0));
        items.add(new ListItemInputText("", this.getResources().getString(R.string.placeholder_password), 1));
        items.add(new ListItemBlank());
        items.add(new ListItemAction(this.getResources().getString(R.string.forgot_password), 0));

        adapter = new ListAdapterLogin(mContext, items);
        listView.setAdapter(adapter);

    }

    public void signIn() {

        String email = adapter.getEmail();
        String password = adapter.getPassword();

        if (email.length() > 4 && email.contains("@") && email.contains(".") && !email.contains(" ")) {
            if (password.length() >= 4){

                // ProgressDialog.show already displays the dialog; the handle is kept in pg so
                // each callback can dismiss it. signIn itself never dismisses it.
                pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.loading));
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.show();

                setProgressBarIndeterminateVisibility(true);

                Md5Encrypt m = new Md5Encrypt();

                User user = new User();
                user.setEmail(email);
                // The User carries the value returned by m.md5(password), not the text as typed.
                user.setPassword(m.md5(password));

                new GetUser().get(mContext, user);

                Log.d(TAG, "getUser called.");

            } else {
                Messages message = new Messages(mContext);
                message.showMessage(mContext, message.getTypeValidPassword());
            }
        } else {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getTypeValidEmail());
        }
    }

    /**
     * Success is decided by whether AppDelegate now holds a current user, not by the connected
     * flag. On success the user id is stored under "user_id" and the screen closes; otherwise
     * connected chooses the message: true shows the email/password mismatch text, false the
     * connection error.
     */
    public void userLoaded(boolean connected) {

        Log.d(TAG, "userLoaded called.");

        setProgressBarIndeterminateVisibility(false);

        if (pg != null) {
            pg.dismiss();
        }

        if (appDelegate.getCurrentUser() != null) {
            savePreferences.SavePreferencesInteger("user_id", appDelegate.getCurrentUser().getUserId(), mContext);
            finish();
            setLoginViewController(null);
        } else {

            Messages message = new Messages(mContext);
            if (connected) {
                message.showMessage(mContext, message.getEmailOrPasswordDoesNotMatch());
            } else {
                message.showMessage(mContext, message.getConnectionError());
            }
        }
    }

    /**
     * The connected argument is not read; the connection-error string from resources is always
     * shown.
     */
    public void userLoadedFailed(boolean connected) {

        Log.d(TAG, "userLoadedFailed called.");

        if (pg != null) {
            pg.dismiss();
        }

        Messages message = new Messages(mContext);
        message.showMessage(mContext, mContext.getString(R.string.connection_error));

    }

    /**
     * The connected argument is not read; the wrong email or password string is always shown.
     */
    public void userNotFound(boolean connected) {

        if (pg != null) {
            pg.dismiss();
        }

        Messages message = new Messages(mContext);
        message.showMessage(mContext, mContext.getString(R.string.email_password_wrong));

    }

    /**
     * Builds a message of the form "<sent-to text> <email>. <check-inbox text>" from the Messages
     * strings and the given address.
     */
    public void changePasswordEmailSent(String email) {
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getAnEmailWasSentTo() + " " + email + ". " + message.getCheckInbox());
    }

    public void changePasswordUserNotFound() {
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getUserNotRegistered());
    }

    public void changePasswordFailed() {

        if (pg != null) {
            pg.dismiss();
        }

        Messages message = new Messages(mContext);
        message.showMessage(mContext, mContext.getString(R.string.connection_error));

    }

    /**
     * Delegates the whole close-and-notify sequence to dismissView.
     */
    public void fieldsLoaded() {

        Log.d(TAG, "fieldsLoaded called.");

        dismissView();

    }

    public void fieldsLoadFailed() {

        if (pg != null) {
            pg.dismiss();
        }

        Messages message = new Messages(mContext);
        message.showMessage(mContext, mContext.getString(R.string.connection_error));

    }

    public void forgotPassword() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(mContext.getResources().getString(R.string.email_will_be_sent));

        final EditText input = new EditText(this);
        input.setHint(mContext.getResources().getString(R.string.type_username));
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setLines(1);
        alert.setView(input);

        alert.setPositiveButton(mContext.getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String email = input.getText().toString();
                Messages message = new Messages(mContext);

                if (email.length() > 0) {

                    if ((email.contains("@") && email.contains(".") && !email.contains(" "))) {

                        SetPasswordChangeRequest passwordChangeRequest = new SetPasswordChangeRequest();
                        passwordChangeRequest.set(mContext, email);
                    } else {

                        message.showMessage(mContext, message.getTypeValidEmail());
                    }
                } else {
                    message.showMessage(mContext, message.getTypeUsername());
                }
            }
        });

        // The listener does nothing itself; AlertDialog closes the dialog on the button press.
        alert.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    /**
     * Closes this screen, then asks an open ManageAccountViewController to close, which it does
     * only if its userSignedIn had already run, and asks an open DetailViewController to present
     * its save-field alert.
     */
    public void dismissView() {
        finish();
        setLoginViewController(null);

        if (ManageAccountViewController.getActivityInstance() != null) {
            ManageAccountViewController.getActivityInstance().dismissModalParent();
        }
        if (DetailViewController.getDetailViewController() != null) {
            DetailViewController.getDetailViewController().presentsSaveFieldAlert();
        }
    }
}
