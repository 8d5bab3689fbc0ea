/*
 * Starts CentreServer before each test and routes AsyncTasks into a paused executor, so background
 * work runs only when a test calls runTasks. The helpers reach the app singleton, sign a customer
 * in and read back the lines TrackerHelper logs.
 */
package be.obravia.smstiming;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import be.obravia.smstiming.data.datamanagers.MessageDM;
import be.obravia.smstiming.system.ApplicationController;

import centre.CentreServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

/** The app as Android creates it, with the centre's server stand-in and AsyncTasks run on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final PausedExecutorService tasks = new PausedExecutorService();

	@Before
	public void startServer() throws Exception {
		CentreServer.start();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	protected static ApplicationController app() {
		return ApplicationController.instance();
	}

	protected static MessageDM messages() {
		return app().getDatabaseManager().getMessageDM();
	}

	protected static void signIn(String customer) {
		app().getDatabaseManager().getUserDM().save("{\"ID\":\"" + customer + "\"}");
	}

	/**
	 * Idling after the tasks lets the results they post to the main thread reach the screens.
	 */
	protected void runTasks() {
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round,
		// then fails if the condition still does not hold.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	protected static boolean tracked(String line) {
		return ShadowLog.getLogsForTag("TrackerHelper").stream().anyMatch(item -> item.msg.equals(line));
	}
}
