package de.belbenia.smartphone.android.banking.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.session.SessionManager;
import app.log.AppLogFacade;
import app.dialog.messages.ImageLoader;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacadeHolder;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.sparda.banking.privat.R;
import org.apache.commons.lang3.StringUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Represents the public data of the bank
 */
public class BankInfo implements Serializable {

    /**
     * Called while the BankInfo lock is held.
     */
    public static interface ExtendedSettingsListener {

        void extendedSettingsLoaded(BankInfo bankInfo);
    }

    /**
     * Large enough for every id: at most 15 ids of 4 digits with 2 commas each make 90 characters.
     */
    private static final int AVAILABLE_PB_FUNCTIONS_INITIAL_CAPACITY = 128;

    /** Servlet fragment of the bank logo url */
    private static final String BANKLOGO_SERVLET_FRAGMENT = "resource/";

    /**
     * Changing this breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each id gets its own leading and trailing comma, so a lookup for ",200," cannot hit inside
     * ",2000,"; adjacent ids read ",2000,,2200,".
     */
    private static void appendFunctionId(final StringBuilder availableFunctions, final int functionId) {

        availableFunctions.append(',');
        availableFunctions.append(functionId);
        availableFunctions.append(',');
    }

    /**
     * @param sid the id to check
     * @return true if the id is neither null nor empty
     */
    public static boolean isGeneralPBFunctionAvailable(final String sid) {

        // Any non-empty string counts, including whitespace.
        return sid != null && sid.length() > 0;
    }

    /**
     * @param functionId the function id, which is checked
     * @param pbFunctions the available function ids (may be null)
     * @return whether the function is available
     */
    public static boolean isPBFunctionAvailable(final int functionId, final String pbFunctions) {

        if (pbFunctions != null) {

            // Lookups only succeed if this separator matches the comma that appendFunctionId
            // writes around each id.
            final String separator = NativeBridge.a(11173);

            if (pbFunctions.contains(separator + functionId + separator)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Removes the first occurrence only, which suffices because each id is appended at most once;
     * an absent id or a builder not yet built leaves nothing to change.
     */
    private static void removeFunctionId(final StringBuilder availableFunctions, final int functionId) {

        if (availableFunctions == null) {
            return;
        }

        final String separator = NativeBridge.a(11174);
        final String functionIdString = separator + functionId + separator;
        final int start = availableFunctions.indexOf(functionIdString);

        if (start != -1) {

            availableFunctions.delete(start, start + functionIdString.length());
        }
    }

    /** Flag, if PFM is offered */
    private boolean anzeigeAnbietenPfm;

    /** Flag, if Finance Status at PB is available */
    private boolean anzeigeFinanzstatus;

    /** Cached function ids, see getAvailablePBFunctions() */
    private StringBuilder availablePBFunctions;

    /** Berater Objekt */
    private Advisor bankBerater;

    /** the bank code */
    private String bankCode;

    /** Resource name of the bank logo */
    private String bankLogo;

    /** Bitmap of the bank icon */
    private transient Bitmap bankLogoBitmap;

    /** Advertisement of the bank */
    private Notification bankWerbung;

    /** Advertisement of the bank after logon */
    private Advertisement bankWerbungAngemeldet;

    /** Advertisement of the bank within the dashboard */
    private Advertisement bankWerbungDashboard;

    /** Bitmap of the bank banner */
    private transient Bitmap bannerBitmap;

    /**
     * Url of the advertisement banner
     */
    private String bannerUrl;

    /** Flag, if the Auftraggebername may be modified */
    private boolean bietetAnAuftraggebernameModifizierbar;

    /** Indicates availability of Brokerage in company */
    private boolean bietetAnBrokerage;

    /** Indicates availability of NextGeneration of Brokerage in company */
    private boolean bietetAnBrokerageNextGeneration;

    private boolean bietetAnIZVUeberweisung;

    private boolean bietetAnIbanOnly;

    private boolean bietetAnIbanOnlyInternational;

    private boolean bietetAnKtoBlzTrotzSEPA;

    private boolean bietetAnKTOBLZtrotzSEPAFuerFirmenkunden;

    private boolean bietetAnSEPAUeberweisung;

    private boolean bietetAnSmartTANplusFlicker;

    private boolean bietetAnTeilnahmeAnBidirektionalerKommunikation;

    private boolean bietetAnTeilnahmeVRmCash;

    /** Identification data of the bank, contains the bank names */
    private BankIdentification identifikation;

    /** Listeners to be notified when the extended settings are loaded */
    private Collection<ExtendedSettingsListener> extendedSettingsListeners;

    /** maps function id to the individual confirm button text */
    private Map<String, String> indivButtonTexte;

    private boolean isMeineBankVerfuegbar;

    private boolean isServiceAuftraegeVerfuegbar;

    /** Url to FaceBook App */
    private String facebookUrl;

    private String licenceKey;

    /** Flag, if the extended settings are being loaded */
    private boolean loadingExtendedSettings;

    /** Params of Logon, appended to the logo url */
    private String logonParams;
    private String meineBankLetzteAktualisierung;

    /** Flag if orderbook is available for the user in general */
    private boolean orderbookAvailable;

    /** Flag, if listeners shall be reset after notification */
    private boolean resetListeners;

    /** Concatened Bankname, retreived only once from {@link #identifikation} */
    private transient String resolvedBankName;

    /**
     * Url to ScanToBank
     */
    private String scanToBankUrl;

    private boolean serviceauftragOhneTAN;

    /** Flag, if TAN is required if a Bankmessage is sent */
    private boolean tanErforderlichBeiBankMitteilung;

    /** Flag, if TAN is required if a Re-Answer is sent */
    private boolean tanErforderlichBeiRueckAntwort;

    /** Url to Twitter */
    private String twitterUrl;

    private BankInfo() {

    }

    /**
     * @param bankName the name of the bank
     * @param bankCode the bank code
     */
    public BankInfo(final String bankName, final String bankCode) {

        // The name goes into both bankname and bankname1, because getResolvedBankName prefers
        // bankname1.
        this.identifikation = new BankIdentification();
        this.identifikation.setBankname(bankName);
        this.identifikation.setBankname1(bankName);
        this.bankCode = bankCode;
    }

    /**
     * Registers a listener while the extended settings are loading
     * @return true if the listener is or was registered
     */
    public boolean addExtendedSettingsListener(final ExtendedSettingsListener extendedSettingsListener) {

        // The flag is checked once without the lock and again inside it, because
        // handleExtendedSettings may finish in between. Returns true if the listener is or already
        // was registered while loading. If loading ended meanwhile, the list is dropped and the
        // result tells whether this listener had been in it, meaning it was already notified.
        // Returns false when no load is running; then nothing calls back.
        boolean contained = false;

        if (this.loadingExtendedSettings) {

            this.resetListeners = false;

            synchronized (this) {

                if (this.loadingExtendedSettings) {

                    this.resetListeners = true;

                    if (this.extendedSettingsListeners == null) {

                        this.extendedSettingsListeners = new ArrayList<>();
                    } else if (this.extendedSettingsListeners.contains(extendedSettingsListener)) {

                        return true;
                    }

                    this.extendedSettingsListeners.add(extendedSettingsListener);
                    return true;
                }

                // loading finished meanwhile
                if (this.extendedSettingsListeners != null && this.extendedSettingsListeners.contains(extendedSettingsListener)) {

                    contained = true;
                }

                // Dropping the list after loading keeps no references to listeners that will never
                // be called.
                this.extendedSettingsListeners = null;
                return contained;
            }
        }

        return false;
    }

    /** Builds the ids only once, each id enclosed in commas
     * @return the available function ids
     */
    public String getAvailablePBFunctions() {

        // Built once and cached. Later session or flag changes are not reflected, except for the
        // removals done by handleExtendedSettings, so menu items and the orderbook flag must be
        // set before the first call. Example with brokerage, next generation and orderbook:
        // ",2000,,2200,,2100," followed by the other ids.
        if (this.availablePBFunctions == null) {

            // Requires an active session; it is dereferenced for every menu item check.
            final BankingSession session = SessionManager.getInstance().bankState();
            this.availablePBFunctions = new StringBuilder(AVAILABLE_PB_FUNCTIONS_INITIAL_CAPACITY);

            // Brokerage ids need both brokerage flags; the orderbook id additionally needs the
            // permission set by handlePersonPermissions.
            if (this.bietetAnBrokerage && this.bietetAnBrokerageNextGeneration) {

                appendFunctionId(this.availablePBFunctions, 2000);
                appendFunctionId(this.availablePBFunctions, 2200);

                if (this.orderbookAvailable) {

                    appendFunctionId(this.availablePBFunctions, 2100);
                }
            }

            if (this.anzeigeAnbietenPfm && session.getBelbeniaAccess() != null) {

                appendFunctionId(this.availablePBFunctions, 3000);
            }

            if (this.anzeigeFinanzstatus && session.getBelbeniaAccess() != null) {

                appendFunctionId(this.availablePBFunctions, 4000);
            }

            if (this.bietetAnTeilnahmeVRmCash && session.getBelbeniaAccess() != null) {

                appendFunctionId(this.availablePBFunctions, 5006);
            }

            if (session.getMenuItem(5008) != null) {
                appendFunctionId(this.availablePBFunctions, 5008);
            }

            if (session.getMenuItem(5007) != null) {
                appendFunctionId(this.availablePBFunctions, 5007);
            }

            if (session.getMenuItem(8001) != null) {
                appendFunctionId(this.availablePBFunctions, 8001);
            }

            if (session.getMenuItem(8002) != null) {
                appendFunctionId(this.availablePBFunctions, 8002);
            }

            if (session.getMenuItem(6001) != null) {
                appendFunctionId(this.availablePBFunctions, 6001);
            }

            if (session.getMenuItem(9008) != null) {
                appendFunctionId(this.availablePBFunctions, 9008);
            }

            // Until the extended settings arrive these count as available; afterwards they are
            // added only when the bank reported them available, and handleExtendedSettings removes
            // them from an already built list.
            final boolean extendedSettingsHandled = this.logonParams != null && !this.loadingExtendedSettings;

            if (!extendedSettingsHandled || this.isMeineBankVerfuegbar) {
                appendFunctionId(this.availablePBFunctions, 6002);
            }

            if (!extendedSettingsHandled || this.isServiceAuftraegeVerfuegbar) {
                appendFunctionId(this.availablePBFunctions, 5005);
            }

            if (!extendedSettingsHandled || (this.bankBerater != null && this.bankBerater.beraterIsValid())) {
                appendFunctionId(this.availablePBFunctions, 6003);
            }
        }

        return this.availablePBFunctions.toString();
    }

    /**
     * @return bankCode or null
     */
    public String getBankCode() {
        return this.bankCode;
    }

    /**
     * @return bankLogo
     */
    public String getBankLogo() {
        return this.bankLogo;
    }

    public Bitmap getBankLogoBitmap() {
        return this.bankLogoBitmap;
    }

    public Notification getBankWerbung() {
        return this.bankWerbung;
    }

    public Advertisement getBankWerbungAngemeldet() {
        return this.bankWerbungAngemeldet;
    }

    public Advertisement getBankWerbungDashboard() {
        return this.bankWerbungDashboard;
    }

    public Bitmap getBannerBitmap() {
        return this.bannerBitmap;
    }

    /**
     * @return the bankBerater
     */
    public Advisor getBerater() {
        return this.bankBerater;
    }

    public String getConfirmButtonText(final String functionId) {

        if (this.indivButtonTexte == null) {

            return null;
        }

        return this.indivButtonTexte.get(functionId);
    }

    public String getFacebookUrl() {

        return this.facebookUrl;
    }

    public BankIdentification getIdentifikation() {
        return this.identifikation;
    }

    public String getMeineBankLetzteAktualisierung() {
        return this.meineBankLetzteAktualisierung;
    }

    /**
     * 
     * @return the resolved bank name
     */
    public String getResolvedBankName() {

        // Computed once and cached; transient, so it is rebuilt after deserialization. Uses
        // bankname1 and bankname2 joined when both are non-empty, else bankname1, else bankname if
        // not null, else the default set first.
        if (this.resolvedBankName == null) {

            this.resolvedBankName = NativeBridge.a(11175);

            if (this.identifikation == null) {

                return this.resolvedBankName;
            }

            final String bankName1 = this.identifikation.getBankname1();
            final String bankName2 = this.identifikation.getBankname2();
            final String bankName = this.identifikation.getBankname();

            if (bankName1 != null && bankName1.length() > 0) {

                if (bankName2 != null && bankName2.length() > 0) {

                    this.resolvedBankName = bankName1 + NativeBridge.a(11176) + bankName2;
                } else {

                    this.resolvedBankName = bankName1;
                }
            } else {

                if (bankName != null) {

                    this.resolvedBankName = bankName;
                }
            }
        }

        return this.resolvedBankName;
    }

    /**
     * @return licenceKey
     */
    public String getScanToBankLicenceKey() {
        return this.licenceKey;
    }

    /**
     * @return scanToBankUrl
     */
    public String getScanToBankUrl() {
        return this.scanToBankUrl;
    }

    public String getTwitterUrl() {

        return this.twitterUrl;
    }

    /**
     * Handles extended properties
     * 
     */
    public void handleExtendedSettings(final BankInfo bankInfo, final Context context) {

        // Acts only while setLogonParams has started a load; once the flag is cleared below,
        // further calls do nothing.
        if (this.loadingExtendedSettings) {

            this.bankWerbung = bankInfo.bankWerbung;

            if (bankInfo != null) {

                if (bankInfo.getBankWerbungAngemeldet() != null) {
                    bankInfo.getBankWerbungAngemeldet().resolveEnums();
                }

                if (bankInfo.getBankWerbungDashboard() != null) {
                    bankInfo.getBankWerbungDashboard().resolveEnums();
                }
            }

            this.bankWerbungAngemeldet = bankInfo.bankWerbungAngemeldet;

            // banner handling
            if (bankInfo.bannerUrl != null) {

                this.bannerUrl = bankInfo.bannerUrl;

                // The banner loads off the calling thread and the home screen is refreshed when
                // done. Since loadBannerBitmap returns early when a bitmap exists, a new banner
                // url does not replace a banner already loaded.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        BankInfo.this.loadBannerBitmap(context);
                        MainActivity.refreshHomeOnUi(true);
                    }
                }).start();

            }

            this.bankBerater = bankInfo.bankBerater;

            // if bank has MeineBank
            if (bankInfo.isMeineBankVerfuegbar) {
                this.meineBankLetzteAktualisierung = bankInfo.meineBankLetzteAktualisierung;
                this.isMeineBankVerfuegbar = bankInfo.isMeineBankVerfuegbar;
            } else {
                removeFunctionId(this.availablePBFunctions, 6002);
            }

            this.isServiceAuftraegeVerfuegbar = bankInfo.isServiceAuftraegeVerfuegbar;

            if (!bankInfo.isServiceAuftraegeVerfuegbar) {
                removeFunctionId(this.availablePBFunctions, 5005);
            }

            // The id 6003 stays only with a valid advisor.
            if (bankInfo.bankBerater == null || !bankInfo.bankBerater.beraterIsValid()) {
                removeFunctionId(this.availablePBFunctions, 6003);
            }

            this.bankWerbungDashboard = bankInfo.bankWerbungDashboard;

            // Clearing the flag and notifying under the same lock as addExtendedSettingsListener
            // means a listener is either notified here or learns of it from that method's result.
            // Listeners run while this lock is held.
            synchronized (this) {

                this.loadingExtendedSettings = false;

                if (this.extendedSettingsListeners != null) {

                    for (final ExtendedSettingsListener extendedSettingsListener : this.extendedSettingsListeners) {

                        extendedSettingsListener.extendedSettingsLoaded(this);
                    }
                }
            }

            // Whether the list is dropped depends on resetListeners, which setLogonParams and
            // addExtendedSettingsListener set.
            if (this.resetListeners) {

                this.extendedSettingsListeners = null;
                this.resetListeners = false;
            }
        }
    }

    /**
     * Items are matched by id suffix from resources and stored under the numeric ids that
     * getAvailablePBFunctions checks. Only the first matching suffix counts, so branch order
     * matters if suffixes overlap. Items with a null id or no match are skipped.
     */
    public void handleMenuItems(final ItemList menuItems, final Context context) {

        if (menuItems == null) {
            return;
        }

        List<MenuNode> menuItemsList = menuItems.getItems();

        if (menuItemsList == null) {
            return;
        }

        for (final MenuNode menuItem : menuItemsList) {

            if (menuItem.getMenuItemId() != null && menuItem.getMenuItemId().endsWith(context.getResources().getString(R.string.geldboteid_suffix))) {

                putMenuItemToSessionContext(5007, menuItem, context);
            } else if (menuItem.getMenuItemId() != null && menuItem.getMenuItemId().endsWith(context.getResources().getString(R.string.scantobankid_suffix))) {

                putMenuItemToSessionContext(5008, menuItem, context);
            } else if (menuItem.getMenuItemId() != null && menuItem.getMenuItemId().endsWith(context.getResources().getString(R.string.ufcid_suffix))) {

                putMenuItemToSessionContext(8001, menuItem, context);
            } else if (menuItem.getMenuItemId() != null && menuItem.getMenuItemId().endsWith(context.getResources().getString(R.string.kreditkartenalerts_suffix))) {

                putMenuItemToSessionContext(8002, menuItem, context);

                // Counted only after the item is in the session.
                MainActivity.countUnreadMessages();

            } else if (menuItem.getMenuItemId() != null && menuItem.getMenuItemId().endsWith(context.getResources().getString(R.string.brokerageid_suffix))) {

                putMenuItemToSessionContext(2000, menuItem, context);
            }

            else if (menuItem.getMenuItemId() != null && menuItem.getMenuItemId().endsWith(context.getResources().getString(R.string.postfachid))) {

                putMenuItemToSessionContext(6001, menuItem, context);
            }

            else if (menuItem.getMenuItemId() != null && menuItem.getMenuItemId().endsWith(context.getResources().getString(R.string.digitale_karten_id_suffix))) {

                putMenuItemToSessionContext(9008, menuItem, context);
            }

        }
    }

    /**
     * userAccount must not be null. The flag only affects the function ids if set before their
     * first build.
     */
    public void handlePersonPermissions(final UserAccount userAccount) {

        this.orderbookAvailable = userAccount.isOrderbuchAnzeigen();

    }

    /**
     * Same value as isBietetAnIZVUeberweisung.
     */
    public boolean isAccountNrKey() {

        return this.bietetAnIZVUeberweisung;
    }

    public boolean isBietetAnAuftraggebernameModifizierbar() {

        return this.bietetAnAuftraggebernameModifizierbar;
    }

    public boolean isBietetAnIZVUeberweisung() {

        return this.bietetAnIZVUeberweisung;
    }

    public boolean isBietetAnIbanOnly() {

        return this.bietetAnIbanOnly;
    }

    public boolean isBietetAnIbanOnlyInternational() {

        return this.bietetAnIbanOnlyInternational;
    }

    public boolean isBietetAnKTOBLZtrotzSEPAFuerFirmenkunden() {

        return this.bietetAnKTOBLZtrotzSEPAFuerFirmenkunden;
    }

    /**
     * @return bietetAnKtoBlzTrotzSEPA
     */
    public boolean isBietetAnKtoBlzTrotzSEPA() {

        return this.bietetAnKtoBlzTrotzSEPA;
    }

    /**
     * @return bietetAnSEPAUeberweisung
     */
    public boolean isBietetAnSEPAUeberweisung() {

        return this.bietetAnSEPAUeberweisung;
    }

    /**
     * @return bietetAnSmartTANplusFlicker
     */
    public boolean isBietetAnSmartTANplusFlicker() {

        return this.bietetAnSmartTANplusFlicker;
    }

    public boolean isBietetAnTeilnahmeAnBidirektionalerKommunikation() {

        return this.bietetAnTeilnahmeAnBidirektionalerKommunikation;
    }

    /**
     * @return true -> Kto/BLZ is offered, false otherwise
     */
    public boolean isKtoBLZAvailable() {

        return this.bietetAnIZVUeberweisung || this.bietetAnKtoBlzTrotzSEPA;
    }

    /** @return true, if Kto/BLZ is not offered by bank */
    public boolean isKtoBLZUnavailable() {

        // Always the exact negation of isKtoBLZAvailable.
        return !this.bietetAnIZVUeberweisung && !this.bietetAnKtoBlzTrotzSEPA;
    }

    /**
     * @return the loadingExtendedSettings
     */
    public boolean isLoadingExtendedSettings() {
        return this.loadingExtendedSettings;
    }

    public boolean isMeineBankVerfuegbar() {
        return this.isMeineBankVerfuegbar;
    }

    public boolean isServiceauftragOhneTAN() {
        return this.serviceauftragOhneTAN;
    }

    public boolean isTanErforderlichBeiBankMitteilung() {
        return this.tanErforderlichBeiBankMitteilung;
    }

    public boolean isTanErforderlichBeiRuckAntwort() {
        return this.tanErforderlichBeiRueckAntwort;
    }

    /**
     * Load Banner Bitmap
     * @param context the context to fetch the image, never null
     */
    public void loadBannerBitmap(final Context context) {

        // Loads at most once, and only when a banner url is set.
        if (this.bannerBitmap == null) {

            final SessionManager sessionManager = SessionManager.getInstance();

            if (this.bannerUrl != null) {

                final String baseUrl = SessionManager.getInstance().getBaseUrl();
                AppLogFacade.logDebug(NativeBridge.a(11177), baseUrl);

                // The bannerUrl is relative; it is appended as resource servlet path
                final String fullUrl = SessionManager.getInstance().getBaseUrl() + BankingUtils.getResourcesServletPath(this.bannerUrl);

                this.bannerBitmap = ImageLoader.getInstance().loadBitmap(fullUrl, context, sessionManager.getSslPinning());
            }
        }
    }

    /**
     * Load Logo Bitmap
     * @param context the context, never null
     */
    public void loadLogoBitmap(final Context context) {

        // Loads at most once. The remote logo is fetched only when online and the logo name passes
        // StringUtils.isNotBlank; otherwise, or when nothing was loaded, the bundled logo is used.
        if (this.bankLogoBitmap == null) {

            if (BankingFacadeHolder.getInstance().isOnline() && StringUtils.isNotBlank((CharSequence) this.bankLogo)) {

                final String logoUrl = SessionManager.getInstance().getBaseUrl() + NativeBridge.a(11178) + this.bankLogo + NativeBridge.a(11179) + this.logonParams;

                if (ImageLoader.getInstance() != null) {

                    this.bankLogoBitmap = ImageLoader.getInstance().loadBitmap(logoUrl, context, SessionManager.getInstance().getSslPinning());
                }
            }

            if (this.bankLogoBitmap == null) {

                // use standard logo as Fallback
                this.bankLogoBitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.logo_banktitle);
            }

        }
    }

    public void removeExtendedSettingsListener(final ExtendedSettingsListener extendedSettingsListener) {

        if (this.extendedSettingsListeners != null) {

            this.extendedSettingsListeners.remove(extendedSettingsListener);
        }
    }

    public void setBankCode(final String bankCode) {

        this.bankCode = bankCode;
    }

    /**
     * Sets the logon params only once and starts loading the extended settings
     */
    public void setLogonParams(final String logonParams) {

        // Only the first call counts; it starts the extended settings load that
        // handleExtendedSettings requires.
        if (this.logonParams == null) {

            this.logonParams = logonParams;
            this.loadingExtendedSettings = true;
            this.resetListeners = true;
        }
    }

    /**
     * Stores the menu item in the session and its label in the application settings
     * @param menuItem
     * @param context
     */
    private void putMenuItemToSessionContext(final int menuItemId, final MenuNode menuItem, final Context context) {

        // Needs an active session.
        SessionManager.getInstance().bankState().putMenuItem(menuItemId, menuItem);
        SessionManager.getInstance().bankState().getApplicationSettings(context).setMenuItemLabel(menuItemId, menuItem.getLabel(), context);
    }

}
