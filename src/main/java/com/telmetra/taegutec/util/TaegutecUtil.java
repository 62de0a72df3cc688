/*
 * Holds shared preference key names and two helpers used across screens: a centred, non-cancelable
 * OK alert and a check for a connected network. MainActivity calls isInternetOn before downloading
 * and calls showAlert when it returns false. It also writes the BEFORE keys as default values.
 */
package com.telmetra.taegutec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class TaegutecUtil {
	/**
	 * These are SharedPreferences key names; MainActivity stores their values as strings with
	 * putString.
	 */
	public static final String BEFORETOOLINGCOST = "beforetoolingcost";
	public static final String BEFOREMACHINARY = "beforemachinary";
	public static final String BEFOREMANPOWER = "beforemanpower";
	public static final String BEFOREROWMATERIAL = "beforerowmatrial";
	public static final String BEFOREOVERHEAD = "beforeoverhead";
	public static final String BEFORETOTALCOST = "beforertotalcost";

	/**
	 * Each FIRST key has the same string as its counterpart above, so both names read and write
	 * one entry, and writing through either overwrites the other.
	 */
	public static final String BEFORETOOLINGCOSTFIRST = "beforetoolingcost";
	public static final String BEFOREMACHINARYFIRST = "beforemachinary";
	public static final String BEFOREMANPOWERFIRST = "beforemanpower";
	public static final String BEFOREROWMATERIALFIRST = "beforerowmatrial";
	public static final String BEFOREOVERHEADFIRST = "beforeoverhead";

	/**
	 * From here to the end of the list, each key string is unique, so these constants name
	 * separate preference entries.
	 */
	public static final String BEFOREMACHINARYAMT = "beforemachinaryamt";
	public static final String BEFOREMANPOWERAMT = "beforemanpoweramt";
	public static final String BEFOREROWMATERIALAMT = "beforerowmatrialamt";
	public static final String BEFOREOVERHEADAMT = "beforeoverheadamt";
	public static final String BEFORETOOLINGCOSTAMT = "beforetoolingcostamt";

	public static final String AFTEROVERHEADAMT = "afteroverheadamt";
	public static final String AFTERMACHINARYAMT = "aftermachinaryamt";
	public static final String AFTERMANPOWERAMT = "aftermanpoweramt";
	public static final String AFTEROWMATERIALAMT = "afterrowmatrialamt";
	public static final String AFTERRTOTALCOSTAMT = "aftertotalcostamt";
	public static final String AFTERTOOLINGCOSTAMT = "aftertoolingcostamt";

	public static final String AFTEROVERHEADPER = "afteroverheadper";
	public static final String AFTERMACHINARYPER = "aftermachinaryper";
	public static final String AFTERMANPOWERPER = "aftermanpowerper";
	public static final String AFTERROWMATERIALPER = "afterrowmatrialper";
	public static final String AFTERRTOTALCOSTPER = "aftertotalcostper";
	public static final String AFTERTOOLINGCOSTPER = "aftertoolingcostper";

	public static final String STATUS = "status";
	public static final String NPSTATUS = "npstatus";
	public static final String TOTALCOST = "totalcost";
	public static final String TOOLINGCOST = "toolingcost";
	public static final String MACHINARY = "machinary";
	public static final String MANPOWER = "manpower";
	public static final String NPPROD = "npprod";
	public static final String OVERHEAD = "overhead";
	public static final String ROWMATERIAL = "rowmatrial";
	public static final String NPTOOLLIFE = "nptoollife";
	public static final String NPTOOLPRICE = "nptoolprice";
	
	public static void showAlert(Activity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// setCancelable(false) leaves the OK button as the only way to close the dialog; its click
		// cancels the dialog.
		builder.setMessage(message).setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// The message view is looked up after show(), once the dialog's layout has been built, and
		// its text is then centred.
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	public static boolean isInternetOn(Context context) {
		ConnectivityManager connectivityService = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the first test handles
		// that before the other calls.
		NetworkInfo activeNetwork = connectivityService.getActiveNetworkInfo();
		// Both checks must hold: a network that is available but still connecting counts as
		// offline.
		if (activeNetwork != null
				&& activeNetwork.isAvailable()
				&& activeNetwork.isConnected()) {
			Log.v("Util", "Internet is working");
			return true;
		} else {
			Log.v("Util", "Internet Connection Not Present");
			return false;
		}
	}
}
