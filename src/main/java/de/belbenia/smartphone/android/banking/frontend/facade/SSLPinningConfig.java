/*
 * Holds a map from URL to pinned certificate values and answers CertificatePinner and PinningData
 * queries from it. load() parses a JSON asset into that map, checking that certificate names are
 * unique and every URL's names resolve, and stores the result as the static instance.
 * getInstance() returns null until load() has run. An empty map means pinning is not required,
 * unless the config plugin marks pinning as mandatory, in which case load() throws
 * SecurityException.
 */
package de.belbenia.smartphone.android.banking.frontend.facade;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;

import com.google.gson.Gson;

import app.http.caller.CertificatePinner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import net.torranor.PinningData;

import app.strings.NativeBridge;

public class SSLPinningConfig implements CertificatePinner, PinningData
{
    /**
     * Replaced on every load() call; null before the first one.
     */
    private static SSLPinningConfig instance;

    private final Map<String, String[]> pinnedCertificates;

    /**
     * A null argument gives an empty map; otherwise the map is copied, although the String arrays
     * inside it are shared with the caller.
     */
    private SSLPinningConfig (final Map<String, String[]> pPinnedCertificates)
    {
        if (null == pPinnedCertificates)
        {
            pinnedCertificates = new HashMap<>();
        }
        else
        {
            pinnedCertificates = new HashMap<>(pPinnedCertificates);
        }
    }

    public static SSLPinningConfig getInstance()
    {
        return instance;
    }

    @Override
    public String[] getCertificatesForUrl(final String pUrl)
    {
        // The lookup needs an exact key match on the URL string. Unknown URLs get an empty array
        // instead of null, and known URLs get the stored array itself.
        final String[] data = pinnedCertificates.get(pUrl);
        if (null == data)
        {
            return new String[]{};
        }
        return data;
    }

    @Override
    public List<String> getUrlsToPin()
    {
        // Builds a new list on each call, in HashMap iteration order, which is unspecified.
        return new ArrayList<>(pinnedCertificates.keySet());
    }

    @Override
    public boolean isPinningRequired()
    {
        // True as soon as one URL entry exists.
        return pinnedCertificates.size() > 0;
    }

    /**
     * Reads the pinning configuration from the assets. Throws a {@link SecurityException}
     * when pinning is mandatory but no certificates are configured.
     */
    public static void load(final Context context)
    {
        ConfigData data = null;
        // open() throws IOException when the asset is missing. That is caught and logged, and data
        // stays null. Try-with-resources closes the stream.
        try (final InputStream is = context.getAssets().open(NativeBridge.getString(21126)))
        {
            if (null != is)
            {
                data = new Gson().fromJson(new InputStreamReader(is), ConfigData.class);
            }
        }
        catch (IOException e)
        {
            Log.e(SSLPinningConfig.class.getSimpleName(), e.getMessage(), e);
        }

        // A missing file or either missing list yields an empty config, with no partial use of the
        // other list.
        if ((null == data) || (null == data.certificatesList) || (null == data.urlsList))
        {
           instance = new SSLPinningConfig(null);
        }
        else
        {
            // buildPinnedCertificates throws IllegalArgumentException on malformed entries, and
            // that exception is not caught here.
            instance = new SSLPinningConfig(buildPinnedCertificates(data));
        }

        final ConfigPlugin configPlugin = ConfigLoader.loadPlugin(context, false);
        // When no plugin is loaded, an empty configuration is accepted.
        if ((null != configPlugin) && (!configPlugin.isPinningOptional()))
        {
            if (instance.pinnedCertificates.size() == 0)
            {
                throw new SecurityException(NativeBridge.getString(21127));
            }
        }
    }

    /**
     * Each certificate needs a name and value that StringUtils.isEmpty does not reject, and names must be
     * unique. URLs refer to certificates by name.
     */
    private static Map<String, String[]> buildPinnedCertificates(final ConfigData pData)
    {
        // First pass: map certificate names to values so URLs can refer to them in the second
        // pass.
        final Map<String, String> certificates = new HashMap<>();
        for (Certificate cert : pData.certificatesList)
        {
            if ((StringUtils.isEmpty(cert.name)) ||
                    (StringUtils.isEmpty(cert.value)))
            {
                throw new IllegalArgumentException(NativeBridge.getString(21123));
            }

            if (certificates.containsKey(cert.name))
            {
                throw new IllegalArgumentException(NativeBridge.getString(21122));
            }

            certificates.put(cert.name, cert.value);
        }


        final Map<String, String[]> ret = new HashMap<>();
        // Example: certificates A to x and B to y, with a URL u listing [B, A], gives u mapped to
        // [y, x], keeping the listed order.
        for(PinningUrl data : pData.urlsList)
        {
            if (        (StringUtils.isEmpty(data.url))
                    ||  (null == data.certificatnames))
            {
                throw new IllegalArgumentException(NativeBridge.getString(21125));
            }

            final String[] certs = new String[data.certificatnames.length];
            for (int i = 0; i < data.certificatnames.length; i++)
            {
                String temp = certificates.get(data.certificatnames[i]);
                if (null == temp)
                {
                    throw new IllegalArgumentException(NativeBridge.getString(21124) + data.certificatnames[i]);
                }

                certs[i] = temp;
            }

            // A URL listed twice keeps only its last entry.
            ret.put(data.url, certs);
        }


        return ret;
    }

    @Keep public static class ConfigData
    {
        private List<Certificate> certificatesList;
        private List<PinningUrl> urlsList;
    }

    @Keep public static class PinningUrl
    {
        private String url;
        private String[] certificatnames;
    }

    @Keep public static class Certificate
    {
        private String name;
        private String value;
    }
}
