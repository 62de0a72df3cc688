/*
 * Walks the tablet screens under Robolectric in portrait sw600dp. Before each test a formula is
 * stored and start is tapped, which skips the download and opens the settings screen that every
 * test begins on. Tests check the extras settings hand to the chart screen, how the chart
 * recomputes its labels and results as pickers change, which views each orientation and checkbox
 * shows, and what back stores for the next visit. The helpers next, pick, labels, text and type
 * come from PercentFlowTest.
 */
package com.telmetra.taegutectab;

import static com.telmetra.taegutec.PercentFlowTest.assertHome;
import static com.telmetra.taegutec.PercentFlowTest.labels;
import static com.telmetra.taegutec.PercentFlowTest.next;
import static com.telmetra.taegutec.PercentFlowTest.pick;
import static com.telmetra.taegutec.PercentFlowTest.text;
import static com.telmetra.taegutec.PercentFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;

import com.telmetra.taegutec.MainActivityTest;
import com.telmetra.taegutec.R;
import com.telmetra.taegutec.UserActions;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The tablet path: settings, then the chart flow screen, by percentages and by amounts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-port")
public class TabletFlowTest {

	private SettingStartActivty_Tab settings;

	@Before
	public void openSettings() {
		MainActivity_Tab main = Robolectric.setupActivity(MainActivity_Tab.class);
		MainActivityTest.storeStubFormula(main);
		UserActions.tap(main, R.id.button_start);
		settings = next(main, SettingStartActivty_Tab.class).get();
	}

	private SharedPreferences prefs() {
		return settings.getSharedPreferences("TaegutecTabPrefs", Context.MODE_PRIVATE);
	}

	/** Amounts twice the percentage defaults: a total of 200, shares 3, 26, 28, 21 and 22. */
	private void typeAmounts() {
		((CheckBox) settings.findViewById(R.id.checkBox_amt)).setChecked(true);
		type(settings, R.id.EditText_tc_amt, "6");
		type(settings, R.id.EditText1_mac_amt, "52");
		type(settings, R.id.EditText_man_amt, "56");
		type(settings, R.id.EditText_ov_amt, "42");
		type(settings, R.id.EditText_raw_amt, "44");
	}

	/**
	 * Taps next and returns the chart activity's controller, so tests can get the activity or
	 * drive configuration changes through it.
	 */
	private ActivityController<ChartFlowActvity_Tab> chart() {
		UserActions.tap(settings, R.id.button_next);
		return next(settings, ChartFlowActvity_Tab.class);
	}

	/**
	 * Each default differs from the expected value, so a missing extra fails instead of passing:
	 * the boolean defaults to !status, the numbers to -1.
	 */
	private static void assertExtras(Intent chart, boolean status, double toolcost, double mechinery,
			double totalcost, int toolprice, int toollife, int product) {
		assertEquals(status, chart.getBooleanExtra("status", !status));
		assertEquals(toolcost, chart.getDoubleExtra("toolcost", -1), 1e-9);
		assertEquals(mechinery, chart.getDoubleExtra("mechinery", -1), 1e-9);
		assertEquals(totalcost, chart.getDoubleExtra("totalcost", -1), 1e-9);
		assertEquals(toolprice, chart.getIntExtra("valuetoolingprice", -1));
		assertEquals(toollife, chart.getIntExtra("valuetoolinglife", -1));
		assertEquals(product, chart.getIntExtra("valueproct", -1));
	}

	@Test
	public void settingsOpenTheChartWithTheBeforeShares() {
		assertEquals("3", text(settings, R.id.EditText_tc_per));
		assertEquals("22", text(settings, R.id.EditText_raw_per));
		UserActions.tap(settings, R.id.button_next);
		Intent chart = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChartFlowActvity_Tab.class.getName(), chart.getComponent().getClassName());
		// Percentage mode passes status true, the tooling and machinery shares 3 and 26 as typed,
		// a total of 0 and 0 for the three picker values.
		assertExtras(chart, true, 3, 26, 0, 0, 0, 0);
		assertEquals(28.0, chart.getDoubleExtra("Manpower", -1), 1e-9);
		assertEquals(21.0, chart.getDoubleExtra("overhead", -1), 1e-9);

		typeAmounts();
		UserActions.tap(settings, R.id.button_next);
		chart = shadowOf(settings).getNextStartedActivity();
		// In amount mode status turns false, yet the extras still carry shares: 6 and 52 out of
		// 200 become 3 and 26, and the typed machinery amount is kept in preferences.
		assertExtras(chart, false, 3, 26, 0, 0, 0, 0);
		assertEquals("52", prefs().getString("beforemachinaryamt", null));
	}

	@Test
	public void settingsRefuseABadSumAndAllZeroAmounts() {
		type(settings, R.id.EditText_tc_per, "");
		UserActions.tap(settings, R.id.button_next);
		// The blank field is rewritten to 0.0, so the sum is 26 + 28 + 21 + 22 = 97.
		assertEquals("0.0", text(settings, R.id.EditText_tc_per));
		assertEquals("Your Percentage is: 97.0\nPlease make it 100.0% to continue.", UserActions.alertMessage());
		assertNull(shadowOf(settings).getNextStartedActivity());

		type(settings, R.id.EditText_tc_per, ".");
		UserActions.tap(settings, R.id.button_next);
		assertEquals("Your Percentage is: 97.0\nPlease make it 100.0% to continue.", UserActions.alertMessage());

		((CheckBox) settings.findViewById(R.id.checkBox_amt)).setChecked(true);
		// Checking the amount box hides the percentage fields; with no amounts typed, next gives
		// the all-zero alert and starts nothing.
		assertEquals(View.GONE, settings.findViewById(R.id.EditText_tc_per).getVisibility());
		UserActions.tap(settings, R.id.button_next);
		assertEquals("All amount are zero.\nPlease enter amount to continue..", UserActions.alertMessage());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void chartByPercentagesRecomputesEveryPicker() {
		ChartFlowActvity_Tab chart = chart().get();
		// Both views list the same five before shares, in opposite orders.
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.0%", labels(chart, R.id.linearChart));
		assertEquals("3.0% 21.0% 26.0% 28.0% 22.0%", labels(chart, R.id.LinearLayout_chartbeforeper));
		assertEquals("0.0%", text(chart, R.id.textView_result));

		pick(chart, R.id.numberPicker_tp, "10");
		// Picking 10 on tooling price raises tooling 3 to 3 × 1.1 = 3.3, a saving of 100 − 100.3 =
		// −0.3%, shown in both results and added as a sixth label.
		assertEquals("-0.3%", text(chart, R.id.textView_result));
		assertEquals("-0.3%", text(chart, R.id.textView_result1));
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.3% -0.3%", labels(chart, R.id.layoutafteramt));
		assertEquals("-0.3% 3.3% 21.0% 26.0% 28.0% 22.0%", labels(chart, R.id.LinearLayout_chartafterper));

		pick(chart, R.id.numberPicker_prod, "10");
		// Picking 10 on product divides machinery, manpower and overhead by 1.1 (26 → 23.6, 28 →
		// 25.5, 21 → 19.1) while raw material 22 and tooling 3.3 stay; the total 93.48 leaves
		// 6.5%.
		assertEquals("6.5%", text(chart, R.id.textView_result1));
		assertEquals("22.0% 25.5% 23.6% 19.1% 3.3% 6.5%", labels(chart, R.id.layoutafteramt));

		pick(chart, R.id.numberPicker_tl, "10");
		// Picking 10 on tool life divides tooling by 1.1, 3.3 → 3.0, so the total is 93.18 and the
		// saving 6.8%.
		assertEquals("6.8%", text(chart, R.id.textView_result));
		assertEquals("6.8% 3.0% 19.1% 23.6% 25.5% 22.0%", labels(chart, R.id.LinearLayout_chartafterper));
	}

	@Test
	public void chartByAmountsRecomputesEveryPicker() {
		typeAmounts();
		ChartFlowActvity_Tab chart = chart().get();
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.0%", labels(chart, R.id.linearChart));

		pick(chart, R.id.numberPicker_tp, "20");
		// Here 20 is picked: tooling 3 × 1.2 = 3.6, a saving of −0.6%.
		assertEquals("-0.6%", text(chart, R.id.textView_result));
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.6% -0.6%", labels(chart, R.id.layoutafteramt));

		pick(chart, R.id.numberPicker_prod, "10");
		// The product pick of 10 now leaves 100 − (22 + 25.45 + 23.64 + 19.09 + 3.6) = 6.2%.
		assertEquals("6.2%", text(chart, R.id.textView_result1));
		assertEquals("22.0% 25.5% 23.6% 19.1% 3.6% 6.2%", labels(chart, R.id.layoutafteramt));

		pick(chart, R.id.numberPicker_tl, "20");
		// Tool life 20 divides tooling by 1.2, 3.6 → 3.0, reaching the same 6.8% as the percentage
		// path.
		assertEquals("6.8%", text(chart, R.id.textView_result));
		assertEquals("6.8% 3.0% 19.1% 23.6% 25.5% 22.0%", labels(chart, R.id.LinearLayout_chartafterper));
	}

	/**
	 * Landscape expects the first result, header and first legend hint shown and the second result
	 * and second legend hint gone; portrait expects the reverse.
	 */
	private static void assertOrientation(ChartFlowActvity_Tab chart, boolean landscape) {
		int first = landscape ? View.VISIBLE : View.GONE, second = landscape ? View.GONE : View.VISIBLE;
		assertEquals(first, chart.findViewById(R.id.layout_firstresult).getVisibility());
		assertEquals(first, chart.findViewById(R.id.layout_header).getVisibility());
		assertEquals(first, chart.findViewById(R.id.layout_legenthint).getVisibility());
		assertEquals(second, chart.findViewById(R.id.layout_secondresult).getVisibility());
		assertEquals(second, chart.findViewById(R.id.layout_legenthint2).getVisibility());
	}

	@Test
	public void viewsFollowTheOrientationAndTheTwoCheckBoxes() {
		ActivityController<ChartFlowActvity_Tab> controller = chart();
		ChartFlowActvity_Tab chart = controller.get();
		assertOrientation(chart, false);

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(chart.getResources().getConfiguration()));
		// The controller keeping the same instance shows the activity was not recreated; its views
		// switch in place.
		assertTrue(controller.get() == chart);
		assertOrientation(chart, true);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(new Configuration(chart.getResources().getConfiguration()));
		assertOrientation(chart, false);

		CheckBox box1 = (CheckBox) chart.findViewById(R.id.checkBox1);
		CheckBox box2 = (CheckBox) chart.findViewById(R.id.checkBox2);
		assertEquals(View.GONE, chart.findViewById(R.id.firstchart).getVisibility());
		// The boxes are linked: checking the second also checks the first, showing the first chart
		// and hiding the second; unchecking the first clears the second and swaps the charts back.
		box2.setChecked(true);
		assertTrue(box1.isChecked());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.firstchart).getVisibility());
		assertEquals(View.GONE, chart.findViewById(R.id.secondchart).getVisibility());
		box1.setChecked(false);
		assertFalse(box2.isChecked());
		assertEquals(View.GONE, chart.findViewById(R.id.firstchart).getVisibility());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.secondchart).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void landscapeAtStartShowsTheFirstResult() {
		// Starting in landscape, without any configuration change, must already give the landscape
		// layout.
		assertOrientation(chart().get(), true);
	}

	@Test
	public void backStoresTheResultsThatNextThenReopens() {
		ChartFlowActvity_Tab chart = chart().get();
		assertHome(chart, MainActivity_Tab.class);
		pick(chart, R.id.numberPicker_tp, "10");
		pick(chart, R.id.numberPicker_prod, "10");
		UserActions.tap(chart, R.id.imageButton_back);
		assertTrue(chart.isFinishing());
		// Back in percentage mode stores status per and npstatus 2, the value the start tap resets
		// to 1.
		assertEquals("per", prefs().getString("status", null));
		assertEquals("2", prefs().getString("npstatus", null));

		chart = chart().get();
		// Reopening restores the stored picks: the result shows 6.5%, the after labels match the
		// tooling price and product picks of 10, and the tooling price picker holds 110.
		assertEquals("6.5%", text(chart, R.id.textView_result));
		assertEquals("22.0% 25.5% 23.6% 19.1% 3.3% 6.5%", labels(chart, R.id.layoutafteramt));
		assertEquals(110, ((NumberPicker) chart.findViewById(R.id.numberPicker_tp)).getValue());

		typeAmounts();
		chart = chart().get();
		// Switching to amounts starts the chart afresh at 0.0% rather than from the stored
		// percentage results.
		assertEquals("0.0%", text(chart, R.id.textView_result));
		pick(chart, R.id.numberPicker_tl, "20");
		UserActions.tap(chart, R.id.imageButton_back);
		assertEquals("amt", prefs().getString("status", null));
		// Tool life 20 turns tooling 3 into 3 / 1.2 = 2.5; once back stores it, the next chart's
		// intent carries 2.5 as toolcost.
		assertEquals(2.5, chart().getIntent().getDoubleExtra("toolcost", -1), 1e-9);
	}
}
