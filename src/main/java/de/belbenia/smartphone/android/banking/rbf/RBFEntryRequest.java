/*
 * Fetches the entry path for a web page and turns it into a full address for the controller. On
 * success, the response's entry string is trimmed and appended to baseUrl, and the result goes to
 * loadPage. A missing or empty entry makes the controller show its load error instead.
 */
package de.belbenia.smartphone.android.banking.rbf;

import app.main.BankingApplication;
import app.banking.request.MenuItemRequest;
import app.banking.order.IntroResponse;
import app.session.RegexExtractor;
import app.http.caller.Request;
import app.dialog.task.BankingTask;
import app.strings.NativeBridge;

public class RBFEntryRequest extends BankingTask<MenuItemRequest, IntroResponse, Void> {

    private String baseUrl;
    private RBFWebViewFragment.RBFWebController loader;

    public RBFEntryRequest(RBFWebViewFragment.RBFWebController context, String baseUrl) {
        super(context, true, true, BankingApplication.getLockRouter());
        // result not kept
        new RegexExtractor();
        this.loader = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onSuccessHook(Request<MenuItemRequest, Void> request, IntroResponse response) {
        String uri = response.getEinstieg();
        if (uri == null || uri.isEmpty()) {
            loader.showLoadError();
        } else {
            String separator = NativeBridge.lookup(8805);
            // baseUrl is a field and keeps the appended separator, so a later response does not
            // add it twice. baseUrl must be non-null by the time a response arrives.
            if (!baseUrl.endsWith(separator))
                baseUrl += separator;

            int pos = uri.indexOf(NativeBridge.lookup(8806));
            // Only an occurrence after the first character counts. With the marker at index 4, uri
            // keeps the characters from index 5 on. A marker at index 0, or no marker, leaves uri
            // whole.
            if (pos > 0)
                uri = uri.substring(pos + 1);

            loader.loadPage(baseUrl + uri);
        }
    }

    @Override
    public void onFinished(Request<MenuItemRequest, Void> pRequest, boolean pCanceled) {
        super.onFinished(pRequest, pCanceled);
        if (!pCanceled) {
            loader.showLoadError();
        }
    }
}
