/*
 * Presents one postbox message thread and its reply, TAN, delete and attachment actions through a
 * MessageDetailView. loadMessage must run first: it finds the correspondence by doc id in the
 * item's message list, fills the header from the thread's first message, builds the history text
 * and registers this presenter for activity results. Replies are edited in
 * PFKorrespondenzAntwortInputActivity, started with request code 99. The entered text is kept in
 * replyText. sendMessage sends it directly, or first reserves a TAN; onTanReserved then starts TAN
 * input with request code 199. Deletion ends in onDeleted, which removes the cached entry and
 * finishes the screen. Every failure callback is shown as a session timeout.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.banking.order.OrderReservation;

import app.dialog.messages.ResultCode;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.intents.PostboxIntents;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.Attachment;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.ItemList;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.MessageDetail;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.MessageThread;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxMessage;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.SessionGuard;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxActions;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.MessageDeleteView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.MessageSendView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.TanReserveView;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.open.NewMessageOpener;

import de.sparda.banking.privat.R;

import java.util.List;

public class MessageDetailPresenter implements ActivityResultListener, MessageDeleteView, MessageSendView, TanReserveView {
    private PostboxMessage correspondence;
    private String customerNumber;
    private PostboxItem postboxItem;
    /**
     * Current reply draft. It is sent by sendMessage and reset in onActivityResult.
     */
    private String replyText;
    /**
     * Passed to the TAN reservation and then to the TAN input intent. sendMessage replaces it when
     * a TAN is needed.
     */
    private String replyHint;
    private final MessageDetailView view;

    public MessageDetailPresenter(MessageDetailView view) {
        replyHint = app.strings.NativeBridge.a(17757);
        // The draft starts with the same value as the hint.
        this.replyText = replyHint;

        this.view = view;
    }

    public void loadMessage(String customerNumber, PostboxItem item, String docId) {
        this.customerNumber = customerNumber;
        this.postboxItem = item;

        ItemList list = item.getMessageItems(customerNumber);

        // Precondition: docId must exist in the item's message list. The result is used without a
        // null check.
        correspondence = PostboxManager.getInstance().findById(docId, list);

        MessageThread thread = correspondence.getThread();
        // Precondition: the thread holds at least one message. Index 0 supplies the header fields
        // below.
        MessageDetail detail = thread.getMessages().get(0);

        view.setTitle(app.strings.NativeBridge.a(17763));

        // The attachment button appears only when the first message is not marked replied and the
        // thread has at least one attachment.
        if (!detail.isReplied() && (thread.getAttachments().size() > 0)) {
            view.showAttachmentButton();
        }

        view.setReceivedDate(detail.getReceivedDateText());
        view.setSender(detail.getSenderName());

        view.setRecipient(detail.getRecipientName());
        view.setDeletionDate(detail.getDeletionDate());
        view.setSubjectLine(detail.getSubject());

        view.setHistory(buildHistoryText(thread.getMessages()));

        // After this call, results for request codes 99 and 199 reach onActivityResult below.
        view.setActivityResultListener(this);
    }

    public boolean canReplyToMessage() {
        // Replying needs both facade readiness and the thread's own answer permission.
        return PostboxIntents.isFacadeReady() && correspondence.getThread().isAnswerAllowed();
    }

    public boolean canComposeMessage() {
        // Composing is offered only while the correspondence is not marked replied.
        return PostboxIntents.isFacadeReady() && !correspondence.isReplied();
    }

    public boolean canDelete() {
        return true;
    }

    public List<Attachment> getAttachments() {
        return correspondence.getThread().getAttachments();
    }

    public void composeMessage() {
        NewMessageOpener.open(view.getActivity());
    }

    public void onReplyClicked() {
        if (!SessionGuard.requireSession(view.getActivity())) {
            return;
        }

        // When a TAN is required but no auth mode is available, an error is shown and the input
        // screen is not opened.
        if (PostboxIntents.isTanRequiredForReply() && !PostboxIntents.isAuthModeAvailable(view.getActivity())) {
            view.showErrorResource(R.string.tan_unavailable);
        } else {
            // Passing false starts the input with a fixed text rather than the current draft.
            openReplyInput(false);
        }
    }

    public void deleteMessage() {
        PostboxActions.deleteMessage(this, correspondence.getDocId());
    }

    @Override
    public Context getContext() {
        return view.getActivity();
    }

    public void editReply() {
        // Passing true reopens the input with the current draft, so earlier text can be changed.
        openReplyInput(true);
    }

    @Override
    public void onTanReserveStarted() {
        view.showProgressResource(R.string.send_reply);
    }

    @Override
    public void onDeleted() {
        // The entry is removed from the item's message list before finishing, so that list no
        // longer holds the deleted doc id.
        PostboxManager.getInstance().removeEntry(correspondence.getDocId(), postboxItem.getMessageItems(customerNumber));

        view.hideProgress();

        view.finish();
    }

    @Override
    public void onDeleteStarted() {
        view.showProgressResource(R.string.delete_postfach_message);
    }

    public void sendMessage() {
        if (!SessionGuard.requireSession(view.getActivity())) {
            return;
        }

        if (PostboxIntents.isTanRequiredForReply()) {
            // Set before the request, because onTanReserved later reads replyHint to build the TAN
            // input intent.
            replyHint = PostboxIntents.getAuthModeName(getContext());
            PostboxActions.sendMessageWithTan(this, correspondence.getDocId(), correspondence.getSubject(), customerNumber, replyText, replyHint);
        } else {
            PostboxActions.sendMessage(this, correspondence.getDocId(), correspondence.getSubject(), customerNumber, replyText);
        }
    }

    @Override
    public void onSendStarted() {
        view.showProgressResource(R.string.send_reply);
    }

    @Override
    public void onSent() {
        // After a successful send, the reply panel is hidden. Only the view is updated; replyText
        // keeps the sent text.
        view.setReplyText(false, app.strings.NativeBridge.a(17765));

        view.hideProgress();

        // The success text is shown through the same channel as errors.
        view.showErrorResource(R.string.antwort_send);
    }

    public void openAttachment(Attachment entry) {
        // Each unavailable attachment gets one message. Status GELOESCHT shows
        // file_already_deleted, SCHADHAFT shows file_spoiled, and any other status shows
        // incompatible_file_message.
        if (!entry.isAvailable()) {
            switch (entry.getStatus()) {
                case GELOESCHT: {
                    view.showErrorResource(R.string.file_already_deleted);
                    break;
                }
                case SCHADHAFT: {
                    view.showErrorResource(R.string.file_spoiled);
                    break;
                }
                default: {
                    view.showErrorResource(R.string.incompatible_file_message);
                    break;
                }
            }
        } else {
            // Available images open through an intent and PDFs in the document view. Any other
            // available type does nothing.
            if (entry.isImage()) {
                view.startAttachmentIntent(PostboxIntents.createAttachmentIntent(view.getActivity(), entry.getUrl()));
            } else if (entry.isPdf()) {
                view.showDocument(entry.getUrl());
            }
        }
    }

    public void openReplyInput(boolean show) {
        if (!SessionGuard.requireSession(view.getActivity())) {
            return;
        }

        // Example: editReply passes true and the input shows the current draft. onReplyClicked
        // passes false and the input shows the fixed value.
        String text = show ? replyText : app.strings.NativeBridge.a(17764);

        Intent i = new Intent(view.getActivity(), PFKorrespondenzAntwortInputActivity.class);
        PFKorrespondenzAntwortInputActivity.putReplyText(i, text);
        // Request code 99 is matched in onActivityResult to read the entered text back.
        view.startForResult(i, 99);
    }

    @Override
    public void showMessage(String message) {
        view.showError(message);
    }

    @Override
    public void onFailure() {
        view.hideProgress();

        SessionGuard.showSessionTimeout(view.getActivity());
    }

    @Override
    public void onTanReserved(OrderReservation reservation) {
        Intent intent = PostboxIntents.createTanInputIntent(getContext(), reservation, replyHint);
        // When no intent is returned, an error text is shown instead of the TAN input.
        if (intent != null) {
            view.hideProgress();

            // Request code 199 is matched in onActivityResult to see whether the TAN transaction
            // finished.
            view.startForResult(intent, 199);
        } else {
            view.showError(app.strings.NativeBridge.a(17762));
        }
    }

    // 99: reply input, 199: TAN input
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Used as the reset value both when reply input ends without result 100 and when the TAN
        // transaction succeeds.
        String base = app.strings.NativeBridge.a(17760);

        if (requestCode == 99) {
            // Result 100 carries the entered text in data, so data must not be null then. Any
            // other result, such as a cancel, resets the draft and hides the panel.
            if (resultCode == 100) {
                replyText = data.getStringExtra(app.strings.NativeBridge.a(17761));

                view.setReplyText(true, replyText);
            } else {
                replyText = base;

                view.setReplyText(false, base);
            }
        } else if (requestCode == 199) {
            // Only a successful TAN transaction hides the reply panel. Other results leave the
            // view as it is.
            if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY.getCode()) {
                view.setReplyText(false, base);
            }
        }
    }

    /**
     * Joins the thread into one string. Each message uses its HTML body when one exists, and
     * otherwise its plain body with one substring replaced. The first message is appended as is.
     * Each later message is wrapped in the history pattern. Example: with three messages the
     * result is body0, then the pattern filled for message 1, then the pattern filled for message
     * 2.
     */
    public String buildHistoryText(List<MessageDetail> history) {
        StringBuilder builder = new StringBuilder();

        // The pattern is loaded once and reused for every message after the first.
        String historyEntry = view.getActivity().getString(R.string.pf_krrspndzdtl_verlaufpattern);

        for (int i = 0; i < history.size(); i++) {
            MessageDetail entry = history.get(i);
            String body = entry.getBody();

            // When the HTML body is null, the plain body must not be null, since contains is
            // called on it.
            if (entry.getBodyHtml() != null) {
                body = entry.getBodyHtml();
            } else {
                String brString = app.strings.NativeBridge.a(17758);

                if (body.contains(brString)) {
                    body = body.replace(brString, app.strings.NativeBridge.a(17759));
                }
            }

            if (i != 0) {
                // The pattern receives seven arguments in this order. The received date text is
                // passed twice, as both first and fifth argument.
                body = String.format(historyEntry, entry.getReceivedDateText(), entry.getSubject(), entry.getSenderName(), entry.getRecipientName(), entry.getReceivedDateText(), entry.getDeletionDate(), body);
            }

            builder.append(body);
        }

        return builder.toString();
    }

    /**
     * Screen operations the detail presenter needs. The implementer must forward activity results
     * to the listener set through setActivityResultListener.
     */
    interface MessageDetailView {
        Activity getActivity();

        void setActivityResultListener(ActivityResultListener listener);

        void setTitle(CharSequence title);

        void showAttachmentButton();

        void setReplyText(boolean showPanel, String replyText);

        void setReceivedDate(String receivedDate);

        void setSender(String sender);

        void setRecipient(String recipient);

        void setDeletionDate(String deletionDate);

        void setSubjectLine(String subject);

        void setHistory(String history);

        void showProgressResource(int resId);

        void startAttachmentIntent(Intent intent);

        void startForResult(Intent intent, int requestCode);

        void finish();

        void hideProgress();

        void showErrorResource(int resId);

        void showDocument(String url);

        void showError(String text);
    }

}
