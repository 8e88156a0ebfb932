/*
 * Drives the postbox's correspondence presenters through stub views that record what they are
 * told, and then checks which fields the new-message form shows. The first test parses a mailbox
 * with Gson, feeds it to a conversation presenter, opens the first entry, and then hands the same
 * item to a detail presenter. That presenter opens three attachments and deletes the message. The
 * detail presenter reads the thread the conversation stored in the shared PostboxManager, so the
 * conversation steps must come first. The second test starts a logged-on hub and inspects the
 * forms that its launchers open.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;


import app.banking.order.CorrespondenceHolder;
import app.banking.order.CorrespondenceMailbox;
import app.banking.order.MessageSubjectHolder;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.common.FullScreenImageActivity;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.Attachment;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxMessage;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.open.NewMessageOpener;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The correspondence job over server answers made here: the list is built from the incoming and
 * outgoing messages, opening an entry marks it read and stores its thread, the detail shows the
 * thread and its attachments, and a delete takes the entry out of the customer's list. The form
 * for a message to the bank asks a new message for an account and one with the bank's subjects
 * for a subject.
 */
@RunWith(RobolectricTestRunner.class)
public class PostboxConversationTest {

    /**
     * Key under which PostboxManager keeps the entries; both presenters get it, so the detail
     * finds what the conversation stored.
     */
    private static final String CUSTOMER = "4711";
    private final Gson gson = new Gson();
    /**
     * Built once per test instance; the stub views return it as their activity, and the history
     * pattern below is read from its resources.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each call on the detail view, kept as "kind value" text; the asserts only search it, so call
     * order is not checked.
     */
    private final List<String> shown = new ArrayList<String>();
    /**
     * Filled by the conversation view's showList.
     */
    private List<PostboxMessage> list;
    /**
     * Filled by the conversation view's openDetail.
     */
    private String openedDocId;

    @After
    public void tearDown() throws Exception {
        // PostboxManager's instance outlives a test, so it is cleared here to keep one test's
        // entries out of the next.
        PostboxManager.clear();
        AppHost.endProcess();
    }

    @Test
    public void openedMessageIsMarkedReadShownWithItsThreadAndDeleted() {
        // Gson accepts the unquoted keys; the category is what makes the item open the
        // correspondence overview.
        PostboxItem item = gson.fromJson("{bezeichnung:'Post',kategorieId:'korrespondenz'}", PostboxItem.class);
        assertEquals(PFKorrespondenzUebersichtActivity.class, item.getDetailClass());
        ConversationPresenter conversation = new ConversationPresenter(conversationView());
        conversation.loadConversation(CUSTOMER, item);
        // The mailbox has two incoming messages (d1 unread, d2 with a read date) and one outgoing
        // message (d3). Each gives one entry, three in all; the asserts expect the unread d1 first
        // and a replied entry last.
        conversation.onCorrespondenceLoaded(gson.fromJson("{korrespondenzEingang:[{docId:'d1'},"
                + "{docId:'d2',gelesenDatum:'2026-01-02'}],korrespondenzAusgang:[{docId:'d3'}]}", CorrespondenceMailbox.class));
        assertEquals(3, list.size());
        PostboxMessage first = list.get(0);
        assertFalse(first.isRead());
        assertFalse(first.isReplied());
        assertTrue(list.get(2).isReplied());

        // The selected entry must be set before the message arrives, because the loaded thread
        // attaches to it, d1 is marked read in PostboxManager's copy, and the detail opens with
        // its docId.
        conversation.setCorrespondence(first);
        // The thread holds d1, with three attachments of which the second is marked deleted, and a
        // reply d1a whose body is HTML.
        conversation.onMessageLoaded(gson.fromJson("{korrespondenz:[{docId:'d1',betreff:'Kredit',antwortErlaubt:true,"
                + "nachricht:'Hallo',anhaenge:[{blobUrl:'u1',mimeType:'application/pdf'},{blobUrl:'u2',geloescht:true},"
                + "{blobUrl:'u3',mimeType:'image/png'}]},{docId:'d1a',betreff:'Re',erhaltenDatum:'2026-01-03',"
                + "htmlNachricht:'<b>Antwort</b>'}]}", CorrespondenceHolder.class));
        assertEquals("d1", openedDocId);
        assertTrue(PostboxManager.getInstance().getItems(CUSTOMER).get(0).isRead());
        assertTrue(first.getThread().isAnswerAllowed());

        MessageDetailPresenter detail = new MessageDetailPresenter(detailView());
        // The detail finds d1's thread through the customer and item stored above, not from a new
        // server answer.
        detail.loadMessage(CUSTOMER, item, "d1");
        assertTrue(shown.contains("subject Kredit"));
        assertTrue(shown.contains("showAttachmentButton"));
        String pattern = activity.getString(R.string.pf_krrspndzdtl_verlaufpattern);
        // The expected history is d1's text followed by the pattern's seven slots filled from the
        // reply, with its received date in two of them and null where the reply has no value.
        assertTrue(shown.contains("history Hallo"
                + String.format(pattern, "2026-01-03", "Re", null, null, "2026-01-03", null, "<b>Antwort</b>")));

        List<Attachment> entries = detail.getAttachments();
        assertEquals(3, entries.size());
        // A PDF goes to showDocument with its blob URL, and the deleted attachment gives the
        // file_already_deleted error instead of opening.
        detail.openAttachment(entries.get(0));
        detail.openAttachment(entries.get(1));
        assertTrue(shown.contains("document u1"));
        assertTrue(shown.contains("error " + R.string.file_already_deleted));
        // An image attachment is opened as an intent for the full-screen image screen.
        detail.openAttachment(entries.get(2));
        assertTrue(shown.contains("intent " + FullScreenImageActivity.class.getName()));

        // The delete answer finishes the view and removes d1 from the customer's list, which
        // leaves two of the three entries.
        detail.onDeleted();
        assertTrue(shown.contains("finish"));
        assertNull(PostboxManager.getInstance().findById("d1", PostboxManager.getInstance().getItems(CUSTOMER)));
        assertEquals(2, PostboxManager.getInstance().getItems(CUSTOMER).size());
    }

    @Test
    public void newMessageAsksForAnAccountAndOneWithTheBanksSubjectsForASubject() throws Exception {
        Activity hub = AppHost.startLoggedOn(RuntimeEnvironment.getApplication(), null);
        // A new message, as the advisor's and product pages open it.
        BankMessageLauncher.openBankMessages(R.string.bankmessage_title, hub, false, BackStackPolicy.Mode.ADD);
        Activity message = AppHost.openFragmentScreen(shadowOf(hub).getNextStartedActivity(), NativeBridge.get(8364));
        assertTrue(message.findViewById(R.id.txt_kontonummer).isShown());
        assertFalse(message.findViewById(R.id.txt_betreff).isShown());
        assertFalse(message.findViewById(R.id.checkbox_postbox).isShown());

        // The postbox opens the form with the bank's subjects once they are loaded; the subjects
        // job stops at its hidden signature here, so the opener gets the bank's answer.
        Constructor<NewMessageOpener> opener = NewMessageOpener.class.getDeclaredConstructor(Activity.class);
        opener.setAccessible(true);
        opener.newInstance(hub).onSubjectsLoaded(gson.fromJson("{betreffs:[{bezeichnung:'Kredit'}]}", MessageSubjectHolder.class));
        // With subjects, the form swaps the account field for the subject field and shows the
        // postbox checkbox already checked.
        Activity reply = AppHost.openFragmentScreen(shadowOf(hub).getNextStartedActivity(), NativeBridge.get(794));
        assertFalse(reply.findViewById(R.id.txt_kontonummer).isShown());
        assertTrue(reply.findViewById(R.id.txt_betreff).isShown());
        CheckBox postbox = (CheckBox) reply.findViewById(R.id.checkbox_postbox);
        assertTrue(postbox.isShown() && postbox.isChecked());
    }

    /**
     * This stub records only the list it is shown and the docId it is asked to open; its other
     * calls are ignored.
     */
    private ConversationPresenter.ConversationView conversationView() {
        return new ConversationPresenter.ConversationView() {
            public void openDetail(String messageId, PostboxItem item, String docId) { openedDocId = docId; }
            public void showProgressResource(int resId) { }
            public void hideProgress() { }
            public void showAccessWarning() { }
            public void setTitle(CharSequence title) { }
            public void showError(String msg) { }
            public void showList(List<PostboxMessage> correspondences) { list = correspondences; }
            public Activity getActivity() { return activity; }
        };
    }

    /**
     * This stub records as text only the calls the asserts check: subject, history, attachment
     * button, document, error, intent and finish.
     */
    private MessageDetailPresenter.MessageDetailView detailView() {
        return new MessageDetailPresenter.MessageDetailView() {
            public Activity getActivity() { return activity; }
            public void setActivityResultListener(ActivityResultListener listener) { }
            public void setTitle(CharSequence title) { }
            public void showAttachmentButton() { shown.add("showAttachmentButton"); }
            public void setReplyText(boolean showPanel, String replyText) { }
            public void setReceivedDate(String receivedDate) { }
            public void setSender(String sender) { }
            public void setRecipient(String recipient) { }
            public void setDeletionDate(String deletionDate) { }
            public void setSubjectLine(String subject) { shown.add("subject " + subject); }
            public void setHistory(String history) { shown.add("history " + history); }
            public void showProgressResource(int resId) { }
            public void startAttachmentIntent(Intent intent) { shown.add("intent " + intent.getComponent().getClassName()); }
            public void startForResult(Intent intent, int requestCode) { }
            public void finish() { shown.add("finish"); }
            public void hideProgress() { }
            public void showErrorResource(int resId) { shown.add("error " + resId); }
            public void showDocument(String url) { shown.add("document " + url); }
            public void showError(String text) { }
        };
    }
}
