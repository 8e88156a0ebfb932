/*
 * Checks how server summaries reshape the shared contact store. Four registered contacts are put
 * in the provider's store, then an overview parsed from JSON is applied. A recording view captures
 * what the presenter shows. The order of entries in the overview sets each contact's sort id. A
 * blocked sender appears under the overview's holder name. Only contacts named in the overview are
 * listed.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.KontaktList;
import de.belbenia.smartphone.android.banking.model.MoneyMessageOverview;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The money contact list over a server overview made here: the overview's order gives the sort
 * ids, a blocked or unknown sender becomes an unknown contact under the overview's holder name,
 * and the list shows only the contacts with transactions, in sort order.
 */
@RunWith(RobolectricTestRunner.class)
public class GeldboteContactListTest {

    /**
     * Records every call to the view as text, in order, so each assertion compares the whole
     * sequence at once.
     */
    private final List<String> shown = new ArrayList<String>();

    @After
    public void tearDown() throws Exception {
        // Runs after each test so that app process state from this test does not carry into the
        // next one.
        AppHost.endProcess();
    }

    @Test
    public void overviewOrdersTheContactsWithTransactionsAndShowsBlockedSendersAsUnknown() {
        KontaktList kontakte = new KontaktList();
        GeldboteKontaktItem anna = contact("Anna", "acc-a", false);
        GeldboteKontaktItem bernd = contact("Bernd", "acc-b", true);
        GeldboteKontaktItem clara = contact("Clara", "acc-c", false);
        GeldboteKontaktItem dora = contact("Dora", "acc-d", false);
        // Dora is marked as having transactions but is left out of the overview, so the test
        // expects that flag to be cleared.
        dora.setHatVorgaenge(true);
        for (GeldboteKontaktItem item : Arrays.asList(anna, bernd, clara, dora)) {
            kontakte.putByAccountId(item);
        }
        // The store is set before the summaries are applied, so the overview's account ids have
        // these contacts to match.
        GeldboteDataProvider provider = GeldboteDataProvider.getInstance();
        provider.setContactStore(kontakte);

        // The overview lists Clara, then Bernd, then Anna, giving sort ids 1, 2 and 3. Blocked
        // Bernd should show as the holder name 'Fremd' with 3 unseen transactions. Anna keeps her
        // own name even though her entry carries 'Andere'.
        List<MoneyMessageOverview> overview = new Gson().fromJson("[{accountId:'acc-c',anzahlVorgaengeNochNichtGesehen:2},"
                + "{accountId:'acc-b',vrnkInhaberName:'Fremd',anzahlVorgaengeNochNichtGesehen:3},"
                + "{accountId:'acc-a',vrnkInhaberName:'Andere'}]", new TypeToken<List<MoneyMessageOverview>>() { }.getType());
        provider.applyKontaktSummaries(overview);

        ContactListPresenter presenter = new ContactListPresenter(view());
        presenter.showOverview();

        GeldboteKontaktItem unknown = provider.findKontakt("acc-b");
        assertTrue(unknown.isUnbekannterKontakt());
        assertEquals("Fremd", unknown.getName());
        assertEquals(3, unknown.getAnzahlNeuerVorgaenge());
        assertEquals("Anna", anna.getName());
        assertFalse(dora.hatVorgaenge());
        // Expected order: the empty state is set to false, the rows follow in sort id order, and
        // loading is hidden last.
        assertEquals(Arrays.asList("empty false", "Clara 1", "Fremd 2", "Anna 3", "hide"), shown);

        shown.clear();
        // An empty overview leaves no contact with transactions, so reloading reports only an
        // empty state, with no rows and no hide call.
        provider.applyKontaktSummaries(Collections.<MoneyMessageOverview>emptyList());
        presenter.reload();
        assertEquals(Arrays.asList("empty true"), shown);
    }

    private GeldboteKontaktItem contact(String name, String accountId, boolean blockiert) {
        // Every test contact is registered and gets an account id, which is the key putByAccountId
        // files it under.
        GeldboteKontaktItem item = new GeldboteKontaktItem(name, null, new ArrayList<String>());
        item.setAccountId(accountId);
        item.setBlockiert(blockiert);
        item.setIstRegistriert(true);
        return item;
    }

    private ContactListPresenter.ContactListView view() {
        return new ContactListPresenter.ContactListView() {
            public void showContacts(List<GeldboteKontaktItem> kontakte) {
                for (GeldboteKontaktItem kontakt : kontakte) {
                    // Each row is recorded as its name and sort id, for example "Clara 1".
                    shown.add(kontakt.getName() + " " + kontakt.getSortId());
                }
            }
            public void setEmptyState(boolean leer) { shown.add("empty " + leer); }
            public void openScreen(Intent intent, Class<?> sourceClass) { }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void showLoading(int loadResId) { }
            public void hideLoading() { shown.add("hide"); }
            public void showError(String error) { }
            public void showSessionTimeout() { }
        };
    }
}
