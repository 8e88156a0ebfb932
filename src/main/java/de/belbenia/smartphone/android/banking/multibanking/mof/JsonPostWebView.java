/*
 * Posts a JSON-serialized request to a bank server from a background task, copies the server's
 * cookies into the WebView cookie store and renders the returned HTML with the server URL as base.
 * attach must run first: it stores the screen delegate that every later call uses, installs the
 * WebViewClient whose first finished page starts a repeating session check, and registers this
 * object as the JavaScript bridge. Pages report their back and logout URLs through the bridge
 * methods. A failed session check arrives in handleSessionResult, which hides the view, stops the
 * timer and shows an error dialog unless logout has already run.
 */
package de.belbenia.smartphone.android.banking.multibanking.mof;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.session.SessionManager;
import app.log.AppLogFacade;
import app.dialog.messages.AsyncAction;

import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.strings.NativeBridge;

/**
 * Webview für eine 2stufige Navigation:<br>
 * <ul>
 *     <li>1. <code>postFormAndLoad()</code> sendet eine JSON-Anfrage an den Server und übernimmt dessen Cookies</li>
 *     <li>2. HTML rendern: baseUrl, Antwort, mimetype, encoding</li>
 * </ul>
 * <br>
 * Ablauf per Timer:<br>
 * <ul>
 *     <li>Refreshtimer: gesteuert über startRefreshTimer/webViewClient, prüft regelmäßig die Session</li>
 *     <li>Stop-Refreshtimer: wenn die Session-Prüfung einen Fehler liefert</li>
 * </ul>
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class JsonPostWebView extends WebView {

	/**
	 * Screen delegate set by attach; dialogs, the host activity and posting to the UI thread all
	 * go through it, so no load or timer may start before attach.
	 */
	private ScreenDelegate<? extends Serializable, ?> activity;

	/**
	 * URL reported by the page through onHistoryBackLink; tryHistoryBack loads it, and a null or
	 * empty value means there is no in-page back step.
	 */
	private String historyBackUrl;

	/**
	 * Logout URL reported by the page; loadLogoutUrl passes it to loadDecodedUrl, which does
	 * nothing while it is still null.
	 */
	private String logoutUrl;

	/**
	 * Server base set by postFormAndLoad; it is the cookie URL, the base for rendering the reply
	 * and the prefix of the session-check URL.
	 */
	private String baseUrl;

	/**
	 * Reply text built by the background post; it is null after a read failure, which keeps the
	 * error branch from rendering partial content.
	 */
	private String responseBody;

	/**
	 * Current refresh timer; it is replaced on each start, and stop cancels it but leaves the
	 * field set.
	 */
	private Timer refreshTimer;

	/**
	 * True from attach until the first onPageFinished, so only the first finished page starts the
	 * refresh timer.
	 */
	private boolean pendingLoad;

	/**
	 * Set once a session error has ended the view; after that loadLogoutUrl no longer navigates.
	 */
	private boolean hidden;

	/**
	 * Set by loadLogoutUrl so that session errors after logout no longer open a dialog.
	 */
	private boolean errorHandled;

    /**
     * True while a PDF opened from the page is showing; the hosting fragment then keeps the
     * refresh timer running on pause.
     */
    private boolean pdfOpened;

	public JsonPostWebView(Context context) {
		super(context);
		settings(getSettings());
	}

	public JsonPostWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		settings(getSettings());
	}

	public JsonPostWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		settings(getSettings());
	}

	/**
	 * Applies the same settings to a given WebSettings object instead of to this view's own.
	 */
	public JsonPostWebView(Context context, WebSettings settings) {
		super(context);
		settings(settings);
	}

	/**
	 * Resets the per-screen flags and must be called before postFormAndLoad or startRefreshTimer,
	 * since both use the stored delegate.
	 */
	public void attach(ScreenDelegate<? extends Serializable, ?> activity) {
		this.activity = activity;
		this.hidden = false;
		this.errorHandled = false;
		this.pendingLoad = true;

		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The flag is cleared as the timer starts, so later page loads such as back steps
				// or logout do not start it again.
				if (pendingLoad) {
					pendingLoad = false;
					startRefreshTimer();
				}
			}

			// Bestimmte Links werden nicht in der WebView geladen.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading any URL that contains this marker;
				// every other URL goes through default handling.
				if (url != null && url.contains(NativeBridge.get(21164))) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// Exposes the @JavascriptInterface methods below to page scripts under this name.
		addJavascriptInterface(this, NativeBridge.get(4081));
	}

	/**
	 * Lädt die dekodierte URL per <code>loadUrl</code>.
	 *
	 * @param url
	 *            Hierhin navigiert die WebView
	 */
	private void loadDecodedUrl(String url) {
		AppLogFacade.logDebug(NativeBridge.get(4073), NativeBridge.get(4072) + url);
		if (url != null) {
			try {
				// The page reports the URL percent-encoded; decoding turns, for example, %2F back
				// into / before the URL is placed between two fixed strings and loaded.
				String decodedURL = URLDecoder.decode(url, NativeBridge.get(4074));
				AppLogFacade.logDebug(NativeBridge.get(4075), decodedURL);
				loadUrl(NativeBridge.get(4076) + decodedURL + NativeBridge.get(4077));
			} catch (UnsupportedEncodingException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.get(4078), NativeBridge.get(4079), e);
			}
		}
	}

	/**
	 * Anzeige des Fehlers.
	 *
	 * @param errorcode
	 */
	private void showErrorFor(String errorcode) {
		// A null or empty code falls back to TECHNICAL_ERROR, so an empty string shows
		// mof_technical_error; a code that names no ErrorCode constant makes valueOf throw
		// IllegalArgumentException.
		MofResponse.ErrorCode errorCode = MofResponse.ErrorCode.valueOf(errorcode != null && errorcode.length() > 0 ? errorcode : MofResponse.ErrorCode.TECHNICAL_ERROR.name());

		// Confirming the dialog opens the banking section of MainActivity.
		activity.showInfoDialog(errorCode.getMessageResId(), new BankingClickListener());
	}

	private void settings(WebSettings settings) {
		// JavaScript must be on for the page to call the bridge methods registered in attach.
		settings.setJavaScriptEnabled(true);
		
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName(NativeBridge.get(4080));
	}
	
	//***** JavaScript-Interface ****************************************************************

	/**
	 * JavaScript-Interface: Das Web-Template meldet die URL für den Zurück-Schritt
	 *
	 * @param url
	 */
	@JavascriptInterface
	public void onHistoryBackLink(String url) {
		historyBackUrl = url;
		AppLogFacade.logDebug(NativeBridge.get(4083), NativeBridge.get(4082) + url);
	}

	/**
	 * JavaScript-Interface: Das Web-Template meldet die Logout-URL
	 *
	 * @param url
	 */
	@JavascriptInterface
	public void onLogoutLink(String key, String url) {
		logoutUrl = url;
	}

	/**
	 * JavaScript-Interface: Das Web-Template meldet den Titel
	 *
	 * @param title
	 */
	@JavascriptInterface
	public void onViewTitle(String title) {
		
	}

	/**
	 * JavaScript-Interface: Das Web-Template meldet einen PDF-Link
	 *
	 * @param url
	 */
	@JavascriptInterface
	public void onPDFLink(String url) {
		String logTag = NativeBridge.get(4084);
		AppLogFacade.logDebug(logTag, NativeBridge.get(4085));

		String pdfFilename = NativeBridge.get(4087);
		
		// URLs containing the marker arrive encoded and are decoded and opened without a file
		// name; any other URL is opened as it is under the fixed file name.
		if (url.contains(NativeBridge.get(4086))) {
			try {
				String decodedURL = URLDecoder.decode(url, NativeBridge.get(4088));
				AppLogFacade.logDebug(logTag, pdfFilename + decodedURL);
                // Set before opening, so the pause caused by the PDF viewer does not stop the
                // refresh timer.
                pdfOpened = true;
				PdfOpener.openPdfAttachment(activity.getHostActivity(), decodedURL, null, null);
			} catch (UnsupportedEncodingException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.get(4089), NativeBridge.get(4090), e);
			}
		} else {
			AppLogFacade.logDebug(logTag, NativeBridge.get(4091) + url);
			
			pdfOpened = true;
			PdfOpener.openPdfAttachment(activity.getHostActivity(), url, pdfFilename, null);
		}
	}

	/**
	 * JavaScript-Interface: Das Web-Template meldet die SmartTan-Challenge
	 *
	 * @param info
	 */
	@JavascriptInterface
	public void onSmartTanChallengeInfo(String info) {
		AppLogFacade.logDebug(NativeBridge.get(4093), NativeBridge.get(4092) + info);
	}

	public boolean isPdfOpened() {
		return pdfOpened;
	}

	//***** callback from activity ****************************************************************

	/**
	 * Ergebnis der Session-Prüfung.
	 *
	 * @param errorcode
	 */
	public void handleSessionResult(String errorcode) {
		// Any non-null code ends the view; null means the session is alive and the timer keeps
		// running.
		if (errorcode != null) {
			finishWithError(errorcode);
			stopRefreshTimer();
		} else {
    		AppLogFacade.logDebug(NativeBridge.get(4094), NativeBridge.get(4095));
        }
	}

	/**
	 * history.back? - Nein: Aufrufer macht finish()
	 * 
	 * @return <code>true</code>, wenn eine Zurück-URL geladen wurde
	 */
	public boolean tryHistoryBack() {
		// Returning false lets the caller fall back to its default back handling.
		if (historyBackUrl != null && historyBackUrl.length() != 0) {
			loadDecodedUrl(historyBackUrl);
			return true;
		}

		return false;
	}

	/**
	 * logout
	 *
	 */
	public void loadLogoutUrl() {
		// Skipped once a session error has hidden the view.
		if (!hidden) {
			loadDecodedUrl(logoutUrl);

			// spätere Fehler der Session-Prüfung nicht mehr als Dialog anzeigen
			errorHandled = true;
		}
	}

	public void clearPdfOpened() {
		pdfOpened = false;
	}

	//***** Ablauf-Steuerung ****************************************************************

	/**
	 * Sendet <code>postData</code> als JSON an den Server und lädt die Antwort.
	 *
	 * @param baseUrl
	 * @param postData
	 */
	public void postFormAndLoad(String baseUrl, Serializable postData) {
		// Stored before the background work starts, because the cookie copy, the rendering and the
		// session-check URL all read it.
		this.baseUrl = baseUrl;
		// Runs the request off the UI thread while a loading message is shown; rendering is posted
		// back to the UI thread.
		new AsyncAction(activity.getActivity(), activity.getString(R.string.mof_loading_function), null) {

			@Override
			public void doInBackground() {

				String logtag = NativeBridge.get(20963);

				Gson mapper = new GsonBuilder().create();

				// Gson writes the request object's fields under their own names.
				String inputString = mapper.toJson(postData);
				
		        CookieManager cookieManager = CookieManager.getInstance();
		        CookieSyncManager syncManager = CookieSyncManager.createInstance(JsonPostWebView.this.getContext());
		        java.net.CookieManager cookieHandler = SessionManager.getInstance().getSslPinning().getCookieManager();

		    	// Alte Cookies loeschen
		    	try {
		 	        // Cookies left from an earlier post to the same base URL are removed first, so
		 	        // only the new reply decides which cookies the page gets.
		 	        List<HttpCookie> oldCookies = cookieHandler.getCookieStore().get(new URI(baseUrl));
		            
		            if (oldCookies !=null && !oldCookies.isEmpty()) {
	
		                for (HttpCookie cookie : oldCookies) {
		                	AppLogFacade.logDebug(NativeBridge.get(20964), logtag + cookie.getName());
		                	cookieHandler.getCookieStore().remove(new URI(baseUrl), cookie);
		                }
		            }
		        } catch (URISyntaxException e) {
		            AppLogFacade.logError(NativeBridge.get(20965), NativeBridge.get(20966));
		        }
		    	//************************************************
		    	
				URL url;
				responseBody = null;
				HttpURLConnection conn = null;
				try {
					// The request path is appended to the base URL.
					url = new URL(baseUrl + NativeBridge.get(20967));

					// Installing the shared cookie handler as the default makes HttpURLConnection
					// store the reply's cookies in it, where the UI step below reads them.
					java.net.CookieManager.setDefault(cookieHandler);

					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod(NativeBridge.get(20968));
					conn.setDoOutput(true);
					conn.setRequestProperty(NativeBridge.get(20969), NativeBridge.get(20970));

					// The length header is taken from this byte count, so it has to be known
					// before connect.
					byte[] outputInBytes = inputString.getBytes();
					
					if (outputInBytes != null) {
						conn.setRequestProperty(NativeBridge.get(20971), outputInBytes.length + logtag);
						conn.connect();
						OutputStream os = conn.getOutputStream();
						os.write(outputInBytes);

						os.flush(); //flushing the request
						os.close();
					} else {
						conn.connect();
					}

					// Antwort des Servers in einen String umwandeln
					InputStream is = conn.getInputStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(is, NativeBridge.get(20972)));
					String line;
					responseBody = logtag;
					// readLine strips line ends, so the reply's lines are joined without
					// separators.
					while ((line = rd.readLine()) != null) {
						responseBody += line;
					}
					is.close();
				} catch (IOException e) {
					AppLogFacade.logErrorWithCause(NativeBridge.get(20973), logtag, e);
					// A reply cut off by the error is not loaded as a page.
					responseBody = null;

					showDialogWithError(JsonPostWebView.this.activity, null);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}

				// A null reply, or one that contains the error marker, is parsed as MofResponse;
				// anything else is treated as the page to render. For a null reply the dialog was
				// already shown in the catch block.
				if (responseBody == null || responseBody.contains(NativeBridge.get(20974))) {
					if (responseBody != null) {

						// Fehlercode aus der Antwort lesen
						MofResponse responseObj = mapper.fromJson(responseBody, MofResponse.class);

						// Fehlercode anzeigen
						if (responseObj.getErrorCode() != null) {
							// If the parsed reply has no error code, no dialog appears and nothing
							// is rendered.
							showDialogWithError(JsonPostWebView.this.activity, responseObj.getErrorCode());
						}
					}

				} else {
					// WebView and cookie-manager calls must run on the UI thread.
					JsonPostWebView.this.activity.getActivity().runOnUiThread(new Runnable() {

						public void run() {
							String logtag = NativeBridge.get(14410);

							if (responseBody != null && responseBody.length() > 0) {

								try {
							        // Copies each cookie the post left in the java.net store for
							        // baseUrl into the WebView's cookie manager, as a name/value
							        // string under baseUrl.
							        List<HttpCookie> paraCookies = cookieHandler.getCookieStore().get(new URI(baseUrl));
									if (paraCookies != null && !paraCookies.isEmpty()) {
										for (HttpCookie cookie : paraCookies) {

											AppLogFacade.logDebug(logtag, NativeBridge.get(14411) + cookie.getName());
											String cookieString = cookie.getName() + NativeBridge.get(14412) + cookie.getValue() + NativeBridge.get(14413);

											AppLogFacade.logDebug(logtag, NativeBridge.get(14414) + cookie.getName());

											cookieManager.setCookie(baseUrl, cookieString);
										}
									}
								} catch (URISyntaxException e) {
									AppLogFacade.logError(NativeBridge.get(14415), NativeBridge.get(14416));
								}
								// Syncing before loading makes the copied cookies available to the
								// requests the rendered page makes.
								syncManager.sync();

								// Using baseUrl as base lets relative links and scripts in the
								// reply resolve against the server to which the cookies were
								// assigned.
								loadDataWithBaseURL(baseUrl, responseBody, NativeBridge.get(14417), NativeBridge.get(14418), null);
							} else {
								// An empty reply is treated like a technical error.
								showDialogWithError(JsonPostWebView.this.activity, null);
							}

						}
					});

				}
			}
		}.execute();

	}

	public void startRefreshTimer() {
		// Stopping first keeps at most one timer running per view.
		stopRefreshTimer();
		refreshTimer = new Timer();
		// Delays are in milliseconds: the first check runs 30 s after start and then every 250 s,
		// for example at 30 s, 280 s and 530 s.
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer thread posts to the UI thread, which starts each SessionCheckTask.
				activity.getActivity().runOnUiThread(
						new Runnable() {

							public void run() {
								AppLogFacade.logDebug(NativeBridge.get(19658), NativeBridge.get(19659));
								new SessionCheckTask(JsonPostWebView.this, activity, baseUrl + NativeBridge.get(19660)).execute();
							}
						});
			}
		}, 30000, 250000);
	}

	public void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			// purge drops the cancelled tasks; because the field keeps the cancelled timer,
			// calling stop again has no effect.
			refreshTimer.purge();
		}
	}

	// Private methods ************************************************************************************************************************
	private void showDialogWithError(ScreenDelegate<? extends Serializable, ?> baseactivity, String errorcode) {
		// Uses the same code fallback as showErrorFor; confirming returns to the banking section.
		baseactivity.showInfoDialog(MofResponse.ErrorCode.valueOf(errorcode != null && errorcode.length() > 0 ? errorcode : MofResponse.ErrorCode.TECHNICAL_ERROR.name()).getMessageResId(), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.openSection(FeatureMenuEntry.BANKING, true);
			}
		});
	}

	private final class BankingClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			MainActivity.openSection(FeatureMenuEntry.BANKING, true);
		}

	}

	public void finishWithError(String errorcode) {
		// Set first so that a logout requested after the error no longer navigates.
		hidden = true;
		
		// Visibility is changed on the UI thread because session results arrive from a background
		// task.
		activity.getActivity().runOnUiThread(new Runnable() {

			public void run() {
				setVisibility(INVISIBLE);
			}
		});

		// Fehler im Dialog anzeigen
		if (!errorHandled) {
			// After loadLogoutUrl has run, errors are no longer shown as a dialog.
			showErrorFor(errorcode);
		}
	}

}
