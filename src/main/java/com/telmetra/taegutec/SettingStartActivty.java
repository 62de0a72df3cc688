/*
 * Collects five cost shares (tooling, overhead, machinery, manpower, raw material) and checks them
 * before opening the next screen. The user enters them either as percentages, which must total
 * 100.0, or as amounts, from which the percentages are worked out live. A checkbox switches
 * between the two modes. The submit button stores the values in the private preferences file named
 * by prefname and starts SetPickerPercentActivity or SetPickerAmountActivity. The reload button
 * downloads a formula set as JSON on a background task and replaces the stored formula row through
 * DBHelper. onClick hands state to the other code through instance fields: the progress dialog
 * that the task dismisses, and the percent strings that the Yes handler in showAlert reads back.
 */
package com.telmetra.taegutec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmetra.taegutec.db.DBHelper;
import com.telmetra.taegutec.model.FormulaModel;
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

/**
 * The activity is its own click and checkbox listener, so one onClick tells the buttons apart by
 * comparing the view reference against each stored button field.
 */
public class SettingStartActivty extends Activity implements OnClickListener,OnCheckedChangeListener{
	private static final String TAG = "SettingStartActivty";
	/**
	 * Set in onCreate to this activity; the preference lookups, the database helper, the toasts
	 * and the progress dialog all use it.
	 */
	private Context context = null;
	
	private ImageButton btn_reload = null;
	
	private EditText edit_tc_amt = null;
	private EditText edit_tc_per = null;
	private EditText edit_ov_amt = null;
	private EditText edit_ov_per = null;
	private EditText edit_mec_amt = null;
	private EditText edit_mec_per = null;
	private EditText edit_man_amt = null;
	private EditText edit_man_per = null;
	private EditText edit_raw_amt = null;
	private EditText edit_raw_per = null;
	
	private TextView  txt_tc_amt = null;
	private TextView  txt_tc_per = null;
	private TextView  txt_ov_amt = null;
	private TextView  txt_ov_per = null;
	private TextView  txt_mec_amt = null;
	private TextView  txt_mec_per = null;
	private TextView  txt_man_amt = null;
	private TextView  txt_man_per = null;
	private TextView  txt_raw_amt = null;
	private TextView  txt_raw_per = null;
	private ImageButton btnsubmit = null;
	private ImageView imageView = null;
	private CheckBox checkbox = null;
	private ImageButton btnback = null;
	private ImageButton btnhome = null;

	/**
	 * Static, but it is reassigned from getSharedPreferences before every read or write, so each
	 * use gets the preferences file named by prefname.
	 */
	private static SharedPreferences Prefs = null;
	private static String prefname = "TaegutecPrefs";

	/**
	 * Held as fields rather than locals because onClick fills them in percent mode and the Yes
	 * button in showAlert later writes these same strings to preferences.
	 */
	String beforetoolingcostper = null;
	String beforemachinaryper = null;
	String beforemanpowerper = null;
	String beforeoverheadper = null;
	String beforerowmatrialper = null;
	
	/**
	 * Created by the reload branch of onClick and dismissed in DownloadFormula.onPostExecute, so
	 * it must be assigned before the task is executed.
	 */
	private ProgressDialog dialog = null;
	private DBHelper db = null;
	
	/**
	 * Filled from the first formula row in the database at the end of onCreate; in this class they
	 * are only logged.
	 */
	String overheadformula = null;
	String manpowerformula = null;
	String machineryformula = null;
	String toolingcastCandL = null;
	String toolingcastC = null;
	String toolingcastL = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView installs the layout, or Android
		// throws at runtime, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settingstart);
		context = SettingStartActivty.this;
		db = new DBHelper(context);
		
		edit_tc_amt = (EditText)findViewById(R.id.EditText_tc_amt);
	    edit_tc_per = (EditText)findViewById(R.id.EditText_tc_per);
		edit_ov_amt = (EditText)findViewById(R.id.EditText_ov_amt);
	    edit_ov_per = (EditText)findViewById(R.id.EditText_ov_per);
	    edit_mec_amt = (EditText)findViewById(R.id.EditText1_mac_amt);
	    edit_mec_per = (EditText)findViewById(R.id.EditText_mec_per);
	    edit_man_amt = (EditText)findViewById(R.id.EditText_man_amt);
	    edit_man_per = (EditText)findViewById(R.id.EditText_man_per);
	    edit_raw_amt = (EditText)findViewById(R.id.EditText_raw_amt);
	    edit_raw_per = (EditText)findViewById(R.id.EditText_raw_per);
	    
	    btnback = (ImageButton) findViewById(R.id.imageButton_back);
		btnhome = (ImageButton) findViewById(R.id.imageButton_home);
		btn_reload = (ImageButton) findViewById(R.id.imageButton_reload);
		
		btnback.setOnClickListener(this);
	    btnhome.setOnClickListener(this);
	    btn_reload.setOnClickListener(this);
	    
	    // Each amount field gets a watcher that, after any edit, rereads all five amount fields
	    // and rewrites the five percentage labels. A change to one amount therefore rescales every
	    // share, for example tc 30, ov 210, mec 260, man 280 and raw 220 give a total of 1000 and
	    // a tooling share of 3.0.
	    edit_tc_amt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String beforetoolingcostamt = edit_tc_amt.getText().toString().trim();
				String beforemachinaryamt = edit_mec_amt.getText().toString().trim();
				String beforemanpoweramt = edit_man_amt.getText().toString().trim();
				String beforeoverheadamt = edit_ov_amt.getText().toString().trim();
				String beforerowmatrialamt = edit_raw_amt.getText().toString().trim();
				
				// An empty field or a lone "." is turned into "0" because Double.parseDouble
				// throws NumberFormatException on both, and both appear while the user is part way
				// through typing.
				if(beforetoolingcostamt.length() <= 0 || beforetoolingcostamt.equals(".")){
					beforetoolingcostamt = "0";
				}
				if(beforemachinaryamt.length() <= 0 || beforemachinaryamt.equals(".")){
					beforemachinaryamt = "0";
				}
				if(beforemanpoweramt.length() <= 0 || beforemanpoweramt.equals(".")){
					beforemanpoweramt = "0";
				}
				if(beforeoverheadamt.length() <= 0 || beforeoverheadamt.equals(".")){
					beforeoverheadamt = "0";
				}
				if(beforerowmatrialamt.length() <= 0 || beforerowmatrialamt.equals(".")){
					beforerowmatrialamt = "0";
				}
				
				double BeforeamtMachinaery = Double.parseDouble(beforemachinaryamt);
				double BeforeamtToolingcost = Double.parseDouble(beforetoolingcostamt);
				double BeforeamtManPower = Double.parseDouble(beforemanpoweramt);
				double BeforeamtOverhead = Double.parseDouble(beforeoverheadamt);
				double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrialamt);
				
				// When all five amounts are zero the total is 0 and every share below is 0/0,
				// which is NaN; Math.round(NaN) returns 0, so each label then shows 0.0.
				double totalamountbefore =  BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial;
				
				double Beforemachinerypercentage = (BeforeamtMachinaery/totalamountbefore) * 100;
				double BeforeToolingcostpercentage = (BeforeamtToolingcost/totalamountbefore) * 100;
				double BeforeManPowerpercentage = (BeforeamtManPower/totalamountbefore) * 100;
				double BeforeOverheadpercentage = (BeforeamtOverhead/totalamountbefore) * 100;
				double BeforeRowmaterialpercentage = (BeforeamtRowmaterial/totalamountbefore) * 100;
				
				
				// Each share is rounded to one decimal by scaling by 10, rounding and dividing by
				// 10.0, for example 1/3 of the total gives 33.333…, then 333.33…, then 333, then
				// 33.3.
				txt_man_per.setText(String.valueOf((Math.round(BeforeManPowerpercentage*10))/10.0));
				txt_mec_per.setText(String.valueOf((Math.round(Beforemachinerypercentage*10))/10.0));
				txt_ov_per.setText(String.valueOf((Math.round(BeforeOverheadpercentage*10))/10.0));
				txt_raw_per.setText(String.valueOf((Math.round(BeforeRowmaterialpercentage*10))/10.0));
				txt_tc_per.setText(String.valueOf((Math.round(BeforeToolingcostpercentage*10))/10.0));
				
				
				
			}
		});
	    
	    
	    // Same recompute as the tooling watcher. Whichever of the five amount fields changes, all
	    // five shares are derived from all five current values.
	    edit_ov_amt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String beforetoolingcostamt = edit_tc_amt.getText().toString().trim();
				String beforemachinaryamt = edit_mec_amt.getText().toString().trim();
				String beforemanpoweramt = edit_man_amt.getText().toString().trim();
				String beforeoverheadamt = edit_ov_amt.getText().toString().trim();
				String beforerowmatrialamt = edit_raw_amt.getText().toString().trim();
				
				if(beforetoolingcostamt.length() <= 0 || beforetoolingcostamt.equals(".")){
					beforetoolingcostamt = "0";
				}
				if(beforemachinaryamt.length() <= 0 || beforemachinaryamt.equals(".")){
					beforemachinaryamt = "0";
				}
				if(beforemanpoweramt.length() <= 0 || beforemanpoweramt.equals(".")){
					beforemanpoweramt = "0";
				}
				if(beforeoverheadamt.length() <= 0 || beforeoverheadamt.equals(".")){
					beforeoverheadamt = "0";
				}
				if(beforerowmatrialamt.length() <= 0 || beforerowmatrialamt.equals(".")){
					beforerowmatrialamt = "0";
				}
				
				double BeforeamtMachinaery = Double.parseDouble(beforemachinaryamt);
				double BeforeamtToolingcost = Double.parseDouble(beforetoolingcostamt);
				double BeforeamtManPower = Double.parseDouble(beforemanpoweramt);
				double BeforeamtOverhead = Double.parseDouble(beforeoverheadamt);
				double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrialamt);
				
				double totalamountbefore =  BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial;
				
				double Beforemachinerypercentage = (BeforeamtMachinaery/totalamountbefore) * 100;
				double BeforeToolingcostpercentage = (BeforeamtToolingcost/totalamountbefore) * 100;
				double BeforeManPowerpercentage = (BeforeamtManPower/totalamountbefore) * 100;
				double BeforeOverheadpercentage = (BeforeamtOverhead/totalamountbefore) * 100;
				double BeforeRowmaterialpercentage = (BeforeamtRowmaterial/totalamountbefore) * 100;
				
				
				
				
				txt_man_per.setText(String.valueOf((Math.round(BeforeManPowerpercentage*10))/10.0));
				txt_mec_per.setText(String.valueOf((Math.round(Beforemachinerypercentage*10))/10.0));
				txt_ov_per.setText(String.valueOf((Math.round(BeforeOverheadpercentage*10))/10.0));
				txt_raw_per.setText(String.valueOf((Math.round(BeforeRowmaterialpercentage*10))/10.0));
				txt_tc_per.setText(String.valueOf((Math.round(BeforeToolingcostpercentage*10))/10.0));
				
				
				
			}
		});
	    
	    
	    // Same recompute as the other amount watchers, triggered by edits to the machinery amount.
	    edit_mec_amt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String beforetoolingcostamt = edit_tc_amt.getText().toString().trim();
				String beforemachinaryamt = edit_mec_amt.getText().toString().trim();
				String beforemanpoweramt = edit_man_amt.getText().toString().trim();
				String beforeoverheadamt = edit_ov_amt.getText().toString().trim();
				String beforerowmatrialamt = edit_raw_amt.getText().toString().trim();
				
				if(beforetoolingcostamt.length() <= 0 || beforetoolingcostamt.equals(".")){
					beforetoolingcostamt = "0";
				}
				if(beforemachinaryamt.length() <= 0 || beforemachinaryamt.equals(".")){
					beforemachinaryamt = "0";
				}
				if(beforemanpoweramt.length() <= 0 || beforemanpoweramt.equals(".")){
					beforemanpoweramt = "0";
				}
				if(beforeoverheadamt.length() <= 0 || beforeoverheadamt.equals(".")){
					beforeoverheadamt = "0";
				}
				if(beforerowmatrialamt.length() <= 0 || beforerowmatrialamt.equals(".")){
					beforerowmatrialamt = "0";
				}
				
				double BeforeamtMachinaery = Double.parseDouble(beforemachinaryamt);
				double BeforeamtToolingcost = Double.parseDouble(beforetoolingcostamt);
				double BeforeamtManPower = Double.parseDouble(beforemanpoweramt);
				double BeforeamtOverhead = Double.parseDouble(beforeoverheadamt);
				double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrialamt);
				
				double totalamountbefore =  BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial;
				
				double Beforemachinerypercentage = (BeforeamtMachinaery/totalamountbefore) * 100;
				double BeforeToolingcostpercentage = (BeforeamtToolingcost/totalamountbefore) * 100;
				double BeforeManPowerpercentage = (BeforeamtManPower/totalamountbefore) * 100;
				double BeforeOverheadpercentage = (BeforeamtOverhead/totalamountbefore) * 100;
				double BeforeRowmaterialpercentage = (BeforeamtRowmaterial/totalamountbefore) * 100;
				
				
				txt_man_per.setText(String.valueOf((Math.round(BeforeManPowerpercentage*10))/10.0));
				txt_mec_per.setText(String.valueOf((Math.round(Beforemachinerypercentage*10))/10.0));
				txt_ov_per.setText(String.valueOf((Math.round(BeforeOverheadpercentage*10))/10.0));
				txt_raw_per.setText(String.valueOf((Math.round(BeforeRowmaterialpercentage*10))/10.0));
				txt_tc_per.setText(String.valueOf((Math.round(BeforeToolingcostpercentage*10))/10.0));
				
				
				
			}
		});
	    
	    // Same recompute as the other amount watchers, triggered by edits to the manpower amount.
	    edit_man_amt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String beforetoolingcostamt = edit_tc_amt.getText().toString().trim();
				String beforemachinaryamt = edit_mec_amt.getText().toString().trim();
				String beforemanpoweramt = edit_man_amt.getText().toString().trim();
				String beforeoverheadamt = edit_ov_amt.getText().toString().trim();
				String beforerowmatrialamt = edit_raw_amt.getText().toString().trim();
				
				
				if(beforetoolingcostamt.length() <= 0 || beforetoolingcostamt.equals(".")){
					beforetoolingcostamt = "0";
				}
				if(beforemachinaryamt.length() <= 0 || beforemachinaryamt.equals(".")){
					beforemachinaryamt = "0";
				}
				if(beforemanpoweramt.length() <= 0 || beforemanpoweramt.equals(".")){
					beforemanpoweramt = "0";
				}
				if(beforeoverheadamt.length() <= 0 || beforeoverheadamt.equals(".")){
					beforeoverheadamt = "0";
				}
				if(beforerowmatrialamt.length() <= 0 || beforerowmatrialamt.equals(".")){
					beforerowmatrialamt = "0";
				}
				
				double BeforeamtMachinaery = Double.parseDouble(beforemachinaryamt);
				double BeforeamtToolingcost = Double.parseDouble(beforetoolingcostamt);
				double BeforeamtManPower = Double.parseDouble(beforemanpoweramt);
				double BeforeamtOverhead = Double.parseDouble(beforeoverheadamt);
				double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrialamt);
				
				double totalamountbefore =  BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial;
				
				double Beforemachinerypercentage = (BeforeamtMachinaery/totalamountbefore) * 100;
				double BeforeToolingcostpercentage = (BeforeamtToolingcost/totalamountbefore) * 100;
				double BeforeManPowerpercentage = (BeforeamtManPower/totalamountbefore) * 100;
				double BeforeOverheadpercentage = (BeforeamtOverhead/totalamountbefore) * 100;
				double BeforeRowmaterialpercentage = (BeforeamtRowmaterial/totalamountbefore) * 100;
				
				
				txt_man_per.setText(String.valueOf((Math.round(BeforeManPowerpercentage*10))/10.0));
				txt_mec_per.setText(String.valueOf((Math.round(Beforemachinerypercentage*10))/10.0));
				txt_ov_per.setText(String.valueOf((Math.round(BeforeOverheadpercentage*10))/10.0));
				txt_raw_per.setText(String.valueOf((Math.round(BeforeRowmaterialpercentage*10))/10.0));
				txt_tc_per.setText(String.valueOf((Math.round(BeforeToolingcostpercentage*10))/10.0));
				
				
				
			}
		});
	    
	    // Same recompute as the other amount watchers, triggered by edits to the raw material
	    // amount.
	    edit_raw_amt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String beforetoolingcostamt = edit_tc_amt.getText().toString().trim();
				String beforemachinaryamt = edit_mec_amt.getText().toString().trim();
				String beforemanpoweramt = edit_man_amt.getText().toString().trim();
				String beforeoverheadamt = edit_ov_amt.getText().toString().trim();
				String beforerowmatrialamt = edit_raw_amt.getText().toString().trim();
				
				if(beforetoolingcostamt.length() <= 0 || beforetoolingcostamt.equals(".")){
					beforetoolingcostamt = "0";
				}
				if(beforemachinaryamt.length() <= 0 || beforemachinaryamt.equals(".")){
					beforemachinaryamt = "0";
				}
				if(beforemanpoweramt.length() <= 0 || beforemanpoweramt.equals(".")){
					beforemanpoweramt = "0";
				}
				if(beforeoverheadamt.length() <= 0 || beforeoverheadamt.equals(".")){
					beforeoverheadamt = "0";
				}
				if(beforerowmatrialamt.length() <= 0 || beforerowmatrialamt.equals(".")){
					beforerowmatrialamt = "0";
				}
				
				double BeforeamtMachinaery = Double.parseDouble(beforemachinaryamt);
				double BeforeamtToolingcost = Double.parseDouble(beforetoolingcostamt);
				double BeforeamtManPower = Double.parseDouble(beforemanpoweramt);
				double BeforeamtOverhead = Double.parseDouble(beforeoverheadamt);
				double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrialamt);
				
				
				
				double totalamountbefore =  BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial;
				
				double Beforemachinerypercentage = (BeforeamtMachinaery/totalamountbefore) * 100;
				double BeforeToolingcostpercentage = (BeforeamtToolingcost/totalamountbefore) * 100;
				double BeforeManPowerpercentage = (BeforeamtManPower/totalamountbefore) * 100;
				double BeforeOverheadpercentage = (BeforeamtOverhead/totalamountbefore) * 100;
				double BeforeRowmaterialpercentage = (BeforeamtRowmaterial/totalamountbefore) * 100;
				
				
				
				
				txt_man_per.setText(String.valueOf((Math.round(BeforeManPowerpercentage*10))/10.0));
				txt_mec_per.setText(String.valueOf((Math.round(Beforemachinerypercentage*10))/10.0));
				txt_ov_per.setText(String.valueOf((Math.round(BeforeOverheadpercentage*10))/10.0));
				txt_raw_per.setText(String.valueOf((Math.round(BeforeRowmaterialpercentage*10))/10.0));
				txt_tc_per.setText(String.valueOf((Math.round(BeforeToolingcostpercentage*10))/10.0));
				
				
				
			} 
			
		});
	    
	    // The watchers registered above write to these labels, so no amount field may have its
	    // text set earlier in onCreate, before these lookups run.
	    txt_tc_amt = (TextView)findViewById(R.id.textView_tc_amt);
	    txt_tc_per = (TextView)findViewById(R.id.textView_tc_per);
		txt_ov_amt = (TextView)findViewById(R.id.textView_ov_amt);
	    txt_ov_per = (TextView)findViewById(R.id.textView_ov_per);
	    txt_mec_amt = (TextView)findViewById(R.id.textView_mec_amt);
	    txt_mec_per = (TextView)findViewById(R.id.textView_mec_per);
	    txt_man_amt = (TextView)findViewById(R.id.textView_man_amt);
	    txt_man_per = (TextView)findViewById(R.id.textView_man_per);
	    txt_raw_amt = (TextView)findViewById(R.id.textView_raw_amt);
	    txt_raw_per = (TextView)findViewById(R.id.textView_raw_per);
	    
	    
	    btnsubmit = (ImageButton)findViewById(R.id.button_next);
	    checkbox = (CheckBox)findViewById(R.id.checkBox_amt);
	    checkbox.setOnCheckedChangeListener(this);
	    btnsubmit.setOnClickListener(this);
	    
	    // With the box unchecked the screen starts in percent mode: the amount inputs are hidden,
	    // the percent inputs are shown and filled from saved values.
	    if(checkbox.isChecked()==false){
	    	edit_man_amt.setVisibility(View.GONE);
			edit_mec_amt.setVisibility(View.GONE);
			edit_ov_amt.setVisibility(View.GONE);
			edit_raw_amt.setVisibility(View.GONE);
			edit_tc_amt.setVisibility(View.GONE);
			 
			edit_man_per.setVisibility(View.VISIBLE);
			edit_mec_per.setVisibility(View.VISIBLE);
			edit_ov_per.setVisibility(View.VISIBLE);
			edit_raw_per.setVisibility(View.VISIBLE);
			edit_tc_per.setVisibility(View.VISIBLE);
	    	
			// Percentages saved by an earlier successful submit are read back. An empty string
			// means nothing was saved, and that field gets its default instead.
			Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
			String beforetoolingcost = Prefs.getString("beforetoolingcost", "");
			String beforemachinary = Prefs.getString("beforemachinary", "");
			String beforemanpower = Prefs.getString("beforemanpower", "");
			String beforeoverhead = Prefs.getString("beforeoverhead", "");
			String beforerowmatrial = Prefs.getString("beforerowmatrial", "");
				
				// The defaults 28 + 26 + 3 + 21 + 22 add up to exactly 100, so a first-time user
				// can submit without editing anything.
				if(beforemanpower.equalsIgnoreCase("")){
					edit_man_per.setText("28");
				}else{
					edit_man_per.setText(beforemanpower);
				}
				if(beforemachinary.equalsIgnoreCase("")){
					edit_mec_per.setText("26");
				}else{
					edit_mec_per.setText(beforemachinary);
				}
				if(beforetoolingcost.equalsIgnoreCase("")){
					edit_tc_per.setText("3");
				}else{
					edit_tc_per.setText(beforetoolingcost);
				}
				if(beforeoverhead.equalsIgnoreCase("")){
					edit_ov_per.setText("21");
				}else{
					edit_ov_per.setText(beforeoverhead);
				}
				if(beforerowmatrial.equalsIgnoreCase("")){
					edit_raw_per.setText("22");
				}else{
					edit_raw_per.setText(beforerowmatrial);
				}
				
				
				
				// In percent mode the derived-percentage labels are hidden and the amount labels
				// shown; onCheckedChanged swaps these same two groups when the mode changes.
				txt_man_per.setVisibility(View.GONE);
				txt_mec_per.setVisibility(View.GONE);
				txt_ov_per.setVisibility(View.GONE);
				txt_raw_per.setVisibility(View.GONE);
				txt_tc_per.setVisibility(View.GONE);
				
				txt_man_amt.setVisibility(View.VISIBLE);
				txt_mec_amt.setVisibility(View.VISIBLE);
				txt_ov_amt.setVisibility(View.VISIBLE);
				txt_raw_amt.setVisibility(View.VISIBLE);
				txt_tc_amt.setVisibility(View.VISIBLE);
	    }
	    
	    db = new DBHelper(context);
		// Only the first stored formula row is read. With an empty list the formula fields stay
		// null.
		List<FormulaModel> list = db.GetFormulaData();
		
		if(list.size() > 0){
			FormulaModel model = list.get(0);
			
			toolingcastC = model.getToolingcostC();
			toolingcastL = model.getToolingcostL();
			toolingcastCandL = model.getToolingcostCandL();
			machineryformula = model.getMachinery();
			manpowerformula = model.getManpower();
			overheadformula = model.getOverhead();
			// Kept as a local and only logged; it is not copied into a field like the other
			// formula parts.
			String totalcostsaving = model.getTotalCostsaving();
			
			Log.v(TAG, "tooling cost toolprice: "+toolingcastC);
			Log.v(TAG, "tooling cost formula toollife: "+toolingcastL);
			Log.v(TAG, "tooling cost formula: "+toolingcastCandL);
			
			Log.v(TAG, "machinery formula is: "+machineryformula);
			Log.v(TAG, "manpower formula is: "+manpowerformula);
			Log.v(TAG, "Overhead formula is: "+overheadformula);
			Log.v(TAG, "Toatcostsaving formula is: "+totalcostsaving);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The submit button validates whichever mode the checkbox currently selects and, if the
		// values pass, saves them and moves on.
		if(v == btnsubmit){
			if(checkbox.isChecked()){   // If Amount Check it True
				String beforetoolingcostamt = edit_tc_amt.getText().toString().trim();
				String beforemachinaryamt = edit_mec_amt.getText().toString().trim();
				String beforemanpoweramt = edit_man_amt.getText().toString().trim();
				String beforeoverheadamt = edit_ov_amt.getText().toString().trim();
				String beforerowmatrialamt = edit_raw_amt.getText().toString().trim();
				

				// The "0" is also written back into the field so the screen shows the value
				// actually used; setText fires that field's watcher, which refreshes the
				// percentage labels.
				if(beforetoolingcostamt.length() <= 0 || beforetoolingcostamt.equals(".")){
					beforetoolingcostamt = "0";
					edit_tc_amt.setText(beforetoolingcostamt);
				}
				if(beforemachinaryamt.length() <= 0 || beforemachinaryamt.equals(".")){
					beforemachinaryamt = "0";
					edit_mec_amt.setText(beforemachinaryamt);
				}
				if(beforemanpoweramt.length() <= 0 || beforemanpoweramt.equals(".")){
					beforemanpoweramt = "0";
					edit_man_amt.setText(beforemanpoweramt);
				}
				if(beforeoverheadamt.length() <= 0 || beforeoverheadamt.equals(".")){
					beforeoverheadamt = "0";
					edit_ov_amt.setText(beforeoverheadamt);
				}
				if(beforerowmatrialamt.length() <= 0 || beforerowmatrialamt.equals(".")){
					beforerowmatrialamt = "0";
					edit_raw_amt.setText(beforerowmatrialamt);
				}
				
				double BeforeamtMachinaery = Double.parseDouble(beforemachinaryamt);
				double BeforeamtToolingcost = Double.parseDouble(beforetoolingcostamt);
				double BeforeamtManPower = Double.parseDouble(beforemanpoweramt);
				double BeforeamtOverhead = Double.parseDouble(beforeoverheadamt);
				double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrialamt);
				
				
				double totalamountbefore =  BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial;
				
				double Beforemachinerypercentage = (BeforeamtMachinaery/totalamountbefore) * 100;
				double BeforeToolingcostpercentage = (BeforeamtToolingcost/totalamountbefore) * 100;
				double BeforeManPowerpercentage = (BeforeamtManPower/totalamountbefore) * 100;
				double BeforeOverheadpercentage = (BeforeamtOverhead/totalamountbefore) * 100;
				double BeforeRowmaterialpercentage = (BeforeamtRowmaterial/totalamountbefore) * 100;
				
				
				
				
				
				double sum = Beforemachinerypercentage + BeforeToolingcostpercentage + BeforeManPowerpercentage + BeforeOverheadpercentage + BeforeRowmaterialpercentage;
				
				
				
				
				
				// Amounts are compared with exact zero, so a single non-zero entry such as 0.01 is
				// enough to pass this check.
				if(BeforeamtToolingcost == 0 && BeforeamtMachinaery == 0 && BeforeamtManPower == 0 && BeforeamtOverhead == 0 && BeforeamtRowmaterial == 0){
					TaegutecUtil.showAlert(SettingStartActivty.this, "All amount are zero.\nPlease enter amount to continue..");
				}else{
					Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
					Editor editor = Prefs.edit();
					
					// Amount values go under keys ending in "amt", separate from the percent keys,
					// so saving one mode leaves the other mode's stored values in place.
					editor.putString("beforetoolingcostamt", beforetoolingcostamt);
					editor.putString("beforemachinaryamt", beforemachinaryamt);
					editor.putString("beforemanpoweramt", beforemanpoweramt);
					editor.putString("beforeoverheadamt", beforeoverheadamt);
					editor.putString("beforerowmatrialamt", beforerowmatrialamt);
					
					editor.putString("npstatus", String.valueOf(1));
					// commit writes synchronously, so the values are on disk before the next
					// activity starts and reads them.
					editor.commit();
					
					Intent intent = new Intent(SettingStartActivty.this,SetPickerAmountActivity.class);
					startActivity(intent);
					
					
				}
				
		
			}else{ //If Amount Check it False
				// In percent mode the typed strings, after the empty and "." cases are replaced
				// below, are kept in the fields so that showAlert's Yes handler can save the same
				// text.
				beforetoolingcostper = edit_tc_per.getText().toString().trim();
				beforemachinaryper = edit_mec_per.getText().toString().trim();
				beforemanpowerper = edit_man_per.getText().toString().trim();
				beforeoverheadper = edit_ov_per.getText().toString().trim();
				beforerowmatrialper = edit_raw_per.getText().toString().trim();
				
				
				
				// The placeholder here is "0.0" rather than the "0" used for amounts; it is
				// written back into the field so the user sees what was counted.
				if(beforetoolingcostper.length() <= 0 || beforetoolingcostper.equals(".")){
					beforetoolingcostper = "0.0";
					edit_tc_per.setText(beforetoolingcostper);
				}
				if(beforemachinaryper.length() <= 0 || beforemachinaryper.equals(".")){
					beforemachinaryper = "0.0";
					edit_mec_per.setText(beforemachinaryper);
				}
				if(beforemanpowerper.length() <= 0 || beforemanpowerper.equals(".")){
					beforemanpowerper = "0.0";
					edit_man_per.setText(beforemanpowerper);
				}
				if(beforeoverheadper.length() <= 0 || beforeoverheadper.equals(".")){
					beforeoverheadper = "0.0";
					edit_ov_per.setText(beforeoverheadper);
				}
				
				if(beforerowmatrialper.length() <= 0 || beforerowmatrialper.equals(".")){
					beforerowmatrialper = "0.0";
					edit_raw_per.setText(beforerowmatrialper);
				}
				
				double sum = Double.parseDouble(beforetoolingcostper) + Double.parseDouble(beforemachinaryper) + Double.parseDouble(beforemanpowerper) + Double.parseDouble(beforeoverheadper) + Double.parseDouble(beforerowmatrialper);
				
				
				// The sum is rounded to one decimal before it is compared, so binary-fraction
				// drift does not block valid input, for example 33.3 + 33.3 + 33.4 may add to
				// 99.9999… but 999.999… rounds to 1000 and gives exactly 100.0.
				double roundsum = Math.round(sum*10)/10.0;
				
				
				
				// Over and under 100.0 show the same message, which reports the rounded total the
				// user must adjust.
				if(roundsum > 100.0){
					TaegutecUtil.showAlert(SettingStartActivty.this, "Your Percentage is: "+String.valueOf(Math.round(sum*10)/10.0)+"\nPlease make it 100.0% to continue.");
				}else if(roundsum < 100.0){
					TaegutecUtil.showAlert(SettingStartActivty.this, "Your Percentage is: "+String.valueOf(Math.round(sum*10)/10.0)+"\nPlease make it 100.0% to continue.");
				}else if(roundsum == 100.0){
					Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
					Editor editor = Prefs.edit();
					
					editor.putString("beforetoolingcost", beforetoolingcostper);
					editor.putString("beforemachinary", beforemachinaryper);
					editor.putString("beforemanpower", beforemanpowerper);
					editor.putString("beforeoverhead", beforeoverheadper);
					editor.putString("beforerowmatrial", beforerowmatrialper);
					
					
					editor.putString("npstatus", String.valueOf(1));
					// Alongside the percentages, this branch resets the total-cost, tool price,
					// tool life and production keys to zero, so the next screen starts from
					// cleared values.
					editor.putString("beforertotalcost", String.valueOf(0.0));
					editor.putString("nptoolprice", String.valueOf(0));
					editor.putString("nptoollife", String.valueOf(0));
					editor.putString("npprod", String.valueOf(0));
					editor.commit();
					
					Intent intent = new Intent(SettingStartActivty.this,SetPickerPercentActivity.class);
					startActivity(intent);
				
					
			}
		}
		}else if(v == btn_reload){
			// Without a connection the user gets an alert and no task is started.
			if (TaegutecUtil.isInternetOn(context) == true) {
				if (TaegutecUtil.isInternetOn(context) == true) {
					// The indeterminate progress dialog is stored in the field so onPostExecute
					// can close it when the download finishes.
					dialog = ProgressDialog.show(context, "", "Downloading formula...", true);
					DownloadFormula downloadtask = new DownloadFormula();
					downloadtask.execute();
				}
			}else{
				TaegutecUtil.showAlert(SettingStartActivty.this, "Internet Connection Error.");
			}
		}else if(v == btnback){
			// Back simply closes this screen and returns to the previous activity in the stack.
			finish();
		}else if(v == btnhome){
			Intent intent = new Intent(SettingStartActivty.this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity becomes
			// its only activity instead of being pushed on top of this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Fetches the formula JSON off the main thread and, on the main thread, stores it in the
	 * database. A null result from doInBackground tells onPostExecute that the download failed.
	 */
	private class DownloadFormula extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Log.v(TAG+".doInBackground", "doInBackground method call");
			String response = null;
			
			// The address is fixed, and any spaces in it are escaped as %20 before the request is
			// built.
			String httpurl = "http://www.formula-host.example/mobile/csc/service.aspx".replace(" ", "%20");
			Log.v(TAG, "url is: "+httpurl);
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(httpurl);
			
			HttpResponse httpresponse;
			try {
				// Sends a blocking GET and reads the whole response body into a string with
				// WebHelper, which is logged.
				httpresponse = httpclient.execute(httpget);
				InputStream is = httpresponse.getEntity().getContent();
				WebHelper webHelper = new WebHelper();
				response = webHelper.convertStreamToString(is);
				Log.v(TAG+".doInBackground", "json response is:" + response);
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The connection manager is shut down after both the success and the exception paths,
			// so each task releases its own client.
			httpclient.getConnectionManager().shutdown();
			return response;
		}
			
			@Override
			protected void onPostExecute(String result) {
				Log.v(TAG+".onPostExecute", "onPostExecute method call");
				// The dialog is dismissed before any parsing, so it closes on every outcome,
				// including a null result or an exception below.
				dialog.dismiss();
				
				if(result != null){
					try {
						// getString throws JSONException if any of the seven keys is missing,
						// which happens before the delete below. A malformed reply therefore
						// leaves the stored formula unchanged.
						JSONObject jsonobj = new JSONObject(result);
						String overhead = jsonobj.getString("Overhead");
						String machinery = jsonobj.getString("Machinery");
						String manpower = jsonobj.getString("Manpower");
						String toolingcostC = jsonobj.getString("ToolingcostonlyC");
						String toolingcostL = jsonobj.getString("ToolingcostonlyL");
						String toolingcostCandL = jsonobj.getString("TotalCostCandL");
						String totalcostsaving = jsonobj.getString("TotalCostsaving");

						FormulaModel model = new FormulaModel(overhead, machinery, manpower, toolingcostC, toolingcostL, toolingcostCandL, totalcostsaving);
							
						// The old formula is removed only after a complete new model has been
						// built, and the new row is then inserted, so the table holds one formula
						// row after a successful reload.
						db.deleteFormula();
						int status = db.addFormulaData(model);
						
						// Only a status of 1 is confirmed to the user; any other status returns
						// without a message.
						if(status == 1){
							Toast.makeText(context, "Added formula successfully", Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "Problem in Internet Processing, Please try again.", Toast.LENGTH_LONG).show();
					}catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Problem in Internet Processing, Please try again.", Toast.LENGTH_LONG).show();
						
					}
				}else{
					// A null result means the request failed or threw in doInBackground.
					Toast.makeText(context, "Problem in Internet Processing, Please try again.", Toast.LENGTH_LONG).show();
				}
			}
		}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The current checkbox state decides the layout: checked shows the amount inputs and
		// derived percentages, unchecked shows the percent inputs and amount labels.
		if(checkbox.isChecked()){
			
			edit_man_amt.setVisibility(View.VISIBLE);
			edit_mec_amt.setVisibility(View.VISIBLE);
			edit_ov_amt.setVisibility(View.VISIBLE);
			edit_raw_amt.setVisibility(View.VISIBLE);
			edit_tc_amt.setVisibility(View.VISIBLE);
			
			
			// Each amount is reset to "0", and each setText fires that field's watcher. Once all
			// five are zero the labels show 0.0 through the NaN rounding described in the watcher.
			edit_man_amt.setText("0");
			edit_mec_amt.setText("0");
			edit_ov_amt.setText("0");
			edit_raw_amt.setText("0");
			edit_tc_amt.setText("0");
			
			edit_man_per.setVisibility(View.GONE);
			edit_mec_per.setVisibility(View.GONE);
			edit_ov_per.setVisibility(View.GONE);
			edit_raw_per.setVisibility(View.GONE);
			edit_tc_per.setVisibility(View.GONE);
			
			
			
			txt_man_per.setVisibility(View.VISIBLE);
			txt_mec_per.setVisibility(View.VISIBLE);
			txt_ov_per.setVisibility(View.VISIBLE);
			txt_raw_per.setVisibility(View.VISIBLE);
			txt_tc_per.setVisibility(View.VISIBLE);
			
			txt_man_amt.setVisibility(View.GONE);
			txt_mec_amt.setVisibility(View.GONE);
			txt_ov_amt.setVisibility(View.GONE);
			txt_raw_amt.setVisibility(View.GONE);
			txt_tc_amt.setVisibility(View.GONE);
			
		}else{
			edit_man_amt.setVisibility(View.GONE);
			edit_mec_amt.setVisibility(View.GONE);
			edit_ov_amt.setVisibility(View.GONE);
			edit_raw_amt.setVisibility(View.GONE);
			edit_tc_amt.setVisibility(View.GONE);
			 
			edit_man_per.setVisibility(View.VISIBLE);
			edit_mec_per.setVisibility(View.VISIBLE);
			edit_ov_per.setVisibility(View.VISIBLE);
			edit_raw_per.setVisibility(View.VISIBLE);
			edit_tc_per.setVisibility(View.VISIBLE);
			// Focus moves to the first percent field so the user can start typing right away after
			// switching back.
			edit_tc_per.requestFocus();
			
			// Switching back to percent mode overwrites the saved percentages with the
			// 3/26/28/21/22 defaults, so previously saved percentages are lost.
			Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
			Editor editor = Prefs.edit();
			editor.putString("beforetoolingcost", String.valueOf(3));
			editor.putString("beforemachinary", String.valueOf(26));
			editor.putString("beforemanpower", String.valueOf(28));
			editor.putString("beforeoverhead", String.valueOf(21));
			editor.putString("beforerowmatrial", String.valueOf(22));
			// Stored here as "0", while the percent submit in onClick stores "0.0" under the same
			// key.
			editor.putString("beforertotalcost", String.valueOf(0));
			editor.commit();
			
			// The fields are filled with the same defaults just saved, so what is shown matches
			// the stored values.
			edit_man_per.setText(String.valueOf(28));
			edit_mec_per.setText(String.valueOf(26));
			edit_ov_per.setText(String.valueOf(21));
			edit_raw_per.setText(String.valueOf(22));
			edit_tc_per.setText(String.valueOf(3));
			
			
			txt_man_per.setVisibility(View.GONE);
			txt_mec_per.setVisibility(View.GONE);
			txt_ov_per.setVisibility(View.GONE);
			txt_raw_per.setVisibility(View.GONE);
			txt_tc_per.setVisibility(View.GONE);
			
			txt_man_amt.setVisibility(View.VISIBLE);
			txt_mec_amt.setVisibility(View.VISIBLE);
			txt_ov_amt.setVisibility(View.VISIBLE);
			txt_raw_amt.setVisibility(View.VISIBLE);
			txt_tc_amt.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Builds a Yes/No confirmation dialog. Yes saves the percent strings held in the fields from
	 * the last percent-mode submit and opens SetPickerPercentActivity; No just closes the dialog.
	 */
	public void showAlert(Activity activity, String title, String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so the back key and outside taps do nothing and only the two buttons
		// close the dialog.
		builder.setCancelable(false);
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	    });

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	// The values written come from beforetoolingcostper and the other percent fields;
		    	// if onClick has not run in percent mode they are still null.
		    	Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
				Editor editor = Prefs.edit();
				
				editor.putString("beforetoolingcost", beforetoolingcostper);
				editor.putString("beforemachinary", beforemachinaryper);
				editor.putString("beforemanpower", beforemanpowerper);
				editor.putString("beforeoverhead", beforeoverheadper);
				editor.putString("beforerowmatrial", beforerowmatrialper);
				editor.commit();
		    	
		    	Intent intent = new Intent(SettingStartActivty.this,SetPickerPercentActivity.class);
				startActivity(intent);
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
		// The message view is looked up only after show(), because the dialog creates its content
		// views when it is first shown; the message is then centered.
		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		
	}
}
