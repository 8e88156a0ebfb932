/*
 * Drives the overlay's onDraw with real sleeps in between for a message shown with delay 0. The
 * listener must hear exactly one start and one stop, and draws after the message has faded out
 * must neither restart it nor keep it displayed.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Canvas;

import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;
import com.cyvaren.mobile.sdk._internal.view.IMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The capture screen's message overlay: a message comes on once, plays out and goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageOverlayViewTest {

	@Test
	public void aMessageThatHasGoneIsNotShownAgain() throws Exception {
		MessageOverlayView view = new MessageOverlayView(RuntimeEnvironment.getApplication());
		// An empty announcer turns the announcement into a no-op for the test.
		view.messageAnnouncer = (v, text) -> { };
		final int[] startsAndStops = new int[2];
		CaptureMessage message = new CaptureMessage("Hold still");
		message.setVisibility(false);
		view.showMessage(message, new IMessageListener() {
			@Override
			public void onStart() {
				startsAndStops[0]++;
			}

			@Override
			public void onStop() {
				startsAndStops[1]++;
			}
		}, 0);
		Canvas canvas = new Canvas();
		view.onDraw(canvas);
		Thread.sleep(420); // past its duration and the fade-in: it goes
		view.onDraw(canvas);
		Thread.sleep(320); // past the fade-out: it is dropped
		view.onDraw(canvas);
		// A further draw after the drop checks that the finished message is not started a second
		// time.
		view.onDraw(canvas);
		assertEquals(1, startsAndStops[0]);
		assertEquals(1, startsAndStops[1]);
		assertFalse(view.isMessageDisplayed());
	}
}
