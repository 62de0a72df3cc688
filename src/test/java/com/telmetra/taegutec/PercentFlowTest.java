/*
 * Drives the phone percentage path: setup stores a formula row and taps start, and each test opens
 * the following screens from the intents the previous one started. The public static helpers open
 * a started screen, type into fields, pick picker values, read text, collect chart labels and
 * check the home button; AmountFlowTest imports them. The tests cover the 100 percent check and
 * what next stores, the percentage picker formulas, the restore after returning from the chart,
 * and the chart's labels, redraws, layout switch and stored results.
 */
package com.telmetra.taegutec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The phone's percentage path: settings, the percentage what-if and its charts. */
@RunWith(RobolectricTestRunner.class)
public class PercentFlowTest {

	private MainActivity main;

	@Before
	public void startTap() {
		// A fresh MainActivity for each test; the stored row lets the start tap open settings
		// without a download.
		main = Robolectric.setupActivity(MainActivity.class);
		MainActivityTest.storeStubFormula(main);
		UserActions.tap(main, R.id.button_start);
	}

	private SharedPreferences prefs() {
		return main.getSharedPreferences("TaegutecPrefs", Context.MODE_PRIVATE);
	}

	/** Opens the screen that the previous one started, as the system would. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup takes the screen through create, start and resume with the intent the previous
		// screen sent.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, without key events; the amount tests depend on the share labels
	 * updating when this happens.
	 */
	public static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	public static void pick(Activity activity, int id, String value) {
		UserActions.pick((NumberPicker) activity.findViewById(id), value);
	}

	/** The one-decimal labels of a chart container, in the order drawn. */
	public static String labels(View view) {
		// Walks the tree depth first: a TextView adds its text and a space, a group adds its
		// children's labels in child order, and any other view adds nothing.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(labels(group.getChildAt(i)));
			}
		}
		return out.toString();
	}

	public static String labels(Activity activity, int id) {
		// trim drops the space after the last label.
		return labels(activity.findViewById(id)).trim();
	}

	public static void assertHome(Activity activity, Class<?> home) {
		UserActions.tap(activity, R.id.imageButton_home);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(home.getName(), intent.getComponent().getClassName());
		// The exact comparison requires these two flags and no others on the home intent.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
	}

	private SettingStartActivty settings() {
		return next(main, SettingStartActivty.class).get();
	}

	/**
	 * Accepts the default split, which already sums to 100, and opens the percentage picker
	 * screen.
	 */
	private ActivityController<SetPickerPercentActivity> percentScreen() {
		SettingStartActivty settings = settings();
		UserActions.tap(settings, R.id.button_next);
		return next(settings, SetPickerPercentActivity.class);
	}

	@Test
	public void settingsStoreTheHundredPercentAndOpenThePercentScreen() {
		SettingStartActivty settings = settings();
		assertEquals("3", text(settings, R.id.EditText_tc_per));
		assertEquals("26", text(settings, R.id.EditText_mec_per));
		assertEquals("28", text(settings, R.id.EditText_man_per));
		assertEquals("21", text(settings, R.id.EditText_ov_per));
		assertEquals("22", text(settings, R.id.EditText_raw_per));
		// 4 + 26 + 28 + 21 + 21 keeps the sum at 100.
		type(settings, R.id.EditText_tc_per, "4");
		type(settings, R.id.EditText_raw_per, "21");
		// Values preset as if from an earlier chart session, which next is expected to reset:
		// npstatus to "1" and the picker results to "0".
		prefs().edit().putString("npstatus", "2").putString("nptoolprice", "20").commit();

		UserActions.tap(settings, R.id.button_next);

		assertEquals("4", prefs().getString("beforetoolingcost", null));
		assertEquals("21", prefs().getString("beforerowmatrial", null));
		assertEquals("26", prefs().getString("beforemachinary", null));
		assertEquals("1", prefs().getString("npstatus", null));
		assertEquals("0.0", prefs().getString("beforertotalcost", null));
		assertEquals("0", prefs().getString("nptoolprice", null));
		assertEquals("0", prefs().getString("nptoollife", null));
		assertEquals("0", prefs().getString("npprod", null));
		assertEquals(SetPickerPercentActivity.class.getName(), UserActions.startedScreen(settings));
	}

	@Test
	public void theHundredPercentCheckRoundsToOneDecimalAndCountsEmptyAsZero() {
		SettingStartActivty settings = settings();
		// The empty tooling field is rewritten as "0.0", leaving 26 + 28 + 21 + 22 = 97.0.
		type(settings, R.id.EditText_tc_per, "");
		UserActions.tap(settings, R.id.button_next);
		assertEquals("0.0", text(settings, R.id.EditText_tc_per));
		assertEquals("Your Percentage is: 97.0\nPlease make it 100.0% to continue.", UserActions.alertMessage());
		assertNull(shadowOf(settings).getNextStartedActivity());

		type(settings, R.id.EditText_tc_per, ".");
		UserActions.tap(settings, R.id.button_next);
		assertEquals("Your Percentage is: 97.0\nPlease make it 100.0% to continue.", UserActions.alertMessage());

		// 3.06 + 97 = 100.06 rounds to 100.1 at one decimal and is refused; 2.96 gives 99.96,
		// which rounds to 100.0 and passes.
		type(settings, R.id.EditText_tc_per, "3.06");
		UserActions.tap(settings, R.id.button_next);
		assertEquals("Your Percentage is: 100.1\nPlease make it 100.0% to continue.", UserActions.alertMessage());
		assertNull(shadowOf(settings).getNextStartedActivity());

		type(settings, R.id.EditText_tc_per, "2.96");
		UserActions.tap(settings, R.id.button_next);
		assertEquals(SetPickerPercentActivity.class.getName(), UserActions.startedScreen(settings));
	}

	@Test
	public void settingsBackFinishesAndHomeClearsTheTask() {
		SettingStartActivty settings = settings();
		// Home starts MainActivity while clearing the task; back then finishes the settings
		// screen.
		assertHome(settings, MainActivity.class);
		UserActions.tap(settings, R.id.imageButton_back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void percentScreenRecomputesTheToolingShareAndSaving() {
		SetPickerPercentActivity picker = percentScreen().get();
		assertEquals("3.0", text(picker, R.id.textView_tc_per));
		assertEquals("22.0", text(picker, R.id.textView_raw_per));

		// Tooling cost 10 gives 3 * 1.1 = 3.3; the after total of 100.3 shows as a -0.3% saving.
		pick(picker, R.id.numberPicker_tc, "10");
		assertEquals("3.3", text(picker, R.id.textView_tc_per));
		assertEquals("-0.3%", text(picker, R.id.textView_result));

		UserActions.tap(picker, R.id.button_next);
		Intent chart = shadowOf(picker).getNextStartedActivity();
		assertEquals(ChartSetActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals(3.3, chart.getDoubleExtra("g_toolingcost_per", 0), 1e-9);
		assertEquals(26.0, chart.getDoubleExtra("g_mechinary_per", 0), 1e-9);
		assertEquals(22.0, chart.getDoubleExtra("g_rawmetrial_per", 0), 1e-9);
		assertEquals(-0.3, chart.getDoubleExtra("g_totalcost_per", 0), 1e-9);
		assertEquals(10, chart.getIntExtra("g_valuetoolprice", -1));
		// Pickers left alone are sent as 0.
		assertEquals(0, chart.getIntExtra("g_valuetoollife", -1));
		assertEquals(0, chart.getIntExtra("g_valueproductivity", -1));
	}

	@Test
	public void formulasCombineTheThreePickers() {
		SetPickerPercentActivity picker = percentScreen().get();

		// Productivity 10 divides machinery, manpower and overhead by 1.1; the after total is
		// about 93.2, so the saving is 6.8%.
		pick(picker, R.id.numberPicker_prod, "10");
		assertEquals("23.6", text(picker, R.id.textView_mec_per));
		assertEquals("25.5", text(picker, R.id.textView_man_per));
		assertEquals("19.1", text(picker, R.id.textView_ov_per));
		assertEquals("6.8%", text(picker, R.id.textView_result));

		// Adding tooling cost 10 raises the after total by 0.3, lowering the saving to 6.5%.
		pick(picker, R.id.numberPicker_tc, "10");
		assertEquals("3.3", text(picker, R.id.textView_tc_per));
		assertEquals("6.5%", text(picker, R.id.textView_result));

		// Tool life 10 divides the raised share again, 3.3 / 1.1 = 3.0, so the saving returns to
		// 6.8%.
		pick(picker, R.id.numberPicker_tl, "10");
		assertEquals("3.0", text(picker, R.id.textView_tc_per));
		assertEquals("6.8%", text(picker, R.id.textView_result));
	}

	@Test
	public void comingBackFromTheChartRestoresItsResults() {
		ActivityController<SetPickerPercentActivity> controller = percentScreen();
		SetPickerPercentActivity picker = controller.get();
		pick(picker, R.id.numberPicker_tc, "10");
		UserActions.tap(picker, R.id.button_next);
		controller.pause();
		ChartSetActivity chart = next(picker, ChartSetActivity.class).get();
		// The chart changes tooling cost to 20 and stores it on back, so after resume the picker
		// screen shows 3.6 and -0.6%.
		pick(chart, R.id.numberPicker_tc, "20");
		UserActions.tap(chart, R.id.imageButton_back);

		controller.resume();
		assertEquals("3.6", text(picker, R.id.textView_tc_per));
		assertEquals("-0.6%", text(picker, R.id.textView_result));
		assertEquals(120, ((NumberPicker) picker.findViewById(R.id.numberPicker_tc)).getValue());

		// Tool life 20 combines with the restored tooling cost: 3.6 / 1.2 = 3.0, so there is no
		// saving.
		pick(picker, R.id.numberPicker_tl, "20");
		assertEquals("3.0", text(picker, R.id.textView_tc_per));
		assertEquals("0.0%", text(picker, R.id.textView_result));
	}

	@Test
	public void chartDrawsRedrawsAndStoresItsResults() {
		SetPickerPercentActivity picker = percentScreen().get();
		pick(picker, R.id.numberPicker_tc, "10");
		UserActions.tap(picker, R.id.button_next);
		ChartSetActivity chart = next(picker, ChartSetActivity.class).get();

		// The before stack lists raw material, manpower, machinery, overhead and tooling; the
		// after stack adds the saving at the end.
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.0%", labels(chart, R.id.linearChart));
		assertEquals("22.0% 28.0% 26.0% 21.0% 3.3% -0.3%", labels(chart, R.id.layoutafteramt));
		// The per-item charts run in reverse, and the after chart starts with the saving.
		assertEquals("3.0% 21.0% 26.0% 28.0% 22.0%", labels(chart, R.id.LinearLayout_chartbeforeper));
		assertEquals("-0.3% 3.3% 21.0% 26.0% 28.0% 22.0%", labels(chart, R.id.LinearLayout_chartafterper));
		assertEquals("-0.3%", text(chart, R.id.textView_result));

		// Productivity picked on the chart itself redraws both after charts with the new saving.
		pick(chart, R.id.numberPicker_prod, "10");
		assertEquals("6.5%", text(chart, R.id.textView_result));
		assertEquals("22.0% 25.5% 23.6% 19.1% 3.3% 6.5%", labels(chart, R.id.layoutafteramt));
		assertEquals("6.5% 3.3% 19.1% 23.6% 25.5% 22.0%", labels(chart, R.id.LinearLayout_chartafterper));

		CheckBox bars = (CheckBox) chart.findViewById(R.id.checkBox1);
		assertEquals(View.GONE, chart.findViewById(R.id.layout_bar).getVisibility());
		bars.setChecked(true);
		assertEquals(View.VISIBLE, chart.findViewById(R.id.layout_bar).getVisibility());
		assertEquals(View.GONE, chart.findViewById(R.id.layout_stack).getVisibility());
		// Unchecking swaps back to the stacked layout.
		bars.setChecked(false);
		assertEquals(View.GONE, chart.findViewById(R.id.layout_bar).getVisibility());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.layout_stack).getVisibility());

		assertHome(chart, MainActivity.class);
		UserActions.tap(chart, R.id.imageButton_back);
		assertTrue(chart.isFinishing());
		// Results are stored unrounded, which is why machinery is compared with 26 / 1.1 instead
		// of the displayed 23.6.
		assertEquals(3.3, Double.parseDouble(prefs().getString("toolingcost", null)), 1e-9);
		assertEquals(26 / 1.1, Double.parseDouble(prefs().getString("machinary", null)), 1e-9);
		assertEquals(22.0, Double.parseDouble(prefs().getString("rowmatrial", null)), 1e-9);
		assertEquals("10", prefs().getString("nptoolprice", null));
		assertEquals("10", prefs().getString("npprod", null));
		// npstatus "2" marks that the chart stored these results.
		assertEquals("2", prefs().getString("npstatus", null));
	}
}
