/*
 * Each test gets a JDK HttpServer on a free localhost port that records every exchange and its
 * UTF-8 body and answers with a fixed JSON body, a session cookie and the status held in a shared
 * field. The send helper builds a tagged request from a ServiceProvider job, sets the job's own
 * serialize output as its message and calls createBody, so the wire can be checked against the
 * job's headers and serialised body. The failure cases compare the ServiceException's ErrorInfo
 * and user message with StringResources for an error status, a closed port and a device without a
 * network.
 */
package app.http.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.banking.order.AccountListResponse;
import app.banking.request.UserStatusRequest;
import app.banking.store.ConnectionStatus;
import app.banking.store.OperationResult;
import app.calnerex.tan.ResponseStatusException;
import app.calnerex.tan.ResponseStatusHolder;
import app.core.StringResources;
import app.log.DeviceInfo;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.service.provider.DefaultServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

/**
 * A bank job's call over HTTP to a server on this machine that stands in for the bank: what goes
 * on the wire, how the answer comes back, and what the user is told when the call fails. The
 * signature header (a hidden digest) and the stream reader's hidden charset do not work here, so
 * the test sets the serialised body as prepareRequest would and decodes with the job's converter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankCallTest {

	/**
	 * Created in startServer and stopped in stopServer for each test; base() reads back the port
	 * the system picked.
	 */
	private HttpServer server;
	/**
	 * Filled on the server's handler thread and read on the test thread, so both lists are
	 * copy-on-write; entry n of each list belongs to the nth request.
	 */
	private final List<HttpExchange> calls = new CopyOnWriteArrayList<>();
	private final List<String> bodies = new CopyOnWriteArrayList<>();
	/**
	 * Volatile because the handler thread reads it on each exchange; a test sets it before sending
	 * to change the answer's status.
	 */
	private volatile int status = 200;

	@Before
	public void startServer() throws Exception {
		// The app's own setup calls, made before any job is built; the device info loaded here is
		// what the first test expects in a request header.
		Application app = RuntimeEnvironment.getApplication();
		ConfigLoader.loadPlugin(app, false);
		DeviceInfo.loadPackageInfo(app);
		DeviceInfo.collectDeviceInfo(app);
		DefaultServiceProvider.getInstance(true);
		// Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// A single context at the root catches every path, including whatever path the job appends
		// under /bank.
		server.createContext("/", exchange -> {
			calls.add(exchange);
			// The request body is read before the answer goes out, so bodies.get(i) always pairs
			// with calls.get(i).
			bodies.add(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			byte[] answer = "{\"status\":{},\"accounts\":[]}".getBytes(StandardCharsets.UTF_8);
			// Every answer sets the cookie, so a second job of the session can be checked for
			// sending it back.
			exchange.getResponseHeaders().add("Set-Cookie", "SID=s-42; Path=/");
			exchange.sendResponseHeaders(status, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The job appends its own path to this base, so only the host and port come from the test.
	 */
	private String base() {
		return "http://localhost:" + server.getAddress().getPort() + "/bank";
	}

	/**
	 * Returns the answer body; a failed call comes out as the ServiceException. The cast is needed
	 * because serialize is reached through BaseCaller.
	 */
	private static <Q> Request.Body send(Caller<Q, ?, Void> job, Q payload) throws ServiceException {
		Request<Q, Void> request = job.createTaggedRequest(null, payload, null);
		request.setMessage(((BaseCaller<Q, ?, Void>) job).serialize(payload));
		return request.createBody();
	}

	@Test
	public void theJobPostsItsBodyWithItsHeadersAndKeepsTheSessionCookie() throws Exception {
		Caller<UserStatusRequest, AccountListResponse, Void> accounts = ServiceProvider.getInstance().createAccountListRequest(base());
		UserStatusRequest payload = new UserStatusRequest("kennung-7", new int[] {1, 3});
		Request.Body answer = send(accounts, payload);

		HttpExchange call = calls.get(0);
		assertEquals("POST", call.getRequestMethod());
		// Only the raw path is compared, because the host and port of the job's URI are whatever
		// base() returned.
		assertEquals(accounts.createTaggedRequest(null, null, null).getUri().getRawPath(), call.getRequestURI().getRawPath());
		// The header name is the assertion message, so a mismatch names the header that did not
		// arrive as declared.
		for (Map.Entry<String, String> header : ((BaseCaller<?, ?, ?>) accounts).getHeaders().entrySet()) {
			assertEquals(header.getKey(), header.getValue(), call.getRequestHeaders().getFirst(header.getKey()));
		}
		assertEquals(DeviceInfo.getDeviceInfo(), call.getRequestHeaders().getFirst(NativeBridge.a(10023)));
		// The body on the wire must equal the job's serialize output character for character.
		assertEquals(((BaseCaller<UserStatusRequest, ?, Void>) accounts).serialize(payload), bodies.get(0));
		// The fixed answer is decoded with the job's own converter, and its empty status object
		// reads as successful.
		AccountListResponse list = ((JsonCaller<?, ?, ?>) accounts).getConverter().fromJson(
				new InputStreamReader(answer.getStream(), StandardCharsets.UTF_8), AccountListResponse.class);
		assertTrue(list.isSuccessful());

		// The next job of the session sends the cookie that the bank set.
		send(ServiceProvider.getInstance().createAccountListRequest(base()), payload);
		// A new job instance sends the cookie, so the session keeps it beyond one job; only the
		// name and value are sent, not the Path attribute.
		assertEquals("SID=s-42", calls.get(1).getRequestHeaders().getFirst("Cookie"));
	}

	@Test
	public void failedCallsTellTheUserWhatWentWrong() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server now answers every call with 503, which the job reports as a technical error.
		status = 503;
		ServiceException refused = sendExpectingFailure(base());
		assertEquals(StringResources.err_technical_error, refused.getErrorInfo(app).getResourceId());

		int closedPort;
		// The socket takes a free port and is closed again, so nothing listens there and
		// connecting fails with ConnectException.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		ServiceException offline = sendExpectingFailure("http://localhost:" + closedPort + "/bank");
		ServiceException.ErrorInfo info = offline.getErrorInfo(app);
		assertEquals(StringResources.err_no_connection, info.getResourceId());
		// The message argument is the exception's class name, and the same name fills the
		// placeholder of the user message.
		assertEquals(ConnectException.class.getName(), ServiceException.ErrorInfo.getMessageArg(info));
		assertEquals(app.getString(StringResources.err_no_connection, ConnectException.class.getName()), offline.toUserMessage(app));

		// An unknown host: the server is out of reach while online, the device is offline otherwise.
		ServiceException noHost = new ServiceException(ServiceException.INET_NO_CONNECTION, new UnknownHostException());
		assertEquals(StringResources.err_ioexception_no_server_error, noHost.getErrorInfo(app).getResourceId());
		// With no active network the device counts as offline, so the same exception now maps to
		// info_no_connection and carries no message argument.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(StringResources.info_no_connection, noHost.getErrorInfo(app).getResourceId());
		assertNull(ServiceException.ErrorInfo.getMessageArg(noHost.getErrorInfo(app)));
	}

	@Test
	public void aRefusedStatusTellsTheUserItsMessageOnEveryReading() {
		Application app = RuntimeEnvironment.getApplication();
		// Two kinds of refusal are checked: an operation result with code 2 and a connection
		// status with code 10000.
		ResponseStatusException order = new ResponseStatusException(
				new ResponseStatusHolder(new OperationResult(2, "Auftrag abgelehnt", "kennung-7", "Bank")));
		String shown = order.toUserMessage(app);
		assertTrue(shown, shown.endsWith("Auftrag abgelehnt"));
		// A second reading returns the same text, so reading the message does not change the
		// exception.
		assertEquals(shown, order.toUserMessage(app));

		ResponseStatusException dialog = new ResponseStatusException(
				new ResponseStatusHolder(new ConnectionStatus(10000, "Dialog beendet", "kennung-7", "Bank")));
		shown = dialog.toUserMessage(app);
		assertTrue(shown, shown.endsWith("Dialog beendet"));
		assertEquals(shown, dialog.toUserMessage(app));
	}

	/**
	 * Returns the exception the call threw; fail throws an AssertionError, so the return after it
	 * is only there for the compiler.
	 */
	private ServiceException sendExpectingFailure(String host) {
		try {
			send(ServiceProvider.getInstance().createAccountListRequest(host), new UserStatusRequest("kennung-7"));
		} catch (ServiceException e) {
			return e;
		}
		fail("the call to " + host + " did not fail");
		return null;
	}
}
