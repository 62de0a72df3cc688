/*
 * Tests the settings screen's reload button under Robolectric, once against the local formula
 * server and once with no active network. The success test starts the server and holds background
 * tasks before the activity exists, so the download that the tap starts waits until
 * UserActions.finish runs it and then its main-thread result. The server field is stopped after
 * each test and stays null in the offline one.
 */
package com.telmetra.taegutec;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

import stubs.FormulaServer;

/** The settings screen's reload button: it downloads the formula again. */
@RunWith(RobolectricTestRunner.class)
public class SettingReloadTest {

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void reloadReplacesTheStoredFormula() throws Exception {
		server = FormulaServer.start();
		PausedExecutorService tasks = UserActions.holdTasks();
		SettingStartActivty settings = Robolectric.setupActivity(SettingStartActivty.class);
		// Stored before the tap, so that finding exactly one row with the served values afterwards
		// shows the reload replaced it rather than adding a second.
		new DBHelper(settings).addFormulaData(new FormulaModel("o", "m", "p", "c", "l", "cl", "s"));

		UserActions.tap(settings, R.id.imageButton_reload);
		UserActions.finish(tasks);

		List<FormulaModel> rows = new DBHelper(settings).GetFormulaData();
		assertEquals(1, rows.size());
		FormulaModel row = rows.get(0);
		MainActivityTest.assertStubFormula(row.getOverhead(), row.getMachinery(), row.getManpower(),
				row.getToolingcostC(), row.getToolingcostL(), row.getToolingcostCandL(), row.getTotalCostsaving());
		assertEquals("Added formula successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reloadWithoutANetworkSaysSo() {
		// No server runs here, and this screen reports the missing network with an alert rather
		// than a toast.
		UserActions.offline();
		SettingStartActivty settings = Robolectric.setupActivity(SettingStartActivty.class);

		UserActions.tap(settings, R.id.imageButton_reload);

		assertEquals("Internet Connection Error.", UserActions.alertMessage());
	}
}
