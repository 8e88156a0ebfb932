/*
 * Downloads enum catalogs in two blocking phases and reports the outcome through a SyncCallback.
 * First, each MarketCode id is requested through one Caller and stored in the session's
 * CatalogRegistry, and the registry then links those catalogs to the MarketCode values. Next, each
 * OrderField id is requested through a second Caller and registered as an EnumType in the dynamic
 * registry. The shared failed flag lets the anonymous callbacks stop the loops after the first
 * error, and onSuccess is reached only when both phases finish without one.
 */
package app.galdalio;

import app.brokerage.session.BrokerageSession;
import app.dialog.messages.AsyncAction;
import app.dialog.task.TaskExecutor;
import app.http.caller.ServiceCallback;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.market.model.codes.MarketCode;
import app.market.model.codes.OrderField;
import app.model.catalog.CatalogRegistry;
import app.model.catalog.EnumType;
import app.model.catalog.EnumTypeRegistry;
import app.session.SessionManager;
import app.task.enums.EnumReference;
import app.task.request.CodedResponse;
import app.task.request.EnumResponse;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import app.strings.NativeBridge;

public class EnumLoadTask extends AsyncAction {

    private EnumCatalogClient.SyncCallback callback;
    private BrokerageSession session;
    /**
     * Set by the service callbacks, which cannot return to the loop directly. It is checked after
     * each blocking request so that the loop stops once an error has been reported.
     */
    private boolean failed;

    public EnumLoadTask(EnumCatalogClient.SyncCallback callback, BrokerageSession session) {
        this.callback = callback;
        this.session = session;
    }

    @Override
    public void doInBackground() {
        // Caller for the static catalogs, bound to the session's base URL.
        Caller caller = ServiceProvider.getInstance().createEnumRequest(session.getBaseUrl());

        final CatalogRegistry enumRepo = SessionManager.getInstance().bankState().getEnumManager();
        try {
            // Static enum catalogs, linked to the local enum types afterwards
            for (final String id : MarketCode.getAllIds()) {
                TaskExecutor.TaskRequest<EnumReference, CodedResponse, String> request = new TaskExecutor.TaskRequest<EnumReference, CodedResponse, String>(caller, null, false, true);
                request.disableCancelable();
                request.setInput(new EnumReference(id));
                // Runs through executeBlocking, so the loop handles one id's callback before
                // sending the next, and failed is already set when it is checked below.
                TaskExecutor.executeBlocking(null, request, new ServiceCallback<EnumReference, CodedResponse, String>() {
                    @Override
                    public boolean onSuccess(Request<EnumReference, String> request, CodedResponse response) {
                        if (response.isSuccessful()) {
                            final CodedResponse.CodeValue[] enumValues = response.getEnumValues();
                            // A null or empty value list counts as failure here, unlike the
                            // OrderField phase below, where such ids are skipped.
                            if (enumValues != null && enumValues.length > 0) {
                                enumRepo.registerCatalog(id, enumValues);
                            } else {
                                failed = true;
                                callback.onError(NativeBridge.getString(2602));
                            }
                        } else {
                            failed = true;
                            callback.onError(response.getRawMessageTextAt(0));
                        }
                        // Returns true in every branch; the outcome is carried by failed and the
                        // callback, not by this value.
                        return true;
                    }

                    @Override
                    public void onFailure(Request<EnumReference, String> request, final ServiceException ex) {
                        failed = true;
                        callback.onError(ex.getMessage());
                    }

                    @Override
                    public void onCancelled(Request<EnumReference, String> request) {
                    }
                });
                // On error the method returns at once, so later ids are not requested and
                // onSuccess is not called.
                if (failed) {
                    return;
                }
            }

            // Linking runs only after every MarketCode catalog was registered without error; a
            // false result ends the sync with a message string from NativeBridge.
            if (!enumRepo.linkEnums(null, MarketCode.values())) {
                callback.onError(NativeBridge.getString(15124));
                return;
            }

            // Dynamic enum types
            final EnumTypeRegistry dynamicEnumManager = SessionManager.getInstance().bankState().getDynamicEnumManager();
            // A separate Caller, taken from the other ServiceProvider class, serves the dynamic
            // enum types.
            Caller enumReferenceCaller = de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider.getInstance().getEnumCaller();
            for (final String code : OrderField.getAllIds()) {
                TaskExecutor.TaskRequest<EnumReference, EnumResponse, String> request = new TaskExecutor.TaskRequest<EnumReference, EnumResponse, String>(enumReferenceCaller, null, false, true);
                request.disableCancelable();
                request.setInput(new EnumReference(code));
                TaskExecutor.executeBlocking(null, request, new ServiceCallback<EnumReference, EnumResponse, String>() {
                    @Override
                    public boolean onSuccess(Request<EnumReference, String> request, EnumResponse response) {
                        if (response.isSuccessful()) {
                            final EnumResponse.EnumValue[] enumValues = response.getEnumValues();
                            // Ids that return no values are skipped without error, so the dynamic
                            // registry may lack some OrderField types after a successful sync.
                            if (enumValues != null && enumValues.length > 0) {
                                dynamicEnumManager.registerEnumType(new EnumType(code, enumValues));
                            }
                        } else {
                            failed = true;
                            callback.onError(response.getRawMessageTextAt(0));
                        }
                        return true;
                    }

                    @Override
                    public void onFailure(Request<EnumReference, String> request, final ServiceException ex) {
                        failed = true;
                        callback.onError(ex.getMessage());
                    }

                    @Override
                    public void onCancelled(Request<EnumReference, String> request) {
                    }
                });
                if (failed) {
                    return;
                }
            }

        } catch (ServiceException e) {
            // A ServiceException thrown in either phase ends the whole sync with one generic
            // message, whichever id was being fetched.
            callback.onError(NativeBridge.getString(15125));
            return;
        }
        // Reached only when no error path returned above.
        callback.onSuccess();
    }
}
