/*
 * Receives events from JavaScript running in a WebView and forwards them to an RBFView. Each
 * @JavascriptInterface method first passes a looked-up label to showToast, which logs it. It then
 * parses its JSON argument with Gson into one of the nested classes. It calls the view only when
 * the parsed object and the fields it needs are present. loadingIds tracks the loads the page has
 * started, so the progress indicator is hidden only after every started load has reported back.
 * WebView calls these methods on its own background thread, not on the UI thread.
 */
package de.belbenia.smartphone.android.banking.rbf;

import android.text.Html;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import org.apache.commons.lang3.StringUtils;

import java.util.LinkedList;
import java.util.List;

import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class RBFBridge {

    /**
     * One Gson instance serves every bridge and every call; Gson keeps no per-call state, so
     * sharing it across the WebView's bridge thread is fine.
     */
    private static final Gson parser = new Gson();
    /**
     * Ids of loads reported by event_startedLoading and not yet removed by event_finishedLoading.
     * For example, started a, started b, finished a leaves [b] and the progress stays visible;
     * finished b empties the list and hides it.
     */
    private List<String> loadingIds = new LinkedList<>();
    private RBFView callback;
    private Toast toast;

    public RBFBridge(RBFView callback) {
        this.callback = callback;
    }

    /**
     * Always logs the message with a looked-up prefix. A toast appears only when canShowToast
     * allows it, and the previous toast is cancelled first so short messages replace each other
     * instead of queueing.
     */
    private void showToast(String message) {
        AppLogFacade.logDebug(RBFBridge.class.getSimpleName(), NativeBridge.lookup(10543) + message);
        if (canShowToast()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(callback.getContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @JavascriptInterface
    public void event_disposeView() {
        showToast(NativeBridge.lookup(10544));
        callback.closeView();
    }

    @JavascriptInterface
    public void event_executeNativeFunction(String rawJson) {
        showToast(NativeBridge.lookup(10545));
        // A null argument yields null and the event is ignored, but malformed JSON makes Gson
        // throw, and that is not caught here.
        RBFFunctionJSON info = parseJson(rawJson, RBFFunctionJSON.class);
        if (info != null && StringUtils.isNotBlank(info.functionname)) {
            // Only one looked-up function name triggers anything; a blank name or any other name
            // is silently ignored.
            if (NativeBridge.lookup(10546).equals(info.functionname)) {
                callback.showError();
            }
        }
    }

    @JavascriptInterface
    public void event_finishedLoading(String rawJson) {
        showToast(NativeBridge.lookup(10547));
        RBFLoadingJSON endedJson = parseJson(rawJson, RBFLoadingJSON.class);
        if (endedJson != null) {
            // remove drops only the first matching id, so an id that was started twice needs two
            // finished events; an unknown id changes nothing, but an empty list still hides the
            // progress.
            this.loadingIds.remove(endedJson.id);
            if (this.loadingIds.isEmpty()) {
                callback.hideProgress();
            }
        }
    }

    private boolean canShowToast() {
        return false;
    }

    @JavascriptInterface
    public void event_onDocument(String raw) {
        showToast(NativeBridge.lookup(10548));
        RBFDocumentJSON document = parseJson(raw, RBFDocumentJSON.class);
        // A document needs a link and a non-blank type. Of the two recognised types, the first
        // opens the link through showMessage and the second through showDialog; any other type is
        // ignored.
        if (document != null && document.link != null) {
            if (StringUtils.isNotBlank(document.type)) {
                if (NativeBridge.lookup(10549).equals(document.type)) {
                    callback.showMessage(document.link, document.name);
                } else if (NativeBridge.lookup(10550).equals(document.type)) {
                    callback.showDialog(document.link, document.name);
                }
            }
        }
    }

    @JavascriptInterface
    public void event_onError(String rawJson) {
        showToast(NativeBridge.lookup(10551));
        RBFErrorJSON errorInfo = parseJson(rawJson, RBFErrorJSON.class);
        if (errorInfo != null) {
            // The message may contain HTML markup, which is reduced to plain text; a null message
            // stays null so the view can fall back to its own text.
            String errorMessage = errorInfo.message != null ? Html.fromHtml(errorInfo.message).toString() : null;
            callback.openUrl(errorInfo.code, errorMessage);
        }
    }

    @JavascriptInterface
    public void event_onTanAuthorization(String rawJson) {
        showToast(NativeBridge.lookup(10552));
        // The raw JSON is logged before parsing, so it is recorded even when parsing fails or the
        // event is dropped.
        AppLogFacade.logDebug(RBFBridge.class.getSimpleName(), NativeBridge.lookup(10553) + rawJson);
        RBFTanJSON tanJson = parseJson(rawJson, RBFTanJSON.class);
        // Without a use case id there is nothing to authorise, so the event is dropped.
        if (tanJson != null && tanJson.useCaseId != null) {
            callback.handleTanResponse(tanJson);
        }
    }

    @JavascriptInterface
    public void event_onViewChange(String rawJson) {
        showToast(NativeBridge.lookup(10554));
        RBFViewChangeJSON changeInfo = parseJson(rawJson, RBFViewChangeJSON.class);
        // Fields missing from the JSON keep their defaults: a null title and false for both
        // navigation flags.
        if (changeInfo != null) {
            callback.setTitleText(changeInfo.viewTitle);
            callback.setButtonsEnabled(changeInfo.hasBackNav, changeInfo.hasProceedNav);
        }
    }

    @JavascriptInterface
    public void event_showHintMessage(String rawJson) {
        showToast(NativeBridge.lookup(10555));
        RBFHintMessageJSON hintInfo = parseJson(rawJson, RBFHintMessageJSON.class);
        if (hintInfo != null && hintInfo.text != null) {
            // The hint text may contain HTML and is shown as plain text; the title field is not
            // used.
            String plainText = Html.fromHtml(hintInfo.text).toString();
            callback.showToast(plainText);
        }
    }

    @JavascriptInterface
    public void event_startedLoading(String rawJson) {
        showToast(NativeBridge.lookup(10556));
        RBFLoadingJSON startedJson = parseJson(rawJson, RBFLoadingJSON.class);
        if (startedJson != null) {
            // The id is recorded before the progress is shown, so a finished event arriving right
            // after always finds it.
            this.loadingIds.add(startedJson.id);
            callback.showProgress();
        }
    }

    /**
     * Converts rawJson into targetType, returning null only for null input; Gson fills fields by
     * name, so JSON keys must match the field names of the nested classes.
     */
    private <T> T parseJson(String rawJson, Class<T> targetType) {
        T result = null;
        if (rawJson != null) {
            result = parser.fromJson(rawJson, targetType);
        }
        return result;
    }

    @Keep
    public static class RBFDocumentJSON {
        private String link;      // URL-Adresse des Dokuments
        private String type;
        private String name;      // Dokumentname
    }

    @Keep
    public static class RBFFunctionJSON {
        private String functionname;
    }

    @Keep
    public static class RBFHintMessageJSON {
        private String title;
        private String text;
    }

    @Keep
    public static class RBFErrorJSON {
        private String code;
        private String message;  // ErrorMessage
    }

    @Keep
    public static class RBFTanJSON {
        private String useCaseId;
        private String version;
        private List<RBFButton> buttons;

        /**
         * True when any button's id matches a looked-up id, compared case-insensitively; no
         * buttons, or no match, gives false.
         */
        public boolean isBackNavAllowed() {
            if (this.buttons != null) {
                for (RBFButton button : buttons) {
                    String id = button.id;
                    if (NativeBridge.lookup(2966).equalsIgnoreCase(id)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns the label of the first button whose id matches a second looked-up id, compared
         * case-insensitively, or null when there is none.
         */
        public String getConfirmButtonText() {
            if (this.buttons != null) {
                for (RBFButton button : buttons) {
                    String id = button.id;
                    if (NativeBridge.lookup(2965).equalsIgnoreCase(id)) {
                        return button.label;
                    }
                }
            }
            return null;
        }

        public String getUseCaseId() {
            return useCaseId;
        }
    }

    @Keep
    public static class RBFButton {
        private String id;
        private String label;
    }

    @Keep
    public static class RBFViewChangeJSON {
        private String viewTitle;
        private boolean hasBackNav;
        private boolean hasProceedNav;
    }

    @Keep
    public static class RBFLoadingJSON {
        private String id;
    }
}
