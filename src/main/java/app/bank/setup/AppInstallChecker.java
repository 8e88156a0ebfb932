/*
 * Keeps a shared record of whether a remote lookup succeeded for each package name, and opens a
 * store page for a package. checkAvailability queues one asynchronous HTTP request for each
 * package that has no stored result yet. Each answer is written into the shared map from an OkHttp
 * callback thread, which is why the map is synchronized. isAvailable only reads that map, so it
 * returns false until an answer has arrived. openStore and isPackageInstalled are static and do
 * not use the map.
 */
package app.bank.setup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.strings.NativeBridge;

public class AppInstallChecker {
    /**
     * Created on the first getInstance call and then shared by all callers.
     */
    private static AppInstallChecker instance;
    /**
     * Null until the first non-empty checkAvailability call. Maps a package name to whether its
     * request succeeded.
     */
    private Map<String, Boolean> availability = null;

    public interface ResultCallback {
        void onResult(boolean opened);
    }

    /**
     * Static accessor that the anonymous callback in fetchAvailability uses to reach the map.
     */
    public static Map getAvailability(AppInstallChecker checker) {
        return checker.availability;
    }

    public void checkAvailability(List<String> packages) {
        if (packages != null && !packages.isEmpty()) {
            if (this.availability == null) {
                this.availability = Collections.synchronizedMap(new HashMap<String, Boolean>());
            }
            for (String packageName : packages) {
                // Only packages with a stored answer are skipped. A package whose request is still
                // running has no entry yet, so a second call before its answer queues another
                // request.
                if (!this.availability.containsKey(packageName)) {
                    fetchAvailability(packageName);
                }
            }
        }
    }

    /**
     * The result is stored from the callback, or at once when the address is no valid URL. A failed
     * call stores false, so the package then reads as unavailable.
     */
    private void fetchAvailability(final String packageName) {
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(NativeBridge.getString(8966) + packageName);
        } catch (IllegalArgumentException e) {
            // An address that is no valid URL is a failed call too.
            AppInstallChecker.getAvailability(AppInstallChecker.this).put(packageName, Boolean.FALSE);
            return;
        }
        Request request;
        request = builder.build();
        // A new OkHttpClient is made for each request. enqueue returns at once, and the result is
        // stored later from the callback.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppInstallChecker.getAvailability(AppInstallChecker.this).put(packageName, Boolean.FALSE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true for any 2xx status. The response is closed before the
                // result is stored.
                Boolean result = response.isSuccessful();
                response.close();
                AppInstallChecker.getAvailability(AppInstallChecker.this).put(packageName, result);
            }
        });
    }

    private AppInstallChecker() {
    }

    public static AppInstallChecker getInstance() {
        if (instance == null) {
            instance = new AppInstallChecker();
        }
        return instance;
    }

    /**
     * The callback gets true as soon as startActivity does not throw. This only means an activity
     * was started.
     */
    public static void openStore(Activity activity, String packageName, ResultCallback callback) {
        String intentAction = NativeBridge.getString(8962);
        try {
            activity.startActivity(new Intent(intentAction, Uri.parse(NativeBridge.getString(8963) + packageName)));
            callback.onResult(true);
        } catch (ActivityNotFoundException e) {
            // fall back to the second target
            try {
                activity.startActivity(new Intent(intentAction, Uri.parse(NativeBridge.getString(8964) + packageName)));
                callback.onResult(true);
            } catch (Exception e1) {
                Toast.makeText(activity, NativeBridge.getString(8965), Toast.LENGTH_LONG).show();
                callback.onResult(false);
            }
        }
    }

    /**
     * Returns false for unknown, pending and failed packages alike. It returns true only when a
     * stored answer is true.
     */
    public boolean isAvailable(String packageName) {
        Map<String, Boolean> map = this.availability;
        if (map == null || map.isEmpty() || !this.availability.containsKey(packageName) || this.availability.get(packageName) == null) {
            return false;
        }
        return this.availability.get(packageName).booleanValue();
    }

    /**
     * Asks the PackageManager directly, so the answer does not depend on the availability map.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only a missing package gives false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
