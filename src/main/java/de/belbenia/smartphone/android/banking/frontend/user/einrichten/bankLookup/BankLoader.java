/*
 * Fetches the master data for one bank code through a request the activity runs, and returns null
 * when a ServiceException is raised.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten.bankLookup;

import de.belbenia.smartphone.android.banking.frontend.user.einrichten.ZugangLoadDelegate;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;

import app.banking.order.BankMasterData;
import app.banking.request.BankCodeList;
import app.dialog.task.TaskExecutor;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class BankLoader {
    private static final String logTag = "b";
    private ActivityDelegate<?, ?> activity;

    public BankLoader(ActivityDelegate activity) {
        this.activity = activity;
    }

    /**
     * The client builds a request from a single-entry bank code list, the request becomes the
     * task's input, and the activity runs the task with a ZugangLoadDelegate for its host. Callers
     * must handle a null result, because a ServiceException from any of these steps is logged and
     * swallowed.
     */
    public BankMasterData loadBank(String bankCode) {
        try {
            ServiceClient client = ServiceProvider.getInstance().createBankMasterDataRequest();
            Request request = client.createRequest(new BankCodeList(bankCode, false), null);
            TaskExecutor.TaskRequest task =
                    new TaskExecutor.TaskRequest<>(client, null, true, true);
            // The task has no input until this call, so it must come before executeRequest.
            task.setInput(request);
            return activity.executeRequest(task, new ZugangLoadDelegate(activity.getHost()));
        } catch (ServiceException e) {
            AppLogFacade.logErrorWithCause(logTag, NativeBridge.getString(6422), e);
            return null;
        }
    }
}
