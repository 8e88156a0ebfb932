/*
 * Presents one category's documents as the callback target of PostboxActions: each request first
 * reports a started callback, which shows progress, then a result callback, which hides it and
 * updates the view, while onFailure ends in the session-timeout notice. loadMessage must run
 * first, because refresh, markAsRead and the mailbox cache use the customer number it stores, and
 * the loaded list is taken through the stored category. Selected documents wait in
 * pendingDocuments and the opened one in openedDocument until their result arrives. documents
 * holds the list last given to the view.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.content.Context;

import app.banking.order.DocumentsReadResponse;
import app.banking.order.FileDownloadResponse;
import app.banking.order.MailboxResponse;
import app.task.request.BaseResponse;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.SessionGuard;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxActions;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.CategoryView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.DocumentFetchView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.DocumentsDeleteView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.DocumentsReadView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.open.NewMessageOpener;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeBase;

import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the document list of one postbox category: loads the documents of the customer number,
 * opens one, marks documents read and deletes them.
 */
public class DocumentListPresenter implements CategoryView, DocumentFetchView, DocumentsReadView, DocumentsDeleteView {

    private final DocumentListView view;
    private String customerNumber;
    private PostboxItem postboxItem;
    /**
     * The list last given to the view; it is replaced on each categories load and shrunk in place
     * after a delete, so the delete callback can show the shorter list before the reload returns.
     */
    private List<PosteingangAnzeigeBase> documents = new ArrayList<PosteingangAnzeigeBase>();
    /**
     * Set by openDocument and read when the file arrives; it stays set afterwards, and only the
     * next openDocument replaces it.
     */
    private PosteingangAnzeigeBase openedDocument;
    /**
     * The selection a read or delete works on, copied so later changes to the caller's list do not
     * reach it; it is emptied only when that request succeeds.
     */
    private List<PosteingangAnzeigeBase> pendingDocuments = new ArrayList<PosteingangAnzeigeBase>();

    public DocumentListPresenter(DocumentListView view) {
        this.view = view;
    }

    /**
     * Must run before refresh, markAsRead or confirmDelete, which send the customer number, and
     * before any categories result, which picks documents through postboxItem.
     */
    public void loadMessage(String customerNumber, PostboxItem item) {
        this.customerNumber = customerNumber;
        this.postboxItem = item;
        refresh();
    }

    public void refresh() {
        // Reloads the whole mailbox of the customer number; onCategoriesLoaded then takes this
        // category's documents out of it.
        PostboxActions.loadCategories(this, customerNumber);
    }

    public void compose() {
        NewMessageOpener.open(view.getActivity());
    }

    public void openDocument(PosteingangAnzeigeBase document) {
        openedDocument = document;
        PostboxActions.loadDocument(this, document);
    }

    public void markAsRead(List<PosteingangAnzeigeBase> selected) {
        // The request takes the ids as an array, one per selected document, so two selected
        // documents give a String array of length two; the documents are flagged read only in
        // onDocumentsRead.
        pendingDocuments = new ArrayList<PosteingangAnzeigeBase>(selected);
        PostboxActions.markDocumentsRead(this, customerNumber, documentIds(pendingDocuments).toArray(new String[0]));
    }

    /**
     * Asks first; confirmDelete deletes the documents given here.
     */
    public void deleteSelected(List<PosteingangAnzeigeBase> selected) {
        // Only stores the selection; nothing is sent until the user confirms.
        pendingDocuments = new ArrayList<PosteingangAnzeigeBase>(selected);
        view.showDeleteConfirm(R.string.delete_message, R.string.delete_message_warning);
    }

    public void confirmDelete() {
        // Uses the selection stored by the last deleteSelected or markAsRead whose request has not
        // yet succeeded; with none stored, an empty id list is sent.
        PostboxActions.deleteDocuments(this, documentIds(pendingDocuments));
    }

    /**
     * Keeps the input order and any duplicates, one id per document.
     */
    private static List<String> documentIds(List<PosteingangAnzeigeBase> list) {
        List<String> ids = new ArrayList<String>();
        for (PosteingangAnzeigeBase document : list) {
            ids.add(document.getDokumententId());
        }
        return ids;
    }

    @Override
    public void onCategoriesStarted() {
        view.showProgressResource(R.string.loading_nachrichten);
    }

    @Override
    public void onCategoriesLoaded(MailboxResponse response) {
        // Caches the response for this customer number before the list is taken from it, so other
        // postbox code can read the same mailbox.
        PostboxManager.getInstance().setMailbox(customerNumber, response);
        // Replaces the list with a new one; a correspondence category gets an empty list.
        documents = postboxItem.getDocuments(response);
        view.hideProgress();
        view.onMessagesLoaded(documents);
    }

    @Override
    public void onDocumentFetchStarted() {
        view.showProgressResource(R.string.loading_nachrichten);
    }

    @Override
    public void onDocumentFetched(FileDownloadResponse response) {
        view.hideProgress();
        // Marks the opened document read locally, without a separate read request.
        if (openedDocument != null) {
            openedDocument.setGelesen(true);
        }
        // Labels the file with the document's short name, or with the server's file name when no
        // document was opened.
        String label = openedDocument != null ? openedDocument.getKurzbezeichnung() : response.getFileName();
        view.onDocumentLoaded(response.getUrl(), label, response.getSizeInBytes());
    }

    @Override
    public void onDocumentsReadStarted() {
        view.showProgressResource(R.string.loading_nachrichten);
    }

    @Override
    public void onDocumentsRead(DocumentsReadResponse response) {
        // Flags only the documents that were sent, then clears the selection so a later
        // confirmDelete cannot reuse it.
        for (PosteingangAnzeigeBase document : pendingDocuments) {
            document.setGelesen(true);
        }
        pendingDocuments = new ArrayList<PosteingangAnzeigeBase>();
        view.hideProgress();
        view.onDeleteCompleted();
        // Shows the same list object again so the view can redraw the read state; no reload is
        // made.
        view.onMessagesLoaded(documents);
    }

    @Override
    public void onDocumentsDeleteStarted() {
        view.showProgressResource(R.string.delete_postfach_message);
    }

    /**
     * The deleted documents leave the list, which is then loaded again from the server.
     */
    @Override
    public void onDocumentsDeleted(BaseResponse response) {
        // Removes the deleted documents locally so the view can show the shorter list at once.
        documents.removeAll(pendingDocuments);
        pendingDocuments = new ArrayList<PosteingangAnzeigeBase>();
        view.hideProgress();
        view.onDeleteCompleted();
        view.onMessagesLoaded(documents);
        refresh();
    }

    @Override
    public void onFailure() {
        view.hideProgress();
        // Every failure of the four requests ends in the session-timeout notice; server messages
        // arrive through showMessage instead.
        SessionGuard.showSessionTimeout(view.getActivity());
    }

    @Override
    public void showMessage(String message) {
        view.showError(message);
    }

    @Override
    public Context getContext() {
        // The view's activity serves as the context for the requests.
        return view.getActivity();
    }

    /**
     * Implemented by the screen; every callback above reaches the user only through it.
     */
    interface DocumentListView {
        void onMessagesLoaded(List<PosteingangAnzeigeBase> messages);

        void onDeleteCompleted();

        void hideProgress();

        void showProgressResource(int messageId);

        void showToast(int messageId);

        void showDeleteConfirm(int titleId, int messageId);

        void showError(String message);

        void onDocumentLoaded(String url, String label, long size);

        Activity getActivity();
    }
}
