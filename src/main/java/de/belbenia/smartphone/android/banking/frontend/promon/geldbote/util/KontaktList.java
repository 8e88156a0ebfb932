/*
 * Contact store that showSyncResult fills: registered contacts keyed by account id, contacts that
 * matched no account in a list, and the user's own contact held apart. getAllContacts returns a
 * new list with the registered contacts first, then the unmatched ones, and it excludes the own
 * contact.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import app.strings.n_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KontaktList {

    private GeldboteKontaktItem ownContact;
    /**
     * Keyed by getAccountId, so putting a second contact with the same id replaces the first;
     * iteration order is unspecified.
     */
    private HashMap<String, GeldboteKontaktItem> byAccountId;
    private List<GeldboteKontaktItem> unmatched;

    public KontaktList() {
        byAccountId = new HashMap<>();
        unmatched = new ArrayList<>();
    }

    /**
     * Appends without any duplicate check.
     */
    public void addUnmatched(GeldboteKontaktItem kontakt) {
        unmatched.add(kontakt);
    }

    public GeldboteKontaktItem getOwnContact() {
        return ownContact;
    }

    public void setOwnContact(GeldboteKontaktItem ownContact) {
        this.ownContact = ownContact;
    }

    /**
     * create and register a new unknown contact under the given account id
     */
    public GeldboteKontaktItem createUnknownContact(String accountId) {
        // Created with the n_2.a(16880) name, no image and an empty number list.
        GeldboteKontaktItem result = new GeldboteKontaktItem(n_2.a(16880), null, new ArrayList<String>());
        result.setUnbekannterKontakt(true);
        result.setAccountId(accountId);
        // Registering the placeholder lets a later getByAccountId return it, and it replaces any
        // contact already stored under that id.
        putByAccountId(result);
        return result;
    }

    public void putByAccountId(GeldboteKontaktItem kontakt) {
        byAccountId.put(kontakt.getAccountId(), kontakt);
    }

    public List<GeldboteKontaktItem> getRegisteredContacts() {
        // Returns a new list, so callers can change it without affecting the map.
        return new ArrayList<>(byAccountId.values());
    }

    public GeldboteKontaktItem getByAccountId(String accountId) {
        return byAccountId.get(accountId);
    }

    public List<GeldboteKontaktItem> getAllContacts() {
        List<GeldboteKontaktItem> result = new ArrayList<>(unmatched.size() + byAccountId.size());
        result.addAll(byAccountId.values());
        result.addAll(unmatched);
        return result;
    }

}
