/*
 * Starts an HTTP server on a free local port that records each JSON request body. It answers a
 * login operation with a session id and any other request with a fixed MRZ object, then runs the
 * passport extractor against it. One test checks the order login, then job, the session id carried
 * into the job and the job's answer as the result. The other makes the login answer 401 and checks
 * that the extractor stops after one request and reports the status.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.DataUnit;
import com.cyvaren.mobile.sdk._internal.impl.ImageByteConverter;
import com.cyvaren.mobile.sdk._internal.impl.ImageLoader;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaSessionIdProviderImpl;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extract.server.LoginCredentials;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.strings.NativeBridge;

/**
 * A passport extraction by the KTA server (here a server on this machine): the extractor logs in
 * with the parameters' credentials, hands the job its process, the image and its own values under
 * that session, and the job's answer is the result; a refused log-in ends as a failed extraction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KtaPassportExtractorTest {

	private HttpServer server;
	/**
	 * A CopyOnWriteArrayList because the server's handler thread adds requests while the test
	 * thread reads them.
	 */
	private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
	/**
	 * volatile so that a status a test sets before extract is seen by the server's handler thread;
	 * it stays 200 unless a test changes it.
	 */
	private volatile int loginStatus = 200;

	/**
	 * The server is created in extract, so every test must call extract before this runs; stop(0)
	 * stops without waiting for open exchanges.
	 */
	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void logsInAndRunsThePassportJobUnderTheSession() throws Exception {
		DataUnit unit = extract();
		assertTrue(unit.success);
		assertEquals("{\"MRZ\":\"P<D<<\"}", unit.returnData.response);
		assertEquals("login", requests.get(0).getString("operation"));
		assertEquals("anna", requests.get(0).getString("userName"));
		JSONObject job = requests.get(1);
		assertEquals("s-42", job.getString("sessionId"));
		assertEquals(NativeBridge.getString(10464), job.getString("processName"));
		assertEquals(1, job.getJSONArray("documents").length());
		assertEquals(NativeBridge.getString(10466), job.getJSONObject("values").getString(NativeBridge.getString(10465)));
	}

	@Test
	public void aRefusedLoginIsAFailedExtraction() throws Exception {
		loginStatus = 401;
		DataUnit unit = extract();
		assertFalse(unit.success);
		// Only the login reached the server: after a refused login no job request was sent.
		assertEquals(1, requests.size());
		assertTrue(unit.returnData.response.contains("401"));
	}

	private DataUnit extract() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress below;
		// backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			JSONObject request;
			try {
				request = new JSONObject(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				// A body that is not JSON becomes an IOException, the only checked exception a
				// handler may throw.
				throw new java.io.IOException(e);
			}
			requests.add(request);
			boolean login = "login".equals(request.optString("operation"));
			byte[] answer = (login ? "{\"sessionId\":\"s-42\"}" : "{\"MRZ\":\"P<D<<\"}").getBytes(StandardCharsets.UTF_8);
			// Only a login answer uses loginStatus, and any job request gets 200; the length is
			// the UTF-8 byte count, not the character count.
			exchange.sendResponseHeaders(login ? loginStatus : 200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		ExtractionParameters parameters = new ExtractionParameters();
		// The context "/" matches every path, so the handler receives whatever URL the extractor
		// builds from this base.
		parameters.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/kta";
		parameters.credentials = new LoginCredentials("anna", "secret");
		KtaPassportExtractor extractor = new KtaPassportExtractor(new KtaSessionIdProviderImpl(),
				new ImageByteConverter(new ImageLoader()));
		extractor.setParameters(parameters);
		// A real 40x30 ARGB bitmap gives the image converter pixels to encode.
		DataUnit unit = new DataUnit(new Image(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		// The assertions read unit as soon as this returns, so the tests expect the call to finish
		// its work before returning.
		extractor.extractInBackground(unit);
		return unit;
	}
}
