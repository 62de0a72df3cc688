/*
 * Tests the tablet start screen under Robolectric with the sw600dp qualifier: what the start tap
 * does with no stored formula, with one, with the network off, and when the download finds no
 * server. The download cases hold background tasks before the activity is created, so the task the
 * tap starts runs only inside UserActions.finish. Only the first test starts the local formula
 * server, which stopServer stops afterwards. Both successful paths end with the same preference
 * defaults and the settings screen started.
 */
package com.telmetra.taegutectab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.telmetra.taegutec.MainActivityTest;
import com.telmetra.taegutec.R;
import com.telmetra.taegutec.UserActions;
import com.telmetra.taegutectab.db.DBHelper;
import com.telmetra.taegutectab.model.FormulaModel;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FormulaServer;

/** The tablet start screen: the start tap, with and without a stored formula. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class MainActivity_TabTest {

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Checks the seven preference values a start tap must leave: before shares 3, 26, 28, 21 and
	 * 22, which sum to 100, a before total of 0 and npstatus 1. Each getString defaults to null,
	 * so a missing key fails instead of matching.
	 */
	private static void assertBeforeDefaults(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("TaegutecTabPrefs", Context.MODE_PRIVATE);
		assertEquals("3", prefs.getString("beforetoolingcost", null));
		assertEquals("26", prefs.getString("beforemachinary", null));
		assertEquals("28", prefs.getString("beforemanpower", null));
		assertEquals("21", prefs.getString("beforeoverhead", null));
		assertEquals("22", prefs.getString("beforerowmatrial", null));
		assertEquals("0", prefs.getString("beforertotalcost", null));
		assertEquals("1", prefs.getString("npstatus", null));
	}

	@Test
	public void firstStartDownloadsTheFormulaAndOpensSettings() throws Exception {
		server = FormulaServer.start();
		PausedExecutorService tasks = UserActions.holdTasks();
		MainActivity_Tab main = Robolectric.setupActivity(MainActivity_Tab.class);

		UserActions.tap(main, R.id.button_start);
		// Read between the tap and finish, while the held download has not yet run, so the
		// progress dialog is still the latest one.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Downloading formula...", shadowOf(progress).getMessage().toString());
		UserActions.finish(tasks);

		List<FormulaModel> rows = new DBHelper(main).GetFormulaData();
		assertEquals(1, rows.size());
		FormulaModel row = rows.get(0);
		MainActivityTest.assertStubFormula(row.getOverhead(), row.getMachinery(), row.getManpower(),
				row.getToolingcostC(), row.getToolingcostL(), row.getToolingcostCandL(), row.getTotalCostsaving());
		assertBeforeDefaults(main);
		assertEquals(SettingStartActivty_Tab.class.getName(), UserActions.startedScreen(main));
	}

	@Test
	public void storedFormulaSkipsTheDownloadAndResetsTheDefaults() {
		MainActivity_Tab main = Robolectric.setupActivity(MainActivity_Tab.class);
		// A stored row plus npstatus 2 set up the case where the tap must skip the download yet
		// still reset npstatus and the shares to the defaults above.
		new DBHelper(main).addFormulaData(new FormulaModel("o", "m", "p", "c", "l", "cl", "s"));
		main.getSharedPreferences("TaegutecTabPrefs", Context.MODE_PRIVATE).edit()
				.putString("npstatus", "2").commit();

		UserActions.tap(main, R.id.button_start);

		// No dialog at all shows that no download was begun.
		assertNull(ShadowDialog.getLatestDialog());
		assertBeforeDefaults(main);
		assertEquals(SettingStartActivty_Tab.class.getName(), UserActions.startedScreen(main));
	}

	@Test
	public void withoutANetworkItSaysSo() {
		UserActions.offline();
		MainActivity_Tab main = Robolectric.setupActivity(MainActivity_Tab.class);

		UserActions.tap(main, R.id.button_start);

		// This screen reports the missing network with a toast, and nothing is started.
		assertEquals("Internet Connection Error.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void unreachableServiceStoresNothing() {
		// With no server started, the held download stores nothing: after finish the formula table
		// is empty and no screen has been started.
		PausedExecutorService tasks = UserActions.holdTasks();
		MainActivity_Tab main = Robolectric.setupActivity(MainActivity_Tab.class);

		UserActions.tap(main, R.id.button_start);
		UserActions.finish(tasks);

		assertEquals(0, new DBHelper(main).GetFormulaData().size());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
