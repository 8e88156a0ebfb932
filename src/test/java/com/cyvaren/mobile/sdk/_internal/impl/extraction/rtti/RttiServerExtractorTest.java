/*
 * Runs two extraction requests on one extractor whose image converter is held mid-conversion by a
 * latch, so the second call lands while the first is still running. The second call must throw
 * KmcRuntimeException. Afterwards only the first request's URL has reached the sender, and only
 * the first callback has fired, with the sender's answer.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An ID extraction by the RTTI server: one request at a time, a second one refused as busy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RttiServerExtractorTest {

	@Test
	public void aRefusedSecondRequestLeavesTheRunningOneItsOwnData() throws Exception {
		// converting opens once the first request has reached the converter, and release lets the
		// converter finish, so the test decides when the first job may end.
		CountDownLatch converting = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		List<String> sent = new CopyOnWriteArrayList<>();
		List<String> results = new CopyOnWriteArrayList<>();
		// The first lambda turns an image into bytes but waits for release first; the second
		// records each URL it is asked to send to and answers with an empty JSON object.
		RttiServerExtractor extractor = new RttiServerExtractor(image -> {
			converting.countDown();
			try {
				// The 5 s timeout keeps the test from hanging if release is never counted down.
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new byte[] {1};
		}, parameters -> {
			sent.add(parameters.getServerUrl());
			return "{}";
		});

		// String.valueOf turns the result into text, so a null result would show as "null" rather
		// than "{}".
		extractor.extractData(request("http://127.0.0.1/first"), (result, error) -> results.add(String.valueOf(result)));
		// Once the converter has been entered, the first job is certainly running, so the next
		// call overlaps it.
		assertTrue(converting.await(5, TimeUnit.SECONDS));
		try {
			extractor.extractData(request("http://127.0.0.1/second"), (result, error) -> results.add("second"));
			fail("a second request while the first runs is refused");
		} catch (KmcRuntimeException busy) {
			// refused as busy
		}
		release.countDown();
		// Polls up to 50 times at 100 ms, about 5 s, idling the paused main looper each time so
		// that anything the extractor posts there, such as the callback, can run.
		for (int step = 0; step < 50 && results.isEmpty(); step++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(Collections.singletonList("{}"), results);
		assertEquals(Collections.singletonList("http://127.0.0.1/first"), sent);
	}

	/**
	 * One image wrapping a null bitmap is enough, since the converter here never reads the image.
	 */
	private static ServerExtractionParameters request(String url) {
		return new ServerExtractionParameters(url, Collections.singletonList(new Image((Bitmap) null)), null, null,
				Collections.<String, String>emptyMap(), null);
	}
}
