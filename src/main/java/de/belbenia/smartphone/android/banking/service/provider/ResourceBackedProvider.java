/*
 * Answers requests from text loaded out of resource streams. register builds a table of named key
 * converters, then reads two classpath resources, an optional logo stream and an optional
 * config-plugin stream into a static key-to-text map and into per-converter entries. createCache
 * and createStore return a RequestPathResolver around the converter found for the request type.
 * The resolver turns a request URI into a key and maps keys to text; the converter's load looks
 * first among its own entries by a request-derived key, then in the shared map. The static maps
 * are null until register has run and are replaced on every register call.
 */
package de.belbenia.smartphone.android.banking.service.provider;

import android.content.Context;
import android.os.SystemClock;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import app.depot.request.ChartRequest;
import app.depot.request.MarketDataRequest;
import app.depot.request.Command;
import app.depot.request.NewsRequest;
import banking.fints.jobs.BankUrlLoader;
import app.banking.request.AccountHistoryRequest;
import app.banking.request.BranchSearchRequest;
import app.banking.request.ContactMessageRequest;
import app.banking.request.CustomerSourceRequest;
import app.banking.request.MenuItemRequest;
import app.banking.request.PersonRequest;
import app.banking.request.PinChangeRequest;
import app.banking.request.ReservationTanRequest;
import app.banking.request.TanOrderRequest;
import app.banking.request.TypedUrlRequest;
import app.banking.request.UrlRequest;
import app.http.caller.RequestFactory;
import app.net.cache.BaseRequestFactory;
import app.net.cache.CachedContent;
import app.net.cache.ContentLoader;
import app.task.enums.EnumReference;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Liefert Inhalte aus geladenen Ressourcen-Dateien anhand des Request-Pfads.
 */
public class ResourceBackedProvider extends ProviderBase {

    /**
     * Plain entries from every loaded stream, keyed by the key line after replaceTemplate; read by
     * rewrite and by UriMappingConverter.load as the path fallback.
     */
    private static volatile Map<String, String> stringValues;
    /**
     * Request class to converter, filled during loading only for converters whose name appears
     * before '#' in some key, so createCache finds a converter only for types the resources refer
     * to.
     */
    private static Map<Class<?>, UriMappingConverter<?,?>> converters;

    /**
     * Converter name to converter, rebuilt by registerConverters on each register; loadStream
     * consults it to route name#key entries.
     */
    public Map<String, UriMappingConverter<?, ?>> converterByName;

    /**
     * Turns a request URI into the lookup key and maps a key to its text in stringValues.
     */
    private static final class RequestPathResolver<Q,U> extends BaseRequestFactory<Q,U> {

        /**
         * Shared by every resolver: elapsed-realtime milliseconds of the last timed request, where
         * 0 means no request is being timed.
         */
        private static long lastRequestTime = 0L;

        private RequestPathResolver(ContentLoader<Q,U> connector) {
            super(connector, 500L);
        }

        @Override
        public String resolveKey(URI uri, Q request, U args) {
            // Branch searches get one of four fixed suffixes after the URI path, chosen by
            // isSearchBanks and whether a search location is set, and never touch the timer.
            boolean branchSearch = request instanceof BranchSearchRequest;
            if (branchSearch) {
                final BranchSearchRequest searchRequest = (BranchSearchRequest) request;
                String path;
                if (searchRequest.getSearchLocation() == null) {
                    path = searchRequest.isSearchBanks() ? NativeBridge.a(2990) : NativeBridge.a(2991);
                } else {
                    path = searchRequest.isSearchBanks() ? NativeBridge.a(2992) : NativeBridge.a(2993);
                }
                return uri.getPath() + NativeBridge.a(2994) + path;
            }

            String path = uri.getPath();
            // A path without the marker is kept whole, because substring(0) returns it unchanged.
            int _auszug = path.contains(NativeBridge.a(2995)) ? path.indexOf(NativeBridge.a(2995)) : 0;
            path = path.substring(_auszug);
            // elapsedRealtime counts from boot and is not affected by changes to the wall clock.
            long currentTime = SystemClock.elapsedRealtime();
            long lastTime = lastRequestTime;
            // nach mehr als 15 Minuten ohne Request wird ein fester Schlüssel geliefert
            if (lastTime != 0L && lastTime + (15 * 60 * 1000L) < currentTime && !path.contains(NativeBridge.a(2996))) {
                // Resets the timer so only the first request after the gap gets the fixed key; the
                // next one starts timing again.
                lastRequestTime = 0L;
                return NativeBridge.a(2997);
            }
            // Paths with this marker stop the timer, so the request after them cannot get the
            // fixed key; any other path restarts the 15-minute window from now.
            if (path.contains(NativeBridge.a(2998))) {
                lastRequestTime = 0L;
            } else if (!branchSearch) {
                lastRequestTime = currentTime;
            }
            return path;
        }

        @Override
        public String rewrite(String requestPath) {
            // Yields null when no entry has this key.
            String responseText = stringValues.get(requestPath);
            final Throwable throwable = new Throwable();
            // Index 0 of a fresh Throwable's stack trace is rewrite itself, so index 1 logs the
            // calling method's frame.
            AppLogFacade.logDebug(NativeBridge.a(2989), NativeBridge.a(2987) + throwable.getStackTrace()[1].toString() + NativeBridge.a(2988));
            return responseText;
        }

    }

    static {
        new Properties();
    }

    /**
     * Loads nothing itself; createInstance calls register to fill the maps.
     */
    public ResourceBackedProvider() {
        super(false);
    }

    /**
     * Returns the static map itself as a raw Map, which UriMappingConverter.load reads by path.
     */
    public static Map getStringValues() {
        return stringValues;
    }

    /**
     * Installs the new provider as the ProviderBase instance, reads it back through getInstance
     * and registers it; each call rebuilds the converters and reloads all resources.
     */
    public static ResourceBackedProvider createInstance() {
        ProviderBase.setInstance(new ResourceBackedProvider());
        ResourceBackedProvider provider = (ResourceBackedProvider) ProviderBase.getInstance();
        provider.register();
        return provider;
    }

    /**
     * Fresh maps keep entries from an earlier load from surviving. An IOException while reading
     * becomes a RuntimeException and leaves the maps partly filled.
     */
    private void initialize() {
        ResourceBackedProvider.stringValues = new HashMap<>();
        ResourceBackedProvider.converters = new HashMap<>();
        try {
            loadResources();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void register() {
        super.register();
        // Converter names must be in place before initialize reads the resources, because
        // loadStream routes name#key entries only to names already in converterByName.
        converterByName = new HashMap<>();
        registerConverters();
        initialize();
    }

    @Override
    public <Q, U> RequestFactory<Q, U> createStore(Class<Q> requestType) {
        // Store and cache share one lookup, so both read the same loaded content.
        return createCache(requestType);
    }

    @Override
    public <Q,U> RequestFactory<Q,U> createCache(Class<Q> requestType) {
        // sucht den Converter für den Request-Typ oder eine seiner Oberklassen
        UriMappingConverter<Q, String> converter = (UriMappingConverter<Q, String>) converters.get(requestType);
        // Only the superclass chain is searched, not interfaces, so a subclass uses the nearest
        // ancestor that has a converter. With no match the resolver gets a null converter, and
        // each call builds a new resolver.
        Class<? super Q> superType = requestType.getSuperclass();
        while (converter == null && superType != null) {
            converter = (UriMappingConverter<Q, String>) converters.get(superType);
            superType = superType.getSuperclass();
        }
        return (RequestFactory<Q, U>) new RequestPathResolver<>(converter);
    }

    public void loadResources() throws IOException {
        // Sources are read in a fixed order: the two classpath resources, then the logo stream,
        // then the config plugin's stream. Map puts replace, so a key in a later source overrides
        // the same key from an earlier one. Both classpath resources are expected to be present.
        for (String resource : new String[]{NativeBridge.a(18774), NativeBridge.a(18775)}) {
            InputStream is = ResourceBackedProvider.class.getClassLoader().getResourceAsStream(resource);
            try {
                loadStream(is);
            } finally {
                // Closing in finally releases the stream even when loadStream throws.
                is.close();
            }
        }
        InputStream logoStream = BankingFacade.getInstance().getLogoStream();
        if (logoStream != null) {
            try {
                loadStream(logoStream);
            } finally {
                logoStream.close();
            }
        }
        if (ConfigLoader.isValid()) {
            // Runs only when ConfigLoader reports a valid configuration; a missing plugin or a
            // null stream is skipped.
            ConfigPlugin configPlugin = ConfigLoader.loadPlugin(null, false);
            InputStream stream = configPlugin != null ? configPlugin.openInputStream() : null;
            if (stream != null) {
                try {
                    loadStream(stream);
                } finally {
                    stream.close();
                }
            }
        }
    }

    public void registerConverters() {
        // Each converter derives the request-specific part of a lookup key from the request's
        // fields. Its registered name is what a resource key puts before '#'.
        UriMappingConverter<EnumReference, String> enumConverter =
                new UriMappingConverter<EnumReference, String>(EnumReference.class) {
                    @Override
                    public String getKey(EnumReference request, String requestType) {
                        // A non-null second argument takes precedence over the request's enum id.
                        return requestType != null ? requestType : request.getEnumId();
                    }
                };
        registerConverter(NativeBridge.a(18776), enumConverter);
        final UriMappingConverter<TanOrderRequest, Object> tanOrderConverter =
                new UriMappingConverter<TanOrderRequest, Object>(TanOrderRequest.class) {
                    @Override
                    public String getKey(TanOrderRequest request, Object requestType) {
                        // Joins the TAN procedure and the order amount, so the same procedure with
                        // different amounts maps to different entries.
                        return request.getTanVerfahren()
                                + NativeBridge.a(3096) + request.getAuftrag().getBetrag().toPlainString();
                    }
                };
        registerConverter(NativeBridge.a(18777), tanOrderConverter);
        final UriMappingConverter<PinChangeRequest, Object> pinChangeConverter =
                new UriMappingConverter<PinChangeRequest, Object>(PinChangeRequest.class) {
                    @Override
                    public String getKey(PinChangeRequest request, Object requestType) {
                        return request.gettanVerfahren();
                    }
                };
        registerConverter(NativeBridge.a(18778), pinChangeConverter);
        final UriMappingConverter<ReservationTanRequest, Object> reservationTanConverter =
                new UriMappingConverter<ReservationTanRequest, Object>(ReservationTanRequest.class) {
                    @Override
                    public String getKey(ReservationTanRequest request, Object requestType) {
                        return request.getTan();
                    }
                };
        registerConverter(NativeBridge.a(18779), reservationTanConverter);
        final UriMappingConverter<AccountHistoryRequest, Object> accountHistoryConverter =
                new UriMappingConverter<AccountHistoryRequest, Object>(AccountHistoryRequest.class) {
                    @Override
                    public String getKey(AccountHistoryRequest request, Object requestType) {
                        return request.getKontonummer();
                    }
                };
        registerConverter(NativeBridge.a(18780), accountHistoryConverter);
        final UriMappingConverter<CustomerSourceRequest, Object> customerSourceConverter =
                new UriMappingConverter<CustomerSourceRequest, Object>(CustomerSourceRequest.class) {
                    @Override
                    public String getKey(CustomerSourceRequest request, Object requestType) {
                        return request.getKundennummer() + NativeBridge.a(3142) + String.valueOf(request.getQuelle());
                    }
                };
        registerConverter(NativeBridge.a(18781), customerSourceConverter);
        final UriMappingConverter<PersonRequest, Object> personConverter =
                new UriMappingConverter<PersonRequest, Object>(PersonRequest.class) {
                    @Override
                    public String getKey(PersonRequest request, Object requestType) {
                        return String.valueOf(request.getProductId());
                    }
                };
        registerConverter(NativeBridge.a(18782), personConverter);
        final UriMappingConverter<TypedUrlRequest, Object> vorgangConverter =
                new UriMappingConverter<TypedUrlRequest, Object>(TypedUrlRequest.class) {
                    @Override
                    public String getKey(TypedUrlRequest request, Object requestType) {
                        return request.getType() + NativeBridge.a(3116) + request.getUrlPath();
                    }
                };
        registerConverter(NativeBridge.a(18783), vorgangConverter);
        final UriMappingConverter<ContactMessageRequest, Void> contactMessageConverter =
                new UriMappingConverter<ContactMessageRequest, Void>(ContactMessageRequest.class) {
                    @Override
                    public String getKey(ContactMessageRequest request, Void requestType) {
                        return request.getTanVerfahren();
                    }
                };
        registerConverter(NativeBridge.a(18784), contactMessageConverter);
        final UriMappingConverter<UrlRequest, Void> urlConverter =
                new UriMappingConverter<UrlRequest, Void>(UrlRequest.class) {
                    @Override
                    public String getKey(UrlRequest request, Void requestType) {
                        return request.getUrlPath();
                    }
                };
        registerConverter(NativeBridge.a(18785), urlConverter);
        final UriMappingConverter<BranchSearchRequest, Void> branchSearchConverter =
                new UriMappingConverter<BranchSearchRequest, Void>(BranchSearchRequest.class) {
                    @Override
                    public String getKey(BranchSearchRequest request, Void requestType) {
                        // Same four cases as the branch-search suffixes in resolveKey: banks or
                        // not, with or without a search location.
                        if (request.isSearchBanks()) {
                            return request.getSearchLocation() == null ? NativeBridge.a(3403) : NativeBridge.a(3404);
                        } else {
                            return request.getSearchLocation() == null ? NativeBridge.a(3405) : NativeBridge.a(3406);
                        }
                    }
                };
        registerConverter(NativeBridge.a(18786), branchSearchConverter);
        final UriMappingConverter<MenuItemRequest, Object> menuItemConverter =
                new UriMappingConverter<MenuItemRequest, Object>(MenuItemRequest.class) {
                    @Override
                    public String getKey(MenuItemRequest request, Object requestType) {
                        return request.getMenuItemId();
                    }
                };
        registerConverter(NativeBridge.a(18787), menuItemConverter);
        final UriMappingConverter<Command, Void> marketConverter =
                new UriMappingConverter<Command, Void>(Command.class) {
                    @Override
                    public String getKey(Command request, Void requestType) {
                        // NewsRequest is checked first and always gets its type appended. A
                        // MarketDataRequest gets its list appended only for one list name,
                        // compared ignoring case, and otherwise falls through to the plain
                        // command. ChartRequest always maps to one fixed key, and any other
                        // Command uses its command.
                        if (request instanceof NewsRequest) {
                            String typeKey = ((NewsRequest) request).getType();
                            return request.getCommand() + typeKey;
                        }
                        if (request instanceof MarketDataRequest) {
                            String typeKey = ((MarketDataRequest) request).getListe();
                            if (NativeBridge.a(3342).equalsIgnoreCase(typeKey)) {
                                return request.getCommand() + typeKey;
                            }
                        } else if (request instanceof ChartRequest) {
                            return NativeBridge.a(3343);
                        }
                        return request.getCommand();
                    }
                };
        registerConverter(NativeBridge.a(18788), marketConverter);
    }

    public void registerConverter(String name, UriMappingConverter<?,?> converter) {
        // A repeated name replaces the earlier converter.
        converterByName.put(name, converter);
    }

    /**
     * Liest Schlüssel-Zeilen und die darauf folgenden, ggf. mehrzeiligen Werte.
     * Schlüssel der Form "converter#key" werden dem jeweiligen Converter übergeben.
     */
    public void loadStream(InputStream is) throws IOException {
        // InputStreamReader without a charset decodes with the platform default encoding.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String key = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // The timestamp is taken per line, so each placeholder gets the time its own line was
            // read.
            String now = FormatUtils.formatDateTime(new Date());
            line = line.replace(NativeBridge.a(18771), now);
            // A key line starts a new entry. Non-key lines before the first key, or after a
            // finished value until the next key, are skipped while key is null.
            if (line.startsWith(NativeBridge.a(18772))) {
                key = replaceTemplate(line, NativeBridge.a(18773));
            } else if (key != null) {
                // The split is at the first '#', so a#b#c gives converter name a and key b#c.
                int sep = key.indexOf('#');
                if (sep != -1) {
                    String converterName = key.substring(0, sep);
                    UriMappingConverter<?,?> currentConverter = converterByName.get(converterName);
                    // An unknown converter name leaves key set, so every following line is ignored
                    // until the next key line.
                    if (currentConverter != null) {
                        // The converter is indexed by its request class only once a resource uses
                        // it, which is what lets createCache find it.
                        converters.put(UriMappingConverter.getValueClass(currentConverter), currentConverter);
                        String k = key.substring(sep + 1);
                        String value = appendLine(builder, line);
                        if (value != null) {
                            UriMappingConverter.register(currentConverter, converterName, k, value);
                            if (builder.length() > 0) {
                                // A fresh builder after a multi-line value keeps the next value
                                // from starting with this one's text.
                                builder = new StringBuilder();
                            }
                            key = null;
                        }
                    }
                } else {
                    String value = appendLine(builder, line);
                    if (value != null) {
                        stringValues.put(key, value);
                        if (builder.length() > 0) {
                            builder = new StringBuilder();
                        }
                        key = null;
                    }
                }
            }
        }
    }

    /**
     * Replaces both marker forms built around religionLetters with one replacement string, at
     * every occurrence in the line and not only at its ends.
     */
    private String replaceTemplate(String line, String religionLetters) {
        return line.replace(NativeBridge.a(18763) + religionLetters + NativeBridge.a(18764), NativeBridge.a(18765))
                .replace(NativeBridge.a(18766) + religionLetters + NativeBridge.a(18764), NativeBridge.a(18765));
    }

    // liefert den vollständigen Wert, sobald dessen letzte Zeile erreicht ist, sonst null
    private String appendLine(StringBuilder builder, String line) {
        String result = null;
        // A line with the start marker that also ends with the end marker is a whole one-line
        // value. With only the start marker it opens a multi-line value, stored without the
        // separator that middle lines get after them.
        if (line.startsWith(NativeBridge.a(18767))) {
            if (line.endsWith(NativeBridge.a(18768))) {
                result = replaceTemplate(line, NativeBridge.a(18769));
            } else {
                builder.append(replaceTemplate(line, NativeBridge.a(18769)));
            }
        } else if (line.endsWith(NativeBridge.a(18768))) {
            line = replaceTemplate(line, NativeBridge.a(18769));
            if (line.length() > 0) builder.append(line);
            result = builder.toString();
        } else {
            builder.append(line)
                    .append(NativeBridge.a(18770));
        }
        return result;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean initialize(Context context) {
        // Reports success without checking the context, since all loading is done by register.
        return true;
    }

    @Override
    public BankUrlLoader getSettings() {
        return null;
    }

    /**
     * Loads content for one request type, first from entries loadStream registered under this
     * converter's name, then from the shared path map.
     */
    protected static abstract class UriMappingConverter<Q,U> implements ContentLoader<Q, U>  {

        /**
         * Entries from name#key resource lines, keyed by joinKey; created on the first entry, so
         * it stays null for a converter no resource used.
         */
        private Map<String, CachedContent> cachedValues;
        /**
         * Memo of path-map lookups by path, so repeated loads of a path reuse one CachedContent.
         */
        private Map<String, CachedContent> valuesByKey;
        /**
         * Request class under which loadStream indexes this converter in converters.
         */
        private final Class<Q> valueClass;

        public UriMappingConverter(Class<Q> vc) {
            this.valueClass = vc;
        }

        public static Class getValueClass(UriMappingConverter<?,?> converter) {
            return converter.getType();
        }

        private Class<Q> getType() {
            return valueClass;
        }

        public static void register(UriMappingConverter<?, ?> converter, String converterName, String key, String value) {
            converter.putEntry(converterName, key, value);
        }

        private void putEntry(String converterName, String key, String value) {
            if (cachedValues == null) {
                cachedValues = new HashMap<>();
            }
            // A repeated name and key replaces the earlier value.
            cachedValues.put(joinKey(converterName, key), newValue(value));
        }

        private String joinKey(String converterName, String key) {
            return converterName + NativeBridge.a(3009) + key;
        }

        public CachedContent newValue(String s) {
            return new CachedContent(s);
        }

        @Override
        public CachedContent load(URI uri, Q requestType, U responseType) {
            String path = uri.getPath();
            if (path.contains(NativeBridge.a(3015))) {
                path = path.substring(path.indexOf(NativeBridge.a(3015)));
            }
            CachedContent content = null;
            if (cachedValues != null) {
                String key = getKey(requestType, responseType);
                // A null key from getKey skips the converter entries and goes straight to the path
                // map.
                if (key != null) {
                    content = lookupValue(path, key);
                }
            }
            if (content == null) {
                // On the first fallback the memo is only created, since it cannot hold anything
                // yet.
                if (valuesByKey == null) {
                    valuesByKey = new HashMap<>();
                } else {
                    content = valuesByKey.get(path);
                }
                if (content == null) {
                    String value = (String) getStringValues().get(path);
                    // Misses are not memoized; a null result means neither source had content for
                    // this request.
                    if (value != null) {
                        content = newValue(value);
                        valuesByKey.put(path, content);
                    }
                }
            }
            return content;
        }

        private CachedContent lookupValue(String basePath, String key) {
            return findValue(candidateKeys(basePath, key));
        }

        private CachedContent findValue(List<String> keyTrail) {
            CachedContent cachedContent = null;
            // The first hit wins, so the most specific candidate takes precedence; null when none
            // match.
            for (String key : keyTrail) {
                cachedContent = cachedValues.get(key);
                if (cachedContent != null) {
                    break;
                }
            }
            return cachedContent;
        }

        // vom genauesten zum allgemeinsten Schlüssel, jeweils um den letzten Abschnitt gekürzt
        private List<String> candidateKeys(String basePath, String key) {
            // With separator s, key AsBsC yields candidates for AsBsC, AsB, then A; a key without
            // s yields only itself.
            boolean hasGroup = key.contains(NativeBridge.a(3010));
            List<String> keys = new ArrayList<>();
            while (hasGroup) {
                keys.add(buildKey(basePath, key));
                key = key.substring(0, key.lastIndexOf(NativeBridge.a(3010)));
                hasGroup = key.contains(NativeBridge.a(3010));
            }
            keys.add(buildKey(basePath, key));
            return keys;
        }

        private String buildKey(String basePath, String key) {
            String knownKey;
            // A base path ending in either suffix has that suffix, at every occurrence in the
            // path, swapped for one common form, so both endings lead to the same key; the key
            // part follows after a separator.
            if (basePath.endsWith(NativeBridge.a(3011))) {
                knownKey = basePath.replace(NativeBridge.a(3011), NativeBridge.a(3012)) + NativeBridge.a(3013) + key;
            } else if (basePath.endsWith(NativeBridge.a(3014))) {
                knownKey = basePath.replace(NativeBridge.a(3014), NativeBridge.a(3012)) + NativeBridge.a(3013) + key;
            } else {
                knownKey = basePath + NativeBridge.a(3013) + key;
            }
            return knownKey;
        }

        /**
         * Returns the request-specific key part, or null to use only the path map.
         */
        public abstract String getKey(Q requestType, U responseType);
    }

}
