package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import app.banking.order.CorrespondenceHolder;
import app.banking.order.CorrespondenceMailbox;
import app.banking.order.MailboxResponse;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.SinglePostingResponse;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the postbox screens have loaded: the overview of the customer's postboxes and, per
 * customer number, the documents and the correspondence.
 */
public class PostboxManager {

    private static PostboxManager instance;

    private final Map<String, ItemList> itemsByCustomer = new HashMap<String, ItemList>();
    private final Map<String, MailboxResponse> mailboxByCustomer = new HashMap<String, MailboxResponse>();
    private final Map<String, CustomerPostbox> postboxByCustomer = new HashMap<String, CustomerPostbox>();

    /**
     * Drops the cached postbox items, e.g. when the session ends.
     */
    public static synchronized void clear() {
        instance = null;
    }

    public static synchronized PostboxManager getInstance() {
        if (instance == null) {
            instance = new PostboxManager();
        }
        return instance;
    }

    /**
     * Replaces the known postboxes with those of the overview.
     */
    public synchronized void applyOverview(SinglePostingResponse overview) {
        postboxByCustomer.clear();
        for (CustomerPostbox postbox : overview.getPostfaecher()) {
            postboxByCustomer.put(postbox.getCustomerNumber(), postbox);
        }
    }

    /**
     * The postbox of a customer number from the last overview, or null.
     */
    public synchronized CustomerPostbox getPostbox(String customerNumber) {
        return postboxByCustomer.get(customerNumber);
    }

    public synchronized void setMailbox(String customerNumber, MailboxResponse mailbox) {
        mailboxByCustomer.put(customerNumber, mailbox);
    }

    /**
     * The documents last loaded for a customer number, or null.
     */
    public synchronized MailboxResponse getMailbox(String customerNumber) {
        return mailboxByCustomer.get(customerNumber);
    }

    /**
     * The list of one customer number; an empty list is created on first use.
     */
    public synchronized ItemList getItems(String customerNumber) {
        ItemList items = itemsByCustomer.get(customerNumber);
        if (items == null) {
            items = new ItemList();
            itemsByCustomer.put(customerNumber, items);
        }
        return items;
    }

    /**
     * Replaces the customer's list with the incoming and outgoing messages of the response.
     * Threads already loaded are kept for entries that are still there.
     */
    public synchronized void applyCorrespondence(String customerNumber, CorrespondenceMailbox mailbox) {
        ItemList old = getItems(customerNumber);
        ItemList items = new ItemList();
        addAll(items, old, mailbox.getKorrespondenzEingang(), false);
        addAll(items, old, mailbox.getKorrespondenzAusgang(), true);
        itemsByCustomer.put(customerNumber, items);
    }

    private void addAll(ItemList target, ItemList old, List<PostfachKorrespondenzNachricht> nachrichten, boolean replied) {
        if (nachrichten == null) {
            return;
        }
        for (PostfachKorrespondenzNachricht nachricht : nachrichten) {
            PostboxMessage message = new PostboxMessage(nachricht, replied);
            PostboxMessage previous = findById(nachricht.getDocId(), old);
            if (previous != null) {
                message.setThread(previous.getThread());
            }
            target.add(message);
        }
    }

    /**
     * Marks the entry read, in the customer's list too. Returns true when something changed.
     */
    public synchronized boolean markEntryRead(PostboxMessage message, String customerNumber) {
        boolean changed = message.markRead();
        PostboxMessage listed = findById(message.getDocId(), getItems(customerNumber));
        if (listed != null && listed != message) {
            changed |= listed.markRead();
        }
        return changed;
    }

    /**
     * Stores the loaded content of a message, so the detail screen can look it up by doc id.
     */
    public synchronized void addCorrespondence(String customerNumber, PostboxMessage message, CorrespondenceHolder holder) {
        MessageThread thread = new MessageThread(holder.getKorrespondenz(), message.isReplied());
        message.setThread(thread);
        ItemList items = getItems(customerNumber);
        PostboxMessage listed = findById(message.getDocId(), items);
        if (listed == null) {
            items.add(message);
        } else {
            listed.setThread(thread);
        }
    }

    public PostboxMessage findById(String docId, List<PostboxMessage> items) {
        if (docId == null || items == null) {
            return null;
        }
        for (PostboxMessage message : items) {
            if (docId.equals(message.getDocId())) {
                return message;
            }
        }
        return null;
    }

    public synchronized void removeEntry(String docId, List<PostboxMessage> items) {
        Iterator<PostboxMessage> it = items.iterator();
        while (it.hasNext()) {
            if (docId.equals(it.next().getDocId())) {
                it.remove();
            }
        }
    }
}
