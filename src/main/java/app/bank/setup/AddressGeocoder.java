/*
 * Turns a free-text address into a LatLng using the platform Geocoder. geocode does this
 * synchronously, while locate does it on a new thread and hands the result back on the UI thread.
 * Before the lookup a fixed suffix is appended unless the address already ends with it, and only
 * the first match is used.
 */
package app.bank.setup;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.IOException;
import java.util.List;

public class AddressGeocoder {

    private ScreenDelegate activity;
    private Geocoder geocoder;

    public interface LocationCallback {
        void onLocated(LatLng latLng);
    }

    public AddressGeocoder(ScreenDelegate activity) {
        this.activity = activity;
        geocoder = new Geocoder(activity.getContext());
    }

    /**
     * The check runs on the upper-cased text, but it is the original address that is extended and
     * returned.
     */
    private String appendCountrySuffix(String address) {
        String upper = address.toUpperCase();
        String suffix = pssssqh.n_2.a(9455);
        if (!upper.endsWith(suffix)) {
            address = address + suffix;
        }
        return address;
    }

    public void locate(String address, LocationCallback callback) {
        // Each valid call starts its own thread, so the blocking geocoder stays off the caller's
        // thread; a null or empty address gets null on the UI thread without any lookup.
        if (address != null && !address.isEmpty() && callback != null) {
            new Thread() {
                @Override
                public void run() {
                    LatLng latLng = geocode(address);
                    notifyCallback(AddressGeocoder.this, callback, latLng);
                }
            }.start();
            return;
        }
        deliverResult(callback, null);
    }

    public LatLng geocode(String address) {
        if (address != null && !address.isEmpty()) {
            try {
                // At most one result is requested.
                List<Address> results = geocoder.getFromLocationName(appendCountrySuffix(address), 1);
                if (results != null && results.size() > 0) {
                    Address result = results.get(0);
                    return GeoUtils.toLatLng(result.getLatitude(), result.getLongitude());
                }
            } catch (IOException e) {
                // lookup failed; no position
            }
        }
        // Null means empty input, no match, or an I/O failure.
        return null;
    }

    private void deliverResult(LocationCallback callback, LatLng latLng) {
        activity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onLocated(latLng);
            }
        });
    }

    /**
     * Static bridge that the worker thread uses to reach deliverResult.
     */
    public static void notifyCallback(AddressGeocoder owner, LocationCallback callback, LatLng latLng) {
        owner.deliverResult(callback, latLng);
    }
}
