/*
 * Lists the postbox server operations. Each constant carries the service name the job calls, a
 * flag for whether the call needs authentication, and the request and response classes.
 * createOperation turns these into a new TimedBankJob, and PostboxRequestRunner.execute calls it
 * once for every request it accepts. toString returns the service name, which is what the runner
 * writes to its log. Every constant passes true for requiresAuth.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service;

import app.http.caller.Caller;
import app.http.caller.Marker;
import app.http.caller.RequestFactory;
import app.task.request.BaseResponse;
import banking.fints.jobs.TimedBankJob;
import app.banking.request.CustomerNumberRequest;
import app.banking.request.PostboxCategoriesRequest;
import app.banking.request.DocumentDetails;
import app.banking.request.DocumentIdRequest;
import app.banking.request.DocumentIdResponse;
import app.banking.request.DocumentIdsRequest;
import app.banking.request.DocumentListRequest;
import app.banking.request.MailMessageReplyRequest;
import app.banking.request.MailMessageRequest;
import app.banking.order.CorrespondenceHolder;
import app.banking.order.CorrespondenceMailbox;
import app.banking.order.DocumentsReadResponse;
import app.banking.order.FileDownloadResponse;
import app.banking.order.MailboxResponse;
import app.banking.order.MessageSubjectHolder;
import app.banking.order.OrderReservation;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.intents.PostboxIntents;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.PostboxInfoResponse;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.PostboxStatusResponse;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.SinglePostingResponse;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderSettings;

public enum PostboxOperation implements Marker {

    /**
     * Arguments in order: service name, requiresAuth, request class used to build the request
     * cache, and response class given to the job.
     */
    KORRESPONDENZ_BETREFFS_LIEFERN("postfachKorrespondenzBetreffsLesen",true, Void.class, MessageSubjectHolder.class),
    KORRESPONDENZ_UEBERSICHT_LIEFERN("postfachKorrespondenzUebersicht",true, CustomerNumberRequest.class, CorrespondenceMailbox.class),
    KORRESPONDENZ_NACHRICHT_LIEFERN("postfachKorrespondenzLesen", true, DocumentIdRequest.class, CorrespondenceHolder.class),
    KORRESPONDENZ_NACHRICHT_LOESCHEN("postfachKorrespondenzNachrichtLoeschen", true,DocumentIdResponse.class,BaseResponse.class),
    KORRESPONDENZ_NACHRICHT_SENDEN("postfachKorrespondenzSchreiben",true,MailMessageRequest.class,BaseResponse.class),
    KORRESPONDENZ_NACHRICHT_SENDEN_TAN_RESERVIEREN("postfachKorrespondenzSchreibenReservieren", true, MailMessageReplyRequest.class, OrderReservation.class),
    INFORMATIONEN_LIEFERN("postfachVerfuegbarkeit", true, Void.class, PostboxStatusResponse.class),
    POSTFACH_PARTNER_INFORMATIONEN("postfachPartnerInformationen", true, Void.class, PostboxInfoResponse.class),
    UEBERSICHT_LIEFERN("postfachUebersicht", true, Void.class, SinglePostingResponse.class),
    MITTEILUNGEN_LIEFERN("postfachPersonKategorien", true, PostboxCategoriesRequest.class, MailboxResponse.class),
    DOKUMENT_ABHOLEN("postfachDokumentAbholen", true,DocumentDetails.class, FileDownloadResponse.class),
    DOKUMENTE_GELESEN("postfachDokumenteGelesen", true, DocumentIdsRequest.class, DocumentsReadResponse.class),
    DOKUMENTE_LOESCHEN("postfachDokumenteLoeschen", true, DocumentListRequest.class, BaseResponse.class);

    
    
    private final String serviceName;
    private final boolean requiresAuth;
    private final Class<?> requestType;
    private final Class<?> responseType;
    /**
     * Overwritten by each createOperation call; because each constant exists once, it holds the
     * job built most recently for that operation, across all callers.
     */
    private Caller<?, ?, ?> operation;

    PostboxOperation(String serviceName, boolean requiresAuth, Class<?> requestType,Class<?> responseType) {
        this.serviceName = serviceName;
        this.requiresAuth = requiresAuth;
		this.requestType = requestType;
        this.responseType = responseType;
    }

    
    /**
     * Returns the ProviderBase request cache for the given request class.
     */
    private static  <Q,U> RequestFactory<Q,U> createService(Class<Q> cls) {
    	return ProviderBase.getInstance().createCache(cls);
    }
    
    
    /**
     * The type parameters come from the caller and the casts are unchecked, so a mismatch with the
     * declared classes is not caught here and surfaces only where a value is later used as the
     * wrong type.
     */
    @SuppressWarnings("unchecked")
    public <Q, S, U> Caller<Q, S, U> createOperation() {

    	RequestFactory<Q,U> requestCache = createService((Class<Q>)requestType);
    	
        // The server host is read on each call, so a host change in the session applies from the
        // next request on.
        operation = new TimedBankJob<>(requiresAuth, serviceName,
                    requestCache, (Class<S>)responseType, ProviderSettings.defaultPolicy,
                    PostboxIntents.getServerHost());
    	
        return (Caller<Q, S, U>) operation;
    }

    @Override
    public String toString() {
        // Returns the service name rather than the constant name; the runner's log lines depend on
        // this.
        return this.serviceName;
    }
}
