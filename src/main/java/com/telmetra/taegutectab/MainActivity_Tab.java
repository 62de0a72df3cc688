package com.telmetra.taegutectab;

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

import com.telmetra.taegutec.R;
import com.telmetra.taegutectab.db.DBHelper;
import com.telmetra.taegutectab.model.FormulaModel;
import com.telmetra.taegutectab.util.CscConstact;
import com.telmetra.taegutectab.util.TaegutecUtil;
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

/**
 * Start screen: a tap uses the stored formula, or downloads it first, and then opens the setting
 * page.
 */
public class MainActivity_Tab extends Activity implements View.OnClickListener{
	
	private static final String TAG = "MainActivity";
	private Context context = null;
	private ImageButton btnstart = null;
	private DBHelper db = null;
	private ProgressDialog dialog = null;
	
	//Prefs container name
	private static String prefname = "TaegutecTabPrefs" ;
	private static SharedPreferences Prefs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		context = this;
		btnstart = (ImageButton)findViewById(R.id.button_start);
		btnstart.setOnClickListener(this);
		db = new DBHelper(context);		
		
	}

	@Override
	public void onClick(View v) {
		
		//get formula from local db if exists else download it.
		List<FormulaModel> listformula = db.GetFormulaData();
		
		// Any stored row counts. The defaults below are rewritten on every tap in this branch,
		// replacing whatever the keys held before.
		if(listformula.size() >= 1){
			
			//add defaults prams
			//if start pressed first time default temp value added to prefs
			Prefs = context.getSharedPreferences(prefname, MODE_PRIVATE);
			SharedPreferences.Editor editor =  Prefs.edit();
			// Values are stored as strings, so readers must parse them. onPostExecute writes the
			// same set, so keep the two in step.
			editor.putString(TaegutecUtil.BEFORETOOLINGCOST,String.valueOf(3));
		    editor.putString(TaegutecUtil.BEFOREMACHINARY,String.valueOf(26));
		    editor.putString(TaegutecUtil.BEFOREMANPOWER,String.valueOf(28));
		    editor.putString(TaegutecUtil.BEFOREOVERHEAD,String.valueOf(21));
		    editor.putString(TaegutecUtil.BEFOREROWMATERIAL,String.valueOf(22));
		    editor.putString(TaegutecUtil.NPSTATUS,String.valueOf(1)); //new product page
		    editor.putString(TaegutecUtil.BEFORETOTALCOST,String.valueOf(0));
		    // commit writes synchronously, so the values are saved before the next activity
		    // starts.
		    editor.commit();
			
			//formula exists in loal DB so navigate to setting page
			Intent intent = new Intent(MainActivity_Tab.this, SettingStartActivty_Tab.class);
			startActivity(intent);
					
		}else{
			
			//formula dnt exists in loal DB so download it from server and then navigate to setting page.
			
			//Check Internet
			boolean status = TaegutecUtil.isInternetOn(context);            
			if (status) {              
				//start loading
				this.dialog = ProgressDialog.show(context, "", "Downloading formula...", true);
		    	DownloadFormula downloadtask = new DownloadFormula();
		    	downloadtask.execute();      
			} else {
				Toast.makeText(context, "Internet Connection Error.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	//download formula	
	private class DownloadFormula extends AsyncTask<String, Void, String>{			   
		
		/**
		 * The urls argument is ignored and BASEURL is always fetched. Returns null if the request
		 * or the read throws. Otherwise the body is read whatever the HTTP status.
		 */
		protected String doInBackground(String... urls) {			
	    	Log.v(TAG+".doInBackground", "doInBackground method call");
	    	String response = null;
			
			// Building URL 
	    	String httpurl = CscConstact.BASEURL.replace(" ", "%20");
			Log.v(TAG, "url is: "+httpurl);
			
			//Using default httpclient
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(httpurl);
			
			try {
				//Execute HttpUrl				
				HttpResponse httpresponse = httpclient.execute(httpget);
				
				//Prepare json string
					InputStream is = httpresponse.getEntity().getContent();
					WebHelper webHelper = new WebHelper();
			    	response = webHelper.convertStreamToString(is);
					Log.v(TAG+".doInBackground", "json response is:"+response);
					
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpclient.getConnectionManager().shutdown();
			return response;
		}		
		
		protected void onPostExecute(String result) {
			Log.v(TAG+".onPostExecute","onPostExecute method call");
				// Dismissed before the null check, so the dialog also closes when the download
				// failed.
				dialog.dismiss();
				if(result != null) {
					try {
						
						//add formula in database for data storage
						JSONObject jsonobj = new JSONObject(result); 
						
						String overhead = jsonobj.getString("Overhead");
						String machinery = jsonobj.getString("Machinery");
				        String manpower = jsonobj.getString("Manpower");				        
				        String toolingcostC = jsonobj.getString("ToolingcostonlyC");
				        String toolingcostL = jsonobj.getString("ToolingcostonlyL");
				        String toolingcostCandL = jsonobj.getString("TotalCostCandL");
				        String totalcostsaving = jsonobj.getString("TotalCostsaving");
						//add data formula in database
						FormulaModel formula = new FormulaModel(overhead, machinery, manpower, toolingcostC, toolingcostL, toolingcostCandL, totalcostsaving);						
						// ORMLite create returns the number of rows inserted. Only 1 leads to the
						// setting page.
						int status = db.addFormulaData(formula);						
						if (status == 1) {							
							Toast.makeText(context, "Downloaded formula successfully.", Toast.LENGTH_LONG).show();;							
							//navigate to setting page
							//add defaults prams
							//if start pressed first time default temp value added to prefs
							Prefs = context.getSharedPreferences(prefname, MODE_PRIVATE);
							SharedPreferences.Editor editor =  Prefs.edit();
						    editor.putString(TaegutecUtil.BEFORETOOLINGCOST,String.valueOf(3));
						    editor.putString(TaegutecUtil.BEFOREMACHINARY,String.valueOf(26));
						    editor.putString(TaegutecUtil.BEFOREMANPOWER,String.valueOf(28));
						    editor.putString(TaegutecUtil.BEFOREOVERHEAD,String.valueOf(21));
						    editor.putString(TaegutecUtil.BEFOREROWMATERIAL,String.valueOf(22));
						    editor.putString(TaegutecUtil.NPSTATUS,String.valueOf(1)); //new product page
						    editor.putString(TaegutecUtil.BEFORETOTALCOST,String.valueOf(0));
						    editor.commit();
						    
							Intent intent = new Intent(MainActivity_Tab.this, SettingStartActivty_Tab.class);
							startActivity(intent);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "Problem in Internet Processing, Please try again.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Problem in Internet Processing, Please try again.", Toast.LENGTH_LONG).show();
					}                    
				} else {
					Toast.makeText(context, "Problem in Internet Processing, Please try again.", Toast.LENGTH_LONG).show();
				}
		}
	}

}
