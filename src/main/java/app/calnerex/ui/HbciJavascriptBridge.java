/*
 * Queues HBCI requests and runs them one at a time through a TanView, and serves as the JavaScript
 * interface the page calls back into. callHBCIService queues a request that serializes.
 * processNext moves the head of pendingCalls into currentCall when no request is active and sends
 * it to the view as one delimited payload. The @JavascriptInterface methods pass the page's TAN,
 * medium and method prompts to the current request's callback. A request ends when handleResult
 * reports it done, when finishCall runs (after a TAN method continuation or an empty TAN), or when
 * destroy cancels everything; an ending that frees currentCall starts the next queued request.
 */
package app.calnerex.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.ProtocolEntry;
import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.sparda.banking.privat.R;

import app.banking.account.ChallengeInfo;
import app.banking.account.TanMethod;
import app.banking.store.TraceMessage;
import app.calnerex.tan.HbciRequest;
import app.calnerex.tan.TanBridge;
import app.log.AppLogFacade;
import app.log.DeviceInfo;
import app.session.SessionManager;
import app.tan.sync.OrderRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.strings.NativeBridge;

public class HbciJavascriptBridge implements TanBridge {

    /**
     * One shared Gson instance serializes requests and parses every JSON string the page sends.
     */
    private static final com.google.gson.Gson gson = new com.google.gson.Gson();
    private final Context context;
    /**
     * Guards the checks and updates of currentCall, so promoting the next request and clearing a
     * finished one cannot interleave; JavaScript interface methods run on a WebView thread rather
     * than the caller's thread.
     */
    private final Object lock = new Object();
    /**
     * Requests waiting their turn, in arrival order; a concurrent queue, so adding and removing
     * need no lock.
     */
    private final Queue<HbciRequest<?, ?, ?>> pendingCalls = new ConcurrentLinkedQueue<>();
    /**
     * The request the page is working on, or null when idle; processNext fills it only while it is
     * null, so at most one request is active.
     */
    private HbciRequest<?, ?, ?> currentCall;
    /**
     * Receives every command meant for the page; it must be set through setListener before a
     * request is sent, and destroy clears it.
     */
    private TanView listener;

    public HbciJavascriptBridge(final Context context) {
        this.context = context;
    }

    /**
     * @param medien the available TAN media
     * @return {@code true}, if at least two media are given and one of them starts with the
     * first prefix and another one with the second or third prefix, otherwise {@code false}
     */
    private boolean hasRequiredPrefixes(String[] medien) {
        if (medien.length >= 2) {
            boolean firstPrefixPresent = false;
            boolean secondPrefixPresent = false;
            boolean thirdPrefixPresent = false;

            // Each medium counts toward at most one prefix, the first in this order that it starts
            // with; for example, two media starting with the first and third prefix give true,
            // while two starting only with the first give false.
            for (final String medium : medien) {
                if (medium.startsWith(NativeBridge.a(8236))) {
                    firstPrefixPresent = true;
                } else if (medium.startsWith(NativeBridge.a(8237))) {
                    secondPrefixPresent = true;
                } else if (medium.startsWith(NativeBridge.a(8238))) {
                    thirdPrefixPresent = true;
                }
            }

            return firstPrefixPresent && (secondPrefixPresent || thirdPrefixPresent);
        }

        return false;
    }

    @Override
    public void setListener(TanView listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void askForTan(String challenge) {
        AppLogFacade.logInfo(NativeBridge.a(8240), NativeBridge.a(8239) + challenge);

        // Parses the challenge JSON into ChallengeInfo and passes it, wrapped as a TanChallenge,
        // to the active request's callback.
        currentCall.getCallback().requestTan(new TanChallenge(gson.fromJson(challenge, ChallengeInfo.class)));
    }

    @JavascriptInterface
    public void askForTanMedium(String medienJson) {
        AppLogFacade.logInfo(NativeBridge.a(8242), NativeBridge.a(8241) + medienJson);

        final String[] media = gson.fromJson(medienJson, String[].class);

        final List<String> selectableMedien = new ArrayList<>(media.length);

        selectableMedien.addAll(Arrays.asList(media));

        String[] selectableMedienArray = new String[selectableMedien.size()];
        selectableMedien.toArray(selectableMedienArray);

        // When the required prefix mix is present, only the single preferred medium is offered;
        // otherwise all media are offered, and an empty array triggers no callback at all.
        if (hasRequiredPrefixes(selectableMedienArray)) {
            String[] preferredMedium = choosePreferredMedium(selectableMedienArray);
            currentCall.getCallback().selectTanMedium(preferredMedium);
        } else if (selectableMedienArray.length > 0) {
            currentCall.getCallback().selectTanMedium(selectableMedienArray);
        }
    }

    @JavascriptInterface
    public void askForTanMethode(String methoden) {
        AppLogFacade.logInfo(NativeBridge.a(8244), NativeBridge.a(8243) + methoden);

        // The continuation handed to the callback ends the current request through finishCall when
        // it runs, which lets the next queued request start.
        currentCall.getCallback().continueWithTanMethods(gson.fromJson(methoden, TanMethod[].class), () -> finishCall(currentCall));
    }

    @Override
    public void callHBCIService(HbciRequest<? extends OrderRequest, ?, ?> call) {

        // A request that serializes to null is cancelled instead of queued; processNext still
        // runs, so an idle bridge starts any other waiting request.
        if (call.serialize(gson) != null) {
            pendingCalls.add(call);
            AppLogFacade.logDebug(NativeBridge.a(8246), NativeBridge.a(8245) + call.getName());
        } else {
            call.cancel();
        }

        processNext();
    }

    @Override
    public void continueSyncWithFunctionCode(int functionCode) {
        listener.continueSyncWithFunctionCode(functionCode);
    }

    @Override
    public void destroy() {
        AppLogFacade.logDebug(NativeBridge.a(8247), NativeBridge.a(8248));

        // Removing while iterating is allowed on the concurrent queue; each request is taken out
        // before it is cancelled, so none stays queued.
        for (HbciRequest<?, ?, ?> hbciRequest : pendingCalls) {
            pendingCalls.remove(hbciRequest);
            hbciRequest.cancel();
        }

        // The queue is emptied first, so no waiting request is left to be promoted once the active
        // one is dropped.
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }

        listener.shutdown();
        listener = null;
    }

    @JavascriptInterface
    public void handleResult(String requestName, String resultJson) {
        AppLogFacade.logInfo(NativeBridge.a(8250), NativeBridge.a(8249) + resultJson);

        final HbciRequest<?, ?, ?> call;
        // The current request is read under the lock, but handleResult runs outside it, so a slow
        // result handler does not block other bridge calls.
        synchronized (lock) {
            call = currentCall;
        }
        // A true return from handleResult marks the request as done; a result that arrives with no
        // active request also counts as finished, so the queue keeps moving.
        if (call == null || call.handleResult(resultJson)) {
            AppLogFacade.logDebug(NativeBridge.a(8253), NativeBridge.a(8251) + (call != null ? call.getName() : NativeBridge.a(8252)));
            boolean stillCurrent;
            // currentCall is cleared only if it is still the request just handled; if it was
            // already replaced, the newer request is left alone and no extra processNext runs.
            synchronized (lock) {
                stillCurrent = currentCall == call;
                if (stillCurrent) {
                    currentCall = null;
                }
            }
            if (stillCurrent) {
                processNext();
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String resolveProductName() {
        return context.getString(R.string.hbci_productname);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String resolveProductVersion() {
        String version = DeviceInfo.getVersionName();
        // At most five characters are reported, so 1.2.345 becomes 1.2.3; shorter names pass
        // through unchanged.
        if (version.length() > 5) {
            version = version.substring(0, 5);
        }

        return version;
    }

    @Override
    public void selectTANMedium(String selectedMedium) {
        listener.selectTANMedium(selectedMedium);
    }

    @Override
    public void sendTAN(String tan) {
        listener.sendTan(tan);
        // After the TAN is forwarded, a null or empty TAN also ends the current request through
        // finishCall, which then starts the next queued one.
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) tan)) {
            finishCall(currentCall);
        }
    }

    @JavascriptInterface
    public void trace(String message) {
        // Every trace goes to the debug log; it is saved as a protocol entry only when
        // multibanking logging is enabled in the application settings.
        final TraceMessage logMessage = gson.fromJson(message, TraceMessage.class);
        AppLogFacade.logDebug(HbciJavascriptBridge.class.getSimpleName(), logMessage.getText());

        if (SessionManager.getInstance().bankState().getApplicationSettings(context).isLoggingEnabledForMultibanking()) {
            final ProtocolEntry entry = new ProtocolEntry(logMessage);
            entry.save();
        }
    }

    private String[] choosePreferredMedium(String[] media) {
        // The result defaults to the first medium, and a match for the first preferred prefix
        // beats one for the second. Later matches overwrite earlier ones, so with media m0, m1, m2
        // where m1 and m2 share the first prefix the result is {m2}, and with no match it is {m0}.
        String primaryMedium = media[0];
        String firstPreferredMedium = null;
        String secondPreferredMedium = null;

        for (final String medium : media) {
            if (medium.startsWith(NativeBridge.a(8224))) {
                firstPreferredMedium = medium;
            } else if (medium.startsWith(NativeBridge.a(8225))) {
                secondPreferredMedium = medium;
            }
        }

        if (firstPreferredMedium != null) {
            primaryMedium = firstPreferredMedium;
        } else if (secondPreferredMedium != null) {
            primaryMedium = secondPreferredMedium;
        }

        return new String[]{primaryMedium};
    }

    private void finishCall(HbciRequest<? extends OrderRequest, ?, ?> call) {

        AppLogFacade.logDebug(NativeBridge.a(8235), NativeBridge.a(8233) + (call != null ? call.getName() : NativeBridge.a(8234)));

        // The request may still be waiting, so it is taken out of the queue first; removing an
        // absent or null element changes nothing.
        pendingCalls.remove(call);

        if (call != null) {
            call.cancel();
        }

        boolean isCurrent;
        // Uses the same compare-and-clear as handleResult: only a request that is still current
        // frees the slot and triggers processNext.
        synchronized (lock) {
            isCurrent = call == currentCall;
            if (isCurrent) {
                currentCall = null;
            }
        }
        if (isCurrent) {
            processNext();
        }
    }

    private void sendTanRequest(HbciRequest<? extends OrderRequest, ?, ?> request) {

        AppLogFacade.logDebug(NativeBridge.a(8220), NativeBridge.a(8219) + request.getName());

        // The request is serialized again here; callHBCIService only queued it because this result
        // was not null.
        String xmlDataPart = request.serialize(gson);
        BankAccess zugang = request.getPayload().getZugang();
        final String suffix = NativeBridge.a(8221);
        String sep = NativeBridge.a(8222);
        String sepAtom = NativeBridge.a(8223);

        String requestPayload;
        final String taskId = request.getTaskId();
        // The payload is the name, a separator and the serialized data, then the optional task id
        // and the PIN, each preceded by the atom separator, and finally the suffix; the task id
        // part is left out entirely when it is null.
        if (taskId == null) {
            requestPayload = request.getName() + sep + xmlDataPart + sepAtom + zugang.getUsedPIN() + suffix;
        } else {
            requestPayload = request.getName() + sep + xmlDataPart + sepAtom + taskId + sepAtom + zugang.getUsedPIN() + suffix;
        }

        listener.sendRequest(requestPayload);
    }

    private void processNext() {

        HbciRequest<?, ?, ?> hbciRequest = null;

        // Taking the next request and marking it current happen in one locked step, so two
        // concurrent callers cannot both start a request.
        synchronized (lock) {

            AppLogFacade.logDebug(NativeBridge.a(8226), NativeBridge.a(8227));

            if (currentCall == null) {
                hbciRequest = pendingCalls.poll();

                AppLogFacade.logDebug(NativeBridge.a(8228), NativeBridge.a(8229) + (hbciRequest == null ? NativeBridge.a(8230) : hbciRequest.getName()));
                currentCall = hbciRequest;
            }

            AppLogFacade.logDebug(NativeBridge.a(8231), NativeBridge.a(8232));
        }

        // The request is sent outside the lock, because sending builds the payload and calls into
        // the view.
        if (hbciRequest != null) {
            sendTanRequest(hbciRequest);
        }
    }

    /**
     * Commands the bridge sends to the page; TanWebView implements each one by posting a page
     * call.
     */
    public interface TanView {

        void continueSyncWithFunctionCode(int functionCode);

        void sendTan(String tan);

        void selectTANMedium(String selectedMedium);

        void sendRequest(String request);

        void shutdown();
    }
}
