/*
 * Models a saved transfer template: payer and payee data, amount, purpose lines, a Template id and
 * an AccountAssignment that links the template to an account. Templates are built from a
 * TransferDraft, updated from one in place or as a clone, and relinked to another account.
 * Permission flags are worked out on first query from the linked account's permissions and the
 * current user's bank, then cached. The type code on the id decides SEPA or IZV: checkSEPA treats
 * any code other than 0 as SEPA.
 */
package de.belbenia.smartphone.android.banking.model;

import app.model.catalog.CatalogItem;
import app.log.FormatUtils;
import app.session.SessionManager;
import java.io.Serializable;
import java.math.BigDecimal;
import org.apache.commons.lang3.ObjectUtils;

/**
 * Equality and hash code use only the template's short name (kurzBezeichnung); ordering uses it
 * first and the object id for equal names.
 */
public final class TransferTemplate implements Serializable, Cloneable, Comparable<TransferTemplate>
{
    private static final long serialVersionUID = 1L;

    private String auftraggeberBankId;

    private String auftraggeberKontoId;

    private String auftraggeberName;

    private BigDecimal betrag;

    private String adresse1;

    private String adresse2;

    private String empfaengerBankId;

    private String empfaengerKontoId;

    private String empfaengerName;

    private Template id;

    private String kundenReferenz;

    private String laenderCode;

    private String[] verwendungszwecke;

    private AccountAssignment zuordnung;

    /**
     * The permission flags and permissionsMapped are transient, so after deserialization all are
     * false and populatePermissions maps them again.
     */
    private transient boolean isAnwendbar;

    private transient boolean isAnzeigbar;

    private transient boolean isAenderbar;

    private transient boolean isLoeschbar;

    private transient boolean isAnzeigbarInUebersicht;

    private transient boolean permissionsMapped;

    public TransferTemplate()
    {

    }

    public boolean checkSEPA()
    {
        // Example: type code 0 gives false (IZV); 1 or any other code gives true. Needs a non-null
        // id.
        return !(this.getId().getVorlagenTyp() == 0);
    }

    public boolean equalObjects(Object o1, Object o2)
    {
        // Two nulls give true; a null and a non-null give false; otherwise equals decides.
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj instanceof TransferTemplate)
        {
            TransferTemplate other = (TransferTemplate)obj;
            // Requires id and its short name to be non-null on this object.
            return id.getKurzBezeichnung().equals(other.getId().getKurzBezeichnung());
        }
        return false;
    }

    public String getAdresse1()
    {
        return adresse1;
    }

    public String getAdresse2()
    {
        return adresse2;
    }

    public String getAuftraggeberBankId()
    {
        return auftraggeberBankId;
    }

    public String getAuftraggeberKontoId()
    {
        return auftraggeberKontoId;
    }

    public String getAuftraggeberName()
    {
        return auftraggeberName;
    }

    public BigDecimal getBetrag()
    {
        return betrag;
    }

    public String getEmpfaengerBankId()
    {
        return empfaengerBankId;
    }

    public String getEmpfaengerKontoId()
    {
        return empfaengerKontoId;
    }

    public String getEmpfaengerName()
    {
        return empfaengerName;
    }

    public Template getId()
    {
        return id;
    }

    public String getKundenreferenz()
    {
        return kundenReferenz;
    }

    public String getLaenderCode()
    {
        return laenderCode;
    }

    public String[] getVerwendungszwecke()
    {
        return verwendungszwecke;
    }

    public AccountAssignment getZuordnung()
    {
        return zuordnung;
    }

    @Override
    public int hashCode()
    {
        return id.getKurzBezeichnung().hashCode();
    }

    public boolean isAenderbar()
    {
        // Each is* getter first calls populatePermissions, so its flag reflects the linked account
        // as found at the first query.
        populatePermissions();

        return isAenderbar;
    }

    public boolean isAnwendbar()
    {
        populatePermissions();
        return isAnwendbar;
    }

    public boolean isAnzeigbar()
    {
        populatePermissions();
        return isAnzeigbar;
    }

    public boolean isAnzeigbarInUebersicht()
    {
        populatePermissions();
        return isAnzeigbarInUebersicht;
    }

    public boolean isLoeschbar()
    {
        populatePermissions();
        return isLoeschbar;
    }

    public void linkWithAccount(final BankContract pAccount)
    {
        // Updates the assignment to the account number, then picks the payer id: a SEPA template
        // with a known IBAN stores the IBAN, otherwise the account number. Flags already cached
        // are not recomputed.
        zuordnung.linkWithAccount(pAccount.getNummer());

        auftraggeberKontoId = (this.checkSEPA() && pAccount.getIban() != null) ? pAccount.getIban() : pAccount.getNummer();
    }

    public TransferTemplate updateTransactionAttributes(TransferDraft pTransferTransaction, String pVorlagenBezeichnung, boolean pSaveAsNewTemplate)
    {
        final TransferTemplate transferTemplate;
        // With pSaveAsNewTemplate the changes go to a clone and this template stays as it was;
        // otherwise this object is changed and returned. The clone duplicates id and purpose lines
        // but shares zuordnung with the original.
        if (pSaveAsNewTemplate)
        {
            transferTemplate = this.clone();
        }
        else
        {
            transferTemplate = this;
        }


        final TransferDraft.PartyData auftraggeber = pTransferTransaction.getAuftraggeber();
        if (auftraggeber != null)
        {
            transferTemplate.auftraggeberName = auftraggeber.getName();
            // SEPA drafts store IBAN and BIC, others account number and bank code; the payee below
            // follows the same rule.
            if (pTransferTransaction.isSepaPayment())
            {
                transferTemplate.auftraggeberKontoId = auftraggeber.getIban();
                transferTemplate.auftraggeberBankId = auftraggeber.getBic();
            }
            else
            {
                transferTemplate.auftraggeberKontoId = auftraggeber.getKontonummer();
                transferTemplate.auftraggeberBankId = auftraggeber.getBankleitzahl();
            }
        }

        final TransferDraft.PartyData empfaenger = pTransferTransaction.getEmpfaenger();
        if (empfaenger != null)
        {
            transferTemplate.empfaengerName = empfaenger.getName();
            if (pTransferTransaction.isSepaPayment())
            {
                transferTemplate.empfaengerKontoId = empfaenger.getIban();
                transferTemplate.empfaengerBankId = empfaenger.getBic();
            }
            else
            {
                transferTemplate.empfaengerKontoId = empfaenger.getKontonummer();
                transferTemplate.empfaengerBankId = empfaenger.getBankleitzahl();
            }
        }

        transferTemplate.betrag = pTransferTransaction.getBetrag();
        final String[] verwendungszwecke = pTransferTransaction.getVerwendungszwecke();
        // Copied so later changes to the draft's array do not reach the template.
        transferTemplate.verwendungszwecke = verwendungszwecke == null ? null : verwendungszwecke.clone();

        // Reference, address and country are taken only for new templates or a type code other
        // than 0; for type 0 the old values stay. A draft without a country clears the stored
        // country code.
        if (id == null || id.getVorlagenTyp() != 0)
        {
            transferTemplate.kundenReferenz = pTransferTransaction.getKundenReferenz();

            transferTemplate.adresse1 = pTransferTransaction.getEmpfaenger().getAdresse1();
            transferTemplate.adresse2 = pTransferTransaction.getEmpfaenger().getAdresse2();

            CatalogItem land = pTransferTransaction.getEmpfaenger().getLand();
            String laenderCode = null;
            if (land != null)
            {
                laenderCode = String.valueOf(land.getCode());
            }
            transferTemplate.laenderCode = laenderCode;
        }

        // A template without id gets a new Template with the flag true and an assignment to the
        // draft's account; an existing one is only renamed.
        if (transferTemplate.id == null)
        {
            transferTemplate.id = new Template(pVorlagenBezeichnung, true);
            transferTemplate.zuordnung = new AccountAssignment(pTransferTransaction.getAccount().getNummer());
        }
        else
        {
            transferTemplate.id.setKurzBezeichnung(pVorlagenBezeichnung);
        }

         return transferTemplate;
    }

    public TransferTemplate(TransferDraft pTransferTransaction, final String pAccountkey)
    {
        // IZV drafts get a Template flagged false with account number, bank code and payee account
        // data; all others get one flagged true with IBAN, BIC, customer reference, payee address
        // and country. The payer name is cleaned with replaceAllMatches for IZV and
        // replaceSpecialChars otherwise. The key must resolve to an account with a customer
        // master, and the draft must have a payee.
        final BankContract account = SessionManager.getInstance().bankState().getAccount(pAccountkey);
        final TransferDraft.PartyData empfaenger = pTransferTransaction.getEmpfaenger();

        this.empfaengerName = empfaenger.getName();
        if (pTransferTransaction.isIzvPayment())
        {
            id = new Template(pTransferTransaction.getSaveAsTemplate(), false);

            auftraggeberKontoId = account.getNummer();
            auftraggeberBankId = account.getBLZ();
            auftraggeberName = FormatUtils.replaceAllMatches(account.getKundenstamm().getName());

            empfaengerKontoId = empfaenger.getKontonummer();
            empfaengerBankId = empfaenger.getBankleitzahl();
        }
        else
        {
            id = new Template(pTransferTransaction.getSaveAsTemplate(), true);

            auftraggeberKontoId = account.getIban();
            auftraggeberBankId = account.getBic();
            auftraggeberName = FormatUtils.replaceSpecialChars(account.getKundenstamm().getName());

            empfaengerKontoId = empfaenger.getIban();
            empfaengerBankId = empfaenger.getBic();

            kundenReferenz = pTransferTransaction.getKundenReferenz();

            adresse1 = empfaenger.getAdresse1();
            adresse2 = empfaenger.getAdresse2();

            CatalogItem land = empfaenger.getLand();
            if (land != null)
            {
                laenderCode = String.valueOf(land.getCode());
            }
        }

        this.betrag = pTransferTransaction.getBetrag();
        // The purpose array is stored as given, so it is shared with the draft.
        this.verwendungszwecke = pTransferTransaction.getVerwendungszwecke();
        zuordnung = new AccountAssignment(account.getNummer());

    }

    private boolean checkIsAnwendbar()
    {
        UserAccount user = SessionManager.getInstance().bankState().getCurrentUser();

        // Without a current user or bank the template is never applicable; otherwise the bank's
        // offer of SEPA or IZV transfers decides, by template type.
        if (user == null || user.getBank() == null)
        {
            return false;
        }

        if (this.checkSEPA())
        {
            return user.getBank().isBietetAnSEPAUeberweisung();
        }

        return user.getBank().isBietetAnIZVUeberweisung();
    }

    private void populatePermissions()
    {
        // Runs once, since permissionsMapped is set after the first mapping. With no assignment
        // nothing is mapped and the flag stays unset, so later calls try again. Unlinked templates
        // get full rights; linked ones use the account found by the assignment value.
        if (!permissionsMapped && zuordnung != null)
        {
            if (!zuordnung.checkLinkedWithAccount())
            {
                setPermissionsForUnassignedTemplate();
            }
            else
            {
                BankContract account = SessionManager.getInstance().bankState().findAccount(zuordnung.getZuordnungsWert());

                if (checkSEPA())
                {
                    setPermissionsForSepaTemplate(account);
                }
                else
                {
                    setPermissionsForIZVTemplate(account);
                }
            }

            permissionsMapped = true;
        }
    }

    private void setPermissionsForIZVTemplate(BankContract pAccount)
    {
        // If the account is not found the flags keep false, and permissionsMapped still becomes
        // true, so no later lookup happens.
        if (pAccount == null)
        {
            return;
        }

        isAnzeigbarInUebersicht = pAccount.hasPermission(Permission.IZV_VORL_UEBERSICHT);
        isAnzeigbar = pAccount.hasPermission(Permission.IZV_VORL_ANZEIGE);
        isAnwendbar = checkIsAnwendbar();
        isAenderbar = pAccount.hasPermission(Permission.IZV_VORL_BEARB);
        isLoeschbar = pAccount.hasPermission(Permission.IZV_VORL_DEL);
    }

    private void setPermissionsForSepaTemplate(BankContract pAccount)
    {
        // Same early return for a missing account as in the IZV case.
        if (pAccount == null)
        {
            return;
        }
        isAnzeigbarInUebersicht = pAccount.hasPermission(Permission.SEPA_VORL_UEBERSICHT);
        isAnzeigbar = pAccount.hasPermission(Permission.SEPA_VORL_ANZEIGE);
        isAnwendbar = checkIsAnwendbar();
        isAenderbar = pAccount.hasPermission(Permission.SEPA_VORL_BEARB);
        isLoeschbar = pAccount.hasPermission(Permission.SEPA_VORL_DEL);

    }

    private void setPermissionsForUnassignedTemplate()
    {
        // Only applicability depends on the bank; every other right is granted.
        isAnzeigbarInUebersicht = true;
        isAnzeigbar = true;
        isAnwendbar = checkIsAnwendbar();
        isAenderbar = true;
        isLoeschbar = true;
    }

    /**
     * The short names decide the order. Distinct templates with equal short names are ordered by
     * their object ids, so a sorted set keeps both; only equal object ids give 0.
     */
    @Override
    public int compareTo(final TransferTemplate pTemplate)
    {
        if (pTemplate == this)
        {
            return 0;
        }
        final int ListCompare = this.getId().getKurzBezeichnung().compareTo(pTemplate.getId().getKurzBezeichnung());
        if (ListCompare == 0)
        {
            if (this.id.getKurzBezeichnung().equals(pTemplate.getId().getKurzBezeichnung()))
            {
                return ObjectUtils.compare(this.id.getOid(), pTemplate.getId().getOid());
            }
        }

        return ListCompare;
    }

    @Override
    public TransferTemplate clone()
    {
        TransferTemplate result;
        try
        {
            // Copies every field, transient flags included; id and purpose lines are then
            // duplicated, while zuordnung and other references are shared. The class implements
            // Cloneable, so super.clone does not throw and the catch only wraps that case in an
            // Error.
            result = (TransferTemplate) super.clone();

            if (this.id != null)
            {
                result.id = this.id.clone();
            }
            if (this.verwendungszwecke != null)
            {
                result.verwendungszwecke = this.verwendungszwecke.clone();
            }
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e);
        }

        return result;

    }

}
