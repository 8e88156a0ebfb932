/*
 * Starts each postbox server operation on behalf of a screen. Every public method builds the
 * request model its operation needs and wraps the screen's view in an anonymous PostboxCallback
 * that forwards the start and success events to that view's matching methods. It then passes both,
 * with the PostboxOperation, to one shared PostboxRequestRunner. Failure, error and cancellation
 * use PostboxCallback's common handling; only deleteDocuments changes it. Because all methods
 * share the runner, a call made while another postbox request is pending is dropped, and its view
 * then gets neither a start nor a result callback.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service;

import app.task.request.BaseResponse;
import app.banking.request.CustomerNumberRequest;
import app.banking.request.PostboxCategoriesRequest;
import app.banking.request.DocumentDetails;
import app.banking.request.DocumentIdRequest;
import app.banking.request.DocumentIdResponse;
import app.banking.request.DocumentIdsRequest;
import app.banking.request.DocumentListRequest;
import app.banking.request.MailMessageRequest;
import app.banking.mobile.core.feature.jobs.model.request.PartnerInfoRequest;
import app.banking.order.CorrespondenceHolder;
import app.banking.order.CorrespondenceMailbox;
import app.banking.order.DocumentsReadResponse;
import app.banking.order.FileDownloadResponse;
import app.banking.order.MailboxResponse;
import app.banking.order.MessageSubjectHolder;
import app.banking.order.OrderReservation;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.PostboxInfoResponse;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.PostboxStatusResponse;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.SinglePostingResponse;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeBase;
import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;
import app.strings.NativeBridge;

import java.util.List;

public class PostboxActions {

    /**
     * Shared by every action; its busy flag lets only one postbox request run at a time, across
     * all screens that use this class.
     */
    private final static PostboxRequestRunner caller = new PostboxRequestRunner();

    /**
     * onOverviewStarted runs synchronously inside execute, before the request is dispatched;
     * onOverviewLoaded follows once the server answers.
     */
    public static void loadOverview(final PostboxView.OverviewView callback) {
        PostboxCallback<SinglePostingResponse> eventListener = new PostboxCallback<SinglePostingResponse>(caller, callback) {

            @Override
            public void onStart() {
                callback.onOverviewStarted();

            }

            @Override
            public void handleSuccess(SinglePostingResponse response) {
                callback.onOverviewLoaded(response);
            }
        };
        // A null model tells the runner to dispatch the job without input.
        caller.execute(eventListener, PostboxOperation.UEBERSICHT_LIEFERN, null);

    }

    /**
     * Same pattern as loadOverview, for the availability operation with no request model.
     */
    public static void loadInformation(PostboxView.AvailabilityView callback) {

        PostboxCallback<PostboxStatusResponse> eventListener = new PostboxCallback<PostboxStatusResponse>(caller, callback) {

            @Override
            public void onStart() {
                callback.onAvailabilityStarted();

            }

            @Override
            public void handleSuccess(PostboxStatusResponse response) {
                callback.onAvailabilityLoaded(response);

            }
        };
        caller.execute(eventListener, PostboxOperation.INFORMATIONEN_LIEFERN, null);

    }

    /**
     * Loads partner information for the given menu ids; the model carries them to the runner.
     */
    public static void loadPartnerInfo(PostboxView.PartnerInfoView callback, List<String> menuIds) {

        PartnerInfoRequest model = new PartnerInfoRequest();
        // The menu ids are passed on as given; no filtering or copying happens here.
        model.setMenuIds(menuIds);

        PostboxCallback<PostboxInfoResponse> eventListener = new PostboxCallback<PostboxInfoResponse>(caller, callback) {

            @Override
            public void onStart() {
                callback.onPartnerInfoStarted();

            }

            @Override
            public void handleSuccess(PostboxInfoResponse response) {
                callback.onPartnerInfoLoaded(response);

            }
        };
        caller.execute(eventListener, PostboxOperation.POSTFACH_PARTNER_INFORMATIONEN, model);

    }



    public static void loadDocument(PostboxView.DocumentFetchView callback, PosteingangAnzeigeBase posteingangAnzeige) {
        // Copies the identifying fields of the inbox entry one by one into the fetch request, so a
        // new field on the entry is only sent if it is added here too.
        DocumentDetails detailAbruf = new DocumentDetails();
        detailAbruf.setDokumentId(posteingangAnzeige.getDokumententId());
        detailAbruf.setDokTyp(posteingangAnzeige.getDokTyp());

        detailAbruf.setAnzahlSplittings(posteingangAnzeige.getAnzahlSplittings());
        detailAbruf.setDokuUnternummer(posteingangAnzeige.getDokuUnternummer());
        detailAbruf.setKurzbezeichnung(posteingangAnzeige.getKurzbezeichnung());
        // The reference id is taken from the entry's identification number, not from a field of
        // the same name.
        detailAbruf.setReferenzId(posteingangAnzeige.getIdentifizierungsNummer());
        detailAbruf.setSplittingNummer(posteingangAnzeige.getSplittingNummer());
        detailAbruf.setDokuRZID(posteingangAnzeige.getDokuRZID());
        // Passed through unchanged; this method does not interpret the flag.
        detailAbruf.setWriteExtraBankmitteilungZeile(posteingangAnzeige.isWriteExtraBankmitteilungZeile());

        PostboxCallback<FileDownloadResponse> eventListener = new PostboxCallback<FileDownloadResponse>(caller, callback) {

            @Override
            public void onStart() {
                callback.onDocumentFetchStarted();
            }

            @Override
            public void handleSuccess(FileDownloadResponse response) {
                callback.onDocumentFetched(response);
            }
        };
        // The listener is created before execute, so if the runner is busy both the request and
        // the listener are discarded unused.
        caller.execute(eventListener, PostboxOperation.DOKUMENT_ABHOLEN, detailAbruf);
    }

    /**
     * Marks all given document ids read in one request for the given customer number; the view
     * gets the server's DocumentsReadResponse.
     */
    public static void markDocumentsRead(PostboxView.DocumentsReadView callback, String customerNumber, String[] documentIds) {

        DocumentIdsRequest model = new DocumentIdsRequest();
        model.setKundenNummer(customerNumber);
        model.setDokumentIds(documentIds);

        PostboxCallback<DocumentsReadResponse> eventListener = new PostboxCallback<DocumentsReadResponse>(caller, callback) {

            @Override
            public void onStart() {
                callback.onDocumentsReadStarted();

            }

            @Override
            public void handleSuccess(DocumentsReadResponse response) {
                callback.onDocumentsRead(response);
            }
        };
        caller.execute(eventListener, PostboxOperation.DOKUMENTE_GELESEN, model);
    }

    public static void deleteDocuments(PostboxView.DocumentsDeleteView callback, List<String> documentIds) {

        // The ids reach the request model as one list; the deletion result is passed on whole as a
        // BaseResponse.
        DocumentListRequest model = new DocumentListRequest(documentIds);

        PostboxCallback<BaseResponse> eventListener = new PostboxCallback<BaseResponse>(caller, callback) {
            // Overrides the shared failure handling for deletes. Status 300 still goes to the
            // base, which ends the session; any other status shows one fixed NativeBridge message
            // instead of the server's text. For example, a failure with status 500 shows the
            // string for key 3681, not the ErrorMessages lookup the base would do.
            @Override
            public void onFailure(BaseResponse response, PostboxOperation service) {
                if (response.getStatusCode() == 300) {
                    super.onFailure(response, service);
                } else {
                    // showMessage also releases the runner, so the next request is not dropped.
                    super.showMessage(NativeBridge.decode(3681), service);
                }
            }

            @Override
            public void onStart() {
                callback.onDocumentsDeleteStarted();

            }

            @Override
            public void handleSuccess(BaseResponse response) {
                callback.onDocumentsDeleted(response);
            }
        };
        caller.execute(eventListener, PostboxOperation.DOKUMENTE_LOESCHEN, model);
    }

    public static void loadCategories(PostboxView.CategoryView callback, String customerNumber) {
        // The customer number is wrapped into the request model the categories operation declares.
        PostboxCategoriesRequest param = new PostboxCategoriesRequest(customerNumber);
        PostboxCallback<MailboxResponse> eventListener = new PostboxCallback<MailboxResponse>(caller, callback) {
            @Override
            public void onStart() {
                callback.onCategoriesStarted();
            }

            @Override
            public void handleSuccess(MailboxResponse response) {
                callback.onCategoriesLoaded(response);
            }
        };
        caller.execute(eventListener, PostboxOperation.MITTEILUNGEN_LIEFERN, param );
    }

    public static void loadSubjects(final PostboxView.SubjectView callback) {
        PostboxCallback<MessageSubjectHolder> eventListener = new PostboxCallback<MessageSubjectHolder>(caller, callback) {

            @Override
            public void onStart() {
                callback.onSubjectsStarted();

            }

            @Override
            public void handleSuccess(MessageSubjectHolder response) {
                callback.onSubjectsLoaded(response);
            }
        };
        // The subjects operation takes no input, so the model is null.
        caller.execute(eventListener, PostboxOperation.KORRESPONDENZ_BETREFFS_LIEFERN, null);

    }

    /**
     * Loads the correspondence overview for one customer number; the mailbox result goes to the
     * view as is.
     */
    public static void loadCorrespondence(PostboxView.CorrespondenceView callback, String customerNumber) {
        CustomerNumberRequest param = new CustomerNumberRequest(customerNumber);
        PostboxCallback<CorrespondenceMailbox> eventListener = new PostboxCallback<CorrespondenceMailbox>(caller, callback) {
            @Override
            public void onStart() {
                callback.onCorrespondenceStarted();
            }

            @Override
            public void handleSuccess(CorrespondenceMailbox response) {
                callback.onCorrespondenceLoaded(response);
            }
        };
        caller.execute(eventListener, PostboxOperation.KORRESPONDENZ_UEBERSICHT_LIEFERN
                , param);
    }

    public static void loadMessage(PostboxView.MessageReadView callback, String messageDocumentId) {
        // The message is addressed by its document id alone.
        DocumentIdRequest param = new DocumentIdRequest(messageDocumentId);
        PostboxCallback<CorrespondenceHolder> eventListener = new PostboxCallback<CorrespondenceHolder>(caller, callback) {

            @Override
            public void onStart() {
                callback.onMessageStarted();

            }

            @Override
            public void handleSuccess(CorrespondenceHolder response) {
                callback.onMessageLoaded(response);
            }
        };
        caller.execute(eventListener, PostboxOperation.KORRESPONDENZ_NACHRICHT_LIEFERN
                , param);
    }

    public static void deleteMessage(final PostboxView.MessageDeleteView messageDeleteView, String msgDocumentId) {

        // The id is wrapped in DocumentIdResponse, which is the request class
        // KORRESPONDENZ_NACHRICHT_LOESCHEN declares.
        DocumentIdResponse param = new DocumentIdResponse(msgDocumentId);
        PostboxCallback<BaseResponse> eventListener = new PostboxCallback<BaseResponse>(caller, messageDeleteView) {

            @Override
            public void onStart() {
                messageDeleteView.onDeleteStarted();

            }

            @Override
            public void handleSuccess(BaseResponse response) {
                // The view learns only that deletion succeeded; the BaseResponse is not passed on.
                messageDeleteView.onDeleted();
            }
        };
        caller.execute(eventListener,
                PostboxOperation.KORRESPONDENZ_NACHRICHT_LOESCHEN,
                param);

    }


    /**
     * Sends a message without a TAN. The subject sent is a fixed NativeBridge prefix followed by
     * foreignPartnerSubject; an empty foreignPartnerSubject leaves just the prefix.
     */
    public static void sendMessage(PostboxView.MessageSendView callback, String parentDocId, String foreignPartnerSubject, String customerNumber, String customerMessage) {

        PostfachKorrespondenzNachricht message = new PostfachKorrespondenzNachricht();
        message.setNachricht(customerMessage);
        message.setParentDocId(parentDocId);
        message.setBetreff(NativeBridge.decode(2061) + foreignPartnerSubject);
        message.setKundenNummer(customerNumber);

        PostboxCallback<BaseResponse> eventListener = new PostboxCallback<BaseResponse>(caller, callback) {
            @Override
            public void onStart() {
                callback.onSendStarted();

            }

            @Override
            public void handleSuccess(BaseResponse response) {
                callback.onSent();

            }
        };
        caller.execute(eventListener, PostboxOperation.KORRESPONDENZ_NACHRICHT_SENDEN,
                new MailMessageRequest(message, null));
    }

    /**
     * Builds the same kind of message as sendMessage, with its own subject prefix, but calls the
     * reserve operation. The view receives an OrderReservation, the type
     * PostboxIntents.createTanInputIntent takes to open TAN entry.
     */
    public static void sendMessageWithTan(PostboxView.TanReserveView callback, String documentId, String subject, String customerNumber, String text, String tan) {

        PostfachKorrespondenzNachricht message = new PostfachKorrespondenzNachricht();
        message.setNachricht(text);
        message.setParentDocId(documentId);
        message.setBetreff(NativeBridge.decode(2062) + subject);
        message.setKundenNummer(customerNumber);

        PostboxCallback<OrderReservation> eventListener = new PostboxCallback<OrderReservation>(caller, callback) {
            @Override
            public void onStart() {
                callback.onTanReserveStarted();

            }

            @Override
            public void handleSuccess(OrderReservation response) {
                callback.onTanReserved(response);

            }
        };
        // The tan argument goes into the MailMessageRequest next to the message.
        caller.execute(eventListener, PostboxOperation.KORRESPONDENZ_NACHRICHT_SENDEN_TAN_RESERVIEREN,
                new MailMessageRequest(message, tan));

    }

}
