/*
 * Drives the phone amount path with Robolectric. Setup stores a formula row, taps start on
 * MainActivity, opens the settings screen from the intent it started and checks the amount box.
 * amountScreen enters amounts matching the default split and opens SetPickerAmountActivity. The
 * tests then check visibility, live share labels, stored preferences, the all-zero refusal, picker
 * recalculation, chart labels and the results restored on return. Screens are opened one step at a
 * time through the shared helpers in PercentFlowTest, so each test sees only the intents its own
 * taps started.
 */
package com.telmetra.taegutec;

import static com.telmetra.taegutec.PercentFlowTest.assertHome;
import static com.telmetra.taegutec.PercentFlowTest.labels;
import static com.telmetra.taegutec.PercentFlowTest.next;
import static com.telmetra.taegutec.PercentFlowTest.pick;
import static com.telmetra.taegutec.PercentFlowTest.text;
import static com.telmetra.taegutec.PercentFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The phone's amount path: settings by amounts, the amount what-if and its charts. */
@RunWith(RobolectricTestRunner.class)
public class AmountFlowTest {

	private SettingStartActivty settings;

	@Before
	public void openSettingsByAmounts() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// With a formula row already stored, the start tap goes straight to settings without a
		// download, as MainActivityTest checks.
		MainActivityTest.storeStubFormula(main);
		UserActions.tap(main, R.id.button_start);
		settings = next(main, SettingStartActivty.class).get();
		((CheckBox) settings.findViewById(R.id.checkBox_amt)).setChecked(true);
	}

	private SharedPreferences prefs() {
		// The phone screens keep their values in this preferences file, which is separate from the
		// tablet screen's file.
		return settings.getSharedPreferences("TaegutecPrefs", Context.MODE_PRIVATE);
	}

	/** Amounts twice the percentage defaults: a total of 200, shares 3, 26, 28, 21 and 22. */
	private ActivityController<SetPickerAmountActivity> amountScreen() {
		type(settings, R.id.EditText_tc_amt, "6");
		type(settings, R.id.EditText1_mac_amt, "52");
		type(settings, R.id.EditText_man_amt, "56");
		type(settings, R.id.EditText_ov_amt, "42");
		type(settings, R.id.EditText_raw_amt, "44");
		UserActions.tap(settings, R.id.button_next);
		return next(settings, SetPickerAmountActivity.class);
	}

	@Test
	public void settingsShowEachAmountsShareAndOpenTheAmountScreen() {
		assertEquals(View.VISIBLE, settings.findViewById(R.id.EditText_tc_amt).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.EditText_tc_per).getVisibility());
		assertEquals("0", text(settings, R.id.EditText_raw_amt));

		type(settings, R.id.EditText_tc_amt, "1");
		type(settings, R.id.EditText1_mac_amt, "2");
		// An empty field and a lone point both count as zero, so the total is 3: 1 of 3 is 33.3
		// percent and 2 of 3 is 66.7.
		type(settings, R.id.EditText_man_amt, "");
		type(settings, R.id.EditText_ov_amt, ".");
		assertEquals("33.3", text(settings, R.id.textView_tc_per));
		assertEquals("66.7", text(settings, R.id.textView_mec_per));
		assertEquals("0.0", text(settings, R.id.textView_man_per));
		assertEquals("0.0", text(settings, R.id.textView_ov_per));

		UserActions.tap(settings, R.id.button_next);
		// The saved values are the texts that were used, with "0" in place of the empty and
		// point-only fields.
		assertEquals("1", prefs().getString("beforetoolingcostamt", null));
		assertEquals("2", prefs().getString("beforemachinaryamt", null));
		assertEquals("0", prefs().getString("beforemanpoweramt", null));
		assertEquals("0", prefs().getString("beforeoverheadamt", null));
		assertEquals("0", prefs().getString("beforerowmatrialamt", null));
		assertEquals("1", prefs().getString("npstatus", null));
		assertEquals(SetPickerAmountActivity.class.getName(), UserActions.startedScreen(settings));
	}

	@Test
	public void allZeroAmountsAreRefused() {
		// Clearing the tooling field leaves no non-zero amount, so the refusal alert appears and
		// no screen is started.
		type(settings, R.id.EditText_tc_amt, "");
		UserActions.tap(settings, R.id.button_next);
		assertEquals("All amount are zero.\nPlease enter amount to continue..", UserActions.alertMessage());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void uncheckingRestoresThePercentageDefaults() {
		// Storing 50 first shows that unchecking writes the default 3 back rather than reloading
		// the stored value.
		prefs().edit().putString("beforetoolingcost", "50").commit();
		((CheckBox) settings.findViewById(R.id.checkBox_amt)).setChecked(false);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.EditText_tc_per).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.EditText_tc_amt).getVisibility());
		assertEquals("3", text(settings, R.id.EditText_tc_per));
		assertEquals("22", text(settings, R.id.EditText_raw_per));
		assertEquals("3", prefs().getString("beforetoolingcost", null));
	}

	@Test
	public void amountScreenRecomputesSharesFromTheFormula() {
		SetPickerAmountActivity picker = amountScreen().get();
		assertEquals("52", text(picker, R.id.TextView_mech_amt_br));
		assertEquals("26.0", text(picker, R.id.textView_mec_amt));
		assertEquals("3.0", text(picker, R.id.textView_tc_per));

		// Tooling cost 20 raises the tooling share to 3 * 1.2 = 3.6, so the after total is 100.6
		// and the saving shows as -0.6%.
		pick(picker, R.id.numberPicker_tc, "20");
		assertEquals("3.6", text(picker, R.id.textView_tc_per));
		assertEquals("-0.6%", text(picker, R.id.textView_result));
		// Productivity 10 divides machinery, manpower and overhead by 1.1, giving 23.6, 25.5 and
		// 19.1; with tooling at 3.6 and raw material at 22 the after total is about 93.8, a 6.2%
		// saving.
		pick(picker, R.id.numberPicker_prod, "10");
		assertEquals("23.6", text(picker, R.id.textView_mec_per));
		assertEquals("25.5", text(picker, R.id.textView_man_per));
		assertEquals("19.1", text(picker, R.id.textView_ov_per));
		assertEquals("6.2%", text(picker, R.id.textView_result));

		UserActions.tap(picker, R.id.button_next);
		Intent chart = shadowOf(picker).getNextStartedActivity();
		assertEquals(ChartAmountActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals(3.6, chart.getDoubleExtra("g_toolingcost_per", 0), 1e-9);
		// Extras carry unrounded values, so machinery is compared with 26 / 1.1 rather than the
		// displayed 23.6.
		assertEquals(26 / 1.1, chart.getDoubleExtra("g_mechinary_per", 0), 1e-9);
		assertEquals(22.0, chart.getDoubleExtra("g_rawmetrial_per", 0), 1e-9);
		assertEquals(20, chart.getIntExtra("g_valuetoolprice", -1));
		assertEquals(10, chart.getIntExtra("g_valueproductivity", -1));
	}

	@Test
	public void comingBackFromTheChartRestoresItsResults() {
		ActivityController<SetPickerAmountActivity> controller = amountScreen();
		SetPickerAmountActivity picker = controller.get();
		pick(picker, R.id.numberPicker_tl, "20");
		assertEquals("2.5", text(picker, R.id.textView_tc_per));
		UserActions.tap(picker, R.id.button_next);
		// Pausing the picker screen before the chart opens mirrors the system covering it, so the
		// later resume runs the restore that is being tested.
		controller.pause();
		ChartAmountActivity chart = next(picker, ChartAmountActivity.class).get();
		// The chart's own tool life pick undoes the change, and its back button stores that result
		// for the picker screen.
		pick(chart, R.id.numberPicker_tl, "0");
		UserActions.tap(chart, R.id.imageButton_back);

		controller.resume();
		assertEquals("3.0", text(picker, R.id.textView_tc_per));
		assertEquals("0.0%", text(picker, R.id.textView_result));
		assertEquals(40, ((net.simonvt.numberpicker.NumberPickerToolLife) picker.findViewById(R.id.numberPicker_tl)).getValue());

		// After the restore, tooling cost 20 still yields 3.6, computed from the 3 percent before
		// share.
		pick(picker, R.id.numberPicker_tc, "20");
		assertEquals("3.6", text(picker, R.id.textView_tc_per));
	}

	@Test
	public void chartDrawsRedrawsAndStoresItsResults() {
		SetPickerAmountActivity picker = amountScreen().get();
		pick(picker, R.id.numberPicker_tc, "20");
		UserActions.tap(picker, R.id.button_next);
		ChartAmountActivity chart = next(picker, ChartAmountActivity.class).get();

		// The stacked before chart lists raw material, manpower, machinery, overhead and tooling;
		// the after chart adds the saving last.
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.0%", labels(chart, R.id.linearChartamt));
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.6% -0.6%", labels(chart, R.id.layoutafteramt));
		// The per-item charts use the reverse order, with the saving first in the after chart.
		assertEquals("3.0% 21.0% 26.0% 28.0% 22.0%", labels(chart, R.id.LinearLayout_chartbeforeper));
		assertEquals("-0.6% 3.6% 21.0% 26.0% 28.0% 22.0%", labels(chart, R.id.LinearLayout_chartafterper));

		// Picking on the chart recomputes the saving and redraws the after stack without leaving
		// the screen.
		pick(chart, R.id.numberPicker_prod, "10");
		assertEquals("6.2%", text(chart, R.id.textView_result));
		assertEquals("22.0% 25.5% 23.6% 19.1% 3.6% 6.2%", labels(chart, R.id.layoutafteramt));

		CheckBox bars = (CheckBox) chart.findViewById(R.id.checkBox1);
		// The bar layout stays hidden until the check box is set, which then hides the stacked
		// layout.
		assertEquals(View.GONE, chart.findViewById(R.id.layout_bar).getVisibility());
		bars.setChecked(true);
		assertEquals(View.VISIBLE, chart.findViewById(R.id.layout_bar).getVisibility());
		assertEquals(View.GONE, chart.findViewById(R.id.layout_stack).getVisibility());

		assertHome(chart, MainActivity.class);
		UserActions.tap(chart, R.id.imageButton_back);
		assertTrue(chart.isFinishing());
		assertEquals(3.6, Double.parseDouble(prefs().getString("toolingcost", null)), 1e-9);
		// Manpower is stored unrounded: 56 of 200 is 28 percent, divided by 1.1 for productivity
		// 10.
		assertEquals(56 / 1.1 / 2, Double.parseDouble(prefs().getString("manpower", null)), 1e-9);
		assertEquals("20", prefs().getString("nptoolprice", null));
		assertEquals("10", prefs().getString("npprod", null));
		// "2" marks that the chart screen stored its results on the way back.
		assertEquals("2", prefs().getString("npstatus", null));
	}
}
