/*
 * Singleton that requests contacts, camera or storage permissions through PermissionRequester and
 * reports the outcome to a PermissionCallback. A BaseActivity receives the result callback itself.
 * For any other activity, the singleton keeps the callback and its host until the activity
 * forwards its result to onPermissionsResult. Only one pending request is held, so a new one
 * replaces an unanswered one.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.log.PermissionRequester;

import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();
    private app.log.PermissionCallback callback;
    private PermissionCallback host;


    private PermissionHelper() {
    }

    public void requestContacts(PermissionCallback host) {
        requestPermission(host, PermissionRequester.PermissionType.CONTACTS);
    }

    private void requestPermission(final PermissionCallback ctx, PermissionRequester.PermissionType permissionType) {
        PermissionRequester.Host host = new PermissionRequester.Host() {
            @Override
            public Activity getActivity() {
                return ctx.getActivity();
            }

            @Override
            public void registerCallback(app.log.PermissionCallback callback) {
                // Storing the host alongside the callback matters, because hasAllPermissions later
                // needs its activity.
                if (ctx.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) ctx.getActivity()).registerCallback(callback);
                } else {
                    PermissionHelper.this.host = ctx;
                    PermissionHelper.this.callback = callback;
                }
            }
        };
        PermissionRequester permissionRequester = new PermissionRequester(host, permissionType);
        permissionRequester.request(new app.log.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                ctx.onPermissionGranted();
            }

            @Override
            public void onPermissionDenied() {
                ctx.onPermissionDenied();
            }
        });
    }

    public void requestCamera(PermissionCallback host) {
        requestPermission(host, PermissionRequester.PermissionType.CAMERA);
    }

    public void requestStorage(PermissionCallback host) {
        requestPermission(host, PermissionRequester.PermissionType.STORAGE);
    }

    public static synchronized PermissionHelper getInstance() {
        return instance;
    }

    /**
     * Returns when nothing is pending and handles only request code 20. The grant state is read
     * per permission from the system, not from grantResults. The fields are cleared before the
     * callback runs, so the callback may start a new request.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback == null) {
            return;
        }

        if (requestCode == 20) {
            app.log.PermissionCallback pending = callback;
            boolean granted = hasAllPermissions(pending.getPermissionType());
            callback = null;
            host = null;
            if (granted) {
                pending.onPermissionGranted();
            } else {
                pending.onPermissionDenied();
            }
        }
    }

    /**
     * Must run while host is still set. Returns true only when no permission is missing, which an
     * empty permission list also satisfies.
     */
    private boolean hasAllPermissions(PermissionRequester.PermissionType permissionType) {
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissionType.getPermissions()) {
            if (ContextCompat.checkSelfPermission(host.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        return missingPermissions.isEmpty();
    }


    public interface PermissionCallback {
        Activity getActivity();

        void onPermissionGranted();

        void onPermissionDenied();
    }

}
