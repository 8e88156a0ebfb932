/*
 * Holds one exchange's quote for an instrument: its price data, push subscription ids and exchange
 * place, kept current by push updates. handlePushData overwrites only the price fields a message
 * carries and raises a refresh flag. checkRefreshed consumes that flag and times a two-phase
 * highlight lasting 1000 ms. Push ids are turned lazily into a key-to-id map and then an array,
 * and building the map also derives the security number and exchange place that getPushWPNumber
 * and getPushExchangePlace return.
 */
package app.market.model;

import android.os.SystemClock;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.market.model.codes.InstrumentFlags;
import app.market.model.codes.OrderField;
import app.model.catalog.EnumTypeRegistry;
import app.model.catalog.EnumValue;
import push.cache.PushManager.PushData;
import app.strings.strings;
import app.session.SessionManager;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExchangeQuote implements Serializable {

    /**
     * Length in milliseconds of the first highlight phase; checkRefreshed returns it right after a
     * push update.
     */
    public static final int COLOR_TRANSITION_TIME = 500;
    private static final int TOTAL_COLOR_TRANSITION_TIME = 1000;
    private static final long serialVersionUID = 1L;
    private static final String[] NO_PUSH_IDS = new String[0];

    private EnumValue boersenplatz;
    private String boersenplatzKurzBez;
    private PriceData kursdaten;
    private PushIds pushIds;
    private String[] pushIdsArray;
    private Map<String, String> pushIdsMap;
    private String waehrungKuerzel;
    /**
     * Elapsed-realtime timestamp of the last consumed refresh, or -1 when no highlight is running.
     */
    private long refreshCheckedAt = -1;
    private boolean refreshed;

    public ExchangeQuote() {
    }

    /**
     * Returns a delay in milliseconds for the highlight, measured on the monotonic
     * elapsed-realtime clock. A fresh refresh returns 500 and starts timing. Within the first 500
     * ms it returns the rest of that phase, e.g. 200 ms elapsed gives 300. Between 500 and 1000 ms
     * it returns a negative value, e.g. 700 ms gives -300. From 1000 ms on it resets the timestamp
     * to -1 and returns 0, as it also does when nothing was refreshed.
     */
    public int checkRefreshed() {
        int sleep = 0;
        if (refreshed) {
            refreshed = false;
            refreshCheckedAt = SystemClock.elapsedRealtime();
            sleep = COLOR_TRANSITION_TIME;
        } else if (refreshCheckedAt >= 0) {
            long elapsed = SystemClock.elapsedRealtime() - refreshCheckedAt;
            if (elapsed < COLOR_TRANSITION_TIME) {
                sleep = COLOR_TRANSITION_TIME - (int) elapsed;
            } else if (elapsed < TOTAL_COLOR_TRANSITION_TIME) {
                sleep = (int) elapsed - TOTAL_COLOR_TRANSITION_TIME;
            } else {
                refreshCheckedAt = -1; // done
            }
        }
        return sleep;
    }

    public EnumValue getBoersenplatz() {
        return boersenplatz;
    }

    public String getBoersenplatzKurzBez() {
        return boersenplatzKurzBez;
    }

    public BigDecimal getBriefkurs() {
        return kursdaten.briefkurs;
    }

    public BigDecimal getDiffAbs() {
        return kursdaten.diffAbs;
    }

    public BigDecimal getDiffProz() {
        return kursdaten.diffProz;
    }

    public BigDecimal getGeldkurs() {
        return kursdaten.geldkurs;
    }

    public BigDecimal getKurs() {
        return kursdaten.kurs;
    }

    public Date getKursDatum() {
        return kursdaten.getKursDatumZeitAsDate();
    }

    public String getPushExchangePlace() {
        return pushIds.pushExchangePlace;
    }

    /**
     * Built once and cached: the map is created first, then its values are copied into an array.
     * When there is no map or the map is empty, the shared empty array is returned. The order
     * follows the HashMap's iteration.
     */
    public String[] getPushIdsArray() {
        if (pushIdsArray == null) {
            getPushIdsMap();
            pushIdsArray = NO_PUSH_IDS;
            if (pushIdsMap != null && pushIdsMap.size() > 0) {
                pushIdsArray = pushIdsMap.values().toArray(pushIdsArray);
            }
        }
        return pushIdsArray;
    }

    /**
     * Returns null while pushIds is null; otherwise builds the read-only map on the first call and
     * keeps it.
     */
    public Map<String, String> getPushIdsMap() {
        if (pushIdsMap == null && pushIds != null) {
            pushIdsMap = pushIds.createMap();
        }
        return pushIdsMap;
    }

    /**
     * Filled only as a side effect of building the push id map, so getPushIdsMap or
     * getPushIdsArray must run first.
     */
    public String getPushWPNumber() {
        return pushIds.pushWPNumber;
    }

    public String getWaehrungKuerzel() {
        return waehrungKuerzel;
    }

    /**
     * Each field is overwritten only by a non-null pushed value, so a partial update keeps the
     * rest. Setting the date directly means getKursDatum returns the pushed time without parsing.
     * The flag starts the highlight on the next checkRefreshed call.
     */
    public void handlePushData(PushData pushData) {
        BigDecimal kurs = pushData.getPrice();
        if (kurs != null)
            kursdaten.kurs = kurs;
        BigDecimal geldkurs = pushData.getBid();
        if (geldkurs != null)
            kursdaten.geldkurs = geldkurs;
        BigDecimal briefkurs = pushData.getAsk();
        if (briefkurs != null)
            kursdaten.briefkurs = briefkurs;
        BigDecimal diffAbs = pushData.getDiffAbs();
        if (diffAbs != null)
            kursdaten.diffAbs = diffAbs;
        BigDecimal diffProz = pushData.getDiffRel();
        if (diffProz != null)
            kursdaten.diffProz = diffProz;
        Date kursDatumZeit = pushData.getTime();
        if (kursDatumZeit != null)
            kursdaten.kursDatumZeitAsDate = kursDatumZeit;
        refreshed = true;
    }

    public boolean isRealtime() {
        return kursdaten.realtime;
    }

    /**
     * Falls für diese Position kein Kurs existiert und der Börsenplatz außerbörslich ist,
     * werden die Kursdaten (und Push-IDs) von dem mitgegebenen ExchangeQuote übernommen.
     */
    public void mergeKursdatenIfAusserboerslich(ExchangeQuote other) {
        // The other quote's objects are assigned, not copied, so both quotes then share the same
        // price data.
        if ((kursdaten == null || kursdaten.kurs == null) && InstrumentFlags.isAusserboerslich(getBoersenplatz())) {
            kursdaten = other.kursdaten;
            pushIds = other.pushIds;
            pushIdsMap = other.pushIdsMap;
        }
    }

    /**
     * Looks up the exchange place from its short label through the session's bank state, under the
     * order exchange place field id.
     */
    public void resolveDynamicEnums(ScreenDelegate<?, ?> activity, EnumTypeRegistry dynamicEnumRegistry) {
        boersenplatz = SessionManager.getInstance().bankState().getDynamicEnumManager().findValue(activity, OrderField.ORDER_BOERSENPLATZ.getId(), boersenplatzKurzBez);
    }

    static class PushIds implements Serializable {

        private static final long serialVersionUID = 1L;

        private String briefkursPushId;
        private String diffAbsPushId;
        private String diffProzPushId;
        private String geldkursPushId;
        private String kursDatumZeitPushId;
        private String kursPushId;
        private String pushExchangePlace;
        private String pushWPNumber;

        public PushIds() {
        }

        /**
         * Skips null or empty ids. Until pushWPNumber is set, an id that splits into more than two
         * parts supplies its first part as security number and its second as exchange place; e.g.
         * parts a, b, c give a and b. An id with only two parts sets nothing.
         */
        private void addToMap(Map<String, String> idsMap, String key, String pushId) {
            if (pushId != null && pushId.length() > 0) {
                if (pushWPNumber == null) {
                    String[] parts = pushId.split(strings.a(7485));

                    if (parts.length > 2) {
                        pushWPNumber = parts[0];
                        pushExchangePlace = parts[1];
                    }
                }
                idsMap.put(key, pushId);
            }
        }

        /**
         * Keys are added for price, bid, ask, absolute change, percent change and time. A missing
         * id leaves its key absent.
         */
        private Map<String, String> createMap() {
            HashMap<String, String> idsMap = new HashMap<String, String>();

            addToMap(idsMap, strings.a(7486), kursPushId);
            addToMap(idsMap, strings.a(7487), geldkursPushId);
            addToMap(idsMap, strings.a(7488), briefkursPushId);
            addToMap(idsMap, strings.a(7489), diffAbsPushId);
            addToMap(idsMap, strings.a(7490), diffProzPushId);
            addToMap(idsMap, strings.a(7491), kursDatumZeitPushId);

            return Collections.unmodifiableMap(idsMap);
        }
    }

    static class PriceData implements Serializable {

        private static final long serialVersionUID = 1L;

        private BigDecimal briefkurs;
        private BigDecimal diffAbs;
        private BigDecimal diffProz;
        private BigDecimal geldkurs;

        private BigDecimal kurs;
        private String kursDatumZeit;
        private Date kursDatumZeitAsDate;
        private boolean realtime;

        public PriceData() {
        }

        /**
         * Parses the stored string on the first call and caches the result. On a parse failure it
         * logs the error and drops the string, so later calls return null without retrying.
         */
        public Date getKursDatumZeitAsDate() {
            if (kursDatumZeitAsDate == null && kursDatumZeit != null) {
                try {
                    kursDatumZeitAsDate = FormatUtils.parseDateTime(kursDatumZeit);
                } catch (ParseException e) {
                    AppLogFacade.logErrorWithCause(strings.a(7377), strings.a(7378), e);
                    kursDatumZeit = null;
                }
            }
            return kursDatumZeitAsDate;
        }
    }
}
