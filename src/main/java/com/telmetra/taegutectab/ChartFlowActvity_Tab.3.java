package com.telmetra.taegutectab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetra.taegutec.R;

import java.util.ArrayList;
import java.util.Collections;

public class ChartFlowActvity_Tab extends Activity implements
		OnCheckedChangeListener, OnClickListener {

	private Context context = null;
	private CheckBox checkbox = null, checkbox1 = null;
	private LinearLayout layoutfirst = null, layoutsecond = null;
	
	LinearLayout linearChartbeforeper = null, linearchartafterper = null;
	LinearLayout linearChart = null, linearAfter = null;

	/**
	 * These are the tool price, tool life and production values, stored as nptoolprice, nptoollife
	 * and npprod.
	 */
	int valuetoolingprice = 0, valuetoolinglife = 0, valueproct = 0;
	String totalcostsaving = null, overheadformula = null,
			manpowerformula = null, machineryformula = null;
	
	String toolingcastCandL = null, toolingcastC = null, toolingcastL = null;

	/**
	 * True means the _per fields are saved, and false means the _amt_per fields are saved.
	 */
	boolean status = false;

	double toolcost_per = 0.0, overhead_per = 0.0, mechinery_per = 0.0,
			Manpower_per = 0.0, rawmaterial_per = 0.0, totalcost_per = 0.0;
	/**
	 * This is static and reassigned on every save from the same preference name.
	 */
	private static SharedPreferences Prefs = null;
	private static String prefname = "TaegutecTabPrefs";
	private ImageButton btnback = null, btnhome = null;
	double toolcost_amt_per = 0.0, overhead_amt_per = 0.0,
			mechinery_amt_per = 0.0, Manpower_amt_per = 0.0,
			rawmaterial_amt_per = 0.0, totalcost_amt_per = 0.0;
	
	private LinearLayout layout_firstresult, layout_secondresult;
	private LinearLayout layout_header, layout_legenthint, layout_legenthint1;
	 
	/**
	 * This is the largest value across the bars and picks the scale band in getwidthmax.
	 */
	int maxvalueafter = 0;

	public void drawChart(int count, int color, int height, double result) {

		View view = new View(this);
		switch (color) {
		case 1:
			view.setBackgroundResource(R.drawable.rawmeterail);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.manpower);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.machinery);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.overhead);
			break;
		case 5:
			view.setBackgroundResource(R.drawable.toolcost);
			break;
		case 6:
			view.setBackgroundResource(R.drawable.totalcost);
			break;
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView txtview = new TextView(this);
		txtview.setTextSize(2, 12);
		txtview.setTextColor(Color.BLACK);
		txtview.setTypeface(null, Typeface.BOLD);
		// This rounds to one decimal, e.g. 12.345 → 123 → 12.3. A result of 7 is shown as "7.0%".
		txtview.setText(String.valueOf((double) Math.round(result * 10) / 10)
				+ "%");

		// The scale comes from maxvalueafter, not from this bar's own value, so maxvalueafter must
		// be set before any bar is drawn. For example, maxvalueafter 25 and height 7 give 56 dp.
		int widthvalue = getwidthmax(maxvalueafter, height);

		view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(45),
				getPixel(widthvalue)));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(0, (int) getResources().getDimensionPixelSize(
				R.dimen.margin_size),
				(int) getResources().getDimensionPixelSize(R.dimen.margin_size),
				0);

		view.setLayoutParams(params);

		layout.addView(txtview);
		layout.addView(view);
		linearChart.addView(layout);

	}

	public void drawChartSecond(int count, int color, int height, double result) {

		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER);
		// These colour codes map to drawables in a different order than in drawChart. Callers must
		// use this method's own mapping.
		switch (color) {
		case 1:
			view.setBackgroundResource(R.drawable.toolcost);
			break;

		case 2:
			view.setBackgroundResource(R.drawable.overhead);
			break;

		case 3:
			view.setBackgroundResource(R.drawable.machinery);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.manpower);
			break;

		case 5:
			view.setBackgroundResource(R.drawable.rawmeterail);
			break;

		case 6:
			view.setBackgroundResource(R.drawable.totalcost);
			break;

		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		TextView txtview = new TextView(this);
		txtview.setTextSize(2, 12);
		txtview.setTextColor(Color.WHITE);
		txtview.setTypeface(null, Typeface.BOLD);
		String heightvalue = String.valueOf((height / 2));
		if (heightvalue.length() > 1) {
			txtview.setText(String
					.valueOf((double) Math.round(result * 10) / 10) + "%");
		} else {
			txtview.setText(String
					.valueOf((double) Math.round(result * 10) / 10) + "%");
		}
		// A negative height, such as a cost decrease, is drawn by its size, so the bar never gets
		// a negative length.
		int height1 = Math.abs(height);

		// Bars are 220 dp wide. The extra 13 dp leaves room for the label even when height is 0.
		view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(220),
				getPixel(height1 + 13)));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();

		view.setLayoutParams(params);

		view.addView(txtview);
		layout.addView(view);
		linearChartbeforeper.addView(layout);

	}

	public void drawChartAfter(int count, int color, int height, double result) {

		View view = new View(this);
		switch (color) {
		case 1:
			view.setBackgroundResource(R.drawable.rawmeterail);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.manpower);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.machinery);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.overhead);
			break;
		case 5:
			view.setBackgroundResource(R.drawable.toolcost);
			break;
		case 6:
			view.setBackgroundResource(R.drawable.totalcost);
			break;
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView txtview = new TextView(this);
		txtview.setTextSize(2, 12);
		txtview.setTextColor(Color.BLACK);
		txtview.setTypeface(null, Typeface.BOLD);
		txtview.setText(String.valueOf((double) Math.round(result * 10) / 10)
				+ "%");
		// The magnitude is used here so that a negative height still lands in a band with a
		// positive length.
		int height1 = Math.abs(height);
		int widthvalue = getwidthmax(maxvalueafter, height1);

		view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(45),
				getPixel(widthvalue)));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(0, (int) getResources().getDimensionPixelSize(
				R.dimen.margin_size),
				(int) getResources().getDimensionPixelSize(R.dimen.margin_size),
				0);

		view.setLayoutParams(params);

		layout.addView(txtview);
		layout.addView(view);
		linearAfter.addView(layout);

	}

	public void drawChartAfterSecond(int count, int color, int height,
			double result) {

		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER);
		// This is a fourth mapping order, starting with total cost. Code 1 here is not code 1 in
		// any other draw method.
		switch (color) {
		case 1:
			view.setBackgroundResource(R.drawable.totalcost);
			break;

		case 2:
			view.setBackgroundResource(R.drawable.toolcost);
			break;

		case 3:
			view.setBackgroundResource(R.drawable.overhead);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.machinery);
			break;

		case 5:
			view.setBackgroundResource(R.drawable.manpower);
			break;

		case 6:
			view.setBackgroundResource(R.drawable.rawmeterail);
			break;

		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		TextView txtview = new TextView(this);
		txtview.setTextSize(2, 12);
		txtview.setTextColor(Color.WHITE);
		txtview.setTypeface(null, Typeface.BOLD);
		String heightvalue = String.valueOf((height / 2));
		if (heightvalue.length() > 1) {
			txtview.setText(String
					.valueOf((double) Math.round(result * 10) / 10) + "%");
		} else {
			txtview.setText(String
					.valueOf((double) Math.round(result * 10) / 10) + "%");
		}
		int height1 = Math.abs(height);

		// This compares the same one-decimal text shown in the label. A value that rounds to "0.0"
		// gets exactly height1, and any other value gets 12 dp more.
		if (String.valueOf((double) Math.round(result * 10) / 10)
				.equalsIgnoreCase("0.0")) {
			view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(220),
					getPixel(height1)));
		} else {
			view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(220),
					getPixel(height1 + 12)));
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();

		view.setLayoutParams(params);

		view.addView(txtview);
		layout.addView(view);
		linearchartafterper.addView(layout);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each box mirrors the other, and setChecked on the partner runs this listener again.
		// CompoundButton only notifies when the state actually changes, so the second call finds
		// nothing to change and the loop ends.
		switch (buttonView.getId()) {
		case R.id.checkBox1:
			if (checkbox1.isChecked()) {
				layoutfirst.setVisibility(View.VISIBLE);
				layoutsecond.setVisibility(View.GONE);
				checkbox.setChecked(true);
			} else {
				layoutfirst.setVisibility(View.GONE);
				layoutsecond.setVisibility(View.VISIBLE);
				checkbox.setChecked(false);
			}
			break;
		case R.id.checkBox2:
			if (checkbox.isChecked()) {
				layoutfirst.setVisibility(View.VISIBLE);
				layoutsecond.setVisibility(View.GONE);
				checkbox1.setChecked(true);
			} else {
				layoutfirst.setVisibility(View.GONE);
				layoutsecond.setVisibility(View.VISIBLE);
				checkbox1.setChecked(false);
			}
			break;
		}
	}

	// Replaces the letter placeholders of the formula with the given values.
	public String calculatetotlacostsaving(double beforetotalcost,
			double aftertotalcost) {

		String itemName = totalcostsaving;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforetotalcost);
			} else if (String.valueOf(s).equalsIgnoreCase("A")) {
				str.append(aftertotalcost);
			} else {
				str.append(s);
			}
		}

		return str.toString();
	}

	/**
	 * Same swap as above, using B and P. The letters are matched case-insensitively, so a
	 * lowercase b or p is replaced too.
	 */
	public String calculateOverhead(double increaseprod, double beforepercentage) {

		String itemName = overheadformula;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforepercentage);
			} else if (String.valueOf(s).equalsIgnoreCase("P")) {
				str.append(increaseprod);
			} else {
				str.append(s);
			}
		}

		return str.toString();
	}

	public String calculateManpower(double increaseprod, double beforepercentage) {

		String itemName = manpowerformula;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforepercentage);
			} else if (String.valueOf(s).equalsIgnoreCase("P")) {
				str.append(increaseprod);
			} else {
				str.append(s);
			}
		}

		return str.toString();
	}
	
	public String calculateMechinery(double increaseprod, double beforepercentage) {

		String itemName = machineryformula;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforepercentage);
			} else if (String.valueOf(s).equalsIgnoreCase("P")) {
				str.append(increaseprod);
			} else {
				str.append(s);
			}
		}

		return str.toString();
	}

	/**
	 * Replaces B, C and L in one pass, so a formula may combine tool price and tool life.
	 */
	public String calculateToolingCost(double increasetoollife,double increasetoolprice,double beforepercentage) {

		String itemName = toolingcastCandL;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforepercentage);
			} else if (String.valueOf(s).equalsIgnoreCase("C")) {
				str.append(increasetoolprice);
			} else if (String.valueOf(s).equalsIgnoreCase("L")) {
				str.append(increasetoollife);
			} else {
				str.append(s);
			}
		}

		return str.toString();
	}

	public String calculateToolPrice(double increasetoolprice,
			double beforepercentage) {

		String itemName = toolingcastC;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforepercentage);
			} else if (String.valueOf(s).equalsIgnoreCase("C")) {
				str.append(increasetoolprice);
			} else {
				str.append(s);
			}
		}

		return str.toString();

	}

	public String calculateToolLife(double increasetoollife,
			double beforepercentage) {

		String itemName = toolingcastL;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforepercentage);
			} else if (String.valueOf(s).equalsIgnoreCase("L")) {
				str.append(increasetoollife);
			} else {
				str.append(s);
			}
		}

		return str.toString();

	}

	@Override
	public void onBackPressed() {
		// Results are saved before super finishes the activity, so the previous screen can read
		// them.
		getBackResult();
		super.onBackPressed();
	}

	private EditText findInput(ViewGroup np) {
		int count = np.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = np.getChildAt(i);
			if (child instanceof ViewGroup) {
				findInput((ViewGroup) child);
			} else if (child instanceof EditText) {
				return (EditText) child;
			}
		}
		return null;
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == btnback) {
			// Saving happens before finish, the same as the system back path.
			getBackResult();
			finish();
		} else if (arg0 == btnhome) {
			Intent intent = new Intent(this, MainActivity_Tab.class);
			// These flags clear the whole task, so MainActivity_Tab starts fresh. Nothing is saved
			// on this path.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}

	}

	public int getPixel(int dps) {
		final float scale = getResources().getDisplayMetrics().density;
		Log.v("ChartFlowActvity", "scale is: " + scale);
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
		// 45 dp at density 1.5 gives 67.5 + 0.5, which is 68 px.
		int pixels = (int) (dps * scale + 0.5f);
		Log.v("ChartFlowActvity", "pixel is: " + pixels);
		return pixels;
	}

	/**
	 * Picks a multiplier from the band max falls in, so the tallest bar stays about the same size
	 * whatever the data range. For example, max 45 falls in (40, 50], so height 7 becomes 35. A
	 * max of 150 or more, or below -100, matches no band and gives 0.
	 */
	public int getwidthmax(int max, int height) {

		int heightvalue = 0;
		if (max > 80 && max < 150) {
			heightvalue = (int) (height * 2.5);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 70 && max <= 80) {
			heightvalue = (int) (height * 3);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 60 && max <= 70) {
			heightvalue = (int) (height * 3.5);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 50 && max <= 60) {
			heightvalue = (int) (height * 4);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 40 && max <= 50) {
			heightvalue = (int) (height * 5);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 30 && max <= 40) {
			heightvalue = (int) (height * 6);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 20 && max <= 30) {
			heightvalue = (int) (height * 8);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 10 && max <= 20) {
			heightvalue = (int) (height * 12);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max >= -100 && max <= 10) {
			heightvalue = (int) (height * 20);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		}

		return heightvalue;
	}

	public int getmaxvalue(int[] value) {

		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int j = 0; j < value.length; j++) {
			list.add(value[j]);
		}

		// An empty array throws NoSuchElementException here, because Collections.max needs at
		// least one element.
		int maxvalue = Collections.max(list);
		Log.v("ChartFlowActvity", "Max value is: " + maxvalue);
		return maxvalue;
	}

	public void getBackResult() {
		// Percentage and amount results are written under the same keys. The "status" entry tells
		// a reader which kind is stored.
		if (status) {
			// context must be assigned before this runs, otherwise this line throws. Mode 0 is the
			// private mode.
			Prefs = context.getSharedPreferences(prefname, 0);
			Editor edit = Prefs.edit();
			edit.putString("toolingcost", String.valueOf(toolcost_per));
			edit.putString("machinary", String.valueOf(mechinery_per));
			edit.putString("manpower", String.valueOf(Manpower_per));
			edit.putString("overhead", String.valueOf(overhead_per));
			edit.putString("rowmatrial", String.valueOf(rawmaterial_per));
			edit.putString("totalcost", String.valueOf(totalcost_per));
			edit.putString("nptoolprice", String.valueOf(valuetoolingprice));
			edit.putString("nptoollife", String.valueOf(valuetoolinglife));
			edit.putString("npprod", String.valueOf(valueproct));
			// npstatus is always 2 on both paths.
			edit.putString("npstatus", String.valueOf(2));
			if (status) {
				edit.putString("status", "per");
			} else {
				edit.putString("status", "amt");
			}
			// commit writes synchronously, so the values are stored before the activity finishes.
			edit.commit();

			Log.v("ChartFlowActvity", "Toolcost chart"
					+ String.valueOf((double) Math.round(toolcost_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Manpower chart"
					+ String.valueOf((double) Math.round(Manpower_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Mechinary chart"
					+ String.valueOf((double) Math.round(mechinery_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Overhead chart"
					+ String.valueOf((double) Math.round(overhead_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Total cost chart"
					+ String.valueOf((double) Math.round(totalcost_per * 10)
							/ 10));
		} else {

			Prefs = context.getSharedPreferences(prefname, 0);
			Editor edit = Prefs.edit();
			edit.putString("toolingcost", String.valueOf(toolcost_amt_per));
			edit.putString("machinary", String.valueOf(mechinery_amt_per));
			edit.putString("manpower", String.valueOf(Manpower_amt_per));
			edit.putString("overhead", String.valueOf(overhead_amt_per));
			edit.putString("rowmatrial", String.valueOf(rawmaterial_amt_per));
			edit.putString("totalcost", String.valueOf(totalcost_amt_per));
			edit.putString("nptoolprice", String.valueOf(valuetoolingprice));
			edit.putString("nptoollife", String.valueOf(valuetoolinglife));
			edit.putString("npprod", String.valueOf(valueproct));
			edit.putString("npstatus", String.valueOf(2));
			if (status) {
				edit.putString("status", "per");
			} else {
				edit.putString("status", "amt");
			}
			edit.commit();

			Log.v("ChartFlowActvity", "Toolcost chart"
					+ String.valueOf((double) Math.round(toolcost_amt_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Manpower chart"
					+ String.valueOf((double) Math.round(Manpower_amt_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Mechinary chart"
					+ String.valueOf((double) Math.round(mechinery_amt_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Overhead chart"
					+ String.valueOf((double) Math.round(overhead_amt_per * 10)
							/ 10));
			Log.v("ChartFlowActvity", "Total cost chart"
					+ String.valueOf((double) Math.round(totalcost_amt_per * 10)
							/ 10));

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape shows the first result layout with the header and the first legend. Portrait
		// shows the second result layout and the other legend.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout_firstresult.setVisibility(View.VISIBLE);
			layout_secondresult.setVisibility(View.GONE);
			layout_header.setVisibility(View.VISIBLE);
			layout_legenthint.setVisibility(View.VISIBLE);
			layout_legenthint1.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			layout_firstresult.setVisibility(View.GONE);
			layout_secondresult.setVisibility(View.VISIBLE);
			layout_header.setVisibility(View.GONE);
			layout_legenthint.setVisibility(View.GONE);
			layout_legenthint1.setVisibility(View.VISIBLE);
		}
	}

}
