/*
 * Asks the server whether this app version may run, and acts on the numeric result. It either
 * continues through a DialogCallback or shows a non-cancelable dialog that can continue, open a
 * store listing or a configured address, or end the process. requestVersionCheck stores linkOpened
 * and queues the check with a VersionCheckCallback, and that flag later picks between the
 * package-check dialogs and the new-app dialogs. Failures, errors, result 0 and results with no
 * matching dialog all run the callback, so the caller's flow goes on. Button clicks go to
 * ForwardClickListener or ExitClickListener.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder.BankBrand;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.bank.setup.AppInstallChecker;
import app.banking.order.CheckResultResponse;
import app.banking.request.AppInfo;
import app.dialog.task.AbstractTaskHandler;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.log.DeviceInfo;
import app.main.BankingApplication;
import app.session.SessionManager;
import app.strings.NativeBridge;

import java.math.BigInteger;

public class VersionCheckDialogs {

    /**
     * Fixed BigInteger arguments of the AppInfo sent by requestVersionCheck.
     */
    private static final BigInteger TEN = BigInteger.valueOf(10L);

    private static final BigInteger TWO = BigInteger.valueOf(2L);

    /**
     * Written by requestVersionCheck and read through isLinkOpened in onSuccessHook, where it
     * picks the dialog family.
     */
    private boolean linkOpened = false;

    public interface DialogCallback { public void run(); }

    /**
     * Listener for dialogs that allow continuing. The neutral button closes the dialog and runs
     * the callback; the positive button leaves for the store or the intent.
     */
    private class ForwardClickListener implements DialogInterface.OnClickListener {

        private DialogCallback callback;

        private String packageName;

        private Intent intent;

        private ScreenDelegate<?, ?> activityHelper;

        private ForwardClickListener(DialogCallback callback, String packageName, Intent intent, ScreenDelegate<?, ?> activityHelper) {
            super();
            this.callback = callback;
            this.packageName = packageName;
            this.activityHelper = activityHelper;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_NEUTRAL == which) {
                dialog.cancel();
                callback.run();
            } else if (DialogInterface.BUTTON_POSITIVE == which) {
                dialog.cancel();
                // Without an intent, the store is opened for packageName, and the store callback
                // finishes the task when the store opened.
                if(intent == null) {
                    AppInstallChecker.openStore(activityHelper.getActivity(), packageName, (storeOpened) -> {
                        if (storeOpened) {
                            androidx.core.app.ActivityCompat.finishAffinity(activityHelper.getActivity());
                        }
                    });
                } else {
                    activityHelper.getActivity().startActivity(intent);
                }
                // In both branches the task is then finished and the process ends with status 0.
                androidx.core.app.ActivityCompat.finishAffinity(activityHelper.getActivity());
                Runtime.getRuntime().exit(0);
            }
        }

    }

    /**
     * Listener for dialogs that only allow leaving: every click ends the process, and the positive
     * one first opens the store or starts the intent.
     */
    private class ExitClickListener implements DialogInterface.OnClickListener{

        private ScreenDelegate<?, ?> activityHelper;

        private String packageName;

        private Intent intent;

        private ExitClickListener(ScreenDelegate<?, ?> activityHelper, String packageName, Intent intent) {
            this.activityHelper = activityHelper;
            this.packageName = packageName;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(DialogInterface.BUTTON_POSITIVE == which) {
                dialog.cancel();
                if (intent == null) {
                    // Here the exit waits for the store callback and happens whether or not the
                    // store opened.
                    AppInstallChecker.openStore(activityHelper.getActivity(), packageName, (storeOpened) -> {
                        androidx.core.app.ActivityCompat.finishAffinity(activityHelper.getActivity());
                        Runtime.getRuntime().exit(0);
                    });
                } else {
                    activityHelper.getActivity().startActivity(intent);
                    Runtime.getRuntime().exit(0);
                }
            } else {
                // Any other button ends the app directly; the neutral close button is the only
                // other one showAlertDialog sets.
                androidx.core.app.ActivityCompat.finishAffinity(activityHelper.getActivity());
                Runtime.getRuntime().exit(0);
            }
        }
    }

    /**
     * Holds the callback that lets the caller's flow continue; every path either runs it or shows
     * a dialog whose listener decides what follows.
     */
    protected final class VersionCheckCallback extends AbstractTaskHandler<AppInfo, CheckResultResponse, Void> {

        private DialogCallback callback;

        public VersionCheckCallback(ScreenDelegate<?, ?> activity, DialogCallback callback) {
            super(activity, true);
            this.callback = callback;
        }

        @Override
        public void onFailureHook(Request<AppInfo, Void> request, CheckResultResponse resp) {
            callback.run();
        }

        @Override
        public void onSuccessHook(Request<AppInfo, Void> request, CheckResultResponse resp) {
            // Result 0 needs no dialog.
            if (resp.getResultat() == 0) {
                callback.run();
                return;
            }

            boolean dialogShown = false;
            // The flag set at request time decides which results get a dialog: 31 and 32 when set,
            // 36 to 38 when not.
            if(isLinkOpened(VersionCheckDialogs.this)){
                dialogShown = showPackageCheckDialog(resp);
            } else {
                dialogShown = showNewAppDialog(resp);
            }

            if (!dialogShown) {
                callback.run();
            }
        }

        private boolean showNewAppDialog(CheckResultResponse resp) {
            Intent intent;
            final int dialogPlayStoreButton;

            String ksName = SessionManager.getInstance().getSessionKeyFirst();
            // The package name comes from DialogTitles for the first session key, with the
            // app_core_package_name string passed alongside.
            String packageName = DialogTitles.getTitle(ksName, getActivityWrapper().getString(R.string.app_core_package_name));

            // BankBrand.valueOf throws IllegalArgumentException if the bankType resource names no
            // constant. Whitelabel builds, or a null package name, use an intent to a configured
            // URL with the to-apps button label; others open the store for the package.
            if (BankBrand.valueOf(BankingApplication.getAppResources().getString(R.string.bankType)) == BankBrand.WHITELABEL ||
                    packageName == null){
                intent = new Intent(NativeBridge.lookup(10707));
                intent.setData(Uri.parse(getActivityWrapper().getString(R.string.checkversion_core_wl_url)));
                dialogPlayStoreButton = R.string.checkversion_dialog_to_apps;
            } else {
                intent = null;
                dialogPlayStoreButton = R.string.play_store_button;
            }

            // Reached only with an empty package name outside the whitelabel branch, since a null
            // name always yields an intent. No dialog is shown and the caller continues.
            if( (packageName == null || packageName.isEmpty()) && intent == null) { // the package is not defined
                return false;
            }

            // Results 36 and 37 allow continuing and differ only in the title; 38 only offers
            // leaving.
            if (resp.getResultat() == 36 || resp.getResultat() == 37) {
                final int dialogTitle;
                if (resp.getResultat() == 36) {
                    // The title comes from DialogTitles for the session key.
                    dialogTitle = DialogTitles.getTitleResId(ksName);

                } else { // Resultat == 37: generic title
                    dialogTitle = R.string.checkversion_new_app_dialog_title_2;
                }
                showDialog(dialogTitle, resp.getPruefungHinweis(), R.string.checkversion_forward_button, dialogPlayStoreButton, new ForwardClickListener(callback, packageName, intent, getActivityWrapper()), getActivityWrapper().getActivity(), getActivityWrapper().getContext());
                return true;

            } else if (resp.getResultat() == 38) {
                showDialog(R.string.checkversion_new_app_locked_dialog_title, resp.getPruefungHinweis(), R.string.checkversion_close_button, dialogPlayStoreButton, new ExitClickListener(getActivityWrapper(), packageName, intent), getActivityWrapper().getActivity(), getActivityWrapper().getContext());
                return true;
            }

            return false;
        }


        private boolean showPackageCheckDialog(CheckResultResponse resp) {
            // The store package is this app's own package name after two regex replacements using
            // strings from NativeBridge.
            String playStorePack = getActivityWrapper().getActivity().getPackageName();
            String replacement = NativeBridge.lookup(10704);
            playStorePack = playStorePack.replaceAll(NativeBridge.lookup(10705), replacement).replaceAll(NativeBridge.lookup(10706), replacement);

            // Result 31 offers continuing or the store. Result 32 offers only closing or the
            // store, and both of those end the process.
            if (resp.getResultat()==31) {
                // proceed decision
                showDialog(R.string.checkversion_dialog_title, resp.getPruefungHinweis(), R.string.checkversion_forward_button, R.string.play_store_button, new ForwardClickListener(callback, playStorePack, null, getActivityWrapper()), getActivityWrapper().getActivity(), getActivityWrapper().getContext());
                return true;
            } else if (resp.getResultat()==32) {
                // only exit button
                showDialog(R.string.checkversion_dialog_title, resp.getPruefungHinweis(), R.string.checkversion_close_button, R.string.play_store_button, new ExitClickListener(getActivityWrapper(), playStorePack, null), getActivityWrapper().getActivity(), getActivityWrapper().getContext());
                return true;
            }
            return false;
        }

        @Override
        public void processError(Request<AppInfo, Void> request, ServiceException serviceException) {
            callback.run();
        }
    }

    public static boolean isLinkOpened(VersionCheckDialogs obj) {
        return obj.linkOpened;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. setCancelable(false) forces a
     * button choice, so the listener always decides what follows.
     */
    private static void showAlertDialog(final int titleId, final String message, final int okMessageId, final int cancelId, final DialogInterface.OnClickListener callback, Activity activity, final Context context) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Default_AlertDialog);
                builder.setTitle(titleId);
                builder.setMessage(message);
                builder.setNeutralButton(okMessageId, callback);
                builder.setPositiveButton(cancelId, callback);
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * positiveResId ends up on the neutral button and negativeResId on the positive button, which
     * are the buttons the listeners test.
     */
    public static void showDialog(final int titleId, final String message, final int positiveResId, final int negativeResId, final DialogInterface.OnClickListener callback, Activity activity, final Context context) {
        showAlertDialog(titleId, message, positiveResId, negativeResId, callback, activity, context);
    }

    public void requestVersionCheck(ScreenDelegate<?, ?> a, String bankcode, boolean linkOpened, DialogCallback callback) {
        // Stored before the request is queued so onSuccessHook sees the value for this check.
        this.linkOpened = linkOpened;
        // The request is created for the bank code and carries the version name, package name and
        // the two fixed numbers. It passes a NativeBridge string as text, with both flags set.
        a.enqueueRequest(ServiceProvider.getInstance().createCheckRequest(bankcode), new AppInfo(DeviceInfo.getVersionName(), a.getContext().getPackageName(), TEN, TWO), new VersionCheckCallback(a, callback), NativeBridge.lookup(20510), true, true);
    }

    public void checkVersion(ScreenDelegate<?, ?> a, DialogCallback callback) {
        // Uses the plugin's app id as bank code and always takes the package-check path.
        requestVersionCheck(a, ConfigLoader.loadPlugin(null, false).getAppId(), true, callback);
    }
}
