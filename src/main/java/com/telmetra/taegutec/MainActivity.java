/*
 * Entry screen whose start button either continues to the settings flow or first fetches the
 * formula record. A click reads the local table through DBHelper; if a formula row exists, it
 * writes six default "before" preference values and opens SettingStartActivty. If the table is
 * empty and a network is connected, it shows a progress dialog and runs DownloadFormula. That task
 * fetches JSON on a background thread, then on the UI thread stores it as one FormulaModel row,
 * writes the same defaults and opens the same screen. The db, context and dialog fields are shared
 * between the click handler and the task.
 */
package com.telmetra.taegutec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telmetra.taegutec.db.DBHelper;
import com.telmetra.taegutec.model.FormulaModel;
import com.telmetra.taegutec.util.CscConstact;
import com.telmetra.taegutec.util.TaegutecUtil;
import com.telmetra.taegutec.web.WebHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "MainActivity";
	private Context context = null;
	/**
	 * Static, so it outlives the activity instance; it is reassigned from the context before each
	 * use rather than read first.
	 */
	private static SharedPreferences Prefs = null;
	private static String prefname = "TaegutecPrefs";
	private ImageButton btnstart = null;
	private DBHelper db = null;
	private ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		context = this;
		btnstart = (ImageButton) findViewById(R.id.button_start);
		btnstart.setOnClickListener(this);
		db = new DBHelper(context);

	}

	@Override
	public void onClick(View v) {
		// Reads the whole table on the UI thread; only whether it holds at least one row decides
		// the branch.
		List<FormulaModel> formula = db.GetFormulaData();
		if (formula.size() >= 1) {
			Prefs = context.getSharedPreferences(prefname,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = Prefs.edit();
			// commit writes these values synchronously, so they are stored before
			// SettingStartActivty starts.
			editor.putString(TaegutecUtil.BEFORETOOLINGCOST, String
					.valueOf(3));
			editor.putString(TaegutecUtil.BEFOREMACHINARY, String.valueOf(26));
			editor.putString(TaegutecUtil.BEFOREMANPOWER, String.valueOf(28));
			editor.putString(TaegutecUtil.BEFOREOVERHEAD, String.valueOf(21));
			editor.putString(TaegutecUtil.BEFOREROWMATERIAL, String.valueOf(22));
			editor.putString(TaegutecUtil.BEFORETOTALCOST, String.valueOf(0));
			editor.commit();
			Intent intent = new Intent(MainActivity.this,
					SettingStartActivty.class);
			startActivity(intent);
		} else {

			boolean status = TaegutecUtil.isInternetOn(context);
			if (status) {
				// Shown before execute so that onPostExecute can dismiss it; each download click
				// overwrites the field.
				dialog = ProgressDialog.show(context, "",
						"Downloading formula...", true);
				DownloadFormula downloadtask = new DownloadFormula();
				downloadtask.execute();
			} else {
				TaegutecUtil.showAlert(this, "Internet Connection Error.");
			}
		}
	}

	/**
	 * Runs the GET in doInBackground and hands the raw body, or null if the request or read threw,
	 * to onPostExecute.
	 */
	private class DownloadFormula extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Log.v("MainActivity.doInBackground", "doInBackground method call");
			String response = null;
			InputStream is = null;
			HttpClient httpclient = null;
			String httpurl;

			// Spaces are not valid in a request URL, so each one is escaped as %20 before the
			// request is built.
			httpurl = CscConstact.BASEURL.replace(" ", "%20");
			Log.v(TAG, "url is: " + httpurl);
			httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(httpurl);
			try {
				HttpResponse httpresponse = httpclient.execute(httpget);

				is = httpresponse.getEntity().getContent();
				WebHelper webHelper = new WebHelper();
				response = webHelper.convertStreamToString(is);
				Log.v("MainActivity.doInBackground", "json response is:"
						+ response);
			} catch (ClientProtocolException e) {
				// ClientProtocolException extends IOException, so it must be caught first; in both
				// cases response stays null.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs whether or not the request failed, releasing the client's connections before
			// the result is returned.
			httpclient.getConnectionManager().shutdown();
			return response;

		}

		@Override
		protected void onPostExecute(String response) {
			Log.v("MainActivity.onPostExecute", "onPostExecute method call");
			// Dismissed before branching, so each outcome handled here removes the progress
			// dialog.
			dialog.dismiss();
			if (response != null) {
				JSONObject jsonobj;
				try {
					// All seven keys must be present. getString throws on a missing key, and the
					// catch below then drops the response without saving and asks to try again.
					jsonobj = new JSONObject(response);
					String overhead = jsonobj.getString("Overhead");
					String machinery = jsonobj.getString("Machinery");
					String manpower = jsonobj.getString("Manpower");
					String toolingcostC = jsonobj.getString("ToolingcostonlyC");
					String toolingcostL = jsonobj.getString("ToolingcostonlyL");
					String toolingcostCandL = jsonobj
							.getString("TotalCostCandL");
					String totalcostsaving = jsonobj.getString("TotalCostsaving");
					FormulaModel formulamodel = new FormulaModel(overhead,
							machinery, manpower, toolingcostC, toolingcostL,
							toolingcostCandL, totalcostsaving);
					// create returns the number of rows inserted; only 1 counts as success, and
					// any other count leaves the screen with no message.
					int result = db.addFormulaData(formulamodel);
					if (result == 1) {
						Toast.makeText(context,
								"Downloaded formula successfully.",
								Toast.LENGTH_LONG).show();
						Prefs = context.getSharedPreferences(prefname,
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = Prefs.edit();
						// Same defaults as the stored-formula branch of onClick, so both paths
						// reach SettingStartActivty with identical starting values; change them
						// together.
						editor.putString(TaegutecUtil.BEFORETOOLINGCOST, String
								.valueOf(3));
						editor.putString(TaegutecUtil.BEFOREMACHINARY, String
								.valueOf(26));
						editor.putString(TaegutecUtil.BEFOREMANPOWER, String
								.valueOf(28));
						editor.putString(TaegutecUtil.BEFOREOVERHEAD, String
								.valueOf(21));
						editor.putString(TaegutecUtil.BEFOREROWMATERIAL,
								String.valueOf(22));
						editor.putString(TaegutecUtil.BEFORETOTALCOST, String
								.valueOf(0));
						editor.commit();
						Intent intent = new Intent(context,
								SettingStartActivty.class);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context,
							"Problem in Internet Processing, Please try again.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					// Catches failures other than JSON parsing, such as unchecked database errors
					// from the runtime DAO, and shows the same message.
					e.printStackTrace();
					Toast.makeText(context,
							"Problem in Internet Processing, Please try again.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A null response means the request, or reading its body, threw in doInBackground.
				Toast.makeText(context,
						"Problem in Internet Processing, Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
