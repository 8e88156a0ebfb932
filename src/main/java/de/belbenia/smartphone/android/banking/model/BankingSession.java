/*
 * Declares the state and queries a banking session implementation offers: application settings,
 * logon time, menu nodes per language, catalog and enum registries, authentication modes, bank
 * accesses, the current user and bank, and the user's accounts. Further queries return accounts
 * grouped by filter or picked as private transaction recipients. Only signatures are given, so
 * storage and lookup are up to each implementation.
 */
package de.belbenia.smartphone.android.banking.model;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.rbf.WebGVEinstiegFragment;
import de.belbenia.smartphone.android.banking.rbf.RBFMenuPresenter;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.model.catalog.CatalogItem;
import app.model.catalog.CatalogRegistry;
import app.model.catalog.EnumTypeRegistry;
import app.session.AppSettings;
import app.session2.PromonSession;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface BankingSession {

    AppSettings getApplicationSettings();

    AppSettings getApplicationSettings(Context context);

    Date getLogonTimeStamp();

    void setLogonTimeStamp(Date logonTimeStamp);

    NotificationList getPersonalMessages();

    /**
     * getMenuItem and putMenuItem are paired through the same Integer language key, one reading
     * and one storing a MenuNode.
     */
    MenuNode getMenuItem(Integer language);

    void putMenuItem(Integer language, MenuNode content);

    PromonSession getPromonSession();

    CatalogRegistry getEnumManager();

    EnumTypeRegistry getDynamicEnumManager();

    GeldboteDataProvider getGeldboteDataProvider();

    String getBeraterName();

    /**
     * The three SEPA catalog lookups share one shape: a ScreenDelegate and a numeric id in, a
     * CatalogItem out.
     */
    CatalogItem getSEPACountry(
            ScreenDelegate<?, ?> baseActivity,
            long id);

    CatalogItem getSEPADauerueberweisungTagDerAusfuehrung(
            ScreenDelegate<?, ?> baseActivity,
            long id);

    CatalogItem getSEPADauerueberweisungTurnus(
            ScreenDelegate<?, ?> baseActivity,
            long id);

    AuthMode[] getAuthModes();

    Map<String, BankAccess> getZugangsMap();

    /**
     * getSelectedAuthMode returns the mode itself, while checkSelectedAuthMode answers with a
     * boolean for it; both take the caller's Context.
     */
    AuthMode getSelectedAuthMode(Context context);

    boolean checkSelectedAuthMode(Context context);

    boolean isMobileCodeAvailable();

    UserAccount getCurrentUser();

    /**
     * Takes the access to move and the position it should end up at as an int index.
     */
    void moveHBCIAccess(BankAccess access, int targetIndex);

    BankAccess createBelbeniaAccess(String authAccountKey, Context context);

    BankAccess getCurrentAccess();

    BankInfo getCurrentBank();

    RBFMenuPresenter getRbfDataProvider(WebGVEinstiegFragment.MenuListFragment menuListFragment);

    BankAccess getAccess(String authAccountKey);

    BankAccess getBelbeniaAccess();

    BankAccess getB21Zugang();

    /**
     * Several account lookups coexist: getAccounts for the whole array, findAccount and getAccount
     * by a key, the four-part getAccount by country, bank code, account key and securities account
     * key, and searchKontoForIBAN by IBAN.
     */
    BankContract[] getAccounts();

    BankContract findAccount(String account);

    /**
     * Takes a plain account key and returns a converted String; compare getAccount(String), which
     * is marked deprecated.
     */
    String convertAccountKey(String plainAccountKey);

    @Deprecated
    BankContract getAccount(String accountKey);

    boolean hasAccounts();

    /**
     * hasAccounts, hasCachedAccounts and shouldRefreshAccounts are separate boolean queries, so
     * having accounts and having them cached are treated as distinct states.
     */
    boolean hasCachedAccounts();

    boolean shouldRefreshAccounts();

    /**
     * Overloaded by SEPA flag or by a concrete account; both take a Context and a flag for the
     * Belbenia access.
     */
    boolean areTransactionsEnabled(
            Context context,
            boolean forSepa,
            boolean forBelbenia);

    boolean areTransactionsEnabled(
            Context context,
            BankContract account,
            boolean forBelbenia);

    boolean areAutomaticBillPaymentsEnabled(
            Context context,
            boolean forSepa,
            boolean forBelbenia);

    BankContract getAccount(
            String country,
            String bankCode,
            String accountKey,
            String securitiesAccountKey);

    List<BankAccess> getGADAccesses();

    boolean hasGADAccess();

    boolean isGADAccess(BankAccess access);

    boolean isHinweisEditKontenShown();

    void setHinweisEditKontenShown(boolean isHinweisEditKontenShown);

    AccountGroup[] getBelbeniaGroups(AccountGroup.AccountFilter filter);

    AccountGroup[] getGroupedAccounts(AccountGroup.AccountFilter filter);

    AccountGroup getDepositor(String depotNumber);

    boolean userHasGZSCards();

    /**
     * The private transaction recipient queries are all keyed by a transferType string and come in
     * four forms: grouped, single, an existence check and lookup by index.
     */
    AccountGroup[] getGroupedPrivateTransactionRecipientAccounts(String transferType);

    AccountDetails getSinglePrivateTransactionRecipientAccount(
            String transferType);

    boolean hasPrivateTransactionRecipientAccounts(String transferType);

    AccountDetails getPrivateTransactionRecipientAccount(
            String transferType,
            int accountIndex);

    String[] getAllAccountNumbersForTemplatesRequest(AccountFilter.TemplateType type);

    BankContract searchKontoForIBAN(String iban);
}
