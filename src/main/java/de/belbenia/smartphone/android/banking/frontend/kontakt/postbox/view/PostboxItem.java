package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.content.Intent;

import app.banking.order.MailboxResponse;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.ItemList;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxMessage;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One category of a customer's postbox, as the postbox overview lists it: the correspondence with
 * the bank or one kind of document. It decides which screen shows it and travels to that screen
 * as a Serializable extra.
 */
public class PostboxItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The category ids the server uses; each document kind is one list of MailboxResponse.
     */
    public enum Kind {
        KORRESPONDENZ, MITTEILUNGEN, KONTOAUSZUEGE, KREDITKARTEN, WPMITTEILUNGEN, HVMITTEILUNGEN
    }

    private String bezeichnung;
    private String kategorieId;
    private int anzahlUngelesen;

    public String getName() {
        return bezeichnung;
    }

    public String getItemId() {
        return kategorieId;
    }

    public int getUnreadCount() {
        return anzahlUngelesen;
    }

    /**
     * An id the app does not know counts as messages.
     */
    public Kind getKind() {
        for (Kind kind : Kind.values()) {
            if (kind.name().equalsIgnoreCase(kategorieId)) {
                return kind;
            }
        }
        return Kind.MITTEILUNGEN;
    }

    public boolean isCorrespondence() {
        return getKind() == Kind.KORRESPONDENZ;
    }

    public Class<? extends PostboxActivity> getDetailClass() {
        return isCorrespondence() ? PFKorrespondenzUebersichtActivity.class : PFMitteilungActivity.class;
    }

    /**
     * Puts the customer number and this item into the intent, under the keys the detail screen
     * reads.
     */
    public void putMessageExtra(Intent intent, String customerNumber) {
        if (isCorrespondence()) {
            PFKorrespondenzUebersichtActivity.putMessageExtras(intent, customerNumber, this);
        } else {
            PFMitteilungActivity.putMessageExtras(intent, customerNumber, this);
        }
    }

    public ItemList getMessageItems(String customerNumber) {
        return PostboxManager.getInstance().getItems(customerNumber);
    }

    public List<PostboxMessage> getCorrespondences(String customerNumber) {
        return PostboxManager.getInstance().getItems(customerNumber);
    }

    /**
     * The documents of this kind in a loaded mailbox; empty for the correspondence.
     */
    public List<PosteingangAnzeigeBase> getDocuments(MailboxResponse mailbox) {
        List<PosteingangAnzeigeBase> documents = new ArrayList<PosteingangAnzeigeBase>();
        List<? extends PosteingangAnzeigeBase> list = null;
        switch (getKind()) {
            case MITTEILUNGEN:
                list = mailbox.getMitteilungen();
                break;
            case KONTOAUSZUEGE:
                list = mailbox.getKontoauszuege();
                break;
            case KREDITKARTEN:
                list = mailbox.getKreditkarten();
                break;
            case WPMITTEILUNGEN:
                list = mailbox.getWpmitteilungen();
                break;
            case HVMITTEILUNGEN:
                list = mailbox.getHvmitteilungen();
                break;
            default:
                break;
        }
        if (list != null) {
            documents.addAll(list);
        }
        return documents;
    }
}
