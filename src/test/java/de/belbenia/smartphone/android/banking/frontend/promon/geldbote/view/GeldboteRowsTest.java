package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.KontaktList;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The money-transfer lists build their rows from the row layouts the adapters inflate: the
 * activities list, a contact's transactions and a transaction's chat (on their screens, opened as
 * the app opens them) and the contacts' side index.
 */
@RunWith(RobolectricTestRunner.class)
public class GeldboteRowsTest {

    private final Activity activity = Robolectric.buildActivity(Host.class).setup().get();
    // Accepted (status 3) has a status icon, so the row places the type label beside it.
    private final MoneyMessage accepted = new Gson().fromJson("{vorgangsId:'v-1',vorgangsart:1,ausgabeStatus:3,"
            + "chatDaten:[{richtung:'E',text:'Danke'}]}", MoneyMessage.class);
    // One's own payment: the user started it.
    private final MoneyMessage ownPayment = new Gson().fromJson("{vorgangsId:'v-2',vorgangsart:1,ausgabeStatus:3,isInitiator:true,"
            + "chatDaten:[{richtung:'E',text:'Danke'}]}", MoneyMessage.class);

    @After
    public void tearDown() throws Exception {
        AppHost.endProcess();
    }

    @Test
    public void activitiesListShowsEachContactWithItsLastTransaction() {
        GeldboteKontaktItem anna = contact("Anna");
        anna.setLetzterVorgang(accepted);
        GBAktivitaetenView view = new GBAktivitaetenView(activity);
        view.setInflater(activity.getLayoutInflater());
        view.showContacts(Collections.singletonList(anna));

        View row = view.listActivities.getAdapter().getView(0, null, view.listActivities);
        assertEquals("Anna", text(row, R.id.gb_kontaktheader_lbl_kotaktname));
        assertEquals(activity.getString(R.string.geldbote_zahlung), text(row, R.id.gb_kontakthaeder_vorgangsart));
        RelativeLayout.LayoutParams label = (RelativeLayout.LayoutParams) row.findViewById(R.id.gb_kontakthaeder_vorgangsart).getLayoutParams();
        assertEquals(R.id.gb_status_image, label.getRules()[RelativeLayout.RIGHT_OF]);
    }

    @Test
    public void contactsTransactionRowShowsItsStatusItsChatAnIncomingEntryRightOfThePortraitAndAnAnswerFieldOnlyIfReceived() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.startLoggedOn(app, null);
        KontaktList kontakte = new KontaktList();
        kontakte.putByAccountId(contact("Anna"));
        GeldboteDataProvider.getInstance().setContactStore(kontakte);
        // The contact list's intent (after a logon: the screen's job reads the session); its account
        // id is handed on under the screen's key.
        Intent open = GBKontaktVorgaengeActivity.createOpenIntent("acc-Anna").setClass(app, GBKontaktVorgaengeActivity.class);
        open.putExtra(NativeBridge.a(2732), open.getStringExtra(NativeBridge.a(2731)));
        GBKontaktVorgaengeActivity transactions = (GBKontaktVorgaengeActivity) AppHost.start(open);
        Shadow.<ShadowContextImpl>extract(transactions.getBaseContext()).setSystemService(NativeBridge.lookup(8613), transactions.getLayoutInflater());
        // The transactions job does not run here (its digest is hidden): the screen gets its answer.
        GeldboteDataProvider.getInstance().updateVorgaenge("acc-Anna", Arrays.asList(accepted, ownPayment));
        transactions.showVorgaenge(GeldboteDataProvider.getInstance().getVorgaenge("acc-Anna"), "Anna");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(transactions.listVorgaenge.getHeight() > 0);
        View row = transactions.listVorgaenge.getChildAt(0);
        assertEquals(activity.getString(R.string.geldbote_status_angenommen), text(row, R.id.gb_vorgang_lbl_status));

        GBVorgangDetailActivity chat = openChat(transactions, 0);
        assertTrue(chat.chatlist.getHeight() > 0);
        View bubble = chat.chatlist.getChildAt(0);
        assertEquals("Danke", text(bubble, R.id.gb_chateintrag_lbl_chattext));
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) bubble.findViewById(R.id.gb_chateintrag_lyt_chat).getLayoutParams();
        assertEquals(R.id.gb_chateintrag_lyt_contact, chatParams.getRules()[RelativeLayout.RIGHT_OF]);
        // A received payment's chat takes an answer, and Answer waits for a note.
        TextView note = (TextView) chat.findViewById(R.id.gb_txt_nachricht);
        assertTrue(note.isShown());
        assertFalse(chat.btnAnswer.isEnabled());
        note.setText("Gern");
        assertTrue(chat.btnAnswer.isShown() && chat.btnAnswer.isEnabled());

        // One's own payment's chat takes none.
        GBVorgangDetailActivity own = openChat(transactions, 1);
        assertFalse(own.findViewById(R.id.gb_txt_nachricht).isShown());
        assertFalse(own.btnAnswer.isShown());
    }

    /**
     * A transaction's chat, opened by its row; its contact and transaction ids are handed on under
     * the chat's keys.
     */
    private static GBVorgangDetailActivity openChat(GBKontaktVorgaengeActivity transactions, int position) throws Exception {
        transactions.listVorgaenge.performItemClick(transactions.listVorgaenge.getChildAt(position), position, 0);
        Intent detail = shadowOf(transactions).getNextStartedActivity();
        detail.putExtra(NativeBridge.getString(18352), detail.getStringExtra(NativeBridge.getString(18350)));
        detail.putExtra(NativeBridge.getString(18353), detail.getStringExtra(NativeBridge.getString(18351)));
        return (GBVorgangDetailActivity) AppHost.start(detail);
    }

    @Test
    public void moreThanEightContactsGetASideIndexOfTheirInitials() {
        GBRegistrierteKontakteView view = nineContactsView();

        ViewGroup index = (ViewGroup) view.getView().findViewById(R.id.gb_kontakte_sideindex);
        assertEquals(View.VISIBLE, index.getVisibility());
        // The initials' bounds are hidden values, so which sections form is not checked here.
        assertTrue(index.getChildCount() > 0);
        for (int i = 0; i < index.getChildCount(); i++) {
            TextView entry = (TextView) index.getChildAt(i);
            assertEquals(entry.getText().toString(), ((KontaktListPresenter.SectionItem) entry.getTag()).getInitial());
        }
    }

    private GBRegistrierteKontakteView nineContactsView() {
        KontaktList kontakte = new KontaktList();
        String[] names = {"Anna", "Bernd", "Clara", "Dora", "Emil", "Frida", "Gustav", "Hanna", "Ida"};
        for (String name : names) {
            kontakte.putByAccountId(contact(name));
        }
        GeldboteDataProvider.getInstance().setContactStore(kontakte);
        GBRegistrierteKontakteView view = new GBRegistrierteKontakteView(activity);
        view.setInflater(activity.getLayoutInflater());
        return view;
    }

    @Test
    public void aRefreshedContactListKeepsOneIndexEntryPerSection() {
        GBRegistrierteKontakteView view = nineContactsView();
        ViewGroup index = (ViewGroup) view.getView().findViewById(R.id.gb_kontakte_sideindex);
        int entries = index.getChildCount();

        // Selecting the contacts' page again refreshes the list and its index.
        view.refresh();

        assertEquals(entries, index.getChildCount());
    }

    /**
     * The list adapters ask for the layout inflater under a hidden service name (README: hidden
     * strings); the host (and the transactions test, for its screen) hands the inflater on under
     * the name the adapter asks for, as the tests hand screen arguments on under the receiver's key.
     */
    public static class Host extends Activity {
        @Override
        public Object getSystemService(String name) {
            if (name.equals(NativeBridge.lookup(8613)) || name.equals(NativeBridge.a(20667))) {
                return super.getSystemService(LAYOUT_INFLATER_SERVICE);
            }
            return super.getSystemService(name);
        }
    }

    private static GeldboteKontaktItem contact(String name) {
        GeldboteKontaktItem item = new GeldboteKontaktItem(name, null, new ArrayList<String>());
        item.setAccountId("acc-" + name);
        item.setIstRegistriert(true);
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
