package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Network state checks and plain HTTP connections.
 */
public final class ConnectionOpener {

    private ConnectionOpener() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * @return true if a network is connected or about to connect
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * @return true if no network is connected or about to connect
     */
    public static boolean isOffline(Context context) {
        return !isOnline(context);
    }

    /**
     * @return true if a network is connected and can carry data now
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Opens an HTTP connection to the URL. The cookies that the cookie manager holds for the URL
     * are sent along, and the cookies of the response are stored in it once it is connected.
     *
     * @param cookieManager may be null
     */
    public static HttpURLConnection openConnection(URL url, CookieManager cookieManager, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (cookieManager != null) {
            try {
                Map<String, List<String>> cookies =
                        cookieManager.get(url.toURI(), Collections.<String, List<String>>emptyMap());
                for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
                    for (String value : entry.getValue()) {
                        connection.addRequestProperty(entry.getKey(), value);
                    }
                }
                connection.connect();
                cookieManager.put(url.toURI(), connection.getHeaderFields());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return connection;
    }
}
