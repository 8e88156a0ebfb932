/*
 * Receives the menu response for a web business case request and hands a non-empty menu to
 * RBFMenuPresenter. The presenter caches the menu under the request's key and may open a matching
 * item. An absent or empty menu makes the presenter show its load error dialog.
 */
package de.belbenia.smartphone.android.banking.rbf;

import app.banking.request.WebGvRequest;
import app.banking.order.MenuResponse;
import app.http.caller.Request;
import app.dialog.task.BankingTask;
import app.dialog.task.ScreenActions;
import de.belbenia.smartphone.android.banking.model.ItemList;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;

public class RBFMenuLoadCallback extends BankingTask<WebGvRequest, MenuResponse, Void> {
    private RBFMenuPresenter controller;
    /**
     * menuId is forwarded as the apiPath argument of onMenuLoaded, so a non-null value makes the
     * presenter open the matching menu entry. tanMode arrives there in the same way as the TAN
     * account id.
     */
    private String menuId;
    private String accountId;
    private String tanMode;

    public RBFMenuLoadCallback(RBFMenuPresenter controller, ScreenDelegate<? extends Serializable, ?> callback, ScreenActions requestExecutor, String menuId, String accountId, String tanMode) {
        super(callback, true, true, requestExecutor);
        this.controller = controller;
        this.menuId = menuId;
        this.accountId = accountId;
        this.tanMode = tanMode;
    }

    @Override
    public void onSuccessHook(Request<WebGvRequest, Void> request, MenuResponse response) {
        ItemList itemList = response.getMenuDefinition();
        // The payload's web business case value becomes the presenter's cache key, so later
        // loadMenu calls with the same apiKey skip the request.
        if (itemList != null && itemList.getItems() != null && itemList.getItems().size() > 0)
            controller.onMenuLoaded(request.getPayload().getWebGv(), response.getMenuDefinition(), menuId, accountId, tanMode);
        else
            controller.showLoadError();
    }

    @Override
    public void onFinished(Request<WebGvRequest, Void> pRequest, boolean pCanceled)
    {
        super.onFinished(pRequest, pCanceled);
        if (!pCanceled)
        {
            controller.showLoadError();
        }
    }
}
