/*
 * Reads and writes a user's Geldbote blocking settings and filters contacts for display. Blocked
 * contacts are stored as one flat list of hash strings gathered from the contact items. A separate
 * boolean records whether unknown contacts are blocked. Each settings access looks up AppSettings
 * through SessionManager's bank state and asks currentUserSettings_new(true) for the user
 * settings; when that gives null, reads fall back to empty or false and writes are skipped.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.blocklist;

import android.app.Activity;
import android.content.Context;

import app.session.AppSettings;
import app.session.UserSettings;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.BaseView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.ContactSync;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BlockedContactsManager {
    /**
     * The Session is not kept; the class has no fields, so every method works only from the
     * singletons it looks up.
     */
    public BlockedContactsManager(Session session) {

    }

    /**
     * Never returns null: missing user settings or a missing stored list both yield a new empty
     * LinkedList, so saveBlockedContacts can compare sizes without checks.
     */
    private List<String> loadBlockedContacts(Context context) {
        SessionManager manager = SessionManager.getInstance();
        AppSettings settings = manager.bankState().getApplicationSettings(context);
        UserSettings userSettings = settings.currentUserSettings_new(true);

        List<String> persistedBlockedContacts =null ;

        if(userSettings!=null){

            persistedBlockedContacts = userSettings.getBlockierteGeldbotenKontakte();

        }

        if (persistedBlockedContacts == null) {
            persistedBlockedContacts = new LinkedList<>();
        }
        return persistedBlockedContacts;
    }

    public boolean saveBlockedContacts(List<GeldboteKontaktItem> kontakte, Context context) {
        List<String> persistedBlockedContacts = loadBlockedContacts(context);

        List<String> blockList = new LinkedList<>();

        // Each contact may add several hashes, so blockList can be longer than kontakte.
        for (GeldboteKontaktItem kontakt : kontakte) {
            blockList.addAll(kontakt.getAlleYoursYoursHashes());
        }

        // Order is ignored: persisted [a, b] and new [b, a] match in size and content, so nothing
        // is written and false is returned. With duplicates, persisted [a, a] and new [a, b] also
        // count as unchanged, since the sizes match and containsAll holds.
        boolean changed = blockList.size() != persistedBlockedContacts.size() || !blockList.containsAll(persistedBlockedContacts);
        if (changed) {
            SessionManager manager = SessionManager.getInstance();
            AppSettings settings = manager.bankState().getApplicationSettings(context);

            UserSettings userSettings = settings.currentUserSettings_new(true);
            // Reaching this return means a change was found but not stored, and the caller sees
            // false just as for an unchanged list.
            if (userSettings == null) {
                return false;
            }

            userSettings.setBlockierteGeldbotenKontakte(blockList);

            // saveInstance runs after the setter so the stored settings hold the new list.
            settings.saveInstance(context);
        }
        return changed;
    }

    /**
     * Does nothing when there are no user settings, and the caller gets no signal either way.
     */
    public void saveBlockUnknown(boolean blockUnknown, Context context) {
        SessionManager manager = SessionManager.getInstance();
        AppSettings settings = manager.bankState().getApplicationSettings(context);

        UserSettings userSettings = settings.currentUserSettings_new(true);
        if (userSettings == null) {
            return;
        }
        userSettings.setBlockiereUnbekannteGeldbotenKontakte(blockUnknown);

        settings.saveInstance(context);
    }

    public boolean isBlockUnknown(Context context) {

        SessionManager manager = SessionManager.getInstance();
        AppSettings settings = manager.bankState().getApplicationSettings(context);

        UserSettings userSettings = settings.currentUserSettings_new(true);

        boolean isBlocingUnbekannt = false;
        // Without user settings the answer defaults to false, so unknown contacts count as not
        // blocked.
        if(userSettings!=null) {

            isBlocingUnbekannt = userSettings.isBlockiereUnbekannteGeldbotenKontakte();

        }

        return isBlocingUnbekannt;
    }

    /**
     * Returns the contacts of the data provider without unknown and ignored contacts.
     *
     * @return the filtered contacts
     */
    public List<GeldboteKontaktItem> getVisibleContacts() {
        List<GeldboteKontaktItem> kontakte;
        GeldboteDataProvider provider = GeldboteDataProvider.getInstance();
        kontakte = provider.getVisibleKontakte();

        List<GeldboteKontaktItem> kontakteGefiltert = new ArrayList<>();
        for (GeldboteKontaktItem kontakt : kontakte) {
            // A contact is kept only if it is neither unknown nor ignored; the result is a new
            // list, and the provider's list is only read.
            if (!kontakt.isUnbekannterKontakt() && !kontakt.isIgnore()) {
                kontakteGefiltert.add(kontakt);
            }
        }
        return kontakteGefiltert;
    }

    public interface ContactListener extends BaseView {
        void onContactSelected(String key);
        void onCancel();
        void onCancelled();
        void onClosed();
    }

    public void startSync(final ContactListener listener, final Activity activity) {
        // Relays each sync event to a differently named listener method: showProgress to onClosed,
        // showError(key) to onContactSelected(key), showLoading to onCancel and onSuccess to
        // onCancelled; getContext hands back the given activity.
        ContactSync.startSync(new ContactSync.SyncCallback() {
            @Override
            public void showProgress() {
                listener.onClosed();
            }

            @Override
            public Activity getContext() {
                return activity;
            }

            @Override
            public void showError(String key) {
                listener.onContactSelected(key);
            }

            @Override
            public void showLoading() {
                listener.onCancel();
            }

            @Override
            public void onSuccess() {
                listener.onCancelled();
            }
        });
    }
}
