/*
 * Works out the fingerprint ActivationState. If the device cannot use fingerprints, the result is
 * always NOT_POSSIBLE. Otherwise the status saved in AuthPrefs is used, with a default chosen from
 * the package name when none has been saved. The is* helpers all call getStatus again, so each one
 * reloads the settings and queries the system services.
 */
package app.auth.fingerprint.crypto;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import app.auth.fingerprint2.FingerprintHelper;
import app.auth.fingerprint.state.ActivationState;
import app.auth.fingerprint.storage.AuthPrefs;
import app.auth.fingerprint.storage.AuthState;
import app.log.AppLogFacade;
import app.log.DeviceInfo;

import app.strings.NativeBridge;

public class FingerprintStatusChecker {

    public static final String TAG = "d";
    /**
     * Static, so it applies to every instance. When false, isAvailable returns false and getStatus
     * reports NOT_POSSIBLE whatever was saved.
     */
    public static boolean enabled = true;

    private Context context;
    private AuthPrefs settings;

    public FingerprintStatusChecker(Context context, AuthPrefs settings) {
        this.context = context;
        this.settings = settings;
    }

    public ActivationState getStatus() {
        // The settings are loaded even when availability later forces NOT_POSSIBLE.
        final AuthState savedState = settings.load();

        ActivationState status;

        if (!isAvailable()) {
            status = ActivationState.NOT_POSSIBLE;
        } else {
            status = savedState.status;

            // With no saved status, the default is DEACTIVATED if the package name contains the
            // string from NativeBridge.a(14560), and FIRST_TIME_ACTIVATEABLE otherwise.
            if (status == null) {
                if (DeviceInfo.getPackageName().contains(NativeBridge.a(14560))) {
                    status = ActivationState.DEACTIVATED;
                } else {
                    status = ActivationState.FIRST_TIME_ACTIVATEABLE;
                }
            }
        }

        AppLogFacade.logVerbose(TAG, NativeBridge.a(14561) + status.name());

        return status;
    }

    public boolean isActivated() {
        return ActivationState.ACTIVATED.equals(getStatus());
    }

    public boolean isFirstTime() {
        return ActivationState.FIRST_TIME_ACTIVATEABLE.equals(getStatus());
    }

    public boolean isNotPossible() {
        return ActivationState.NOT_POSSIBLE.equals(getStatus());

    }

    public boolean isAvailable() {
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(NativeBridge.a(14562));
        FingerprintHelper fpmgr = FingerprintHelper.create(context);
        // The && chain stops at the first false term. On versions below M, the hardware, keyguard
        // and enrollment checks are therefore never called, but the KeyguardManager and helper are
        // still obtained.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && enabled && fpmgr.isHardwareDetected() && keyguardManager.isKeyguardSecure() && fpmgr.hasEnrolledFingerprints();
    }
}
