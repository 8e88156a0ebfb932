/*
 * Checks whether a bank can be reached, and resolves a bank's display name through an
 * identification request sent to a bank URL. The URL is read from the plugin configuration by bank
 * code. isBankAvailable returns true at once when the provider is ready. Otherwise it sends a
 * request only for a valid URL. Both request paths write their results into the SessionManager:
 * the session id after a successful check, and the bank data after a successful name lookup.
 */
package app.bank.setup;

import android.webkit.URLUtil;

import app.banking.order.IdentificationInfo;
import app.banking.request.ResolutionRequest;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import app.session.SessionManager;
import app.ui.dialog.RatingDialogController;
import ui.actionbar.DisplayUtils;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.strings.NativeBridge;

public class BankConnectionChecker {

    public static final String LOG_TAG = "a";

    public boolean isBankAvailable(String bankCode) {
        // A ready provider returns true without any network request.
        if (ProviderBase.getInstance().isReady()) {
            return true;
        }
        String bankUrl = ConfigLoader.loadPlugin(null, false).getString(bankCode);
        // A missing or invalid configured URL gives false without a request.
        if (URLUtil.isValidUrl(bankUrl)) {
            return checkBankIdentification(bankCode, bankUrl);
        }
        return false;
    }

    private boolean checkBankIdentification(String bankCode, String bankUrl) {
        boolean available = false;
        ServiceClient<ResolutionRequest, IdentificationInfo, Void> serviceClient = ServiceProvider.getInstance().createBankDataRequest(bankUrl);
        ResolutionRequest identificationRequest = new ResolutionRequest(null, null, NativeBridge.getString(8937));
        Request request = serviceClient.createRequest(identificationRequest, null);
        TaskExecutor.TaskRequest<ResolutionRequest, IdentificationInfo, Void> taskRequest = new TaskExecutor.TaskRequest<>(serviceClient);
        taskRequest.setRequest(request);
        try {
            IdentificationInfo identificationInfo = TaskExecutor.executeBlocking(null, taskRequest, null);
            // All four conditions must hold. A null result, an unsuccessful result, a missing
            // identification or a missing rzbk gives false.
            if (identificationInfo != null && identificationInfo.isSuccessful() && identificationInfo.getIdentifikation() != null && identificationInfo.getIdentifikation().getRzbk() != null) {
                String kwittName = identificationInfo.getKwittName();
                // A null or empty name leaves the session id unchanged. Availability still counts
                // as true.
                if (kwittName != null && !kwittName.isEmpty()) {
                    SessionManager.getInstance().setSessionId(kwittName);
                }
                available = true;
            }
        } catch (ServiceException e) {
            // A ServiceException is logged and the method returns false.
            AppLogFacade.logErrorWithCause(LOG_TAG, NativeBridge.getString(8938), e);
        }
        // The result is logged for both outcomes.
        AppLogFacade.logDebug(LOG_TAG, bankCode + NativeBridge.getString(8939) + available);
        return available;
    }

    public String resolveBankName(ScreenDelegate<?, ?> activity, String bankCode, String bankName) {
        String bankUrl = ConfigLoader.loadPlugin(activity.getContext(), false).getString(bankCode);
        Caller<ResolutionRequest, IdentificationInfo, Void> caller = ServiceProvider.getInstance().createBankDataRequest(bankUrl);
        int densityDpi = DisplayUtils.getDensityDpi(activity.getContext());
        try {
            // The request label comes from RatingDialogController and is chosen by the screen
            // density.
            IdentificationInfo identificationInfo = activity.executeRequest(caller, new ResolutionRequest(null, null, RatingDialogController.getInstance().labelForStyle(densityDpi)), null);
            // The bankName argument acts as the fallback. It is replaced only when the result is
            // successful and carries an identification. A ServiceException leaves the fallback as
            // it is.
            if (identificationInfo != null && identificationInfo.isSuccessful() && identificationInfo.getIdentifikation() != null) {
                bankName = identificationInfo.getIdentifikation().getResolvedBankName();
                SessionManager.getInstance().setRzData(identificationInfo.getIdentifikation());
            }
        } catch (ServiceException e) {
            AppLogFacade.logErrorWithCause(NativeBridge.getString(8940), NativeBridge.getString(8941), e);
        }
        return bankName;
    }
}
