/*
 * Tests how the financial status lists products, using products parsed from JSON with Gson.
 * ProductListModel groups are filled with addPartnerProducts and insertPrimaryProducts, and the
 * tests read their header and footer maps by key. StatusListAdapter turns a list of groups into
 * expandable rows. AssociationPartnerInfo builds a request from its depots' keys and writes the
 * answered values back into its product texts. UGFGActivity shows a product's accounts, and
 * AppHost.endProcess runs after each test.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.banking.order.DepotValuesResponse;
import app.strings.NativeBridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.SelectedAccount;
import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.UGFGActivity;
import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.sparda.banking.privat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The financial status over answers made here: a group's partner and primary bank products are
 * placed under their section headers and footers whichever answer comes first (an empty partner
 * answer's footer too), a footer behind the last header has its row, the list keeps no groups once
 * it is given none, and a clicked
 * product asks for the values of its depots and shows them in its rows; a product without depots
 * opens its detail, the list of its accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanzstatusProductsTest {

    /**
     * One Gson does all the parsing; the context is Robolectric's application, so string resources
     * resolve as they do in the app.
     */
    private final Gson gson = new Gson();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppHost.endProcess();
    }

    @Test
    public void primaryProductsGoInFrontOfThePartnerSections() {
        ProductListModel group = new ProductListModel(context, "Max", "12345");
        List<AssociationPartnerInfo> partners = products("[{bezeichnungInUebersicht:'W1',isWeiterePartner:true},"
                + "{bezeichnungInUebersicht:'P1'},{bezeichnungInUebersicht:'P2'}]");
        // The partner answer comes first, with W1 out of order; the primary products inserted
        // after it still end up in front.
        group.addPartnerProducts(partners, "Hinweis");
        group.insertPrimaryProducts(products("[{bezeichnungInUebersicht:'B1'},{bezeichnungInUebersicht:'B2'}]"));

        StringBuilder names = new StringBuilder();
        for (AssociationPartnerInfo product : group.getProducts()) {
            names.append(product.getBezeichnungInUebersicht()).append(' ');
        }
        assertEquals("B1 B2 P1 P2 W1 ", names.toString());
        // Header keys line up with product positions: 0 is B1's, 2 is P1's and 4 is W1's. The
        // footer's key 5 is one past the last of the five products.
        assertEquals(3, group.getHeaders().size());
        assertEquals(context.getString(R.string.primary_ugfg), group.getHeaders().get(0).getText());
        assertEquals(context.getString(R.string.ugfg_partner), group.getHeaders().get(2).getText());
        assertEquals(context.getString(R.string.ugfg_weiterepartner), group.getHeaders().get(4).getText());
        assertEquals(1, group.getFooters().size());
        assertFalse(group.getFooters().get(5).isHeader());
        assertEquals("Hinweis", group.getFooters().get(5).getText());
    }

    @Test
    public void anEmptyPartnerAnswersFooterStaysBehindThePrimaryProducts() {
        ProductListModel group = new ProductListModel(context, "Max", "12345");
        group.addPartnerProducts(products("[]"), "Hinweis");
        group.insertPrimaryProducts(products("[{bezeichnungInUebersicht:'B1'},{bezeichnungInUebersicht:'B2'}]"));

        assertEquals(1, group.getFooters().size());
        // The footer's key is 2, one past B1 and B2, so the primary products went in front of the
        // footer of the empty answer.
        assertEquals(2, group.getFooters().keyAt(0));
    }

    @Test
    public void aFooterBehindTheLastHeaderHasItsRow() {
        ProductListModel group = new ProductListModel(context, "Max", "12345");
        group.addPartnerProducts(products("[{bezeichnungInUebersicht:'P1'}]"), "Hinweis");
        ExpandableListView listView = new ExpandableListView(context);
        // One group holds a partner header, P1 and the footer, and no primary products.
        StatusListAdapter adapter = new StatusListAdapter(context, listView, Arrays.asList(group));

        // The partner header, P1, then the footer.
        assertEquals(3, adapter.getChildrenCount(0));
        // Child position 2 is the footer's row; its text is shown in the same label that a section
        // header uses.
        View footer = adapter.getChildView(0, 2, true, null, listView);
        assertEquals("Hinweis", ((TextView) footer.findViewById(R.id.lbl_section_header)).getText().toString());
    }

    @Test
    public void theListHasNoGroupsLeftOnceItsGroupsAreGone() {
        ExpandableListView listView = new ExpandableListView(context);
        StatusListAdapter adapter = new StatusListAdapter(context, listView,
                Arrays.asList(new ProductListModel(context, "Max", "12345"), new ProductListModel(context, "Erika", "67890")));
        // The count of three is one more than the two models given; after setGroups with an empty
        // list, not even that extra group is left.
        assertEquals(3, adapter.getGroupCount());

        adapter.setGroups(new ArrayList<ProductListModel>());
        assertEquals(0, adapter.getGroupCount());
    }

    @Test
    public void depotValuesAreRequestedAndWrittenIntoTheProductRows() {
        // Two depot products and one account: only entries with isDepot true take part in the
        // value request and its answer. The text at index 4 is where a value is written.
        AssociationPartnerInfo product = gson.fromJson("{verbundProdukte:["
                + "{isDepot:true,texte:['Depot','m1','','','alt']},"
                + "{isDepot:true,texte:['Depot','m2','','','bleibt']},"
                + "{isDepot:false,texte:['Konto','k1','','','x']}]}", AssociationPartnerInfo.class);
        // The request holds each depot's text at index 1, in order, so m1 then m2; k1 is left out.
        assertArrayEquals(new String[] {"m1", "m2"}, product.getAccountValuesRequest());
        // Repeated calls give back the same array instance.
        assertSame(product.getAccountValuesRequest(), product.getAccountValuesRequest());

        Locale saved = Locale.getDefault();
        // German formatting turns 1234.5 into 1.234,50, with a dot for thousands and two decimals.
        // The old default is restored in finally, so other tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            product.handleAccountValues(gson.fromJson("{depotWerte:{m1:{wert:1234.5},m2:{}}}", DepotValuesResponse.class));
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("1.234,50", product.getVerbundProdukte().get(0).getTexte()[4]);
        // The answer for m2 has no wert, so its old text stays; k1 is no depot and keeps x.
        assertEquals("bleibt", product.getVerbundProdukte().get(1).getTexte()[4]);
        assertEquals("x", product.getVerbundProdukte().get(2).getTexte()[4]);
        // Once the values are handled, the request comes back empty.
        assertTrue(product.getAccountValuesRequest().length == 0);
    }

    @Test
    public void aProductsDetailShowsItsAccountsRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A product that allows a detail, with two accounts whose first two texts are Girokonto
        // DE-1 and Sparbuch DE-2.
        AssociationPartnerInfo product = gson.fromJson("{bezeichnungInUebersicht:'Verbund', quelle:0, isDetailMoeglich:true,"
                + " verbundProdukte:[{texte:['Girokonto','DE-1','','','']},{texte:['Sparbuch','DE-2','','','']}]}", AssociationPartnerInfo.class);
        // Opened as the overview opens a clicked product without depots; the argument is handed on
        // under the screen's key (the navigator's and the screen's are hidden numbers that differ here).
        ActivityNavigator.launchWithArg(caller, UGFGActivity.class, new SelectedAccount(product, "Max"));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        intent.putExtra(NativeBridge.get(8382), intent.getSerializableExtra(NativeBridge.get(8362)));
        Activity screen = Robolectric.buildActivity(UGFGActivity.class, intent).setup().get();

        View decor = screen.getWindow().getDecorView();
        // Measuring and laying out the window at 480 x 800 gives the list its child views and
        // their heights, which the row checks below need.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ListView list = screen.findViewById(R.id.list);
        // The first account's row, below the group's section row.
        View row = list.getChildAt(1);
        assertTrue("the account's row takes room", row.getHeight() > 0);
        // The account's texts at index 0 and 1 land in the left key and value labels.
        assertEquals("Girokonto DE-1", ((TextView) row.findViewById(R.id.lbl_key_left)).getText() + " "
                + ((TextView) row.findViewById(R.id.lbl_value_left)).getText());
    }

    private List<AssociationPartnerInfo> products(String json) {
        // The TypeToken carries the list's element type to Gson, which a plain List class could
        // not.
        return gson.fromJson(json, new TypeToken<List<AssociationPartnerInfo>>() { }.getType());
    }
}
