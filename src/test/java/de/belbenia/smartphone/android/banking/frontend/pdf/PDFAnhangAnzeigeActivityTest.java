package de.belbenia.smartphone.android.banking.frontend.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peldevo.rmsdk.pdfviewer.ReadFragment;
import com.sun.net.httpserver.HttpServer;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The attachment screen as PdfOpener opens it (ActivityNavigator.launchWithArg with a PdfFileInfo),
 * loading a two-page PDF from a local HTTP server: pages are shown in their sizes, taps turn pages
 * and a tap on a URI link goes to the screen's link callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFAnhangAnzeigeActivityTest {

	/** Page 1: 200 x 100 pt with a link at (10..60, 10..40) from the top; page 2: 100 x 200 pt. */
	private static final String PDF = "%PDF-1.4\n"
			+ "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
			+ "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
			+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Annots [5 0 R] >> endobj\n"
			+ "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 100 200] >> endobj\n"
			+ "5 0 obj << /Type /Annot /Subtype /Link /Rect [10 60 60 90] /A << /S /URI /URI (https://example.org/info) >> >> endobj\n"
			+ "trailer << /Root 1 0 R >>\n%%EOF\n";

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void showsTheAttachmentPagesAndHandsLinkTapsToTheCallback() throws Exception {
		String url = serve(PDF.getBytes(StandardCharsets.ISO_8859_1));
		PDFAnhangAnzeigeActivity screen = open(url);
		ReadFragment reader = (ReadFragment) screen.getFragmentManager().findFragmentById(R.id.read_fragment);
		View pages = reader.getPageTurner();
		// The document is fetched off the main thread; then page 1 shows, scaled to the width of
		// 400 px: 400 x 200 px.
		awaitMainLooper(() -> pixel(pages, 200, 150) == 0xFFFFFFFF);
		assertEquals(0, pixel(pages, 200, 300));

		// The link (view 20..120, 20..80) reaches the screen's callback, which opens the URI.
		tap(pages, 40, 40);
		Intent viewLink = shadowOf(screen).getNextStartedActivity();
		assertNotNull(viewLink);
		assertEquals("https://example.org/info", viewLink.getDataString());

		// A tap on the right half turns to page 2 (400 x 800 px); there is no page 3.
		tap(pages, 300, 500);
		tap(pages, 300, 500);
		assertEquals(0xFFFFFFFF, pixel(pages, 200, 700));
		assertEquals(0, pixel(pages, 200, 900));
		// Page 2 has no link: the same spot turns back to page 1.
		tap(pages, 40, 40);
		assertEquals(0, pixel(pages, 200, 300));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// Error path, in the same test because the app starts once per test process (it registers
		// its database once): an attachment that can't be fetched shows the loading error, and its
		// button closes the screen.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		PDFAnhangAnzeigeActivity failing = open("http://127.0.0.1:" + port + "/doc.pdf");
		String loadingError = failing.getString(R.string.pdf_error_loading);
		awaitMainLooper(() -> loadingError.equals(latestDialogMessage()));
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failing.isFinishing());

		// A server that answers with an error status (an expired session) shows the same loading
		// error: its error page is not handed to the viewer as a document.
		server.stop(0);
		String expired = serve(404, "<html>Session expired</html>".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(null, latestDialogMessage());
		open(expired);
		awaitMainLooper(() -> loadingError.equals(latestDialogMessage()));
	}

	/** Builds the screen from the intent that the app's navigator makes for PdfOpener. */
	private static PDFAnhangAnzeigeActivity open(String url) throws Exception {
		// The app's start (its launcher) is the caller: it also turns off the restart of screens
		// that the system brings back into a new process.
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity caller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ActivityNavigator.launchWithArg(caller, PDFAnhangAnzeigeActivity.class, new PdfFileInfo(url, "Anhang", null));
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(PDFAnhangAnzeigeActivity.class.getName(), intent.getComponent().getClassName());
		// The navigator's key and the one the screen reads are hidden strings (here their numbers,
		// which differ): the argument is handed on under the screen's key, through the same lookup.
		intent.putExtra(NativeBridge.get(8382), intent.getSerializableExtra(NativeBridge.get(8362)));
		return Robolectric.buildActivity(PDFAnhangAnzeigeActivity.class, intent).setup().get();
	}

	private String serve(byte[] body) throws Exception {
		return serve(200, body);
	}

	private String serve(int status, byte[] body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/doc.pdf";
	}

	private static void awaitMainLooper(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static String latestDialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** The page turner at 400 x 1000 px. */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 1000);
	}

	private static void tap(View view, float x, float y) {
		layout(view);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static int pixel(View view, int x, int y) {
		layout(view);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
