/*
 * Wraps the standing orders of one account with a header line. The three-argument constructor
 * stores the account id before calling setHeader, which looks the account up in the session bank
 * state and builds the header from IBAN or account number, an optional occasion text and the owner
 * name.
 */
package de.belbenia.smartphone.android.banking.model;

import app.session.SessionManager;
import app.strings.NativeBridge;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class StandingOrders implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String header;
    private String kontoid;
    private StandingOrder dauerueberweisungen[];

    public StandingOrders()
    {

    }

    public StandingOrder[] getDauerueberweisungen()
    {
        return dauerueberweisungen;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(final String pAnlasstext)
    {
        // Leaves header unchanged when the account id is not found. Example: IBAN present, text T,
        // owner O give IBAN, separator, T, second separator, O; an empty text and no owner leave
        // only the IBAN.
        BankContract account = SessionManager.getInstance().bankState().findAccount(kontoid);
        if (null != account)
        {
            StringBuilder out = new StringBuilder();
            String iban = account.getIban();
            out.append(iban == null ? account.getNummer() : iban);
            if (pAnlasstext != null && pAnlasstext.length() > 0)
            {
                out.append(NativeBridge.a(19392));
                out.append(pAnlasstext);
            }
            // Owner lookup falls back in order: account owner, customer master name, depositor by
            // account id, then depositor by account key.
            String inhaber = account.getInhaber();
            if(inhaber == null)
            {
                if(account.getKundenstamm() != null)
                    inhaber =  account.getKundenstamm().getName();

                if(inhaber == null)
                {
                    AccountGroup accountGroup = SessionManager.getInstance().bankState().getDepositor(kontoid);
                    if (null == accountGroup)
                    {
                        accountGroup = SessionManager.getInstance().bankState().getDepositor(account.getAccountKey());
                    }
                    if(accountGroup != null)
                        inhaber = accountGroup.getName();
                }
            }
            if(inhaber != null){
                out.append(NativeBridge.a(19393));
                out.append(inhaber);
            }
            header = out.toString();
        }
    }

    public void sortDauerUeberweidungen(final Comparator<StandingOrder> pComparator)
    {
        // Sorts the array in place, so the order returned by getDauerueberweisungen changes; the
        // array must be non-null.
        Arrays.sort(dauerueberweisungen, pComparator);
    }

    public StandingOrders(final String kontoid,
                    final StandingOrder[] dauerueberweisungen,
                    final String anlasstext)
    {
        super();
        // kontoid must be set before setHeader, which uses it for the account lookup.
        this.kontoid = kontoid;
        this.dauerueberweisungen = dauerueberweisungen;
        setHeader(anlasstext);
    }
}
