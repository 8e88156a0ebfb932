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
 * Callbacks a postbox screen implements. Each nested interface pairs the result and failure
 * callbacks for one action in PostboxActions. PostboxCallback uses the base methods for every
 * action.
 */
public interface PostboxView {

    interface OverviewView extends PostboxView {

        void onOverviewLoaded(SinglePostingResponse overviewReponse);

        void onOverviewFailed();
    }

    interface AvailabilityView extends PostboxView {

        void onAvailabilityLoaded(PostboxStatusResponse response);

        void onAvailabilityFailed();
    }

    interface PartnerInfoView extends PostboxView {

        void onPartnerInfoLoaded(PostboxInfoResponse info);

        void onPartnerInfoFailed();
    }

    interface DocumentFetchView extends PostboxView {

        void onDocumentFetched(FileDownloadResponse response);

        void onDocumentFetchFailed();
    }


    interface DocumentsReadView extends PostboxView {

        void onDocumentsRead(DocumentsReadResponse response);

        void onDocumentsReadFailed();
    }


    interface CategoryView extends PostboxView {

        void onCategoriesLoaded(MailboxResponse response);

        void onCategoriesFailed();
    }

    interface CorrespondenceView extends PostboxView {
        void onCorrespondenceLoaded(CorrespondenceMailbox response);

        void onCorrespondenceFailed();
    }

    interface SubjectView extends PostboxView {
        void onSubjectsLoaded(MessageSubjectHolder response);

        void onSubjectsFailed();

    }

    interface MessageReadView extends PostboxView {
        void onMessageLoaded(CorrespondenceHolder response);

        void onMessageFailed();
    }

    interface MessageSendView extends PostboxView {
        void onSent();

        void onSendFailed();
    }

    interface MessageDeleteView extends PostboxView {

        void onDeleted();

        void onDeleteFailed();
    }

    interface DocumentsDeleteView extends PostboxView {

        void onDocumentsDeleted(BaseResponse response);

        void onDocumentsDeleteFailed();
    }

    /**
     * The reservation passed to onTanReserved is what PostboxIntents.createTanInputIntent takes to
     * build the TAN input screen.
     */
    interface TanReserveView extends PostboxView {
        void onTanReserved(OrderReservation response);

        void onTanReserveFailed();
    }

    /**
     * Within these files, this is called only on status 300, after the session has already been
     * ended. No message is shown on that path.
     */
    void onFailure();

    /**
     * Receives the text for server errors, error codes and cancellation. The same text has already
     * been passed to the runner's log.
     */
    void showMessage(String message);


    /**
     * PostboxCallback resolves string resources and ends the session with this context. In
     * onError, a NullPointerException from a null context is caught and logged.
     */
    Context getContext();

}
