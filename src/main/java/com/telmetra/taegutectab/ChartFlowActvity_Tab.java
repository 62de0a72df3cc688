package com.telmetra.taegutectab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.telmetra.taegutectab.db.DBHelper;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPickerProduct;
import net.simonvt.numberpicker.NumberPickerToolLife;

/**
 * Implements both listener interfaces, so this activity can itself be registered as the
 * check-change and click listener for its views.
 */
public class ChartFlowActvity_Tab extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private static final String TAG = "ChartFlowActvity";
	/**
	 * Not final, so it can be reassigned, which would change the name used by any later read.
	 */
	private static String prefname = "TaegutecTabPrefs";
	/**
	 * Static, so a single reference is shared by every instance of this activity for the life of
	 * the process and starts null.
	 */
	private static SharedPreferences Prefs = null;

	private ImageButton btnback = null;
	private ImageButton btnhome = null;

	private LinearLayout layout_header = null;
	private LinearLayout layout_legenthint1 = null;
	private LinearLayout layout_legenthint = null;
	private LinearLayout layout_firstresult = null;
	private LinearLayout layout_secondresult = null;

	private Context context = null;

	private CheckBox checkbox = null;
	private CheckBox checkbox1 = null;

	private LinearLayout layoutfirst = null;
	private LinearLayout layoutsecond = null;

	LinearLayout linearChartbeforeper = null;
	LinearLayout linearchartafterper = null;
	LinearLayout linearChart = null;
	LinearLayout linearAfter = null;

	/**
	 * These "before" figures are held as strings, so they must be parsed into numbers before any
	 * arithmetic.
	 */
	String beforetoolingcostper = null;
	String beforemachinaryper = null;
	String beforemanpowerper = null;
	String beforeoverheadper = null;
	String beforerowmatrialper = null;

	private TextView txt_result = null;
	private TextView txt_result1 = null;

	private NumberPicker numberpicker_tp = null;
	private NumberPickerToolLife numberpicker_tl = null;
	private NumberPickerProduct numberpicker_proct = null;

	/**
	 * Instance fields, so these values start at zero for each new activity instance.
	 */
	int index = 0;

	int valuetoolingprice = 0;
	int valuetoolinglife = 0;
	int valueproct = 0;
	double increasetoolprice = 0;
	double increasetoollife = 0;
	double increaseprod = 0;
	double sumallfour = 0;

	String beforetoolingcost = null;

	String beforemachinary = null;
	String beforemanpower = null;
	String beforeoverhead = null;
	String beforerowmatrial = null;
	String totalcostsaving = null;
	String overheadformula = null;
	String manpowerformula = null;
	String machineryformula = null;
	String toolingcastCandL = null;
	String toolingcastC = null;
	String toolingcastL = null;

	double totalbeforeamtper = 0;

	private DBHelper db = null;
	boolean status = false;

	double toolingcost = 0;
	double Overhead = 0;
	double manpower = 0;
	double machinery = 0;

	double toolcost_per = 0;
	double overhead_per = 0;
	double mechinery_per = 0;
	double Manpower_per = 0;
	double rawmaterial_per = 0;
	double totalcost_per = 0;

	double toolcost_amt_per = 0;
	double overhead_amt_per = 0;
	double mechinery_amt_per = 0;
	double Manpower_amt_per = 0;
	double rawmaterial_amt_per = 0;
	double totalcost_amt_per = 0;

	int maxvalueafter = 0;
	int maxvaluebefore = 0;

	double BeforepercentageOverhead = 0;
	double BeforepercentageManPower = 0;
	double BeforepercentageMachinaery = 0;
	double BeforepercentageRowmaterial = 0;
	double BeforepercentageToolingcost = 0;
	double Beforemachinerypercentage = 0;
	double BeforeToolingcostpercentage = 0;
	double BeforeManPowerpercentage = 0;
	double BeforeOverheadpercentage = 0;
	double BeforeRowmaterialpercentage = 0;
}
