/*
 * Builds the TAN input dialog for a web business case order. createParams starts from the
 * superclass's parameters and replaces the label, hint and reset text with the constructor's
 * strings. It then flattens every key/value pair of the response's data sections into two parallel
 * arrays shown as a message table. The section headings are joined into a note.
 */
package de.belbenia.smartphone.android.banking.rbf;

import app.main.BankingApplication;
import app.banking.request.GvTanRequest;
import app.banking.order.OrderReservation;
import app.dialog.messages.RequestCode;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.GvDataPair;
import de.belbenia.smartphone.android.banking.model.GvDataSection;
import de.belbenia.smartphone.android.banking.model.InfoSection;

import java.util.ArrayList;
import java.util.List;

public class RBFTanRequest extends TanDialogHandler<GvTanRequest, OrderReservation, Void> {
    private String titleText;
    private String subtitleText;
    private final String hintText;

    public RBFTanRequest(RBFWebViewFragment webViewFragment, String titleText, String subtitleText, AuthMode authMode, String hintText) {
        super(webViewFragment.getDelegate(), true, authMode, RequestCode.TAN_INPUT, NativeBridge.lookup(8814), BankingApplication.getLockRouter(), null);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
    }

    @Override
    public TanInputParams createParams(OrderReservation response, String emptyHint) {
        TanInputParams tanInputParams = super.createParams(response, emptyHint);
        tanInputParams.setLabel(titleText);
        tanInputParams.reset(hintText);
        tanInputParams.setHint(subtitleText);
        tanInputParams.setFinished(true);

        GvDataSection gvdaten = response.getGvdaten();
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        StringBuilder notes=new StringBuilder();

        if (gvdaten != null && gvdaten.getGvDatenListe() != null && gvdaten.getGvDatenListe().size() > 0) {
            for (InfoSection infoSection : gvdaten.getGvDatenListe()) {
                // keys[i] and values[i] stay paired because both lists grow together. Pairs of all
                // sections merge in order, so sections holding [a,b] and [c] give keys a,b,c. Each
                // section must return a non-null pair list.
                for (GvDataPair pair : infoSection.getGvDatenKeyValuePairs()) {
                    String key = pair.getKey();
                    String value = pair.getValue();
                    keys.add(key);
                    values.add(value);
                }
                // A separator is appended after every non-empty heading, including the last.
                // Headings A, empty and B, with separator S, give A S B S; sections without a
                // heading add nothing.
                if(infoSection.getUeberschrift()!=null && !infoSection.getUeberschrift().isEmpty())
                {
                    notes.append(infoSection.getUeberschrift());
                    notes.append(NativeBridge.lookup(8815));
                }
            }

            if (!keys.isEmpty()) {

                String heading = response.getGvdaten().getUeberschrift();
                // Only a null heading gets the fallback; an empty one is shown as is. The table is
                // set only when at least one pair was collected.
                if (heading == null) {
                    heading = NativeBridge.lookup(8816);
                }
                final String[] left = keys.toArray(new String[keys.size()]);
                final String[] right = values.toArray(new String[values.size()]);

                tanInputParams.setMessagesWithExtra(NativeBridge.lookup(8817), left, right, true, heading);
            }
        }

        String notesText=notes.toString();
        // toString never returns null, so only the empty check matters. The note stays unset when
        // no section had a heading.
        if(notesText!=null && !notesText.isEmpty())
        {
            tanInputParams.setNote(notesText);
        }

        return tanInputParams;

    }
}
