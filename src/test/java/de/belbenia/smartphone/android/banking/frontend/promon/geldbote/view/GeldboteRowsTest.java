package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.KontaktList;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The money-transfer lists build their rows from the row layouts the adapters inflate: the
 * activities list, a contact's transactions, a transaction's chat and the contacts' side index.
 */
@RunWith(RobolectricTestRunner.class)
public class GeldboteRowsTest {

    private final Activity activity = Robolectric.buildActivity(Host.class).setup().get();
    // Accepted (status 3) has a status icon, so the row places the type label beside it.
    private final MoneyMessage accepted = new Gson().fromJson("{vorgangsart:1,ausgabeStatus:3,"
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
    public void contactsTransactionRowShowsItsStatusAndAnIncomingChatRightOfThePortrait() {
        Transaction transaction = new Transaction(accepted);
        VorgangListAdapter transactions = new VorgangListAdapter(activity);
        transactions.setData(Collections.singletonList(transaction), "Anna");
        View row = transactions.getView(0, null, new ListView(activity));
        assertEquals(activity.getString(R.string.geldbote_status_angenommen), text(row, R.id.gb_vorgang_lbl_status));

        GBChateintragAdapter chat = new GBChateintragAdapter(activity, null);
        chat.setData(transaction.getDisplayableChatDatenListe(), contact("Ich"), contact("Anna"));
        View bubble = chat.getView(0, null, new ListView(activity));
        assertEquals("Danke", text(bubble, R.id.gb_chateintrag_lbl_chattext));
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) bubble.findViewById(R.id.gb_chateintrag_lyt_chat).getLayoutParams();
        assertEquals(R.id.gb_chateintrag_lyt_contact, chatParams.getRules()[RelativeLayout.RIGHT_OF]);
    }

    @Test
    public void moreThanEightContactsGetASideIndexOfTheirInitials() {
        KontaktList kontakte = new KontaktList();
        String[] names = {"Anna", "Bernd", "Clara", "Dora", "Emil", "Frida", "Gustav", "Hanna", "Ida"};
        for (String name : names) {
            kontakte.putByAccountId(contact(name));
        }
        GeldboteDataProvider.getInstance().setContactStore(kontakte);
        GBRegistrierteKontakteView view = new GBRegistrierteKontakteView(activity);
        view.setInflater(activity.getLayoutInflater());

        ViewGroup index = (ViewGroup) view.getView().findViewById(R.id.gb_kontakte_sideindex);
        assertEquals(View.VISIBLE, index.getVisibility());
        // The initials' bounds are hidden values, so which sections form is not checked here.
        assertTrue(index.getChildCount() > 0);
        for (int i = 0; i < index.getChildCount(); i++) {
            TextView entry = (TextView) index.getChildAt(i);
            assertEquals(entry.getText().toString(), ((KontaktListPresenter.SectionItem) entry.getTag()).getInitial());
        }
    }

    /**
     * The list adapters ask for the layout inflater under a hidden service name (README: hidden
     * strings); the host hands the inflater on under the name the adapter asks for, as the tests
     * hand screen arguments on under the receiver's key.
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
