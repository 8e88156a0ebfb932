/*
 * In non-production builds, builds a query from the package name, app label and device name and
 * requests a bank list over HTTP on an AsyncTask. The JSON reply is parsed into the static
 * bankList that findBank searches. The static list is shared by all instances, so findBank returns
 * null until a fetch has parsed. ConfigLoader.loadPlugin must already have loaded a plugin, since
 * both loadConfig and getMode call it with a null context.
 */
package de.belbenia.smartphone.android.common.config;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;

import app.log.AppLogFacade;

import app.strings.NativeBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ConfigFetcher {
    private static BankList bankList;

    /**
     * Returns the first entry whose rzbk equals the argument; a null argument or an unloaded list
     * gives null. Null entries are logged and skipped.
     */
    public static BankInfo findBank(String bankLeitZahlDaten) {
        BankList list = bankList;
        if (!(list == null || list.testbank == null)) {
            for (BankInfo bankInfo : list.testbank) {
                if (bankInfo == null) {
                    AppLogFacade.logVerbose(ConfigFetcher.class.getSimpleName(), NativeBridge.get(2612));
                } else if (bankLeitZahlDaten != null && bankLeitZahlDaten.equals(bankInfo.getRzbk())) {
                    AppLogFacade.logError(ConfigFetcher.class.getSimpleName(), NativeBridge.get(2613) + bankLeitZahlDaten + NativeBridge.get(2614) + bankInfo.getBank21url());
                    return bankInfo;
                }
            }
        }
        return null;
    }

    private void parseConfig(String data) {
        try {
            // A successful parse replaces the list; if Gson throws, the exception is logged and
            // the previous list stays.
            bankList = new Gson().fromJson(data, BankList.class);
        } catch (Exception e) {
            AppLogFacade.logErrorWithCause(ConfigFetcher.class.getSimpleName(), NativeBridge.get(2615), e);
        }
    }

    /**
     * The data parameter holds the URL on entry and is reused for the response body.
     */
    private String requestConfig(String data) {
        try {
            AppLogFacade.logDebug(ConfigFetcher.class.getSimpleName(), NativeBridge.get(2608) + data);
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(data).openConnection();
            httpURLConnection.setRequestMethod(NativeBridge.get(2609));
            // Both timeouts are in milliseconds, so 60 s each.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            // For error status codes getInputStream throws, which the catch turns into null.
            data = readStream(httpURLConnection.getInputStream());
            AppLogFacade.logVerbose(ConfigFetcher.class.getSimpleName(), NativeBridge.get(2610) + data);
            // Any status other than 200 returns null, even if a body was read.
            if (responseCode != 200) {
                return null;
            }
            httpURLConnection.disconnect();
            return data;
        } catch (Throwable th) {
            AppLogFacade.logErrorWithCause(ConfigFetcher.class.getSimpleName(), NativeBridge.get(2611), th);
            return null;
        }
    }

    public void loadConfig(Context context) {
        String str = null;
        String replacement = NativeBridge.get(2618);
        String pattern = NativeBridge.get(2619);
        String charset = NativeBridge.get(2620);
        // Throws IllegalStateException if no plugin has been loaded yet, because the context
        // passed here is null.
        if (!ConfigLoader.loadPlugin(null, false).isProduction()) {
            String deviceName;
            String packageName = context.getPackageName();
            String charSequence = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            // The Bluetooth adapter's name is preferred; without an adapter the name comes from
            // getSystemProperty with a NativeBridge fallback.
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                deviceName = BluetoothAdapter.getDefaultAdapter().getName();
            } else {
                deviceName = getSystemProperty(NativeBridge.get(2621));
                AppLogFacade.logVerbose(NativeBridge.get(2623), NativeBridge.get(2622) + deviceName);
            }
            try {
                // The encoded device name and label get an extra regex replacement; the package
                // name is only URL-encoded.
                deviceName = URLEncoder.encode(deviceName, charset).replaceAll(pattern, replacement);
                charSequence = URLEncoder.encode(charSequence, charset).replaceAll(pattern, replacement);
                str = NativeBridge.get(2624) + URLEncoder.encode(packageName, charset) + NativeBridge.get(2625) + charSequence + NativeBridge.get(2626) + deviceName;
            } catch (Exception e) {
                AppLogFacade.logErrorWithCause(ConfigFetcher.class.getSimpleName(), NativeBridge.get(2627), e);
            }
            new AsyncTask<String, Object, Exception>() {
                @Override
                public Exception doInBackground(String... strArr) {
                    String obj = null;
                    int length = strArr.length;
                    int i = 0;
                    // Keeps the last argument; execute passes exactly one, so obj is that query
                    // URL.
                    while (i < length) {
                        String str = strArr[i];
                        i++;
                        obj = str;
                    }
                    String response = ConfigFetcher.this.requestConfig(obj);
                    if (response != null) {
                        ConfigFetcher.this.parseConfig(response);
                    }
                    // The result reaches callers only through the static bankList; nothing is
                    // posted back to the main thread.
                    return null;
                }
            }.execute(new String[]{str});
        }
    }

    private String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                stringBuilder.append(readLine);
                // The separator is appended after every line, including the last one.
                stringBuilder.append(NativeBridge.get(2607));
            } else {
                // Reached only at end of stream; if readLine throws, the reader is left open and
                // the exception goes to requestConfig.
                bufferedReader.close();
                return stringBuilder.toString();
            }
        }
    }

    // Reads a value through a non-public Build method; returns the given fallback on failure.
    public String getSystemProperty(String alternative) {
        try {
            Method declaredMethod = Build.class.getDeclaredMethod(NativeBridge.get(2616), new Class[]{String.class});
            declaredMethod.setAccessible(true);
            // The method is static, so invoke gets a null target; a null result makes toString
            // throw, which also falls back to the given value.
            return declaredMethod.invoke(null, new Object[]{NativeBridge.get(2617)}).toString();
        } catch (Exception e) {
            return alternative;
        }
    }

    /**
     * Like loadConfig, this needs a plugin already loaded, or loadPlugin throws.
     */
    public static String getMode() {
        return ConfigLoader.loadPlugin(null, false).isProduction() ? NativeBridge.get(2606) : NativeBridge.get(2605);
    }
}
