/*
 * One listener is registered for two callables on a one-thread runner, both times with the UI
 * flag, and is then removed from the first only. Running the second must still reach the listener,
 * on the main thread.
 */
package com.cyvaren.kmc.kut.utilities.async;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The capture SDK's task runner: where its listeners hear of a finished task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskRunnerTest {

	@Test
	public void aUiListenerTakenOffOneTaskStillHearsItsOtherTaskOnTheMainThread() throws Exception {
		TaskRunner runner = new TaskRunner(1);
		Callable<Object> first = () -> null;
		Callable<Object> second = () -> null;
		final Thread[] heardOn = new Thread[1];
		TaskRunner.TaskCompletedListener listener = event -> heardOn[0] = Thread.currentThread();
		runner.addOnTaskCompletedListener(listener, first, true);
		runner.addOnTaskCompletedListener(listener, second, true);
		runner.removeOnTaskCompletedListener(listener, first);

		// Shutdown and awaitTermination let the worker finish; idling the main looper then runs
		// the callback that records the thread.
		runner.submit(second);
		runner.shutdown();
		runner.awaitTermination(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(Looper.getMainLooper().getThread(), heardOn[0]);
	}
}
