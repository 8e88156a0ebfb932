/*
 * Reads the device contacts once the contacts permission is granted, turns the contacts with
 * accepted phone numbers into GeldboteKontaktItem objects, and uploads their sync entries through
 * TransferActions.syncPhoneNumbers. startSync requests the permission; on grant, runSync runs on a
 * new thread. There readPhoneNumbers and readContacts fill entriesById, buildContacts keeps the
 * entries that have numbers, markBlocked flags blocked contacts, and uploadContacts sends the
 * entries. The reply comes back through showSyncResult, which matches the returned hashes to
 * contacts and publishes a KontaktList to GeldboteDataProvider before calling onSuccess.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.banking.order.SyncEntriesResponse;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.TransferActions;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.threading.TagLogger;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.PermissionHelper;
import de.belbenia.smartphone.android.banking.model.AccountIdentifier;
import de.belbenia.smartphone.android.banking.model.KeyExchangeInfo;
import de.sparda.banking.privat.R;
import app.strings.n_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactSync implements ActionView.SyncView {

    /**
     * A static cache shared by all instances, filled once by buildAvatarUri from the first context
     * it is given.
     */
    private static String avatarUri;
    private final SyncCallback callback;
    private final Context context;
    /**
     * Set in runSync only after both reads succeed; markBlocked, uploadContacts and showSyncResult
     * all iterate it.
     */
    private Set<GeldboteKontaktItem> contacts;
    /**
     * Keyed by contact id from the contacts provider. Both read methods write here, so a contact's
     * numbers and its name end up in one ContactEntry.
     */
    private HashMap<Integer, ContactEntry> entriesById;
    private TagLogger logger;

    /**
     * Private: the only instance creation shown is in startSync after permission is granted, one
     * instance per sync run.
     */
    private ContactSync(final SyncCallback syncCallback) {
        entriesById = new HashMap<>();
        logger = new TagLogger(ContactSync.class);
        this.callback = syncCallback;
        this.context = syncCallback.getContext();
    }

    /**
     * Returns as soon as the permission request is made; the outcome reaches syncCallback later,
     * through either the deny or the grant path.
     */
    public static synchronized void startSync(SyncCallback syncCallback) {

        final SyncCallback callback = syncCallback;

        PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public Activity getActivity() {
                return callback.getContext();
            }

            @Override
            public void onPermissionDenied() {
                // The denial text is formatted with the current session id, and the shared data
                // provider is then reset.
                callback.showError(callback.getContext().getString(R.string.geldbote_kontakte_permission_denied, SessionManager.getInstance().getSessionId()));
                GeldboteDataProvider.getInstance().reset();
            }

            @Override
            public void onPermissionGranted() {
                // The contact queries run on this background thread, so runSync calls showProgress
                // and showError from it rather than from the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ContactSync sync = new ContactSync(callback);
                        sync.runSync();
                    }
                }).start();
            }
        };

        PermissionHelper.getInstance().requestContacts(permissionCallback);
    }

    /**
     * Uploads the sync entries of all contacts. If unknown contacts are blocked, all entries are sent; otherwise
     * only blocked contacts are sent with all entries and the others without their MyYours entries.
     */
    private void uploadContacts() {

        String syncKey;
        // A HashSet, so entries shared by several contacts are merged according to KeyExchangeInfo
        // equality before upload.
        HashSet<KeyExchangeInfo> allEntries = new HashSet<>();

        // This branch also picks the sync key: the fixed n_2.a(16411) value here, and the account
        // holder's hashed phone in the other branch.
        if (GeldboteDataProvider.getInstance().isBlockUnknownContacts(context)) {

            getLogger().log(n_2.a(16410));

            for (GeldboteKontaktItem kontakt : contacts) {
                allEntries.addAll(kontakt.getSynchEntries());
            }

            syncKey = n_2.a(16411);

        } else {

            getLogger().log(n_2.a(16412));

            syncKey = GeldboteStore.getInstance().getAccountHolder().getHashedPhone();

            for (GeldboteKontaktItem kontakt : contacts) {
                if (kontakt.isBlockiert()) {
                    allEntries.addAll(kontakt.getSynchEntries());
                } else {
                    allEntries.addAll(kontakt.getSynchEntriesWithoutMyYours());
                }
            }

        }

        getLogger().log(n_2.a(16413));

        // This object is passed as the SyncView, so the reply arrives in showSyncResult,
        // showLoading or showError below.
        TransferActions.syncPhoneNumbers(this, syncKey, allEntries);

    }

    /**
     * Markiert alle Kontakte, deren TF-Nummer mit den sperren des Users matchen.
     */
    private void markBlocked() {
        List<String> hashedPhoneNumbers = GeldboteDataProvider.getInstance().getBlockierteKontakte(context);

        // An empty block list skips the loop, and no contact is flagged.
        if (hashedPhoneNumbers.size() > 0) {
            for (GeldboteKontaktItem item : contacts) {
                if (item.hatPhoneNumberMitYoursYoursHash(hashedPhoneNumbers)) {
                    getLogger().log(n_2.a(16414) + item);
                    // This flag decides in uploadContacts whether a contact's MyYours entries are
                    // sent when unknown contacts are not blocked.
                    item.setBlockiert(true);
                }
            }
        }
    }

    private Set<GeldboteKontaktItem> buildContacts() {
        HashSet<GeldboteKontaktItem> items = new HashSet<>();

        for (ContactEntry entry : entriesById.values()) {
            // Entries created only by readContacts have no accepted number and are dropped here,
            // so contacts without a usable phone never become items.
            if (entry.phoneNumbers.size() == 0) {
                continue;
            }

            GeldboteKontaktItem item = new GeldboteKontaktItem(entry.displayName, entry.imageUri, entry.phoneNumbers);
            // A HashSet, so items that GeldboteKontaktItem equality treats as equal are kept once.
            items.add(item);
        }

        return items;

    }

    private TagLogger getLogger() {
        return logger;
    }

    private void readContacts() throws Exception {
        getLogger().log(n_2.a(16415));

        ContentResolver contentResolver = context.getContentResolver();
        // Queries with a null projection, so all columns are returned, and with fixed n_2.a
        // selection and sort strings.
        Cursor cursor = contentResolver
                .query(ContactsContract.Contacts.CONTENT_URI, null, n_2.a(16416), null, n_2.a(16417));
        ContactEntry entry;

        while (cursor.moveToNext()) {
            Integer id = cursor.getInt(cursor.getColumnIndex(n_2.a(16418)));
            String imageUri = cursor.getString(cursor.getColumnIndex(n_2.a(16419)));
            String displayName = cursor.getString(cursor.getColumnIndex(n_2.a(16420)));

            // A missing id gets a fresh entry, and an id already seen in the phone pass is reused,
            // so its numbers and its name merge.
            entry = entriesById.get(id);

            if (entry == null) {
                entry = new ContactEntry();
                entriesById.put(id, entry);
            }

            // A later row with the same id overwrites the name and image set by an earlier row.
            entry.displayName = displayName;
            entry.imageUri = imageUri;
        }

        cursor.close();
        getLogger().log(n_2.a(16421));
    }

    private void readPhoneNumbers() throws Exception {
        getLogger().log(n_2.a(16422));

        ContentResolver contentResolver = context.getContentResolver();
        Cursor pCur = contentResolver
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, n_2.a(16423), null, null);

        // With no rows the cursor is closed and the method returns early; no entry then has
        // numbers, and buildContacts yields an empty set.
        int cntCur = pCur.getCount();
        getLogger().log(n_2.a(16424) + cntCur);

        if (cntCur <= 0) {
            pCur.close();
            getLogger().log(n_2.a(16425));
            return;
        }

        // Compared with equals against each normalized number, so the user's own number is skipped
        // only when it is stored in the same form that formatE164 returns.
        String ownPhoneNumber = GeldboteStore.getInstance().getAccountHolder().getTelephone();

        while (pCur.moveToNext()) {

            String phoneNumber = pCur.getString(pCur.getColumnIndex(n_2.a(16426)));
            Integer id = pCur.getInt(pCur.getColumnIndex(n_2.a(16427)));

            // A per-number try: a row that fails normalization or the checks is logged with its
            // raw number and id, and the loop goes on to the next row.
            try {
                String normalizedNumber = AvatarUtils.formatE164(phoneNumber);
                ContactEntry entry = entriesById.get(id);

                // Only numbers that pass hasPhonePrefix and differ from the user's own create or
                // extend an entry.
                if (AvatarUtils.hasPhonePrefix(normalizedNumber) && !ownPhoneNumber.equals(normalizedNumber)) {
                    if (entry == null) {
                        entry = new ContactEntry();
                        entriesById.put(id, entry);
                    }
                    // The same number stored twice for one contact, for example in two formats
                    // that normalize to one value, is kept once.
                    if (!entry.phoneNumbers.contains(normalizedNumber)) {
                        entry.phoneNumbers.add(normalizedNumber);
                    }
                }
            } catch (Exception e) {
                getLogger().logTaggedException(ContactSync.class, n_2.a(16428) + phoneNumber + n_2.a(16429) + id, e);
            }
        }

        pCur.close();
        getLogger().log(n_2.a(16425));
    }

    /**
     * startet in eigenem Thread
     */
    public void runSync() {
        // errorMsg is only the log text; the user sees a separate message chosen by exception type
        // below.
        String errorMsg = n_2.a(16433);
        callback.showProgress();
        try {

            // Both reads create missing entries keyed by contact id, so phone rows and contact
            // rows merge into one entry per contact.
            readPhoneNumbers();
            readContacts();

        } catch (SecurityException e) {

            // A SecurityException, as the contacts provider throws when access is missing, gets
            // its own user message, distinct from other failures.
            getLogger().logTaggedException(ContactSync.class, errorMsg, e);
            callback.showError(n_2.a(16435));
            return;

        } catch (Exception e) {

            getLogger().logTaggedException(ContactSync.class, errorMsg, e);
            callback.showError(n_2.a(16434));
            return;
        }

        // Reached only when both reads succeed; each failure path returns before contacts is
        // assigned.
        this.contacts = buildContacts();

        markBlocked();
        uploadContacts();
    }

    @Override
    public Context getContext() {
        return callback.getContext();
    }

    /**
     * Die Methode sucht nach Kontakten, die einen vorgegebenen Hash als TF-Nummer haben. Ist so ein Kontakt eindeutig bestimmt, so wird er
     * als TF-nummer für die spätere Kommunikation markiert. Ist er mehrdeutig, so wird ein neuer Kontakt mit Defaultwerten angelegt, der im Folgenden für die Kommunikation verwendet wird. Ist der Hash überhaupt nicht
     * gefunden, so wird null geliefert.
     */
    private GeldboteKontaktItem findContactByHash(Set<GeldboteKontaktItem> kontakte, String phoneNumberHash) {

        List<GeldboteKontaktItem> acceptedContacts = new ArrayList<GeldboteKontaktItem>();

        for (GeldboteKontaktItem kontakt : kontakte) {
            if (kontakt.setzteSynchdPhoneNumberFuerHash(phoneNumberHash)) {
                acceptedContacts.add(kontakt);
            }
        }

        GeldboteKontaktItem result = null;
        // Worked cases: one match returns that contact, zero returns null, and two or more are
        // replaced by a merged placeholder.
        if (acceptedContacts.size() == 1) {
            result = acceptedContacts.get(0);
        } else if (acceptedContacts.size() == 0) {
            result = null;
        } else {
            // For two or more matches, each original is marked ignored, and the names are joined
            // with n_2.a(16408) to form the placeholder's name.
            StringBuilder sb = new StringBuilder();
            for (GeldboteKontaktItem kontakt : acceptedContacts) {
                sb.append(kontakt.getName()).append(n_2.a(16408));
                kontakt.setIgnore(true);
            }
            sb.delete(sb.length() - 2, sb.length() - 1);

            // The placeholder takes the first match's phone numbers and the shared avatar URI, and
            // it is never added to contacts. The ignored originals stay there unregistered, so the
            // unmatched pass in showSyncResult still stores them.
            GeldboteKontaktItem dublicateHashContact = new GeldboteKontaktItem(sb.toString(), buildAvatarUri(context), acceptedContacts.get(0).getTelefonnummern());
            dublicateHashContact.setzteSynchdPhoneNumberFuerHash(phoneNumberHash);
            result = dublicateHashContact;
        }
        return result;
    }

    // Callback Methods

    @Override
    public void showSyncResult(final SyncEntriesResponse response) {

        getLogger().log(n_2.a(16430));

        KontaktList store = new KontaktList();

        // An identifier whose hash matches no local contact yields null and is dropped.
        for (AccountIdentifier syncd : response.getSynchEintraege()) {
            GeldboteKontaktItem kontakt = findContactByHash(this.contacts, syncd.getTfNummerHash());

            if (kontakt != null) {
                // Marking the contact registered keeps it out of the unmatched pass below.
                kontakt.setIstRegistriert(true);
                kontakt.setAccountId(syncd.getAccountId());
                // Keyed by account id, so if two identifiers share an account id only the last
                // contact stays in the map.
                store.putByAccountId(kontakt);
                getLogger().log(n_2.a(16431) + kontakt);
            }
        }

        // Unmatched bleiben nun übrig
        for (GeldboteKontaktItem kontakt : contacts) {
            if (!kontakt.istRegistriert()) {
                store.addUnmatched(kontakt);
            }
        }

        // Eigenen Kontakt einfügen
        ArrayList<String> ownNumbers = new ArrayList<>();
        // The own contact is built fresh from the account holder with no image; it is kept apart
        // from contacts and from the registered map.
        ownNumbers.add(GeldboteStore.getInstance().getAccountHolder().getTelephone());
        GeldboteKontaktItem ownContact = new GeldboteKontaktItem(GeldboteStore.getInstance().getAccountHolder().getDisplayName(), null, ownNumbers);
        store.setOwnContact(ownContact);

        // The store is published before onSuccess, so the callback can read it from
        // GeldboteDataProvider.
        GeldboteDataProvider.getInstance().setContactStore(store);

        // Writes any buffered log entries as one verbose entry under a fixed tag.
        getLogger().flush(n_2.a(16432));

        callback.onSuccess();
    }

    @Override
    public void showLoading() {
        // Forwarded unchanged to the caller's SyncCallback.
        callback.showLoading();
    }

    @Override
    public void showError(String userFriendlyMsg) {
        // Forwarded unchanged, so upload errors reach the same error display as the read failures.
        callback.showError(userFriendlyMsg);
    }

    /**
     * Supplies the Activity used for permissions, resources and the content resolver, and receives
     * the progress, success and error notices.
     */
    public interface SyncCallback extends ActionView {
        void showProgress();

        void onSuccess();

        Activity getContext();
    }

    /**
     * A mutable accumulator per contact id, filled by both read methods; phoneNumbers holds
     * normalized numbers without duplicates.
     */
    private class ContactEntry {

        public List<String> phoneNumbers = new ArrayList<>();
        public String displayName;
        public String imageUri;
    }

    /**
     * Built on the first call only, so later contexts are ignored. The value is n_2.a(16409)
     * followed by the package, type and entry names of the kontakt_doppelt drawable, separated by
     * slashes.
     */
    private static String buildAvatarUri(Context context) {
        if (avatarUri == null) {
            avatarUri = n_2.a(16409) + context.getResources().getResourcePackageName(R.drawable.kontakt_doppelt) + "/" + context.getResources()
                    .getResourceTypeName(R.drawable.kontakt_doppelt) + "/" + context.getResources().getResourceEntryName(R.drawable.kontakt_doppelt);
        }
        return avatarUri;
    }

}
