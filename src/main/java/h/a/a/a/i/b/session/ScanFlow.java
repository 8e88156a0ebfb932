/*
 * Static entry point for the scan-to-bank flow, holding one process-wide ScanSession that the
 * other methods read. After setSession, isSessionValid checks that session's licence through
 * AccountQuery synchronously and checkSession checks it by callback. startCameraScan asks for
 * camera permission and only then builds the scan Intent, and getScanResult reads the
 * TransferResult back from the result Intent.
 */
package h.a.a.a.i.b.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.log.PermissionCallback;
import app.log.PermissionRequester;
import h.a.a.a.i.b.payment.PaymentSettings;
import app.bank.transfer.ActivityIntentFactory;
import app.bank.transfer.AccountQuery;
import app.bank.transfer.TransferResult;

import java.util.Arrays;

import app.strings.NativeBridge;

public class ScanFlow {

    /**
     * Null until setSession runs. Passing null to setSession returns to that state, after which
     * isSessionValid and checkSession both report false.
     */
    private static ScanSession currentSession = null;

    public static void setSession(final ScanSession session) {
        currentSession = session;
    }

    public static boolean isSessionValid() {
        return currentSession != null && new AccountQuery(currentSession).isLicensed();
    }

    public static ScanSession getSession() {
        return currentSession;
    }

    public static boolean isEmulator() {
        // True when the joined ABI list does not contain a decoded marker string.
        return !Arrays.toString(Build.SUPPORTED_ABIS).contains(NativeBridge.decode(5301));
    }

    public static void startCameraScan(final PermissionRequester.Host host, final ScanResultListener resultListener) {
        final PermissionRequester permissionRequester = new PermissionRequester(host, PermissionRequester.PermissionType.CAMERA);

        permissionRequester.request(new PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                final Activity activity = host.getActivity();
                final ActivityIntentFactory factory = new ActivityIntentFactory(new PaymentSettings(activity));
                final Intent intent = factory.createIntent(activity);
                // The Intent is passed to the listener rather than started here, so the caller
                // decides how to launch it and receive the result for getScanResult.
                resultListener.onResult(intent);
            }

            @Override
            public void onPermissionDenied() {
                permissionRequester.showDeniedDialog();
            }
        });
    }

    public static TransferResult getScanResult(final Intent resultIntent) {
        return (TransferResult) resultIntent.getSerializableExtra(NativeBridge.decode(5300));
    }

    public static void checkSession(final SessionCheckListener callback) {
        if (currentSession == null) {
            callback.onChecked(false);
            return;
        }
        new AccountQuery(currentSession).verifyAsync(new AccountQuery.LicenceCallback() {

            @Override
            public void onResult(boolean shouldContinue) {
                callback.onChecked(shouldContinue);
            }
        });
    }

    public interface SessionCheckListener {

        void onChecked(boolean scanAvailable);
    }

    public interface ScanResultListener {

        void onResult(Intent intent);
    }
}
