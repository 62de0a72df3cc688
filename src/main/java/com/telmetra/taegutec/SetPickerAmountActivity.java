/*
 * Shows five stored cost amounts (tooling cost, machinery, manpower, overhead, raw material) and
 * their share of the total, and lets three pickers (tool price change, tool life change,
 * productivity change) recompute the shares and a total-cost result. onCreate parses the amounts
 * from shared preferences, fills the labels, sets up the picker ranges and listeners, and then
 * loads formula strings from the database. Each listener rereads the amounts, fills a formula
 * through a calculate method that swaps single-letter placeholders for numbers, evaluates it with
 * exp4j and updates labels. The listeners share after-amounts and picker offsets through fields,
 * so one picker's result uses whatever the others last set. onResume can restore a saved picker
 * state, and the next button passes the current percentages to ChartAmountActivity.
 */
package com.telmetra.taegutec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telmetra.taegutec.db.DBHelper;
import com.telmetra.taegutec.model.FormulaModel;

import de.congrace.exp4j.Calculable;
import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.util.List;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPickerProduct;
import net.simonvt.numberpicker.NumberPickerToolLife;

/**
 * One onClick serves the next, back and home buttons; all computed state lives in instance fields
 * shared by the three picker listeners, onResume and onClick.
 */
public class SetPickerAmountActivity extends Activity implements
		OnClickListener {
	private final static String TAG = "SetPickerActivity";
	private Context context = null;
	/**
	 * The _amt_br labels show rounded before amounts, the _amt labels show before percentages and
	 * keep them, and the _per labels start with the same percentages and are overwritten as
	 * pickers move.
	 */
	private TextView 		txt_tc_amt 		= null, txt_tc_amt_br = null, txt_tc_per = null;
	private TextView 		txt_ov_amt 		= null, txt_ov_amt_br = null, txt_ov_per = null;
	private TextView 		txt_mec_amt 	= null, txt_mec_amt_br = null, txt_mec_per = null;
	private TextView 		txt_man_amt 	= null, txt_man_amt_br = null, txt_man_per = null;
	private TextView 		txt_raw_amt 	= null, txt_raw_amt_br = null, txt_raw_per = null;
	private TextView 		txt_result 		= null;
	private NumberPicker    numberpicker_tc = null;
	private NumberPickerToolLife  numberpicker_tl = null;
	private NumberPickerProduct  numberpicker_proct = null;
	private ImageButton btnnext = null, btnback = null, btnhome = null;
	/**
	 * Static, so shared by every instance of this activity; onCreate, each listener and onResume
	 * reassign it from the same preference file.
	 */
	private static SharedPreferences Prefs = null;
	private static String prefname = "TaegutecPrefs";
	private DBHelper db = null;
	
	/**
	 * Total-cost formula text loaded from the first database row in onCreate; its placeholders are
	 * B for the before total and A for the after total.
	 */
	String totalcostsaving = null;
	
	
	//***************** values for before values *************************************************************************//
	
	String beforetoolingcost = null;  
	/**
	 * Raw preference strings for the before amounts, reread by every listener so each event parses
	 * the values stored at that moment.
	 */
	String beforemachinary  = null ;
	String beforemanpower   = null ;
	String beforeoverhead   = null ;
	String beforerowmatrial = null ;
	
	/**
	 * After tooling amount from the last successful evaluation of the combined tooling formula;
	 * the productivity listener reads it and onResume rebuilds it from a saved percentage.
	 */
	double toolingcost = 0;
	double sumallfour = 0;
	int valueprod = 0;
	int valuetoolingcost = 0;
	int valuetoollife = 0;
	/**
	 * Shared counter for the three label-building loops in onCreate, reset to 0 before each loop.
	 */
	int index = 0;
	
	/**
	 * Before percentages: each amount divided by the five-amount total, times 100, fixed once in
	 * onCreate.
	 */
	double Beforemachinerypercentage     = 0;
	double BeforeToolingcostpercentage   = 0;
	double BeforeManPowerpercentage      = 0;
	double BeforeOverheadpercentage      = 0;
	double BeforeRowmaterialpercentage   = 0;
	double totalpercentagebefore         = 0;
	/**
	 * Sum of the five before amounts from onCreate; the productivity listener divides by it and
	 * onResume scales by it, so onCreate must have set it first.
	 */
	double totalamountbefore			  = 0;
	//********************************************************************************************************************//
	
	double machineryamt = 0;
	/**
	 * After amounts for the non-tooling parts, written by the productivity listener or onResume
	 * and read by the tooling listeners while productivity is nonzero; they stay 0 until one of
	 * those writes them.
	 */
	double manpoweramt = 0;
	double Overheadamt = 0;
	double toolingcostamt = 0;
	double rawmaterialamt = 0;
	
	int nptoolprice = 0;
	int nptoollife = 0;
	int npproductivity = 0;
	
	//********************* values for after values *************************************************************************//

	
	double toollife = 0;
	double toolprice = 0;
	
	/**
	 * Formula strings from the database; each is turned into an expression by its calculate
	 * method, which replaces placeholder letters with numbers.
	 */
	String overheadformula = null;
	String manpowerformula = null;
	String machineryformula = null;
	

	/**
	 * The combined formula with C and L is the one the tooling listeners use; the C-only and
	 * L-only formulas are filled by calculateToolPrice and calculateToolLife.
	 */
	String toolingcastCandL = null;
	String toolingcastC = null;
	String toolingcastL = null;
	
	//***************************** values to increase or decrease the values ***************************************************//
	 
	double increasetoolcost = 0;
	/**
	 * Percent offsets of the two tooling pickers; each tooling listener sets its own offset and
	 * reads the other one, so a price change and a life change combine in one formula.
	 */
	double increasetoollife = 0;
	double increaseproductivity = 0;
	
	//**************************************************************************************//
	
		
	double g_toolingcost_per = 0;
	/**
	 * Current part percentages of the before total, shown in the _per labels and sent to the chart
	 * screen; onCreate seeds them with the before percentages.
	 */
	double g_mechinary_per = 0;
	double g_manpower_per  = 0;
	double g_overhead_per  = 0;
	/**
	 * Total-cost result as a percentage of the before total, shown with a percent sign in the
	 * result label; it stays 0 until a picker moves or onResume restores it.
	 */
	double g_totalcost_per = 0;
	double g_rawmetarial_per = 0;
	
	
	/**
	 * Picker offsets as shown on screen: price index minus 100, life index minus 40, productivity
	 * index as is; a nonzero productivity switches the tooling listeners to the
	 * productivity-adjusted amounts.
	 */
	int g_valuetoolprice = 0;
	int g_valuetoollife = 0;
	int g_valueproductivity = 0;
	
	
	/*
	 * 	(non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setpickeramoutscreen);
		
		// Kept so the anonymous listeners can reach preferences through it, and used for the
		// database helper.
		context = this;

		numberpicker_tc     = (NumberPicker) findViewById(R.id.numberPicker_tc);
		numberpicker_tl     = (NumberPickerToolLife) findViewById(R.id.numberPicker_tl);
		numberpicker_proct  = (NumberPickerProduct) findViewById(R.id.numberPicker_prod);
		
		txt_result          = (TextView)findViewById(R.id.textView_result);
		txt_tc_amt          = (TextView)findViewById(R.id.textView_tc_amt);
		txt_tc_amt_br       = (TextView)findViewById(R.id.TextView_tc_amt_br);
		txt_tc_per          = (TextView)findViewById(R.id.textView_tc_per);
        txt_ov_amt          = (TextView)findViewById(R.id.textView_ov_amt);
        txt_ov_amt_br       = (TextView)findViewById(R.id.TextView_ovr_amt_br);
        txt_ov_per          = (TextView)findViewById(R.id.textView_ov_per);
        txt_mec_amt         = (TextView)findViewById(R.id.textView_mec_amt);
        txt_mec_amt_br      = (TextView)findViewById(R.id.TextView_mech_amt_br);
        txt_mec_per         = (TextView)findViewById(R.id.textView_mec_per);
        txt_man_amt         = (TextView)findViewById(R.id.textView_man_amt);
        txt_man_amt_br      = (TextView)findViewById(R.id.TextView_man_amt_br);
        txt_man_per         = (TextView)findViewById(R.id.textView_man_per);
        txt_raw_amt         = (TextView)findViewById(R.id.textView_raw_amt);
        txt_raw_amt_br      = (TextView)findViewById(R.id.TextView_raw_amt_br);
        txt_raw_per         = (TextView)findViewById(R.id.textView_raw_per);
        
        btnnext             = (ImageButton) findViewById(R.id.button_next);
        btnback             = (ImageButton) findViewById(R.id.imageButton_back);
        btnhome             = (ImageButton) findViewById(R.id.imageButton_home);
        
        
        btnback.setOnClickListener(this);
        btnhome.setOnClickListener(this);
        btnnext.setOnClickListener(this);
        
     // for getting before values //       
        
    	Prefs               = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
    	// Each key must hold a number: a missing key yields the empty default, and parseDouble
    	// then throws NumberFormatException, which ends onCreate.
    	beforetoolingcost   = Prefs.getString("beforetoolingcostamt", "");
    	beforemachinary     = Prefs.getString("beforemachinaryamt", "");
    	beforemanpower      = Prefs.getString("beforemanpoweramt", "");
    	beforeoverhead      = Prefs.getString("beforeoverheadamt", "");
    	beforerowmatrial    = Prefs.getString("beforerowmatrialamt", "");
    
      double BeforeamtMachinaery     =   Double.parseDouble(beforemachinary);
      double BeforeamtToolingcost    =   Double.parseDouble(beforetoolingcost);
      double BeforeamtManPower       =   Double.parseDouble(beforemanpower);
      double BeforeamtOverhead       =   Double.parseDouble(beforeoverhead);
      double BeforeamtRowmaterial    =   Double.parseDouble(beforerowmatrial);
      
      // Math.round returns a long, so amounts show without decimals; for example 1234.6 shows as
      // 1235.
      txt_man_amt_br.setText(String.valueOf(Math.round(BeforeamtManPower)));
      txt_mec_amt_br.setText(String.valueOf(Math.round(BeforeamtMachinaery)));
      txt_ov_amt_br.setText(String.valueOf(Math.round(BeforeamtOverhead)));
      txt_raw_amt_br.setText(String.valueOf(Math.round(BeforeamtRowmaterial)));
      txt_tc_amt_br.setText(String.valueOf(Math.round(BeforeamtToolingcost)));
      
      // If all five amounts are 0 this is 0, each percentage below becomes NaN, and
      // Math.round(NaN) yields 0, so the labels show 0.0.
      totalamountbefore = (BeforeamtMachinaery + BeforeamtToolingcost + BeforeamtManPower + BeforeamtOverhead + BeforeamtRowmaterial);
      
      Beforemachinerypercentage = (BeforeamtMachinaery/totalamountbefore)*100;
      BeforeToolingcostpercentage = (BeforeamtToolingcost/totalamountbefore)*100;
      BeforeManPowerpercentage = (BeforeamtManPower/totalamountbefore)*100;
      BeforeOverheadpercentage = (BeforeamtOverhead/totalamountbefore)*100;
      BeforeRowmaterialpercentage = (BeforeamtRowmaterial/totalamountbefore)*100;
      
      // Rounds to one decimal: 12.345 times 10 is 123.45, which rounds to 123 and divides back to
      // 12.3.
      txt_man_amt.setText(String.valueOf(Math.round(BeforeManPowerpercentage*10)/10.0));
      txt_mec_amt.setText(String.valueOf(Math.round(Beforemachinerypercentage*10)/10.0));
      txt_ov_amt.setText(String.valueOf(Math.round(BeforeOverheadpercentage*10)/10.0));
      txt_raw_amt.setText(String.valueOf(Math.round(BeforeRowmaterialpercentage*10)/10.0));
      txt_tc_amt.setText(String.valueOf(Math.round(BeforeToolingcostpercentage*10)/10.0));
      
      // The _per labels start equal to the _amt labels; the listeners later overwrite them while
      // the _amt labels keep the before values.
      txt_man_per.setText(String.valueOf(Math.round(BeforeManPowerpercentage*10)/10.0));
      txt_mec_per.setText(String.valueOf(Math.round(Beforemachinerypercentage*10)/10.0));
      txt_ov_per.setText(String.valueOf(Math.round(BeforeOverheadpercentage*10)/10.0));
      txt_raw_per.setText(String.valueOf(Math.round(BeforeRowmaterialpercentage*10)/10.0));
      txt_tc_per.setText(String.valueOf(Math.round(BeforeToolingcostpercentage*10)/10.0));
      
      // Seeds the current percentages so the next button sends the before breakdown if no picker
      // is moved.
      g_toolingcost_per = BeforeToolingcostpercentage;
      g_mechinary_per   =  Beforemachinerypercentage;
      g_manpower_per    =  BeforeManPowerpercentage;
      g_overhead_per    =   BeforeOverheadpercentage;
      g_rawmetarial_per =    BeforeRowmaterialpercentage;
      
      // Adds up to 100, apart from floating-point error, whenever the total is nonzero; it is only
      // logged.
      totalpercentagebefore = Beforemachinerypercentage+BeforeToolingcostpercentage+BeforeManPowerpercentage+ BeforeOverheadpercentage + BeforeRowmaterialpercentage;    
        
      Log.v(TAG,"Total amount before: "+totalamountbefore);  
      Log.v(TAG,"Total percentage before: "+totalpercentagebefore);  
      
      //******************************* End ****************************************//
      
		// build the displayed values of the three numberpickers //
		int startPickerValue;
		int stopPickerValue;
		int stepSizePicker;

		// 401 labels for the tool price picker covering -100 to 300, so index i shows i - 100.
		String[] numstp = new String[401];
		startPickerValue = -100;
		stopPickerValue = 300;
		stepSizePicker = 1;
		index = 0;
		// The loop stops at whichever comes first, the stop value or a full array.
		for (int i = startPickerValue; i <= stopPickerValue && index != numstp.length; i += stepSizePicker) {
			numstp[index] = Integer.toString(i);
			index++;
		}
		
		// 1040 slots for the range -40 to 1000; the index guard stops after 1040 labels, so the
		// last label is 999 and index i shows i - 40.
		String[] numstl = new String[1040];
		startPickerValue = -40;
		stopPickerValue = 1000;
		stepSizePicker = 1;
		index = 0;
		for (int i = startPickerValue; i <= stopPickerValue && index != numstl.length; i += stepSizePicker) {
			numstl[index] = Integer.toString(i);
			index++;
		}

		// 1000 slots for the range 0 to 1000; the index guard stops after 1000 labels, so the last
		// is 999 and index i shows i.
		String[] numsprod = new String[1000];
		startPickerValue = 0;
		stopPickerValue = 1000;
		stepSizePicker = 1;
		index = 0;
		for (int i = startPickerValue; i <= stopPickerValue && index != numsprod.length; i += stepSizePicker) {
			numsprod[index] = Integer.toString(i);
			index++;
		}
		
		// Min 0 and max 400 give 401 positions, one per label in numstp.
		numberpicker_tc.setMaxValue(400);
		numberpicker_tc.setMinValue(0);
		numberpicker_tc.setFocusable(true);
		numberpicker_tc.setDisplayedValues(numstp);
		numberpicker_tc.setFocusableInTouchMode(true);
		// Digs out the picker's inner EditText so typed entry uses the number input class.
		EditText input = findInput (numberpicker_tc);
		input.setInputType (InputType.TYPE_CLASS_NUMBER);
		
		// Min 0 and max 1039 give 1040 positions, one per label in numstl.
		numberpicker_tl.setMaxValue(1039);
		numberpicker_tl.setMinValue(0);
		numberpicker_tl.setFocusable(true);
		numberpicker_tl.setDisplayedValues(numstl);
		numberpicker_tl.setFocusableInTouchMode(true);
		
		EditText input1 = findInput (numberpicker_tl);
		input1.setInputType (InputType.TYPE_CLASS_NUMBER);
		
		// Min 0 and max 999 give 1000 positions, one per label in numsprod.
		numberpicker_proct.setMaxValue(999);
		numberpicker_proct.setMinValue(0);
		numberpicker_proct.setFocusable(true);
		numberpicker_proct.setDisplayedValues(numsprod);
		numberpicker_proct.setFocusableInTouchMode(true);
		
		EditText input2 = findInput (numberpicker_proct);
		input2.setInputType (InputType.TYPE_CLASS_NUMBER);
		
		// default positions: tool price at 0 (index 100), tool life at 0 (index 40) // 
		
		numberpicker_tc.setValue(100);  
		// The productivity picker needs no such call, because its index 0 already shows 0.
		numberpicker_tl.setValue(40);
		
		//****************************************//
		
		
		
		numberpicker_tc.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			// Tool price listener: turns the index into a percent offset, rebuilds the tooling
			// amount from the combined C and L formula, and updates the tooling and result labels.
			@Override
			public void onValueChange (NumberPicker picker, int oldVal, int newVal)
			{
				g_valuetoolprice = picker.getValue();
				// Example: index 130 gives +30 percent and index 0 gives -100 percent.
				g_valuetoolprice =g_valuetoolprice-100;
				
				// for getting before values //       
		        
		    	Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		    	// Reread on each change so amounts stored after onCreate are used; an empty value
		    	// throws here just as in onCreate.
		    	beforetoolingcost = Prefs.getString("beforetoolingcostamt", "");
		    	beforemachinary = Prefs.getString("beforemachinaryamt", "");
		    	beforemanpower = Prefs.getString("beforemanpoweramt", "");
		    	beforeoverhead = Prefs.getString("beforeoverheadamt", "");
		    	beforerowmatrial = Prefs.getString("beforerowmatrialamt", "");
		    	
		    	double BeforepercentageMachinaery     =   Double.parseDouble(beforemachinary);
		        double BeforepercentageToolingcost    =   Double.parseDouble(beforetoolingcost);
		        double BeforepercentageManPower       =   Double.parseDouble(beforemanpower);
		        double BeforepercentageOverhead       =   Double.parseDouble(beforeoverhead);
		        double BeforepercentageRowmaterial    =   Double.parseDouble(beforerowmatrial);
		        
		        //******************************* End ****************************************//
		        
				increasetoolcost = picker.getValue();
				// Same offset as g_valuetoolprice, kept as a double because calculateToolingCost
				// takes fractions.
				increasetoolcost = increasetoolcost-100;
				// Both offsets are divided by 100, so +30 on price and -10 on life are substituted
				// as 0.3 and -0.1, with the before tooling amount as B; the life offset is
				// whatever the life listener or onResume last set.
				String formulatoolingcost = calculateToolingCost(increasetoollife/100, increasetoolcost/100,BeforepercentageToolingcost);
				
				// If building or evaluating fails, the trace is printed and toolingcost keeps its
				// previous value.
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
				
				// With productivity at 0 the other parts use their before amounts; otherwise they
				// use the amounts last computed by the productivity listener or onResume.
				if(g_valueproductivity==0)
				{
					// After total: the before amounts of the four other parts plus the new tooling
					// amount.
					double allfour = BeforepercentageMachinaery + BeforepercentageRowmaterial + BeforepercentageManPower+ BeforepercentageOverhead + toolingcost;
					double sumbefore =  BeforepercentageMachinaery+ BeforepercentageToolingcost + BeforepercentageManPower+ BeforepercentageOverhead + BeforepercentageRowmaterial;
					double g_totalcost = 0;
					
					// B becomes the before total and A the after total.
					String formulafortotalcost = calculatetotlacostsaving(sumbefore,allfour);
				
					try {
						Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
						g_totalcost = calc.calculate();
					
						
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
					}
					
					// The formula result is expressed as a percentage of the before total; with a
					// formula such as B-A, a before total of 1000 and an after total of 950, it
					// gives 50 and shows 5.0%.
					g_totalcost_per = (g_totalcost/sumbefore)*100;
					// Tooling is shown relative to the before total, not the after total, so the
					// shown parts need not add up to 100.
					g_toolingcost_per = (toolingcost/sumbefore)*100;
					txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per*10)/10.0));
					txt_result.setText(String.valueOf(Math.round(g_totalcost_per*10)/10.0)+"%");
				}
				else
				{
					
					// Before total, used as the divisor for both percentages in this branch.
					double sumamoutbefore = BeforepercentageToolingcost+BeforepercentageMachinaery+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
					Log.v(TAG, "toolingcost values is: "+toolingcost);
					g_toolingcost_per = toolingcost/sumamoutbefore*100;
					txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per*10)/10.0));
					
					// for calculation of total cost per //
					double sumamountbefore  = BeforepercentageMachinaery + BeforepercentageToolingcost + BeforepercentageManPower+ BeforepercentageOverhead + BeforepercentageRowmaterial;
					// Raw material has no formula and always enters at its before amount.
					double sumamountafter   = machineryamt + manpoweramt + Overheadamt + toolingcost +BeforepercentageRowmaterial;
					
					double totalamount = 0;
					String formulafortotalcost = calculatetotlacostsaving(sumamountbefore,sumamountafter);
					
					try {
						Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
						totalamount = calc.calculate();
					
						
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
					}
					
					// sumamoutbefore holds the same five-amount sum as sumamountbefore above.
					g_totalcost_per = totalamount/sumamoutbefore*100;
					txt_result.setText(String.valueOf(Math.round(g_totalcost_per*10)/10.0)+"%");
				}
				
			}
		});

		// Tool life listener: same steps as the price listener, with index minus 40 as its offset
		// and the price offset read from the field the price listener or onResume last set.
		numberpicker_tl.setOnValueChangedListener(new NumberPickerToolLife.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPickerToolLife picker,int oldVal, int newVal)
					{
						g_valuetoollife = picker.getValue();
						// Example: index 40 gives 0 and index 140 gives +100 percent.
						g_valuetoollife =g_valuetoollife-40;
						
						
						// for getting before values //       
				        
				    	Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
				    	beforetoolingcost = Prefs.getString("beforetoolingcostamt", "");
				    	beforemachinary = Prefs.getString("beforemachinaryamt", "");
				    	beforemanpower = Prefs.getString("beforemanpoweramt", "");
				    	beforeoverhead = Prefs.getString("beforeoverheadamt", "");
				    	beforerowmatrial = Prefs.getString("beforerowmatrialamt", "");
				    	
				    	double BeforepercentageMachinaery     =   Double.parseDouble(beforemachinary);
				        double BeforepercentageToolingcost    =   Double.parseDouble(beforetoolingcost);
				        double BeforepercentageManPower       =   Double.parseDouble(beforemanpower);
				        double BeforepercentageOverhead       =   Double.parseDouble(beforeoverhead);
				        double BeforepercentageRowmaterial    =   Double.parseDouble(beforerowmatrial);
				        
				        //******************************* End ****************************************//
				        
						increasetoollife = picker.getValue();
						// Kept as a double for the division by 100 below, where +100 becomes 1.0.
						increasetoollife = increasetoollife-40;
						
						String formulatoolingcost = calculateToolingCost(increasetoollife/100, increasetoolcost/100,BeforepercentageToolingcost);
						
						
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
						
						// Same branch choice as in the price listener.
						if(g_valueproductivity==0)
						{
							double allfour = BeforepercentageMachinaery + BeforepercentageRowmaterial + BeforepercentageManPower+ BeforepercentageOverhead + toolingcost;
							double sumbefore =  BeforepercentageMachinaery+ BeforepercentageToolingcost + BeforepercentageManPower+ BeforepercentageOverhead + BeforepercentageRowmaterial;
							double g_totalcost = 0;
							
							String formulafortotalcost = calculatetotlacostsaving(sumbefore,allfour);
						
							try {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								g_totalcost = calc.calculate();
							
								
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
							}
							
							g_totalcost_per = (g_totalcost/sumbefore)*100;
							g_toolingcost_per = (toolingcost/sumbefore)*100;
							txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per*10)/10.0));
							txt_result.setText(String.valueOf(Math.round(g_totalcost_per*10)/10.0)+"%");
						}
						else
						{
							double sum = BeforepercentageToolingcost+BeforepercentageMachinaery+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
							Log.v(TAG, "toolingcost values is: "+toolingcost);
							g_toolingcost_per = toolingcost/sum*100;
							txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per*10)/10.0));
							
							// for calculation of total cost per //
							double sumamountbefore  = BeforepercentageMachinaery + BeforepercentageToolingcost + BeforepercentageManPower+ BeforepercentageOverhead + BeforepercentageRowmaterial;
							// Uses the machinery, manpower and overhead amounts last computed by
							// the productivity listener or onResume.
							double sumamountafter   = machineryamt + manpoweramt + Overheadamt + toolingcost +BeforepercentageRowmaterial;
							
							double totalamount = 0;
							String formulafortotalcost = calculatetotlacostsaving(sumamountbefore,sumamountafter);
							
							try {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								totalamount = calc.calculate();
							
								
								} catch (UnknownFunctionException e) {
									e.printStackTrace();
								} catch (UnparsableExpressionException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
							}
							
							g_totalcost_per = totalamount/sumamountbefore*100;
							txt_result.setText(String.valueOf(Math.round(g_totalcost_per*10)/10.0)+"%");
						}
					}
				});
		
		// Productivity listener: recomputes machinery, manpower and overhead from their formulas
		// and updates their labels and the result label; the tooling and raw material labels are
		// left as they are.
		numberpicker_proct.setOnValueChangedListener(new NumberPickerProduct.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPickerProduct picker, int oldVal,
					int newVal) {
				
				// The index equals the shown value, so 25 means +25 percent and reaches the
				// formulas as 0.25.
				g_valueproductivity = picker.getValue();
				Log.v(TAG,"Listner values is : "+g_valueproductivity);
				increaseproductivity = picker.getValue();
				
				// for getting before values //       
		        
		    	Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		    	beforetoolingcost = Prefs.getString("beforetoolingcostamt", "");
		    	beforemachinary = Prefs.getString("beforemachinaryamt", "");
		    	beforemanpower = Prefs.getString("beforemanpoweramt", "");
		    	beforeoverhead = Prefs.getString("beforeoverheadamt", "");
		    	beforerowmatrial = Prefs.getString("beforerowmatrialamt", "");
		    	
		    	double BeforeMachinaeryamt     =   Double.parseDouble(beforemachinary);
		        double BeforeToolingcostamt    =   Double.parseDouble(beforetoolingcost);
		        double BeforeManPoweramt       =   Double.parseDouble(beforemanpower);
		        double BeforeOverheadamt       =   Double.parseDouble(beforeoverhead);
		        double BeforeRowmaterialamt    =   Double.parseDouble(beforerowmatrial);
		        
		        // In each formula P becomes the productivity fraction and B the before amount of
		        // that part.
		        String formulaoverhead = calculateOverhead(increaseproductivity/100,BeforeOverheadamt);
		        String formulamanpower = calculateManpower(increaseproductivity/100, BeforeManPoweramt);
			    String formulamechinary = calculateMechinery(increaseproductivity/100, BeforeMachinaeryamt);
			    
			    
			    // Each evaluation fails on its own; a failed one prints its trace and leaves its
			    // field at the previous value.
			    try {
					Calculable calc = new ExpressionBuilder(formulamechinary).build();
					machineryamt = calc.calculate();
				
					
					} catch (UnknownFunctionException e) {
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
				}
			    
			    try {
					Calculable calc = new ExpressionBuilder(formulamanpower).build();
					manpoweramt = calc.calculate();
				
					
					} catch (UnknownFunctionException e) {
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
				}
			    
			    try {
					Calculable calc = new ExpressionBuilder(formulaoverhead).build();
					Overheadamt = calc.calculate();
				
					
					} catch (UnknownFunctionException e) {
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
				}
			    
			    double sumamountafter; 
			    
			    // Both tooling offsets at 0 means no tooling change is selected, so the before
			    // tooling amount is used instead of toolingcost.
			    if(g_valuetoollife==0 && g_valuetoolprice==0)
			    {
				
				// This listener does not update the tooling label; the value is read by the next
				// button.
				g_toolingcost_per = (BeforeToolingcostamt/totalamountbefore)*100;
				sumamountafter   = machineryamt + manpoweramt + Overheadamt + BeforeToolingcostamt +BeforeRowmaterialamt;
				
			    }
			    else
			    {
			    
				g_toolingcost_per = ((toolingcost)/totalamountbefore)*100;
				sumamountafter   = machineryamt + manpoweramt + Overheadamt + toolingcost +BeforeRowmaterialamt;
			    }
				
			    // Each part's after amount over the before total; for example manpower of 300
			    // against a 2000 total gives 15.0.
			    g_manpower_per  = (manpoweramt/totalamountbefore)*100;
			    g_mechinary_per = (machineryamt/totalamountbefore)*100;
			    g_overhead_per  = (Overheadamt/totalamountbefore)*100;
			    
			    // Equal to totalamountbefore unless the stored amounts changed after onCreate.
			    double sumbefore = BeforeMachinaeryamt + BeforeToolingcostamt + BeforeManPoweramt + BeforeOverheadamt + BeforeRowmaterialamt;
			    
			    double totalamount = 0;
				String formulafortotalcost = calculatetotlacostsaving(sumbefore,sumamountafter);
				
				try {
					Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
					totalamount = calc.calculate();
				
					
					} catch (UnknownFunctionException e) {
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
				}
				g_totalcost_per = (totalamount/totalamountbefore)*100;
				
				 txt_man_per.setText(String.valueOf(Math.round(g_manpower_per*10)/10.0));
				 txt_mec_per.setText(String.valueOf(Math.round(g_mechinary_per*10)/10.0));
				 txt_ov_per.setText(String.valueOf(Math.round(g_overhead_per*10)/10.0));
				 txt_result.setText(String.valueOf(Math.round(g_totalcost_per*10)/10.0)+"%");
				
			}
		});
		
		// Get Values from DB //
		
		db = new DBHelper(context);
		// Only the first row is used; with no rows the formula fields stay null, and the calculate
		// methods call length() on them, so picker changes require at least one row.
		List<FormulaModel> list = db.GetFormulaData();

		// The listeners registered above read these fields only when a picker value changes, which
		// cannot happen before onCreate returns.
		if (list.size() > 0) {
			FormulaModel frmModel = list.get(0);
			toolingcastC = frmModel.getToolingcostC();
			toolingcastL = frmModel.getToolingcostL();
			toolingcastCandL = frmModel.getToolingcostCandL();
			machineryformula = frmModel.getMachinery();
			manpowerformula = frmModel.getManpower();
			overheadformula = frmModel.getOverhead();
			totalcostsaving = frmModel.getTotalCostsaving();
			

			Log.v(TAG, "tooling cost toolprice: " + toolingcastC);
			Log.v(TAG, "tooling cost formula toollife: " + toolingcastL);
			Log.v(TAG, "tooling cost formula: " + toolingcastCandL);
			Log.v(TAG, "machinery formula is: " + machineryformula);
			Log.v(TAG, "manpower formula is: " + manpowerformula);
			Log.v(TAG, "Overhead formula is: " + overheadformula);
			Log.v(TAG, "Toatcostsaving formula is: "+totalcostsaving);

			
		}
		
	}
	/**
	 * set the total cost
	 * @param beforetotalcost
	 * @param aftertotalcost
	 * @return
	 */
	public String calculatetotlacostsaving(double beforetotalcost, double aftertotalcost) {
		// Walks the formula one character at a time: every B or b becomes the before total and
		// every A or a the after total, written with Double.toString; all other characters are
		// copied. Example: B-A with 1000 and 950 becomes 1000.0-950.0.
		int formulalength = totalcostsaving.length();
		char[] charArray = totalcostsaving.toCharArray();

		StringBuilder builder = new StringBuilder(charArray.length);
		// The match is per character, so placeholders are single letters and a matching letter is
		// replaced wherever it appears, even inside a longer word.
		for (Character c : charArray) {

			if (String.valueOf(c).equalsIgnoreCase("B")) {
				builder.append(beforetotalcost);

			} else if (String.valueOf(c).equalsIgnoreCase("A")) {
				builder.append(aftertotalcost);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * set the overhead percentage
	 * @param increaseprod
	 * @param beforepercentage
	 * @return
	 */
	public String calculateOverhead(double increaseprod,double beforepercentage)
	{
		// Replaces each B or b with the before amount and each P or p with the productivity
		// fraction; a formula such as B*(1-P) with 400 and 0.25 becomes 400.0*(1-0.25).
		int formulalength = overheadformula.length();
		char[] charArray = overheadformula.toCharArray();

		StringBuilder builder = new StringBuilder(charArray.length);
		for (Character c : charArray) {

			if (String.valueOf(c).equalsIgnoreCase("B")) {
				builder.append(beforepercentage);

			} else if (String.valueOf(c).equalsIgnoreCase("P")) {
				builder.append(increaseprod);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * set the Manpower percentage
	 * @param increaseprod
	 * @param beforepercentage
	 * @return
	 */
	public String calculateManpower(double increaseprod,double beforepercentage) {

		// Same substitution as calculateOverhead, applied to the manpower formula.
		int formulalength = manpowerformula.length();
		char[] charArray = manpowerformula.toCharArray();

		StringBuilder builder = new StringBuilder(charArray.length);
		for (Character c : charArray) {

			if (String.valueOf(c).equalsIgnoreCase("B")) {
				builder.append(beforepercentage);

			} else if (String.valueOf(c).equalsIgnoreCase("P")) {
				builder.append(increaseprod);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * set the Mechinary percentage
	 * @param increaseprod
	 * @param beforepercentage
	 * @return
	 */
	public String calculateMechinery(double increaseprod,double beforepercentage) {

		// Same substitution as calculateOverhead, applied to the machinery formula.
		int formulalength = machineryformula.length();
		char[] charArray = machineryformula.toCharArray();

		StringBuilder builder = new StringBuilder(charArray.length);
		for (Character c : charArray) {

			if (String.valueOf(c).equalsIgnoreCase("B")) {
				builder.append(beforepercentage);

			} else if (String.valueOf(c).equalsIgnoreCase("P")) {
				builder.append(increaseprod);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * set the tooling cost percentage
	 * @param increasetoollife
	 * @param increasetoolprice
	 * @return
	 */
	public String calculateToolingCost(double increasetoollife,
			double increasetoolprice, double beforepercentage) {
		// Three case-insensitive placeholders: B for the before tooling amount, C for the price
		// fraction, L for the life fraction. With C = 0.2 and L = -0.1, every C becomes 0.2 and
		// every L becomes -0.1, so a negative offset enters the expression with its minus sign.
		int formulalength = toolingcastCandL.length();
		char[] charArray = toolingcastCandL.toCharArray();

		StringBuilder builder = new StringBuilder(charArray.length);
		for (Character c : charArray) {

			if (String.valueOf(c).equalsIgnoreCase("B")) {
				builder.append(beforepercentage);

			} else if (String.valueOf(c).equalsIgnoreCase("C")) {
				builder.append(increasetoolprice);
			} else if (String.valueOf(c).equalsIgnoreCase("L")) {
				builder.append(increasetoollife);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * set the tool price value if increased
	 * 
	 * @param increasetoolprice
	 * @return
	 */
	public String calculateToolPrice(double increasetoolprice,double beforepercentage) {

		// Like calculateToolingCost with only B and C; any L in this formula is copied unchanged.
		int formulalength = toolingcastC.length();
		char[] charArray = toolingcastC.toCharArray();

		StringBuilder builder = new StringBuilder(charArray.length);
		for (Character c : charArray) {

			if (String.valueOf(c).equalsIgnoreCase("B")) {
				builder.append(beforepercentage);

			} else if (String.valueOf(c).equalsIgnoreCase("C")) {
				builder.append(increasetoolprice);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * set the tool life percentage
	 * 
	 * @param increasetoollife
	 * @return
	 */
	public String calculateToolLife(double increasetoollife,double beforepercentage) {

		// Like calculateToolingCost with only B and L; any C in this formula is copied unchanged.
		int formulalength = toolingcastL.length();
		char[] charArray = toolingcastL.toCharArray();

		StringBuilder builder = new StringBuilder(charArray.length);
		for (Character c : charArray) {

			if (String.valueOf(c).equalsIgnoreCase("B")) {
				builder.append(beforepercentage);

			} else if (String.valueOf(c).equalsIgnoreCase("L")) {
				builder.append(increasetoollife);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Restores a saved screen state only when the stored npstatus is "2"; any other value,
		// including the empty default, leaves the state set in onCreate, whose totalamountbefore
		// this method relies on.
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		String toolingcost1 = Prefs.getString("toolingcost", "");
		String machinary = Prefs.getString("machinary", "");
		String manpower = Prefs.getString("manpower", "");
		String overhead = Prefs.getString("overhead", "");
		String rowmatrial = Prefs.getString("rowmatrial", "");
		String totalcost = Prefs.getString("totalcost", "");
		String nptooprice = Prefs.getString("nptoolprice", "");
		String nptoollife = Prefs.getString("nptoollife", "");
		String npproduct = Prefs.getString("npprod", "");
		String npstatus = Prefs.getString("npstatus", "");

		Log.v(TAG, "NPstatus: "+npstatus);
		
		// Inside this branch every key must hold a number, because each parse throws on the empty
		// default.
		if (npstatus.equalsIgnoreCase("2"))
		 {
			 Log.v(TAG, "Getting the npstatus: 2");
			 g_toolingcost_per = Double.parseDouble(toolingcost1);
			 g_mechinary_per = Double.parseDouble(machinary);
			 g_manpower_per  = Double.parseDouble(manpower);
			 g_overhead_per  = Double.parseDouble(overhead);
			 g_rawmetarial_per = Double.parseDouble(rowmatrial);
			 g_totalcost_per = Double.parseDouble(totalcost);
			 g_valuetoolprice = Integer.parseInt(nptooprice);
			 g_valuetoollife = Integer.parseInt(nptoollife);
			 g_valueproductivity = Integer.parseInt(npproduct);
			 
			 // Offsets are mapped back to picker indexes: a saved price of 30 selects index 130
			 // and a saved life of -10 selects index 30.
			 numberpicker_tc.setValue(g_valuetoolprice+100);
			 numberpicker_tl.setValue(g_valuetoollife+40);
			 numberpicker_proct.setValue(g_valueproductivity);
			 // Restores the offsets the tooling listeners read, so a later change on one picker
			 // keeps the other picker's saved offset.
			 increasetoolcost = g_valuetoolprice;
			 increasetoollife = g_valuetoollife;
			 
			 txt_man_per.setText(String.valueOf(Math.round(g_manpower_per*10)/10.0));
			 txt_mec_per.setText(String.valueOf(Math.round(g_mechinary_per*10)/10.0));
			 txt_ov_per.setText(String.valueOf(Math.round(g_overhead_per*10)/10.0));
			 txt_raw_per.setText(String.valueOf(Math.round(g_rawmetarial_per*10)/10.0));
			 txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per*10)/10.0));
			 
			 txt_result.setText(String.valueOf(Math.round(g_totalcost_per*10)/10.0)+"%");
			 
			 // for caluculating the amount //
			 
			 double toolcostamt = (g_toolingcost_per*totalamountbefore)/100.0;
			 double manposeramt = (g_manpower_per*totalamountbefore)/100.0;
			 double menchinaryamt = (g_mechinary_per*totalamountbefore)/100.0;
			 double overhaedamt = (g_overhead_per*totalamountbefore)/100.0;
			 double d = (g_rawmetarial_per*totalamountbefore) / 100.0;
			 machineryamt = menchinaryamt;
			 manpoweramt = manposeramt;
			 Overheadamt = overhaedamt;
			 toolingcost = toolcostamt;
			 Log.v(TAG, "Amount mechinary: "+machineryamt);
			 Log.v(TAG, "Amount manpower: "+manpoweramt);
			 Log.v(TAG, "Amount Overhead : "+Overheadamt);
			 Log.v(TAG, "Amount toolincost: "+toolingcost);
		 }
		 
	}
	
	@Override
	public void onClick(View v) {
		
		// Buttons are told apart by reference against the views found in onCreate.
		if(v==btnnext)
		{
			// Sends the current percentages and picker offsets as extras; raw material goes as the
			// before percentage from onCreate.
			Intent intent = new Intent(this,ChartAmountActivity.class);
			intent.putExtra("g_toolingcost_per",g_toolingcost_per);
			intent.putExtra("g_manpower_per",g_manpower_per);
			intent.putExtra("g_mechinary_per",g_mechinary_per);
			intent.putExtra("g_overhead_per",g_overhead_per);
			intent.putExtra("g_rawmetrial_per",BeforeRowmaterialpercentage);
			intent.putExtra("g_totalcost_per",g_totalcost_per);
			intent.putExtra("g_valuetoolprice",g_valuetoolprice);
			intent.putExtra("g_valuetoollife",g_valuetoollife);
			intent.putExtra("g_valueproductivity",g_valueproductivity);
			startActivity(intent);
		}
		else if(v==btnback)
		{
			// Closes this screen and returns to the previous one in the back stack.
			finish();
		}
		else if(v==btnhome)
		{
			Intent intent = new Intent(this,MainActivity.class);
			// CLEAR_TASK together with NEW_TASK clears the task's existing activities, so
			// MainActivity becomes its only one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}
	
	/**
	 * Depth-first search of the picker's child views that returns the first EditText; a nested
	 * group is searched fully before its later siblings.
	 */
	private EditText findInput (final ViewGroup np)
	{
		final int count = np.getChildCount ();
		
		for (int i = 0; i < count; ++i)
		{
			final View child = np.getChildAt (i);
			// A ViewGroup child is searched recursively, and the loop moves on past it only when
			// nothing was found inside.
			if (child instanceof ViewGroup)
			{
				final EditText found = findInput ((ViewGroup) child);
				if (found != null)
					return found;
			}
			else if (child instanceof EditText)
				return (EditText) child;
		}
		
		// Reached when no EditText is found, and callers then dereference the result.
		return null;
	}
	
	
}
