/*
 * Collects the before cost split on the tablet and opens the chart flow. onCreate binds five
 * amount and five percentage fields, fills the percentage fields from the shared preferences and
 * shows only that column; the check box listener then swaps which column is visible. On the next
 * button, onClick reads the visible column through fieldText, refuses all-zero amounts or
 * percentages that do not round to 100.0, saves the strings and hands four shares to openChart.
 * openChart sends either those shares or the results an earlier chart session stored, chosen by
 * two preference values.
 */
package com.telmetra.taegutectab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telmetra.taegutec.R;
import com.telmetra.taegutectab.util.TaegutecUtil;

/**
 * Tablet setting page: the before cost breakdown as percentages or, with the amount check box, as
 * amounts. Next opens the chart flow screen.
 */
public class SettingStartActivty_Tab extends Activity implements OnClickListener,OnCheckedChangeListener{
	/**
	 * Set to this activity in onCreate and used to open the preferences file.
	 */
	private Context context = null;
	
	/**
	 * Ten inputs in pairs, an amount and a percentage for each cost item; onCheckedChanged keeps
	 * exactly one field of each pair visible.
	 */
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
	private ImageButton btnsubmit = null;
	private CheckBox checkbox = null;

	//Prefs container name
	private static String prefname = "TaegutecTabPrefs";
	/**
	 * Static, so it outlives this instance; each use reloads it from prefname first rather than
	 * relying on an earlier assignment.
	 */
	private static SharedPreferences Prefs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal has to be requested before setContentView, because Android throws if a
		// window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingstart_tab);
		context = SettingStartActivty_Tab.this;
		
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
		
		btnsubmit = (ImageButton)findViewById(R.id.button_next);
		checkbox = (CheckBox)findViewById(R.id.checkBox_amt);
		checkbox.setOnCheckedChangeListener(this);
		btnsubmit.setOnClickListener(this);
		
		//percentage fields show the stored before values
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		// A missing key gives an empty field; the amount fields are never filled from preferences
		// here.
		edit_tc_per.setText(Prefs.getString(TaegutecUtil.BEFORETOOLINGCOST, ""));
		edit_mec_per.setText(Prefs.getString(TaegutecUtil.BEFOREMACHINARY, ""));
		edit_man_per.setText(Prefs.getString(TaegutecUtil.BEFOREMANPOWER, ""));
		edit_ov_per.setText(Prefs.getString(TaegutecUtil.BEFOREOVERHEAD, ""));
		edit_raw_per.setText(Prefs.getString(TaegutecUtil.BEFOREROWMATERIAL, ""));
		// Called directly with false, so the screen opens showing the percentage column with the
		// amount column hidden.
		onCheckedChanged(checkbox, false);
	}
	
	@Override
	public void onClick(View v) {
		// Only the next button is registered with this listener, so no other view reaches the
		// branches below.
		if(v == btnsubmit){
			if(checkbox.isChecked()){   // If Amount Check it True
				// An empty or lone-point field becomes "0", which is also written back into the
				// field and later saved as the amount text.
				String beforetoolingcostamt = fieldText(edit_tc_amt, "0");
				String beforemachinaryamt = fieldText(edit_mec_amt, "0");
				String beforemanpoweramt = fieldText(edit_man_amt, "0");
				String beforeoverheadamt = fieldText(edit_ov_amt, "0");
				String beforerowmatrialamt = fieldText(edit_raw_amt, "0");
				
				double BeforeamtToolingcost = Double.parseDouble(beforetoolingcostamt);
				double BeforeamtMachinaery = Double.parseDouble(beforemachinaryamt);
				double BeforeamtManPower = Double.parseDouble(beforemanpoweramt);
				double BeforeamtOverhead = Double.parseDouble(beforeoverheadamt);
				double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrialamt);
				// Example: amounts 6, 52, 56, 42 and 44 total 200, so tooling becomes 6 / 200 *
				// 100 = 3 percent and machinery 26.
				double totalamountbefore =  BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial;
				
				// A zero total from five zero amounts would make every share NaN; this branch
				// stops the flow instead.
				if(BeforeamtToolingcost == 0 && BeforeamtMachinaery == 0 && BeforeamtManPower == 0 && BeforeamtOverhead == 0 && BeforeamtRowmaterial == 0){
					TaegutecUtil.showAlert(SettingStartActivty_Tab.this, "All amount are zero.\nPlease enter amount to continue..");
				}else{
					Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
					Editor editor = Prefs.edit();
					editor.putString(TaegutecUtil.BEFORETOOLINGCOSTAMT, beforetoolingcostamt);
					editor.putString(TaegutecUtil.BEFOREMACHINARYAMT, beforemachinaryamt);
					editor.putString(TaegutecUtil.BEFOREMANPOWERAMT, beforemanpoweramt);
					editor.putString(TaegutecUtil.BEFOREOVERHEADAMT, beforeoverheadamt);
					editor.putString(TaegutecUtil.BEFOREROWMATERIALAMT, beforerowmatrialamt);
					// The call after commit passes tooling, machinery, manpower and overhead as
					// percentages of the total computed from the parsed amounts.
					editor.commit();
					
					//each amount as a percent of the before total
					openChart(false, BeforeamtToolingcost / totalamountbefore * 100, BeforeamtMachinaery / totalamountbefore * 100,
							BeforeamtManPower / totalamountbefore * 100, BeforeamtOverhead / totalamountbefore * 100);
				}
			}else{ //If Amount Check it False
				// The percentage path substitutes "0.0" for an empty or lone-point field and
				// writes it back into the field.
				String beforetoolingcostper = fieldText(edit_tc_per, "0.0");
				String beforemachinaryper = fieldText(edit_mec_per, "0.0");
				String beforemanpowerper = fieldText(edit_man_per, "0.0");
				String beforeoverheadper = fieldText(edit_ov_per, "0.0");
				String beforerowmatrialper = fieldText(edit_raw_per, "0.0");
				
				double sum = Double.parseDouble(beforetoolingcostper) + Double.parseDouble(beforemachinaryper) + Double.parseDouble(beforemanpowerper) + Double.parseDouble(beforeoverheadper) + Double.parseDouble(beforerowmatrialper);
				// Rounds to one decimal: 3.06 + 97 = 100.06 gives round(1000.6) = 1001, then
				// 100.1, which is refused, while 2.96 + 97 = 99.96 gives 1000 and exactly 100.0,
				// which passes.
				double roundsum = Math.round(sum*10)/10.0;
				
				// The exact comparison holds because 1000 / 10.0 is exactly 100.0 in double
				// arithmetic.
				if(roundsum != 100.0){
					TaegutecUtil.showAlert(SettingStartActivty_Tab.this, "Your Percentage is: "+String.valueOf(roundsum)+"\nPlease make it 100.0% to continue.");
				}else{
					Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
					Editor editor = Prefs.edit();
					editor.putString(TaegutecUtil.BEFORETOOLINGCOST, beforetoolingcostper);
					editor.putString(TaegutecUtil.BEFOREMACHINARY, beforemachinaryper);
					editor.putString(TaegutecUtil.BEFOREMANPOWER, beforemanpowerper);
					editor.putString(TaegutecUtil.BEFOREOVERHEAD, beforeoverheadper);
					editor.putString(TaegutecUtil.BEFOREROWMATERIAL, beforerowmatrialper);
					// Saved before openChart reads preferences; onCreate loads these same keys
					// into the percentage fields the next time the screen opens.
					editor.commit();
					
					// The entered strings are parsed again, so the chart gets the values as typed,
					// not rounded; true marks the percentage path.
					openChart(true, Double.parseDouble(beforetoolingcostper), Double.parseDouble(beforemachinaryper),
							Double.parseDouble(beforemanpowerper), Double.parseDouble(beforeoverheadper));
				}
			}
		}
	}
	
	//trimmed field text, or the given value when the field is empty or only a decimal point
	private String fieldText(EditText edit, String empty) {
		String value = edit.getText().toString().trim();
		if(value.length() <= 0 || value.equals(".")){
			// The substitute is put back into the field so the screen shows the value that was
			// used and saved.
			value = empty;
			edit.setText(value);
		}
		return value;
	}
	
	/**
	 * Opens the chart flow screen. The results it stored on its way back (npstatus 2) are passed
	 * again when they are of the same kind; otherwise it starts from the before shares.
	 */
	private void openChart(boolean status, double toolcost, double mechinery, double manpower, double overhead) {
		Intent intent = new Intent(SettingStartActivty_Tab.this, ChartFlowActvity_Tab.class);
		// True for the percentage path, false for amounts; the same flag decides below which
		// stored kind counts as a match.
		intent.putExtra(TaegutecUtil.STATUS, status);
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		// Stored results are reused only when npstatus is "2" and the stored kind, "per" or "amt",
		// matches this path; otherwise the flow starts from the before shares just computed.
		if(Prefs.getString(TaegutecUtil.NPSTATUS, "").equals("2") && Prefs.getString(TaegutecUtil.STATUS, "").equals(status ? "per" : "amt")){
			// Once npstatus is "2", every result key must hold numeric text, and the tool price,
			// tool life and productivity entries must be whole numbers for parseInt.
			intent.putExtra("toolcost", Double.parseDouble(Prefs.getString(TaegutecUtil.TOOLINGCOST, "")));
			intent.putExtra("mechinery", Double.parseDouble(Prefs.getString(TaegutecUtil.MACHINARY, "")));
			intent.putExtra("Manpower", Double.parseDouble(Prefs.getString(TaegutecUtil.MANPOWER, "")));
			intent.putExtra("overhead", Double.parseDouble(Prefs.getString(TaegutecUtil.OVERHEAD, "")));
			intent.putExtra("totalcost", Double.parseDouble(Prefs.getString(TaegutecUtil.TOTALCOST, "")));
			intent.putExtra("valuetoolingprice", Integer.parseInt(Prefs.getString(TaegutecUtil.NPTOOLPRICE, "")));
			intent.putExtra("valuetoolinglife", Integer.parseInt(Prefs.getString(TaegutecUtil.NPTOOLLIFE, "")));
			intent.putExtra("valueproct", Integer.parseInt(Prefs.getString(TaegutecUtil.NPPROD, "")));
		}else{
			intent.putExtra("toolcost", toolcost);
			intent.putExtra("mechinery", mechinery);
			intent.putExtra("Manpower", manpower);
			intent.putExtra("overhead", overhead);
			intent.putExtra("totalcost", 0.0);
			intent.putExtra("valuetoolingprice", 0);
			intent.putExtra("valuetoolinglife", 0);
			intent.putExtra("valueproct", 0);
		}
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// GONE rather than INVISIBLE takes the hidden column out of the layout, so it uses no
		// space; checked shows amounts, unchecked shows percentages.
		int amt = isChecked ? View.VISIBLE : View.GONE;
		int per = isChecked ? View.GONE : View.VISIBLE;
		edit_tc_amt.setVisibility(amt);
		edit_mec_amt.setVisibility(amt);
		edit_man_amt.setVisibility(amt);
		edit_ov_amt.setVisibility(amt);
		edit_raw_amt.setVisibility(amt);
		edit_tc_per.setVisibility(per);
		edit_mec_per.setVisibility(per);
		edit_man_per.setVisibility(per);
		edit_ov_per.setVisibility(per);
		edit_raw_per.setVisibility(per);
	}
}
