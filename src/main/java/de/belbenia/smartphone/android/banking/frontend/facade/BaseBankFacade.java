/*
 * Supplies a partial facade with shared defaults that concrete bank facades extend. Several
 * capability checks return true, getMenuResource returns 0, and onCreate and onDestroy do nothing.
 * The options menu is built from the session state, and getBankIcon picks a branch icon by testing
 * the location name against six case-insensitive patterns in a fixed order. The lifecycle hooks
 * drive navigation: onStart and onPause show a fragment with a cleared back stack. onResume tries
 * to launch an external package, falls back to a second intent, then routes to the default screen
 * or to logon. getTitleResource initializes the maps renderer and reports a Play services problem
 * when that fails.
 */
package de.belbenia.smartphone.android.banking.frontend.facade;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Menu;

import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.session.SessionManager;

import com.google.android.gms.maps.MapsInitializer;

import de.belbenia.smartphone.android.banking.frontend.finder.FinderFragment;
import de.belbenia.smartphone.android.banking.frontend.user.DefaultMenuSection;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MainScreen;
import de.belbenia.smartphone.android.banking.frontend.user.SperrhotlineFragment;
import de.belbenia.smartphone.android.banking.model.BankLocation;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.regex.Pattern;

import app.strings.NativeBridge;

public abstract class BaseBankFacade extends BankingFacade
{
    /**
     * Compiled once at class load from native strings. getBankIcon uses matches(), so the whole
     * name must fit a pattern, not just a substring.
     */
    private static final Pattern bankPattern = Pattern
            .compile(NativeBridge.getString(6452), Pattern.CASE_INSENSITIVE);
    private static final Pattern vrPattern = Pattern.compile(NativeBridge.getString(6453),
                                                                          Pattern.CASE_INSENSITIVE);
    private static final Pattern exclusionPattern = Pattern.compile(NativeBridge.getString(6454),
                                                                               Pattern.CASE_INSENSITIVE);
    private static final Pattern spardaPattern = Pattern.compile(NativeBridge.getString(6455),
                                                                            Pattern.CASE_INSENSITIVE);
    private static final Pattern wustenrotPattern = Pattern.compile(NativeBridge.getString(6456),
                                                                               Pattern.CASE_INSENSITIVE);
    private static final Pattern mlpPattern = Pattern.compile(NativeBridge.getString(6457),
                                                                         Pattern.CASE_INSENSITIVE);

    static
    {
        Pattern.compile(NativeBridge.getString(6458), Pattern.CASE_INSENSITIVE);
        Pattern.compile(NativeBridge.getString(6459), Pattern.CASE_INSENSITIVE);
        Pattern.compile(NativeBridge.getString(6460), Pattern.CASE_INSENSITIVE);
    }

    /**
     * Drawable ids boxed once; getBankIcon returns these shared Integer objects.
     */
    private static final Integer psdWithoutMobileCashIcon = R.drawable.ic_ga_psd_ohne_mobilecash;
    private static final Integer psdMobileCashIcon = R.drawable.ic_ga_psd_mobilecash;
    private static final Integer apoIcon = R.drawable.ic_ga_apo;
    private static final Integer evangIcon = R.drawable.ic_ga_evang;
    private static final Integer evangMobileCashIcon = R.drawable.ic_ga_evang_mobilecash;
    private static final Integer bbIcon = R.drawable.ic_ga_bb;
    private static final Integer bbMobileCashIcon = R.drawable.ic_ga_bb_mobilecash;

    static
    {
        Integer.valueOf(R.drawable.ic_ga_sparda);
    }

    private static final Integer mlpIcon = R.drawable.ic_ga_mlp;
    private static final Integer vrWithoutMobileCashIcon = R.drawable.ic_ga_vr_ohne_mobilecash;
    private static final Integer vrMobileCashIcon = R.drawable.ic_ga_vr_mobilecash;

    public BaseBankFacade(final boolean isInstance)
    {
        super(isInstance);
    }

    /**
     * isEnabled, isSupported, isVisible and isSupportedFeature all default to true here; a
     * subclass overrides them to restrict.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public int getStringResource()
    {
        // Resolves to the privacy policy URL string resource.
        return R.string.privacy_policy_url;
    }

    @Override
    public int getMenuResource(ScreenDelegate<?, ?> activity)
    {
        return 0;
    }

    @Override
    public boolean isSupportedFeature()
    {
        return true;
    }

    @Override
    public void onCreate(ScreenDelegate<?, ?> activity)
    {
    }

    @Override
    public void onDestroy(ScreenDelegate<?, ?> activity)
    {
    }

    @Override
    public boolean onPrepareMenu(Context context, Menu menu) {
        // Item ids 50, 60, 61, 70 and 90 are the values a selection handler must test. Refresh is
        // added unconditionally, all items in group 0 with order 0.
        menu.add(0, 50, 0, R.string.optionsmenu_item_refresh);

        final BankingSession session = SessionManager.getInstance().bankState();
        // Manage accounts appears only once the session database exists.
        if (SessionManager.getInstance().isDatabaseExists())
        {
            menu.add(0, 90, 0, R.string.manage_accounts);
        }
        // The transactions check passes a null context, while the bill payment check below passes
        // the real one.
        if (session.areTransactionsEnabled(null, false, true))
        {
            menu.add(0, 60, 0, R.string.banking_menu_item_new_transaction);
        }
        if (session.areAutomaticBillPaymentsEnabled(context, false, true))
        {
            menu.add(0, 61, 0, R.string.banking_menu_item_new_abp);
        }
        // Add account needs both a ready database and the subclass's isAddAccountAllowed().
        if ((BankingApplication.isDatabaseReady()) && (isAddAccountAllowed()))
        {
            menu.add(0, 70, 0, R.string.settings_add_account);
        }

        // Always reports that the menu should be shown.
        return true;
    }

    @Override
    public Integer getBankIcon(BankLocation pLocation)
    {
        // A null name makes matcher() throw a NullPointerException, so locations must carry a
        // name.
        final String bankName = pLocation.getName();
        final boolean hasMobileCash = pLocation.getVrMobileCash();

        // The first matching pattern wins, so reordering these checks changes the result for names
        // that fit more than one. Example: a name matching bankPattern with mobile cash gives
        // psdMobileCashIcon.
        if (bankPattern.matcher(bankName).matches())
        {
            return hasMobileCash ? psdMobileCashIcon : psdWithoutMobileCashIcon;
        }
        // Either of two patterns yields the same icon, and the mobile cash flag is ignored.
        if (vrPattern.matcher(bankName).matches() || exclusionPattern.matcher(bankName).matches()) {
            return apoIcon;
        }
        if (spardaPattern.matcher(bankName).matches()) {
            return hasMobileCash ? evangMobileCashIcon : evangIcon;
        }
        if (wustenrotPattern.matcher(bankName).matches()) {
            return hasMobileCash ? bbMobileCashIcon : bbIcon;
        }
        // This match also ignores the mobile cash flag.
        if (mlpPattern.matcher(bankName).matches()) {
            return mlpIcon;
        }

        // Fallback when no pattern matched; the icon still depends on mobile cash. Example: an
        // unmatched name without mobile cash gives vrWithoutMobileCashIcon.
        return hasMobileCash ? vrMobileCashIcon : vrWithoutMobileCashIcon;
    }

    @Override
    public void onStart(ScreenDelegate<?, ?> activity)
    {
        // Passes SperrhotlineFragment with a fresh DefaultMenuSection argument and CLEAR
        // back-stack mode. The numeric argument is the same one onPause uses.
        activity.showFragmentWithArgs(SperrhotlineFragment.class, 888888888, new DefaultMenuSection(), BackStackPolicy.Mode.CLEAR);
    }

    @Override
    public int getTitleResource(ScreenDelegate<?, ?> activity)
    {
        final Context applicationContext = activity.getContext();
        // MapsInitializer reports success as 0. In that case this method returns 0 instead of a
        // title resource id, and any other code leads to -1.
        final int code = MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, null);
        if (code == 0)
        {
            return 0;
        }
        // Logged under BankingApplication's class name, not this class.
        AppLogFacade.logError(BankingApplication.class.getName(), NativeBridge.getString(6464));
        // Runs its own availability check, which decides whether a resolution dialog appears; the
        // returned boolean is discarded.
        showPlayServicesError(activity);
        return -1;
    }

    @Override
    public void onResume(ScreenDelegate<?, ?> activity)
    {
        final Context context = activity.getContext();
        final PackageManager manager = activity.getContext().getPackageManager();

        final String package_name = NativeBridge.getString(6461);

        // getLaunchIntentForPackage returns null when the package has no launchable activity, for
        // example when it is not installed.
        Intent intent = manager.getLaunchIntentForPackage(package_name);
        if(intent != null)
        {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context from the delegate is started
            // from without an activity result chain; Android requires it for starts from
            // non-activity contexts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else
        {
            // Fallback: the action and the URI prefix both come from native strings, and the
            // package name is appended to form the data URI.
            intent = new Intent(NativeBridge.getString(6462));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(NativeBridge.getString(6463) + package_name));
            // Only this fallback start is guarded. An ActivityNotFoundException from the
            // launch-intent branch above is not caught.
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // The failure is only logged; the routing below still runs.
                AppLogFacade.logError(BaseBankFacade.class.getName(), e.getMessage());
            }
        }

        // Routing happens after either launch attempt. With a current user the default screen is
        // selected; otherwise the logon screen is started with true.
        if (SessionManager.getInstance().hasCurrentUser())
        {
            MainActivity.selectDefault(activity.getContext());
        }
        else
        {
            MainActivity.startScreen(MainScreen.LOGON, true);
        }
    }

    @Override
    public void onPause(ScreenDelegate<?, ?> activity)
    {
        // Shows FinderFragment with a cleared back stack, using the same numeric argument as
        // onStart.
        activity.showFragment(FinderFragment.class, 888888888, BackStackPolicy.Mode.CLEAR);
    }

    /**
     * Returns true only when the availability code is 0. The dialog, with request code 1, is shown
     * only when apiAvailability.isUserResolvableError(code) holds. getTitleResource() ignores the result.
     */
    private boolean showPlayServicesError(ScreenDelegate<?, ?> activity)
    {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // A code of 0 means the services are available; any other value is an error code passed on
        // to the dialog.
        final int code = apiAvailability.isGooglePlayServicesAvailable(activity.getContext());

        if (code != 0)
        {
            if (apiAvailability.isUserResolvableError(code))
            {
                apiAvailability.getErrorDialog(activity.getActivity(), code, 1).show();
            }
            return false;
        }
        return true;
    }
}
