/*
 * Shows the cost breakdown before and after a change as bar charts, and recomputes the after side
 * whenever the tooling price, tool life or production picker moves. onCreate loads the formula
 * texts from the database, the saved before values from shared preferences and the starting after
 * values from the launching intent's extras. It then draws four charts: before and after vertical
 * bars that share one scale, and before and after charts of fixed-width blocks. The status extra
 * selects percentage mode, where before values are already shares, or amount mode, where before
 * values are money amounts turned into shares of their own total. Each picker listener substitutes
 * numbers into a formula text, evaluates it with exp4j and redraws the before bars, the after bars
 * and the after blocks. Leaving through back writes the current after values and picker offsets
 * into the same preferences file.
 */
package com.telmetra.taegutectab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetra.taegutec.R;
import com.telmetra.taegutectab.db.DBHelper;
import com.telmetra.taegutectab.model.FormulaModel;

import de.congrace.exp4j.Calculable;
import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPickerProduct;
import net.simonvt.numberpicker.NumberPickerToolLife;

/**
 * Cost comparison chart screen: draws the before and after cost breakdown and
 * recalculates it when the tooling price, tool life or production pickers change.
 * Implements both listener interfaces, so this activity can itself be registered as the
 * check-change and click listener for its views.
 */
public class ChartFlowActvity_Tab extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private static final String TAG = "ChartFlowActvity";
	/**
	 * Every preference read and write in this class goes through this one file name, opened in
	 * private mode.
	 */
	private static String prefname = "TaegutecTabPrefs";
	/**
	 * Static, so a single reference is shared by every instance of this activity for the life of
	 * the process and starts null.
	 * This is static and reassigned on every save from the same preference name.
	 */
	private static SharedPreferences Prefs = null;

	/**
	 * onClick compares the clicked view with these references by identity, so they must be the
	 * same button instances that onCreate registers.
	 */
	private ImageButton btnback = null;
	private ImageButton btnhome = null;

	/**
	 * These five layouts are toggled as two groups by orientation, in onCreate and in
	 * onConfigurationChanged. firstresult, header and legenthint are shown in landscape, while
	 * secondresult and legenthint2 are shown in portrait.
	 */
	private LinearLayout layout_header = null;
	private LinearLayout layout_legenthint1 = null;
	private LinearLayout layout_legenthint = null;
	private LinearLayout layout_firstresult = null;
	private LinearLayout layout_secondresult = null;

	/**
	 * Set to the activity itself in onCreate and used to open preferences and to build the
	 * database helper.
	 */
	private Context context = null;

	/**
	 * onCheckedChanged keeps these two boxes in the same checked state, and either one switches
	 * the visible chart layout.
	 */
	private CheckBox checkbox = null;
	private CheckBox checkbox1 = null;

	/**
	 * onCreate hides layoutfirst, so layoutsecond shows until a box is ticked.
	 */
	private LinearLayout layoutfirst = null;
	private LinearLayout layoutsecond = null;

	/**
	 * linearChart and linearAfter receive the before and after vertical bars, and the two per
	 * containers receive the blocks. Each listener redraw calls removeAllViews on a container
	 * before adding, so bars do not pile up. linearChartbeforeper is filled only once, in
	 * onCreate.
	 */
	LinearLayout linearChartbeforeper = null;
	LinearLayout linearchartafterper = null;
	LinearLayout linearChart = null;
	LinearLayout linearAfter = null;

	String beforetoolingcostper = null;
	String beforemachinaryper = null;
	String beforemanpowerper = null;
	String beforeoverheadper = null;
	String beforerowmatrialper = null;

	/**
	 * Both views always receive the same total text, so the total shows in whichever orientation's
	 * result layout is visible.
	 */
	private TextView txt_result = null;
	private TextView txt_result1 = null;

	/**
	 * A picker's raw value is an index into its label array. The tooling price shows index minus
	 * 100, tool life shows index minus 40, and production shows the index itself.
	 */
	private NumberPicker numberpicker_tp = null;
	private NumberPickerToolLife numberpicker_tl = null;
	private NumberPickerProduct numberpicker_proct = null;

	/**
	 * Instance fields, so these values start at zero for each new activity instance.
	 * Reused as the fill counter for the three picker label arrays.
	 */
	int index = 0;

	/**
	 * Offsets as the user sees them: price from -100 to 300, life from -40 to 999, production from
	 * 0 to 999. They are seeded from the intent extras, updated by the listeners and written out
	 * by getBackResult.
	 */
	int valuetoolingprice = 0;
	int valuetoolinglife = 0;
	int valueproct = 0;
	/**
	 * The same offsets held as doubles. Listeners divide them by 100 before substitution, so a
	 * displayed 20 enters a formula as 0.2. increaseprod is set only by the production listener.
	 */
	double increasetoolprice = 0;
	double increasetoollife = 0;
	double increaseprod = 0;
	double sumallfour = 0;

	/**
	 * Raw preference strings for the five before values, reread on every picker change. Percentage
	 * mode reads the plain keys and amount mode reads the keys ending in amt.
	 */
	String beforetoolingcost = null;

	String beforemachinary = null;
	String beforemanpower = null;
	String beforeoverhead = null;
	String beforerowmatrial = null;
	/**
	 * Formula texts copied from the first database row in onCreate. They stay null when the query
	 * returns no rows, and every calculate method calls toCharArray on its formula, so the row
	 * must exist before any picker moves.
	 */
	String totalcostsaving = null;
	String overheadformula = null;
	String manpowerformula = null;
	String machineryformula = null;
	String toolingcastCandL = null;
	String toolingcastC = null;
	String toolingcastL = null;

	double totalbeforeamtper = 0;

	/**
	 * Built in onCreate and queried only there.
	 */
	private DBHelper db = null;
	/**
	 * True selects percentage mode. It comes from the status extra and stays false when the bundle
	 * is null or the key is absent, because Bundle.getBoolean defaults to false.
	 */
	boolean status = false;

	/**
	 * Amount-mode after values in money units. onCreate seeds each one as its incoming share times
	 * the before total, so 25 percent of a 1000 total gives 250. The price and life listeners
	 * replace toolingcost, and the production listener replaces the other three.
	 */
	double toolingcost = 0;
	double Overhead = 0;
	double manpower = 0;
	double machinery = 0;

	/**
	 * Percentage-mode after shares. They are seeded from the extras, replaced by the listeners,
	 * and saved by getBackResult when status is true.
	 */
	double toolcost_per = 0;
	double overhead_per = 0;
	double mechinery_per = 0;
	double Manpower_per = 0;
	double rawmaterial_per = 0;
	double totalcost_per = 0;

	/**
	 * Amount-mode after values expressed as percentages of the before total. They are displayed,
	 * and they are saved by getBackResult when status is false.
	 */
	double toolcost_amt_per = 0;
	double overhead_amt_per = 0;
	double mechinery_amt_per = 0;
	double Manpower_amt_per = 0;
	double rawmaterial_amt_per = 0;
	double totalcost_amt_per = 0;

	/**
	 * After each redraw this holds the larger of the after chart maximum and maxvaluebefore.
	 * This is the largest value across the bars and picks the scale band in getwidthmax.
	 */
	int maxvalueafter = 0;
	/**
	 * Largest truncated before share, set only in onCreate. Each redraw compares the after maximum
	 * with it, so both bar charts are scaled by whichever is larger.
	 */
	int maxvaluebefore = 0;

	double BeforepercentageOverhead = 0;
	double BeforepercentageManPower = 0;
	double BeforepercentageMachinaery = 0;
	double BeforepercentageRowmaterial = 0;
	double BeforepercentageToolingcost = 0;
	/**
	 * Amount-mode before shares, assigned only in onCreate's amount branch. The production
	 * listener reads these fields, while the price and life listeners compute locals with the same
	 * names that shadow them.
	 */
	double Beforemachinerypercentage = 0;
	double BeforeToolingcostpercentage = 0;
	double BeforeManPowerpercentage = 0;
	double BeforeOverheadpercentage = 0;
	double BeforeRowmaterialpercentage = 0;

	/**
	 * Runs all setup in one pass: orientation layout, view lookup, formula loading, picker label
	 * arrays, the first drawing of every chart for the chosen mode, and finally registration of
	 * the three picker listeners. The pickers are positioned from the extras before their
	 * listeners are attached, so setting those initial values does not trigger a recalculation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // A window feature must be requested before setContentView, so this call has to stay
		 // ahead of it.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chartflowscreen_tab);
		context = this;
		layout_firstresult = (LinearLayout) findViewById(R.id.layout_firstresult);
		layout_secondresult = (LinearLayout) findViewById(R.id.layout_secondresult);
		layout_header = (LinearLayout) findViewById(R.id.layout_header);
		layout_legenthint = (LinearLayout) findViewById(R.id.layout_legenthint);
		layout_legenthint1 = (LinearLayout) findViewById(R.id.layout_legenthint2);
		Display display;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		display.getRotation();
		// Only the two standard orientations change visibility, and any other value leaves the
		// layouts as they were inflated.
		int  orient =  context.getResources().getConfiguration().orientation;
		Log.v("ChartFlowActvity", "get orientation is: " + orient);
		switch (orient) {
		case Configuration.ORIENTATION_PORTRAIT:
			Log.v("ChartFlowActvity", "here is portrait mode: " + orient);
			layout_firstresult.setVisibility(View.GONE);
			layout_secondresult.setVisibility(View.VISIBLE);
			layout_header.setVisibility(View.GONE);
			layout_legenthint.setVisibility(View.GONE);
			layout_legenthint1.setVisibility(View.VISIBLE);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			Log.v("ChartFlowActvity", "here is landascape mode: " + orient);
			layout_firstresult.setVisibility(View.VISIBLE);
			layout_secondresult.setVisibility(View.GONE);
			layout_header.setVisibility(View.VISIBLE);
			layout_legenthint.setVisibility(View.VISIBLE);
			layout_legenthint1.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		layoutfirst = (LinearLayout) findViewById(R.id.firstchart);
		layoutsecond = (LinearLayout) findViewById(R.id.secondchart);
		linearChart = (LinearLayout) findViewById(R.id.linearChart);
		linearAfter = (LinearLayout) findViewById(R.id.layoutafteramt);
		checkbox = (CheckBox) findViewById(R.id.checkBox2);
		checkbox1 = (CheckBox) findViewById(R.id.checkBox1);
		// The activity itself is the listener for both boxes, and onCheckedChanged tells them
		// apart by view id.
		checkbox.setOnCheckedChangeListener(this);
		checkbox1.setOnCheckedChangeListener(this);
		// Hidden at start, so the second chart layout is the one shown until a checkbox is ticked.
		layoutfirst.setVisibility(View.GONE);
		linearChartbeforeper = (LinearLayout) findViewById(R.id.LinearLayout_chartbeforeper);
		linearchartafterper = (LinearLayout) findViewById(R.id.LinearLayout_chartafterper);
		txt_result = (TextView) findViewById(R.id.textView_result);
		txt_result1 = (TextView) findViewById(R.id.textView_result1);
		numberpicker_tp = (NumberPicker) findViewById(R.id.numberPicker_tp);
		numberpicker_tl = (NumberPickerToolLife) findViewById(R.id.numberPicker_tl);
		numberpicker_proct = (NumberPickerProduct) findViewById(R.id.numberPicker_prod);
		btnback = (ImageButton) findViewById(R.id.imageButton_back);
		btnhome = (ImageButton) findViewById(R.id.imageButton_home);
		btnback.setOnClickListener(this);
		btnhome.setOnClickListener(this);
		// Only the first row is read, and any further rows are ignored.
		db = new DBHelper(context);
		List<FormulaModel> list = db.GetFormulaData();
		// With an empty result, all seven formula fields stay null.
		if (list.size()>0) {
			FormulaModel model = list.get(0);
			toolingcastC = model.getToolingcostC();
			toolingcastL = model.getToolingcostL();
			toolingcastCandL = model.getToolingcostCandL();
			machineryformula = model.getMachinery();
			manpowerformula = model.getManpower();
			overheadformula = model.getOverhead();
			totalcostsaving = model.getTotalCostsaving();
		}
		/************** Set Number Picker For Tooling Price ***************/
		String[] numstp = new String[401];
		// Fills 401 labels counting up from -100, so index 0 shows -100 and index 400 shows 300.
		// The loop always ends at the index check, because i is still below its own bound when
		// index reaches 401.
		index = 0;
		for (int i = -100; i <= numstp.length; i++) {
			if (index == 401) {
				break;
			}
			numstp[index] = Integer.toString(i);
			index += 1;
		}
		/************** Set Number Picker For ToolLife ***************/
		String[] numstl = new String[1040];
		// Fills 1040 labels counting up from -40, so index 0 shows -40 and index 1039 shows 999.
		index = 0;
		for (int i = -40; i <= numstl.length; i++) {
			if (index == 1040) {
				break;
			}
			numstl[index] = Integer.toString(i);
			index += 1;
		}
		/************** Set Number Picker For Product ***************/
		String[] numsprod = new String[1000];
		// Fills 1000 labels from 0 to 999, so a production index equals its label.
		index = 0;
		for (int i = 0; i <= numsprod.length; i++) {
			if (index == 1000) {
				break;
			}
			numsprod[index] = Integer.toString(i);
			index += 1;
		}

		// The range 0 to 400 covers exactly the 401 labels, and the same holds for 0 to 1039 and 0
		// to 999 below.
		numberpicker_tp.setMaxValue(400);
		numberpicker_tp.setMinValue(0);
		numberpicker_tp.setFocusable(true);
		numberpicker_tp.setDisplayedValues(numstp);
		numberpicker_tp.setFocusableInTouchMode(true);
        // Finds the picker's inner text field and switches it to a numeric keyboard. findInput
        // returns null when the picker contains no EditText, and this call then needs a non-null
        // result.
        EditText input = findInput(numberpicker_tp);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

		numberpicker_tl.setMaxValue(1039);
		numberpicker_tl.setMinValue(0);
		numberpicker_tl.setFocusable(true);
		numberpicker_tl.setDisplayedValues(numstl);
		numberpicker_tl.setFocusableInTouchMode(true);
        EditText input1 = findInput(numberpicker_tl);
        input1.setInputType(InputType.TYPE_CLASS_NUMBER);

		numberpicker_proct.setMaxValue(999);
		numberpicker_proct.setMinValue(0);
		numberpicker_proct.setFocusable(true);
		numberpicker_proct.setDisplayedValues(numsprod);
		numberpicker_proct.setFocusableInTouchMode(true);
        EditText input2 = findInput(numberpicker_proct);
        input2.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Without extras, no chart is drawn and status stays false, but the picker listeners below
		// are still registered.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			status = bundle.getBoolean("status");
		if (status) {
			/************** If Its Coming From Percentage ***************/
			Log.v("ChartFlowActvity", "Gettting form the percentage");
			/************** Get Old Percentoge Values From Prefeance ***************/
			Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
			// Each of the five keys must already hold a numeric string. A missing key returns the
			// empty default, and Double.parseDouble throws on it.
			beforetoolingcost = Prefs.getString("beforetoolingcost", "");
			beforemachinary = Prefs.getString("beforemachinary", "");
			beforemanpower = Prefs.getString("beforemanpower", "");
			beforeoverhead = Prefs.getString("beforeoverhead", "");
			beforerowmatrial = Prefs.getString("beforerowmatrial", "");
			/************** Set Charts For Before Percentoge ***************/
			double BeforepercentageOverhead = Double
					.parseDouble(beforeoverhead);
			// These five parsed values are locals that shadow the fields with the same names, and
			// those fields stay zero. Every chart in this branch is drawn from the locals.
			double BeforepercentageManPower = Double
					.parseDouble(beforemanpower);
			double BeforepercentageMachinaery = Double
					.parseDouble(beforemachinary);
			double BeforepercentageRowmaterial = Double
					.parseDouble(beforerowmatrial);
			double BeforepercentageToolingcost = Double
					.parseDouble(beforetoolingcost);
			// No picker changes raw material, so its before share also serves as the after value
			// that getBackResult saves.
			rawmaterial_per = BeforepercentageRowmaterial;
			/****************** Set Bottom First Chart Before **************/
			int colerloop[] = { 1, 2, 3, 4, 5 };
			// Cleared before drawing. Codes 1 to 5 select raw material, manpower, machinery,
			// overhead and tooling in drawChart, and the value arrays list the categories in that
			// same order.
			linearChart.removeAllViews();
			double resultLoop[] = { BeforepercentageRowmaterial,
					BeforepercentageManPower, BeforepercentageMachinaery,
					BeforepercentageOverhead, BeforepercentageToolingcost };
			// Heights drop the fraction, so 27.9 becomes 27, while the labels show resultLoop's
			// unrounded values rounded to one decimal.
			int heightLoop[] = { (int) BeforepercentageRowmaterial,
					(int) BeforepercentageManPower,
					(int) BeforepercentageMachinaery,
					(int) BeforepercentageOverhead,
					(int) BeforepercentageToolingcost };
			// Both maxima start out equal, so this first drawChart pass is scaled by the before
			// maximum alone.
			maxvaluebefore = getmaxvalue(heightLoop);
			maxvalueafter = getmaxvalue(heightLoop);
			for (int j = 0; j < colerloop.length; j++) {
				drawChart(1, colerloop[j], heightLoop[j], resultLoop[j]);
			}
			/****************** Set Bottom Secound Chart Before **************/
			double resultLoop2[] = { BeforepercentageToolingcost,
					BeforepercentageOverhead, BeforepercentageMachinaery,
					BeforepercentageManPower, BeforepercentageRowmaterial };
			// drawChartSecond's colours run in the opposite order (1 tooling through 5 raw
			// material), so both arrays here are reversed to keep each value with its colour. The
			// cast binds before the multiplication, so 12.7 becomes 12 and then 24.
			int heightLoop2[] = { (int) BeforepercentageToolingcost * 2,
					(int) BeforepercentageOverhead * 2,
					(int) BeforepercentageMachinaery * 2,
					(int) BeforepercentageManPower * 2,
					(int) BeforepercentageRowmaterial * 2 };
			for (int j = 0; j < colerloop.length; j++) {
				drawChartSecond(1, colerloop[j], heightLoop2[j], resultLoop2[j]);
			}
			/************** Set Charts For After Percentoge ***************/
			totalcost_per = bundle.getDouble("totalcost");
			// Starting after values come from the extras. Absent keys give 0.0 for doubles and 0
			// for ints.
			mechinery_per = bundle.getDouble("mechinery");
			Manpower_per = bundle.getDouble("Manpower");
			overhead_per = bundle.getDouble("overhead");
			toolcost_per = bundle.getDouble("toolcost");
			valuetoolingprice = bundle.getInt("valuetoolingprice");
			valuetoolinglife = bundle.getInt("valuetoolinglife");
			valueproct = bundle.getInt("valueproct");

			// Each index is the offset plus 100 or 40, because label index 0 shows -100 or -40. An
			// incoming price offset of 20 therefore selects index 120, which displays 20.
			numberpicker_tp.setValue(valuetoolingprice + 100);
			numberpicker_tl.setValue(valuetoolinglife + 40);
			numberpicker_proct.setValue(valueproct);
			// Seeding the doubles lets the first price or life change use the other picker's
			// incoming offset rather than zero.
			increasetoollife = valuetoolinglife;
			increasetoolprice = valuetoolingprice;
			// Rounds to one decimal: 7.46 times 10 is 74.6, which rounds to 75, and divided by
			// 10.0 gives 7.5.
			txt_result.setText(String.valueOf(Math.round((totalcost_per) * 10) / 10.0)+ "%");
			txt_result1.setText(String.valueOf(Math.round((totalcost_per) * 10) / 10.0)+ "%");
			
			/************** Set Top Frist Chart After ***************/
			linearAfter.removeAllViews();
			// Six bars: the five categories followed by total cost as colour 6. Raw material uses
			// its before share because no picker changes it.
			int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
			double resultLoop1[] = { BeforepercentageRowmaterial,
					Manpower_per, mechinery_per, overhead_per,
					toolcost_per, totalcost_per };
			// After this array is built, maxvalueafter is replaced by its maximum and then
			// compared with the before maximum just below.
			int heightLoop1[] = { (int) BeforepercentageRowmaterial,
					(int) Manpower_per, (int) mechinery_per,
					(int) overhead_per, (int) toolcost_per,
					(int) totalcost_per };
			/************** Finding Max Value ***************/
			maxvalueafter = getmaxvalue(heightLoop1);
			/************** Check Condition After>before ***************/
			if (maxvalueafter > maxvaluebefore) {
				// When an after bar is taller than every before bar, the before bars are redrawn
				// with that larger maximum, so both charts share the scale.
				linearChart.removeAllViews();
				/****************** Set Bottom First Chart Before ****************/
				int colerloopbefore[] = { 1, 2, 3, 4, 5 };
				double resultLoopbefore[] = { BeforepercentageRowmaterial,
						BeforepercentageManPower,
						BeforepercentageMachinaery, BeforepercentageOverhead,
						BeforepercentageToolingcost };
				int heightLoopbefore[] = { (int) BeforepercentageRowmaterial,
						(int) BeforepercentageManPower,
						(int) BeforepercentageMachinaery,
						(int) BeforepercentageOverhead,
						(int) BeforepercentageToolingcost };
				for (int j = 0; j < colerloopbefore.length; j++) {
					drawChart(1, colerloopbefore[j], heightLoopbefore[j],resultLoopbefore[j]);
				}
			} else {
				/************** Check Condition before is maximum ***************/
				maxvalueafter = maxvaluebefore;
				// maxvalueafter has just been set back to the before maximum, so the after bars
				// below use the before scale and equal shares get equal heights in both charts.
				linearChart.removeAllViews();
				/****************** Set Bottom First Chart Before ****************/
				int colerloopbefore[] = { 1, 2, 3, 4, 5 };
				double resultLoopbefore[] = { BeforepercentageRowmaterial,
						BeforepercentageManPower,
						BeforepercentageMachinaery, BeforepercentageOverhead,
						BeforepercentageToolingcost };
				int heightLoopbefore[] = { (int) BeforepercentageRowmaterial,
						(int) BeforepercentageManPower,
						(int) BeforepercentageMachinaery,
						(int) BeforepercentageOverhead,
						(int) BeforepercentageToolingcost };
				for (int j = 0; j < colerloopbefore.length; j++) {
					drawChart(1, colerloopbefore[j], heightLoopbefore[j],
							resultLoopbefore[j]);
				}
			}
			/*********** For Normal else condition for value is screen ******************/
			for (int j = 0; j < colerloop1.length; j++) {
				// Drawn only after the scale is settled, because drawChartAfter reads
				// maxvalueafter at the moment it is called.
				drawChartAfter(1, colerloop1[j], heightLoop1[j],resultLoop1[j]);
			}
			/************** Set Top Bottom Chart After ***************/
			linearchartafterper.removeAllViews();
			// Ordered total first to match drawChartAfterSecond's codes, which run from 1 (total)
			// to 6 (raw material).
			double resultLoop4[] = { totalcost_per, toolcost_per,
					overhead_per, mechinery_per, Manpower_per,
					BeforepercentageRowmaterial };
			// Twice the truncated share, as in the before blocks, so a 5.8 percent total gives a
			// height of 10.
			int heightLoop4[] = { (int) totalcost_per * 2,
					(int) toolcost_per * 2, (int) overhead_per * 2,
					(int) mechinery_per * 2, (int) Manpower_per * 2,
					(int) BeforepercentageRowmaterial * 2 };
			/************** For Getting Frist Botton value ***************/
			for (int j = 0; j < colerloop1.length; j++) {
				// The block pieces use abs(height), so a negative total still gets a box, while
				// its label keeps the minus sign.
				drawChartAfterSecond(1, colerloop1[j], heightLoop4[j],resultLoop4[j]);
			}
		} else {
			/************** Get Old Amount Values From Prefeance ***************/
		Log.v("ChartFlowActvity", "Gettting form the Amount");
		// Amount mode reads the keys ending in amt, which hold money amounts rather than shares.
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		beforetoolingcost = Prefs.getString("beforetoolingcostamt", "");
		beforemachinary = Prefs.getString("beforemachinaryamt", "");
		beforemanpower = Prefs.getString("beforemanpoweramt", "");
		beforeoverhead = Prefs.getString("beforeoverheadamt", "");
		beforerowmatrial = Prefs.getString("beforerowmatrialamt", "");
		/************** Set Charts For Before amount ***************/
		double BeforeamtMachinaery = Double.parseDouble(beforemachinary);
		// Like percentage mode, each key must hold a numeric string or parseDouble throws.
		double BeforeamtToolingcost = Double.parseDouble(beforetoolingcost);
		double BeforeamtManPower = Double.parseDouble(beforemanpower);
		double BeforeamtOverhead = Double.parseDouble(beforeoverhead);
		double BeforeamtRowmaterial = Double
				.parseDouble(beforerowmatrial);
		// The before total is the base for every share in amount mode. With all five amounts zero,
		// each share below becomes NaN.
		double totalamountbefore = BeforeamtMachinaery
				+ BeforeamtToolingcost + BeforeamtManPower
				+ BeforeamtOverhead + BeforeamtRowmaterial;
		// Each share is amount over total times 100, so 250 of 1000 gives 25.0. These fields are
		// read again later by the production listener.
		Beforemachinerypercentage = (BeforeamtMachinaery / totalamountbefore) * 100;
		BeforeToolingcostpercentage = (BeforeamtToolingcost / totalamountbefore) * 100;
		BeforeManPowerpercentage = (BeforeamtManPower / totalamountbefore) * 100;
		BeforeOverheadpercentage = (BeforeamtOverhead / totalamountbefore) * 100;
		BeforeRowmaterialpercentage = (BeforeamtRowmaterial / totalamountbefore) * 100;
		// Raw material is fixed, so its before share becomes the saved after value for amount
		// mode.
		rawmaterial_amt_per = BeforeRowmaterialpercentage;
		/*************** Draw Before Bottom Chart ***************/
		int colerloop[] = { 1, 2, 3, 4, 5 };
		// Same category order and colour codes as the percentage branch, but drawn from shares
		// computed out of the amounts.
		double resultLoop[] = { BeforeRowmaterialpercentage,
				BeforeManPowerpercentage, Beforemachinerypercentage,
				BeforeOverheadpercentage, BeforeToolingcostpercentage };
		int heightLoop[] = { (int) BeforeRowmaterialpercentage,
				(int) BeforeManPowerpercentage,
				(int) Beforemachinerypercentage,
				(int) BeforeOverheadpercentage,
				(int) BeforeToolingcostpercentage };
		// Both maxima are set to the before maximum, so the first pass is scaled by the before
		// bars.
		maxvalueafter = getmaxvalue(heightLoop);
		maxvaluebefore = getmaxvalue(heightLoop);
		for (int j = 0; j < colerloop.length; j++) {
			drawChart(1, colerloop[j], heightLoop[j], resultLoop[j]);
		}
		/*************** Draw Before Gray Chart ***************/
		double resultLoop2[] = { BeforeToolingcostpercentage,
				BeforeOverheadpercentage, Beforemachinerypercentage,
				BeforeManPowerpercentage, BeforeRowmaterialpercentage };
		// Reversed order with doubled truncated heights, matching drawChartSecond's colour codes.
		int heightLoop2[] = { (int) BeforeToolingcostpercentage * 2,
				(int) BeforeOverheadpercentage * 2,
				(int) Beforemachinerypercentage * 2,
				(int) BeforeManPowerpercentage * 2,
				(int) BeforeRowmaterialpercentage * 2 };
		for (int j = 0; j < colerloop.length; j++) {
			drawChartSecond(1, colerloop[j], heightLoop2[j], resultLoop2[j]);
		}
		/************** Set Charts For After amount ***************/
		totalcost_amt_per = bundle.getDouble("totalcost");
		// In amount mode the extras carry after values already expressed as shares of the before
		// total.
		mechinery_amt_per = bundle.getDouble("mechinery");
		Manpower_amt_per = bundle.getDouble("Manpower");
		overhead_amt_per = bundle.getDouble("overhead");
		toolcost_amt_per = bundle.getDouble("toolcost");
		// Converted back to money, so a 22.5 share of a 1000 total gives 225. The amount-mode
		// listeners add these to a recomputed tooling cost.
		machinery = (mechinery_amt_per / 100) * totalamountbefore;

		manpower = (Manpower_amt_per / 100)
				* totalamountbefore;
		Overhead = (overhead_amt_per / 100)* totalamountbefore;
		toolingcost = (toolcost_amt_per / 100)* totalamountbefore;
		// Picker offsets are restored exactly as in percentage mode.
		valuetoolingprice = bundle.getInt("valuetoolingprice");
		valuetoolinglife = bundle.getInt("valuetoolinglife");
		valueproct = bundle.getInt("valueproct");
		// Index is offset plus 100 and offset plus 40, mirroring the label arrays built above.
		numberpicker_tp.setValue(valuetoolingprice + 100);
		numberpicker_tl.setValue(valuetoolinglife + 40);
		numberpicker_proct.setValue(valueproct);
		    increasetoollife = valuetoolinglife;
		increasetoolprice = valuetoolingprice;
		txt_result.setText(String
				.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
				+ "%");
		txt_result1.setText(String
				.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
				+ "%");
		
		/************** Set Top Frist Chart After ***************/
		linearAfter.removeAllViews();
		/************** change in topfirst chart value **************/
		int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
		// Top after bars: the raw material before share, then the incoming after shares and the
		// total.
		double resultLoop1[] = { BeforeRowmaterialpercentage,
				Manpower_amt_per, mechinery_amt_per,
				overhead_amt_per, toolcost_amt_per, totalcost_amt_per };
		int heightLoop1[] = { (int) BeforeRowmaterialpercentage,
				(int) Manpower_amt_per, (int) mechinery_amt_per,
				(int) overhead_amt_per, (int) toolcost_amt_per,
				(int) totalcost_amt_per };
		/************** Finding Max Value ***************/
		maxvalueafter = getmaxvalue(heightLoop1);
		/****************** Draw Before Bottom Charts **************/
		if (maxvalueafter > maxvaluebefore) {
			// The after maximum is larger, so the before bars are redrawn with it to share the
			// scale.
			linearChart.removeAllViews();
			/****************** Set Bottom First Chart Before ****************/
			int colerloopbefore[] = { 1, 2, 3, 4, 5 };
			double resultLoopbefore[] = { BeforeRowmaterialpercentage,
					BeforeManPowerpercentage,
					Beforemachinerypercentage, BeforeOverheadpercentage,
					BeforeToolingcostpercentage };
			int heightLoopbefore[] = { (int) BeforeRowmaterialpercentage,
					(int) BeforeManPowerpercentage,
					(int) Beforemachinerypercentage,
					(int) BeforeOverheadpercentage,
					(int) BeforeToolingcostpercentage };
			for (int j = 0; j < colerloopbefore.length; j++) {
				drawChart(1, colerloopbefore[j], heightLoopbefore[j],resultLoopbefore[j]);
			}
		} else {
			/************** Check Condition before is maximum ***************/
			maxvalueafter = maxvaluebefore;
			// The before maximum wins, and maxvalueafter was reset to it just above.
			linearChart.removeAllViews();
			/****************** Set Bottom First Chart Before ****************/
			int colerloopbefore[] = { 1, 2, 3, 4, 5 };
			double resultLoopbefore[] = { BeforeRowmaterialpercentage,
					BeforeManPowerpercentage,
					Beforemachinerypercentage, BeforeOverheadpercentage,
					BeforeToolingcostpercentage };
			int heightLoopbefore[] = { (int) BeforeRowmaterialpercentage,
					(int) BeforeManPowerpercentage,
					(int) Beforemachinerypercentage,
					(int) BeforeOverheadpercentage,
					(int) BeforeToolingcostpercentage };
			for (int j = 0; j < colerloopbefore.length; j++) {
				drawChart(1, colerloopbefore[j], heightLoopbefore[j],resultLoopbefore[j]);
			}
		}
		/*********** For Normal else condition for value is screen ******************/
		for (int j = 0; j < colerloop1.length; j++) {
			// Drawn after the scale decision, because drawChartAfter reads maxvalueafter.
			drawChartAfter(1, colerloop1[j], heightLoop1[j],resultLoop1[j]);
		}
		/************** Set Top Bottom Chart After ***************/
		linearchartafterper.removeAllViews();
		// Total first, down to raw material last, matching drawChartAfterSecond's colour codes.
		double resultLoop4[] = { totalcost_amt_per, toolcost_amt_per,
				overhead_amt_per, mechinery_amt_per, Manpower_amt_per,
				BeforeRowmaterialpercentage };
		int heightLoop4[] = { (int) totalcost_amt_per * 2,
				(int) toolcost_amt_per * 2, (int) overhead_amt_per * 2,
				(int) mechinery_amt_per * 2, (int) Manpower_amt_per * 2,
				(int) BeforeRowmaterialpercentage * 2 };
		/************** For Getting Frist Botton value ***************/
		for (int j = 0; j < colerloop1.length; j++) {
			drawChartAfterSecond(1, colerloop1[j], heightLoop4[j],resultLoop4[j]);
		}
		}
		}
		
		// A price change recomputes only tooling, from both the price and life offsets, and then
		// the total saving. The other categories come from their before values when the production
		// offset is zero, or from the current after fields otherwise. Every branch redraws the
		// before bars, the after bars and the after blocks.
		numberpicker_tp
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// Index minus 100 gives the displayed offset, so index 130 gives 30.
						valuetoolingprice = picker.getValue();
						valuetoolingprice = valuetoolingprice - 100;
						Log.v("ChartFlowActvity",
								"toolprice increase values is: "
										+ valuetoolingprice);
						// Kept as a double for the division by 100 in the formula call below.
						increasetoolprice = picker.getValue();
						increasetoolprice = increasetoolprice - 100;
						// status is fixed in onCreate, so each change takes the same mode branch.
						if (status)
						{
							Log.v("ChartFlowActvity", "Gettting form the Per");
							// The before strings are reread from preferences on every change
							// instead of being cached.
							Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
							beforetoolingcost = Prefs.getString("beforetoolingcost",
									"");
							beforemachinary = Prefs.getString("beforemachinary", "");
							beforemanpower = Prefs.getString("beforemanpower", "");
							beforeoverhead = Prefs.getString("beforeoverhead", "");
							beforerowmatrial = Prefs.getString("beforerowmatrial", "");

							double BeforepercentageOverhead = Double
									.parseDouble(beforeoverhead);
							double BeforepercentageManPower = Double
									.parseDouble(beforemanpower);
							double BeforepercentageMachinaery = Double
									.parseDouble(beforemachinary);
							double BeforepercentageRowmaterial = Double
									.parseDouble(beforerowmatrial);
							double BeforepercentageToolingcost = Double
									.parseDouble(beforetoolingcost);
							// Note the argument order, life first and then price. A price of 30
							// and a life of -10 enter as 0.3 and -0.1, with the before tooling
							// share as B.
							String formulatoolingcost = calculateToolingCost(
									increasetoollife / 100, increasetoolprice / 100,
									BeforepercentageToolingcost);
							// If building or evaluating throws, the stack trace is printed and
							// toolcost_per keeps its previous value, so the charts redraw with the
							// old tooling share.
							try {
								Calculable calc = new ExpressionBuilder(formulatoolingcost).build();
								toolcost_per = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Sum of the five before shares, passed to the saving formula as B.
							double sumbefore1 = BeforepercentageMachinaery
									+ BeforepercentageToolingcost
									+ BeforepercentageManPower
									+ BeforepercentageOverhead
									+ BeforepercentageRowmaterial;
							// With production at zero, the other four categories are taken
							// straight from their before shares, so only tooling differs between
							// before and after.
							if (valueproct == 0) {
								double allfour = (BeforepercentageMachinaery
										+ BeforepercentageRowmaterial
										+ BeforepercentageManPower
										+ BeforepercentageOverhead + toolcost_per);
								// The saving formula gets the before sum as B and the after sum as
								// A.
								String formulafortotalcost = calculatetotlacostsaving(
										sumbefore1, allfour);
								// On failure, totalcost_per keeps its last value, either from the
								// extras or from the previous change.
								try {
									Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
									totalcost_per = calc.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Both result views show the same rounded total.
								txt_result.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								// The after bars are cleared before the six new ones are added.
								linearAfter.removeAllViews();
								/*************** change in topfirst chart value **************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								// Manpower, machinery and overhead show their before shares here,
								// because production is unchanged.
								double resultLoop[] = { BeforepercentageRowmaterial,
										BeforepercentageManPower,
										BeforepercentageMachinaery,
										BeforepercentageOverhead, toolcost_per,
										totalcost_per };
								int heightLoop[] = {
										(int) BeforepercentageRowmaterial,
										(int) BeforepercentageManPower,
										(int) BeforepercentageMachinaery,
										(int) BeforepercentageOverhead,
										(int) toolcost_per, (int) totalcost_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/************** Check Condition After>before ***************/
								if (maxvalueafter > maxvaluebefore) {
									// The after set has the taller bar, so the before bars are
									// redrawn at the after scale.
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									// The before set keeps the scale, and maxvalueafter was reset
									// to it above.
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/*********** For Nomal else condition for value is screen ******************/
								for (int j = 0; j < colerloop.length; j++) {
									// Drawn with the settled maxvalueafter.
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								/************** Set Top Botton Chart After***************/
								linearchartafterper.removeAllViews();
								// Only total and tooling differ from the before values in this
								// block chart.
								double resultLoop1[] = { totalcost_per, toolcost_per,
										BeforepercentageOverhead,
										BeforepercentageMachinaery,
										BeforepercentageManPower,
										BeforepercentageRowmaterial };
								int heightLoop1[] = { (int) totalcost_per * 2,
										(int) toolcost_per * 2,
										(int) BeforepercentageOverhead * 2,
										(int) BeforepercentageMachinaery * 2,
										(int) BeforepercentageManPower * 2,
										(int) BeforepercentageRowmaterial * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							} else {
								// A nonzero production offset means the manpower, machinery and
								// overhead fields already hold production-adjusted shares, either
								// from the extras or from the production listener, so they go into
								// the after sum.
								double sumafter = mechinery_per + Manpower_per
										+ overhead_per + toolcost_per
										+ BeforepercentageRowmaterial;
								// Same before sum as B, now against an after sum built from the
								// current after fields.
								String formulafortotalcost = calculatetotlacostsaving(
										sumbefore1, sumafter);
								try {
									Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
									totalcost_per = calc.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								txt_result.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								linearAfter.removeAllViews();
								/*************** change in topfirst chart value **************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								// Here the bars use the after fields, so they match the shares
								// that went into sumafter.
								double resultLoop[] = { BeforepercentageRowmaterial,
										Manpower_per, mechinery_per, overhead_per,
										toolcost_per, totalcost_per };
								int heightLoop[] = { (int) BeforepercentageRowmaterial,
										(int) Manpower_per, (int) mechinery_per,
										(int) overhead_per, (int) toolcost_per,
										(int) totalcost_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/****************** Draw Before Bottom Chart **************/
								if (maxvalueafter > maxvaluebefore) {
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/*********** For Nomal else condition for value is screen ******************/
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								linearchartafterper.removeAllViews();
								/*************** Change in bottom second chart value ************/
								double resultLoop1[] = { totalcost_per, toolcost_per,
										overhead_per, mechinery_per, Manpower_per,
										BeforepercentageRowmaterial };
								// Total first down to raw material last, with doubled truncated
								// heights.
								int heightLoop1[] = { (int) totalcost_per * 2,
										(int) toolcost_per * 2,
										(int) overhead_per * 2,
										(int) mechinery_per * 2,
										(int) Manpower_per * 2,
										(int) BeforepercentageRowmaterial * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							}
						}
						else
						{
							// Amount mode works in money: the new tooling amount is converted to a
							// share of the before total for display.
							Log.v("ChartFlowActvity", "Gettting form the amt");
							// Same file, but the amt keys.
							Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
							beforetoolingcost = Prefs.getString("beforetoolingcostamt", "");
							beforemachinary = Prefs.getString("beforemachinaryamt", "");
							beforemanpower = Prefs.getString("beforemanpoweramt", "");
							beforeoverhead = Prefs.getString("beforeoverheadamt", "");
							beforerowmatrial = Prefs.getString("beforerowmatrialamt", "");
							double BeforeamtMachinaery = Double
									.parseDouble(beforemachinary);
							double BeforeamtToolingcost = Double
									.parseDouble(beforetoolingcost);
							double BeforeamtManPower = Double.parseDouble(beforemanpower);
							double BeforeamtOverhead = Double.parseDouble(beforeoverhead);
							double BeforeamtRowmaterial = Double
									.parseDouble(beforerowmatrial);
							// The before total in money, used as the base for every share in this
							// branch.
							double sum = BeforeamtToolingcost + BeforeamtMachinaery
									+ BeforeamtManPower + BeforeamtOverhead
									+ BeforeamtRowmaterial;
							// These locals shadow the fields with the same names, and the before
							// charts below are drawn from these freshly computed shares.
							double Beforemachinerypercentage = (BeforeamtMachinaery /sum)*100;
							double BeforeToolingcostpercentage = (BeforeamtToolingcost / sum) * 100;
							double BeforeManPowerpercentage = (BeforeamtManPower / sum) * 100;
							double BeforeOverheadpercentage = (BeforeamtOverhead /sum) * 100;
							double BeforeRowmaterialpercentage = (BeforeamtRowmaterial / sum) * 100;
							// Here B is the before tooling amount, so the formula yields a money
							// amount. It goes into the toolingcost field, which the production
							// listener also reads.
							String formulatoolingcost = calculateToolingCost(increasetoollife/ 100,increasetoolprice/100,BeforeamtToolingcost);
							// On failure, toolingcost keeps its previous amount.
							try {
								Calculable calc = new ExpressionBuilder(formulatoolingcost).build();
								toolingcost = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.v("ChartFlowActvity", "toolingcost values is: "+ toolingcost);
							// A share of the before total, so 180 of 1000 gives 18.0.
							toolcost_amt_per = (toolingcost / sum) * 100;
							// Production offset zero: the other categories keep their before
							// amounts.
							if (valueproct == 0) {
								Log.v("ChartFlowActvity", "Value product is: "+ valueproct);
								// After total in money: the before amounts for the four fixed
								// categories plus the new tooling amount.
								double allfour = (BeforeamtMachinaery + BeforeamtManPower
										+ BeforeamtOverhead + BeforeamtRowmaterial + toolingcost);
								// Stays 0 if evaluation throws, and the displayed total is then
								// 0.0%.
								double total = 0;
								String formulafortotalcost = calculatetotlacostsaving(
										sum, allfour);
								try {
									Calculable calc1 = new ExpressionBuilder(
											formulafortotalcost).build();
									total = calc1.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The money saving as a share of the before total, so 50 of 1000
								// gives 5.0.
								totalcost_amt_per = (total / sum) * 100;
								txt_result.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								/************** Set Top Frist Chart After ***************/
								linearAfter.removeAllViews();
								/*************** change in topfirst chart value **************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								// Before shares for the four unchanged categories, then the new
								// tooling and total shares.
								double resultLoop[] = { BeforeRowmaterialpercentage,
										BeforeManPowerpercentage,
										Beforemachinerypercentage,
										BeforeOverheadpercentage, toolcost_amt_per,
										totalcost_amt_per };
								int heightLoop[] = { (int) BeforeRowmaterialpercentage,
										(int) BeforeManPowerpercentage,
										(int) Beforemachinerypercentage,
										(int) BeforeOverheadpercentage,
										(int) toolcost_amt_per,
										(int) totalcost_amt_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/************** Check Condition After>before ***************/
								if (maxvalueafter > maxvaluebefore) {
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/*********** For Normal else condition for value is screen ******************/
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								/************** Set Top Bottom Chart After ***************/
								linearchartafterper.removeAllViews();
								// Only total and tooling differ from the before shares here.
								double resultLoop1[] = { totalcost_amt_per,
										toolcost_amt_per, BeforeOverheadpercentage,
										Beforemachinerypercentage,
										BeforeManPowerpercentage,
										BeforeRowmaterialpercentage };
								int heightLoop1[] = { (int) totalcost_amt_per * 2,
										(int) toolcost_amt_per * 2,
										(int) BeforeOverheadpercentage * 2,
										(int) Beforemachinerypercentage * 2,
										(int) BeforeManPowerpercentage * 2,
										(int) BeforeRowmaterialpercentage * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							} else {
								// A nonzero production offset switches to the money fields that
								// onCreate seeded or that the production listener last updated.
								Log.v("ChartFlowActvity", "else Value product is: "+ valueproct);
								// The after total in money, with toolingcost from this change and
								// raw material from its before amount.
								double sumafter = machinery + manpower + Overhead + toolingcost
										+ BeforeamtRowmaterial;
								double total = 0;
								String formulafortotalcost = calculatetotlacostsaving(
										sum, sumafter);
								try {
									Calculable calc1 = new ExpressionBuilder(
											formulafortotalcost).build();
									total = calc1.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Every after value is expressed against the before total, so a
								// smaller amount shows as a smaller share. For example, machinery
								// of 200 on a before total of 1000 is 20.0.
								totalcost_amt_per = (total / sum) * 100;
								// These four shares overwrite the fields that getBackResult saves
								// in amount mode.
								mechinery_amt_per = (machinery / sum) * 100;
								Manpower_amt_per = (manpower / sum) * 100;
								overhead_amt_per = (Overhead / sum) * 100;
								toolcost_amt_per = (toolingcost / sum) * 100;
								txt_result.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								/************** Set Top Frist Chart After***************/
								linearAfter.removeAllViews();
								/************** change in top first chart value **************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								// Top after bars built from the freshly converted shares.
								double resultLoop[] = { BeforeRowmaterialpercentage,
										Manpower_amt_per, mechinery_amt_per,
										overhead_amt_per, toolcost_amt_per,
										totalcost_amt_per };
								int heightLoop[] = { (int) BeforeRowmaterialpercentage,
										(int) Manpower_amt_per,
										(int) mechinery_amt_per,
										(int) overhead_amt_per,
										(int) toolcost_amt_per,
										(int) totalcost_amt_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/****************** Draw Before Bottom Charts **************/
								if (maxvalueafter > maxvaluebefore) {
									linearChart.removeAllViews();
									/************** Set Bottom First Chart Before **************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/************** For else condition for value screen ***************/
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								/************** Set Top Bottom Chart After ***************/
								linearchartafterper.removeAllViews();
								/*************** Change in bottom second chart value ************/
								double resultLoop1[] = { totalcost_amt_per,
										toolcost_amt_per, overhead_amt_per,
										mechinery_amt_per, Manpower_amt_per,
										BeforeRowmaterialpercentage };
								int heightLoop1[] = { (int) totalcost_amt_per * 2,
										(int) toolcost_amt_per * 2,
										(int) overhead_amt_per * 2,
										(int) mechinery_amt_per * 2,
										(int) Manpower_amt_per * 2,
										(int) BeforeRowmaterialpercentage * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							}
						}
					}
				});
		// A life change mirrors the price listener: it recomputes tooling from both offsets, then
		// the total, and then redraws the same three charts.
		numberpicker_tl
				.setOnValueChangedListener(new NumberPickerToolLife.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPickerToolLife picker,
							int oldVal, int newVal) {
						// Index minus 40 gives the displayed offset, so index 50 gives 10.
						valuetoolinglife = picker.getValue();
						valuetoolinglife = valuetoolinglife - 40;
						Log.v("ChartFlowActvity",
								"toollife increase values is: "
										+ valuetoolinglife);
						// The double copy is the value divided by 100 in the tooling formula call.
						increasetoollife = picker.getValue();
						increasetoollife = increasetoollife - 40;
						if (status)
						{
							Log.v("ChartFlowActvity", "getting the toollife if condition per");
							Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
							beforetoolingcost = Prefs.getString("beforetoolingcost",
									"");
							beforemachinary = Prefs.getString("beforemachinary", "");
							beforemanpower = Prefs.getString("beforemanpower", "");
							beforeoverhead = Prefs.getString("beforeoverhead", "");
							beforerowmatrial = Prefs.getString("beforerowmatrial", "");

							double BeforepercentageOverhead = Double
									.parseDouble(beforeoverhead);
							double BeforepercentageManPower = Double
									.parseDouble(beforemanpower);
							double BeforepercentageMachinaery = Double
									.parseDouble(beforemachinary);
							double BeforepercentageRowmaterial = Double
									.parseDouble(beforerowmatrial);
							double BeforepercentageToolingcost = Double
									.parseDouble(beforetoolingcost);
							// Argument order is life then price, each as a fraction, with the
							// before tooling share as B.
							String formulatoolingcost = calculateToolingCost(
									increasetoollife / 100, increasetoolprice / 100,
									BeforepercentageToolingcost);
							// On failure, toolcost_per keeps its previous value.
							try {
								Calculable calc = new ExpressionBuilder(formulatoolingcost).build();
								toolcost_per = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							double sumbefore1 = BeforepercentageMachinaery
									+ BeforepercentageToolingcost
									+ BeforepercentageManPower
									+ BeforepercentageOverhead
									+ BeforepercentageRowmaterial;
							// Production offset zero: the other four categories use their before
							// shares.
							if (valueproct == 0) {
								double allfour = (BeforepercentageMachinaery
										+ BeforepercentageRowmaterial
										+ BeforepercentageManPower
										+ BeforepercentageOverhead + toolcost_per);
								String formulafortotalcost = calculatetotlacostsaving(
										sumbefore1, allfour);
								try {
									Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
									totalcost_per = calc.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								txt_result.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								linearAfter.removeAllViews();
								/*************** change in topfirst chart value **************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								// Bars for the zero-production case: before shares plus the new
								// tooling share and total.
								double resultLoop[] = { BeforepercentageRowmaterial,
										BeforepercentageManPower,
										BeforepercentageMachinaery,
										BeforepercentageOverhead, toolcost_per,
										totalcost_per };
								int heightLoop[] = {
										(int) BeforepercentageRowmaterial,
										(int) BeforepercentageManPower,
										(int) BeforepercentageMachinaery,
										(int) BeforepercentageOverhead,
										(int) toolcost_per, (int) totalcost_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/************** Check Condition After>before ***************/
								if (maxvalueafter > maxvaluebefore) {
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/*********** For Normal else condition for value is screen ******************/
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								/************** Set Top Bottom Chart After ***************/
								linearchartafterper.removeAllViews();
								double resultLoop1[] = { totalcost_per, toolcost_per,
										BeforepercentageOverhead,
										BeforepercentageMachinaery,
										BeforepercentageManPower,
										BeforepercentageRowmaterial };
								int heightLoop1[] = { (int) totalcost_per * 2,
										(int) toolcost_per * 2,
										(int) BeforepercentageOverhead * 2,
										(int) BeforepercentageMachinaery * 2,
										(int) BeforepercentageManPower * 2,
										(int) BeforepercentageRowmaterial * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							} else {
								// The after sum uses the current after fields for manpower,
								// machinery and overhead.
								double sumafter = mechinery_per + Manpower_per
										+ overhead_per + toolcost_per
										+ BeforepercentageRowmaterial;
								// A plain before-minus-after difference, which the formula result
								// replaces when evaluation succeeds and which stays as the total
								// when it throws.
								totalcost_per = (sumbefore1 - sumafter);
								String formulafortotalcost = calculatetotlacostsaving(sumbefore1, sumafter);
								try {
									Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
									totalcost_per = calc.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								txt_result.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_per) * 10) / 10.0)
										+ "%");
								linearAfter.removeAllViews();
								/*************** change in topfirst chart value **************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								// Top after bars built from the after fields, in drawChartAfter's
								// colour order.
								double resultLoop[] = { BeforepercentageRowmaterial,
										Manpower_per, mechinery_per, overhead_per,
										toolcost_per, totalcost_per };
								int heightLoop[] = { (int) BeforepercentageRowmaterial,
										(int) Manpower_per, (int) mechinery_per,
										(int) overhead_per, (int) toolcost_per,
										(int) totalcost_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/****************** Draw Before Bottom Chart **************/
								if (maxvalueafter > maxvaluebefore) {
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforepercentageRowmaterial,
											BeforepercentageManPower,
											BeforepercentageMachinaery,
											BeforepercentageOverhead,
											BeforepercentageToolingcost };
									int heightLoopbefore[] = {
											(int) BeforepercentageRowmaterial,
											(int) BeforepercentageManPower,
											(int) BeforepercentageMachinaery,
											(int) BeforepercentageOverhead,
											(int) BeforepercentageToolingcost };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/*********** For Normal else condition for value is screen ******************/
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								/**************** Change in bottom second chart value ***************/
								linearchartafterper.removeAllViews();
								double resultLoop1[] = { totalcost_per, toolcost_per,
										overhead_per, mechinery_per, Manpower_per,
										BeforepercentageRowmaterial };
								int heightLoop1[] = { (int) totalcost_per * 2,
										(int) toolcost_per * 2,
										(int) overhead_per * 2,
										(int) mechinery_per * 2,
										(int) Manpower_per * 2,
										(int) BeforepercentageRowmaterial * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							}
						} 
						else
						{
							// Amount mode: the same money-based steps as the price listener's
							// amount branch.
							Log.v("ChartFlowActvity",
									"getting the toollife if condition amt");
							Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
							beforetoolingcost = Prefs.getString("beforetoolingcostamt",
									"");
							beforemachinary = Prefs.getString("beforemachinaryamt", "");
							beforemanpower = Prefs.getString("beforemanpoweramt", "");
							beforeoverhead = Prefs.getString("beforeoverheadamt", "");
							beforerowmatrial = Prefs.getString("beforerowmatrialamt", "");
							double BeforeamtMachinaery = Double
									.parseDouble(beforemachinary);
							double BeforeamtToolingcost = Double
									.parseDouble(beforetoolingcost);
							double BeforeamtManPower = Double.parseDouble(beforemanpower);
							double BeforeamtOverhead = Double.parseDouble(beforeoverhead);
							double BeforeamtRowmaterial = Double
									.parseDouble(beforerowmatrial);
							// The before total in money.
							double sum = BeforeamtToolingcost + BeforeamtMachinaery
									+ BeforeamtManPower + BeforeamtOverhead
									+ BeforeamtRowmaterial;

							// Local shares that shadow the fields and feed the before charts in
							// this branch.
							double Beforemachinerypercentage = (BeforeamtMachinaery / sum)* 100;
							double BeforeToolingcostpercentage = (BeforeamtToolingcost / sum) * 100;
							double BeforeManPowerpercentage = (BeforeamtManPower / sum) * 100;
							double BeforeOverheadpercentage = (BeforeamtOverhead / sum) * 100;
							double BeforeRowmaterialpercentage = (BeforeamtRowmaterial / sum) * 100;
							
							// B is the before tooling amount, so the result is a money amount
							// stored in toolingcost.
							String formulatoolingcost = calculateToolingCost(increasetoollife/ 100,increasetoolprice/100, BeforeamtToolingcost);
							try {
								Calculable calc = new ExpressionBuilder(formulatoolingcost).build();
								toolingcost = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.v("ChartFlowActvity", "toolingcost values is: "+ toolingcost);
							// Converted to a share of the before total.
							toolcost_amt_per = (toolingcost / sum) * 100;
							// Production offset zero: the other amounts stay at their before
							// values.
							if (valueproct == 0) {
								double allfour = (BeforeamtMachinaery
										+ BeforeamtManPower + BeforeamtOverhead
										+ BeforeamtRowmaterial + toolingcost);
								// Stays 0 when evaluation fails.
								double total = 0;
								String formulafortotalcost = calculatetotlacostsaving(
										sum, allfour);
								try {
									Calculable calc1 = new ExpressionBuilder(
											formulafortotalcost).build();
									total = calc1.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								totalcost_amt_per = (total / sum) * 100;
								txt_result.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								linearAfter.removeAllViews();
								/************** Set Top Frist Chart After ***************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								double resultLoop[] = { BeforeRowmaterialpercentage,
										BeforeManPowerpercentage,
										Beforemachinerypercentage,
										BeforeOverheadpercentage, toolcost_amt_per,
										totalcost_amt_per };
								int heightLoop[] = { (int) BeforeRowmaterialpercentage,
										(int) BeforeManPowerpercentage,
										(int) Beforemachinerypercentage,
										(int) BeforeOverheadpercentage,
										(int) toolcost_amt_per,
										(int) totalcost_amt_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/****************** Draw Before Bottom Charts **************/
								if (maxvalueafter > maxvaluebefore) {
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/*********** For Nomal else condition for value is screen ******************/
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								/************** Set Top Bottom Chart After ***************/
								linearchartafterper.removeAllViews();
								double resultLoop1[] = { totalcost_amt_per,
										toolcost_amt_per, BeforeOverheadpercentage,
										Beforemachinerypercentage,
										BeforeManPowerpercentage,
										BeforeRowmaterialpercentage };
								int heightLoop1[] = { (int) totalcost_amt_per * 2,
										(int) toolcost_amt_per * 2,
										(int) BeforeOverheadpercentage * 2,
										(int) Beforemachinerypercentage * 2,
										(int) BeforeManPowerpercentage * 2,
										(int) BeforeRowmaterialpercentage * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							} else {
								// The money fields for manpower, machinery and overhead come from
								// onCreate or from the last production change.
								double sumafter = machinery + manpower + Overhead + toolingcost+ BeforeamtRowmaterial;
								double total = 0;
								String formulafortotalcost = calculatetotlacostsaving(
										sum, sumafter);
								try {
									Calculable calc1 = new ExpressionBuilder(
											formulafortotalcost).build();
									total = calc1.calculate();
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// All after shares are taken against the before total.
								totalcost_amt_per = (total / sum) * 100;
								mechinery_amt_per = (machinery / sum) * 100;
								Manpower_amt_per = (manpower / sum) * 100;
								overhead_amt_per = (Overhead / sum) * 100;
								toolcost_amt_per = (toolingcost / sum) * 100;
								txt_result.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								txt_result1.setText(String
										.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)
										+ "%");
								linearAfter.removeAllViews();
								/*************** change in topfirst chart value **************/
								int colerloop[] = { 1, 2, 3, 4, 5, 6 };
								double resultLoop[] = { BeforeRowmaterialpercentage,
										Manpower_amt_per, mechinery_amt_per,
										overhead_amt_per, toolcost_amt_per,
										totalcost_amt_per };
								int heightLoop[] = { (int) BeforeRowmaterialpercentage,
										(int) Manpower_amt_per,
										(int) mechinery_amt_per,
										(int) overhead_amt_per,
										(int) toolcost_amt_per,
										(int) totalcost_amt_per };
								/************** Finding Max Value ***************/
								maxvalueafter = getmaxvalue(heightLoop);
								/****************** Draw Before Bottom Charts **************/
								if (maxvalueafter > maxvaluebefore) {
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								} else {
									/************** Check Condition before is maximum ***************/
									maxvalueafter = maxvaluebefore;
									linearChart.removeAllViews();
									/****************** Set Bottom First Chart Before ****************/
									int colerloopbefore[] = { 1, 2, 3, 4, 5 };
									double resultLoopbefore[] = {
											BeforeRowmaterialpercentage,
											BeforeManPowerpercentage,
											Beforemachinerypercentage,
											BeforeOverheadpercentage,
											BeforeToolingcostpercentage };
									int heightLoopbefore[] = {
											(int) BeforeRowmaterialpercentage,
											(int) BeforeManPowerpercentage,
											(int) Beforemachinerypercentage,
											(int) BeforeOverheadpercentage,
											(int) BeforeToolingcostpercentage };
									for (int j = 0; j < colerloopbefore.length; j++) {
										drawChart(1, colerloopbefore[j],
												heightLoopbefore[j],
												resultLoopbefore[j]);
									}
								}
								/************** For else condition for value screen ***************/
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfter(1, colerloop[j], heightLoop[j],
											resultLoop[j]);
								}
								linearchartafterper.removeAllViews();
								/*************** Change in bottom second chart value ************/
								double resultLoop1[] = { totalcost_amt_per,
										toolcost_amt_per, overhead_amt_per,
										mechinery_amt_per, Manpower_amt_per,
										BeforeRowmaterialpercentage };
								int heightLoop1[] = { (int) totalcost_amt_per * 2,
										(int) toolcost_amt_per * 2,
										(int) overhead_amt_per * 2,
										(int) mechinery_amt_per * 2,
										(int) Manpower_amt_per * 2,
										(int) BeforeRowmaterialpercentage * 2 };
								for (int j = 0; j < colerloop.length; j++) {
									drawChartAfterSecond(1, colerloop[j],
											heightLoop1[j], resultLoop1[j]);
								}
							}
						}	
					}
				});
		// A production change recomputes manpower, machinery and overhead with P set to the offset
		// fraction. Tooling keeps whatever value the other pickers or the extras last gave it.
		// Unlike the other two listeners, there is no separate zero-offset branch.
		numberpicker_proct.setOnValueChangedListener(new NumberPickerProduct.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPickerProduct picker, int oldVal,int newVal) {
						// Production has no label offset, so the index is the value.
						valueproct = picker.getValue();
						// Used as P after division by 100.
						increaseprod = picker.getValue();
						Log.v("ChartFlowActvity", "Increase product: "+ increaseprod);
						// Percentage mode: B in each formula is that category's before share.
						if (status) {
							Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
							beforetoolingcost = Prefs.getString("beforetoolingcost", "");
							beforemachinary = Prefs.getString("beforemachinary", "");
							beforemanpower = Prefs.getString("beforemanpower", "");
							beforeoverhead = Prefs.getString("beforeoverhead", "");
							beforerowmatrial = Prefs.getString("beforerowmatrial", "");
							// These five parsed values are locals that shadow the same-named
							// fields.
							double BeforepercentageOverhead = Double.parseDouble(beforeoverhead);
							double BeforepercentageManPower = Double.parseDouble(beforemanpower);
							double BeforepercentageMachinaery = Double.parseDouble(beforemachinary);
							double BeforepercentageRowmaterial = Double.parseDouble(beforerowmatrial);
							double BeforepercentageToolingcost = Double.parseDouble(beforetoolingcost);

							// All three formulas get the same fraction as P, so production 25
							// gives 0.25, and each gets its own before share as B.
							String formulaoverhead = calculateOverhead(increaseprod/ 100, BeforepercentageOverhead);
							String formulamanpower = calculateManpower(increaseprod/ 100, BeforepercentageManPower);
							String formulamechinary = calculateMechinery(increaseprod/ 100, BeforepercentageMachinaery);
							// Each evaluation is guarded on its own, so one failed formula leaves
							// only its own field at the previous value.
							try {
								Calculable calc = new ExpressionBuilder(formulaoverhead).build();
								overhead_per = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								Calculable calc = new ExpressionBuilder(formulamanpower).build();
								Manpower_per = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								Calculable calc = new ExpressionBuilder(formulamechinary).build();
								mechinery_per = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// toolcost_per carries the latest tooling share from the price or life
							// listener, or the value from the extras if neither has fired.
							double sumafter = mechinery_per + Manpower_per + overhead_per
									+ toolcost_per + BeforepercentageRowmaterial;
							// The before sum is passed to the saving formula as B.
							double sumbefore = BeforepercentageMachinaery + BeforepercentageToolingcost
									+ BeforepercentageManPower + BeforepercentageOverhead
									+ BeforepercentageRowmaterial;
							// The after sum goes in as A.
							String formulafortotalcost = calculatetotlacostsaving(sumbefore, sumafter);
							try {
								Calculable calc1 = new ExpressionBuilder(formulafortotalcost).build();
								totalcost_per = calc1.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.v("ChartFlowActvity", "Sum before values is: "+ sumbefore);
							Log.v("ChartFlowActvity", "Sum after values is: "+ sumafter);
							txt_result.setText(String.valueOf(Math.round((totalcost_per) * 10) / 10.0)+ "%");
							txt_result1.setText(String.valueOf(Math.round((totalcost_per) * 10) / 10.0)+ "%");
							linearAfter.removeAllViews();
							/************** Set Top Frist Chart After ***************/
							/************* change in topfirst chart value **************/
							int colerloop[] = { 1, 2, 3, 4, 5, 6 };
							// Top after bars: raw material unchanged, then the three new shares,
							// tooling and total.
							double resultLoop[] = { BeforepercentageRowmaterial,
									Manpower_per, mechinery_per, overhead_per,
									toolcost_per, totalcost_per };
							int heightLoop[] = { (int) BeforepercentageRowmaterial,
									(int) Manpower_per, (int) mechinery_per,
									(int) overhead_per, (int) toolcost_per,
									(int) totalcost_per };
							/************** Finding Max Value ***************/
							maxvalueafter = getmaxvalue(heightLoop);
							/****************** Draw Before Bottom Charts **************/
							if (maxvalueafter > maxvaluebefore) {
								linearChart.removeAllViews();
								/****************** Set Bottom First Chart Before ****************/
								int colerloopbefore[] = { 1, 2, 3, 4, 5 };
								double resultLoopbefore[] = {
										BeforepercentageRowmaterial,
										BeforepercentageManPower,
										BeforepercentageMachinaery,
										BeforepercentageOverhead,
										BeforepercentageToolingcost };
								int heightLoopbefore[] = {
										(int) BeforepercentageRowmaterial,
										(int) BeforepercentageManPower,
										(int) BeforepercentageMachinaery,
										(int) BeforepercentageOverhead,
										(int) BeforepercentageToolingcost };
								for (int j = 0; j < colerloopbefore.length; j++) {
									drawChart(1, colerloopbefore[j],heightLoopbefore[j], resultLoopbefore[j]);
								}
							} else {
								/************** Check Condition before is maximum ***************/
								maxvalueafter = maxvaluebefore;
								linearChart.removeAllViews();
								/****************** Set Bottom First Chart Before ****************/
								int colerloopbefore[] = { 1, 2, 3, 4, 5 };
								double resultLoopbefore[] = {
										BeforepercentageRowmaterial,
										BeforepercentageManPower,
										BeforepercentageMachinaery,
										BeforepercentageOverhead,
										BeforepercentageToolingcost };
								int heightLoopbefore[] = {
										(int) BeforepercentageRowmaterial,
										(int) BeforepercentageManPower,
										(int) BeforepercentageMachinaery,
										(int) BeforepercentageOverhead,
										(int) BeforepercentageToolingcost };
								for (int j = 0; j < colerloopbefore.length; j++) {
									drawChart(1, colerloopbefore[j],heightLoopbefore[j],resultLoopbefore[j]);
								}
							}
							/*************** For Nomal else condition for value is screen *****************/
							for (int j = 0; j < colerloop.length; j++) {
								drawChartAfter(1, colerloop[j], heightLoop[j],resultLoop[j]);
							}
							/************** Set Top Bottom Chart After **************/
							linearchartafterper.removeAllViews();
							// Block chart in total-first order for drawChartAfterSecond.
							double resultLoop1[] = { totalcost_per, toolcost_per,
									overhead_per, mechinery_per, Manpower_per,
									BeforepercentageRowmaterial };
							int heightLoop1[] = { (int) totalcost_per * 2,
									(int) toolcost_per * 2, (int) overhead_per * 2,
									(int) mechinery_per * 2, (int) Manpower_per * 2,
									(int) BeforepercentageRowmaterial * 2 };
							for (int j = 0; j < colerloop.length; j++) {
								drawChartAfterSecond(1, colerloop[j],heightLoop1[j], resultLoop1[j]);
							}
						} 
						else 
						{
						// Amount mode: B is each category's before amount, so the formulas return
						// money amounts.
						Log.v("ChartFlowActvity", "getting the toollife else condition amt");
						Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
						beforetoolingcost = Prefs.getString("beforetoolingcostamt", "");
						beforemachinary = Prefs.getString("beforemachinaryamt", "");
						beforemanpower = Prefs.getString("beforemanpoweramt", "");
						beforeoverhead = Prefs.getString("beforeoverheadamt", "");
						beforerowmatrial = Prefs.getString("beforerowmatrialamt", "");
						double BeforeamtMachinaery = Double.parseDouble(beforemachinary);
						double BeforeamtToolingcost = Double.parseDouble(beforetoolingcost);
						double BeforeamtManPower = Double.parseDouble(beforemanpower);
						double BeforeamtOverhead = Double.parseDouble(beforeoverhead);
						double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrial);
						// The same fraction P goes into all three formulas.
						String formulaoverhead = calculateOverhead(increaseprod/ 100, BeforeamtOverhead);
						String formulamanpower = calculateManpower(increaseprod/ 100, BeforeamtManPower);
						String formulamechinary = calculateMechinery(increaseprod/ 100, BeforeamtMachinaery);
						// On failure, the money field keeps its previous value.
						try {
							Calculable calc = new ExpressionBuilder(formulaoverhead).build();
							Overhead = calc.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Calculable calc = new ExpressionBuilder(formulamanpower).build();
							manpower = calc.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Calculable calc = new ExpressionBuilder(formulamechinary).build();
							machinery = calc.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// After total in money: the three new amounts, the current toolingcost and
						// the unchanged raw material.
						double sumafter = machinery + manpower + Overhead + toolingcost+ BeforeamtRowmaterial;
						double sumbefore = BeforeamtMachinaery + BeforeamtToolingcost
								+ BeforeamtManPower + BeforeamtOverhead+ BeforeamtRowmaterial;
						// Stays 0 when the saving formula fails to evaluate.
						double total = 0;
						String formulafortotalcost = calculatetotlacostsaving(sumbefore, sumafter);
						try {
							Calculable calc1 = new ExpressionBuilder(formulafortotalcost).build();
							total = calc1.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Same share-of-before-total form as the other listeners, so a total of 50
						// on 1000 gives 5.0.
						totalcost_amt_per = 100 * total / sumbefore;
						Log.v("ChartFlowActvity", "Sum before values is: "+ sumbefore);
						Log.v("ChartFlowActvity", "Sum after values is: "+ sumafter);
						// Raw material never changes, so this equals its before share.
						double rawmetarialper = (100 * BeforeamtRowmaterial)/ sumbefore;
						// Each new money amount becomes a percentage of the before total. For
						// example, 240 on a before total of 1000 gives 24.0.
						Manpower_amt_per = (manpower * 100) / sumbefore;
						mechinery_amt_per = (machinery * 100) / sumbefore;
						overhead_amt_per = (Overhead * 100) / sumbefore;
						// With both price and life at zero offset, the before tooling amount is
						// used. Otherwise the toolingcost field is used, as set by the last price
						// or life change or as seeded in onCreate.
						if (valuetoolingprice == 0 && valuetoolinglife == 0) {
							toolcost_amt_per = (100 * BeforeamtToolingcost) / sumbefore;
						} else {
							toolcost_amt_per = (toolingcost * 100) / sumbefore;
						}
						txt_result.setText(String.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)+ "%");
						txt_result1.setText(String.valueOf(Math.round((totalcost_amt_per) * 10) / 10.0)+ "%");
						linearAfter.removeAllViews();
						/************** Set Top Frist Chart After ***************/
						int colerloop[] = { 1, 2, 3, 4, 5, 6 };
						// Top after bars in drawChartAfter's colour order, ending with total.
						double resultLoop[] = { rawmetarialper,Manpower_amt_per, mechinery_amt_per,overhead_amt_per, toolcost_amt_per,totalcost_amt_per };
						int heightLoop[] = { (int) rawmetarialper,(int) Manpower_amt_per, (int) mechinery_amt_per,(int) overhead_amt_per, (int) toolcost_amt_per,(int) totalcost_amt_per };
						/************** Finding Max Value ***************/
						maxvalueafter = getmaxvalue(heightLoop);
						/****************** Draw Before Bottom Chart **************/
						if (maxvalueafter > maxvaluebefore) {
							linearChart.removeAllViews();
							/************** Set Bottom First Chart Before **************/
							int colerloopbefore[] = { 1, 2, 3, 4, 5 };
							// These are the before-share fields set in onCreate's amount branch,
							// not recomputed here.
							double resultLoopbefore[] = {BeforeRowmaterialpercentage,BeforeManPowerpercentage,												Beforemachinerypercentage,BeforeOverheadpercentage,BeforeToolingcostpercentage };
							int heightLoopbefore[] = {(int) BeforeRowmaterialpercentage,(int) BeforeManPowerpercentage,(int) Beforemachinerypercentage,(int) BeforeOverheadpercentage,(int) BeforeToolingcostpercentage };
							for (int j = 0; j < colerloopbefore.length; j++) {
								drawChart(1, colerloopbefore[j],heightLoopbefore[j], resultLoopbefore[j]);
							}
						} else {
							/************** Check Condition before is maximum ***************/
							maxvalueafter = maxvaluebefore;
							linearChart.removeAllViews();
							/****************** Set Bottom First Chart Before ****************/
							int colerloopbefore[] = { 1, 2, 3, 4, 5 };
							double resultLoopbefore[] = {BeforeRowmaterialpercentage, BeforeManPowerpercentage,Beforemachinerypercentage,BeforeOverheadpercentage,BeforeToolingcostpercentage };
							int heightLoopbefore[] = { (int) BeforeRowmaterialpercentage,(int) BeforeManPowerpercentage,(int) Beforemachinerypercentage,(int) BeforeOverheadpercentage,(int) BeforeToolingcostpercentage };
							for (int j = 0; j < colerloopbefore.length; j++) {
								drawChart(1, colerloopbefore[j],heightLoopbefore[j], resultLoopbefore[j]);
							}
						}
						/************** For else condition for value screen ****************/
						for (int j = 0; j < colerloop.length; j++) {
							drawChartAfter(1, colerloop[j], heightLoop[j],resultLoop[j]);
						}
						/************** Set Top Bottom Chart After **************/
						linearchartafterper.removeAllViews();
						// Total first down to raw material last, as drawChartAfterSecond expects.
						double resultLoop1[] = { totalcost_amt_per,toolcost_amt_per, overhead_amt_per,mechinery_amt_per, Manpower_amt_per,rawmetarialper };
						int heightLoop1[] = { (int) totalcost_amt_per * 2,(int) toolcost_amt_per * 2, (int) overhead_amt_per * 2,(int) mechinery_amt_per * 2, (int) Manpower_amt_per * 2, (int) rawmetarialper * 2 };
						for (int j = 0; j < colerloop.length; j++) {
							drawChartAfterSecond(1, colerloop[j],heightLoop1[j], resultLoop1[j]);
						}
					}
				}
		});
	}

	/**
	 * Adds one labelled vertical bar to linearChart. color picks the drawable, from 1 for raw
	 * material to 6 for total cost. The bar is 45 dp wide and its height comes from getwidthmax
	 * using maxvalueafter at call time, so callers must settle that field before drawing.
	 */
	public void drawChart(int count, int color, int height, double result) {

		View view = new View(this);
		// A code outside 1 to 6 leaves the bar without a background drawable.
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

		// Vertical, so the label sits above the bar it describes.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView txtview = new TextView(this);
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txtview.setTextColor(Color.BLACK);
		txtview.setTypeface(null, Typeface.BOLD);
		// One decimal: 12.345 times 10 rounds to 123, and dividing by 10 gives 12.3.
		txtview.setText(String.valueOf((double) Math.round(result * 10) / 10)
				+ "%");

		// The scale band comes from maxvalueafter. With a maximum of 45 and height 20, the result
		// is 20 times 5, which is 100 dp.
		int widthvalue = getwidthmax(maxvalueafter, height);

		// Both sizes go through getPixel, so the dp values become pixels for the current screen
		// density.
		view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(45),
				getPixel(widthvalue)));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// Top and right margins of margin_size keep neighbouring bars apart, and the right margin
		// also spaces them sideways in linearChart.
		params.setMargins(0, getResources().getDimensionPixelSize(
				R.dimen.margin_size),
				getResources().getDimensionPixelSize(R.dimen.margin_size),
				0);

		view.setLayoutParams(params);

		layout.addView(txtview);
		layout.addView(view);
		// Appended at the end, so the call order sets the left-to-right order of the bars.
		linearChart.addView(layout);

	}

	/**
	 * Adds one block to linearChartbeforeper: a 220 dp wide coloured box with its white label
	 * centred inside. Its colour codes run opposite to drawChart, from 1 for tooling to 5 for raw
	 * material, with 6 for total cost. Callers pass twice the truncated share as height.
	 */
	public void drawChartSecond(int count, int color, int height, double result) {

		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER);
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
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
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
		// Absolute value, so a negative height still produces a box of that size.
		int height1 = Math.abs(height);

		// Height is that value plus 13 dp, so a doubled height of 24 gives 37 dp.
		view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(220),
				getPixel(height1 + 13)));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();

		view.setLayoutParams(params);

		view.addView(txtview);
		layout.addView(view);
		// Appended in call order, so the callers' reversed arrays decide the block order.
		linearChartbeforeper.addView(layout);

	}

	/**
	 * Same bar as drawChart, but added to linearAfter. The height is made absolute before scaling,
	 * so a negative share, such as a negative total, draws as tall as its positive value while its
	 * label keeps the sign.
	 */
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
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txtview.setTextColor(Color.BLACK);
		txtview.setTypeface(null, Typeface.BOLD);
		txtview.setText(String.valueOf((double) Math.round(result * 10) / 10)
				+ "%");
		// A total of -6.0 gives a height of 6 here, and the label still shows -6.0%.
		int height1 = Math.abs(height);
		// Scaled by the same maxvalueafter as the before bars, so equal shares get equal heights
		// in both charts.
		int widthvalue = getwidthmax(maxvalueafter, height1);

		view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(45),
				getPixel(widthvalue)));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(0, getResources().getDimensionPixelSize(
				R.dimen.margin_size),
				getResources().getDimensionPixelSize(R.dimen.margin_size),
				0);

		view.setLayoutParams(params);

		layout.addView(txtview);
		layout.addView(view);
		linearAfter.addView(layout);

	}

	/**
	 * Adds one block to linearchartafterper: a 220 dp wide box with its centred white label. Its
	 * codes run from 1 for total cost through tooling, overhead, machinery and manpower to 6 for
	 * raw material. The box is abs(height) plus 12 dp tall, or just abs(height) when the label
	 * rounds to 0.0.
	 */
	public void drawChartAfterSecond(int count, int color, int height,
			double result) {

		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER);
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
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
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
		// Absolute value, so negative doubled shares still give a positive height.
		int height1 = Math.abs(height);

		// A value that rounds to 0.0, including small negatives such as -0.04, gets no padding, so
		// the block's height is exactly abs(height), which is 0 for a truncated share of 0.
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
		// Appended in call order, which is total first.
		linearchartafterper.addView(layout);

	}

	/**
	 * Keeps the two checkboxes in the same state and shows layoutfirst while they are ticked, or
	 * layoutsecond otherwise. Ticking one calls setChecked on the other, which runs this method
	 * once more. That second call sets the first box to the state it already has, and
	 * CompoundButton does not notify its listener when the state is unchanged, so the round trip
	 * stops there.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The boxes are told apart by view id because the activity is the shared listener.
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

		// Reads totalcostsaving, so onCreate must have loaded a formula row. Each character is
		// copied except B or A in either case, which become the two values in Double.toString
		// form. For example, a formula text B-A with 100.0 and 92.5 becomes 100.0-92.5. Every B or
		// A is replaced, including letters inside longer words.
		String itemName = totalcostsaving;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		// String.valueOf with equalsIgnoreCase makes the match ignore case, so b and a are
		// substituted too.
		for (Character s : items) {
			if (String.valueOf(s).equalsIgnoreCase("B")) {
				str.append(beforetotalcost);
			} else if (String.valueOf(s).equalsIgnoreCase("A")) {
				str.append(aftertotalcost);
			} else {
				str.append(s);
			}
		}

		// Returns the expression text only; the caller builds and evaluates it with exp4j.
		return str.toString();
	}

	/**
	 * Same substitution on overheadformula, with B as the before value and P as the production
	 * fraction. For example, a text B*P with 20.0 and 0.25 becomes 20.0*0.25.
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

	/**
	 * Same substitution on manpowerformula, with B as the before value and P as the production
	 * fraction.
	 */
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
	
	/**
	 * Same substitution on machineryformula, with B as the before value and P as the production
	 * fraction.
	 */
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
	 * Substitutes into toolingcastCandL: B is the before value, C the price fraction and L the
	 * life fraction. The first parameter is life and the second is price, and every caller passes
	 * them in that order.
	 */
	public String calculateToolingCost(double increasetoollife,double increasetoolprice,double beforepercentage) {

		String itemName = toolingcastCandL;

		char[] items = itemName.toCharArray();

		StringBuilder str = new StringBuilder(items.length);

		for (Character s : items) {
			// The checks run in order B, C, L, and any other character, including digits and
			// operators, is copied unchanged.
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

	/**
	 * Substitutes into toolingcastC, replacing only B and C.
	 */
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

	/**
	 * Substitutes into toolingcastL, replacing only B and L.
	 */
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

	/**
	 * Saves the current after values before super finishes the activity, so they are committed
	 * before the screen closes.
	 */
	@Override
	public void onBackPressed() {
		getBackResult();
		super.onBackPressed();
	}

	/**
	 * Depth-first search through nested view groups that returns the first EditText it finds. It
	 * returns null when the tree contains none.
	 */
	private EditText findInput(ViewGroup np) {
		int count = np.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = np.getChildAt(i);
			// A nested group is searched completely before its later siblings are checked.
			if (child instanceof ViewGroup) {
				EditText found = findInput((ViewGroup) child);
				if (found != null) {
					return found;
				}
			} else if (child instanceof EditText) {
				return (EditText) child;
			}
		}
		return null;
	}

	/**
	 * Back saves and then finishes, just like the system back key. Home clears the task and starts
	 * the main activity without calling getBackResult, so nothing is saved on that path.
	 */
	@Override
	public void onClick(View arg0) {
		if (arg0 == btnback) {
			getBackResult();
			finish();
		} else if (arg0 == btnhome) {
			Intent intent = new Intent(this, MainActivity_Tab.class);
			// NEW_TASK together with CLEAR_TASK removes every activity in the current task before
			// the main activity starts.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}

	}

	/**
	 * Converts dp to pixels by rounding to the nearest whole pixel. At density 1.5, 45 dp gives
	 * 67.5 plus 0.5, which truncates to 68.
	 */
	public int getPixel(int dps) {
		final float scale = getResources().getDisplayMetrics().density;
		Log.v("ChartFlowActvity", "scale is: " + scale);
		int pixels = (int) (dps * scale + 0.5f);
		Log.v("ChartFlowActvity", "pixel is: " + pixels);
		return pixels;
	}

	/**
	 * Multiplies a bar's share by a factor that shrinks as the chart maximum grows, so the tallest
	 * bar stays within a similar height. For example, a maximum of 85 gives a factor of 2.5, and
	 * height 7 gives 17 after truncation. A maximum of 150 or more, or below -100, matches no band
	 * and returns 0.
	 */
	public int getwidthmax(int max, int height) {

		int heightvalue = 0;
		// Bounds are exclusive below and inclusive above, so a maximum of exactly 80 uses a factor
		// of 3 and 81 uses 2.5.
		if (max > 80 && max < 150) {
			heightvalue = (int) (height * 2.5);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 70 && max <= 80) {
			heightvalue = height * 3;
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 60 && max <= 70) {
			heightvalue = (int) (height * 3.5);
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 50 && max <= 60) {
			heightvalue = height * 4;
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 40 && max <= 50) {
			heightvalue = height * 5;
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 30 && max <= 40) {
			heightvalue = height * 6;
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 20 && max <= 30) {
			heightvalue = height * 8;
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max > 10 && max <= 20) {
			heightvalue = height * 12;
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		} else if (max >= -100 && max <= 10) {
			heightvalue = height * 20;
			Log.v("ChartFlowActvity", "Max width is: " + heightvalue);
		}

		return heightvalue;
	}

	/**
	 * Returns the largest element after boxing it into a list. An empty array would make
	 * Collections.max throw, and every caller passes five or six values.
	 */
	public int getmaxvalue(int[] value) {

		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int j = 0; j < value.length; j++) {
			list.add(value[j]);
		}

		int maxvalue = Collections.max(list);
		Log.v("ChartFlowActvity", "Max value is: " + maxvalue);
		return maxvalue;
	}

	/**
	 * Writes the after values, picker offsets and mode to preferences. It takes the percentage
	 * fields when status is true and the amount fields otherwise, under the same key names, so the
	 * reader tells the modes apart by the status key.
	 */
	public void getBackResult() {
		if (status) {
			Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
			Editor edit = Prefs.edit();
			// Values are stored as strings, matching how the before keys are read with getString.
			edit.putString("toolingcost", String.valueOf(toolcost_per));
			edit.putString("machinary", String.valueOf(mechinery_per));
			edit.putString("manpower", String.valueOf(Manpower_per));
			edit.putString("overhead", String.valueOf(overhead_per));
			edit.putString("rowmatrial", String.valueOf(rawmaterial_per));
			edit.putString("totalcost", String.valueOf(totalcost_per));
			edit.putString("nptoolprice", String.valueOf(valuetoolingprice));
			edit.putString("nptoollife", String.valueOf(valuetoolinglife));
			edit.putString("npprod", String.valueOf(valueproct));
			// npstatus is written as 2 in both modes.
			edit.putString("npstatus", String.valueOf(2));
			if (status) {
				edit.putString("status", "per");
			} else {
				edit.putString("status", "amt");
			}
			// commit writes synchronously, so the values are stored before onBackPressed or finish
			// continues.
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

			// Amount branch: same keys, filled from the amount-mode percentages.
			Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
			Editor edit = Prefs.edit();
			edit.putString("toolingcost", String.valueOf(toolcost_amt_per));
			edit.putString("machinary", String.valueOf(mechinery_amt_per));
			edit.putString("manpower", String.valueOf(Manpower_amt_per));
			edit.putString("overhead", String.valueOf(overhead_amt_per));
			// rawmaterial_amt_per is set only in onCreate, since raw material never changes.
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

	/**
	 * Repeats onCreate's orientation visibility rules when the configuration changes without
	 * recreating the activity. The charts are not redrawn here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientations other than landscape and portrait leave visibility unchanged.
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
