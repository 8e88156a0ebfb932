/*
 * Static store for the app version, package name and a one-line device summary, filled from the
 * package manager and Build constants. loadPackageInfo must run before collectDeviceInfo because
 * the summary embeds versionName; if it has not run, the summary holds the text null in that
 * place.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import app.core.StringResources;

public abstract class DeviceInfo {

    private static int versionCode;
    private static String versionName;
    private static String deviceInfo;
    private static String packageName;

    /**
     * The private constructor together with abstract keeps the class from being created or
     * subclassed elsewhere.
     */
    private DeviceInfo() {
    }

    public static void collectDeviceInfo(Context cx) {
        deviceInfo = cx.getPackageManager().getApplicationLabel(cx.getApplicationInfo()) + pssssqh.n_2.a(3990) + versionName + pssssqh.n_2.a(3991) + Build.MANUFACTURER + pssssqh.n_2.a(3990)
                + Build.MODEL + pssssqh.n_2.a(3992) + Build.VERSION.RELEASE + pssssqh.n_2.a(3993) + Locale.getDefault().toString() + pssssqh.n_2.a(3994);
    }

    public static void loadPackageInfo(Context cx) {
        String myVersionName = null;

        try {
            PackageInfo pi = cx.getPackageManager().getPackageInfo(cx.getApplicationInfo().packageName, PackageManager.GET_META_DATA);
            myVersionName = pi.versionName;

            versionCode = pi.versionCode;
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure versionCode and packageName keep their earlier values, which are 0
            // and null if nothing was loaded before.
            AppLogFacade.logErrorWithCause(DeviceInfo.class.getSimpleName(), pssssqh.n_2.a(3995), e);
        }

        // A missing versionName falls back to a localized resource string, so getVersionName is
        // non-null after this call.
        if (myVersionName == null)
            myVersionName = cx.getString(StringResources.version_unknown);

        versionName = myVersionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }
}
