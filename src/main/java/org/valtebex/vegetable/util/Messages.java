/*
 * Loads a fixed set of localized user-facing strings from the app resources once, when an instance
 * is built, and shows simple alert dialogs with a single OK button. The constructor stores its
 * context in a static field shared by every instance and by the static showMessage, so the OK
 * label of both dialog methods is read through whichever context was set last. A Messages instance
 * must be constructed, or setmContext called, before showMessage is used. The getters and setters
 * only read or replace the cached strings and never touch resources again.
 */
package org.valtebex.vegetable.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.valtebex.vegetable.R;

public class Messages {
	
	/**
	 * Shared by all instances and by the static dialog method; each constructor call or
	 * setmContext overwrites it, so the last context given wins.
	 */
	static Context mContext;
	
	/**
	 * Each string field holds the resource text as it was when the constructor ran; a setter
	 * replaces it for this instance only.
	 */
	String connectionError;
	String pdateIsFuture;
	String enterAllFields;
	String inputErrors;
	String typeValidEmail;
	String typeValidPassword;
	String emailOrPasswordDoesNotMatch;
	String anEmailWasSentTo;
	String anEmailWillBeSentTo;
	String userDoesNotMatch;
	String typeUsername;
	String passwordDoesNotMatch;
	String passwordSmall;
	String emailNotValid;
	String userAlreadyRegistered;
	String userNotRegistered;
	String checkInbox;

	
	/**
	 * Sets the shared context first because every lookup below goes through it, then copies each
	 * resource string into its field. Field names and resource ids do not always line up, for
	 * example userDoesNotMatch comes from email_doesnt_match and emailOrPasswordDoesNotMatch from
	 * email_password_wrong.
	 */
	public Messages(Context context){
		mContext = context;
		connectionError = mContext.getResources().getString(R.string.connection_error);
		pdateIsFuture = mContext.getResources().getString(R.string.pdate_is_future);
		enterAllFields = mContext.getResources().getString(R.string.enter_all_fields);
		inputErrors = mContext.getResources().getString(R.string.input_errors);
		typeValidEmail = mContext.getResources().getString(R.string.type_valid_email);
		typeValidPassword = mContext.getResources().getString(R.string.type_valid_password);
		emailOrPasswordDoesNotMatch = mContext.getResources().getString(R.string.email_password_wrong);
		anEmailWasSentTo = mContext.getResources().getString(R.string.email_was_sent);
		anEmailWillBeSentTo = mContext.getResources().getString(R.string.email_will_be_sent);
		userDoesNotMatch = mContext.getResources().getString(R.string.email_doesnt_match);
		typeUsername = mContext.getResources().getString(R.string.type_username);
		passwordDoesNotMatch = mContext.getResources().getString(R.string.password_does_not_match);
		passwordSmall = mContext.getResources().getString(R.string.password_small);
		emailNotValid = mContext.getResources().getString(R.string.email_not_valid);
		userAlreadyRegistered = mContext.getResources().getString(R.string.user_already_registered);
		userNotRegistered = mContext.getResources().getString(R.string.user_not_registered);
		checkInbox = mContext.getResources().getString(R.string.check_inbox);
	}
	
	/**
	 * Builds the dialog, icon and title from the passed context but takes the OK label from the
	 * shared static context, so that context must already be set; if it is still null, reading the
	 * label throws a NullPointerException.
	 */
	public static void showMessage(Context context,String message){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
		alert.setIcon(R.drawable.ic_launcher);
		alert.setTitle(context.getResources().getString(R.string.warning));
		alert.setMessage(message);
		// Cancelable lets the back key dismiss the dialog, with the same effect as the OK button.
		alert.setCancelable(true);
		
		// The button only cancels the dialog and reports nothing to the caller; show() returns at
		// once without waiting for the user.
		alert.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {  
	        public void onClick(DialogInterface dialog, int id) {  
	                dialog.cancel();  
	           }  
	       });	
		alert.show();
	}
	/**
	 * Same dialog as showMessage but with a caller-given title and no icon; although this is an
	 * instance method, it still reads the OK label through the shared static context.
	 */
	public void showMessageWithTitleAndMessage(Context context,String title,String message){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setCancelable(true);
		
		alert.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {  
	        public void onClick(DialogInterface dialog, int id) {  
	                dialog.cancel();  
	           }  
	       });	
		alert.show();
	}
	public String getConnectionError() {
		return connectionError;
	}
	public void setConnectionError(String connectionError) {
		this.connectionError = connectionError;
	}
	public String getPdateIsFuture() {
		return pdateIsFuture;
	}
	public void setPdateIsFuture(String pdateIsFuture) {
		this.pdateIsFuture = pdateIsFuture;
	}
	public String getEnterAllFields() {
		return enterAllFields;
	}
	public void setEnterAllFields(String enterAllFields) {
		this.enterAllFields = enterAllFields;
	}
	public String getInputErrors() {
		return inputErrors;
	}
	public void setInputErrors(String inputErrors) {
		this.inputErrors = inputErrors;
	}
	public String getTypeValidEmail() {
		return typeValidEmail;
	}
	public void setTypeValidEmail(String typeValidEmail) {
		this.typeValidEmail = typeValidEmail;
	}
	public String getTypeValidPassword() {
		return typeValidPassword;
	}
	public void setTypeValidPassword(String typeValidPassword) {
		this.typeValidPassword = typeValidPassword;
	}
	public String getEmailOrPasswordDoesNotMatch() {
		return emailOrPasswordDoesNotMatch;
	}
	public void setEmailOrPasswordDoesNotMatch(String emailOrPasswordDoesNotMatch) {
		this.emailOrPasswordDoesNotMatch = emailOrPasswordDoesNotMatch;
	}
	public String getAnEmailWasSentTo() {
		return anEmailWasSentTo;
	}
	public void setAnEmailWasSentTo(String anEmailWasSentTo) {
		this.anEmailWasSentTo = anEmailWasSentTo;
	}
	public String getAnEmailWillBeSentTo() {
		return anEmailWillBeSentTo;
	}
	public void setAnEmailWillBeSentTo(String anEmailWillBeSentTo) {
		this.anEmailWillBeSentTo = anEmailWillBeSentTo;
	}
	public String getUserDoesNotMatch() {
		return userDoesNotMatch;
	}
	public void setUserDoesNotMatch(String userDoesNotMatch) {
		this.userDoesNotMatch = userDoesNotMatch;
	}
	public String getTypeUsername() {
		return typeUsername;
	}
	public void setTypeUsername(String typeUsername) {
		this.typeUsername = typeUsername;
	}
	public String getPasswordDoesNotMatch() {
		return passwordDoesNotMatch;
	}
	public void setPasswordDoesNotMatch(String passwordDoesNotMatch) {
		this.passwordDoesNotMatch = passwordDoesNotMatch;
	}
	public String getPasswordSmall() {
		return passwordSmall;
	}
	public void setPasswordSmall(String passwordSmall) {
		this.passwordSmall = passwordSmall;
	}
	public String getEmailNotValid() {
		return emailNotValid;
	}
	public void setEmailNotValid(String emailNotValid) {
		this.emailNotValid = emailNotValid;
	}
	/**
	 * Static accessors for the shared context; setmContext lets showMessage work without
	 * constructing an instance.
	 */
	public static Context getmContext() {
		return mContext;
	}
	public static void setmContext(Context mContext) {
		Messages.mContext = mContext;
	}
	public String getUserAlreadyRegistered() {
		return userAlreadyRegistered;
	}
	public void setUserAlreadyRegistered(String userAlreadyRegistered) {
		this.userAlreadyRegistered = userAlreadyRegistered;
	}
	public String getUserNotRegistered() {
		return userNotRegistered;
	}
	public void setUserNotRegistered(String userNotRegistered) {
		this.userNotRegistered = userNotRegistered;
	}
	public String getCheckInbox() {
		return checkInbox;
	}
	public void setCheckInbox(String checkInbox) {
		this.checkInbox = checkInbox;
	}
	
	

}
