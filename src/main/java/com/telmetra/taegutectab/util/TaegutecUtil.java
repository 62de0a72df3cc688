/*
 * Shared helpers for the tablet screens: SharedPreferences key names, a modal message dialog, and
 * a network check run before downloading the formula. Stored values are identified by the key
 * strings, not the constant names, so changing a string loses track of what is already saved.
 */
package com.telmetra.taegutectab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class TaegutecUtil {
	
	//shared prefs keys
	public static final String TOOLINGCOST  = "toolingcost";
	public static final String NPTOOLPRICE  = "nptoolprice";
	public static final String NPTOOLLIFE   = "nptoollife";
	public static final String NPPROD  		= "npprod";
	public static final String MACHINARY  	= "machinary";
	public static final String MANPOWER   	= "manpower";
	public static final String OVERHEAD   	= "overhead";
	public static final String ROWMATERIAL  = "rowmatrial";
	public static final String TOTALCOST    = "totalcost";
	public static final String STATUS  		= "status";
	/**
	 * The start screen stores "1" here each time it opens the setting page.
	 */
	public static final String NPSTATUS  		= "npstatus";
	
	/**
	 * The start screen writes these as "3" tooling cost, "26" machinery, "28" manpower, "21"
	 * overhead, "22" raw material and "0" total; the first five add up to 100.
	 */
	public static final String BEFOREMACHINARY      = "beforemachinary";
	public static final String BEFOREMANPOWER       = "beforemanpower";
	public static final String BEFOREOVERHEAD       = "beforeoverhead";
	public static final String BEFOREROWMATERIAL    = "beforerowmatrial";
	public static final String BEFORETOOLINGCOST    = "beforetoolingcost";
	public static final String BEFORETOTALCOST      = "beforertotalcost";
	
	/**
	 * Each of these has the same string as its BEFORE key above, for example beforemachinary, so
	 * both constants read and write one shared preference entry.
	 */
	public static final String BEFOREMACHINARYFIRST  = "beforemachinary";
	public static final String BEFOREMANPOWERFIRST   = "beforemanpower";
	public static final String BEFOREOVERHEADFIRST   = "beforeoverhead";
	public static final String BEFOREROWMATERIALFIRST    = "beforerowmatrial";
	public static final String BEFORETOOLINGCOSTFIRST    = "beforetoolingcost";
	
	
	/**
	 * The amt and per suffixes give these keys entries separate from the BEFORE keys above.
	 */
	public static final String BEFOREMACHINARYAMT  = "beforemachinaryamt";
	public static final String BEFOREMANPOWERAMT   = "beforemanpoweramt";
	public static final String BEFOREOVERHEADAMT   = "beforeoverheadamt";
	public static final String BEFOREROWMATERIALAMT = "beforerowmatrialamt";
	public static final String BEFORETOOLINGCOSTAMT = "beforetoolingcostamt";
	
	public static final String AFTERMACHINARYPER = "aftermachinaryper";
	public static final String AFTERMANPOWERPER = "aftermanpowerper";
	public static final String AFTEROVERHEADPER = "afteroverheadper";
	public static final String AFTERROWMATERIALPER = "afterrowmatrialper";
	public static final String AFTERTOOLINGCOSTPER = "aftertoolingcostper";
	public static final String AFTERRTOTALCOSTPER = "aftertotalcostper";
	
	public static final String AFTERMACHINARYAMT = "aftermachinaryamt";
	public static final String AFTERMANPOWERAMT = "aftermanpoweramt";
	public static final String AFTEROVERHEADAMT = "afteroverheadamt";
	public static final String AFTEROWMATERIALAMT = "afterrowmatrialamt";
	public static final String AFTERTOOLINGCOSTAMT = "aftertoolingcostamt";
	public static final String AFTERRTOTALCOSTAMT = "aftertotalcostamt";
	
	//custom alert
	public static void showAlert(Activity activity, String message) {
	    // The dialog is not cancelable, so the back button and taps outside are ignored and only
	    // OK closes it.
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setMessage(message);
	    builder.setCancelable(false);
	    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	            dialog.cancel();
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	    // The message view exists only after show() builds the dialog, so the centering has to
	    // come after that call.
	    TextView messageText = (TextView) alert.findViewById(android.R.id.message);
	    messageText.setGravity(Gravity.CENTER);
	}

	//check device internet connection is available
	public static boolean isInternetOn(Context context) {
		// getActiveNetworkInfo returns null when there is no default network. It is queried once,
		// so all three checks read the same network info.
		boolean isinternetOn=false;
		// A true result only means a network is connected. The request can still fail, and the
		// download task reports that through its null response.
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
		// isAvailable and isConnected must both hold, so a network that is still connecting counts
		// as offline.
		if (activeNetwork!=null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
			Log.v("Util", "Internet is working");
			isinternetOn=true;
		} else {
			Log.v("Util", "Internet Connection Not Present");
			isinternetOn=false;
		}
		return isinternetOn;
	}
	
    
}
