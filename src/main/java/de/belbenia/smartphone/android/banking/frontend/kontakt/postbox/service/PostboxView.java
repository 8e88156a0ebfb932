/*
 * Declares what a postbox screen implements to receive results from PostboxActions. Each start
 * method runs synchronously inside PostboxRequestRunner.execute before the job is dispatched, and
 * each result method runs from handleSuccess after the runner has been released. The three base
 * methods serve PostboxCallback's shared handling of failures, messages and string lookup.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service;

import android.content.Context;

import app.task.request.BaseResponse;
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

/**
 * Callbacks a postbox screen implements. Each nested interface pairs the result and start
 * callbacks for one action in PostboxActions. PostboxCallback uses the base methods for every
 * action.
 */
public interface PostboxView {

    interface OverviewView extends PostboxView {

        void onOverviewLoaded(SinglePostingResponse overviewReponse);

        void onOverviewStarted();
    }

    interface AvailabilityView extends PostboxView {

        void onAvailabilityLoaded(PostboxStatusResponse response);

        void onAvailabilityStarted();
    }

    interface PartnerInfoView extends PostboxView {

        void onPartnerInfoLoaded(PostboxInfoResponse info);

        void onPartnerInfoStarted();
    }

    interface DocumentFetchView extends PostboxView {

        void onDocumentFetched(FileDownloadResponse response);

        void onDocumentFetchStarted();
    }


    interface DocumentsReadView extends PostboxView {

        void onDocumentsRead(DocumentsReadResponse response);

        void onDocumentsReadStarted();
    }


    interface CategoryView extends PostboxView {

        void onCategoriesLoaded(MailboxResponse response);

        void onCategoriesStarted();
    }

    interface CorrespondenceView extends PostboxView {
        void onCorrespondenceLoaded(CorrespondenceMailbox response);

        void onCorrespondenceStarted();
    }

    interface SubjectView extends PostboxView {
        void onSubjectsLoaded(MessageSubjectHolder response);

        void onSubjectsStarted();

    }

    interface MessageReadView extends PostboxView {
        void onMessageLoaded(CorrespondenceHolder response);

        void onMessageStarted();
    }

    /**
     * onSent, like onDeleted in MessageDeleteView, gets no response object, only the fact of
     * success.
     */
    interface MessageSendView extends PostboxView {
        void onSendStarted();

        void onSent();
    }

    interface MessageDeleteView extends PostboxView {

        void onDeleted();

        void onDeleteStarted();
    }

    interface DocumentsDeleteView extends PostboxView {

        void onDocumentsDeleted(BaseResponse response);

        void onDocumentsDeleteStarted();
    }

    /**
     * Receives the reservation from the reserve step of a send that carries a TAN.
     */
    interface TanReserveView extends PostboxView {
        void onTanReserved(OrderReservation response);

        void onTanReserveStarted();
    }

    /**
     * Called only after a status 300 failure, once the session has been ended.
     */
    void onFailure();

    /**
     * Gets error text, replaced by a default when empty, or the cancellation text; the runner is
     * already released when it runs.
     */
    void showMessage(String message);


    /**
     * Supplies the Context used for string resources, ErrorMessages and SessionManager.endSession.
     */
    Context getContext();

}
