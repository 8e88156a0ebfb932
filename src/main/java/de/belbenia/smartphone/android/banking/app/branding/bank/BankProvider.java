/*
 * Acts as the branding-specific bank facade: a lazily created singleton that answers most feature
 * queries from the shared feature flags and builds lists of nearby branches or cash machines from
 * bundled raw resources. getAccountEntries is the main data path. It refreshes the static fields
 * (default icon, bank code override, default bank name) from package resources and loads each
 * location list once. It then filters locations by a bounding box and exact distance, converting
 * hits through the nested BankLocation, whose toBank reads those same static fields. isFavourite
 * and getBankIcon classify locations by whole-name regex matches according to the brand named in
 * resources.
 */
package de.belbenia.smartphone.android.banking.app.branding.bank;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.belbenia.smartphone.android.banking.app.BaseSplashScreenActivity;
import de.belbenia.smartphone.android.banking.app.frontend.info.ImpressumFragment;
import de.belbenia.smartphone.android.banking.frontend.facade.BaseBankFacade;
import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder;
import de.belbenia.smartphone.android.banking.frontend.user.BankingService;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.ExtraMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.FinderWebViewFragment;
import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MenuEntry;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.guard.Guard;
import app.guard.GuardFactory;
import app.bank.setup.GeoUtils;
import app.banking.request.BranchSearchRequest;
import app.session.SessionManager;
import app.log.AppLogFacade;
import app.log.FormatUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.strings.NativeBridge;

public class BankProvider extends BaseBankFacade {

    /**
     * The single facade handed out by getInstance; volatile so a reference written on one thread
     * is seen by others.
     */
    private static volatile BankProvider instance;
    /**
     * Null until getAccountEntries reads it from a string resource; toBank compares location names
     * against it, so it must be set before any conversion.
     */
    private static String defaultBankName;
    private static String packageName;
    /**
     * Starts at 0 and is overwritten on every getAccountEntries call with a resource id looked up
     * by name, which is again 0 when no such resource exists.
     */
    private static Integer defaultIcon = 0;
    /**
     * Starts with a built-in value and is replaced only when getAccountEntries finds the named
     * string resource. isFavourite compares bank codes with it and toBank assigns it.
     */
    private static String bankCodeOverride = NativeBridge.decode(3236);
    /**
     * Loaded on the first search of the matching kind and then kept for the life of the process;
     * nothing here reloads or clears them.
     */
    private static List<BankLocation> branchBanks;
    private static List<BankLocation> cashpoolBanks;

    /**
     * Each pattern must match the whole name (matches, not find), ignoring case. isFavourite tests
     * all seven, while getBankIcon uses only suedwestPattern.
     */
    private static final Pattern excludePattern = Pattern.compile(NativeBridge.decode(3229), Pattern.CASE_INSENSITIVE);
    private static final Pattern genoPattern = Pattern.compile(NativeBridge.decode(3230), Pattern.CASE_INSENSITIVE);
    private static final Pattern vrPattern = Pattern.compile(NativeBridge.decode(3231), Pattern.CASE_INSENSITIVE);
    private static final Pattern psdPattern = Pattern.compile(NativeBridge.decode(3232), Pattern.CASE_INSENSITIVE);
    private static final Pattern suedwestPattern = Pattern.compile(NativeBridge.decode(3233), Pattern.CASE_INSENSITIVE);
    private static final Pattern apoPattern = Pattern.compile(NativeBridge.decode(3234), Pattern.CASE_INSENSITIVE);
    private static final Pattern evangPattern = Pattern.compile(NativeBridge.decode(3235), Pattern.CASE_INSENSITIVE);

    public static String getDefaultBankName() {
        return defaultBankName;
    }

    public BankProvider(boolean resetSession) {
        super(resetSession);
    }

    /**
     * Only the first call constructs, passing resetSession to the constructor. Later calls return
     * the same instance and make it the current facade again when resetSession is true.
     */
    public static BankProvider getInstance(boolean resetSession) {
        if (instance == null) {
            instance = new BankProvider(resetSession);
        } else if (resetSession) {
            instance.register();
        }
        return instance;
    }

    public static String getBankCodeOverride() {
        return bankCodeOverride;
    }

    public static Integer getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * The flag queries below read FeatureFlagsHolder at call time instead of caching a value in
     * this class.
     */
    @Override
    public boolean isNotificationListEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isPushNotificationEnabled();
    }

    @Override
    public boolean isPhotoTransferEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isPhotoTransferEnabled();
    }

    @Override
    public boolean isBluetoothTanEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isQrTransferEnabled();
    }

    @Override
    public boolean isRealTimeTransferEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isRealTimeTransferEnabled();
    }

    @Override
    public boolean isMeineBankEnabled() {
        // Depends on the session's current bank rather than a flag, so it returns false until a
        // bank is selected.
        BankInfo currentBank = SessionManager.getInstance().bankState().getCurrentBank();
        if (currentBank == null) {
            return false;
        }
        return currentBank.isMeineBankVerfuegbar();
    }

    @Override
    public boolean isAddAccountAllowed() {
        return FeatureFlagsHolder.getFeatureFlags().isMultibankingEnabled();
    }

    @Override
    public boolean isSparte6Enabled() {
        return FeatureFlagsHolder.getFeatureFlags().isSecuritiesEnabled();
    }

    @Override
    public boolean isHandelsangebotAvailable() {
        return FeatureFlagsHolder.getFeatureFlags().isBrokerageEnabled();
    }

    @Override
    public boolean isPostboxEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isPostboxEnabled();
    }

    /**
     * The card-service flag also drives isCardOrderEnabled, isReady and isAccountsEnabled, so
     * switching it changes all four together.
     */
    @Override
    public boolean isCardLockEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isCardServiceEnabled();
    }

    @Override
    public boolean isContactAllowed() {
        return FeatureFlagsHolder.getFeatureFlags().isContactFormEnabled();
    }

    @Override
    public boolean isContactAvailable() {
        return FeatureFlagsHolder.getFeatureFlags().isAppointmentEnabled();
    }

    @Override
    public boolean isFeatureEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isMessagesEnabled();
    }

    @Override
    public boolean isAddressChangeEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isAddressChangeEnabled();
    }

    @Override
    public boolean isFinancialOverviewEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isFinancialOverviewEnabled();
    }

    @Override
    public boolean isDigitalCardsEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isDigitalCardEnabled();
    }

    @Override
    public boolean isDirectDebitReturnEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isDirectDebitReturnEnabled();
    }

    @Override
    public boolean isCardOrderEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isCardServiceEnabled();
    }

    @Override
    public boolean isFeedbackEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isFeedbackEnabled();
    }

    public boolean isFinderWebViewEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isFinderWebViewEnabled();
    }

    @Override
    public void onPause(ScreenDelegate<?, ?> baseActivity) {
        // With the finder flag on, the finder web view replaces the back stack instead of running
        // the base pause handling. The same fixed request number is passed as in onRestart.
        if (isFinderWebViewEnabled()) {
            baseActivity.openFragment(FinderWebViewFragment.class, 888888888, BackStackPolicy.Mode.CLEAR);
        } else {
            super.onPause(baseActivity);
        }
    }

    @Override
    public boolean isEnabledForContext(Context context) {
        Guard guard = GuardFactory.create(context);
        // The flag is tested first, so guard.isEnabled() runs only when guard support is switched
        // on. The guard object is created either way.
        return FeatureFlagsHolder.getFeatureFlags().isGuardSupported() && guard.isEnabled();
    }

    @Override
    public String getSupportEmail() {
        // The production setting of the loaded plugin configuration picks which of two string
        // resources is returned.
        if (ConfigLoader.loadPlugin(null, false).isProduction()) {
            return BankingApplication.getAppResources().getString(R.string.bankCode_produktion);
        }
        return BankingApplication.getAppResources().getString(R.string.bankCode_test);
    }

    @Override
    public List<BankInfo> getAccounts() {
        List<BankInfo> bankInfos = new ArrayList<>();
        // Re-reads and re-parses the classpath JSON on every call, and hasBankCode calls it once
        // per check. A missing resource yields an empty list. Outside production, the extra array
        // is added first, so its entries precede the common ones. An IOException is logged and
        // whatever was parsed so far is returned.
        InputStream resourceAsStream = BankProvider.class.getClassLoader().getResourceAsStream(NativeBridge.decode(3247));
        if (resourceAsStream != null) {
            try (InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream)) {
                JsonObject json = new Gson().fromJson(inputStreamReader, JsonObject.class);
                if (!ConfigLoader.loadPlugin(null, false).isProduction()) {
                    bankInfos.addAll(parseBanks(json, NativeBridge.decode(3248)));
                }
                bankInfos.addAll(parseBanks(json, NativeBridge.decode(3249)));
            } catch (IOException e) {
                AppLogFacade.logWarning(BankProvider.class.getName(), e.getMessage());
            }
        }
        return bankInfos;
    }

    @Override
    public InputStream getLogoStream() {
        // Opens a new stream on each call, which the caller then owns and must close. It is null
        // when the resource is absent.
        return BankProvider.class.getClassLoader().getResourceAsStream(NativeBridge.decode(3250));
    }

    @Override
    public void onRestart(ScreenDelegate<?, ?> baseActivity) {
        // Always shows the imprint screen with a cleared back stack, regardless of feature flags.
        baseActivity.openFragment(ImpressumFragment.class, 888888888, BackStackPolicy.Mode.CLEAR);
    }

    @Override
    public boolean isStandingOrderEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isStandingOrderEnabled();
    }

    @Override
    public boolean isReady() {
        return FeatureFlagsHolder.getFeatureFlags().isCardServiceEnabled();
    }

    @Override
    public boolean isForeignTradingEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isScheduledTransferEnabled();
    }

    @Override
    public boolean isFavoritesAvailable() {
        return FeatureFlagsHolder.getFeatureFlags().isTemplatesEnabled();
    }

    @Override
    public boolean hasAccounts() {
        return FeatureFlagsHolder.getFeatureFlags().isLimitsEnabled();
    }

    @Override
    public boolean canAddAccess() {
        return FeatureFlagsHolder.getFeatureFlags().isCreditCardEnabled();
    }

    @Override
    public boolean isBeraterEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isLoanEnabled();
    }

    @Override
    public boolean isAccountsEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isCardServiceEnabled();
    }

    @Override
    public boolean isFilialfinderEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isSavingsEnabled();
    }

    @Override
    public boolean isBelbeniaReachable() {
        return FeatureFlagsHolder.getFeatureFlags().isInsuranceEnabled();
    }

    @Override
    public boolean isAdvisorEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isTaxCertificateEnabled();
    }

    @Override
    public boolean isNoBankSelected() {
        return FeatureFlagsHolder.getFeatureFlags().isSepaMandateEnabled();
    }

    @Override
    public boolean isDashboardEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isAccountAlertsEnabled();
    }

    @Override
    public boolean isDepotLoadingEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isDepotEnabled();
    }

    @Override
    public boolean isPfmEnabled() {
        return FeatureFlagsHolder.getFeatureFlags().isBudgetBookEnabled();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void onStop(ScreenDelegate<?, ?> baseActivity) {
    }

    @Override
    public Class getClassForStart() {
        return BaseSplashScreenActivity.class;
    }

    @Override
    public String getVersionName() {
        // Joins the icon resource ids of the three configured favourites with a separator. For
        // example, ids 11, 22 and 33 give "11", separator, "22", separator, "33". findFavorite
        // never returns null, so unknown names still contribute the EMPTY entry's icon.
        Resources appResources = BankingApplication.getAppResources();
        String favoriteName1 = appResources.getString(R.string.favorite_1);
        String favoriteName2 = appResources.getString(R.string.favorite_2);
        String favoriteName3 = appResources.getString(R.string.favorite_3);
        MenuEntry favorite1 = findFavorite(favoriteName1);
        MenuEntry favorite2 = findFavorite(favoriteName2);
        MenuEntry favorite3 = findFavorite(favoriteName3);
        int firstIconRes = favorite1.getIconRes();
        String separator = NativeBridge.decode(3246);
        return firstIconRes + separator + favorite2.getIconRes() + separator + favorite3.getIconRes();
    }

    @Override
    public Integer getBankIcon(de.belbenia.smartphone.android.banking.model.BankLocation branch) {
        Integer bankIcon;
        // The brand is the enum constant named by the bankType resource. Enum valueOf throws
        // IllegalArgumentException for an unknown name. For SUEDWEST only names fully matching
        // suedwestPattern keep the base icon; every other location gets defaultIcon.
        switch (FeatureFlagsHolder.BankBrand.valueOf(BankingApplication.getAppResources().getString(R.string.bankType))) {
            case SUEDWEST:
                if (suedwestPattern.matcher(branch.getName()).matches()) {
                    bankIcon = super.getBankIcon(branch);
                } else {
                    bankIcon = defaultIcon;
                }
                return bankIcon;
            default:
                return super.getBankIcon(branch);
        }
    }

    @Override
    public List<de.belbenia.smartphone.android.banking.model.BankLocation> getAccountEntries(BranchSearchRequest branchSearchRequest, int idOffset, int maxResults, Context context) {
        // Hits get ids counting up from idOffset, stored negated. For example, an idOffset of 5
        // and three hits give -5, -6 and -7.
        int nextId = idOffset;
        packageName = context.getPackageName();
        // Packages with this suffix use the base search and leave all of this class's static
        // fields unchanged.
        if (packageName.endsWith(NativeBridge.decode(3240))) {
            return super.getAccountEntries(branchSearchRequest, nextId, maxResults, context);
        }
        // getIdentifier returns 0 when the named resource is missing; bankCodeOverride then keeps
        // its previous value.
        int identifier = context.getResources().getIdentifier(NativeBridge.decode(3241), NativeBridge.decode(3242), packageName);
        String resourceType = NativeBridge.decode(3243);
        context.getResources().getIdentifier(NativeBridge.decode(3244), resourceType, packageName);
        defaultIcon = context.getResources().getIdentifier(NativeBridge.decode(3245), resourceType, packageName);
        if (identifier > 0) {
            bankCodeOverride = context.getString(identifier);
        }
        defaultBankName = context.getString(R.string.default_bank_name1);
        boolean searchBanks = branchSearchRequest.isSearchBanks();
        // Only the list for the requested kind is loaded. A load cut short by an IOException is
        // still cached and never retried.
        if (searchBanks && branchBanks == null) {
            branchBanks = BankLocation.loadLocations(false, context);
        } else if (!searchBanks && cashpoolBanks == null) {
            cashpoolBanks = BankLocation.loadLocations(true, context);
        }
        // The request radius is in kilometres; 0 or less falls back to 25 km. For example, 10
        // becomes 10000 m.
        int searchRadius = branchSearchRequest.getSearchRadius();
        double radius = 25000.0d;
        if (searchRadius > 0) {
            radius = (double) (searchRadius * 1000);
        }
        double maxDistance = radius;
        // The request must carry a location; a null one fails on the next line.
        Location searchLocation = branchSearchRequest.getSearchLocation();
        double longitude = searchLocation.getLongitude();
        double latitude = searchLocation.getLatitude();
        // Rough bounding box, checked before the exact distance
        double boxScale = Math.max(1.0d, radius / 25000.0d);
        // Half-widths are 0.25 degrees of latitude and 0.3497 of longitude at scale 1. The scale
        // grows only above 25 km, so a 10 km search keeps the 25 km box and a 50 km search doubles
        // it; the exact distance check below does the real filtering.
        double minLongitude = longitude - 0.34965034965034963d * boxScale;
        double minLatitude = latitude - 0.25d * boxScale;
        double maxLongitude = longitude + 0.34965034965034963d * boxScale;
        double maxLatitude = latitude + 0.25d * boxScale;
        List arrayList = new ArrayList(50);
        for (BankLocation bankLocation : searchBanks ? branchBanks : cashpoolBanks) {
            // Four cheap comparisons reject far points before the costlier distance computation.
            if (BankLocation.getLongitudeOf(bankLocation) >= minLongitude && BankLocation.getLongitudeOf(bankLocation) <= maxLongitude && BankLocation.getLatitudeOf(bankLocation) >= minLatitude && BankLocation.getLatitudeOf(bankLocation) <= maxLatitude) {
                double distanceMeters = GeoUtils.distanceMeters(BankLocation.getLatitudeOf(bankLocation), BankLocation.getLongitudeOf(bankLocation), latitude, longitude);
                if (distanceMeters <= maxDistance) {
                    de.belbenia.smartphone.android.banking.model.BankLocation bank = bankLocation.toBank();
                    // Kilometres rounded to two decimals through formatted text. Any decimal comma
                    // is swapped for a dot so parseDouble accepts it. For example, 1234.5 m gives
                    // 1.23.
                    bank.setDistance(Double.parseDouble(FormatUtils.formatDecimals(distanceMeters / 1000.0d, 2).replace(',', '.')));
                    int currentId = nextId;
                    nextId = currentId + 1;
                    // toBank returns a cached object, so distance and id are overwritten in place,
                    // and lists returned by earlier searches see the new values.
                    bank.setId(-currentId);
                    arrayList.add(bank);
                }
            }
        }
        // Sorting by de.belbenia.smartphone.android.banking.model.BankLocation's natural order only happens when trimming; otherwise the list
        // keeps file order. Ids were assigned before sorting, so they do not follow the sorted
        // order. subList returns a view of the sorted list.
        if (arrayList.size() > maxResults) {
            Collections.sort(arrayList);
            arrayList = arrayList.subList(0, maxResults);
        }
        return arrayList;
    }

    /**
     * A linear scan over the freshly parsed bank list. A null argument never matches.
     */
    private boolean hasBankCode(String bankCode) {
        for (BankInfo bankInfo : getAccounts()) {
            if (bankInfo.getBankCode().equals(bankCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuEntry[] getMenuItems() {
        // Returns the three favourites in resource order; no slot is null because findFavorite
        // falls back to EMPTY.
        Resources appResources = BankingApplication.getAppResources();
        String favoriteName1 = appResources.getString(R.string.favorite_1);
        String favoriteName2 = appResources.getString(R.string.favorite_2);
        String favoriteName3 = appResources.getString(R.string.favorite_3);
        return new MenuEntry[]{findFavorite(favoriteName1), findFavorite(favoriteName2), findFavorite(favoriteName3)};
    }

    @Override
    public boolean isFavourite(de.belbenia.smartphone.android.banking.model.BankLocation branch) {
        // noBrandMatch is true only when the name matches none of the seven patterns. Matcher
        // creation needs a non-null name.
        boolean noBrandMatch;
        String name = branch.getName();
        boolean matches = excludePattern.matcher(name).matches();
        if (matches || genoPattern.matcher(name).matches() || psdPattern.matcher(name).matches() || vrPattern.matcher(name).matches() || evangPattern.matcher(name).matches() || apoPattern.matcher(name).matches() || suedwestPattern.matcher(name).matches()) {
            noBrandMatch = false;
        } else {
            noBrandMatch = true;
        }
        // && binds tighter than ||. For BBBANK, a location qualifies if it is a machine that has
        // an icon or matches no pattern, or if its bank code equals bankCodeOverride. SUEDWEST
        // accepts every machine, but branches only with a matching name. VR_BANK and GENOBROKER
        // accept exactly the unmatched names. Unlisted brands accept nothing.
        switch (FeatureFlagsHolder.BankBrand.valueOf(BankingApplication.getAppResources().getString(R.string.bankType))) {
            case SUEDWEST:
                if (!branch.isAtm() && !suedwestPattern.matcher(name).matches()) {
                    return false;
                }
                return true;
            case BBBANK:
                return branch.isAtm() && (branch.getIcon() != null || noBrandMatch) || bankCodeOverride.equals(branch.getBankcode());
            case VR_BANK:
            case GENOBROKER:
                return noBrandMatch;
            case PSD_BANK:
                // hasBankCode re-parses the account JSON for every location tested here.
                return branch.isAtm() && (branch.getIcon() != null || noBrandMatch) || hasBankCode(branch.getBankcode());
            case APO_BANK:
                return branch.isAtm() && (branch.getIcon() != null || noBrandMatch) || apoPattern.matcher(name).matches();
            case EVANG_BANK:
                return branch.isAtm() && (branch.getIcon() != null || noBrandMatch) || bankCodeOverride.equals(branch.getBankcode());
            default:
                return false;
        }
    }

    /**
     * One parsed location line. Field 0 is the name, 2 to 4 are street, zip code and city, and 5
     * and 6 are latitude and longitude.
     */
    static final class BankLocation {

        private final double latitude;
        private final double longitude;
        private final boolean atm;
        private final String[] csvFields;

        /**
         * Result of the first toBank call, reused afterwards.
         */
        private de.belbenia.smartphone.android.banking.model.BankLocation bank;

        /**
         * Needs at least seven fields with numeric fields 5 and 6. An
         * ArrayIndexOutOfBoundsException or NumberFormatException escapes loadLocations, because
         * only IOException is caught there.
         */
        private BankLocation(String[] csvFields, boolean atm) {
            this.csvFields = csvFields;
            this.atm = atm;
            this.latitude = Double.parseDouble(csvFields[5]);
            this.longitude = Double.parseDouble(csvFields[6]);
        }

        public static double getLongitudeOf(BankLocation bankLocation) {
            return bankLocation.longitude;
        }

        public static double getLatitudeOf(BankLocation bankLocation) {
            return bankLocation.latitude;
        }

        /**
         * The flag selects the cash-pool file or the branch file and also becomes each entry's atm
         * value, so every cash-pool entry is a machine and every branch is not. Lines shorter than
         * two characters are skipped. On an IOException the error is logged and the lines read so
         * far are returned.
         */
        public static List<BankLocation> loadLocations(boolean cashpool, Context context) {
            List<BankLocation> locs = new ArrayList<>(2048);
            InputStream rawFile = context.getResources().openRawResource(cashpool ? R.raw.cashpool_coords : R.raw.filialen);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(rawFile))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.length() > 1) {
                        locs.add(new BankLocation(line.split(NativeBridge.decode(18691)), cashpool));
                    }
                }
            } catch (IOException e) {
                AppLogFacade.logErrorWithCause(NativeBridge.decode(18692), NativeBridge.decode(18693), e);
            }
            return locs;
        }

        public de.belbenia.smartphone.android.banking.model.BankLocation toBank() {
            // Built once and cached, so later calls return the same mutable de.belbenia.smartphone.android.banking.model.BankLocation.
            if (this.bank == null) {
                this.bank = new de.belbenia.smartphone.android.banking.model.BankLocation();
                this.bank.setAtm(this.atm);
                this.bank.setLatitude(this.latitude);
                this.bank.setLongitude(this.longitude);
                this.bank.setName(this.csvFields[0]);
                this.bank.setStreet(this.csvFields[2]);
                this.bank.setZipCode(this.csvFields[3]);
                this.bank.setCity(this.csvFields[4]);
                // Both names are normalized with the same regex replacement before comparing. A
                // match gets the override bank code and no icon, provided the override differs
                // from the replacement text; otherwise the location gets defaultIcon. The result
                // is frozen at first conversion, so later changes to the static fields do not
                // reach cached objects.
                if (this.bank.getName() != null) {
                    String name = this.bank.getName();
                    String pattern = NativeBridge.decode(18694);
                    String replacement = NativeBridge.decode(18695);
                    if (name.replaceAll(pattern, replacement).equals(getDefaultBankName().replaceAll(pattern, replacement)) && !replacement.equals(getBankCodeOverride())) {
                        this.bank.setBankcode(String.valueOf(getBankCodeOverride()));
                    } else {
                        this.bank.setIcon(getDefaultIcon());
                    }
                } else {
                    this.bank.setIcon(getDefaultIcon());
                }
            }
            return this.bank;
        }

    }

    @Override
    public int getBankCode() {
        return R.string.faq_url;
    }

    /**
     * The member must be a JSON array whose elements are objects holding both named fields. An
     * absent field makes get return null and the getAsString call fail.
     */
    private List<BankInfo> parseBanks(JsonObject json, String path) {
        List<BankInfo> bankInfos = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray(path)) {
            String bankcode = element.getAsJsonObject().get(NativeBridge.decode(3238)).getAsString();
            String name = element.getAsJsonObject().get(NativeBridge.decode(3239)).getAsString();
            bankInfos.add(new BankInfo(name, bankcode));
        }
        return bankInfos;
    }

    /**
     * Tries ContactMenuEntry, FeatureMenuEntry, ExtraMenuEntry, then BankingService; the first enum
     * with that constant name wins. Each miss but the last is logged as a warning. A name found
     * nowhere yields BankingService.EMPTY, so the result is never null.
     */
    private MenuEntry findFavorite(String favoriteName) {
        String prefix = NativeBridge.decode(3237);
        MenuEntry menuEntry;
        try {
            menuEntry = ContactMenuEntry.valueOf(favoriteName);
        } catch (IllegalArgumentException e) {
            AppLogFacade.logWarning(BankProvider.class.getName(), prefix + e.getMessage());
            menuEntry = null;
        }
        if (menuEntry == null) {
            try {
                menuEntry = FeatureMenuEntry.valueOf(favoriteName);
            } catch (IllegalArgumentException e2) {
                AppLogFacade.logWarning(BankProvider.class.getName(), prefix + e2.getMessage());
            }
        }
        if (menuEntry == null) {
            try {
                menuEntry = ExtraMenuEntry.valueOf(favoriteName);
            } catch (IllegalArgumentException e3) {
                AppLogFacade.logWarning(BankProvider.class.getName(), prefix + e3.getMessage());
            }
        }
        // This last lookup does not log a miss; its failure returns the EMPTY fallback.
        if (menuEntry == null) {
            try {
                menuEntry = BankingService.valueOf(favoriteName);
            } catch (IllegalArgumentException e4) {
                return BankingService.EMPTY;
            }
        }
        return menuEntry;
    }
}
