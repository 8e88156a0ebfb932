package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.cardemulation.HostApduService;

import java.util.List;

/**
 * Starts the wallet app that holds the digital cards, or the app store when none is installed. The
 * wallet is the other app that offers a card emulation service, the same one that
 * WalletSupportChecker.isWalletInstalled finds.
 */
public final class WalletLauncher {

    public interface WalletLaunchListener {
        void onLaunchStateChanged(boolean success);
    }

    private WalletLauncher() {
    }

    /**
     * The listener may be null. It hears false when no wallet app can be started.
     */
    public static void startWallet(Activity activity, WalletLaunchListener listener) {
        boolean started = false;
        String walletPackage = findWalletPackage(activity);
        if (walletPackage != null) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(walletPackage);
            if (intent != null) {
                try {
                    activity.startActivity(intent);
                    started = true;
                } catch (ActivityNotFoundException e) {
                    started = false;
                }
            }
        }
        if (listener != null) {
            listener.onLaunchStateChanged(started);
        }
    }

    /**
     * Opens the device's app store, where the user can get a wallet app.
     */
    public static void openPlayStore(Activity activity) {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device: nothing can be opened.
        }
    }

    static String findWalletPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> services = packageManager.queryIntentServices(new Intent(HostApduService.SERVICE_INTERFACE), 0);
        if (services != null) {
            for (ResolveInfo info : services) {
                if (info.serviceInfo != null && !context.getPackageName().equals(info.serviceInfo.packageName)) {
                    return info.serviceInfo.packageName;
                }
            }
        }
        return null;
    }
}
