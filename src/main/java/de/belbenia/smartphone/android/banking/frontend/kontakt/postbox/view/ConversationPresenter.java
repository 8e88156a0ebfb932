/*
 * Drives a correspondence list screen through the ConversationView it is given. loadConversation
 * must run first: it stores the customer number and PostboxItem that refresh, selection and every
 * callback later use, and it shows the item's current correspondence list. refresh asks
 * PostboxActions for fresh correspondence, with this presenter as the callback.
 * onCorrespondenceLoaded stores the mailbox in the PostboxManager singleton and redraws the list.
 * selectCorrespondence remembers the chosen message and requests its content. onMessageLoaded then
 * updates read state, caches the content and opens the detail screen for the same doc id.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.content.Context;

import app.banking.order.CorrespondenceHolder;
import app.banking.order.CorrespondenceMailbox;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.intents.PostboxIntents;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxMessage;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.SessionGuard;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxActions;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.CorrespondenceView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.MessageReadView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.open.NewMessageOpener;

import de.sparda.banking.privat.R;

import java.util.List;

public class ConversationPresenter implements CorrespondenceView, MessageReadView {
    private PostboxMessage correspondence;
    private String customerNumber;
    private PostboxItem postboxItem;
    /**
     * Supplies the Activity and all UI output. This presenter holds no widgets of its own.
     */
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        super();
        this.view = view;
    }

    public void loadConversation(String customerNumber, PostboxItem item) {
        this.customerNumber = customerNumber;
        this.postboxItem = item;

        view.setTitle(item.getName());

        view.showList(postboxItem.getCorrespondences(customerNumber));

        // The list is still shown when this check fails. Only an extra warning is added.
        if (!PostboxIntents.isFacadeReady()) {
            view.showAccessWarning();
        }
    }

    public void setCorrespondence(PostboxMessage correspondence) {
        this.correspondence = correspondence;
    }

    public void onNewMessageClicked() {
        NewMessageOpener.open(view.getActivity());
    }

    public void refresh() {
        PostboxActions.loadCorrespondence(this, customerNumber);
    }

    @Override
    public Context getContext() {
        return view.getActivity();
    }

    @Override
    public void onMessageStarted() {
        view.showProgressResource(R.string.loading_korrespondenz);
    }

    @Override
    public void onCorrespondenceStarted() {
        view.showProgressResource(R.string.loading_nachrichten);
    }

    public void selectCorrespondence(PostboxMessage correspondence) {
        // The field must be set before the request, because onMessageLoaded reads this field
        // rather than a parameter.
        setCorrespondence(correspondence);
        PostboxActions.loadMessage(this, this.correspondence.getDocId());
    }

    @Override
    public void onCorrespondenceLoaded(CorrespondenceMailbox mailbox) {
        // The mailbox is stored before showList, so the redraw reads the updated correspondences
        // for this customer number.
        PostboxManager.getInstance().applyCorrespondence(customerNumber, mailbox);

        view.hideProgress();

        view.showList(postboxItem.getCorrespondences(customerNumber));
    }

    @Override
    public void onFailure() {
        view.hideProgress();

        // Every failure callback is shown as a session timeout, whatever request failed.
        SessionGuard.showSessionTimeout(view.getActivity());
    }

    @Override
    public void showMessage(String message) {
        view.showError(message);
    }

    @Override
    public void onMessageLoaded(CorrespondenceHolder holder) {
        // The list is redrawn only when markEntryRead returns true. An entry that is already read
        // leaves the list unchanged.
        if (PostboxManager.getInstance().markEntryRead(correspondence, customerNumber)) {
            view.showList(postboxItem.getCorrespondences(customerNumber));
        }

        // The loaded holder is stored before the detail screen is opened with the doc id that
        // identifies this correspondence.
        PostboxManager.getInstance().addCorrespondence(customerNumber, correspondence, holder);

        view.openDetail(customerNumber, postboxItem, correspondence.getDocId());

        view.hideProgress();
    }

    /**
     * UI operations the presenter calls. The implementing screen supplies the Activity used for
     * context, dialogs and navigation.
     */
    interface ConversationView {
        void openDetail(String customerNumber, PostboxItem item, String correspondenceDocId);

        void showProgressResource(int resId);

        void hideProgress();

        void showAccessWarning();

        void setTitle(CharSequence title);

        void showError(String msg);

        void showList(List<PostboxMessage> correspondences);

        Activity getActivity();
    }

}
