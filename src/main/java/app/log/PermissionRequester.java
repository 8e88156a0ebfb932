/*
 * Checks and requests Android runtime permissions for the one PermissionType chosen at
 * construction, using a Host that supplies the Activity and takes the callback. request registers
 * and tags the callback, then tests the hardware feature, then the permissions. If all permissions
 * are granted it calls onPermissionGranted at once; otherwise it asks the system for only the
 * missing ones and returns, and the answer goes to the Activity. A missing feature shows an
 * explanatory dialog instead. showDeniedDialog lets outside code show a type-specific notice after
 * a denial.
 */
package app.log;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.res.ResourceIds;
import app.res.StyleIds;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * In android zur Laufzeit bestimmte Genehmigungen fragt
 *
 */
public class PermissionRequester {
    /**
     * Filled by checkPermissions, which clears it first, so it holds only the entries of the
     * latest check.
     */
    private List<String> missingPermissions = new ArrayList<String>();
    private PermissionType type;
    private Host host;

    /**
     * Each constant pairs an optional feature name, where null means no feature test, with one or
     * more permissions that must all be granted; LOCATION lists two, which are checked and
     * requested together.
     */
    public enum PermissionType {
        CAMERA("android.hardware.camera", "android.permission.CAMERA"),
        LOCATION("android.hardware.location", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
        CONTACTS(null, "android.permission.READ_CONTACTS"),
        STORAGE(null, "android.permission.WRITE_EXTERNAL_STORAGE"),
        TELEFON("android.hardware.telephony", "android.permission.CALL_PHONE"),
        USE_FINGERPRINT("android.hardware.fingerprint", "android.permission.USE_FINGERPRINT");

        private String[] permissions;
        private String featureName;

        PermissionType(String featureName, String... permissions) {
            this.featureName = featureName;
            this.permissions = permissions;
        }

        public String[] getPermissions() {
            return this.permissions;
        }

        public String getFeatureName() {
            return this.featureName;
        }
    }

    /**
     * request calls registerCallback before any check, and every check, dialog and system request
     * uses getActivity.
     */
    public interface Host {
        void registerCallback(PermissionCallback callback);

        Activity getActivity();
    }

    public PermissionRequester(Host host, PermissionType type) {
        this.host = host;
        this.type = type;
    }

    /**
     * nimmt alle fehlenden Genehmigungen auf und legt sie in eine liste
     */
    private boolean checkPermissions() {
        // Cleared first so that permissions granted since an earlier call are not requested again.
        this.missingPermissions.clear();
        for (String permission : this.type.getPermissions()) {
            if (ContextCompat.checkSelfPermission(this.host.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                this.missingPermissions.add(permission);
            }
        }

        // True only when no listed permission is missing; the two log calls differ only in their
        // trailing NativeBridge entry.
        if (this.missingPermissions.isEmpty()) {
            AppLog.logInfo(this.host.getActivity().getComponentName().getClassName(), NativeBridge.get(7136) + this.type.name() + NativeBridge.get(7137));
            return true;
        } else {
            AppLog.logInfo(this.host.getActivity().getComponentName().getClassName(), NativeBridge.get(7136) + this.type.name() + NativeBridge.get(7138));
            return false;
        }
    }

    /**
     * A null feature name, as for CONTACTS and STORAGE, skips the test and counts as present.
     */
    private boolean checkSystemFeature() {
        PackageManager packageManager = this.host.getActivity().getPackageManager();
        if (this.type.getFeatureName() != null) {
            if (!packageManager.hasSystemFeature(this.type.getFeatureName())) {
                AppLog.logInfo(this.host.getActivity().getComponentName().getClassName(), NativeBridge.get(7139) + this.type.name() + NativeBridge.get(7140));
                return false;
            }
        }

        return true;
    }

    /**
     * Only CAMERA, LOCATION and TELEFON have texts here; for any other type, such as
     * USE_FINGERPRINT, which also names a feature, a missing feature shows nothing and is only
     * logged by request.
     */
    private void showMissingFeatureDialog() {
        switch (this.type) {
            case CAMERA:
                this.showDialog(ResourceIds.mission_system_feature_camera_title, ResourceIds.mission_system_feature_camera);
                break;
            case LOCATION:
                this.showDialog(ResourceIds.mission_system_feature_gps_title, ResourceIds.mission_system_feature_gps);
                break;
            case TELEFON:
                this.showDialog(ResourceIds.mission_system_feature_telefon_title, ResourceIds.mission_system_telefon_gps);
                break;
        }
    }

    /**
     * Registering and tagging the callback come first, so both are done whichever branch follows;
     * only the all-granted branch calls the callback here, and neither callback method runs when
     * the feature is missing.
     */
    public void request(PermissionCallback callback) {
        this.host.registerCallback(callback);
        callback.setPermissionType(this.type);
        if (checkSystemFeature()) {

            if (checkPermissions()) {
                callback.onPermissionGranted();
            } else {
                AppLog.logInfo(PermissionRequester.class.getName(), NativeBridge.get(7141) + this.type.name() + NativeBridge.get(7142));
                // The array holds just the missing permissions, e.g. only ACCESS_COARSE_LOCATION
                // for LOCATION when fine location is already granted; 20 is the request code the
                // Activity receives with the result.
                ActivityCompat.requestPermissions(this.host.getActivity(), this.missingPermissions.toArray(new String[this.missingPermissions.size()]), 20);
            }
        } else {
            this.showMissingFeatureDialog();
            AppLog.logError(PermissionRequester.class.getName(), NativeBridge.get(7141) + this.type.name() + NativeBridge.get(7143));
        }
    }

    /**
     * Every PermissionType has a case; all share the info title and differ only in the message.
     */
    public void showDeniedDialog() {
        switch (this.type) {
            case CAMERA:
                this.showDialog(ResourceIds.dialog_title_info, ResourceIds.permission_denied_camera);
                break;
            case LOCATION:
                this.showDialog(ResourceIds.dialog_title_info, ResourceIds.permission_denied_location);
                break;
            case CONTACTS:
                this.showDialog(ResourceIds.dialog_title_info, ResourceIds.permission_denied_contacts);
                break;
            case STORAGE:
                this.showDialog(ResourceIds.dialog_title_info, ResourceIds.permission_denied_storage);
                break;
            case USE_FINGERPRINT:
                this.showDialog(ResourceIds.dialog_title_info, ResourceIds.permission_denied_fingerprint);
                break;
            case TELEFON:
                this.showDialog(ResourceIds.dialog_title_info, ResourceIds.permission_denied_telefon);
                break;

        }
    }


    /**
     * title and message are string resource ids; the positive button has no listener, so tapping
     * it only closes the dialog.
     */
    private void showDialog(int title, int message) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this.host.getActivity(), StyleIds.Theme_Default_AlertDialog);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(message);
        dlgAlert.setPositiveButton(ResourceIds.button_confirm, null);
        dlgAlert.show();
    }
}
