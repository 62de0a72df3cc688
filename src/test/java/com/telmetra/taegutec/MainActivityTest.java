/*
 * Tests the start tap on the phone's MainActivity in four situations: first start with the formula
 * server running, a formula row already stored, no network, and no server reachable. Held
 * background tasks let a test check the progress dialog before the download finishes, and
 * assertBeforeDefaults checks the before split that each successful tap writes. The public helpers
 * store and check the same seven formula strings and are reused by the flow tests.
 */
package com.telmetra.taegutec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.telmetra.taegutec.db.DBHelper;
import com.telmetra.taegutec.model.FormulaModel;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FormulaServer;

/** The phone start screen: the start tap, with and without a stored formula. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Started only by the download test, and stopped after every test with no delay.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** The seven strings of stubs/formulas.json, in FormulaModel's column order. */
	public static void assertStubFormula(String overhead, String machinery, String manpower, String toolingC,
			String toolingL, String toolingCandL, String saving) {
		assertEquals("B/(1+P)", overhead);
		assertEquals("B/(1+P)", machinery);
		assertEquals("B/(1+P)", manpower);
		assertEquals("B*(1+C)", toolingC);
		assertEquals("B/(1+L)", toolingL);
		assertEquals("B*(1+C)/(1+L)", toolingCandL);
		assertEquals("B-A", saving);
	}

	/** Stores the stand-in's formulas, as a start tap with the service up would. */
	public static void storeStubFormula(Context context) {
		// Adds the row the way a successful download would, so later start taps skip the network.
		new DBHelper(context).addFormulaData(new FormulaModel("B/(1+P)", "B/(1+P)", "B/(1+P)", "B*(1+C)",
				"B/(1+L)", "B*(1+C)/(1+L)", "B-A"));
	}

	/**
	 * The default split 3, 26, 28, 21 and 22 adds up to 100, with a before total of "0".
	 */
	private static void assertBeforeDefaults(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("TaegutecPrefs", Context.MODE_PRIVATE);
		assertEquals("3", prefs.getString("beforetoolingcost", null));
		assertEquals("26", prefs.getString("beforemachinary", null));
		assertEquals("28", prefs.getString("beforemanpower", null));
		assertEquals("21", prefs.getString("beforeoverhead", null));
		assertEquals("22", prefs.getString("beforerowmatrial", null));
		assertEquals("0", prefs.getString("beforertotalcost", null));
	}

	@Test
	public void firstStartDownloadsTheFormulaAndOpensSettings() throws Exception {
		server = FormulaServer.start();
		// Holding tasks keeps the download from finishing at once, so the progress dialog is still
		// up when checked; finish then runs them.
		PausedExecutorService tasks = UserActions.holdTasks();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		UserActions.tap(main, R.id.button_start);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Downloading formula...", shadowOf(progress).getMessage().toString());
		UserActions.finish(tasks);

		List<FormulaModel> rows = new DBHelper(main).GetFormulaData();
		// Exactly one row, holding the seven strings the server returned.
		assertEquals(1, rows.size());
		FormulaModel row = rows.get(0);
		assertStubFormula(row.getOverhead(), row.getMachinery(), row.getManpower(), row.getToolingcostC(),
				row.getToolingcostL(), row.getToolingcostCandL(), row.getTotalCostsaving());
		assertTrue(!progress.isShowing());
		assertBeforeDefaults(main);
		assertEquals(SettingStartActivty.class.getName(), UserActions.startedScreen(main));
	}

	@Test
	public void storedFormulaSkipsTheDownloadAndResetsTheDefaults() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Any stored row, even with these short strings, skips the download; the stored 50 checks
		// that the tap resets the before defaults.
		new DBHelper(main).addFormulaData(new FormulaModel("o", "m", "p", "c", "l", "cl", "s"));
		main.getSharedPreferences("TaegutecPrefs", Context.MODE_PRIVATE).edit()
				.putString("beforetoolingcost", "50").commit();

		UserActions.tap(main, R.id.button_start);

		// No dialog means no download was started.
		assertNull(ShadowDialog.getLatestDialog());
		assertBeforeDefaults(main);
		assertEquals(SettingStartActivty.class.getName(), UserActions.startedScreen(main));
	}

	@Test
	public void withoutANetworkItSaysSo() {
		// With the network reported offline, the tap shows an alert and starts no screen.
		UserActions.offline();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		UserActions.tap(main, R.id.button_start);

		assertEquals("Internet Connection Error.", UserActions.alertMessage());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void unreachableServiceStoresNothingAndAsksToTryAgain() {
		// No server is started here, so the held download fails when it runs.
		PausedExecutorService tasks = UserActions.holdTasks();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		UserActions.tap(main, R.id.button_start);
		UserActions.finish(tasks);

		assertEquals("Problem in Internet Processing, Please try again.", ShadowToast.getTextOfLatestToast());
		// The failed download leaves the formula table empty.
		assertEquals(0, new DBHelper(main).GetFormulaData().size());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
