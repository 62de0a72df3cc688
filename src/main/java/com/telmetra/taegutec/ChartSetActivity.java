package com.telmetra.taegutec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.telmetra.taegutec.db.DBHelper;
import com.telmetra.taegutec.model.FormulaModel;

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
 * Shows the before and after bar charts of tooling cost, machinery,
 * manpower, overhead, raw material and total cost saving.
 * 
 * The before values are read from the shared preferences; the after values
 * are recalculated from the tool price, tool life and productivity number
 * pickers and are stored back in the shared preferences when leaving the
 * screen.
 */
@SuppressLint("ResourceAsColor")
public class ChartSetActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener, OnClickListener {
	private static final String TAG = "ChartSetActivity";
	private Context context = null;
	private TextView txt_tc_amt = null;
	private TextView txt_tc_per = null;
	private TextView txt_ov_amt = null;
	private TextView txt_ov_per = null;
	private TextView txt_mec_amt = null;
	private TextView txt_mec_per = null;
	private TextView txt_man_amt = null;
	private TextView txt_man_per = null;
	private TextView txt_raw_amt = null;
	private TextView txt_raw_per = null;
	private TextView txt_result = null;
	/**
	 * Static, and assigned again in onCreate and in getbackresult, both times to the same
	 * preference file.
	 */
	static private SharedPreferences Prefs = null;
	static private String prefname = "TaegutecPrefs";
	private LinearLayout layoutfirst = null;
	private LinearLayout layoutsecond = null;
	private CheckBox checkbox = null;
	private ImageButton btnback = null;
	private ImageButton btnhome = null;

	private NumberPicker numberpicker_tc = null;
	private NumberPickerToolLife numberpicker_tl = null;
	private NumberPickerProduct numberpicker_proct = null;

	private DBHelper db = null;

	/**
	 * @param beforetoolingcost
	 *            is get tooling cost of before tool price input user
	 * @param beforemachinary
	 *            is get machinery of before tool price input user
	 * @param beforemanpower
	 *            is get manpower of before tool price input user
	 * @param beforeoverhead
	 *            is get overhead of before tool price input user
	 * @param beforerowmatrial
	 *            is get rowmaterial of before tool price input user
	 * @param totalcostsaving
	 *            is get totalcostsaving coast of before tool price input user
	 */

	String beforetoolingcost = null;
	String beforemachinary = null;
	String beforemanpower = null;
	String beforeoverhead = null;
	String beforerowmatrial = null;
	String totalcostsaving = null;

	/**
	 * @param toolingcost
	 *            is tooling cost of before tool price input user
	 * @param valueproct
	 *            is get back productivity value
	 * @param valuetoolingcoast
	 *            is get back tooling cost value
	 * @param valuetoollife
	 *            is get back tool life value
	 */

	double toolingcost = 0.0;
	double sumallfour = 0.0;
	int valueproct = 0;
	int valuetoolingcoast = 0;
	int valuetoollife = 0;
	double toollife = 0.0;
	double toolprice = 0.0;

	/**
	 * @param beforemachineryperbefore
	 *            is get back machinery price value befire
	 * @param beforemanpowerperbefore
	 *            is get back manpower price value befire
	 * @param beforeoverheadperbefore
	 *            is get back overhead price value befire
	 * @param beforerowmatrialperbefore
	 *            is get back rowmaterial price value befire
	 * @param toolingcostbefore
	 *            is get back tooling cost price value befire
	 * 
	 *            Here indicating before the price value of (machinery, manpower
	 *            , overhead, rowmartial, toolingcost)
	 */

	double beforemachineryperbefore = 0.0;
	double beforemanpowerperbefore = 0.0;
	double beforeoverheadperbefore = 0.0;
	double beforerowmatrialperbefore = 0.0;
	double toolingcostbefore = 0.0;

	double machinery = 0.0;
	double manpower = 0.0;

	double Overhead = 0.0;
	double total = 0.0;

	/**
	 * Shared write position for filling the three displayed arrays. It is reset to 0 before each
	 * one.
	 */
	int index = 0;

	/**
	 * @param linearChart
	 *            is apply bar chart of before five values images
	 * @param linearAfter
	 *            is apply bar chart of after five values images
	 * @param linearChartbeforeper
	 *            is apply bar chart of before five values
	 * @param linearchartafterper
	 *            is apply bar chart of after five values
	 * @param linear_bar
	 *            is apply bar chart of five values images
	 * @param linear_stack
	 *            is apply bar chart of stack bar five images
	 * 
	 *            here used layouts is used for creates the new images of bar
	 *            chart in the run time
	 */

	LinearLayout linearChart = null;
	LinearLayout linearAfter = null;
	LinearLayout linearChartbeforeper = null;
	LinearLayout linearchartafterper = null;
	LinearLayout linear_bar = null;
	LinearLayout linear_stack = null;

	/**
	 * @param increasetoollife
	 *            is calculate the tooling cost based on the tool life
	 * @param increasetoolcost
	 *            is calculate the tooling cost based on tool life and tool
	 *            price
	 */

	double increasetoollife = 0.0;
	double increasetoolcost = 0.0;

	/**
	 * @param overheadformula
	 *            is get the overhead formula
	 * @param manpowerformula
	 *            is get the manpower formula
	 * @param machineryformula
	 *            is get the machinery formula
	 * @param toolingcastCandL
	 *            is get the CandL tooling cost formula
	 * @param toolingcastC
	 *            is get the C tooling cost formula
	 * @param toolingcastL
	 *            is get the L tooling cost formula
	 */

	String overheadformula = null;
	String manpowerformula = null;
	String machineryformula = null;
	String toolingcastCandL = null;
	String toolingcastC = null;
	String toolingcastL = null;
	

	/**
	 * @param g_toolingcost_per
	 *            is get back tooling cost value
	 * @param g_mechinary_per
	 *            is get back machinery value
	 * @param g_manpower_per
	 *            is get back manpower value
	 * @param g_overhead_per
	 *            is get back overhead value
	 * @param g_totalcost_per
	 *            is get back total cost value
	 * @param g_rawmetarial_per
	 *            is get back raw material value
	 */

	double g_toolingcost_per = 0.0;
	double g_mechinary_per = 0.0;
	double g_manpower_per = 0.0;
	double g_overhead_per = 0.0;
	double g_totalcost_per = 0.0;
	double g_rawmetarial_per = 0.0;

	/**
	 * @param g_valuetoolprice
	 *            is get back set tool price
	 * @param g_valuetoollife
	 *            is get back set tool life
	 * @param g_valueproductivity
	 *            is get back set productivity
	 */

	int g_valuetoolprice = 0;
	int g_valuetoollife = 0;
	int g_valueproductivity = 0;

	/**
	 * maxvalueafter is the scale input of getwidthmax for both the before and the after bar
	 * charts.
	 */
	int maxvalueafter = 0;
	int maxvaluebefore = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chartscreen);
		context = this;

		txt_result = (TextView) findViewById(R.id.textView_result);

		/**
		 * @param btnhome
		 *            is after click the go our home
		 * @param btnback
		 *            is after click the go our previous activitys
		 * @param layoutfirst
		 *            , layoutsecond is get layouts bar charts
		 * @param checkbox
		 *            is check box visible and hide
		 * @param linear_bar
		 *            is set the price bar chart visible
		 * @param linear_stack
		 *            is set the price stack chart visible
		 */

		numberpicker_tc = (NumberPicker) findViewById(R.id.numberPicker_tc);
		numberpicker_tl = (NumberPickerToolLife) findViewById(R.id.numberPicker_tl);
		numberpicker_proct = (NumberPickerProduct) findViewById(R.id.numberPicker_prod);

		btnback = (ImageButton) findViewById(R.id.imageButton_back);
		btnhome = (ImageButton) findViewById(R.id.imageButton_home);
		btnback.setOnClickListener(this);
		btnhome.setOnClickListener(this);

		layoutfirst = (LinearLayout) findViewById(R.id.firstchart);
		layoutsecond = (LinearLayout) findViewById(R.id.secondchart);

		linear_bar = (LinearLayout) findViewById(R.id.layout_bar);
		linear_stack = (LinearLayout) findViewById(R.id.layout_stack);

		checkbox = (CheckBox) findViewById(R.id.checkBox1);
		checkbox.setOnCheckedChangeListener(this);
		// The bar layout starts hidden, the same as the unchecked branch of onCheckedChanged.
		linear_bar.setVisibility(View.GONE);

		linearChartbeforeper = (LinearLayout) findViewById(R.id.LinearLayout_chartbeforeper);
		linearchartafterper = (LinearLayout) findViewById(R.id.LinearLayout_chartafterper);

		Prefs = context.getSharedPreferences(prefname, Activity.MODE_PRIVATE);

		// Each before value must already be stored as a number string. With the "" default,
		// Double.parseDouble below throws NumberFormatException and onCreate does not complete.
		beforetoolingcost = Prefs.getString("beforetoolingcost", "");
		beforemachinary = Prefs.getString("beforemachinary", "");
		beforemanpower = Prefs.getString("beforemanpower", "");
		beforeoverhead = Prefs.getString("beforeoverhead", "");
		beforerowmatrial = Prefs.getString("beforerowmatrial", "");

		/**
		 * @param toolingcostbefore
		 *            is get before tooling cost
		 * @param beforemachineryperbefore
		 *            is get before machinery
		 * @param beforemanpowerperbefore
		 *            is get before manpower
		 * @param beforeoverheadperbefore
		 *            is get before overhead
		 * @param beforerowmatrialperbefore
		 *            is get before raw material
		 * 
		 */

		toolingcostbefore = Double.parseDouble(beforetoolingcost);
		beforemachineryperbefore = Double.parseDouble(beforemachinary);
		beforemanpowerperbefore = Double.parseDouble(beforemanpower);
		beforeoverheadperbefore = Double.parseDouble(beforeoverhead);
		beforerowmatrialperbefore = Double.parseDouble(beforerowmatrial);

		linearChart = (LinearLayout) findViewById(R.id.linearChart);
		linearAfter = (LinearLayout) findViewById(R.id.layoutafteramt);

		/**
		 * @param colerloop
		 *            is number of elements before the tool price is set
		 *            (rawmetrial, manpower, machinery, overhead, tooling) set
		 *            the color for the rectangle colors
		 * @param resultLoop
		 *            is display the percentage for the rectangle chart
		 * @param heightLoop
		 *            is display the width length for the rectangle charts
		 * 
		 */

		int colerloop[] = { 1, 2, 3, 4, 5 };
		// The order must follow the colour mapping of drawChart: 1 raw material, 2 manpower, 3
		// machinery, 4 overhead, 5 tooling cost.
		double resultLoop[] = { beforerowmatrialperbefore,
				beforemanpowerperbefore, beforemachineryperbefore,
				beforeoverheadperbefore, toolingcostbefore };
		int heightLoop[] = { (int) beforerowmatrialperbefore,
				(int) beforemanpowerperbefore, (int) beforemachineryperbefore,
				(int) beforeoverheadperbefore, (int) toolingcostbefore };

		// Both maxima start from the before values. maxvaluebefore is not changed after this line
		// and serves as the lower bound of the shared chart scale.
		maxvalueafter = getmaxvalue(heightLoop);
		maxvaluebefore = getmaxvalue(heightLoop);

		for (int j = 0; j < colerloop.length; j++) {
			drawChart(1, colerloop[j], heightLoop[j], resultLoop[j]);
		}
		

		// Reverse order, matching drawChartSecond, where colour 1 is tooling cost and colour 5 is
		// raw material.
		double resultLoop1[] = { toolingcostbefore,
				beforeoverheadperbefore, beforemachineryperbefore,
				beforemanpowerperbefore,beforerowmatrialperbefore };
		int heightLoop1[] = { (int) toolingcostbefore * 2,
				(int) beforeoverheadperbefore * 2,
				(int) beforemachineryperbefore * 2,
				(int) beforemanpowerperbefore * 2,
				(int) beforerowmatrialperbefore * 2 };

		for (int j = 0; j < colerloop.length; j++) {
			drawChartSecond(1, colerloop[j], heightLoop1[j], resultLoop1[j]);

		}

		String[] numstp = new String[401];
		index = 0;

		/**
		 * @param numstp
		 *            , numstl, numsprod are number set min and max value of the
		 *            string array
		 * 
		 *            these conditions are must end user set the min max range
		 *            value
		 */

		for (int k = -100; k <= numstp.length; k++) {
			if (index != 401) {
				numstp[index] = Integer.toString(k);
				index++;
			} else {
				break;
			}
		}
		String[] numstl = new String[1040];
		index = 0;
		// Same scheme for tool life: index i holds i - 40. The 1040 entries run from "-40" at
		// index 0 to "999" at index 1039.
		for (int l = -40; l <= numstl.length; l++) {
			if (index != 1040) {
				numstl[index] = Integer.toString(l);
				index++;
			} else {
				break;
			}
		}
		String[] numsprod = new String[1000];
		index = 0;
		// Productivity entries hold their own index, "0" to "999". Picker value and shown number
		// are therefore equal, and no offset is removed later.
		for (int p = 0; p <= numsprod.length; p++) {
			if (index != 1000) {
				numsprod[index] = Integer.toString(p);
				index++;
			} else {
				break;
			}
		}

		// The range must match numstp: 401 entries need indexes 0 to 400.
		numberpicker_tc.setMaxValue(400);
		numberpicker_tc.setMinValue(0);
		numberpicker_tc.setFocusable(true);
		numberpicker_tc.setDisplayedValues(numstp);
		numberpicker_tc.setFocusableInTouchMode(true);
		EditText input = findInput(numberpicker_tc);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		// The range must match numstl: 1040 entries need indexes 0 to 1039.
		numberpicker_tl.setMaxValue(1039);
		numberpicker_tl.setMinValue(0);
		numberpicker_tl.setFocusable(true);
		numberpicker_tl.setDisplayedValues(numstl);
		numberpicker_tl.setFocusableInTouchMode(true);
		EditText input1 = findInput(numberpicker_tl);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);

		// The range must match numsprod: 1000 entries need indexes 0 to 999.
		numberpicker_proct.setMaxValue(999);
		numberpicker_proct.setMinValue(0);
		numberpicker_proct.setFocusable(true);
		numberpicker_proct.setDisplayedValues(numsprod);
		numberpicker_proct.setFocusableInTouchMode(true);
		EditText input2 = findInput(numberpicker_proct);
		input2.setInputType(InputType.TYPE_CLASS_NUMBER);

		/**
		 * @param bundle
		 *            get the new updated value from the other activity
		 * @param linearAfter
		 *            is get the after values of bar chart of five values
		 * @param linearchartafterper
		 *            is get the after value of percentage bar chart of five
		 *            values
		 */

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			g_toolingcost_per = bundle.getDouble("g_toolingcost_per");
			g_manpower_per = bundle.getDouble("g_manpower_per");
			g_mechinary_per = bundle.getDouble("g_mechinary_per");
			g_overhead_per = bundle.getDouble("g_overhead_per");
			// The key is "g_rawmetrial_per", which is spelled differently from the field. The
			// sender must use this exact key, otherwise Bundle.getDouble returns 0.0.
			g_rawmetarial_per = bundle.getDouble("g_rawmetrial_per");
			g_totalcost_per = bundle.getDouble("g_totalcost_per");

			g_valuetoolprice = bundle.getInt("g_valuetoolprice");
			g_valuetoollife = bundle.getInt("g_valuetoollife");
			g_valueproductivity = bundle.getInt("g_valueproductivity");

			// The pickers hold an index into the displayed arrays, not the shown number. Adding
			// the offsets back lands on the entry showing the passed value, e.g. tool price 20
			// becomes index 120, which shows "20".
			numberpicker_tc.setValue(g_valuetoolprice + 100);
			numberpicker_tl.setValue(g_valuetoollife + 40);
			numberpicker_proct.setValue(g_valueproductivity);

			// Seeds the fields that the tool price and tool life listeners combine. Changing one
			// tool picker then keeps the other one's passed setting.
			increasetoolcost = g_valuetoolprice;
			increasetoollife = g_valuetoollife;
			Log.v(TAG, "Increase value is: " + increasetoolcost);

			// g_totalcost_per is shown rounded to one decimal, e.g. 7.26 becomes "7.3%".
			txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10) / 10.0) + "%");

			linearAfter.removeAllViews();

			// Six entries: the sixth, total cost, uses colour 6 in drawChartAfter.
			int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
			double resultLoop2[] = { g_rawmetarial_per, g_manpower_per,
					g_mechinary_per, g_overhead_per, g_toolingcost_per,
					g_totalcost_per };
			int heightLoop2[] = { (int) g_rawmetarial_per,
					(int) g_manpower_per, (int) g_mechinary_per,
					(int) g_overhead_per, (int) g_toolingcost_per,
					(int) g_totalcost_per };

			maxvalueafter = getmaxvalue(heightLoop2);
			if (maxvalueafter > maxvaluebefore) {
				linearChart.removeAllViews();
				int colerloopbefore[] = { 1, 2, 3, 4, 5 };
				double resultLoopbefore[] = { beforerowmatrialperbefore,beforemanpowerperbefore,
								beforemachineryperbefore,
								beforeoverheadperbefore, toolingcostbefore };
				int heightLoopbefore[] = { (int) beforerowmatrialperbefore, (int) beforemanpowerperbefore,
						(int) beforemachineryperbefore,
						(int) beforeoverheadperbefore, (int) toolingcostbefore };

				for (int j = 0; j < colerloopbefore.length; j++) {
					drawChart(1, colerloopbefore[j], heightLoopbefore[j],
							resultLoopbefore[j]);
				}

			} else {
				maxvalueafter = maxvaluebefore;
				linearChart.removeAllViews();
				int colerloopbefore[] = { 1, 2, 3, 4, 5 };
				double resultLoopbefore[] = { beforerowmatrialperbefore,beforemanpowerperbefore,
								beforemachineryperbefore,
								beforeoverheadperbefore, toolingcostbefore };
				int heightLoopbefore[] = { (int) beforerowmatrialperbefore, (int) beforemanpowerperbefore,
						(int) beforemachineryperbefore,
						(int) beforeoverheadperbefore, (int) toolingcostbefore };

				for (int j = 0; j < colerloopbefore.length; j++) {
					drawChart(1, colerloopbefore[j], heightLoopbefore[j],
							resultLoopbefore[j]);
				}
			}

			for (int j = 0; j < colerloop1.length; j++) {
				drawChartAfter(1, colerloop1[j], heightLoop2[j],
						resultLoop2[j]);

			}

			linearchartafterper.removeAllViews();
			// Total cost comes first here, matching drawChartAfterSecond, where colour 1 is total
			// cost and colour 6 is raw material.
			double resultLoop3[] = { g_totalcost_per, g_toolingcost_per,
					g_overhead_per, g_mechinary_per, g_manpower_per,
					g_rawmetarial_per };
			int heightLoop3[] = { (int) g_totalcost_per * 2,
					(int) g_toolingcost_per * 2, (int) g_overhead_per * 2,
					(int) g_mechinary_per * 2, (int) g_manpower_per * 2,
					(int) g_rawmetarial_per * 2 };

			for (int j = 0; j < colerloop1.length; j++) {
				drawChartAfterSecond(1, colerloop1[j], heightLoop3[j],
						resultLoop3[j]);

			}
		}

		/*
		 * The listeners recalculate the after values and redraw the charts
		 * when the tool price, tool life or productivity changes.
		 */

		numberpicker_tc.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				g_valuetoolprice = picker.getValue();
				// Removes the offset of 100 so that g_valuetoolprice is the shown number, e.g.
				// index 125 gives 25. getbackresult stores this shown number, not the index.
				g_valuetoolprice = g_valuetoolprice - 100;

				/**
				 * @param BeforepercentageMachinaery
				 *            is get machinery values
				 * @param BeforepercentageToolingcost
				 *            is get tooling cost values
				 * @param BeforepercentageManPower
				 *            is get manpower values
				 * @param BeforepercentageOverhead
				 *            is get overhead values
				 * @param BeforepercentageRowmaterial
				 *            is get raw material values
				 */

				double BeforepercentageMachinaery = Double
						.parseDouble(beforemachinary);
				double BeforepercentageToolingcost = Double
						.parseDouble(beforetoolingcost);
				double BeforepercentageManPower = Double
						.parseDouble(beforemanpower);
				double BeforepercentageOverhead = Double
						.parseDouble(beforeoverhead);
				double BeforepercentageRowmaterial = Double
						.parseDouble(beforerowmatrial);

				// increasetoolcost is a double, so the division by 100 below is not integer
				// division: a setting of 25 becomes 0.25, and -10 becomes -0.1.
				increasetoolcost = picker.getValue();
				increasetoolcost = increasetoolcost - 100;

				/**
				 * @param increasetoollife
				 *            is set or change the tool life on global
				 * @param increasetoolcost
				 *            is set or change the tool cost on global
				 */

				String formulatoolingcost = calculateToolingCost(
						(increasetoollife / 100), (increasetoolcost / 100),
						BeforepercentageToolingcost);

				// On any build or evaluation failure the stack trace is printed and
				// g_toolingcost_per keeps its previous value. The charts below then show the
				// earlier tooling cost.
				try {

					Calculable calc = new ExpressionBuilder(formulatoolingcost)
							.build();

					/**
					 * @param g_toolingcost_per
					 *            is calculate all tool price values
					 */

					g_toolingcost_per = calc.calculate();

				} catch (UnknownFunctionException e) {
					e.printStackTrace();
				} catch (UnparsableExpressionException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// In the shown code only the productivity listener and the bundle set the after
				// machinery, manpower and overhead. With productivity 0 the before values of these
				// three go into the after sum, together with the new tooling cost.
				if (g_valueproductivity == 0) {

					/**
					 * @param allFour
					 *            is sum machinery , raw material, manpower,
					 *            overhead ,tooling cost values
					 * @param sumBeforetotaldcost
					 *            is sum machinery , toolingcost, manpower,
					 *            overhead ,raw material values
					 * @param formulafortotalcost
					 *            is get total cost formula
					 */

					double allFour = BeforepercentageMachinaery
							+ BeforepercentageRowmaterial
							+ BeforepercentageManPower
							+ BeforepercentageOverhead + g_toolingcost_per;

					double sumBeforetotaldcost = BeforepercentageMachinaery
							+ BeforepercentageToolingcost
							+ BeforepercentageManPower
							+ BeforepercentageOverhead
							+ BeforepercentageRowmaterial;

					String formulafortotalcost = calculatetotlacostsaving(
							sumBeforetotaldcost, allFour);

					try {

						Calculable calc = new ExpressionBuilder(
								formulafortotalcost).build();

						/**
						 * @param g_totalcost_per
						 *            get the total cost saving values
						 */

						g_totalcost_per = calc.calculate();

					} catch (UnknownFunctionException e) {
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Shows one decimal: 12.345 * 10 = 123.45, rounded to 123, and shown as
					// "12.3%".
					txt_result.setText(String
							.valueOf(Math.round(g_totalcost_per * 10) / 10.0)
							+ "%");

					linearAfter.removeAllViews();
					int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
					// Raw material is not recalculated by any picker. In this after chart its slot
					// shows the before raw material value.
					double resultLoop2[] = { beforerowmatrialperbefore,g_manpower_per,
									g_mechinary_per, g_overhead_per,
									g_toolingcost_per, g_totalcost_per };

					int heightLoop2[] = { (int) beforerowmatrialperbefore,(int) g_manpower_per,
							(int) g_mechinary_per, (int) g_overhead_per,
							(int) g_toolingcost_per, (int) g_totalcost_per };

					// drawChart and drawChartAfter both scale bar widths with maxvalueafter. When
					// the after values do not exceed the before maximum, it is reset to
					// maxvaluebefore so that both charts share one scale. The before chart is
					// redrawn on every change because its widths depend on this value too.
					maxvalueafter = getmaxvalue(heightLoop2);
					if (maxvalueafter > maxvaluebefore) {
						linearChart.removeAllViews();
						int colerloopbefore[] = { 1, 2, 3, 4, 5 };
						double resultLoopbefore[] = {
								beforerowmatrialperbefore,
								beforemanpowerperbefore,
								beforemachineryperbefore,
								beforeoverheadperbefore, toolingcostbefore };
						int heightLoopbefore[] = {
								(int) beforerowmatrialperbefore,
								(int) beforemanpowerperbefore,
								(int) beforemachineryperbefore,
								(int) beforeoverheadperbefore,
								(int) toolingcostbefore };

						for (int j = 0; j < colerloopbefore.length; j++) {
							drawChart(1, colerloopbefore[j],
									heightLoopbefore[j], resultLoopbefore[j]);
						}

					} else {
						maxvalueafter = maxvaluebefore;
						linearChart.removeAllViews();
						int colerloopbefore[] = { 1, 2, 3, 4, 5 };
						double resultLoopbefore[] = {beforerowmatrialperbefore,beforemanpowerperbefore,beforemachineryperbefore,
										beforeoverheadperbefore, toolingcostbefore };
						int heightLoopbefore[] = { (int) beforerowmatrialperbefore, (int) beforemanpowerperbefore,
								(int) beforemachineryperbefore,
								(int) beforeoverheadperbefore,
								(int) toolingcostbefore };

						for (int j = 0; j < colerloopbefore.length; j++) {
							drawChart(1, colerloopbefore[j],
									heightLoopbefore[j], resultLoopbefore[j]);
						}
					}

					for (int j = 0; j < colerloop1.length; j++) {
						drawChartAfter(1, colerloop1[j], heightLoop2[j],
								resultLoop2[j]);
					}

					linearchartafterper.removeAllViews();
					double resultLoop3[] = { g_totalcost_per, g_toolingcost_per,
							g_overhead_per, g_mechinary_per, g_manpower_per,
							beforerowmatrialperbefore };
					// The cast binds before the multiplication: 12.7 becomes 12 and then 24. The
					// column height is therefore twice the whole percent, in dp.
					int heightLoop3[] = { (int) g_totalcost_per * 2,
							(int) g_toolingcost_per * 2,
							(int) g_overhead_per * 2, (int) g_mechinary_per * 2,
							(int) g_manpower_per * 2,
							(int) beforerowmatrialperbefore * 2 };

					for (int j = 0; j < colerloop1.length; j++) {
						drawChartAfterSecond(1, colerloop1[j], heightLoop3[j],
								resultLoop3[j]);

					}
				} else {

					double sumBeforetotaldcost = BeforepercentageMachinaery
							+ BeforepercentageToolingcost
							+ BeforepercentageManPower
							+ BeforepercentageOverhead
							+ BeforepercentageRowmaterial;

					// Machinery, manpower and overhead here come from the last productivity change
					// or the bundle. Only tooling cost was updated above.
					double sumofafter = g_overhead_per + g_mechinary_per
							+ g_manpower_per + g_toolingcost_per
							+ BeforepercentageRowmaterial;

					String formulafortotalcost = calculatetotlacostsaving(
							sumBeforetotaldcost, sumofafter);

					try {

						Calculable calc = new ExpressionBuilder(
								formulafortotalcost).build();
						g_totalcost_per = calc.calculate();

					} catch (UnknownFunctionException e) {
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					txt_result.setText(String
							.valueOf(Math.round(g_totalcost_per * 10) / 10.0)
							+ "%");

					linearAfter.removeAllViews();
					int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
					double resultLoop2[] = { beforerowmatrialperbefore,
							g_manpower_per, g_mechinary_per, g_overhead_per,
							g_toolingcost_per, g_totalcost_per };
					int heightLoop2[] = { (int) beforerowmatrialperbefore,
							(int) g_manpower_per, (int) g_mechinary_per,
							(int) g_overhead_per, (int) g_toolingcost_per,
							(int) g_totalcost_per };

					maxvalueafter = getmaxvalue(heightLoop2);
					if (maxvalueafter > maxvaluebefore) {
						linearChart.removeAllViews();
						int colerloopbefore[] = { 1, 2, 3, 4, 5 };
						double resultLoopbefore[] = {
								beforerowmatrialperbefore,
								beforemanpowerperbefore,
								beforemachineryperbefore,
								beforeoverheadperbefore, toolingcostbefore };
						int heightLoopbefore[] = {
								(int) beforerowmatrialperbefore,
								(int) beforemanpowerperbefore,
								(int) beforemachineryperbefore,
								(int) beforeoverheadperbefore,
								(int) toolingcostbefore };

						for (int j = 0; j < colerloopbefore.length; j++) {
							drawChart(1, colerloopbefore[j],
									heightLoopbefore[j], resultLoopbefore[j]);
						}
					} else {
						maxvalueafter = maxvaluebefore;
						linearChart.removeAllViews();
						int colerloopbefore[] = { 1, 2, 3, 4, 5 };
						double resultLoopbefore[] = {beforerowmatrialperbefore,beforemanpowerperbefore,beforemachineryperbefore,
										beforeoverheadperbefore, toolingcostbefore };
						int heightLoopbefore[] = {(int) beforerowmatrialperbefore,(int) beforemanpowerperbefore,
								(int) beforemachineryperbefore,
								(int) beforeoverheadperbefore,
								(int) toolingcostbefore };

						for (int j = 0; j < colerloopbefore.length; j++) {
							drawChart(1, colerloopbefore[j],
									heightLoopbefore[j], resultLoopbefore[j]);
						}
					}

					for (int j = 0; j < colerloop1.length; j++) {
						drawChartAfter(1, colerloop1[j], heightLoop2[j],
								resultLoop2[j]);

					}

					linearchartafterper.removeAllViews();
					double resultLoop3[] = { g_totalcost_per, g_toolingcost_per,
							g_overhead_per, g_mechinary_per, g_manpower_per,
							beforerowmatrialperbefore };
					int heightLoop3[] = { (int) g_totalcost_per * 2,
							(int) g_toolingcost_per * 2,
							(int) g_overhead_per * 2, (int) g_mechinary_per * 2,
							(int) g_manpower_per * 2,
							(int) beforerowmatrialperbefore * 2 };

					for (int j = 0; j < colerloop1.length; j++) {
						drawChartAfterSecond(1, colerloop1[j], heightLoop3[j],
								resultLoop3[j]);

					}
				}
			}
		});

		numberpicker_tl
				.setOnValueChangedListener(new NumberPickerToolLife.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPickerToolLife picker,
							int oldVal, int newVal) {

						g_valuetoollife = picker.getValue();
						// Removes the offset of 40, e.g. index 60 gives a tool life of 20.
						g_valuetoollife = g_valuetoollife - 40;

						double BeforepercentageMachinaery = Double
								.parseDouble(beforemachinary);
						double BeforepercentageToolingcost = Double
								.parseDouble(beforetoolingcost);
						double BeforepercentageManPower = Double
								.parseDouble(beforemanpower);
						double BeforepercentageOverhead = Double
								.parseDouble(beforeoverhead);
						double BeforepercentageRowmaterial = Double
								.parseDouble(beforerowmatrial);

						increasetoollife = picker.getValue();
						// Kept as a double like increasetoolcost, so 20 becomes 0.2 in the
						// formula.
						increasetoollife = increasetoollife - 40;

						String formulatoolingcost = calculateToolingCost(
								(increasetoollife / 100),
								(increasetoolcost / 100),
								BeforepercentageToolingcost);

						try {

							Calculable calc = new ExpressionBuilder(
									formulatoolingcost).build();
							g_toolingcost_per = calc.calculate();

						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.v(TAG, "toolingcost values is: " + toolingcost);

						double sumBeforetotaldcost = BeforepercentageMachinaery
								+ BeforepercentageToolingcost
								+ BeforepercentageManPower
								+ BeforepercentageOverhead
								+ BeforepercentageRowmaterial;

						/**
						 * @param allFour
						 *            is sum machinery , raw material, manpower,
						 *            overhead ,tooling cost values
						 * @param sumofafter
						 *            is sum machinery , manpower, overhead
						 *            ,raw material, tooling cost values
						 */

						if (g_valueproductivity == 0) {

							double allFour = BeforepercentageMachinaery
									+ BeforepercentageRowmaterial
									+ BeforepercentageManPower
									+ BeforepercentageOverhead
									+ g_toolingcost_per;

							// Repeats the sum computed just above; the result is the same.
							sumBeforetotaldcost = BeforepercentageMachinaery
									+ BeforepercentageToolingcost
									+ BeforepercentageManPower
									+ BeforepercentageOverhead
									+ BeforepercentageRowmaterial;

							String formulafortotalcost = calculatetotlacostsaving(
									sumBeforetotaldcost, allFour);

							try {

								Calculable calc = new ExpressionBuilder(
										formulafortotalcost).build();
								g_totalcost_per = calc.calculate();

							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							txt_result.setText(String.valueOf(Math
									.round(g_totalcost_per * 10) / 10.0)
									+ "%");

							linearAfter.removeAllViews();
							int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
							double resultLoop2[] = { beforerowmatrialperbefore, g_manpower_per,
											g_mechinary_per, g_overhead_per,
											g_toolingcost_per, g_totalcost_per };
							int heightLoop2[] = { (int) beforerowmatrialperbefore,(int) g_manpower_per,
									(int) g_mechinary_per,
									(int) g_overhead_per,
									(int) g_toolingcost_per,
									(int) g_totalcost_per };

							maxvalueafter = getmaxvalue(heightLoop2);
							if (maxvalueafter > maxvaluebefore) {
								linearChart.removeAllViews();
								int colerloopbefore[] = { 1, 2, 3, 4, 5 };
								double resultLoopbefore[] = {
										beforerowmatrialperbefore,
										beforemanpowerperbefore,
										beforemachineryperbefore,
										beforeoverheadperbefore,
										toolingcostbefore };
								int heightLoopbefore[] = {
										(int) beforerowmatrialperbefore,
										(int) beforemanpowerperbefore,
										(int) beforemachineryperbefore,
										(int) beforeoverheadperbefore,
										(int) toolingcostbefore };

								for (int j = 0; j < colerloopbefore.length; j++) {
									drawChart(1, colerloopbefore[j],
											heightLoopbefore[j],
											resultLoopbefore[j]);
								}
							} else {
								maxvalueafter = maxvaluebefore;
								linearChart.removeAllViews();
								int colerloopbefore[] = { 1, 2, 3, 4, 5 };
								double resultLoopbefore[] = {beforerowmatrialperbefore,beforemanpowerperbefore,
												beforemachineryperbefore,
												beforeoverheadperbefore,
												toolingcostbefore };
								int heightLoopbefore[] = { (int) beforerowmatrialperbefore, (int) beforemanpowerperbefore,
										(int) beforemachineryperbefore,
										(int) beforeoverheadperbefore,
										(int) toolingcostbefore };

								for (int j = 0; j < colerloopbefore.length; j++) {
									drawChart(1, colerloopbefore[j],
											heightLoopbefore[j],
											resultLoopbefore[j]);
								}
							}

							for (int j = 0; j < colerloop1.length; j++) {
								drawChartAfter(1, colerloop1[j],
										heightLoop2[j], resultLoop2[j]);
							}

							linearchartafterper.removeAllViews();
							double resultLoop3[] = { g_totalcost_per,
									g_toolingcost_per, g_overhead_per,
									g_mechinary_per, g_manpower_per,
									beforerowmatrialperbefore };
							int heightLoop3[] = { (int) g_totalcost_per * 2,
									(int) g_toolingcost_per * 2,
									(int) g_overhead_per * 2,
									(int) g_mechinary_per * 2,
									(int) g_manpower_per * 2,
									(int) beforerowmatrialperbefore * 2 };

							for (int j = 0; j < colerloop1.length; j++) {
								drawChartAfterSecond(1, colerloop1[j],
										heightLoop3[j], resultLoop3[j]);

							}
						} else {

							double sumBeforetotaldcost1 = BeforepercentageMachinaery
									+ BeforepercentageToolingcost
									+ BeforepercentageManPower
									+ BeforepercentageOverhead
									+ BeforepercentageRowmaterial;

							double sumofafter = g_overhead_per
									+ g_mechinary_per + g_manpower_per
									+ g_toolingcost_per
									+ BeforepercentageRowmaterial;

							String formulafortotalcost = calculatetotlacostsaving(
									sumBeforetotaldcost1, sumofafter);

							try {

								Calculable calc = new ExpressionBuilder(
										formulafortotalcost).build();
								g_totalcost_per = calc.calculate();

							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							txt_result.setText(String.valueOf(Math
									.round(g_totalcost_per * 10) / 10.0)
									+ "%");

							linearAfter.removeAllViews();
							int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
							double resultLoop2[] = { beforerowmatrialperbefore, g_manpower_per,
											g_mechinary_per, g_overhead_per,
											g_toolingcost_per, g_totalcost_per };
							int heightLoop2[] = { (int) beforerowmatrialperbefore,(int) g_manpower_per,
									(int) g_mechinary_per,
									(int) g_overhead_per,
									(int) g_toolingcost_per,
									(int) g_totalcost_per };

							maxvalueafter = getmaxvalue(heightLoop2);
							if (maxvalueafter > maxvaluebefore) {
								linearChart.removeAllViews();
								int colerloopbefore[] = { 1, 2, 3, 4, 5 };
								double resultLoopbefore[] = {
										beforerowmatrialperbefore,
										beforemanpowerperbefore,
										beforemachineryperbefore,
										beforeoverheadperbefore,
										toolingcostbefore };
								int heightLoopbefore[] = {
										(int) beforerowmatrialperbefore,
										(int) beforemanpowerperbefore,
										(int) beforemachineryperbefore,
										(int) beforeoverheadperbefore,
										(int) toolingcostbefore };

								for (int j = 0; j < colerloopbefore.length; j++) {
									drawChart(1, colerloopbefore[j],
											heightLoopbefore[j],
											resultLoopbefore[j]);
								}
							} else {
								maxvalueafter = maxvaluebefore;
								linearChart.removeAllViews();
								int colerloopbefore[] = { 1, 2, 3, 4, 5 };
								double resultLoopbefore[] = {beforerowmatrialperbefore,beforemanpowerperbefore,
												beforemachineryperbefore,
												beforeoverheadperbefore,
												toolingcostbefore };
								int heightLoopbefore[] = {(int) beforerowmatrialperbefore,(int) beforemanpowerperbefore,
										(int) beforemachineryperbefore,
										(int) beforeoverheadperbefore,
										(int) toolingcostbefore };

								for (int j = 0; j < colerloopbefore.length; j++) {
									drawChart(1, colerloopbefore[j],
											heightLoopbefore[j],
											resultLoopbefore[j]);
								}
							}

							for (int j = 0; j < colerloop1.length; j++) {
								drawChartAfter(1, colerloop1[j],
										heightLoop2[j], resultLoop2[j]);

							}

							linearchartafterper.removeAllViews();
							double resultLoop3[] = { g_totalcost_per,
									g_toolingcost_per, g_overhead_per,
									g_mechinary_per, g_manpower_per,
									beforerowmatrialperbefore };
							int heightLoop3[] = { (int) g_totalcost_per * 2,
									(int) g_toolingcost_per * 2,
									(int) g_overhead_per * 2,
									(int) g_mechinary_per * 2,
									(int) g_manpower_per * 2,
									(int) beforerowmatrialperbefore * 2 };

							for (int j = 0; j < colerloop1.length; j++) {
								drawChartAfterSecond(1, colerloop1[j],
										heightLoop3[j], resultLoop3[j]);

							}
						}
					}
				});

		numberpicker_proct
				.setOnValueChangedListener(new NumberPickerProduct.OnValueChangeListener() {
					
					@Override
					public void onValueChange(NumberPickerProduct picker,
							int oldVal, int newVal) {

						// Productivity has no offset, because the index equals the shown value.
						g_valueproductivity = picker.getValue();

						Log.v(TAG, "Listner values is : " + valueproct);

						double BeforepercentageMachinaery = Double
								.parseDouble(beforemachinary);
						double BeforepercentageToolingcost = Double
								.parseDouble(beforetoolingcost);
						double BeforepercentageManPower = Double
								.parseDouble(beforemanpower);
						double BeforepercentageOverhead = Double
								.parseDouble(beforeoverhead);
						double BeforepercentageRowmaterial = Double
								.parseDouble(beforerowmatrial);

						// A double so that the division by 100 yields a fraction: 15 becomes 0.15.
						double increaseproductivity = picker.getValue();

						String formulaoverhead = calculateOverhead(
								(increaseproductivity / 100),
								BeforepercentageOverhead);
						String formulamanpower = calculateManpower(
								(increaseproductivity / 100),
								BeforepercentageManPower);
						String formulamechinery = calculateMechinery(
								(increaseproductivity / 100),
								BeforepercentageMachinaery);

						// Each formula is evaluated on its own. A failure leaves only that one
						// value at its previous result and does not stop the others.
						try {

							Calculable calc = new ExpressionBuilder(
									formulaoverhead).build();
							g_overhead_per = calc.calculate();

						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {

							Calculable calc = new ExpressionBuilder(
									formulamanpower).build();
							g_manpower_per = calc.calculate();

						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {

							Calculable calc = new ExpressionBuilder(
									formulamechinery).build();
							g_mechinary_per = calc.calculate();

						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Uses the current g_toolingcost_per, so a tooling change made earlier
						// with the tool pickers is included in the after total.
						double sumofafter = g_mechinary_per + g_manpower_per
								+ g_overhead_per + g_toolingcost_per
								+ BeforepercentageRowmaterial;

						double sumBeforetotaldcost = BeforepercentageMachinaery
								+ BeforepercentageToolingcost
								+ BeforepercentageManPower
								+ BeforepercentageOverhead
								+ BeforepercentageRowmaterial;

						String formulafortotalcost = calculatetotlacostsaving(
								sumBeforetotaldcost, sumofafter);

						try {

							Calculable calc = new ExpressionBuilder(
									formulafortotalcost).build();
							g_totalcost_per = calc.calculate();

						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						Log.v(TAG, "Sum before values is: "
								+ sumBeforetotaldcost);
						Log.v(TAG, "Sum after values is: " + sumofafter);

						txt_result.setText(String.valueOf(Math
								.round(g_totalcost_per * 10) / 10.0)
								+ "%");

						linearAfter.removeAllViews();
						int colerloop1[] = { 1, 2, 3, 4, 5, 6 };
						double resultLoop2[] = { beforerowmatrialperbefore, g_manpower_per,
										g_mechinary_per, g_overhead_per,
										g_toolingcost_per, g_totalcost_per };
						int heightLoop2[] = {(int) beforerowmatrialperbefore,(int) g_manpower_per,
								(int) g_mechinary_per, (int) g_overhead_per,
								(int) g_toolingcost_per, (int) g_totalcost_per };

						maxvalueafter = getmaxvalue(heightLoop2);
						if (maxvalueafter > maxvaluebefore) {
							linearChart.removeAllViews();
							int colerloopbefore[] = { 1, 2, 3, 4, 5 };
							double resultLoopbefore[] = {
									beforerowmatrialperbefore,
									beforemanpowerperbefore,
									beforemachineryperbefore,
									beforeoverheadperbefore, toolingcostbefore };
							int heightLoopbefore[] = {
									(int) beforerowmatrialperbefore,
									(int) beforemanpowerperbefore,
									(int) beforemachineryperbefore,
									(int) beforeoverheadperbefore,
									(int) toolingcostbefore };

							for (int j = 0; j < colerloopbefore.length; j++) {
								drawChart(1, colerloopbefore[j],
										heightLoopbefore[j],
										resultLoopbefore[j]);
							}
						} else {
							maxvalueafter = maxvaluebefore;
							linearChart.removeAllViews();
							int colerloopbefore[] = { 1, 2, 3, 4, 5 };
							double resultLoopbefore[] = { beforerowmatrialperbefore,beforemanpowerperbefore,
											beforemachineryperbefore,
											beforeoverheadperbefore,
											toolingcostbefore };
							int heightLoopbefore[] = {(int) beforerowmatrialperbefore, (int) beforemanpowerperbefore,
									(int) beforemachineryperbefore,
									(int) beforeoverheadperbefore,
									(int) toolingcostbefore };

							for (int j = 0; j < colerloopbefore.length; j++) {
								drawChart(1, colerloopbefore[j],
										heightLoopbefore[j],
										resultLoopbefore[j]);
							}
						}

						for (int j = 0; j < colerloop1.length; j++) {
							drawChartAfter(1, colerloop1[j], heightLoop2[j],
									resultLoop2[j]);

						}

						linearchartafterper.removeAllViews();
						double resultLoop3[] = { g_totalcost_per,
								g_toolingcost_per, g_overhead_per,
								g_mechinary_per, g_manpower_per,
								beforerowmatrialperbefore };
						int heightLoop3[] = { (int) g_totalcost_per * 2,
								(int) g_toolingcost_per * 2,
								(int) g_overhead_per * 2,
								(int) g_mechinary_per * 2,
								(int) g_manpower_per * 2,
								(int) beforerowmatrialperbefore * 2 };

						for (int j = 0; j < colerloop1.length; j++) {
							drawChartAfterSecond(1, colerloop1[j],
									heightLoop3[j], resultLoop3[j]);

						}
					}
				});

		/**
		 * @param db
		 *            is get the local database
		 * @param list
		 *            is get the data lists
		 */

		db = new DBHelper(context);
		List<FormulaModel> list = db.GetFormulaData();

		/**
		 * @param list
		 *            .get(0)) is from 0 index positin to get the list of data
		 * @param toolingcastL
		 *            is get the tool life to tooling cost
		 * @param toolingcastC
		 *            is get the tool price to tooling cost
		 * @param machineryformula
		 *            is get the machinery formula
		 * @param manpowerformula
		 *            is get the manpower formula
		 * @param overheadformula
		 *            is get the overhead formula
		 * @param totalcostsaving
		 *            is get the total cost saving
		 */
		if (list.size() > 0) {

			// Only the first formula row is used; any further rows are ignored.
			FormulaModel model = list.get(0);
			toolingcastC = model.getToolingcostC();
			toolingcastL = model.getToolingcostL();
			toolingcastCandL = model.getToolingcostCandL();
			machineryformula = model.getMachinery();
			manpowerformula = model.getManpower();
			overheadformula = model.getOverhead();
			totalcostsaving = model.getTotalCostsaving();

			Log.v(TAG, "tooling cost toolprice: " + toolingcastC);
			Log.v(TAG, "tooling cost formula toollife: " + toolingcastL);
			Log.v(TAG, "tooling cost formula: " + toolingcastCandL);
			Log.v(TAG, "machinery formula is: " + machineryformula);
			Log.v(TAG, "manpower formula is: " + manpowerformula);
			Log.v(TAG, "Overhead formula is: " + overheadformula);
			Log.v(TAG, "Toatcostsaving formula is: " + totalcostsaving);
		}
	}

	/**
	 * @param beforetotalcost
	 *            is get before stage of total cost values
	 * @param aftertotalcost
	 *            is get after stage of total cost values
	 * @return the total cost saving formula with B and A replaced by the
	 *         values
	 */

	public String calculatetotlacostsaving(double beforetotalcost,
			double aftertotalcost) {

		totalcostsaving.length();
		char[] charArray = totalcostsaving.toCharArray();

		StringBuilder sb = new StringBuilder(charArray.length);

		for (Character c : charArray) {
			if (String.valueOf(c).equalsIgnoreCase("B")) {
				sb.append(beforetotalcost);
			} else if (String.valueOf(c).equalsIgnoreCase("A")) {
				sb.append(aftertotalcost);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param count
	 *            is not used
	 * @param color
	 *            selects the background image of the bar
	 * @param height
	 *            is here set the height values of bar charts
	 * @param result
	 *            is here set the price image and value
	 */

	public void drawChart(int count, int color, int height, double result) {

		View view = new View(this);
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);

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
		default:

		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.LEFT | Gravity.CENTER);
		TextView txtview = new TextView(this);
		txtview.setTextColor(Color.BLACK);
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		Log.v(TAG, "Text size is: " + getResources().getDimension(R.dimen.text_size));
		txtview.setTypeface(null, Typeface.BOLD);
		txtview.setText(String
				.valueOf(Math.round((result) * 10) / 10.0 + "%"));
		// Example: with maxvalueafter 45 and height 30, the factor is 5, which gives a width of
		// 150 dp.
		int widthvalue = getwidthmax(maxvalueafter, height);
		view.setLayoutParams(new LayoutParams(getPixel(widthvalue),
				getPixel(23)));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_size),
				getResources().getDimensionPixelSize(R.dimen.margin_size), 0);
		view.setLayoutParams(params);
		layout.addView(view);
		layout.addView(txtview);
		layout1.addView(layout);
		linearChart.addView(layout1);
	}

	/**
	 * @param count
	 *            is not used
	 * @param color
	 *            selects the background image of the bar
	 * @param height
	 *            is here set the height values of bar charts
	 * @param result
	 *            is here set the price image and value
	 */

	public void drawChartSecond(int count, int color, int height, double result) {

		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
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

		default:
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		TextView txtview = new TextView(this);
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txtview.setTextColor(Color.WHITE);

		txtview.setTypeface(null, Typeface.BOLD);               

		String heightvalue = String.valueOf(height / 3);

		if (heightvalue.length() > 1) {
			txtview.setText(String.valueOf(Math.round((result) * 10) / 10.0)
					+ "%");

		} else {

			txtview.setText(String.valueOf(Math.round((result) * 10) / 10.0)
					+ "%");
		}
		// Callers pass twice the whole percent, e.g. 24 for 12.7, so this column is 37 dp tall.
		view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(140),
				getPixel(height + 13)));
		view.addView(txtview);
		layout.addView(view);
		linearChartbeforeper.addView(layout);

	}

	/**
	 * @param count
	 *            is not used
	 * @param color
	 *            selects the background image of the bar
	 * @param height
	 *            is here set the height values of bar charts
	 * @param result
	 *            is here set the price image and value
	 */

	public void drawChartAfter(int count, int color, int height, double result) {
		View view = new View(this);
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);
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
		default:

		}
		LinearLayout layout = new LinearLayout(this);

		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.LEFT | Gravity.CENTER);
		TextView txtview = new TextView(this);
		txtview.setTextColor(Color.BLACK);
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txtview.setTypeface(null, Typeface.BOLD);
		txtview.setText(String
				.valueOf(Math.round((result) * 10) / 10.0 + "%"));

		int height1 = Math.abs(height);
		int widthvalue = getwidthmax(maxvalueafter, height1);

		// A value that rounds to 0.0 gets zero width, so only its label is seen.
		if (String.valueOf(Math.round((result) * 10) / 10.0)
				.equalsIgnoreCase("0.0")) {
			view.setLayoutParams(new LayoutParams(getPixel(0), getPixel(23)));

		} else {
			// A value such as 0.4 truncates to height 0 and would scale to width 0. A fixed 5 dp
			// keeps it visible, and -1.8 becomes 1 after abs and gets 5 dp too.
			if (height1 <= 1 && height1 >= 0) {
				view.setLayoutParams(new LayoutParams(getPixel(5), getPixel(23)));

			} else {
				view.setLayoutParams(new LayoutParams(getPixel(widthvalue),
						getPixel(23)));

			}
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_size),
				getResources().getDimensionPixelSize(R.dimen.margin_size), 0);
		view.setLayoutParams(params);

		layout.addView(view);
		layout.addView(txtview);
		layout1.addView(layout);
		linearAfter.addView(layout1);

	}

	/**
	 * @param count
	 *            is not used
	 * @param color
	 *            selects the background image of the bar
	 * @param height
	 *            is here set the height values of bar charts
	 * @param result
	 *            is here set the price image and value
	 */

	public void drawChartAfterSecond(int count, int color, int height,
			double result) {
		System.out.println(count + color + height);

		LinearLayout view = new LinearLayout(this);
		view.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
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
		default:

		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		TextView txtview = new TextView(this);
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txtview.setTextColor(Color.WHITE);

		txtview.setTypeface(null, Typeface.BOLD);

		String heightvalue = String.valueOf(height / 3);

		if (heightvalue.length() > 1) {
			txtview.setText(String.valueOf(Math.round((result) * 10) / 10.0)
					+ "%");
		} else {

			txtview.setText(String.valueOf(Math.round((result) * 10) / 10.0)
					+ "%");
		}
		int height1 = Math.abs(height);

		// This checks the g_totalcost_per field, not result. A total of 0.0 at colour 1 gets a
		// height of |height| alone, which is 0 for a total of 0.0.
		if (String.valueOf(Math.round((g_totalcost_per) * 10) / 10.0).trim()
				.equalsIgnoreCase("0.0") && color == 1) {
			view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(140),
					getPixel(height1)));

		} else {
			view.setLayoutParams(new LinearLayout.LayoutParams(getPixel(140),
					getPixel(height1 + 12)));
		}
		view.addView(txtview);
		layout.addView(view);
		linearchartafterper.addView(layout);

	}

	/**
	 * @param increaseprod
	 *            is here set the overhead productivity set percentage values
	 * @param beforepercentage
	 *            is here set the befire values of overhead
	 * @return the overhead formula with B and P replaced by the values
	 */

	public String calculateOverhead(double increaseprod,
			double beforepercentage) {

		char[] charArray = overheadformula.toCharArray();

		StringBuilder sb = new StringBuilder(charArray.length);

		for (Character c : charArray) {
			if (String.valueOf(c).equalsIgnoreCase("B")) {
				sb.append(beforepercentage);
			} else if (String.valueOf(c).equalsIgnoreCase("P")) {
				sb.append(increaseprod);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param increaseprod
	 *            is here set the manpower productivity set percentage values
	 * @param beforepercentage
	 *            is here set the befire values of manpower
	 * @return the manpower formula with B and P replaced by the values
	 */

	public String calculateManpower(double increaseprod,
			double beforepercentage) {

		char[] charArray = manpowerformula.toCharArray();

		StringBuilder sb = new StringBuilder(charArray.length);

		for (Character c : charArray) {
			if (String.valueOf(c).equalsIgnoreCase("B")) {
				sb.append(beforepercentage);
			} else if (String.valueOf(c).equalsIgnoreCase("P")) {
				sb.append(increaseprod);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param increaseprod
	 *            is here set the machinery productivity set percentage values
	 * @param beforepercentage
	 *            is here set the befire values of machinery
	 * @return the machinery formula with B and P replaced by the values
	 */

	public String calculateMechinery(double increaseprod,
			double beforepercentage) {

		char[] charArray = machineryformula.toCharArray();

		StringBuilder sb = new StringBuilder(charArray.length);

		for (Character c : charArray) {
			if (String.valueOf(c).equalsIgnoreCase("B")) {
				sb.append(beforepercentage);
			} else if (String.valueOf(c).equalsIgnoreCase("P")) {
				sb.append(increaseprod);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param increasetoollife
	 *            is here set the tooling cost tool life set percentage values
	 * @param increasetoolprice
	 *            is here set the tooling cost tool price set percentage values
	 * @param beforepercentage
	 *            is here set the befire values of tooling cost
	 * @return the tooling cost formula with B, C and L replaced by the values
	 */

	public String calculateToolingCost(double increasetoollife,
			double increasetoolprice, double beforepercentage) {

		char[] charArray = toolingcastCandL.toCharArray();

		StringBuilder sb = new StringBuilder(charArray.length);

		for (Character c : charArray) {
			if (String.valueOf(c).equalsIgnoreCase("B")) {
				sb.append(beforepercentage);
			} else if (String.valueOf(c).equalsIgnoreCase("C")) {
				sb.append(increasetoolprice);
			} else if (String.valueOf(c).equalsIgnoreCase("L")) {
				sb.append(increasetoollife);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param increasetoolprice
	 *            is here set the tooling cost tool price set percentage values
	 * @param beforepercentage
	 *            is here set the befire values of tooling cost
	 * @return the tool price formula with B and C replaced by the values
	 */

	public String calculateToolPrice(double increasetoolprice,
			double beforepercentage) {

		char[] charArray = toolingcastC.toCharArray();

		StringBuilder sb = new StringBuilder(charArray.length);

		for (Character c : charArray) {
			if (String.valueOf(c).equalsIgnoreCase("B")) {
				sb.append(beforepercentage);
			} else if (String.valueOf(c).equalsIgnoreCase("C")) {
				sb.append(increasetoolprice);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param increasetoollife
	 *            is here set the tooling cost tool life set percentage values
	 * @param beforepercentage
	 *            is here set the befire values of tooling cost
	 * @return the tool life formula with B and L replaced by the values
	 */

	public String calculateToolLife(double increasetoollife,
			double beforepercentage) {

		toolingcastL.length();
		char[] charArray = toolingcastL.toCharArray();

		StringBuilder sb = new StringBuilder(charArray.length);

		for (Character c : charArray) {
			if (String.valueOf(c).equalsIgnoreCase("B")) {
				sb.append(beforepercentage);
			} else if (String.valueOf(c).equalsIgnoreCase("L")) {
				sb.append(increasetoollife);
			} else {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * <p>
	 * check box visible and hide this images
	 * </p>
	 * 
	 * @param buttonView
	 * @param isChecked
	 */

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the bar layout and hides the stack layout; unchecked does the reverse.
		// This reads the checkbox field rather than isChecked; only this checkbox registers the
		// listener.
		if (checkbox.isChecked()) {
			linear_bar.setVisibility(View.VISIBLE);
			linear_stack.setVisibility(View.GONE);

		} else {
			linear_bar.setVisibility(View.GONE);
			linear_stack.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// The values are stored before super.onBackPressed finishes the activity.
		getbackresult();
		super.onBackPressed();

	}

	/**
	 * 
	 * @param v view
	 */
	@Override
	public void onClick(View v) {
		if (v == btnback) {

			// The values are stored before finish, the same as for the system back key.
			getbackresult();
			finish();

		} else if (v == btnhome) {

			// Going home does not call getbackresult, so the after values are not stored. NEW_TASK
			// with CLEAR_TASK clears the current task, including this activity, and starts
			// MainActivity in a fresh one.
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

		}
	}

	/**
	 * this method finds the text input inside the number picker
	 * @param np
	 * @return
	 */
	private EditText findInput(ViewGroup np) {
		int count = np.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = np.getChildAt(i);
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
	 * converts a dp value to pixels
	 * @param dps
	 * @return
	 */
	public int getPixel(int dps) {

		final float scale = getResources().getDisplayMetrics().density;
		Log.v(TAG, "scale is: " + scale);
		// Rounds to the nearest pixel: 23 dp at density 1.5 gives 34.5 + 0.5, which becomes 35 px.
		int pixels = (int) (dps * scale + 0.5f);
		Log.v(TAG, "pixel is: " + pixels);
		return pixels;
	}

	/**
	 * using this method find out the max value of the array
	 * @param array
	 * @return
	 */
	public int getmaxvalue(int[] array) {

		// Collections.max throws NoSuchElementException for an empty array. All callers pass five
		// or six values.
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		for (int i = 0; i < array.length; i++) {
			arrayList.add(array[i]);
		}

		int max = Collections.max(arrayList);
		Log.v(TAG, "Max value is: " + max);

		return max;
	}

	/**
	 * using this method get the hight of bar chart
	 * @param max
	 * @param height
	 * @return
	 */
	public int getheight(int max, int height) {

		// Example: max 150 and height 40 give 40 + 50 = 90. A max of 200 or more returns 0.
		int minusvalue, heightvalue = 0;
		if (max < 200) {
			minusvalue = 200 - max;
			heightvalue = height + minusvalue;
		}
		return heightvalue;
	}

	/**
	 * scales the bar width by a factor that depends on the largest value
	 * @param max
	 * @param height
	 * @return
	 */
	public int getwidthmax(int max, int height) {

		// The factor shrinks as max grows, so the widest bar stays near 240 dp, e.g. 30 * 8 and 60
		// * 4. Between 80 and 150 it reaches up to 149 * 2.5 = 372 dp. A max of 150 or more, or
		// below -100, falls through and gives width 0.
		int heightvalue = 0;
		if (max > 80 && max < 150) {

			heightvalue = (int) (height * 2.5);
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max > 70 && max <= 80) {

			heightvalue = height * 3;
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max > 60 && max <= 70) {

			heightvalue = (int) (height * 3.5);
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max > 50 && max <= 60) {

			heightvalue = height * 4;
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max > 40 && max <= 50) {

			heightvalue = height * 5;
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max > 30 && max <= 40) {

			heightvalue = height * 6;
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max > 20 && max <= 30) {

			heightvalue = height * 8;
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max > 10 && max <= 20) {

			heightvalue = height * 12;
			Log.v(TAG, "Max width is: " + heightvalue);

		} else if (max >= -100 && max <= 10) {

			heightvalue = height * 20;
			Log.v(TAG, "Max width is: " + heightvalue);
		}

		return heightvalue;
	}

	/**
	 * Stores the after values as strings, and the picker settings as shown numbers without their
	 * offsets. Raw material is stored from g_rawmetarial_per, which in the shown code only the
	 * bundle sets. commit writes synchronously, so the values are stored before the activity
	 * closes.
	 */
	public void getbackresult() {
		
		/**
		 * stores the after values and the picker settings in the shared
		 * preferences
		 */
		
		Prefs = context.getSharedPreferences(prefname, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString("toolingcost", String.valueOf(g_toolingcost_per));
		editor.putString("machinary", String.valueOf(g_mechinary_per));
		editor.putString("manpower", String.valueOf(g_manpower_per));
		editor.putString("overhead", String.valueOf(g_overhead_per));
		editor.putString("rowmatrial", String.valueOf(g_rawmetarial_per));
		editor.putString("totalcost", String.valueOf(g_totalcost_per));
		editor.putString("nptoolprice", String.valueOf(g_valuetoolprice));
		editor.putString("nptoollife", String.valueOf(g_valuetoollife));
		editor.putString("npprod", String.valueOf(g_valueproductivity));
		// Always "2" when leaving through back.
		editor.putString("npstatus", String.valueOf(2));
		editor.commit();
	}
}
