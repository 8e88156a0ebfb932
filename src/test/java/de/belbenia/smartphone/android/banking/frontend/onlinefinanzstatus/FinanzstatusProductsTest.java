package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.banking.order.DepotValuesResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;
import de.sparda.banking.privat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The financial status over answers made here: a group's partner and primary bank products are
 * placed under their section headers and footers whichever answer comes first, and a clicked
 * product asks for the values of its depots and shows them in its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanzstatusProductsTest {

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
        group.addPartnerProducts(partners, "Hinweis");
        group.insertPrimaryProducts(products("[{bezeichnungInUebersicht:'B1'},{bezeichnungInUebersicht:'B2'}]"));

        StringBuilder names = new StringBuilder();
        for (AssociationPartnerInfo product : group.getProducts()) {
            names.append(product.getBezeichnungInUebersicht()).append(' ');
        }
        assertEquals("B1 B2 P1 P2 W1 ", names.toString());
        assertEquals(3, group.getHeaders().size());
        assertEquals(context.getString(R.string.primary_ugfg), group.getHeaders().get(0).getText());
        assertEquals(context.getString(R.string.ugfg_partner), group.getHeaders().get(2).getText());
        assertEquals(context.getString(R.string.ugfg_weiterepartner), group.getHeaders().get(4).getText());
        assertEquals(1, group.getFooters().size());
        assertFalse(group.getFooters().get(5).isHeader());
        assertEquals("Hinweis", group.getFooters().get(5).getText());
    }

    @Test
    public void depotValuesAreRequestedAndWrittenIntoTheProductRows() {
        AssociationPartnerInfo product = gson.fromJson("{verbundProdukte:["
                + "{isDepot:true,texte:['Depot','m1','','','alt']},"
                + "{isDepot:true,texte:['Depot','m2','','','bleibt']},"
                + "{isDepot:false,texte:['Konto','k1','','','x']}]}", AssociationPartnerInfo.class);
        assertArrayEquals(new String[] {"m1", "m2"}, product.getAccountValuesRequest());
        assertSame(product.getAccountValuesRequest(), product.getAccountValuesRequest());

        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            product.handleAccountValues(gson.fromJson("{depotWerte:{m1:{wert:1234.5},m2:{}}}", DepotValuesResponse.class));
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("1.234,50", product.getVerbundProdukte().get(0).getTexte()[4]);
        assertEquals("bleibt", product.getVerbundProdukte().get(1).getTexte()[4]);
        assertEquals("x", product.getVerbundProdukte().get(2).getTexte()[4]);
        assertTrue(product.getAccountValuesRequest().length == 0);
    }

    private List<AssociationPartnerInfo> products(String json) {
        return gson.fromJson(json, new TypeToken<List<AssociationPartnerInfo>>() { }.getType());
    }
}
