/*
 * Collects the details for a new account through a list of input rows, checks them on the device,
 * and on success shows a progress dialog and passes the name, last name, email and an MD5 hash of
 * the password to SetUser. The later steps come through the public callbacks. userSet saves the
 * current user's details and starts GetUser. userLoaded stores the user id and closes the screen.
 * fieldsLoaded closes it through dismissView, which also notifies the account and detail screens.
 * The live instance is kept in a static field so the callbacks can be reached without holding a
 * reference to the screen.
 */
package org.valtebex.vegetable.view_controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.valtebex.vegetable.R;
import org.valtebex.vegetable.get.GetUser;
import org.valtebex.vegetable.list_setup.Item;
import org.valtebex.vegetable.list_setup.ListAdapterRegister;
import org.valtebex.vegetable.list_setup.ListItemInputText;
import org.valtebex.vegetable.list_setup.ListSection;
import org.valtebex.vegetable.set.SetUser;
import org.valtebex.vegetable.util.AppDelegate;
import org.valtebex.vegetable.util.Md5Encrypt;
import org.valtebex.vegetable.util.Messages;
import org.valtebex.vegetable.util.SavePreferences;

public class RegisterViewController extends ActionBarActivity
{
    private static final String TAG = "RegisterViewController";
    /**
     * Set in onCreate and cleared to null only on the success paths (userLoaded and dismissView);
     * leaving with the home button does not clear it.
     */
    private static RegisterViewController registerViewController;
    Context mContext;
    ListView listView;
    ProgressDialog pg;
    ListAdapterRegister adapter;
    AppDelegate appDelegate = AppDelegate.getInstance();
    SavePreferences savePreferences = new SavePreferences();
    /**
     * Rows backing the list: section headers sit at positions 0 and 3, and the five input rows
     * fill the rest.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_register);

        mContext = this;
        registerViewController = this;

        // Locks the screen to portrait, so a rotation never rebuilds the activity and resets the
        // typed values.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //change status bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag needs API 23, hence the version guard; it gives dark icons
            // that stay readable on the white bar set next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        //actionbar
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home by calling
        // finish.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));

        //title
        setTitle(mContext.getString(R.string.action_register));

        //set view objects
        listView = (ListView)findViewById(R.id.listview);

        // Must run after listView is found above, because setupList attaches the adapter to it.
        setupList();
    }

    public static RegisterViewController getRegisterViewController() {
        return registerViewController;
    }

    public static void setRegisterViewController(RegisterViewController registerViewController) {
        RegisterViewController.registerViewController = registerViewController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //home button
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                setUser();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the rows from scratch, so calling it again discards anything typed. The third
     * argument numbers the inputs 0 to 4 in display order, separate from their list positions.
     */
    public void setupList() {
        items.clear();
        items.add(new ListSection(getResources().getString(R.string.personal_information)));
        items.add(new ListItemInputText("", getResources().getString(R.string.placeholder_name), 0));
        items.add(new ListItemInputText("", getResources().getString(R.string.placeholder_lastname), 1));
        items.add(new ListSection(getResources().getString(R.string.access)));
        items.add(new ListItemInputText("", getResources().getString(R.string.placeholder_email), 2));
        items.add(new ListItemInputText("", getResources().getString(R.string.placeholder_password), 3));
        items.add(new ListItemInputText("", getResources().getString(R.string.placeholder_retype_password), 4));
        adapter = new ListAdapterRegister(mContext, items);
        listView.setAdapter(adapter);
    }

    public void setUser() {
        String name = adapter.getName();
        String lastname = adapter.getLastname();
        String email = adapter.getEmail();
        String password = adapter.getPassword();
        String retypePassword = adapter.getRetypePassword();

        // The retyped password is not part of this check; an empty retype is caught by the
        // mismatch rule instead.
        if (name.length() <= 0 || lastname.length() <= 0 || email.length() <= 0 || password.length() <= 0) {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getEnterAllFields());
        }
        else if (email.length() <= 4 || !email.contains("@") || !email.contains(".") || email.contains(" ")) {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getEmailNotValid());
        }
        else if (password.length() < 4) {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getPasswordSmall());
        }
        else if (!password.equals(retypePassword)) {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getPasswordDoesNotMatch());
        }
        else {
            ((Activity) mContext).setProgressBarIndeterminateVisibility(true);
            // pg is kept in a field so every callback below can dismiss the dialog; nothing in
            // this method hides it.
            pg = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.loading));
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.show();

            Md5Encrypt m = new Md5Encrypt();

            // Only the MD5 digest of the password is passed on; the plain password is not sent.
            new SetUser().set(mContext, name, lastname, email, m.md5(password));
        }
    }

    /**
     * Success is judged only by AppDelegate holding a current user. If it does, the id is stored
     * and the screen closes. If not, a connection error appears and the form stays open for
     * another try.
     */
    public void userLoaded(boolean connected) {
        ((Activity) mContext).setProgressBarIndeterminateVisibility(false);
        if (pg != null) {
            pg.dismiss();
        }

        if (appDelegate.getCurrentUser() != null) {
            savePreferences.SavePreferencesInteger("user_id", appDelegate.getCurrentUser().getUserId(), mContext);
            finish();
            // Cleared after finish so the static getter stops returning a closing screen.
            RegisterViewController.setRegisterViewController(null);
        }
        else {
            Messages message = new Messages(mContext);
            message.showMessage(mContext, message.getConnectionError());
        }
    }

    /**
     * Stores the current user's id, email and the value returned by getPassword, then raises the
     * reload flag and requests the user through GetUser. It does not dismiss the progress dialog.
     * It also does not check for null, unlike userLoaded, so it relies on a current user already
     * being set.
     */
    public void userSet() {
        savePreferences.SavePreferencesInteger("user_id", appDelegate.getCurrentUser().getUserId(), mContext);
        savePreferences.SavePreferencesString("user_email", appDelegate.getCurrentUser().getEmail(), mContext);
        savePreferences.SavePreferencesString("user_password", appDelegate.getCurrentUser().getPassword(), mContext);
        appDelegate.setReloadData(true);

        new GetUser().get(mContext, appDelegate.getCurrentUser());
    }

    /**
     * Hides the dialog but keeps the form and its values so the user can change the email.
     */
    public void userAlreadyRegistered() {
        if (pg != null)
            pg.dismiss();
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getUserAlreadyRegistered());
    }

    /**
     * Like userAlreadyRegistered, it leaves the form filled in so saving can be retried.
     */
    public void userSetFailed() {
        if (pg != null)
            pg.dismiss();
        Messages message = new Messages(mContext);
        message.showMessage(mContext, message.getConnectionError());
    }

    /**
     * A successful field load ends the registration flow through dismissView.
     */
    public void fieldsLoaded() {
        Log.d(TAG, "fieldsLoaded called.");

        dismissView();
    }

    /**
     * Uses the string resource directly instead of the Messages getter; the screen stays open.
     */
    public void fieldsLoadFailed() {
        if (pg != null)
            pg.dismiss();

        Messages msg = new Messages(mContext);
        msg.showMessage(mContext, mContext.getString(R.string.connection_error));
    }


    /**
     * Closes this screen and clears the static handle. It then asks ManageAccountViewController to
     * dismiss its modal parent and DetailViewController to present its save-field alert, each only
     * if that screen's static instance is set.
     */
    public void dismissView() {
        finish();
        setRegisterViewController(null);

        if (ManageAccountViewController.getActivityInstance() != null) {
            ManageAccountViewController.getActivityInstance().dismissModalParent();
        }

        if (DetailViewController.getDetailViewController() != null) {
                DetailViewController.getDetailViewController().presentsSaveFieldAlert();
        }
    }
}
