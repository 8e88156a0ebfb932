package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.model.AuthMode;

import java.io.Serializable;

/**
 * Checks whether this device can hold digital cards: card emulation needs Android 4.4 and the
 * NFC host card emulation feature, and the bank access needs at least one auth mode. A wallet
 * counts as installed when another app offers a card emulation service.
 */
public class WalletSupportChecker {

    private final Context context;

    public WalletSupportChecker(Context context) {
        this.context = context;
    }

    public boolean isWalletInstalled() {
        return WalletLauncher.findWalletPackage(context) != null;
    }

    public WalletCapabilities getCapabilities(Activity activity) {
        boolean sdkSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        boolean systemFeature = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        AuthMode[] authModes = SessionManager.getInstance().bankState().getAuthModes();
        boolean anyAuthMode = authModes != null && authModes.length > 0;
        return new WalletCapabilities(sdkSupported, systemFeature, anyAuthMode);
    }

    /**
     * The result of one check; usable means NFC card emulation and an auth mode are there, the
     * Android version is told apart by isSdkSupported.
     */
    public static class WalletCapabilities implements Serializable {

        private final boolean sdkSupported;
        private final boolean systemFeature;
        private final boolean anyAuthMode;

        public WalletCapabilities(boolean sdkSupported, boolean systemFeature, boolean anyAuthMode) {
            this.sdkSupported = sdkSupported;
            this.systemFeature = systemFeature;
            this.anyAuthMode = anyAuthMode;
        }

        public boolean isUsable() {
            return systemFeature && anyAuthMode;
        }

        public boolean isSdkSupported() {
            return sdkSupported;
        }

        public boolean hasSystemFeature() {
            return systemFeature;
        }

        public boolean hasAnyAuthMode() {
            return anyAuthMode;
        }
    }
}
