package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import app.banking.order.CorrespondenceHolder;
import app.banking.order.CorrespondenceMailbox;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the loaded correspondence of each customer number for the postbox screens.
 */
public class PostboxManager {

    private static PostboxManager instance;

    private final Map<String, ItemList> itemsByCustomer = new HashMap<String, ItemList>();

    public static synchronized PostboxManager getInstance() {
        if (instance == null) {
            instance = new PostboxManager();
        }
        return instance;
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
