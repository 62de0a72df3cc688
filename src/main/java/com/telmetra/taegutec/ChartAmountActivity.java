/*
 * Models how a set of production cost amounts changes when three signed picker values move, and
 * shows each cost's share before and after as bar charts and stacked blocks. onCreate reads five
 * baseline amounts from shared preferences and converts them to percentage shares of their total.
 * It draws the baseline charts, then restores any after-state passed in the launching intent and
 * draws the after charts. Three picker listeners substitute their values into formula strings
 * loaded from the database, evaluate them with exp4j, and recompute the after shares and the
 * total-cost change; each then rebuilds the before bar chart and both after charts. The listeners
 * share results through fields, so a tooling change reuses the latest productivity amounts and a
 * productivity change reuses the latest tooling amount; getBackResult writes the after-state back
 * to preferences.
 */
package com.telmetra.taegutec;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
 * The activity itself listens to the chart-style checkbox and to the back and home image buttons;
 * the three picker listeners are anonymous classes registered inside onCreate.
 */
public class ChartAmountActivity extends Activity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{

	/**
	 * Log tag used by every Log.v call in this class.
	 */
	private static final String TAG = "SetPickerActivity";
	
	/**
	 * Reassigned from context before each use, in onCreate, in all three picker listeners and in
	 * getBackResult, so each of them works with the preferences file named by prefname in private
	 * mode.
	 */
	private static SharedPreferences Prefs = null;
	/**
	 * The same preferences file holds the baseline amounts read by this screen and the after
	 * values written by getBackResult.
	 */
	private static String prefname = "TaegutecPrefs";
	
	private Context context = null; 
	
	private TextView txt_result=null;
	private NumberPicker numberpicker_tc = null;
	private NumberPickerToolLife numberpicker_tl = null;
	private NumberPickerProduct numberpicker_proct=null;
	private Button btnnext = null;
	private CheckBox checkbox = null;
	private ImageButton btnback=null;
	private ImageButton btnhome=null;
	
	private DBHelper db = null;
	
	/**
	 * Raw preference strings for the five baseline amounts; every picker listener re-reads and
	 * re-parses them instead of reusing numbers parsed in onCreate.
	 */
	String beforetoolingcost = null;
	String beforemachinary = null;
	String beforemanpower = null;
	String beforeoverhead = null;
	String beforerowmatrial = null;
	/**
	 * Total-cost formula text from the database; calculatetotlacostsaving replaces B with the
	 * before total and A with the after total before exp4j evaluates it.
	 */
	String totalcostsaving = null;
	
	/**
	 * Latest evaluated tooling amount. Written by the tool price and tool life listeners and by
	 * the intent restore, then read by the productivity listener whenever either tool picker is
	 * off zero.
	 */
	double toolingcost = 0.0;
	double sumallfour = 0.0;
	 
	//for set value
	int valueprod = 0;
	int valuetoolingcost = 0;
	int valuetoollife = 0;
	
	//for before chart
	double Beforemachinerypercentage = 0.0;
	/**
	 * Baseline shares in percent, computed once in onCreate and reused unchanged every time the
	 * before charts are redrawn.
	 */
	double BeforeToolingcostpercentage = 0.0;
	double BeforeManPowerpercentage = 0.0;
	double BeforeOverheadpercentage = 0.0;
	double BeforeRowmaterialpercentage = 0.0;
	double totalpercentagebefore = 0.0;
	double totalamountbefore = 0.0;
	
	double toollife =0.0;
	double toolprice = 0.0;
	double totalper=0.0;
	
	//percentage
	double amount_man_per = 0.0;
	double amount_mech_per = 0.0;
	double amount_over_per = 0.0;
	double amount_raw_per = 0.0;
	double amountper = 0.0;
	
	
	/**
	 * Scratch counter for filling the three picker label arrays; reset to 0 before each fill loop
	 * so each array starts at index 0.
	 */
	int index = 0;
	
	/**
	 * linearChart holds the before bars, linearAfter the after bars, and the two per layouts hold
	 * the stacked before and after blocks; the listeners clear and refill all of them except the
	 * stacked before layout.
	 */
	LinearLayout linearChart=null;
	LinearLayout linearAfter = null;
	LinearLayout linearChartbeforeper=null;
	LinearLayout linearchartafterper = null;
	
	private LinearLayout layoutfirst = null;
	private LinearLayout layoutsecond = null;
	/**
	 * The two chart styles toggled by the checkbox; exactly one of them is visible at a time.
	 */
	LinearLayout linear_bar= null;
	LinearLayout linear_stack = null; 
	
	// Formulas loaded from the database
	String overheadformula=null;
	/**
	 * Filled from the first database row at the end of onCreate; the calculate methods call
	 * toCharArray on them, so they are only usable when GetFormulaData returned at least one row.
	 */
	String manpowerformula=null;
	String machineryformula=null;
	String toolingcastCandL=null;
	String toolingcastC=null;
	String toolingcastL=null;
	
	//for increment value
	double increasetoolprice = 0.0;
	/**
	 * Signed picker offsets in percent (index minus 100 for price, index minus 40 for life); the
	 * tooling formula receives each divided by 100, so a displayed 20 becomes 0.2.
	 */
	double increasetoollife=0.0;
	double increaseproductivity=0.0;
	/**
	 * Amounts produced by the productivity formulas or restored from the intent; the tooling
	 * listeners read them when productivity is non-zero, which carries the productivity result
	 * into every tooling recomputation.
	 */
	double machineryamt = 0.0;
	double manpoweramt  = 0.0;
	double Overheadamt = 0.0;
	
	
	//for set value 
	double g_toolingcost_per = 0.0;
	/**
	 * Current after-state: shares of the baseline total in percent plus the three signed picker
	 * values. Seeded from the launching intent, updated by the listeners, and persisted by
	 * getBackResult.
	 */
	double g_mechinary_per = 0.0;
	double g_manpower_per = 0.0;
	double g_overhead_per = 0.0;
	double g_totalcost_per = 0.0;
	double g_rawmetarial_per = 0.0;
	int g_valuetoolprice = 0;
	int g_valuetoollife = 0;
	int g_valueproductivity = 0;
	
	/**
	 * Inputs to getwidthmax. drawChartFirstBefore and drawChartAfterFirst both size bars from
	 * maxvalueafter, so it must hold the larger of the before and after maxima before either chart
	 * is drawn; maxvaluebefore stays fixed after onCreate.
	 */
	int maxvalueafter = 0;
	int maxvaluebefore = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chartamount);
		
		context = this;
		
		// Numberpickers
		numberpicker_tc = (NumberPicker)findViewById(R.id.numberPicker_tc);
		numberpicker_tl = (NumberPickerToolLife)findViewById(R.id.numberPicker_tl);
		numberpicker_proct=(NumberPickerProduct)findViewById(R.id.numberPicker_prod);
		
		txt_result=(TextView)findViewById(R.id.textView_result);
		
		linearChart=(LinearLayout)findViewById(R.id.linearChartamt);
		linearAfter=(LinearLayout)findViewById(R.id.layoutafteramt);
		
		linearChartbeforeper=(LinearLayout)findViewById(R.id.LinearLayout_chartbeforeper);
		
		linearchartafterper=(LinearLayout)findViewById(R.id.LinearLayout_chartafterper);
		
		layoutfirst = (LinearLayout)findViewById(R.id.firstchart);
		layoutsecond = (LinearLayout)findViewById(R.id.secondchart);
		
		linear_bar = (LinearLayout)findViewById(R.id.layout_bar);
		linear_stack = (LinearLayout)findViewById(R.id.layout_stack);
		// The stacked layout shows first; onCheckedChanged swaps the two layouts when the checkbox
		// changes.
		linear_bar.setVisibility(View.GONE);
		
		checkbox = (CheckBox)findViewById(R.id.checkBox1);
		checkbox.setOnCheckedChangeListener(this);
		
		btnback=(ImageButton)findViewById(R.id.imageButton_back);
		btnhome=(ImageButton)findViewById(R.id.imageButton_home);
		btnback.setOnClickListener(this);
		btnhome.setOnClickListener(this);
		
		
		// for Before percentage
		
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		
		// A missing key yields the empty default, and Double.parseDouble throws
		// NumberFormatException on it, so all five amounts must already be stored before this
		// activity starts.
		beforetoolingcost=Prefs.getString("beforetoolingcostamt","");
		beforemachinary=Prefs.getString("beforemachinaryamt","");
		beforemanpower=Prefs.getString("beforemanpoweramt","");
		beforeoverhead=Prefs.getString("beforeoverheadamt","");
		beforerowmatrial=Prefs.getString("beforerowmatrialamt","");
		
		double BeforeamtMachinaery = Double.parseDouble(beforemachinary);
		double BeforeamtToolingcost = Double.parseDouble(beforetoolingcost);
		double BeforeamtManPower = Double.parseDouble(beforemanpower);
		double BeforeamtOverhead = Double.parseDouble(beforeoverhead);
		double BeforeamtRowmaterial = Double.parseDouble(beforerowmatrial);
		
		// Baseline total; every before share and every after share in the listeners is divided by
		// it, so if all five amounts are zero each share becomes NaN.
		totalamountbefore = (BeforeamtMachinaery) +
				(BeforeamtToolingcost) +
				(BeforeamtManPower) +
				(BeforeamtOverhead) +
				(BeforeamtRowmaterial);
		
		// Example: machinery 400, tooling 200, manpower 200, overhead 100 and raw material 100
		// give a total of 1000 and shares of 40, 20, 20, 10 and 10 percent.
		Beforemachinerypercentage = (BeforeamtMachinaery)/(totalamountbefore)*100;
		BeforeToolingcostpercentage = (BeforeamtToolingcost)/(totalamountbefore)*100;
		BeforeManPowerpercentage = (BeforeamtManPower)/(totalamountbefore)*100;
		BeforeOverheadpercentage = (BeforeamtOverhead)/(totalamountbefore)*100;
		BeforeRowmaterialpercentage = (BeforeamtRowmaterial)/(totalamountbefore)*100;		
		
		
		// Should equal 100 apart from floating-point rounding; it is only logged, here and in the
		// productivity listener.
		totalpercentagebefore = Beforemachinerypercentage
				+BeforeToolingcostpercentage
				+BeforeManPowerpercentage
				+BeforeOverheadpercentage
				+BeforeRowmaterialpercentage;
		
		Log.v(TAG, "Total amount before: "+totalamountbefore);
		Log.v(TAG, "Total percentage before: "+totalpercentagebefore);
		
		// Colour codes 1 to 5; each draw method maps codes to drawables with its own switch, so
		// the order of every value array must follow the mapping of the method it is passed to.
		int[] colerloop = { 1, 2, 3, 4,5};

		// fir first graph
		double[] resultLoop1 =
		{
				BeforeRowmaterialpercentage,
				BeforeManPowerpercentage,
				Beforemachinerypercentage ,
				BeforeOverheadpercentage,
				BeforeToolingcostpercentage};

		// Bar lengths use the share truncated to an int, e.g. 37.9 becomes 37, while the label
		// beside the bar uses the unrounded share from resultLoop1.
		int[] heightLoop1 = { (int)BeforeRowmaterialpercentage ,
				(int)BeforeManPowerpercentage ,
				(int)Beforemachinerypercentage,
				(int)BeforeOverheadpercentage,
				(int)BeforeToolingcostpercentage};
		
		// starting first chart i. e bar graph
				maxvalueafter = getmaxvalue(heightLoop1);
				// Both maxima start equal so the first draw scales against the baseline;
				// drawChartFirstBefore reads maxvalueafter, so this assignment must come before
				// the loop.
				maxvaluebefore = getmaxvalue(heightLoop1);
				for (int j = 0; j < colerloop.length; j++)
				{
					drawChartFirstBefore(1, colerloop[j], heightLoop1[j], resultLoop1[j]);
					
				}
				
		

		//for second graph

		double[] resultLoop = 
			{ BeforeToolingcostpercentage,
				BeforeOverheadpercentage,
				Beforemachinerypercentage,
				BeforeManPowerpercentage,
				BeforeRowmaterialpercentage, };
					

		// The cast binds before the multiplication, so 37.9 becomes 37 and then 74; this array
		// runs tooling first and raw material last, matching drawChartSecondBefore's mapping of
		// code 1 to tooling and code 5 to raw material.
		int[] heightLoop = { (int)BeforeToolingcostpercentage*2,
				(int)BeforeOverheadpercentage*2,
				(int)Beforemachinerypercentage*2,
				(int)BeforeManPowerpercentage*2,
				(int)BeforeRowmaterialpercentage*2, };
		
		int totalheight =  (int)BeforeToolingcostpercentage
					      +(int)BeforeOverheadpercentage
					       +(int)Beforemachinerypercentage 
					       +(int)BeforeManPowerpercentage
					       +(int)BeforeRowmaterialpercentage;

		for (int j = 0; j < colerloop.length; j++) {
			drawChartSecondBefore(1, colerloop[j], heightLoop[j], resultLoop[j],totalheight);
		}

		
		//Number Picker
		 String[] numstp = new String[401];
		    // The loop bound runs past the array length, and the index check stops writing after
		    // 401 entries, so the labels run from -100 to 300 and picker index n displays n - 100.
		    index=0;
		    for(int i=-100;i<=numstp.length;i++)
		    {
		    	if(index!=401)
		    	{
		    		numstp[index] = Integer.toString(i);
		    		index++;
		    	}
		    }
		    
		    String[] numstl = new String[1040];
		    index=0;
		    // Same pattern with 1040 labels from -40 to 999, so tool life index n displays n - 40.
		    for(int i=-40;i<=numstl.length;i++)
		    {
		    	if(index!=1040)
		    	{
		    		numstl[index] = Integer.toString(i);
		    		index++;
		    	}
		    }
		    
		    String[] numsprod = new String[1000];
		    index=0;
		    // 1000 labels from 0 to 999, equal to their index, so the productivity value needs no
		    // offset.
		    for(int i=0;i<=numsprod.length;i++)
		    {
		    	if(index!=1000)
		    	{
		    		numsprod[index] = Integer.toString(i);
		    		index++;
		    	}
		    }
		
		// for tooling cost numberpicker
	
		numberpicker_tc.setMaxValue(400);
		// The index range 0 to 400 covers exactly the 401 labels built above; the same holds for 0
		// to 1039 and 0 to 999 below.
		numberpicker_tc.setMinValue(0);
		numberpicker_tc.setFocusable(true);
		numberpicker_tc.setDisplayedValues(numstp);
		numberpicker_tc.setFocusableInTouchMode(true);
		// findInput walks the picker's child views to its EditText so typing brings up a numeric
		// keyboard; this relies on each picker containing one, since setInputType is called on the
		// result without a check.
		EditText input =findInput(numberpicker_tc);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		numberpicker_tl.setMaxValue(1039);
		numberpicker_tl.setMinValue(0);
		numberpicker_tl.setFocusable(true);
		numberpicker_tl.setDisplayedValues(numstl);
		numberpicker_tl.setFocusableInTouchMode(true);
		EditText input1 =findInput(numberpicker_tl);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		numberpicker_proct.setMaxValue(999);
		numberpicker_proct.setMinValue(0);
		numberpicker_proct.setDisplayedValues(numsprod);
		numberpicker_proct.setFocusable(true);
		numberpicker_proct.setFocusableInTouchMode(true);
		EditText input2 =findInput(numberpicker_proct);
		input2.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// Getting Bundle Values
		
		Bundle bundle = getIntent().getExtras();
		// Without extras the after fields keep their 0.0 and 0 defaults, the after charts stay
		// empty until a picker moves, and the listeners start from the baseline.
		if(bundle != null)
		{
			 g_toolingcost_per = bundle.getDouble("g_toolingcost_per");

			 g_manpower_per = bundle.getDouble("g_manpower_per");

			 g_mechinary_per = bundle.getDouble("g_mechinary_per");

			 g_overhead_per = bundle.getDouble("g_overhead_per");

			// Read under the key g_rawmetrial_per, which the launching screen must use. The
			// listeners never recompute this share, so the value read here feeds every later after
			// chart; with no intent extras it stays 0.0.
			g_rawmetarial_per = bundle.getDouble("g_rawmetrial_per");

			g_totalcost_per = bundle.getDouble("g_totalcost_per");

			 g_valuetoolprice = bundle.getInt("g_valuetoolprice");

			 g_valuetoollife = bundle.getInt("g_valuetoollife");

			g_valueproductivity = bundle.getInt("g_valueproductivity");
			
			// Turns the signed values back into picker indices, e.g. a stored tool price of -20
			// selects index 80, whose label is "-20"; setValue runs here before any listener is
			// registered.
			numberpicker_tc.setValue(g_valuetoolprice + 100);
			numberpicker_tl.setValue(g_valuetoollife + 40);
			numberpicker_proct.setValue(g_valueproductivity);
			
			// Rounds to one decimal: 12.345 times 10 is 123.45, rounds to 123, and divides back to
			// 12.3.
			txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10) / 10.0) + "%");
			
			 // Restoring both offsets lets the next tooling recomputation combine the saved price
			 // and life instead of treating the untouched picker as zero.
			 increasetoolprice = (double)g_valuetoolprice;
			 increasetoollife = (double)g_valuetoollife;
			
			
			linearAfter.removeAllViews();
			
			
			// Six codes because the after charts add a total-cost entry, drawn as code 6 in the
			// bar chart and code 1 in the stacked chart.
			int[] colerloop1 = { 1, 2, 3, 4,5,6};

		
			double[] resultLoop3 = {
					g_rawmetarial_per ,
					g_manpower_per,
					g_mechinary_per ,
					g_overhead_per,
					g_toolingcost_per,
					g_totalcost_per};

			// Truncated after shares used as bar lengths; getmaxvalue below takes the largest of
			// these six, including the total-cost change.
			int[] heightLoop3 = {  (int)g_rawmetarial_per,
					(int)g_manpower_per,
					(int)g_mechinary_per ,
					(int)g_overhead_per,
					(int)g_toolingcost_per,
					(int)g_totalcost_per};

			// Changing bar chart dynamically
			
			
				maxvalueafter = getmaxvalue(heightLoop3);
				// The before chart is redrawn in both branches; what differs is the scale left in
				// maxvalueafter, which becomes the larger of the two maxima so before and after
				// bars share one width scale. Example: before max 40 and after max 55 keep 55, and
				// getwidthmax then uses ×4 for both charts.
				if(maxvalueafter > maxvaluebefore)
				{
					linearChart.removeAllViews();
					
					int[] colerloopbefore = { 1, 2, 3, 4, 5};

					double[] resultLoopbefore= {
							BeforeRowmaterialpercentage,
							BeforeManPowerpercentage,
							Beforemachinerypercentage ,
							BeforeOverheadpercentage,
							BeforeToolingcostpercentage};

					int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
							(int)BeforeManPowerpercentage ,
							(int)Beforemachinerypercentage,
							(int)BeforeOverheadpercentage,
							(int)BeforeToolingcostpercentage };
					
					for (int j = 0; j < colerloopbefore.length; j++)
					{
						drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
						
					}
				}
				else
				{
				    maxvalueafter = maxvaluebefore;
					linearChart.removeAllViews();
					int[] colerloopbefore = { 1, 2, 3, 4,5};

					double[] resultLoopbefore = {
							BeforeRowmaterialpercentage,
							BeforeManPowerpercentage,
							Beforemachinerypercentage ,
							BeforeOverheadpercentage,
							BeforeToolingcostpercentage};

					int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
							(int)BeforeManPowerpercentage ,
							(int)Beforemachinerypercentage,
							(int)BeforeOverheadpercentage,
							(int)BeforeToolingcostpercentage};
					
					for (int j = 0; j < colerloopbefore.length; j++)
					{
						drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
						
					}
				}
				

				//after bar chart
				for (int j = 0; j < colerloop1.length; j++)
				{
					// After bars are drawn only once maxvalueafter is settled above; drawing them
					// earlier would size the two charts with different scales.
					drawChartAfterFirst(1, colerloop1[j], heightLoop3[j], resultLoop3[j]);
					
				}


				//for second chart
				
				linearchartafterper.removeAllViews();
				
				double[] resultLoop4 = {
						g_totalcost_per,
						g_toolingcost_per,
						g_overhead_per,
						g_mechinary_per,
						g_manpower_per,
						g_rawmetarial_per
						};
						

				// Same cast-then-double height rule as the before stack; drawChartSecondAfter
				// takes the absolute value, so a negative total change still gets a positive block
				// height.
				int[] heightLoop4 = { (int)g_totalcost_per*2,
						(int)g_toolingcost_per*2,
						(int)g_overhead_per*2,
						(int)g_mechinary_per*2,
						(int)g_manpower_per*2,
						(int)g_rawmetarial_per*2
						};

				int totalheight1 =  Math.abs((int)g_totalcost_per)
							      +Math.abs((int)g_toolingcost_per)
							       +Math.abs((int)g_overhead_per) 
							       +Math.abs((int)g_mechinary_per)
							       +Math.abs((int)g_manpower_per)
							       +Math.abs((int)g_rawmetarial_per);
				
				

				for (int j = 0; j < colerloop1.length; j++) {
					drawChartSecondAfter(1, colerloop1[j], heightLoop4[j], resultLoop4[j],totalheight1,(int)g_totalcost_per);
				}
				

				// for calculate and get the amount of machinery,manpower,overhead and toolingcost 
				
				double toolcostamt = (g_toolingcost_per*totalamountbefore)/100;
				double manposeramt = (g_manpower_per*totalamountbefore)/100;
				double menchinaryamt = (g_mechinary_per*totalamountbefore)/100;
				double overhaedamt = (g_overhead_per*totalamountbefore)/100;
				double rawmetarialamt = (g_rawmetarial_per*totalamountbefore)/100;
				
				 machineryamt = menchinaryamt;
				 manpoweramt = manposeramt;
				 Overheadamt = overhaedamt;
				 toolingcost = toolcostamt;
				 
				 Log.v(TAG, "Amount mechinary: "+machineryamt);
				 Log.v(TAG, "Amount manpower: "+manpoweramt);
				 Log.v(TAG, "Amount Overhead : "+Overheadamt);
				 Log.v(TAG, "Amount toolincost: "+toolingcost);
			
		}
		
		// Tooling cost picker value change Listener 
		numberpicker_tc.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			// Picker index minus 100 gives the signed tool price change in percent, matching the
			// -100 to 300 labels.
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				 g_valuetoolprice = picker.getValue();
				g_valuetoolprice = g_valuetoolprice - 100;
				
				increasetoolprice = (double) picker.getValue();
				increasetoolprice = increasetoolprice - 100;
				
				Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
				
				// Baseline amounts are re-read on every change; as in onCreate, a missing key
				// makes parseDouble throw.
				beforetoolingcost=Prefs.getString("beforetoolingcostamt","");
				beforemachinary=Prefs.getString("beforemachinaryamt","");
				beforemanpower=Prefs.getString("beforemanpoweramt","");
				beforeoverhead = Prefs.getString("beforeoverheadamt","");
				beforerowmatrial = Prefs.getString("beforerowmatrialamt","");
				
				double BeforepercentageMachinaery = Double.parseDouble(beforemachinary);
				double BeforepercentageToolingcost = Double.parseDouble(beforetoolingcost);
				double BeforepercentageManPower = Double.parseDouble(beforemanpower);
				double BeforepercentageOverhead = Double.parseDouble(beforeoverhead);
				double BeforepercentageRowmaterial = Double.parseDouble(beforerowmatrial);
				
					
					// Substitutes B with the baseline tooling amount, C with price/100 and L with
					// life/100, then exp4j evaluates the text. Any exception is only printed, so
					// toolingcost keeps its previous value and the rest of the method carries on
					// with it.
					String formulatoolingcost = calculateToolingCost((increasetoollife/100),(increasetoolprice/100),BeforepercentageToolingcost);
				    try 
				    {
						Calculable calc = new ExpressionBuilder(formulatoolingcost).build();
					    	toolingcost = calc.calculate();
					} catch (UnknownFunctionException e) 
					{
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch(Exception e)
					{
						e.printStackTrace();
					}
				    
				    // With zero productivity the other costs stay at baseline, so the after total
				    // uses the baseline amounts with only tooling replaced; otherwise the amounts
				    // last produced by the productivity listener are used.
				    if(g_valueproductivity == 0)
				    {
				    	 // Five terms despite the name: baseline machinery, raw material, manpower
				    	 // and overhead plus the newly evaluated tooling amount.
				    	 double allfour = BeforepercentageMachinaery+BeforepercentageRowmaterial+BeforepercentageManPower+BeforepercentageOverhead+toolingcost;
						 double sumbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
						 double g_totalcost = 0;
						 
						 
						 String formulafortotalcost = calculatetotlacostsaving(sumbefore,allfour);
						 
						 
						 try 
						 {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								 g_totalcost = calc.calculate();
							 } 
							 catch (UnknownFunctionException e) 
							 {
								 e.printStackTrace();
							 } 
							 catch (UnparsableExpressionException e) {
								e.printStackTrace();
							 } catch(Exception e)
							 {
								 e.printStackTrace();
							 }

				    	 
				    	 // Change as a share of the baseline total, e.g. a formula result of -50
				    	 // over a 1000 total gives -5 percent. If the total-cost formula fails,
				    	 // g_totalcost stays 0 and the label shows 0.0%.
				    	 g_totalcost_per = ((g_totalcost)/sumbefore)*100;
						 txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10) / 10.0) + "%");
						 g_toolingcost_per = (toolingcost/sumbefore)*100;
				    
				   
						linearAfter.removeAllViews();
						 
						int[] colerloop = { 1, 2, 3, 4,5,6};

					
						double[] resultLoop = {
								g_rawmetarial_per ,
								g_manpower_per,
								g_mechinary_per ,
								g_overhead_per,
								g_toolingcost_per,
								g_totalcost_per};

						int[] heightLoop = { (int)g_rawmetarial_per ,
								(int)g_manpower_per,
								(int)g_mechinary_per,
								(int)g_overhead_per,
								(int)g_toolingcost_per,
								(int)g_totalcost_per};
						
						
						 
						// Same scale reconciliation as in onCreate, rerun because the new tooling
						// share or total change can raise or lower the after maximum.
						maxvalueafter = getmaxvalue(heightLoop);
						
						if(maxvalueafter > maxvaluebefore)

						{
							linearChart.removeAllViews();
							
							int[] colerloopbefore = { 1, 2, 3, 4, 5};

							double[] resultLoopbefore= {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage };
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}
						else
						{
						    maxvalueafter = maxvaluebefore;
							linearChart.removeAllViews();
							int[] colerloopbefore = { 1, 2, 3, 4,5};

							double[] resultLoopbefore = {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage};
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}

						
						for (int j = 0; j < colerloop.length; j++)
						{
							drawChartAfterFirst(1, colerloop[j], heightLoop[j], resultLoop[j]);
							
						}

						//percentage code for Tooling cost
						
						linearchartafterper.removeAllViews();
						
						double[] resultLoop1 = {
								g_totalcost_per,
								g_toolingcost_per,
								g_overhead_per,
								g_mechinary_per,
								g_manpower_per,
								g_rawmetarial_per
								};
								

						int[] heightLoop1 = { (int)g_totalcost_per*2,
								(int)g_toolingcost_per*2,
								(int)g_overhead_per*2,
								(int)g_mechinary_per*2,
								(int)g_manpower_per*2,
								(int)g_rawmetarial_per*2
								};

						int totalheight =  Math.abs((int)g_totalcost_per)
									      +Math.abs((int)g_toolingcost_per)
									       +Math.abs((int)g_overhead_per) 
									       +Math.abs((int)g_mechinary_per)
									       +Math.abs((int)g_manpower_per)
									       +Math.abs((int)g_rawmetarial_per);
						
						

						for (int j = 0; j < colerloop.length; j++) {
							drawChartSecondAfter(1, colerloop[j], heightLoop1[j], resultLoop1[j],totalheight,(int)g_totalcost_per);
						}
						
				    }
				    else
				    {
				    	 
				    	 // Equal to totalamountbefore while the stored amounts are unchanged, but
				    	 // recomputed here from the freshly parsed strings.
				    	 double sumamoutbefore = BeforepercentageToolingcost+BeforepercentageMachinaery+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
				    	
				    	 Log.v(TAG, "toolingcost values is: "+toolingcost);
				    	 
				    		// The tooling share is set before the arrays are built so both after
				    		// charts show the new value.
				    		g_toolingcost_per = (toolingcost/sumamoutbefore)*100;
				     
				    	  // Mixes the productivity-adjusted machinery, manpower and overhead
				    	  // amounts with the new tooling amount and the baseline raw material
				    	  // amount, which no formula changes.
				    	  double sumamountafter = machineryamt+manpoweramt+Overheadamt+toolingcost+BeforepercentageRowmaterial;
				    	  double totalamount = 0;
				    	 
				    	 String formulafortotalcost = calculatetotlacostsaving(sumamoutbefore,sumamountafter);
				    	 
				    	 
				    	 try 
						 {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								 totalamount = calc.calculate();
							 } 
							 catch (UnknownFunctionException e) 
							 {
								 e.printStackTrace();
							 } 
							 catch (UnparsableExpressionException e) {
								e.printStackTrace();
							 } catch(Exception e)
							 {
								 e.printStackTrace();
							 }

				    	  
				    	 // If evaluation failed, totalamount stays 0 and the label shows 0.0%.
				    	 g_totalcost_per = (totalamount/sumamoutbefore)*100;
				    	 
				    	 
				    	 txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10) / 10.0) + "%");
				    	
				    	 linearAfter.removeAllViews();
						 
						int[] colerloop = { 1, 2, 3, 4,5,6};

					
						double[] resultLoop = {
								g_rawmetarial_per ,
								g_manpower_per,
								g_mechinary_per ,
								g_overhead_per,
								g_toolingcost_per,
								g_totalcost_per};

						int[] heightLoop = { (int)g_rawmetarial_per ,
								(int)g_manpower_per,
								(int)g_mechinary_per,
								(int)g_overhead_per,
								(int)g_toolingcost_per,
								(int)g_totalcost_per};
						
						
						 
						maxvalueafter = getmaxvalue(heightLoop);
						
						if(maxvalueafter > maxvaluebefore)

						{
							linearChart.removeAllViews();
							
							int[] colerloopbefore = { 1, 2, 3, 4, 5};

							double[] resultLoopbefore= {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage };
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}
						else
						{
						    maxvalueafter = maxvaluebefore;
							linearChart.removeAllViews();
							int[] colerloopbefore = { 1, 2, 3, 4,5};

							double[] resultLoopbefore = {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage};
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}
						
						for (int j = 0; j < colerloop.length; j++)
						{
							drawChartAfterFirst(1, colerloop[j], heightLoop[j], resultLoop[j]);
							
						}

						//percentage code for Tooling cost
						
						linearchartafterper.removeAllViews();
						
						double[] resultLoop1 = {
								g_totalcost_per,
								g_toolingcost_per,
								g_overhead_per,
								g_mechinary_per,
								g_manpower_per,
								g_rawmetarial_per
								};
								

						int[] heightLoop1 = { (int)g_totalcost_per*2,
								(int)g_toolingcost_per*2,
								(int)g_overhead_per*2,
								(int)g_mechinary_per*2,
								(int)g_manpower_per*2,
								(int)g_rawmetarial_per*2
								};

						int totalheight =  Math.abs((int)g_totalcost_per)
									      +Math.abs((int)g_toolingcost_per)
									       +Math.abs((int)g_overhead_per) 
									       +Math.abs((int)g_mechinary_per)
									       +Math.abs((int)g_manpower_per)
									       +Math.abs((int)g_rawmetarial_per);
						
						

						for (int j = 0; j < colerloop.length; j++) {
							drawChartSecondAfter(1, colerloop[j], heightLoop1[j], resultLoop1[j],totalheight,(int)g_totalcost_per);
						}
				    	
				    }
				
				
			
			}
		});
		
		// Tooling life picker value change Listener 
		
		numberpicker_tl.setOnValueChangedListener(new NumberPickerToolLife.OnValueChangeListener() {
			
			// Index minus 40 gives the signed tool life change, matching the -40 to 999 labels.
			@Override
			public void onValueChange(NumberPickerToolLife picker, int oldVal, int newVal) {
			
				 g_valuetoollife = picker.getValue();
				 g_valuetoollife = g_valuetoollife - 40;
				 
				 // get the value from shared preference
				 
				 Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
					
					beforetoolingcost=Prefs.getString("beforetoolingcostamt","");
					beforemachinary=Prefs.getString("beforemachinaryamt","");
					beforemanpower=Prefs.getString("beforemanpoweramt","");
					beforeoverhead = Prefs.getString("beforeoverheadamt","");
					beforerowmatrial = Prefs.getString("beforerowmatrialamt","");
					
					double BeforepercentageMachinaery = Double.parseDouble(beforemachinary);
					double BeforepercentageToolingcost = Double.parseDouble(beforetoolingcost);
					double BeforepercentageManPower = Double.parseDouble(beforemanpower);
					double BeforepercentageOverhead = Double.parseDouble(beforeoverhead);
					double BeforepercentageRowmaterial = Double.parseDouble(beforerowmatrial);
				 
	
				 // Updates the life offset that both tooling listeners pass to the same formula,
				 // paired with the price offset from the last price change or the intent.
				 increasetoollife =(double) picker.getValue();
				 increasetoollife = increasetoollife - 40;
				 
				 	
				  // Same evaluation as in the tool price listener, so a failed evaluation likewise
				  // leaves toolingcost at its previous value.
				  String formulatoolingcost = calculateToolingCost((increasetoollife/100),(increasetoolprice/100),BeforepercentageToolingcost);
				    try 
				    {
						Calculable calc = new ExpressionBuilder(formulatoolingcost).build();
					    	toolingcost = calc.calculate();
					} catch (UnknownFunctionException e) 
					{
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch(Exception e)
					{
						e.printStackTrace();
					}
				   
				    // From here the listener mirrors the tool price listener step for step; only
				    // the source of the changed offset differs.
				    if(g_valueproductivity == 0)
				    {
				    	double allfour = BeforepercentageMachinaery+BeforepercentageRowmaterial+BeforepercentageManPower+BeforepercentageOverhead+toolingcost;
						 double sumbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
						 double g_totalcost = 0;
						 
						 
						 String formulafortotalcost = calculatetotlacostsaving(sumbefore,allfour);
						 
						 
						 try 
						 {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								 g_totalcost = calc.calculate();
							 } 
							 catch (UnknownFunctionException e) 
							 {
								 e.printStackTrace();
							 } 
							 catch (UnparsableExpressionException e) {
								e.printStackTrace();
							 } catch(Exception e)
							 {
								 e.printStackTrace();
							 }

				    	 
				    	 g_totalcost_per = ((g_totalcost)/sumbefore)*100;
						 txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10) / 10.0) + "%");
						 g_toolingcost_per = (toolingcost/sumbefore)*100;
				    
				   
						linearAfter.removeAllViews();
						 
						int[] colerloop = { 1, 2, 3, 4,5,6};

					
						double[] resultLoop = {
								g_rawmetarial_per ,
								g_manpower_per,
								g_mechinary_per ,
								g_overhead_per,
								g_toolingcost_per,
								g_totalcost_per};

						int[] heightLoop = { (int)g_rawmetarial_per ,
								(int)g_manpower_per,
								(int)g_mechinary_per,
								(int)g_overhead_per,
								(int)g_toolingcost_per,
								(int)g_totalcost_per};
						
						
						 
						maxvalueafter = getmaxvalue(heightLoop);
						
						if(maxvalueafter > maxvaluebefore)

						{
							linearChart.removeAllViews();
							
							int[] colerloopbefore = { 1, 2, 3, 4, 5};

							double[] resultLoopbefore= {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage };
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}
						else
						{
						    maxvalueafter = maxvaluebefore;
							linearChart.removeAllViews();
							int[] colerloopbefore = { 1, 2, 3, 4,5};

							double[] resultLoopbefore = {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage};
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}

						
						for (int j = 0; j < colerloop.length; j++)
						{
							drawChartAfterFirst(1, colerloop[j], heightLoop[j], resultLoop[j]);
							
						}

						//percentage code for Tooling cost
						
						linearchartafterper.removeAllViews();
						
						double[] resultLoop1 = {
								g_totalcost_per,
								g_toolingcost_per,
								g_overhead_per,
								g_mechinary_per,
								g_manpower_per,
								g_rawmetarial_per
								};
								

						int[] heightLoop1 = { (int)g_totalcost_per*2,
								(int)g_toolingcost_per*2,
								(int)g_overhead_per*2,
								(int)g_mechinary_per*2,
								(int)g_manpower_per*2,
								(int)g_rawmetarial_per*2
								};

						int totalheight =  Math.abs((int)g_totalcost_per)
									      +Math.abs((int)g_toolingcost_per)
									       +Math.abs((int)g_overhead_per) 
									       +Math.abs((int)g_mechinary_per)
									       +Math.abs((int)g_manpower_per)
									       +Math.abs((int)g_rawmetarial_per);
						
						

						for (int j = 0; j < colerloop.length; j++) {
							drawChartSecondAfter(1, colerloop[j], heightLoop1[j], resultLoop1[j],totalheight,(int)g_totalcost_per);
						}
						
				    }
				    else
				    {
				    	 
				    	 // This branch depends on machineryamt, manpoweramt and Overheadamt
				    	 // already holding productivity results, from the productivity listener or
				    	 // the intent restore.
				    	 double sumamoutbefore = BeforepercentageToolingcost+BeforepercentageMachinaery+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
				    	
				    	 Log.v(TAG, "toolingcost values is: "+toolingcost);
				    	 
				    		g_toolingcost_per = (toolingcost/sumamoutbefore)*100;
				     
				    	  double sumamountafter = machineryamt+manpoweramt+Overheadamt+toolingcost+BeforepercentageRowmaterial;
				    	  double totalamount = 0;
				    	 
				    	 String formulafortotalcost = calculatetotlacostsaving(sumamoutbefore,sumamountafter);
				    	 
				    	 
				    	 try 
						 {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								 totalamount = calc.calculate();
							 } 
							 catch (UnknownFunctionException e) 
							 {
								 e.printStackTrace();
							 } 
							 catch (UnparsableExpressionException e) {
								e.printStackTrace();
							 } catch(Exception e)
							 {
								 e.printStackTrace();
							 }

				    	  
				    	 g_totalcost_per = (totalamount/sumamoutbefore)*100;
				    	 
				    	 
				    	 txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10) / 10.0) + "%");
				    	
				    	 linearAfter.removeAllViews();
						 
						int[] colerloop = { 1, 2, 3, 4,5,6};

					
						double[] resultLoop = {
								g_rawmetarial_per ,
								g_manpower_per,
								g_mechinary_per ,
								g_overhead_per,
								g_toolingcost_per,
								g_totalcost_per};

						int[] heightLoop = { (int)g_rawmetarial_per ,
								(int)g_manpower_per,
								(int)g_mechinary_per,
								(int)g_overhead_per,
								(int)g_toolingcost_per,
								(int)g_totalcost_per};
						
						
						 
						maxvalueafter = getmaxvalue(heightLoop);
						
						if(maxvalueafter > maxvaluebefore)

						{
							linearChart.removeAllViews();
							
							int[] colerloopbefore = { 1, 2, 3, 4, 5};

							double[] resultLoopbefore= {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage };
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}
						else
						{
						    maxvalueafter = maxvaluebefore;
							linearChart.removeAllViews();
							int[] colerloopbefore = { 1, 2, 3, 4,5};

							double[] resultLoopbefore = {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage};
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}
						
						for (int j = 0; j < colerloop.length; j++)
						{
							drawChartAfterFirst(1, colerloop[j], heightLoop[j], resultLoop[j]);
							
						}

						//percentage code for Tooling cost
						
						linearchartafterper.removeAllViews();
						
						double[] resultLoop1 = {
								g_totalcost_per,
								g_toolingcost_per,
								g_overhead_per,
								g_mechinary_per,
								g_manpower_per,
								g_rawmetarial_per
								};
								

						int[] heightLoop1 = { (int)g_totalcost_per*2,
								(int)g_toolingcost_per*2,
								(int)g_overhead_per*2,
								(int)g_mechinary_per*2,
								(int)g_manpower_per*2,
								(int)g_rawmetarial_per*2
								};

						int totalheight =  Math.abs((int)g_totalcost_per)
									      +Math.abs((int)g_toolingcost_per)
									       +Math.abs((int)g_overhead_per) 
									       +Math.abs((int)g_mechinary_per)
									       +Math.abs((int)g_manpower_per)
									       +Math.abs((int)g_rawmetarial_per);
						
						

						for (int j = 0; j < colerloop.length; j++) {
							drawChartSecondAfter(1, colerloop[j], heightLoop1[j], resultLoop1[j],totalheight,(int)g_totalcost_per);
						}
				    	
				    }
					
				
				
			}
		});
		
		

		// Productivity picker value change Listener 
		
        numberpicker_proct.setOnValueChangedListener(new NumberPickerProduct.OnValueChangeListener() {
			
			
			
			// Recomputes machinery, manpower and overhead from the productivity value, then
			// combines them with the current tooling amount to get the after shares and total
			// change.
			@Override
			public void onValueChange(NumberPickerProduct picker, int oldVal, int newVal) {
				
				 // Productivity has no offset, so the index is the percent change; storing it
				 // makes the tooling listeners take their non-zero branch afterwards.
				 g_valueproductivity = picker.getValue();
				
				 // This local shadows the field of the same name, so the field
				 // increaseproductivity is not updated here.
				 double increaseproductivity = (double) picker.getValue();
				 
				// get the value from Shared Preference
				 
				 Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
					
					beforetoolingcost=Prefs.getString("beforetoolingcostamt","");
					beforemachinary=Prefs.getString("beforemachinaryamt","");
					beforemanpower=Prefs.getString("beforemanpoweramt","");
					beforeoverhead = Prefs.getString("beforeoverheadamt","");
					beforerowmatrial = Prefs.getString("beforerowmatrialamt","");
					
					double BeforeMachinaeryamt = Double.parseDouble(beforemachinary);
					double BeforeToolingcostamt = Double.parseDouble(beforetoolingcost);
					double BeforeManPoweramt = Double.parseDouble(beforemanpower);
					double BeforeOverheadamt = Double.parseDouble(beforeoverhead);
					double BeforeRowmaterialamt = Double.parseDouble(beforerowmatrial);
					
				
				 
				 	// Each formula gets P as productivity/100 and B as its own baseline amount,
				 	// e.g. a productivity of 25 becomes 0.25.
				 	String formulaoverhead = calculateOverhead((increaseproductivity/100),BeforeOverheadamt);
				    
				 	String formulamanpower =  calculateManpower((increaseproductivity/100),BeforeManPoweramt);
				 	
				 	String formulamechinary = calculateMechinery((increaseproductivity/100),BeforeMachinaeryamt);
				    
				 	// The three evaluations are independent: if one fails, only its field keeps
				 	// its previous value, which is 0.0 before any success unless the intent
				 	// restore set it.
				 	try 
				    {
						Calculable calc = new ExpressionBuilder(formulamechinary).build();
						machineryamt = calc.calculate();
					} catch (UnknownFunctionException e) 
					{
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch(Exception e)
					{
						e.printStackTrace();
					}
				 	
				 	try 
				    {
						Calculable calc = new ExpressionBuilder(formulamanpower).build();
					 	manpoweramt  = calc.calculate();
					} catch (UnknownFunctionException e) 
					{
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch(Exception e)
					{
						e.printStackTrace();
					}
				 	
				 	
				 	try 
				    {
						Calculable calc = new ExpressionBuilder(formulaoverhead).build();
					 	Overheadamt = calc.calculate();
					} catch (UnknownFunctionException e) 
					{
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch(Exception e)
					{
						e.printStackTrace();
					}			    

					
					 sumallfour = machineryamt+manpoweramt+Overheadamt+BeforeRowmaterialamt;
					 
					 double sumamountafter;
					 // With both tool pickers at zero the baseline tooling amount is used;
					 // otherwise the last evaluated toolingcost, which comes from a tooling
					 // listener or from the intent restore.
					 if(g_valuetoollife == 0 && g_valuetoolprice == 0)
					 {
						 g_toolingcost_per = (BeforeToolingcostamt/totalamountbefore)*100;
						 sumamountafter = machineryamt+manpoweramt+Overheadamt+BeforeToolingcostamt+BeforeRowmaterialamt;

					 }
					 else
					 {
						 g_toolingcost_per = (toolingcost/totalamountbefore)*100;
						 sumamountafter = machineryamt+manpoweramt+Overheadamt+toolingcost+BeforeRowmaterialamt;

					 }
					 
					 
					 
					 // Shares are taken against the baseline total from onCreate, not against the
					 // after total, so after shares need not add up to 100.
					 g_manpower_per = (manpoweramt/totalamountbefore)* 100;
					 g_mechinary_per = (machineryamt/totalamountbefore)* 100;
					 g_overhead_per = (Overheadamt/totalamountbefore)* 100;
					
					
					 double sumamountbefore = BeforeMachinaeryamt+BeforeToolingcostamt+BeforeManPoweramt+BeforeOverheadamt+BeforeRowmaterialamt;

					 double totalamount = 0;
					 // B is the baseline sum and A the after sum, e.g. 1000 and 950 for a
					 // productivity change that saves 50.
					 String formulafortotalcost = calculatetotlacostsaving(sumamountbefore,sumamountafter);
					 
					 try 
					 {
							Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
							totalamount = calc.calculate();
						 } 
						 catch (UnknownFunctionException e) 
						 {
							 e.printStackTrace();
						 } 
						 catch (UnparsableExpressionException e) {
							e.printStackTrace();
						 } catch(Exception e)
						 {
							 e.printStackTrace();
						 }
					// Total Percentage total cost
					 
					 double totalpercentageafter = g_toolingcost_per+g_manpower_per+g_mechinary_per+g_overhead_per+g_rawmetarial_per;
					 // The after-share sum is used only in these log lines.
					 Log.v(TAG, "Toatla percentage now: "+totalpercentageafter);
					 Log.v(TAG, "Toatla percentage before: "+totalpercentagebefore);
					 
					 // Divides by the total from onCreate, so a label of -5.0% means a change of 5
					 // percent of the baseline total.
					 g_totalcost_per = (totalamount/totalamountbefore)*100;
					 
					 txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10) / 10.0) + "%");
					
					 linearAfter.removeAllViews();
					 
						int[] colerloop = { 1, 2, 3, 4,5,6};

					
						double[] resultLoop = {
								g_rawmetarial_per ,
								g_manpower_per,
								g_mechinary_per ,
								g_overhead_per,
								g_toolingcost_per,
								g_totalcost_per};

						int[] heightLoop = { (int)g_rawmetarial_per ,
								(int)g_manpower_per,
								(int)g_mechinary_per,
								(int)g_overhead_per,
								(int)g_toolingcost_per,
								(int)g_totalcost_per};
						
						
                        // after bar chart
						maxvalueafter = getmaxvalue(heightLoop);
						
						if(maxvalueafter > maxvaluebefore)

						{
							linearChart.removeAllViews();
							
							int[] colerloopbefore = { 1, 2, 3, 4, 5};

							double[] resultLoopbefore= {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage };
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}
						else
						{
						    maxvalueafter = maxvaluebefore;
							linearChart.removeAllViews();
							int[] colerloopbefore = { 1, 2, 3, 4,5};

							double[] resultLoopbefore = {
									BeforeRowmaterialpercentage,
									BeforeManPowerpercentage,
									Beforemachinerypercentage ,
									BeforeOverheadpercentage,
									BeforeToolingcostpercentage};

							int[] heightLoopbefore = { (int)BeforeRowmaterialpercentage ,
									(int)BeforeManPowerpercentage ,
									(int)Beforemachinerypercentage,
									(int)BeforeOverheadpercentage,
									(int)BeforeToolingcostpercentage};
							
							for (int j = 0; j < colerloopbefore.length; j++)
							{
								drawChartFirstBefore(1, colerloopbefore[j], heightLoopbefore[j], resultLoopbefore[j]);
								
							}
						}

						
						for (int j = 0; j < colerloop.length; j++)
						{
							drawChartAfterFirst(1, colerloop[j], heightLoop[j], resultLoop[j]);
							
						}

						//percentage code for Tooling cost
						
						linearchartafterper.removeAllViews();
						
						double[] resultLoop1 = {
								g_totalcost_per,
								g_toolingcost_per,
								g_overhead_per,
								g_mechinary_per,
								g_manpower_per,
								g_rawmetarial_per
								};
								

						int[] heightLoop1 = { (int)g_totalcost_per*2,
								(int)g_toolingcost_per*2,
								(int)g_overhead_per*2,
								(int)g_mechinary_per*2,
								(int)g_manpower_per*2,
								(int)g_rawmetarial_per*2
								};

						int totalheight =  Math.abs((int)g_totalcost_per)
									      +Math.abs((int)g_toolingcost_per)
									       +Math.abs((int)g_overhead_per) 
									       +Math.abs((int)g_mechinary_per)
									       +Math.abs((int)g_manpower_per)
									       +Math.abs((int)g_rawmetarial_per);
						
						

						for (int j = 0; j < colerloop.length; j++) {
							drawChartSecondAfter(1, colerloop[j], heightLoop1[j], resultLoop1[j],totalheight,(int)g_totalcost_per);
						}
						
						
					}
				});
		
		
		// Formulas load after the listeners are registered; that is enough because listeners only
		// run on user input after onCreate returns.
		db = new DBHelper(context);
		List<FormulaModel> list = db.GetFormulaData();

		// With no rows the formula fields stay null, and the first picker change then fails in
		// toCharArray; only the first row is ever used.
		if(list.size() > 0)
		{
			FormulaModel model = list.get(0);
			toolingcastC=model.getToolingcostC();
			toolingcastL=model.getToolingcostL();
			toolingcastCandL=model.getToolingcostCandL();
			machineryformula=model.getMachinery();
			manpowerformula=model.getManpower();
			overheadformula=model.getOverhead();
			totalcostsaving=model.getTotalCostsaving();
			
			Log.v(TAG, "tooling cost toolprice: "+toolingcastC);
			Log.v(TAG, "tooling cost formula toollife: "+toolingcastL);
			Log.v(TAG, "tooling cost formula: "+toolingcastCandL);
			Log.v(TAG, "machinery formula is: "+machineryformula);
			Log.v(TAG, "manpower formula is: "+manpowerformula);
			Log.v(TAG, "Overhead formula is: "+overheadformula);
			Log.v(TAG, "Toatcostsaving formula is: "+totalcostsaving);
		}
		
	}
	
	//Calculate Total cost saving
	public String calculatetotlacostsaving(double beforetotalcost,double aftertotalcost)
	{
		// Replaces each B or b with the before total and each A or a with the after total, in
		// Double's string form, and copies every other character. Any other use of those letters,
		// such as inside a function name, is replaced too. Example: "(A-B)" with 1000 and 900
		// becomes "(900.0-1000.0)".
		char[] charArray = totalcostsaving.toCharArray();
		
		StringBuilder newString = new StringBuilder(charArray.length);
		
		for(char intext : charArray)
		{
			Character i = intext;
			
			if(String.valueOf(i).equalsIgnoreCase("B"))
			{
				newString.append(beforetotalcost);
			}
			else if(String.valueOf(i).equalsIgnoreCase("A"))
			{
				newString.append(aftertotalcost);
			}
			else
			{
				newString.append(i);
			}
		}

		return newString.toString();
	}
	
	/**
	 * Adds one horizontal before bar with a bold percentage label to linearChart; its length is
	 * getwidthmax(maxvalueafter, height) in dp and its thickness 23 dp.
	 */
	public void drawChartFirstBefore(int count , int color,int height,double result)
	{
		
		View v = new View(ChartAmountActivity.this);
		LinearLayout.LayoutParams params;
		LinearLayout.LayoutParams lparams;

		LinearLayout ll = new LinearLayout(ChartAmountActivity.this);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		// Codes outside 1 to 6 leave the bar without a background, so it is invisible but still
		// takes its width.
		switch (color) {
		
		case 1:
			v.setBackgroundResource(R.drawable.rawmeterail);
			break;
		case 2:
			v.setBackgroundResource(R.drawable.manpower);
			break;
		case 3:
			v.setBackgroundResource(R.drawable.machinery);
			break;
		case 4:
			v.setBackgroundResource(R.drawable.overhead);
			break;
		case 5:
			v.setBackgroundResource(R.drawable.toolcost);
			break;
		case 6:
			v.setBackgroundResource(R.drawable.totalcost);
			break;
	

		}  

		LinearLayout col = new LinearLayout(ChartAmountActivity.this);
		col.setOrientation(LinearLayout.HORIZONTAL);
		col.setGravity(Gravity.LEFT|Gravity.CENTER);

		TextView txt = new TextView(ChartAmountActivity.this);
		txt.setTextColor(Color.BLACK);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txt.setTypeface(null, Typeface.BOLD);
		// The label shows the exact share rounded to one decimal, while the bar length comes from
		// the truncated height.
		txt.setText(String.valueOf(Math.round(result*10)/10.0)+"%");
		
		
		// Width depends on the shared maxvalueafter, so callers settle it first; example: max 37
		// and height 30 give 30 × 6 = 180 dp.
		int widthvalue = getwidthmax(maxvalueafter,height);
		
		// getPixel converts both dimensions from dp to pixels for the current screen density.
		lparams = new LinearLayout.LayoutParams(
				getPixel(widthvalue), getPixel(23));
		
		v.setLayoutParams(lparams);
		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		
		// Top and right margins both come from the margin_size dimension; the right one separates
		// the bar from its label.
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_size), getResources().getDimensionPixelSize(R.dimen.margin_size), 0);

		v.setLayoutParams(params);
		col.addView(v);
		col.addView(txt);

		ll.addView(col);

		linearChart.addView(ll);

	
	}


	/**
	 * Adds one after bar to linearAfter; unlike the before bar it sizes by the absolute height, so
	 * a -12 percent change draws as long as +12 percent.
	 */
	public void drawChartAfterFirst(int count , int color,int height,double result)
	{
		
		View v = new View(ChartAmountActivity.this);
		LinearLayout.LayoutParams params;
		LinearLayout.LayoutParams lparams;

		LinearLayout ll = new LinearLayout(ChartAmountActivity.this);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		switch (color) {
		
		case 1:
			v.setBackgroundResource(R.drawable.rawmeterail);
			break;
		case 2:
			v.setBackgroundResource(R.drawable.manpower);
			break;
		case 3:
			v.setBackgroundResource(R.drawable.machinery);
			break;
		case 4:
			v.setBackgroundResource(R.drawable.overhead);
			break;
		case 5:
			v.setBackgroundResource(R.drawable.toolcost);
			break;
		case 6:
			v.setBackgroundResource(R.drawable.totalcost);
			break;
	

		}  

		LinearLayout col = new LinearLayout(ChartAmountActivity.this);
		col.setOrientation(LinearLayout.HORIZONTAL);
		col.setGravity(Gravity.LEFT|Gravity.CENTER);

		TextView txt = new TextView(ChartAmountActivity.this);
		txt.setTextColor(Color.BLACK);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txt.setTypeface(null, Typeface.BOLD);
		txt.setText(String.valueOf(Math.round(result*10)/10.0)+"%");
		
		
		int abheight = height;
		
		// Absolute value keeps getwidthmax from returning a negative width for negative changes.
		abheight = Math.abs(abheight);
		
		int widthvalue = getwidthmax(maxvalueafter,abheight);

		// zero values get no bar, very small ones a minimal bar
		if(String.valueOf(Math.round(result*10)/10.0).equalsIgnoreCase("0.0"))
		{
			// Any result that rounds to 0.0, that is within ±0.05, gets a zero-width bar and only
			// its label.
			lparams = new LinearLayout.LayoutParams(
					getPixel(0), getPixel(23));
		}
		else
		{
			// Non-zero results whose truncated value is 0 or ±1 get a 5 dp bar; e.g. 0.6 percent
			// truncates to 0 and would otherwise have zero width.
			if(abheight <= 1 && abheight >= 0)
			{
				lparams = new LinearLayout.LayoutParams(
						getPixel(5), getPixel(23));
			}
			else
			{
				lparams = new LinearLayout.LayoutParams(
						getPixel(widthvalue), getPixel(23));
			}
		}
		
		
		v.setLayoutParams(lparams);
		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_size), getResources().getDimensionPixelSize(R.dimen.margin_size), 0);

		v.setLayoutParams(params);
		col.addView(v);
		col.addView(txt);

		ll.addView(col);

		linearAfter.addView(ll);

		
	
	}


	/**
	 * Adds a 140 dp wide block with a white centred label to linearChartbeforeper; blocks appear
	 * in the order the callers draw them.
	 */
	public void drawChartSecondBefore(int count , int color,int height,double result,int totalheight)
	{
		LinearLayout v = new LinearLayout(ChartAmountActivity.this);
		LinearLayout.LayoutParams params;
		v.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		switch (color) {
		case 1:
			v.setBackgroundResource(R.drawable.toolcost);
			break;
		case 2:
			v.setBackgroundResource(R.drawable.overhead);
			break;
		case 3:
			v.setBackgroundResource(R.drawable.machinery);
			break;
		case 4:
			v.setBackgroundResource(R.drawable.manpower);
			break;
		case 5:
			v.setBackgroundResource(R.drawable.rawmeterail);
			break;
		case 6:
			v.setBackgroundResource(R.drawable.totalcost);
			break;
		

		}

		LinearLayout ll = new LinearLayout(ChartAmountActivity.this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(ChartAmountActivity.this);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txt.setTextColor(Color.WHITE);
		txt.setTypeface(null, Typeface.BOLD);
		
		String heightvalue = String.valueOf(height/3);
		
		if(heightvalue.length() > 1)
		{
			txt.setText(String.valueOf(Math.round(result*10)/10.0)+"%");
		}
		else
		{
			txt.setText(String.valueOf(Math.round(result*10)/10.0)+"%");
		}

		// Height is the doubled share plus 13 dp, e.g. 37.9 percent gives 74 and then 87 dp, so
		// even a 0 percent segment is 13 dp tall.
		params = new LinearLayout.LayoutParams(
				getPixel(140), getPixel(height+13));
		
		v.setLayoutParams(params);
		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		v.setLayoutParams(params);

		v.addView(txt);
		

		ll.addView(v);

		linearChartbeforeper.addView(ll);

	
	}

	
	/**
	 * Adds a stacked after block to linearchartafterper; the codes map to total, tooling,
	 * overhead, machinery, manpower and raw material, matching the order of the callers' arrays.
	 */
	public void drawChartSecondAfter(int count , int color,int height,double result,int totalheight,int totalcost)
	{
		LinearLayout v = new LinearLayout(ChartAmountActivity.this);
		LinearLayout.LayoutParams params;
		v.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		
		
		switch (color) {
		case 1:
			v.setBackgroundResource(R.drawable.totalcost);
			break;
		case 2:
			v.setBackgroundResource(R.drawable.toolcost);
			break;
		case 3:
			v.setBackgroundResource(R.drawable.overhead);
			break;
		case 4:
			v.setBackgroundResource(R.drawable.machinery);
			break;
		case 5:
			v.setBackgroundResource(R.drawable.manpower);
			break;
		case 6:
			v.setBackgroundResource(R.drawable.rawmeterail);
			break;
		

		}
		

		LinearLayout ll = new LinearLayout(ChartAmountActivity.this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(ChartAmountActivity.this);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txt.setTextColor(Color.WHITE);
		txt.setTypeface(null, Typeface.BOLD);
		
		String heightvalue = String.valueOf(height/3);
		
		if(heightvalue.length() > 1)
		{
			txt.setText(String.valueOf(Math.round(result*10)/10.0)+"%");
		}
		else
		{
			txt.setText(String.valueOf(Math.round(result*10)/10.0)+"%");
		}
		
		Log.v(TAG, "Height is: " +height);
		// Absolute value so negative changes still give a positive block height.
		int abheight = height;
		abheight = Math.abs(abheight);

		// The total-cost block, code 1, drops the 12 dp padding when the total change rounds to
		// 0.0, so its height is its doubled value, which is 0 in that case; every other block gets
		// abs(height) + 12 dp. The check reads the field g_totalcost_per rather than the totalcost
		// argument.
		if(String.valueOf(Math.round(g_totalcost_per*10)/10.0).trim().equalsIgnoreCase("0.0") && color == 1)
		{
			params = new LinearLayout.LayoutParams(
					getPixel(140), getPixel(abheight));
		}
		else
		{
			params = new LinearLayout.LayoutParams(
					getPixel(140), getPixel(abheight+12));
		}
		v.setLayoutParams(params);
		params = (LinearLayout.LayoutParams) v.getLayoutParams();
		
		v.setLayoutParams(params);

		
		v.addView(txt);

		ll.addView(v);

		linearchartafterper.addView(ll);

	
	}

	
	/**
	 * Checked shows the bar charts and unchecked the stacked blocks; the state is read from the
	 * checkbox field, the only button this listener is registered on.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(checkbox.isChecked())
		{
			linear_bar.setVisibility(View.VISIBLE);
			linear_stack.setVisibility(View.GONE);
		}
		else
		{
			linear_bar.setVisibility(View.GONE);
			linear_stack.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * Builds the overhead expression by replacing each B or b with the baseline amount and each P
	 * or p with the productivity fraction; all other characters are copied unchanged.
	 */
	public String calculateOverhead(double increaseprod,double beforepercentage) {
		
		char[] charArray = overheadformula.toCharArray();
		
		StringBuilder newString = new StringBuilder(charArray.length);
		
		for(char intext : charArray)
		{
			Character i = intext;
			
			// B is tested before P, so each character takes at most one substitution; any other B
			// or P in the formula text is replaced as well.
			if(String.valueOf(i).equalsIgnoreCase("B"))
			{
				newString.append(beforepercentage);
			}
			else if(String.valueOf(i).equalsIgnoreCase("P"))
			{
				newString.append(increaseprod);
			}
			else
			{
				newString.append(i);
			}
		}

		return newString.toString();
	}

	/**
	 * Same substitution as calculateOverhead, applied to the manpower formula.
	 */
	public String calculateManpower(double increaseprod,double beforepercentage) {
		
		char[] charArray = manpowerformula.toCharArray();
		
		StringBuilder newString = new StringBuilder(charArray.length);
		
		for(char intext : charArray)
		{
			Character i = intext;
			
			if(String.valueOf(i).equalsIgnoreCase("B"))
			{
				newString.append(beforepercentage);
			}
			else if(String.valueOf(i).equalsIgnoreCase("P"))
			{
				newString.append(increaseprod);
			}
			else
			{
				newString.append(i);
			}
		}

		return newString.toString();

	}

	/**
	 * Same substitution as calculateOverhead, applied to the machinery formula.
	 */
	public String calculateMechinery(double increaseprod,double beforepercentage) {
		
		char[] charArray = machineryformula.toCharArray();
		
		StringBuilder newString = new StringBuilder(charArray.length);
		
		for(char intext : charArray)
		{
			Character i = intext;
			
			if(String.valueOf(i).equalsIgnoreCase("B"))
			{
				newString.append(beforepercentage);
			}
			else if(String.valueOf(i).equalsIgnoreCase("P"))
			{
				newString.append(increaseprod);
			}
			else
			{
				newString.append(i);
			}
		}

		return newString.toString();

	}

	/**
	 * Replaces B with the baseline amount, C with the price fraction and L with the life fraction
	 * in the combined tooling formula. Example: a formula text "B*(1+C)/(1+L)" with 500, 0.1 and
	 * 0.2 becomes "500.0*(1+0.1)/(1+0.2)", which evaluates to about 458.33.
	 */
	public String calculateToolingCost(double increasetoollife,double increasetoolprice,double beforepercentage) {
		
		char[] charArray = toolingcastCandL.toCharArray();
		
		StringBuilder newString = new StringBuilder(charArray.length);
		
		for(char intext : charArray)
		{
			Character i = intext;
			
			if(String.valueOf(i).equalsIgnoreCase("B"))
			{
				newString.append(beforepercentage);
			}
			else if(String.valueOf(i).equalsIgnoreCase("C"))
			{
				newString.append(increasetoolprice);
			}
			else if(String.valueOf(i).equalsIgnoreCase("L"))
			{
				newString.append(increasetoollife);
			}
			else
			{
				newString.append(i);
			}
		}

		return newString.toString();

	}

	/**
	 * Variant over toolingcastC that substitutes only B and C; an L in that formula is copied as
	 * is.
	 */
	public String calculateToolPrice(double increasetoolprice,double beforepercentage) {
		
		char[] charArray = toolingcastC.toCharArray();
		
		StringBuilder newString = new StringBuilder(charArray.length);
		
		for(char intext : charArray)
		{
			Character i = intext;
			
			if(String.valueOf(i).equalsIgnoreCase("B"))
			{
				newString.append(beforepercentage);
			}
			else if(String.valueOf(i).equalsIgnoreCase("C"))
			{
				newString.append(increasetoolprice);
			}
			else
			{
				newString.append(i);
			}
		}

		return newString.toString();

	}

	/**
	 * Variant over toolingcastL that substitutes only B and L; a C in that formula is copied as
	 * is.
	 */
	public String calculateToolLife(double increasetoollife,double beforepercentage) {
		
		char[] charArray = toolingcastL.toCharArray();
		
		StringBuilder newString = new StringBuilder(charArray.length);
		
		for(char intext : charArray)
		{
			Character i = intext;
			
			if(String.valueOf(i).equalsIgnoreCase("B"))
			{
				newString.append(beforepercentage);
			}
			else if(String.valueOf(i).equalsIgnoreCase("L"))
			{
				newString.append(increasetoollife);
			}
			else
			{
				newString.append(i);
			}
		}

		return newString.toString();
	}
	
	/**
	 * Commits the after-state before super.onBackPressed finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		getBackResult();
		
		super.onBackPressed();
	}
	
	// on view click event
	
	@Override
	public void onClick(View v) {
		// The back button saves the same state as the system back key, while home starts
		// MainActivity with NEW_TASK and CLEAR_TASK, which clears the current task without saving
		// anything.
		if(v == btnback)
		{
			getBackResult();
			finish();
		}
		else if(v == btnhome)
		{
			Intent intent = new Intent(ChartAmountActivity.this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		
	}
	/**
	 * Depth-first search over child views that returns the first EditText found, or null when the
	 * tree has none.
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
	 * Converts dp to pixels; example at density 1.5: 23 dp gives 34.5, plus 0.5 gives 35. The +0.5
	 * rounds positive values to nearest, and the int cast truncates toward zero.
	 */
	public int getPixel(int dps)
	{
		final float scale = getResources().getDisplayMetrics().density;
		Log.v(TAG, "scale is: " +scale);
		int  pixels = (int) (dps * scale + 0.5f);
		Log.v(TAG, "pixel is: " +pixels);
		return pixels;
	}
	/**
	 * Returns the largest element; an empty array makes Collections.max throw
	 * NoSuchElementException, but every caller here passes five or six values.
	 */
	public int getmaxvalue(int[] arr)
	{
		int maxvalue=0;
		
		ArrayList<Integer> numbers = new ArrayList<Integer>();
		for(int i=0;i<arr.length;i++)
		{
			numbers.add(arr[i]);
		}
		
		maxvalue = Collections.max(numbers);
		Log.v(TAG, "Max value is: " +maxvalue);
		
		return maxvalue;
	}
	
	/**
	 * For max below 200 shifts height by 200 - max, e.g. max 150 and height 40 give 90; for max
	 * 200 or above it returns 0.
	 */
	public int getheight(int max,int height)
	{
		int heightvalue = 0;
		
		if(max < 200)
		{
			int minusvalue = 200 - max;
			heightvalue = height + minusvalue;
		}
		
		return heightvalue;
		
	}
	
	/**
	 * Picks a multiplier from the band max falls in so the longest bar stays near 200 to 250 dp,
	 * e.g. 60 × 4 = 240 and 10 × 20 = 200; the top band reaches 375 dp at 150 × 2.5. A max of 150
	 * or more, or below -100, gives width 0.
	 */
	public int getwidthmax(int max,int height)
	{
		int heightvalue = 0;
		// Bands are tested from the top down with exclusive lower bounds, so a max of exactly 80
		// uses ×3 while 81 uses ×2.5.
		if(max > 80 && max < 150)
		{
			heightvalue = (int) (height*2.5);
			Log.v(TAG, "Max width is: " +heightvalue);
		}
		else if(max > 70 && max <= 80)
		{
			heightvalue = height *3;
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		else if(max > 60 && max <= 70)
		{
			heightvalue = (int) (height * 3.5);
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		else if(max > 50 && max <= 60)
		{
			heightvalue = height * 4;
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		else if(max > 40 && max <= 50)
		{
			heightvalue = height * 5;
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		else if(max > 30 && max <= 40)
		{
			heightvalue = height * 6;
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		
		else if(max > 20 && max <= 30)
		{
			heightvalue = height * 8;
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		else if(max > 10 && max <= 20)
		{
			heightvalue = height * 12;
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		else if(max >= -100 && max <= 10)
		{
			// This band also covers zero and negative maxima, so all-negative after values still
			// get widths, e.g. max -5 with height 3 gives 60 dp.
			heightvalue = height * 20;
			Log.v(TAG, "Max width is: " +heightvalue);

		}
		
		
		return heightvalue;
		
	
	}
	
	
	// get shared value while back pressed 
	
	public void getBackResult()
	{
		// Every value is stored as a string, numbers included, so readers must parse them; picker
		// values are saved as signed offsets, not indices.
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString("toolingcost",String.valueOf(g_toolingcost_per));
		editor.putString("machinary", String.valueOf(g_mechinary_per));
		editor.putString("manpower",String.valueOf(g_manpower_per));
		editor.putString("overhead",String.valueOf(g_overhead_per));
		editor.putString("rowmatrial",String.valueOf(g_rawmetarial_per));
		editor.putString("totalcost", String.valueOf(g_totalcost_per));
		editor.putString("nptoolprice", String.valueOf(g_valuetoolprice));
		editor.putString("nptoollife", String.valueOf(g_valuetoollife));
		editor.putString("npprod", String.valueOf(g_valueproductivity));
		// A fixed status of "2" is written alongside the values each time this runs.
		editor.putString("npstatus",String.valueOf(2));
		// commit writes synchronously, so the values are stored before the caller finishes the
		// activity.
		editor.commit();
		
	}
	
	
	
	
}
