/*
 * Lets the user set percentage changes to tool price, tool life and productivity, and shows how
 * the tooling, machinery, manpower, overhead and raw material cost shares and the total cost
 * saving would move. The starting shares are read from SharedPreferences, and the formulas come
 * from the first row DBHelper returns. Each formula is a text expression whose single letters are
 * swapped for numbers and then evaluated with exp4j. The three picker listeners write into shared
 * g_ fields and read each other's latest values, so the result shown depends on which pickers
 * moved last. onResume can restore an earlier state flagged in preferences, and Next hands the g_
 * fields to ChartSetActivity.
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
 * Screen controller that owns three pickers, the result text views and the formula strings; it
 * also listens for clicks on back, home and next.
 */
public class SetPickerPercentActivity extends Activity implements
		View.OnClickListener {
	private Context context = null;
	/**
	 * Static, so it is shared by every instance of this screen; each use reassigns it from the
	 * context before reading.
	 */
	private static SharedPreferences Prefs = null;
	private static String prefname = "TaegutecPrefs";
	private boolean wheelScrolled = false;
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	private ImageButton btnback = null;
	private ImageButton btnhome = null;
	private TextView txt_result = null;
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
	private NumberPicker numberpicker_tc = null;
	private NumberPickerToolLife numberpicker_tl = null;
	private NumberPickerProduct numberpicker_proct = null;
	private ImageButton btnnext = null;
	private DBHelper db = null;

	String beforetoolingcost = null, beforemachinary = null, beforemanpower = null, beforeoverhead = null, beforerowmatrial = null;
	private static final String TAG = "SetPickerActivity";
	String totalcostsaving = null;
	double toolingcost = 0.0, sumallfour = 0.0;

	int valueproct = 0;
	int valuetoolingcoast = 0;
	int valuetoollife = 0;
	double toollife = 0.0;
	double toolprice = 0.0;

	int index = 0;
	/**
	 * Whole-number percent changes, such as -40 through 999 for tool life, kept between listener
	 * calls; they are divided by 100 only when passed into a formula.
	 */
	double increasetoollife = 0.0, increasetoolprice = 0.0;
	/**
	 * Formula strings, null until onCreate loads a database row; every calculate method reads one
	 * of them and dereferences it directly.
	 */
	String overheadformula = null;
	String manpowerformula = null;
	String machineryformula = null;
	String toolingcastCandL = null;
	String toolingcastC = null;
	String toolingcastL = null;
	double Overhead = 0.0;
	double manpower = 0.0, machinery = 0.0;
	/**
	 * Current share of each cost plus the total saving. They start from the stored before values,
	 * are updated by the listeners, can be replaced in onResume and are sent on by onClick.
	 */
	double g_toolingcost_per = 0.0, g_mechinary_per = 0.0, g_manpower_per = 0.0, g_overhead_per = 0.0, g_totalcost_per = 0.0,
							g_rawmetarial_per = 0.0;
	/**
	 * Picker positions turned back into signed percent changes, so they can be stored and later
	 * converted back to picker indices.
	 */
	int g_valuetoolprice = 0;
	int g_valuetoollife = 0;
	int g_valueproductivity = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setpickerpercentscreen);
		context = this;
		numberpicker_tc = (NumberPicker) findViewById(R.id.numberPicker_tc);
		numberpicker_tl = (NumberPickerToolLife) findViewById(R.id.numberPicker_tl);
		numberpicker_proct = (NumberPickerProduct) findViewById(R.id.numberPicker_prod);
		btnback = (ImageButton) findViewById(R.id.imageButton_back);
		btnhome = (ImageButton) findViewById(R.id.imageButton_home);
		btnback.setOnClickListener(this);
		btnhome.setOnClickListener(this);
		txt_result = (TextView) findViewById(R.id.textView_result);
		txt_tc_amt = (TextView) findViewById(R.id.textView_tc_amt);
		txt_tc_per = (TextView) findViewById(R.id.textView_tc_per);
		txt_ov_amt = (TextView) findViewById(R.id.textView_ov_amt);
		txt_ov_per = (TextView) findViewById(R.id.textView_ov_per);
		txt_mec_amt = (TextView) findViewById(R.id.textView_mec_amt);
		txt_mec_per = (TextView) findViewById(R.id.textView_mec_per);
		txt_man_amt = (TextView) findViewById(R.id.textView_man_amt);
		txt_man_per = (TextView) findViewById(R.id.textView_man_per);
		txt_raw_amt = (TextView) findViewById(R.id.textView_raw_amt);
		txt_raw_per = (TextView) findViewById(R.id.textView_raw_per);
		btnnext = (ImageButton) findViewById(R.id.button_next);
		btnnext.setOnClickListener(this);
		
		/* Tool price increase values (-100 .. 300) */
		
	String []numstp = new String[401];
	// Labels run from -100 at index 0 to 300 at index 400, so a picker index maps to a percent by
	// subtracting 100. The loop ends on the index test; the bound on i is never the one that stops
	// it.
	index=0;
	for (int i = -100; i <=numstp.length && index != numstp.length; i++)
	{
		numstp[index] = Integer.toString(i);
		index++;
	}
	
	
	
	/* Tool life increase values (-40 .. 999) */
	String []numstl = new String[1040];
	// 1040 labels run from -40 at index 0 to 999 at index 1039, so the tool life index maps to a
	// percent by subtracting 40.
	index=0;
	for (int i = -40; i <=numstl.length && index != numstl.length; i++)
	{
		numstl[index] = Integer.toString(i);
		index++;
	}
	
/* Productivity increase values (0 .. 999) */
	
	String []numsprod = new String[1000];
	// 1000 labels from 0 to 999; here the label equals the index, so no offset is needed later.
	index=0;
	for (int i = 0; i <=numsprod.length && index != numsprod.length; i++)
	{
		numsprod[index] = Integer.toString(i);
		index++;
	}
	
		
		// increase tool price
		numberpicker_tc.setMaxValue(numstp.length -1);
		// Keeping the range at 0 through length minus 1 gives every index exactly one label from
		// the displayed array.
		numberpicker_tc.setMinValue(0);	
		numberpicker_tc.setFocusable(true);
		numberpicker_tc.setDisplayedValues(numstp);
		numberpicker_tc.setFocusableInTouchMode(true);
		
		// findInput digs out the picker's text field so typed entry gets a number keyboard; it
		// returns null if there is no EditText, and the next call needs a non-null field.
		EditText input = findInput(numberpicker_tc);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		numberpicker_tl.setMaxValue(numstl.length -1);
		numberpicker_tl.setMinValue(0);	
		numberpicker_tl.setFocusable(true);
		numberpicker_tl.setDisplayedValues(numstl);
		numberpicker_tl.setFocusableInTouchMode(true);
		
		EditText input1 = findInput(numberpicker_tl);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		numberpicker_proct.setMaxValue(numsprod.length -1);
		numberpicker_proct.setMinValue(0);
		numberpicker_proct.setFocusable(true);
		numberpicker_proct.setDisplayedValues(numsprod);
		numberpicker_proct.setFocusableInTouchMode(true);
		
		EditText input2= findInput(numberpicker_proct);
		input2.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Index 100 on the tool price picker and index 40 on the tool life picker both show "0",
		// so both start at no change; the productivity picker already shows "0" at its default
		// index 0.
		numberpicker_tc.setValue(100);
		numberpicker_tl.setValue(40);
		
       

		// The before values are stored as strings. Double.parseDouble throws NumberFormatException
		// on the "" default, so this screen needs those keys to be written beforehand.
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		beforetoolingcost = Prefs.getString("beforetoolingcost", "");
		beforemachinary = Prefs.getString("beforemachinary", "");
		beforemanpower = Prefs.getString("beforemanpower", "");
		beforeoverhead = Prefs.getString("beforeoverhead", "");
		beforerowmatrial = Prefs.getString("beforerowmatrial", "");
		
		toolingcost = Double.parseDouble(beforetoolingcost);
		double m = Double.parseDouble(beforemachinary);
		double man = Double.parseDouble(beforemanpower);
		double overhead = Double.parseDouble(beforeoverhead);
		double rowmatrial = Double.parseDouble(beforerowmatrial);
		
		// Seeding the g_ shares with the before values means a total computed before any
		// productivity change uses the unchanged machinery, manpower and overhead shares.
		g_toolingcost_per = toolingcost;
		g_mechinary_per = m;
		g_manpower_per = man;
		g_overhead_per = overhead;
		g_rawmetarial_per = rowmatrial;
		
		// Rounds to one decimal: 12.345 times 10 is 123.45, which rounds to 123, and dividing by
		// 10 gives 12.3.
		txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per * 10d)/ 10d));
		txt_man_per.setText(String.valueOf(Math.round(man * 10d)/ 10d));
		txt_mec_per.setText(String.valueOf(Math.round(m * 10d)/ 10d));
		txt_ov_per.setText(String.valueOf(Math.round(overhead * 10d)/ 10d));
		txt_raw_per.setText(String.valueOf(Math.round(rowmatrial * 10d)/ 10d));
		
		// The amount views show the same before figures as the percent views; no listener updates
		// them later.
		txt_tc_amt.setText(String.valueOf(Math.round(toolingcost * 10d)/ 10d));
		txt_man_amt.setText(String.valueOf(Math.round(man * 10d)/ 10d));
		txt_mec_amt.setText(String.valueOf(Math.round(m * 10d)/ 10d));
		txt_ov_amt.setText(String.valueOf(Math.round(overhead * 10d)/ 10d));
		txt_raw_amt.setText(String.valueOf(Math.round(rowmatrial * 10d)/ 10d));
		
				
		numberpicker_tc.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,int newVal) {
				// Turns the index into a signed percent, for example index 110 becomes +10 and
				// index 0 becomes -100.
				g_valuetoolprice = picker.getValue();
				g_valuetoolprice = g_valuetoolprice - 100;
				Log.v(TAG, "toolprice increase values is: " + g_valuetoolprice);
				
				// The before values are read again on every change instead of relying on the
				// copies parsed in onCreate.
				Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
				beforetoolingcost = Prefs.getString("beforetoolingcost", "");
				beforemachinary = Prefs.getString("beforemachinary", "");
				beforemanpower = Prefs.getString("beforemanpower", "");
				beforeoverhead = Prefs.getString("beforeoverhead", "");
				beforerowmatrial = Prefs.getString("beforerowmatrial", "");
				
				double BeforepercentageMachinaery = Double.parseDouble(beforemachinary);
				double BeforepercentageToolingcost = Double.parseDouble(beforetoolingcost);
				double BeforepercentageManPower = Double.parseDouble(beforemanpower);
				double BeforepercentageOverhead = Double.parseDouble(beforeoverhead);
				double BeforepercentageRowmaterial = Double.parseDouble(beforerowmatrial);
				
				increasetoolprice = picker.getValue();
				increasetoolprice = increasetoolprice - 100;
				String formulatoolingcost;
				
					// Both increases go in as fractions, e.g. +10 becomes 0.1. increasetoollife is
					// whatever the tool-life picker last set or onResume restored (0.0 until
					// then), so the result always reflects both tool pickers.
					formulatoolingcost = calculateToolingCost(increasetoollife/100,increasetoolprice/100, BeforepercentageToolingcost);
				
					// On any evaluation error the stack trace is printed and g_toolingcost_per
					// keeps its previous value, so the screen shows a stale figure instead of
					// failing.
					try {
						Calculable calc = new ExpressionBuilder(formulatoolingcost)
								.build();
						g_toolingcost_per = calc.calculate();
					} catch (UnknownFunctionException e) {
						e.printStackTrace();
					} catch (UnparsableExpressionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					Log.v(TAG, "toolingcost values is: " + g_toolingcost_per);
					txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per * 10d)/ 10d));
					
					// With productivity at 0, the other shares are the stored before values.
					// Otherwise the g_ shares from the last productivity change are used. Example:
					// before shares 10, 20, 30, 20 and 20 sum to 100; a new tooling share of 8
					// with the rest unchanged gives 98, which is passed as the after total.
					if(g_valueproductivity == 0){
						
						// sum of present total cost, only the tooling cost has changed
						double sumofbefore = BeforepercentageMachinaery + BeforepercentageRowmaterial + BeforepercentageManPower + BeforepercentageOverhead + g_toolingcost_per;
							double sumbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
							String formulafortotalcost = calculatetotlacostsaving(sumbefore,sumofbefore);
							
							// The before total, as B, and the after total, as A, are placed into
							// the saving formula, and g_totalcost_per keeps its old value if
							// evaluation fails.
							try {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								g_totalcost_per = calc.calculate();
							} catch (UnknownFunctionException e) 
							{
								e.printStackTrace();
							} 
							catch (UnparsableExpressionException e)
							{
								e.printStackTrace();
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							
							Log.v(TAG, "totalcost saving is: " + g_totalcost_per);
							txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10d)/ 10d)+ "%");
					}
					
					else{
						
						//sum of all previous total cost
						double sumbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
												
						//sum of all present total cost
						double sumofafter = g_mechinary_per+g_manpower_per+g_overhead_per+g_toolingcost_per+BeforepercentageRowmaterial;
						
							// calculating Total cost saving in %
							String formulafortotalcost = calculatetotlacostsaving(sumbefore,sumofafter);
							
							try {
								Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
								g_totalcost_per = calc.calculate();
							} catch (UnknownFunctionException e) 
							{
								e.printStackTrace();
							} 
							catch (UnparsableExpressionException e) 
							{
								e.printStackTrace();
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							
							Log.v(TAG, "totalcost saving is: " + g_totalcost_per);
							txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10d)/ 10d)+ "%");
					}
			}
		});

		// Works like the tool price listener, but the index offset is 40: index 60 becomes +20 and
		// index 0 becomes -40.
		numberpicker_tl
				.setOnValueChangedListener(new NumberPickerToolLife.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPickerToolLife picker,
							int oldVal, int newVal)
							 {
						g_valuetoollife = picker.getValue();
						g_valuetoollife = g_valuetoollife - 40;
						Log.v(TAG,"toolLife increase values After decrease is: "
								+ g_valuetoollife);
							Prefs = context.getSharedPreferences(prefname,
									Context.MODE_PRIVATE);
							beforetoolingcost = Prefs.getString("beforetoolingcost", "");
							beforemachinary = Prefs.getString("beforemachinary", "");
							beforemanpower = Prefs.getString("beforemanpower", "");
							beforeoverhead = Prefs.getString("beforeoverhead", "");
							beforerowmatrial = Prefs.getString("beforerowmatrial", "");
							
							double BeforepercentageMachinaery = Double.parseDouble(beforemachinary);
							double BeforepercentageToolingcost = Double.parseDouble(beforetoolingcost);
							double BeforepercentageManPower = Double.parseDouble(beforemanpower);
							double BeforepercentageOverhead = Double.parseDouble(beforeoverhead);
							double BeforepercentageRowmaterial = Double.parseDouble(beforerowmatrial);
							
							// Stored in the field so that the next tool price change also uses
							// this tool life change.
							increasetoollife = picker.getValue();
							increasetoollife = increasetoollife - 40;
							// increasetoolprice is the last value set by the tool price picker or
							// restored in onResume, 0.0 until then.
							String formulatoolingcost = calculateToolingCost(increasetoollife/100,increasetoolprice/100, BeforepercentageToolingcost);
							
							try {
								Calculable calc = new ExpressionBuilder(formulatoolingcost).build();
								g_toolingcost_per = calc.calculate();
							} catch (UnknownFunctionException e) {
								e.printStackTrace();
							} catch (UnparsableExpressionException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per * 10d)/ 10d));
							Log.v(TAG, "toolingcost values is: " + g_toolingcost_per);
		
								double allfour = g_toolingcost_per + sumallfour;
								
								//Sum of Before productioncost
								double sumofbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
								// Uses the same rule as the tool price listener: the before shares
								// while productivity is 0, and the last computed g_ shares after
								// it has changed.
								if(g_valueproductivity == 0)
								{
									// sum of present total cost, only the tooling cost has changed
									double sumof = BeforepercentageMachinaery + BeforepercentageRowmaterial + BeforepercentageManPower + BeforepercentageOverhead + g_toolingcost_per;
									
									// calculating Total cost saving in %
									double sumbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
									String formulafortotalcost = calculatetotlacostsaving(sumbefore,sumof);
									
									try {
										Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
										g_totalcost_per = calc.calculate();
									}
									catch (UnknownFunctionException e) 
									{
										e.printStackTrace();
										} 
									catch (UnparsableExpressionException e) 
									{
										e.printStackTrace();
									} 
									catch (Exception e) {
										e.printStackTrace();
										}
									
									Log.v(TAG, "totalcost saving is: " + g_totalcost_per);
									txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10d)/ 10d)+ "%");
									
								}
								
								else{
									
									//sum of all previous total cost
									double sumbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
															
									//sum of all present total cost
									double sumofafter = g_mechinary_per+g_manpower_per+g_overhead_per+g_toolingcost_per+BeforepercentageRowmaterial;
									
										// calculating Total cost saving in %
										String formulafortotalcost = calculatetotlacostsaving(sumbefore,sumofafter);
										
										try {
											Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
											g_totalcost_per = calc.calculate();
										} catch (UnknownFunctionException e) 
										{
											e.printStackTrace();
										} 
										catch (UnparsableExpressionException e) 
										{
											e.printStackTrace();
										} 
										catch (Exception e) 
										{
											e.printStackTrace();
										}
										
										Log.v(TAG, "totalcost saving is: " + g_totalcost_per);
										txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10d)/ 10d)+ "%");
								}
						}
			});

		// The productivity picker index is the percent itself. Overhead, manpower and machinery
		// are recomputed from their before shares, and the total then uses whatever tooling share
		// the tool pickers last produced.
		numberpicker_proct
				.setOnValueChangedListener(new NumberPickerProduct.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPickerProduct picker,
							int oldVal, int newVal) {
						g_valueproductivity = picker.getValue();
						Log.v(TAG, "Listner values is : " + g_valueproductivity);
						
						Prefs = context.getSharedPreferences(prefname,
								Context.MODE_PRIVATE);
						beforetoolingcost = Prefs.getString("beforetoolingcost", "");
						beforemachinary = Prefs.getString("beforemachinary", "");
						beforemanpower = Prefs.getString("beforemanpower", "");
						beforeoverhead = Prefs.getString("beforeoverhead", "");
						beforerowmatrial = Prefs.getString("beforerowmatrial", "");
						
						double BeforepercentageMachinaery = Double.parseDouble(beforemachinary);
						double BeforepercentageToolingcost = Double.parseDouble(beforetoolingcost);
						double BeforepercentageManPower = Double.parseDouble(beforemanpower);
						double BeforepercentageOverhead = Double.parseDouble(beforeoverhead);
						double BeforepercentageRowmaterial = Double.parseDouble(beforerowmatrial);
						
						// Passed on as a fraction: picker value 25 becomes 0.25 and is substituted
						// for P.
						double increaseproductivity = picker.getValue();
						
						String formulaoverhead = calculateOverhead(increaseproductivity/100,BeforepercentageOverhead);
						String formulamanpower = calculateManpower(increaseproductivity/100,BeforepercentageManPower);
						String formulamechinary = calculateMechinery(increaseproductivity/100,BeforepercentageMachinaery);
						
						// Each share is evaluated in its own try, so a failing formula leaves only
						// its own share at its previous value while the others still update.
						try {
							Calculable calc = new ExpressionBuilder(formulaoverhead).build();
							g_overhead_per = calc.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							Calculable calc = new ExpressionBuilder(formulamanpower).build();
							g_manpower_per = calc.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
							Calculable calc = new ExpressionBuilder(formulamechinary).build();
							g_mechinary_per = calc.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
                        
						//sum of all present total cost
						double sumofafter = g_mechinary_per+g_manpower_per+g_overhead_per+g_toolingcost_per+BeforepercentageRowmaterial;
						
						//sum of all previous total cost
						double sumbefore = BeforepercentageMachinaery+BeforepercentageToolingcost+BeforepercentageManPower+BeforepercentageOverhead+BeforepercentageRowmaterial;
												
						// calculating Total cost saving in %
						String formulafortotalcost = calculatetotlacostsaving(sumbefore,sumofafter);
						
						// Raw material always comes from its before value on both sides, because
						// no picker changes it.
						try {
							Calculable calc = new ExpressionBuilder(formulafortotalcost).build();
							g_totalcost_per = calc.calculate();
						} catch (UnknownFunctionException e) {
							e.printStackTrace();
						} catch (UnparsableExpressionException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						Log.v(TAG, "Sum before values is: " + sumbefore);
						Log.v(TAG, "Sum after values is: " + sumofafter);
						Log.v(TAG, "totalcost saving is: " + g_totalcost_per);
						
						// Only the three shares this listener changed are redrawn; the tooling and
						// raw material views keep their current text.
						txt_man_per.setText(String.valueOf(Math.round(g_manpower_per * 10d)/ 10d));
						txt_mec_per.setText(String.valueOf(Math.round(g_mechinary_per * 10d)/ 10d));
						txt_ov_per.setText(String.valueOf(Math.round(g_overhead_per * 10d)/ 10d));
						
						txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10d)/ 10d)+ "%");
					}
				});

		// The formulas load after the listeners are registered but still inside onCreate, before
		// any user change can fire a listener.
		db = new DBHelper(context);

		List<FormulaModel> formulamodel = db.GetFormulaData();

		// Only the first row is used. If the list is empty, every formula field stays null.
		if (formulamodel.size() > 0) {
			
			FormulaModel getmodel = formulamodel.get(0);
			
			toolingcastC = getmodel.getToolingcostC();
			toolingcastL = getmodel.getToolingcostL();
			toolingcastCandL = getmodel.getToolingcostCandL();
			machineryformula = getmodel.getMachinery();
			manpowerformula = getmodel.getManpower();
			overheadformula = getmodel.getOverhead();
			totalcostsaving = getmodel.getTotalCostsaving();
			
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
	 * Builds the total-saving expression one character at a time. Each B or b becomes the before
	 * total, each A or a becomes the after total, and every other character is copied as is.
	 * Numbers go in as Java double strings, so a formula such as (B-A)/B*100 with 100 and 98
	 * becomes (100.0-98.0)/100.0*100, which evaluates to 2.0. The replacement ignores context, so
	 * a matching letter inside any word in the formula is replaced too.
	 */
	public String calculatetotlacostsaving(double beforetotalcost, double aftertotalcost)
	{
		int tempformulaCandL = totalcostsaving.length();
		char chars[] = totalcostsaving.toCharArray();
		final StringBuilder formulas = new StringBuilder(chars.length);
		
		for(Character c : chars)
		{
			if (String.valueOf(c).equalsIgnoreCase("B"))
			{
				formulas.append(beforetotalcost);
			}
			else if(String.valueOf(c).equalsIgnoreCase("A"))
			{
				formulas.append(aftertotalcost);
			}
			else{
				
				formulas.append(c);
				
			}
		}
		return formulas.toString();
	}
	
	
	/**
	 * Fills the overhead formula: B or b becomes the before share and P or p becomes the
	 * productivity fraction. For example, with 20 and 0.1, B/(1+P) becomes 20.0/(1+0.1). Other
	 * characters are copied unchanged.
	 */
	public String calculateOverhead(double increaseprod, double beforepercentage)
	{
		int tempoverhead = overheadformula.length();
		char chars[] = overheadformula.toCharArray();
		final StringBuilder formulas = new StringBuilder(chars.length);
		
		for(Character c : chars)
		{
			if (String.valueOf(c).equalsIgnoreCase("B"))
			{
				formulas.append(beforepercentage);
			}
			else if(String.valueOf(c).equalsIgnoreCase("P"))
			{
				formulas.append(increaseprod);
			}
			else{
				
				formulas.append(c);
				
			}
		}
		return formulas.toString();
	}
	
	/**
	 * Same substitution as calculateOverhead, but reads the manpower formula: B is the before
	 * manpower share and P is the productivity fraction.
	 */
	public String calculateManpower(double increaseprod, double beforepercentage)
	{
		int tempManppoer = manpowerformula.length();
		char chars[] = manpowerformula.toCharArray();
		final StringBuilder formulas = new StringBuilder(chars.length);
		
		for(Character c : chars)
		{
			if (String.valueOf(c).equalsIgnoreCase("B"))
			{
				formulas.append(beforepercentage);
			}
			else if(String.valueOf(c).equalsIgnoreCase("P"))
			{
				formulas.append(increaseprod);
			}
			else{
				
				formulas.append(c);
				
			}
		}
		return formulas.toString();
	}
	
	/**
	 * Same substitution, applied to the machinery formula with the before machinery share for B
	 * and the productivity fraction for P.
	 */
	public String calculateMechinery(double increaseprod, double beforepercentage)
	{
		int tempMachinery = machineryformula.length();
		char chars[] = machineryformula.toCharArray();
		final StringBuilder formulas = new StringBuilder(chars.length);
		
		for(Character c : chars)
		{
			if (String.valueOf(c).equalsIgnoreCase("B"))
			{
				formulas.append(beforepercentage);
			}
			else if(String.valueOf(c).equalsIgnoreCase("P"))
			{
				formulas.append(increaseprod);
			}
			else{
				
				formulas.append(c);
				
			}
		}
		return formulas.toString();
	}
	
	/**
	 * Fills the combined tooling formula: B is the before tooling share, C is the tool price
	 * fraction and L is the tool life fraction, matched in either case. For example, B*(1+C)/(1+L)
	 * with 10, 0.1 and 0.0 becomes 10.0*(1+0.1)/(1+0.0), which evaluates to 11.0.
	 */
	public String calculateToolingCost(double increasetoollife, double increasetoolprice, double beforepercentage)
	{
		int templenghth = toolingcastCandL.length();
		char chars[] = toolingcastCandL.toCharArray();
		final StringBuilder formulas = new StringBuilder(chars.length);
		
		for(Character c : chars)
		{
			if (String.valueOf(c).equalsIgnoreCase("B"))
			{
				formulas.append(beforepercentage);
			}
			else if(String.valueOf(c).equalsIgnoreCase("C"))
			{
				formulas.append(increasetoolprice);
			}
			else if(String.valueOf(c).equalsIgnoreCase("L"))
			{
				formulas.append(increasetoollife);
			}
			else{
				
				formulas.append(c);
				
			}
		}
		
		return formulas.toString();
			
	}
	
	/**
	 * Variant using the price-only tooling formula; only B and C are substituted, so an L in that
	 * formula is copied through as a literal character.
	 */
	public String calculateToolPrice(double increasetoolprice, double beforepercentage)
	{
		int templenghth = toolingcastC.length();
		char chars[] = toolingcastC.toCharArray();
		final StringBuilder formulas = new StringBuilder(chars.length);
		
		for(Character c : chars)
		{
			if (String.valueOf(c).equalsIgnoreCase("B"))
			{
				formulas.append(beforepercentage);
			}
			else if(String.valueOf(c).equalsIgnoreCase("C"))
			{
				formulas.append(increasetoolprice);
			}
			else{
				formulas.append(c);
			}
		}
		
		return formulas.toString();
			
	}
	
	/**
	 * Variant using the life-only tooling formula; only B and L are substituted, and any C stays
	 * as literal text.
	 */
	public String calculateToolLife(double increasetoollife, double beforepercentage)
	{
		int templenghth = toolingcastL.length();
		char chars[] = toolingcastL.toCharArray();
		final StringBuilder formulas = new StringBuilder(chars.length);
		
		for(Character c : chars)
		{
			if (String.valueOf(c).equalsIgnoreCase("B"))
			{
				formulas.append(beforepercentage);
			}
			else if(String.valueOf(c).equalsIgnoreCase("L"))
			{
				formulas.append(increasetoollife);
			}
			else{
				formulas.append(c);
			}
		}
		return formulas.toString();
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		String toolingcost = Prefs.getString("toolingcost", "");
		String machinary = Prefs.getString("machinary", "");
		String manpower = Prefs.getString("manpower", "");
		String overhead = Prefs.getString("overhead", "");
		String rowmatrial = Prefs.getString("rowmatrial", "");
		String totalcost = Prefs.getString("totalcost", "");
		String nptooprice = Prefs.getString("nptoolprice","");
		String nptoollife = Prefs.getString("nptoollife","");
		String npproduct = Prefs.getString("npprod","");
		String npstatus = Prefs.getString("npstatus","");
		
		Log.v(TAG, "NPstatus: " + npstatus);
		
		// Only status "2" triggers a restore; any other value, including the "" default, leaves
		// the current state alone. When it is "2", every key read above has to hold a parseable
		// number.
		if(npstatus.equalsIgnoreCase("2")){
			
			Log.v(TAG, "Getting the npstatus: 2");
			g_toolingcost_per = Double.parseDouble(toolingcost); 
			g_mechinary_per = Double.parseDouble(machinary); 
			g_manpower_per = Double.parseDouble(manpower); 
			g_overhead_per = Double.parseDouble(overhead); 
			g_rawmetarial_per = Double.parseDouble(rowmatrial); 
			g_totalcost_per = Double.parseDouble(totalcost);
			g_valuetoolprice = Integer.parseInt(nptooprice);
			g_valuetoollife = Integer.parseInt(nptoollife);
			g_valueproductivity = Integer.parseInt(npproduct);
			
			// Turns the saved percents back into picker indices with the same offsets, for example
			// a tool price of -10 becomes index 90 and a tool life of 5 becomes index 45.
			numberpicker_tc.setValue(g_valuetoolprice+100);
			numberpicker_tl.setValue(g_valuetoollife+40);
			numberpicker_proct.setValue(g_valueproductivity);
			// Stored as whole percents, the same way the listeners store them, so the next tool
			// picker change combines both restored values.
			increasetoolprice = g_valuetoolprice;
			increasetoollife = g_valuetoollife;
			
			
			txt_man_per.setText(String.valueOf(Math.round(g_manpower_per * 10d)/ 10d));
			txt_mec_per.setText(String.valueOf(Math.round((g_mechinary_per) * 10d)/ 10d));
			txt_ov_per.setText(String.valueOf(Math.round(g_overhead_per * 10d)/ 10d));
			txt_raw_per.setText(String.valueOf(Math.round(g_rawmetarial_per * 10d)/ 10d));
			txt_tc_per.setText(String.valueOf(Math.round(g_toolingcost_per * 10d)/ 10d));
			txt_result.setText(String.valueOf(Math.round(g_totalcost_per * 10d)/ 10d)+ "%");
			
		}

	}

	/**
	 * Next passes the current shares, the total and the three signed picker values to the chart
	 * screen as nine extras. Note the raw material key is spelled g_rawmetrial_per. Back closes
	 * this screen, and home returns to the main screen.
	 */
	@Override
	public void onClick(View v) {

		if (v == btnnext) {

			Intent intentnext = new Intent(this, ChartSetActivity.class);
			intentnext.putExtra("g_toolingcost_per",g_toolingcost_per);
			intentnext.putExtra("g_manpower_per", g_manpower_per);
			intentnext.putExtra("g_mechinary_per", g_mechinary_per);
			intentnext.putExtra("g_overhead_per", g_overhead_per);
			intentnext.putExtra("g_rawmetrial_per",g_rawmetarial_per);
			intentnext.putExtra("g_totalcost_per", g_totalcost_per);
			intentnext.putExtra("g_valuetoolprice", g_valuetoolprice);
			intentnext.putExtra("g_valuetoollife", g_valuetoollife);
			intentnext.putExtra("g_valueproductivity", g_valueproductivity);
			
			startActivity(intentnext);
			
		} 
		else if (v == btnback) {

			finish();
		} 
		else if (v == btnhome) {
			Intent intentnext = new Intent(this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK drops the existing task's activities, so the main
			// screen becomes the only one on the back stack.
			intentnext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentnext);
		}

	}
	/**
	 * Depth-first search of the picker's view tree in child order. It returns the first EditText
	 * it finds, even one nested in a child group, or null if none exists.
	 */
	private EditText findInput(ViewGroup np) {
        int count = np.getChildCount();
        Log.v(TAG, "findInput count is: " + count);
        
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
}
