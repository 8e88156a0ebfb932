/*
 * Holds the state of one transfer, scheduled transfer, standing order or template while it is
 * composed or edited, and keeps one draft as the process-wide current instance that the static
 * accessors create, copy or replace. The update methods fill the draft from a loaded standing
 * order, a scheduled transfer, a template, a QR code or scan results. getZahlung, getAuftrag and
 * getDauerauftrag turn it back into order objects. The is...Available checks and getPaymentType
 * combine the selected account's permissions, the recipient fields and the current user's bank
 * from SessionManager. The account is cached in a transient field and resolved again from
 * selectedAccountKey by getAccount, so setSelectedAccountKey should run before anything that reads
 * the account.
 */
package de.belbenia.smartphone.android.banking.model;

import android.content.Context;

import app.banking.account.SepaStandingOrder;
import app.session.SessionManager;
import app.bank.transfer.BankTransfer;
import app.bank.transfer.TransferRecord;
import app.model.catalog.CatalogItem;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.log.StringUtils;

import de.belbenia.smartphone.android.banking.frontend.banking.PaymentType;
import de.belbenia.smartphone.android.banking.frontend.banking.ViewState;
import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountFilterWithType;
import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Serializable so the draft can outlive its screen. The transient fields account and
 * privateTransactionReferenceAccount come back as null after deserialization. Only account can be
 * restored, lazily through getAccount from selectedAccountKey, so a restored private transaction
 * loses its reference account and isPrivateTransaction turns false.
 */
public final class TransferDraft implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing draft and is
     * serialized with it. The constructor is private, so only the draft creates parties:
     * auftraggeber and empfaenger in the constructors, and copies through clone.
     */
    public final class PartyData implements Cloneable, Serializable {
        private static final long serialVersionUID = 1L;

        private String adresse1, adresse2, bankleitzahl, bic, iban, kontonummer;
        private CatalogItem land;
        private String name;

        private PartyData() {
        }

        @Override
        public PartyData clone() {
            try {
                // Object.clone gives a shallow copy: the strings are immutable, but the
                // CatalogItem in land is shared between the original and the copy.
                return (PartyData) super.clone();
            } catch (CloneNotSupportedException e) {
                // The class implements Cloneable, so super.clone cannot throw here; the checked
                // exception is only wrapped to satisfy the compiler.
                throw new Error(e);
            }
        }

        /**
         * Clears all eight fields in place. The PartyData object itself is kept, because the
         * draft's party fields are final.
         */
        private void reset() {
            adresse1 = null;
            adresse2 = null;
            bankleitzahl = null;
            bic = null;
            iban = null;
            kontonummer = null;
            land = null;
            name = null;
        }

        public String getAdresse1() {
            return adresse1;
        }

        public String getAdresse2() {
            return adresse2;
        }

        public String getBankleitzahl() {
            return bankleitzahl;
        }

        public String getBic() {
            return bic;
        }

        public String getIban() {
            return iban;
        }

        public String getKontonummer() {
            return kontonummer;
        }

        public CatalogItem getLand() {
            return land;
        }

        public String getName() {
            return name;
        }

        public void setAdresse1(String adresse1) {
            this.adresse1 = adresse1;
        }

        public void setAdresse2(String adresse2) {
            this.adresse2 = adresse2;
        }

        public void setBankleitzahl(String bankleitzahl) {
            this.bankleitzahl = bankleitzahl;
        }

        public void setBic(String bic) {
            this.bic = bic;
        }

        public void setIban(String iban) {
            this.iban = iban;
        }

        public void setKontonummer(String kontonummer) {
            this.kontonummer = kontonummer;
        }

        public void setLand(CatalogItem land) {
            this.land = land;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private static final String DEPOT = "Depot";
    private static final String DEPOTKONTO = "DEPOTKONTO";
    /**
     * A loaded standing order whose day key is null or at least this value is treated as executing
     * on the last day of the month (see updateWithSEPADauerueberweisung).
     */
    public static final int LAST_OF_MONTH_STANDING_ORDER = 31;

    /**
     * Narrows AccountFilter for choosing the reference account of a private transaction. Accounts
     * of the two banks named below are rejected before the inherited rules are applied.
     */
    private final class BankExcludingAccountFilter extends AccountFilter {

        public BankExcludingAccountFilter(AccountFilter.TransactionType transactionType, boolean sepa, boolean createOnly, boolean belbenia, BankContract[] excludedAccounts) {
            super(transactionType, sepa, createOnly, belbenia, excludedAccounts);
        }

        @Override
        public boolean accept(BankContract acc) {
            // Case-insensitive comparison of the account's bank description with two fixed
            // strings. A null description matches neither, because equalsIgnoreCase(null) returns
            // false, so such an account falls through to super.accept.
            if (pssssqh.n_2.a(14968).equalsIgnoreCase(acc.getBankBezeichnung()) || pssssqh.n_2.a(14969).equalsIgnoreCase(acc.getBankBezeichnung())) {
                return false;
            }
            return super.accept(acc);
        }
    }

    /**
     * The single draft that the transfer screens share. Replaced by createNewInstance,
     * createNewInstanceFromCurrentTemplateInstance and activate, and lazily created by
     * getCurrentInstance.
     */
    private static TransferDraft currentInstance;

    private static synchronized void setCurrentInstance(TransferDraft currentInstance) {
        TransferDraft.currentInstance = currentInstance;
    }

    /**
     * Discards the current draft and makes a blank one current, for example when a new transfer is
     * started.
     */
    public static TransferDraft createNewInstance() {
        setCurrentInstance(new TransferDraft());
        return currentInstance;
    }

    /**
     * Copies the payment-related fields of the current draft into a new current draft.
     * currentInstance must already be set, because the copy constructor reads its fields.
     */
    public static TransferDraft createNewInstanceFromCurrentTemplateInstance() {
        setCurrentInstance(new TransferDraft(currentInstance));
        return currentInstance;
    }

    /**
     * One of the four conditions under which getPaymentType infers SEPA. The account must satisfy
     * isBelbeniaAccount and hold SEPAUEBERWEISUNG, and the user's bank must offer SEPA transfers
     * but not IZV transfers. A missing user or bank gives false.
     */
    private boolean belbeniaKontoKannSepaAberKeineIZV() {
        UserAccount currentUser = SessionManager.getInstance().bankState().getCurrentUser();
        return account != null && account.isBelbeniaAccount() &&
                account.hasPermission(Permission.SEPAUEBERWEISUNG) &&
                currentUser != null && currentUser.getBank() != null &&
                currentUser.getBank().isBietetAnSEPAUeberweisung() &&
                !currentUser.getBank().isBietetAnIZVUeberweisung();
    }

    /**
     * Lazily creates a blank draft, so callers get a non-null draft even before any screen has
     * created one.
     */
    public static synchronized TransferDraft getCurrentInstance() {
        if (TransferDraft.currentInstance == null) {
            TransferDraft.createNewInstance();
        }
        return currentInstance;
    }

    /**
     * Cached pattern for IBANs of the kind read from the resource regex_sepa_iban_german; filled
     * on first use by getRegexSepaIbanGerman.
     */
    private String regexSepaIbanGerman;

    /**
     * True when the account has IZV transfer permission but no SEPA permission; getPaymentType
     * then infers IZV even without recipient data.
     */
    private boolean hbciKontoKannIZVAberKeineSepa() {
        return account != null && account.hasPermission(Permission.UEBERWEISUNG) &&
                !account.hasPermission(Permission.SEPAUEBERWEISUNG);
    }

    /**
     * The mirror of hbciKontoKannIZVAberKeineSepa: SEPA permission without IZV permission makes
     * getPaymentType infer SEPA.
     */
    private boolean hbciKontoKannSepaAberKeineIZV() {
        return account != null && account.hasPermission(Permission.SEPAUEBERWEISUNG) &&
                !account.hasPermission(Permission.UEBERWEISUNG);
    }

    private Date date;

    /**
     * A draft counts as dated whenever date is set. When inclutEditActions is false, the
     * EDIT_TRANSACTION and CHECK_TRANSACTION states are excluded. For example, a draft with a date
     * in CHECK_TRANSACTION gives isDatedTransaction(false) == false but isDatedTransaction(true)
     * == true. isSaveAsTemplateAvailable uses the false variant.
     */
    public boolean isDatedTransaction(boolean inclutEditActions) {
        if (date != null) {
            if (!inclutEditActions
                    && (viewState == ViewState.EDIT_TRANSACTION || viewState == ViewState.CHECK_TRANSACTION)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Identifier of a loaded scheduled transfer; passed into the SepaOrder built by getAuftrag and
     * carried over by the copy constructor.
     */
    private String auftragsId;

    /**
     * When set, getDauerauftrag sends the day key LAST_OF_MONTH instead of keyTagDerAusfuehrung.
     */
    private boolean isDauerauftragLastOfMonth;

    /**
     * When set, getDauerauftrag leaves the last-execution day, month and year of the order unset.
     */
    private boolean isDauerauftragUnlimited;

    private boolean isZukuenftigeVormerkungenVorhanden;

    private boolean isTerminUeberweisungTypNormal;

    private Date firstDate;
    private Date lastDate;

    /**
     * Either strTurnus or keyTurnus being non-null makes isStandingOrderAnzeige true.
     */
    private String strTurnus;
    private String enumTurnusText;//language-modeldependent
    private Long keyTurnus;
    private String strAuftragOID;
    /**
     * Day of month of the first execution, from setErsteAufuehrung or a loaded order; null for a
     * loaded order marks last-of-month.
     */
    private Integer keyTagDerAusfuehrung;
    /**
     * Month of the first execution, 1 to 12 (Calendar.MONTH plus one).
     */
    private int keyMonatDerErstenAusfuehrung;
    private int numJahrDerErstenAusfuehrung;
    /**
     * End month and year, 1-based like the first-execution month; a null end year after loading
     * marks the order as unlimited.
     */
    private Integer keyMonatDerLetztmaligenAusfuehrung;
    private Integer numJahrDerLetztmaligenAusfuehrung;
    private String enumAusfuehrungstagText;//language-modeldependent
    /**
     * Cache of the account for selectedAccountKey. It is transient, and setSelectedAccountKey
     * clears it before resolving again.
     */
    private transient BankContract account;
    private String selectedAccountKey;
    private BigDecimal betrag;
    private String[] verwendungszwecke;
    private String kundenReferenz;
    private String auftraggebernameAbweichend,beteiligtesKreditinstitut;
    /**
     * Thirteen labels set by each constructor and indexed directly by month code in
     * getMonatDescriptionByCode.
     */
    private final String[] monthNames;
    private final static Integer LAST_OF_MONTH=99;
    private static final int MONTHS_PER_YEAR = 12;


    /**
     * Codes up to MONTHS_PER_YEAR index monthNames directly, so month 3 returns monthNames[3] and
     * index 0 is the entry before January. Any code above 12, for example 13, returns one fixed
     * string instead.
     */
    public String getMonatDescriptionByCode(int code) {
        if (code<= MONTHS_PER_YEAR) {
            return monthNames[code];
        } else {
            return pssssqh.n_2.a(5646);
        }
    }

    /**
     * Copies each PartyData field into a new BankAccount. land becomes the recipient country code.
     * Later edits to the draft do not change the returned object's fields.
     */
    public  BankAccount getTeilnehmer(TransferDraft.PartyData teilnehmer) {
        BankAccount ko = new BankAccount();
        ko.setAdresse1(teilnehmer.getAdresse1());
        ko.setAdresse2(teilnehmer.getAdresse2());
        ko.setBankleitzahl(teilnehmer.getBankleitzahl());
        ko.setBic(teilnehmer.getBic());
        ko.setIban(teilnehmer.getIban());
        ko.setKontonummer(teilnehmer.getKontonummer());
        ko.setEmpfaengerLaendercode(teilnehmer.getLand());
        ko.setName(teilnehmer.getName());
        return ko;
    }

    /**
     * Final and created in the constructors; reset and the update methods change these objects in
     * place instead of replacing them.
     */
    private final PartyData auftraggeber, empfaenger;

    /**
     * Builds a new Transfer from snapshots of both parties plus the amount, purposes, references
     * and alternative payer name. The save-as-template name becomes the order's short name.
     * getAuftrag and getDauerauftrag both start from this result.
     */
    public Transfer getZahlung() {

        Transfer zahlung = new Transfer(getTeilnehmer(auftraggeber), getTeilnehmer(empfaenger));

        zahlung.setAuftraggebernameAbweichend(auftraggebernameAbweichend);

        zahlung.setBeteiligtesKreditinstitut(beteiligtesKreditinstitut);

        zahlung.setBetrag(betrag);

        zahlung.setKundenReferenz(kundenReferenz);

        zahlung.setVerwendungszwecke(verwendungszwecke);

        zahlung.setKurzBezeichnung(saveAsTemplate);

        return zahlung;
    }

    public SepaOrder getAuftrag() {
        SepaOrder auftrag = new SepaOrder(getZahlung(), date, auftragsId);
        // Only a loaded order's date text replaces the one the constructor takes from date.
        if (sepaAusfuehrungsdatum != null) {
            auftrag.setSepaAusfuehrungsdatum(sepaAusfuehrungsdatum);
        }
        return auftrag;
    }

    public PartyData getAuftraggeber() {
        return auftraggeber;
    }

    public String getAuftraggebernameAbweichend() {
        return auftraggebernameAbweichend;
    }

    public String getAuftragsId() {
        return auftragsId;
    }

    /**
     * Despite the prefix, holds the Date given to setBeginnDerGueltigkeit.
     */
    private Date strBeginnDerGueltigkeit;

    public Date getBeginnDerGueltigkeit() {
        return strBeginnDerGueltigkeit;
    }

    public BigDecimal getBetrag() {
        return betrag;
    }

    public String getDatNaechsteAusfuehrung() {
        return datNaechsteAusfuehrung;
    }

    public String getDatZuletztAusgefuehrt() {
        return datZuletztAusgefuehrt;
    }

    /**
     * The next execution as a date; null when missing or not an ISO date.
     */
    public Date getDatNaechsteAusfuehrungDate() {
        return parseStandingOrderDate(datNaechsteAusfuehrung);
    }

    /**
     * The last execution as a date; null when missing or not an ISO date.
     */
    public Date getDatZuletztAusgefuehrtDate() {
        return parseStandingOrderDate(datZuletztAusgefuehrt);
    }

    /**
     * Maps a ParseException to null, so the two date getters return null for text that is not an
     * ISO date.
     */
    private static Date parseStandingOrderDate(String text) {
        try {
            return FormatUtils.parseIsoDate(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public Date getDate() {
        return date;
    }

    /**
     * Opaque order data of a loaded standing order; passed back unchanged in getDauerauftrag.
     */
    private SepaStandingOrder transactionDataHBCI;

    private Long numVersion;

    /**
     * Builds a new StandingOrder. The payment data from getZahlung comes first, then the schedule
     * keys, the object id and the version from a loaded order, so an edit is sent with the
     * identity it was loaded with.
     */
    public StandingOrder getDauerauftrag() {

        StandingOrder order = new StandingOrder();

        order.updateWithZahlung(getZahlung());
        order.setKeyTurnus(keyTurnus);
        order.setTransactionDataHBCI(transactionDataHBCI);
        order.setStrAuftragOID(strAuftragOID);
        order.setNumVersion(numVersion);
        if (isDauerauftragLastOfMonth) {
            // 99 marks execution on the last day of the month
            order.setKeyTagDerAusfuehrung(LAST_OF_MONTH);
        } else {
            order.setKeyTagDerAusfuehrung(keyTagDerAusfuehrung);
        }
        // The first execution is always sent; only the end date depends on
        // isDauerauftragUnlimited.
        order.setKeyMonatDerErstenAusfuehrung(keyMonatDerErstenAusfuehrung);
        order.setNumJahrDerErstenAusfuehrung(numJahrDerErstenAusfuehrung);
        if (!isDauerauftragUnlimited) {
            Calendar cal = Calendar.getInstance();
            // YEAR is set before the maximum is read, so February gives 29 in a leap year and 28
            // otherwise. April gives 30. The day is set to the 1st, or today's 29th to 31st would
            // roll a shorter month into the next one.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, numJahrDerLetztmaligenAusfuehrung);
            // Calendar months are 0-based, so a stored 12 becomes 11 (December). The end day is
            // derived here, because setLetztmaligeAufuehrung stores only month and year.
            cal.set(Calendar.MONTH, keyMonatDerLetztmaligenAusfuehrung - 1);
            order.setKeyTagDerLetztmaligenAusfuehrung(cal
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            order.setKeyMonatDerLetztmaligenAusfuehrung(keyMonatDerLetztmaligenAusfuehrung);
            order.setNumJahrDerLetztmaligenAusfuehrung(numJahrDerLetztmaligenAusfuehrung);
        }
        return order;
    }

    public String getDauerueberweisungOID() {
        return strAuftragOID;
    }

    public PartyData getEmpfaenger() {
        return empfaenger;
    }

    public String getEnumAusfuehrungstagText() {
        return enumAusfuehrungstagText;
    }

    public String getEnumTurnusText() {
        return enumTurnusText;
    }

    public String getFehlerText() {
        return fehlerText;
    }

    public Date getFirstDate() {
        return firstDate;
    }

    /**
     * Tells the account picker which initiator accounts to list; set by initializeForNewTemplate,
     * setIsStandingOrder, the setter and the copy constructor.
     */
    private AccountSelectionActivity.AccountFilterType initiatorAccountsFilterType;

    public AccountSelectionActivity.AccountFilterType getInitiatorAccountsFilterType() {
        return initiatorAccountsFilterType;
    }

    public int getKeyMonatDerErstenAusfuehrung() {
        return keyMonatDerErstenAusfuehrung;
    }

    public Integer getKeyMonatDerLetztmaligenAusfuehrung() {
        return keyMonatDerLetztmaligenAusfuehrung;
    }

    public Integer getKeyTagDerAusfuehrung() {
        return keyTagDerAusfuehrung;
    }

    public Long getKeyTurnus() {
        return keyTurnus;
    }

    public String getKundenReferenz() {
        return kundenReferenz;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public int getNumJahrDerErstenAusfuehrung() {
        return numJahrDerErstenAusfuehrung;
    }

    public Integer getNumJahrDerLetztmaligenAusfuehrung() {
        return numJahrDerLetztmaligenAusfuehrung;
    }

    /**
     * reset restores templateName from this value, so a loaded template keeps its name across a
     * reset.
     */
    private String originalTemplateName;

    public String getOriginalTemplateName() {
        return originalTemplateName;
    }

    /**
     * An explicit type, set for templates, standing orders and loaded scheduled transfers; when
     * null, getPaymentType infers one.
     */
    private PaymentType paymentType;

    /**
     * An explicit paymentType wins. Otherwise the SEPA conditions are checked before the IZV ones,
     * so a recipient with both IBAN/BIC and account number/BLZ, on an account allowed both, comes
     * out as SEPA. The result changes as recipient fields and the account change, because nothing
     * is cached.
     */
    public PaymentType getPaymentType() {
        if (paymentType != null) {
            return paymentType;
        }

        // Any one of the four SEPA conditions is enough: full IBAN/BIC data, or one of three
        // permission patterns that need no recipient data.
        if (kontoKannSepaUndHatEmpfaengerDaten() || belbeniaKontoKannSepaAberKeineIZV() || hbciKontoKannSepaAberKeineIZV() || kontoKannSepaUndSepaDauerauftragAberKeineIZV() ) {
            return PaymentType.SEPA;
        }

        // IZV needs account number and BLZ, or an account that can only do IZV; if no condition
        // holds, the type is UNKNOWN.
        if (kontoKannIZVUndHatEmpfaengerDaten() || hbciKontoKannIZVAberKeineSepa()) {
            return PaymentType.IZV;
        }



        return PaymentType.UNKNOWN;
    }

    /**
     * The user's own account chosen as the recipient; when non-null, the draft is a private
     * transaction. Transient, so it is lost on serialization.
     */
    private transient BankContract privateTransactionReferenceAccount;

    public BankContract getPrivateTransactionReferenceAccount() {
        return privateTransactionReferenceAccount;
    }

    /**
     * Lists the candidate recipient accounts for a private transaction; account must be set. For
     * isBelbeniaAccount accounts the session supplies the grouped recipients directly. For others,
     * the session's grouped accounts are filtered by permission type.
     */
    public AccountGroup[] getPrivateTransactionReferenceGroupedAccounts() {
        AccountGroup[] gkonten;
        if (account.isBelbeniaAccount()) {
            gkonten = SessionManager.getInstance().bankState()
                    .getGroupedPrivateTransactionRecipientAccounts(account.getAccountKey());
        } else {
            AccountFilterWithType.AccountTypeFilter type = null;

            // Both SEPA and IZV or internal-transfer permission give ANY, SEPA alone gives SEPA,
            // and IZV or internal transfer alone gives IZV. An account with none of these leaves
            // the type null.
            if (account.hasPermission(Permission.SEPAUEBERWEISUNG) && (account.hasPermission(Permission.UEBERWEISUNG) || account.hasPermission(Permission.UMBUCHUNG))) {
                type = AccountFilterWithType.AccountTypeFilter.ANY;
            } else if (account.hasPermission(Permission.SEPAUEBERWEISUNG)) {
                type = AccountFilterWithType.AccountTypeFilter.SEPA;
            } else if (account.hasPermission(Permission.UEBERWEISUNG) || account.hasPermission(Permission.UMBUCHUNG)) {
                type = AccountFilterWithType.AccountTypeFilter.IZV;
            }

            // Arguments in AccountFilter's constructor order; the current account is the only
            // excluded account, so it cannot be chosen as its own counterpart.
            AccountFilter filter =
                    new BankExcludingAccountFilter(null, true, false, true, new BankContract[]{account});
            AccountFilterWithType accountFilterWithType =
                    new AccountFilterWithType(filter, type);
            gkonten = SessionManager.getInstance().bankState().getGroupedAccounts(
                    accountFilterWithType
            );
        }
        return gkonten;
    }

    public void setPrivateTransactionReferenceAccount(BankContract account) {
        privateTransactionReferenceAccount = account;
    }

    /**
     * Fills the recipient from one of the user's own accounts. The name comes from the holder, or
     * else from the customer master. The BLZ falls back to the user's bank when the account has
     * none, and the BIC does so only for isBelbeniaAccount accounts.
     */
    public void setPrivateTransactionReferenceData(BankContract account) {
        String name = account.getInhaber();
        if (name == null && account.getKundenstamm() != null) {
            name = account.getKundenstamm().getName();
        }

        String blz = null;
        if (account.getBLZ() == null && SessionManager.getInstance().bankState().getCurrentUser() != null && SessionManager.getInstance().bankState().getCurrentUser().getBank() != null) {
            blz = SessionManager.getInstance().bankState().getCurrentUser().getBank().getIdentifikation().getBlz();
        } else {
            blz = account.getBLZ();
        }


        empfaenger.setKontonummer(account.getNummer());
        empfaenger.setBankleitzahl(blz);
        empfaenger.setIban(account.getIban());



        String bic = account.getBic();
        if (bic == null && account.isBelbeniaAccount()) {
            bic = SessionManager.getInstance().bankState().getCurrentUser().getBank().getIdentifikation().getBic();
        }
        empfaenger.setBic(bic);

        // The number, BLZ, IBAN and BIC are set before this call, so an inferred payment type
        // already sees the new recipient data. Because the reference account is stored only
        // afterwards, a first call still applies the account's permission checks here.
        if (getPaymentType() == PaymentType.SEPA) {
            empfaenger.setName(FormatUtils.replaceSpecialChars(name));
        } else {
            empfaenger.setName(FormatUtils.replaceAllMatches(name));
        }


        // Stored last; from here on isPrivateTransaction is true.
        setPrivateTransactionReferenceAccount(account);
    }

    /**
     * Name under which the transfer is to be saved as a template; getZahlung sends it as the short
     * name.
     */
    private String saveAsTemplate;

    public String getSaveAsTemplate() {
        return saveAsTemplate;
    }

    public String getSelectedAccountKey() {
        return selectedAccountKey;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStrTurnus() {
        return strTurnus;
    }

    private String templateName;

    public String getTemplateName() {
        return templateName;
    }

    public String[] getVerwendungszwecke() {
        return verwendungszwecke;
    }

    private Map<String, AttributeChange[]> vormerkungen;

    public Map<String, AttributeChange[]> getVormerkungen() {
        return vormerkungen;
    }

    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Checks only the initiator IBAN, which updateInitiator fills from the account or the loaders
     * copy from a loaded order.
     */
    public boolean hasAuftraggeberIban() {
        return !(auftraggeber == null || auftraggeber.getIban() == null);
    }

    /**
     * Marks the draft as a new template: SEPA type, FAG-only initiator accounts, NEW_TEMPLATE
     * state. isTemplate(true) then returns true even without a name.
     */
    public void initializeForNewTemplate() {
        newTemplate = true;
        paymentType = PaymentType.SEPA;
        initiatorAccountsFilterType = AccountSelectionActivity.AccountFilterType.MULTIBANKING_INITIATOR_ACCOUNT_FAG_ONLY;
        viewState =  ViewState.NEW_TEMPLATE;
    }

    public boolean isAenderbar() {
        return isAenderbar;
    }

    public boolean isAnwendbar() {
        return isAnwendbar;
    }

    public boolean isAnzeigbar() {
        return isAnzeigbar;
    }

    /**
     * One-shot flags, true for a draft from the no-argument constructor; the first query returns
     * true and clears the flag. The copy constructor leaves both false.
     */
    private boolean shouldShowScannerActivityOnResume;
    private boolean shouldShowScanToBankActivityOnResume;

    public boolean shouldShowScanToBankActivityOnResume() {
        if (shouldShowScanToBankActivityOnResume) {
            shouldShowScanToBankActivityOnResume = false;
            return true;
        }
        return false;
    }

    public boolean shouldShowScannerActivityOnResume() {
        if (shouldShowScannerActivityOnResume) {
            shouldShowScannerActivityOnResume = false;
            return true;
        }

        return false;
    }

    private boolean isButtonAendernPushed;

    public boolean isButtonAendernPushed() {
        return isButtonAendernPushed;
    }

    public boolean isDauerauftragLastOfMonth() {
        return isDauerauftragLastOfMonth;
    }

    public boolean isDauerauftragUnlimited() {
        return isDauerauftragUnlimited;
    }

    public boolean isStandingOrderAnzeige() {
        return keyTurnus != null || getStrTurnus() != null;
    }

    public boolean isZukuenftigeVormerkungenVorhanden() {
        return isZukuenftigeVormerkungenVorhanden;
    }

    public boolean isTerminueberweisungsTypNormal() {
        return isTerminUeberweisungTypNormal;
    }

    /**
     * Decides whether an execution date may be entered. Recipient data must exist, and one of
     * three routes must hold: an account other than isBelbeniaAccount with a scheduled-transfer
     * permission, or an isBelbeniaAccount account with IZV or SEPA scheduling rights matching the
     * payment type. Without an account the answer is false.
     */
    public boolean isExecutionDateAvailable(Context context) {
        if (account == null) {
            return false;
        }

        // For accounts other than isBelbeniaAccount, either scheduled-transfer permission is
        // enough, whatever the payment type or the private-transaction state.
        boolean nonBelbeniaIZV = (
                (account.isNonBelbeniaAccount() &&
                        (account.hasPermission(Permission.TERMINUEBERWEISUNG) ||
                        account.hasPermission(Permission.SEPA_TUE_NEUINL))
                )
        );

        // IZV scheduling for isBelbeniaAccount needs transfer permission and an account that
        // allows scheduled orders.
        boolean belbeniaIZV = account.isBelbeniaAccount() &&
                account.hasPermission(Permission.UEBERWEISUNG) &&
                account.isTerminZulaessig();

        String iban = empfaenger.getIban();
        String sepaIbanRegex = getRegexSepaIbanGerman(context);

        // && binds tighter than ||, so this is (IBAN matches the pattern) or
        // isSwiftConversionMandatory(). An account number/BLZ recipient that must be converted
        // counts as matching even without an IBAN.
        boolean belbeniaGermanSepaIzv = iban != null && iban.matches(sepaIbanRegex) || isSwiftConversionMandatory();

        // A non-matching IBAN needs the separate SEPA_TUE_NEUAUSL permission; with no IBAN and no
        // mandatory conversion, neither SEPA branch applies.
        boolean belbeniaForeignSepa = iban != null && !iban.matches(sepaIbanRegex);

        boolean belbeniaSepa = (account.isBelbeniaAccount() &&
                account.hasPermission(Permission.SEPAUEBERWEISUNG) &&
                (
                        (belbeniaGermanSepaIzv && account.hasPermission(Permission.SEPA_TUE_NEUINL)) ||
                                (belbeniaForeignSepa && account.hasPermission(Permission.SEPA_TUE_NEUAUSL))
                ));

        boolean hasReceiverData = isKontonummerBankleitzahlSpecified() || isIbanBicSpecified();
        boolean canUsePartysAccount = true;

        // In a private transaction the chosen own account must itself allow scheduled orders;
        // otherwise only the route for accounts other than isBelbeniaAccount remains.
        if (isPrivateTransaction()) {
            if (!privateTransactionReferenceAccount.isTerminFuerBeteiligtenkontoZulaessig()) {
                canUsePartysAccount = false;
            }
        } else {
            canUsePartysAccount = true;
        }


        // An UNKNOWN payment type passes both the IZV and the SEPA route. For example, an
        // isBelbeniaAccount account with SEPA rights, a matching IBAN and SEPA_TUE_NEUINL gives
        // true before the type is decided.
        return hasReceiverData && ((nonBelbeniaIZV) ||
                (belbeniaIZV && (isIzvPayment() || isUnknownPayment()) && canUsePartysAccount) ||
                (belbeniaSepa && (isSepaPayment() || isUnknownPayment()) && canUsePartysAccount)
        );
    }

    /**
     * Reads the pattern once and keeps it; later calls ignore context.
     */
    private String getRegexSepaIbanGerman(Context context) {
        if (this.regexSepaIbanGerman == null) {
            this.regexSepaIbanGerman = context.getString(R.string.regex_sepa_iban_german);
        }
        return this.regexSepaIbanGerman;
    }

    /**
     * IBAN/BIC entry is offered for accounts other than isBelbeniaAccount with SEPA permission.
     * isBelbeniaAccount accounts additionally need a bank offering SEPA and free entry of
     * recipient data.
     */
    public boolean isIbanBICAvailable() {
        if (account == null) {
            return false;
        }

        BankingSession bankState = SessionManager.getInstance().bankState();
        return (
                (account.isNonBelbeniaAccount() && account.hasPermission(Permission.SEPAUEBERWEISUNG)) ||
                        (account.isBelbeniaAccount() &&
                                bankState.getCurrentUser() != null &&
                                bankState.getCurrentUser().getBank() != null &&
                                bankState.getCurrentUser().getBank().isBietetAnSEPAUeberweisung() &&
                                (account.isFreieEmpfDatenEingabeZulaessig()
                                        ) && account.hasPermission(Permission.SEPAUEBERWEISUNG)
                        )
        );
    }

    /**
     * Reads the fields directly; either one non-empty is enough, unlike
     * kontoKannSepaUndHatEmpfaengerDaten, which needs both.
     */
    public boolean isIbanBicSpecified() {
        return StringUtils.isNotEmpty(empfaenger.iban) || StringUtils.isNotEmpty(empfaenger.bic);
    }

    /**
     * True only with a known user, a known bank offering IBAN-only entry, and an isBelbeniaAccount
     * account.
     */
    public boolean isIbanOnlyAvailable() {
        return SessionManager.getInstance().bankState().getCurrentUser() != null &&
                SessionManager.getInstance().bankState().getCurrentUser().getBank() != null &&
                account != null &&
                SessionManager.getInstance().bankState().getCurrentUser().getBank().isBietetAnIbanOnly() &&
                account.isBelbeniaAccount();
    }

    /**
     * Same as isIbanOnlyAvailable but for the bank's international IBAN-only offer.
     */
    public boolean isIbanOnlyInternationalAvailable() {
        return SessionManager.getInstance().bankState().getCurrentUser() != null &&
                SessionManager.getInstance().bankState().getCurrentUser().getBank() != null &&
                account != null &&
                SessionManager.getInstance().bankState().getCurrentUser().getBank().isBietetAnIbanOnlyInternational() &&
                account.isBelbeniaAccount();
    }

    public boolean isIzvPayment() {
        return getPaymentType() == PaymentType.IZV;
    }

    /**
     * Needs both BLZ and account number. The permission check is skipped when no account is
     * selected or in a private transaction: the result is false only if an account exists, lacks
     * UEBERWEISUNG and the draft is not private.
     */
    private boolean kontoKannIZVUndHatEmpfaengerDaten() {
        return StringUtils.isNotEmpty(empfaenger.bankleitzahl) &&
                StringUtils.isNotEmpty(empfaenger.kontonummer) &&
                !(account != null && !account.hasPermission(Permission.UEBERWEISUNG) && !isPrivateTransaction());
    }

    /**
     * Same pattern as the IZV check, but with BIC and IBAN both set and SEPAUEBERWEISUNG as the
     * permission.
     */
    private boolean kontoKannSepaUndHatEmpfaengerDaten() {
        return StringUtils.isNotEmpty(empfaenger.bic) &&
                StringUtils.isNotEmpty(empfaenger.iban) &&
                !(account != null && !account.hasPermission(Permission.SEPAUEBERWEISUNG) && !isPrivateTransaction());
    }

    /**
     * True for an account with SEPA permission, a SEPA standing-order permission and no IZV
     * permission; getPaymentType then infers SEPA without recipient data.
     */
    private boolean kontoKannSepaUndSepaDauerauftragAberKeineIZV() {

        return (
                account != null &&
                        account.hasPermission(Permission.SEPAUEBERWEISUNG) &&
                        (account.hasPermission(Permission.SEPA_DAU_NEUINL) || account.hasPermission(Permission.SEPA_DAU_NEUAUSL)) &&
                        !account.hasPermission(Permission.UEBERWEISUNG)
        );
    }

    /**
     * Either field non-empty counts, so a BLZ alone already means receiver data is present.
     */
    public boolean isKontonummerBankleitzahlSpecified() {
        return StringUtils.isNotEmpty(empfaenger.kontonummer) || StringUtils.isNotEmpty(empfaenger.bankleitzahl);
    }

    /**
     * Account number/BLZ entry is offered for accounts other than isBelbeniaAccount with IZV
     * permission. isBelbeniaAccount accounts need free entry plus either the IZV offer or the
     * bank's conversion of account number and BLZ to SEPA.
     */
    public boolean isKtoBLZAvailable() {
        if (account == null) {
            return false;
        }
        BankingSession bankState = SessionManager.getInstance().bankState();
        return (
                (account.isNonBelbeniaAccount() && account.hasPermission(Permission.UEBERWEISUNG)) ||
                        (account.isBelbeniaAccount() &&
                                bankState.getCurrentUser() != null &&
                                bankState.getCurrentUser().getBank() != null &&
                                account.isFreieEmpfDatenEingabeZulaessig() &&
                                (
                                        // IZV-Variante
                                        (bankState.getCurrentUser().getBank().isBietetAnIZVUeberweisung() && account.hasPermission(Permission.UEBERWEISUNG)) ||
                                                // Konto-/BLZ-Umrechnung
                                                (bankState.getCurrentUser().getBank().isBietetAnKtoBlzTrotzSEPA() &&
                                                        account.isUmrechnungKtoBlznachSepaZulaessig() && account.hasPermission(Permission.SEPAUEBERWEISUNG))
                                )
                        )
        );
    }

    private boolean isLoeschbar;

    public boolean isLoeschbar() {
        return isLoeschbar;
    }

    public boolean isPrivateTransaction() {
        return privateTransactionReferenceAccount != null;
    }

    /**
     * Decides whether a transfer between the user's own accounts can be offered; false without a
     * selected account.
     */
    public boolean isPrivateTransactionAvailable() {
        if (account == null) {
            return false;
        }
        AccountGroup[] groupedAccounts =
                SessionManager.getInstance().bankState().getGroupedAccounts(null);

        // Several accounts means more than one group, or one group with more than one contract.
        // For example, one group holding two contracts gives true, and one group holding one
        // contract gives false.
        boolean hasSeveralAccounts = (
                groupedAccounts != null &&
                        (
                                groupedAccounts.length > 1 ||
                                        (groupedAccounts.length == 1
                                                && groupedAccounts[0].getVertragsgegenstaende() != null
                                                && groupedAccounts[0].getVertragsgegenstaende().length > 1
                                        )
                        )
        );
        // Accounts other than isBelbeniaAccount also need a non-empty candidate list. Any account
        // with reference accounts qualifies on its own, without the grouping check.
        return (
                (account.isNonBelbeniaAccount() && hasSeveralAccounts && (getPrivateTransactionReferenceGroupedAccounts().length > 0)) ||
                        (account.getReferenzkonten() != null && account.getReferenzkonten().length > 0)
        );

    }

    /**
     * Saving as template is offered only for an ordinary new transfer. Templates, including new
     * ones via isTemplate(true), private transfers and dated transfers outside edit or check are
     * excluded, and the account must support the current payment type.
     */
    public boolean isSaveAsTemplateAvailable() {
        return (
                account != null &&
                        (isKontonummerBankleitzahlSpecified() || isIbanBicSpecified()) &&
                        !isTemplate(true) &&
                        !isPrivateTransaction() &&
                        !isDatedTransaction(false) &&
                        getPaymentType().supports(account)
        );
    }

    public boolean isScan2Bank() {
        return isScan2Bank;
    }

    public boolean isSepaPayment() {
        return getPaymentType() == PaymentType.SEPA;
    }

    public boolean isSofortAusfuehrbar() {
        return isSofortAusfuehrbar;
    }

    private boolean isDauerueberweisung;

    public boolean isStandingOrder() {
        return isDauerueberweisung;
    }

    /**
     * Conversion needs a known user, a bank offering SEPA and the conversion of account number and
     * BLZ, and an isBelbeniaAccount account allowing that conversion.
     */
    public boolean isSwiftConversionAvailable() {
        return SessionManager.getInstance().bankState().getCurrentUser() != null &&
                SessionManager.getInstance().bankState().getCurrentUser().getBank() != null &&
                account != null &&
                SessionManager.getInstance().bankState().getCurrentUser().getBank().isBietetAnSEPAUeberweisung() &&
                SessionManager.getInstance().bankState().getCurrentUser().getBank().isBietetAnKtoBlzTrotzSEPA() &&
                account.isBelbeniaAccount() &&
                account.isUmrechnungKtoBlznachSepaZulaessig();
    }

    /**
     * Conversion is required when account number or BLZ is given but IBAN or BIC is missing. For
     * example, account number and BLZ with an IBAN but no BIC gives true, while a complete IBAN
     * and BIC gives false.
     */
    public boolean isSwiftConversionMandatory() {
        if (!isSwiftConversionAvailable()) {
            return false;
        }
        if ((empfaenger.getKontonummer() != null || empfaenger.getBankleitzahl() != null) &&
                (empfaenger.getIban() == null || empfaenger.getBic() == null)) {
            return true;
        }
        return false;
    }

    public boolean isUnknownPayment() {
        return getPaymentType() == PaymentType.UNKNOWN;
    }

    /**
     * With flgNoBelbeniaBank true, a template still being created also counts. Otherwise only a
     * loaded template that has a name counts.
     */
    public boolean isTemplate(boolean flgNoBelbeniaBank) {
        return ((flgNoBelbeniaBank && newTemplate) || (!newTemplate && (templateName != null)));
    }

    private boolean newTemplate;

    /**
     * Resets the recipient and the payment details; with
     * {@code inclusiveAuftraggeber} also the initiator and the selected account key.
     */
    public void reset(boolean inclusiveAuftraggeber) {
        // Payment type, view state, standing-order keys and the cached account are kept.
        // templateName goes back to originalTemplateName rather than to null.
        empfaenger.reset();
        kundenReferenz = null;
        verwendungszwecke = null;
        date = null;
        templateName = originalTemplateName;
        privateTransactionReferenceAccount = null;
        saveAsTemplate = null;
        betrag = null;
        auftraggebernameAbweichend = null;
        beteiligtesKreditinstitut = null;
        if (inclusiveAuftraggeber) {
            auftraggeber.reset();
            selectedAccountKey = null;
        }
    }

    public void setBeginnDerGueltigkeit(Date beginnDerGueltigkeit) {
        this.strBeginnDerGueltigkeit = beginnDerGueltigkeit;
    }

    public void setBeteiligtesKreditinstitut(String beteiligtesKreditinstitut) {
        this.beteiligtesKreditinstitut = beteiligtesKreditinstitut;
    }

    public void setBetrag(BigDecimal betrag) {
        this.betrag = betrag;
    }

    public void setButtonAendernPushed(boolean isButtonAendernPushed) {
        this.isButtonAendernPushed = isButtonAendernPushed;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDauerauftragLastOfMonth(boolean isDauerauftragLastOfMonth) {
        this.isDauerauftragLastOfMonth = isDauerauftragLastOfMonth;
    }

    public void setDauerauftragUnlimited(boolean isDauerauftragUnlimited) {
        this.isDauerauftragUnlimited = isDauerauftragUnlimited;
    }

    /**
     * Stores day, month and year of the first execution; MONTH is 0-based, so January (0) is
     * stored as 1.
     */
    public void setErsteAufuehrung(Calendar greg) {
        keyTagDerAusfuehrung = greg.get(Calendar.DAY_OF_MONTH);
        keyMonatDerErstenAusfuehrung = greg.get(Calendar.MONTH) + 1;
        numJahrDerErstenAusfuehrung = greg.get(Calendar.YEAR);
    }

    public void setFirstDate(Date date) {
        firstDate = date;
    }

    public void setInitiatorAccountsFilterType(AccountSelectionActivity.AccountFilterType initiatorAccountsFilterType) {
        this.initiatorAccountsFilterType = initiatorAccountsFilterType;
    }

    /**
     * Switches the draft to standing-order mode with SEPA and the account list for creating SEPA
     * standing orders.
     */
    public void setIsStandingOrder() {
        isDauerueberweisung = true;
        paymentType = PaymentType.SEPA;
        initiatorAccountsFilterType = AccountSelectionActivity.AccountFilterType.CREATE_SEPA_DAU;

    }

    public void setKeyTagDerAusfuehrung(Integer keyTagDerAusfuehrung) {
        this.keyTagDerAusfuehrung = keyTagDerAusfuehrung;
    }

    public void setKeyTurnus(Long keyTurnus) {
        this.keyTurnus = keyTurnus;
    }

    public void setLastDate(Date date) {
        lastDate = date;
    }

    /**
     * Only month and year are stored; getDauerauftrag derives the end day as the last day of that
     * month.
     */
    public void setLetztmaligeAufuehrung(Calendar greg) {
        keyMonatDerLetztmaligenAusfuehrung = greg.get(Calendar.MONTH) + 1;
        numJahrDerLetztmaligenAusfuehrung = greg.get(Calendar.YEAR);
    }

    public void setOriginalTemplateName(String originalTemplateName) {
        this.originalTemplateName = originalTemplateName;
    }

    public void setSaveAsTemplate(String saveAsTemplate) {
        this.saveAsTemplate = saveAsTemplate;
    }

    public void setScan2Bank(boolean isScan2Bank) { this.isScan2Bank = isScan2Bank;}

    /**
     * Clears the cached account and resolves the new key at once; returns false when the key is
     * null or the session does not know it.
     */
    public boolean setSelectedAccountKey(String selectedAccountKey) {
        this.selectedAccountKey = selectedAccountKey;
        account = null;
        getAccount();
        return account != null;
    }

    public void setStrTurnus(String strTurnus) {
        this.strTurnus = strTurnus;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setVerwendungszwecke(String[] verwendungszwecke) {
        this.verwendungszwecke = verwendungszwecke;
    }

    public void setViewState(ViewState viewState) {
        this.viewState = viewState;
    }

    /**
     * Makes this draft the current one, for example a copy kept aside and reused later.
     */
    public void activate() {

        setCurrentInstance(this);

    }

    /**
     * A failed lookup leaves account null, so the next call tries the session again.
     */
    public BankContract getAccount() {
        if (account == null && selectedAccountKey != null) {
            account = SessionManager.getInstance().bankState().getAccount(selectedAccountKey);
        }
        return account;
    }

    /**
     * Completes the initiator. An existing name is kept; otherwise it comes from the depositor
     * (isBelbeniaAccount) or from the account holder. With no name and no account, the method logs
     * and changes nothing.
     */
    public void updateInitiator() {
        String name = null;
        PartyData ko = getAuftraggeber();
        if (ko.getName() != null) {
            // nimm Kundendaten
            name = ko.getName();
        } else {
            if (account == null) {
                AppLogFacade.logVerbose(TransferDraft.class.getName(), pssssqh.n_2.a(5647));
                return;
            }
            if (account.isBelbeniaAccount()) {
                name = SessionManager.getInstance().bankState().getDepositor(account.getAccountKey()).getName();
            } else {
                name = account.getInhaber();
            }
        }

        // SEPA names are cleaned and cut to at most 70 characters, so an 85-character name keeps
        // its first 70. For isBelbeniaAccount accounts, BIC and BLZ are set from the user's bank.
        if (isSepaPayment()) {
            name = FormatUtils.replaceSpecialChars(name);
            if (name.length() > 70) {
                name = name.substring(0, 70);
            }

            ko.setName(name);


            if (account != null && account.isBelbeniaAccount()) {
                BankInfo bank = SessionManager.getInstance().bankState().getCurrentUser().getBank();
                ko.setBic(bank.getIdentifikation().getBic());
                ko.setBankleitzahl(bank.getIdentifikation().getBlz());
            }
        } else {
            name = FormatUtils.replaceAllMatches(name);

            ko.setName(name);
        }

        // IBAN and account number always follow the selected account, also when the name came from
        // the initiator data.
        if (account != null) {
            ko.setIban(account.getIban());
            ko.setKontonummer(account.getNummer());
        }
    }

    /**
     * Replaces the recipient with data from a QR-code transfer. Account number, BLZ and address
     * are cleared, so only the IBAN/BIC pair remains. The note goes to the IBAN, getIban to the
     * BIC and the alternative IBANs to the purposes. The code becomes the customer reference, and
     * land is left unchanged.
     */
    public void updateWithQrCode(BankTransfer transfer) {

        kundenReferenz = transfer.getCode();

        empfaenger.setName(transfer.getEmpfaenger());
        empfaenger.setKontonummer(null);
        empfaenger.setBankleitzahl(null);
        empfaenger.setIban(transfer.getNote());
        empfaenger.setBic(transfer.getIban());
        empfaenger.setAdresse1(null);
        empfaenger.setAdresse2(null);

        betrag = transfer.getAmount();

        String[] alternativeIbans = transfer.getAlternativeIbans();
        verwendungszwecke =  (alternativeIbans != null) ? alternativeIbans.clone() : null;

        isScan2Bank = true;

    }

    /**
     * Loads a SEPA standing order for display or editing. account must already be resolved,
     * because the permission checks and the isBelbeniaAccount branches read it. The copy takes in
     * the parties, the payment, the schedule keys, the server flags and the pending changes.
     */
    public void updateWithSEPADauerueberweisung(ScreenDelegate<?, ?> a,
                                                BankingSession bankState, StandingOrder dauerueberweisung) {
        paymentType = PaymentType.SEPA;
        auftraggeber.setAdresse1(dauerueberweisung.getAuftraggeber().getAdresse1());
        auftraggeber.setAdresse2(dauerueberweisung.getAuftraggeber().getAdresse2());
        auftraggeber.setBankleitzahl(dauerueberweisung.getAuftraggeber().getBankleitzahl());
        auftraggeber.setBic(dauerueberweisung.getAuftraggeber().getBic());
        auftraggeber.setIban(dauerueberweisung.getAuftraggeber().getIban());
        auftraggeber.setKontonummer(dauerueberweisung.getAuftraggeber().getKontonummer());
        auftraggeber.setLand(dauerueberweisung.getAuftraggeber().getEnumEmpfaengerLaendercode());
        auftraggeber.setName(dauerueberweisung.getAuftraggeber().getName());
        betrag = dauerueberweisung.getBetrag();
        empfaenger.setAdresse1(dauerueberweisung.getEmpfaenger().getAdresse1());
        empfaenger.setAdresse2(dauerueberweisung.getEmpfaenger().getAdresse2());
        empfaenger.setBic(dauerueberweisung.getEmpfaenger().getBic());
        empfaenger.setIban(dauerueberweisung.getEmpfaenger().getIban());
        if (dauerueberweisung.getEmpfaenger().getEmpfaengerLaendercode()!=null) {
            // The country code is parsed from its text form. -1 leaves land as it was, unlike
            // updateWithTemplate, which clears it.
            long landeskennung = Long.parseLong(dauerueberweisung.getEmpfaenger().getEmpfaengerLaendercode().toString());
            if (landeskennung!=-1) {
                empfaenger.setLand(bankState.getSEPACountry(a, landeskennung));
            }
        }
        empfaenger.setName(dauerueberweisung.getEmpfaenger().getName());
        beteiligtesKreditinstitut = dauerueberweisung.getZahlung()
                .getBeteiligtesKreditinstitut();
        kundenReferenz = dauerueberweisung.getZahlung()
                .getKundenReferenz();
        verwendungszwecke = dauerueberweisung.getVerwendungszwecke() == null ? null
                : dauerueberweisung.getVerwendungszwecke().clone();


        datNaechsteAusfuehrung = dauerueberweisung.getSEPADauerueberweisung()
                .getDatNaechsteAusfuehrung();
        datZuletztAusgefuehrt = dauerueberweisung.getSEPADauerueberweisung()
                .getDatZuletztAusgefuehrt();
        keyMonatDerErstenAusfuehrung = dauerueberweisung.getSEPADauerueberweisung()
                .getKeyMonatDerErstenAusfuehrung();
        keyMonatDerLetztmaligenAusfuehrung = dauerueberweisung.getSEPADauerueberweisung()
                .getKeyMonatDerLetztmaligenAusfuehrung();
        keyTagDerAusfuehrung = dauerueberweisung.getSEPADauerueberweisung()
                .getKeyTagDerAusfuehrung();
        keyTurnus = dauerueberweisung.getSEPADauerueberweisung().getKeyTurnus();
        setStrTurnus(dauerueberweisung.getTurnus());
        numJahrDerErstenAusfuehrung = dauerueberweisung.getSEPADauerueberweisung()
                .getNumJahrDerErstenAusfuehrung();
        numJahrDerLetztmaligenAusfuehrung = dauerueberweisung.getSEPADauerueberweisung()
                .getNumJahrDerLetztmaligenAusfuehrung();
        strAuftragOID = dauerueberweisung.getSEPADauerueberweisung()
                .getStrAuftragOID();
        numVersion = dauerueberweisung.getSEPADauerueberweisung().getNumVersion();
        // Deletion needs the server flag and the SEPA_DAU_DEL permission together.
        isLoeschbar = dauerueberweisung.getSEPADauerueberweisung().isFlgLoeschbar() && account.hasPermission(Permission.SEPA_DAU_DEL);
        isAenderbar = dauerueberweisung.getSEPADauerueberweisung().isFlgAenderbar();
        if (account.isBelbeniaAccount()) {
            // For isBelbeniaAccount accounts, changes also need a permission chosen by IBAN
            // prefix: SEPA_DAU_AENDINL for IBANs starting with the fixed string, SEPA_DAU_AENDAUS
            // otherwise. For other accounts only the server flag counts.
            if (empfaenger.iban.startsWith(pssssqh.n_2.a(5648))) {
                isAenderbar = isAenderbar && account.hasPermission(Permission.SEPA_DAU_AENDINL);
            } else {
                isAenderbar = isAenderbar && account.hasPermission(Permission.SEPA_DAU_AENDAUS);
            }
        }
        isZukuenftigeVormerkungenVorhanden = dauerueberweisung.getSEPADauerueberweisung()
                .isFlgZukuenftigeVormerkungenVorhanden();
        transactionDataHBCI = dauerueberweisung.getTransactionDataHBCI();
        // The bank state is passed to the execution-day description only for isBelbeniaAccount
        // accounts.
        BankingSession bankStateBelbeniaOnly = account.isBelbeniaAccount() ? bankState
                : null;
        enumTurnusText = dauerueberweisung.getTurnusDescription(a);
        // Overwrites the value set from getTurnus a few steps earlier with the description text.
        strTurnus = enumTurnusText;
        enumAusfuehrungstagText = dauerueberweisung.getAusfuehrungstagDescription(a,
                bankStateBelbeniaOnly);

        // No end year means unlimited. A day of 31 or above, or no day, means last of month; for
        // example, day 15 stays a fixed day.
        isDauerauftragUnlimited = numJahrDerLetztmaligenAusfuehrung == null;
        isDauerauftragLastOfMonth = keyTagDerAusfuehrung == null || keyTagDerAusfuehrung >= LAST_OF_MONTH_STANDING_ORDER;
        vormerkungen = dauerueberweisung.getVormerkungen();
    }

    /**
     * Fills recipient name, IBAN, BIC, amount and two purpose lines from scan results. Account
     * number and BLZ are not touched.
     */
    public void updateWithScanToBankResults(TransferRecord transferRecord) {
        empfaenger.setName(FormatUtils.sanitizeText(transferRecord.getPayeeName()));
        empfaenger.setIban(transferRecord.getIban());
        empfaenger.setBic(transferRecord.getBic());
        betrag = transferRecord.getBetrag();
        verwendungszwecke = new String[]{transferRecord.getReference1(), transferRecord.getReference2()};
        isScan2Bank = true;
    }

    /**
     * Applies a template. SEPA templates set IBAN/BIC, the address and the country, and clear the
     * account number and BLZ. Other templates do the reverse and also drop the customer reference.
     * Amount, purposes and the four permission flags are always taken over.
     */
    public void updateWithTemplate(ScreenDelegate<?, ?> a,
                                   BankingSession bankState, TransferTemplate template,
                                   boolean updateAuftraggeber) {
        BankContract payerAccount = null;
        String payerAccountIban = null;
        if (template.checkSEPA()) {
            kundenReferenz = template.getKundenreferenz();
            if (updateAuftraggeber && template.getAuftraggeberKontoId() != null) {
                // The payer account is looked up only for SEPA templates, so for other templates
                // the name always comes from the template.
                payerAccount = bankState.getAccount(template.getAuftraggeberKontoId());
                if (payerAccount != null) {
                    payerAccountIban = payerAccount.getIban();
                }
            }
        }
        if (updateAuftraggeber) {
            // The customer master name of the payer account is preferred over the name stored in
            // the template.
            if (payerAccount != null && payerAccount.getKundenstamm() != null
                    && payerAccount.getKundenstamm().getName() != null) {
                auftraggeber.setName(payerAccount.getKundenstamm().getName());

            } else {
                auftraggeber.setName(template.getAuftraggeberName());
            }

            if (template.checkSEPA()) {

                auftraggeber.setIban(template.getAuftraggeberKontoId());

                auftraggeber.setBic(template.getAuftraggeberBankId());
            } else {
                auftraggeber
                        .setKontonummer(template.getAuftraggeberKontoId());
                auftraggeber.setBankleitzahl(template.getAuftraggeberBankId());
            }
        }
        empfaenger.setName(template.getEmpfaengerName());
        if (template.checkSEPA()) {
            empfaenger.setKontonummer(null);
            empfaenger.setBankleitzahl(null);
            empfaenger.setIban(template.getEmpfaengerKontoId());

            empfaenger.setBic(template.getEmpfaengerBankId());

            // A missing code or -1 clears the country, so a land left from earlier data does not
            // survive.
            if (template.getLaenderCode()!=null) {
                long landeskennung = Long.parseLong(template.getLaenderCode());
                if (landeskennung!=-1) {
                    empfaenger.setLand(bankState.getSEPACountry(a, landeskennung));
                } else {
                    empfaenger.setLand(null);
                }
            } else {
                empfaenger.setLand(null);
            }
            empfaenger.setAdresse1(template.getAdresse1());
            empfaenger.setAdresse2(template.getAdresse2());
        } else {
            empfaenger.setIban(null);
            empfaenger.setBic(null);
            empfaenger.setAdresse1(null);
            empfaenger.setAdresse2(null);
            empfaenger.setLand(null);
            kundenReferenz = null;

            empfaenger.setKontonummer(template.getEmpfaengerKontoId());

            empfaenger.setBankleitzahl(template.getEmpfaengerBankId());

        }

        betrag = template.getBetrag();

        verwendungszwecke = template.getVerwendungszwecke() == null ? null
                : template.getVerwendungszwecke().clone();
        isAnzeigbar = template.isAnzeigbar();
        isAnwendbar = template.isAnwendbar();
        isAenderbar = template.isAenderbar();
        isLoeschbar = template.isLoeschbar();
    }

    /**
     * Loads a scheduled transfer for display or editing. It copies the parties, the execution date
     * and its SEPA text, the order id, the references and the change, delete and
     * immediate-execution flags. The payment type is fixed from the order, so getPaymentType no
     * longer infers it.
     */
    public void updateWithTerminueberweisung(

            TransferOrder ueberweisung) {

        statusText = ueberweisung.getStatusText();

        // Auftraggeber

        auftraggeber.setAdresse1(ueberweisung.getAuftraggeber().getAdresse1());

        auftraggeber.setAdresse2(ueberweisung.getAuftraggeber().getAdresse2());

        auftraggeber.setBankleitzahl(ueberweisung.getAuftraggeber().getBankleitzahl());

        auftraggeber.setBic(ueberweisung.getAuftraggeber().getBic());

        auftraggeber.setIban(ueberweisung.getAuftraggeber().getIban());

        auftraggeber.setKontonummer(ueberweisung.getAuftraggeber().getKontonummer());

        auftraggeber.setLand(ueberweisung.getAuftraggeber().getEnumEmpfaengerLaendercode());

        auftraggeber.setName(ueberweisung.getAuftraggeber().getName());

        // Auftragsdetails

        date = ueberweisung.getAusfuehrungsDatumDate();

        // Kept so that getAuftrag sends the loaded date text instead of one derived from date.
        sepaAusfuehrungsdatum = ueberweisung.getSepaAusfuehrungsdatum();

        betrag = ueberweisung.getBetrag();

        // Empfaenger

        empfaenger.setAdresse1(ueberweisung.getEmpfaenger().getAdresse1());

        empfaenger.setAdresse2(ueberweisung.getEmpfaenger().getAdresse2());

        empfaenger.setBankleitzahl(ueberweisung.getEmpfaenger().getBankleitzahl());

        empfaenger.setBic(ueberweisung.getEmpfaenger().getBic());

        empfaenger.setIban(ueberweisung.getEmpfaenger().getIban());

        empfaenger.setKontonummer(ueberweisung.getEmpfaenger().getKontonummer());

        empfaenger.setLand(ueberweisung.getEmpfaenger().getEnumEmpfaengerLaendercode());

        // When the order has only a numeric country code, it is resolved through the SEPA country
        // catalog of the session.
        if ((empfaenger.getLand() == null) &&
                (ueberweisung.getEmpfaenger().getEmpfaengerLaendercode() != null)) {
            BankingSession bankState = SessionManager.getInstance().bankState();
            CatalogItem item = bankState.getEnumManager()
                    .getCatalog(BankingUtils.ConfigKey.SEPA_LAENDERCODES.getId())
                    .getItem(ueberweisung.getEmpfaenger().getEmpfaengerLaendercode().longValue());
            empfaenger.setLand(item);
        }

        empfaenger.setName(ueberweisung.getEmpfaenger().getName());

        verwendungszwecke = ueberweisung.getVerwendungszwecke() == null ? null
                : ueberweisung.getVerwendungszwecke().clone();

        // weitere Termindaten

        auftragsId = ueberweisung.getAuftragsId();

        // Without payment data, the alternative payer name and the involved bank keep their
        // previous values.
        Transfer zahlung = ueberweisung.getZahlung();
        if (zahlung != null) {
            auftraggebernameAbweichend = zahlung.getAuftraggebernameAbweichend();

            beteiligtesKreditinstitut = zahlung.getBeteiligtesKreditinstitut();
        }

        kundenReferenz = ueberweisung.getKundenReferenz();

        // Terminueberweisungsdaten

        isTerminUeberweisungTypNormal = ueberweisung.checkNormalType();

        isAenderbar = ueberweisung.isAenderbar();

        isLoeschbar = ueberweisung.isLoeschbar();

        isSofortAusfuehrbar = ueberweisung.isSofortAusfuehrbar();

        paymentType = ueberweisung.getPaymentType();

    }

    /**
     * Set only by updateWithTerminueberweisung and reset to null by nothing shown, so it stays
     * while the draft lives.
     */
    private String sepaAusfuehrungsdatum;
    private String statusText;

    private boolean isAenderbar;

    private boolean isAnwendbar;

    private boolean isAnzeigbar;

    private boolean isScan2Bank;

    private String fehlerText;

    private boolean isSofortAusfuehrbar;

    private String datNaechsteAusfuehrung;
    private String datZuletztAusgefuehrt;

    /**
     * Screen state; isDatedTransaction reads it, and initializeForNewTemplate sets NEW_TEMPLATE.
     */
    private ViewState viewState;

    /**
     * Blank draft: month labels, empty parties, and both one-shot scanner flags set.
     */
    private TransferDraft() {
        monthNames = new String[]{pssssqh.n_2.a(5620), pssssqh.n_2.a(5621), pssssqh.n_2.a(5622), pssssqh.n_2.a(5623),
                pssssqh.n_2.a(5624), pssssqh.n_2.a(5625), pssssqh.n_2.a(5626), pssssqh.n_2.a(5627), pssssqh.n_2.a(5628),
                pssssqh.n_2.a(5629), pssssqh.n_2.a(5630), pssssqh.n_2.a(5631), pssssqh.n_2.a(5632)};
        auftraggeber = new PartyData();
        empfaenger = new PartyData();
        shouldShowScannerActivityOnResume = true;
        shouldShowScanToBankActivityOnResume = true;
    }

    /**
     * Carries over only the initiator account, the parties and the payment fields. Parties are
     * cloned shallowly and purposes copied as a new array. Template, standing-order, date, flag
     * and view-state fields start at their defaults, and the cached account is shared by
     * reference.
     */
    private TransferDraft(TransferDraft original) {
        monthNames = new String[]{pssssqh.n_2.a(5633), pssssqh.n_2.a(5634), pssssqh.n_2.a(5635), pssssqh.n_2.a(5636),
                pssssqh.n_2.a(5637), pssssqh.n_2.a(5638), pssssqh.n_2.a(5639), pssssqh.n_2.a(5640), pssssqh.n_2.a(5641),
                pssssqh.n_2.a(5642), pssssqh.n_2.a(5643), pssssqh.n_2.a(5644), pssssqh.n_2.a(5645)};
        auftraggeber = original.auftraggeber.clone();
        empfaenger = original.empfaenger.clone();
        this.initiatorAccountsFilterType = original.initiatorAccountsFilterType;
        this.account = original.account;
        this.selectedAccountKey = original.selectedAccountKey;
        this.betrag = original.betrag;
        this.verwendungszwecke = original.verwendungszwecke == null ? null : original.verwendungszwecke.clone();
        this.kundenReferenz = original.kundenReferenz;
        this.auftraggebernameAbweichend = original.auftraggebernameAbweichend;
        this.beteiligtesKreditinstitut = original.beteiligtesKreditinstitut;
        this.auftragsId = original.auftragsId;
        this.paymentType = original.paymentType;
    }
}
