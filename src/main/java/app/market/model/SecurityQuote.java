/*
 * Turns the raw property arrays of a security's detail data into ready values. extractProperties
 * builds a QuoteInfo from kursbalken and moves the change values out of kursdaten into it. It also
 * reads a currency-hiding flag from stammdaten, splits one kennzahlen entry into tops and flops,
 * rewrites spezielleKennzahlen, and unpacks times and sales and calendar entries from
 * weitereSegmente. JSON arrays are passed to GenericProperty.getArrayValue with anonymous
 * converters that store their results in fields and return null. The kursinfo getters need
 * extractProperties to have run first, and most list getters report an empty array as null.
 */
package app.market.model;

import static app.strings.strings.lookup;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityQuote implements Serializable {
    /**
     * Declared before the static block, so the array exists when it is sorted there; the order in
     * which the values are written here therefore does not matter.
     */
    private static final String[] ORDER_EXCLUDED_CATEGORIES = new String[]{lookup(11389), lookup(11390), lookup(11391), lookup(11392), lookup(11393)};
    private static final long serialVersionUID = 1;
    private String arbitrageId;
    private String[] pushIds;
    private String securityCategoryCode;
    private String instrumentId;
    /**
     * Null until extractProperties runs; that method's null check on it also keeps it from running
     * a second time.
     */
    private QuoteInfo kursinfo;
    private GenericProperty[] kursbalken;
    private GenericProperty[] stammdaten;
    private GenericProperty[] kursdaten;
    private GenericProperty[] kennzahlen;
    private GenericProperty[] spezielleKennzahlen;
    private GenericProperty[] weitereSegmente;
    private QuoteInfo[] tops;
    private QuoteInfo[] flops;
    private TradeTick[] timesAndSales;
    private CalendarEvent[] termine;
    /**
     * Boxed so that null can mean "not yet computed"; isHideOrderAction fills it on the first call
     * and reuses it afterwards.
     */
    private Boolean hideOrderAction;
    private boolean hideCurrency;

    static {
        // isHideOrderAction uses a binary search on this array
        Arrays.sort(ORDER_EXCLUDED_CATEGORIES);
    }

    /**
     * Looks only for the first entry whose key matches and hands its JSON array to a converter
     * that sorts each element into tops or flops. It then removes that entry from kennzahlen and
     * stops. With no match, or a null or empty kennzahlen, nothing changes.
     */
    private void extractKennzahlen() {
        if (this.kennzahlen != null && this.kennzahlen.length > 0) {
            GenericProperty[] properties = this.kennzahlen;
            int count = properties.length;

            for (int index = 0; index < count; ++index) {
                GenericProperty property = properties[index];
                String key = property.getKey();
                if (lookup(11394).equals(key)) {
                    // splits the entries into rising (tops) and falling (flops) quotes
                    property.getArrayValue(new GenericProperty.JsonArrayConverter() {
                        @Override
                        public Serializable[] convertJsonArray(JsonArray array) {
                            List<QuoteInfo> rising = new ArrayList<>();
                            List<QuoteInfo> falling = new ArrayList<>();

                            for (JsonElement element : array) {
                                QuoteInfo quote = new QuoteInfo(element.getAsJsonObject());
                                // A null diffAbs counts as rising, so only a strictly negative
                                // change goes to flops. For example, -0.5 lands in flops, while 0
                                // and a missing value land in tops.
                                if (quote.diffAbs != null && quote.diffAbs.signum() < 0) {
                                    falling.add(quote);
                                } else {
                                    rising.add(quote);
                                }
                            }

                            // The arrays are sized exactly from the lists, so toArray fills them
                            // in place instead of allocating new ones.
                            SecurityQuote.this.tops = new QuoteInfo[rising.size()];
                            SecurityQuote.this.flops = new QuoteInfo[falling.size()];
                            rising.toArray(SecurityQuote.this.tops);
                            falling.toArray(SecurityQuote.this.flops);
                            return null;
                        }
                    });
                    // drop the processed entry from the list
                    GenericProperty[] oldKennzahlen = this.kennzahlen;
                    // Worked example: four entries with the match at index 1 give a three-slot
                    // array. The first copy takes old[0], and the second copies old[2..3] into
                    // slots 1 and 2. Either copy is skipped when the match is the first or the
                    // last entry.
                    GenericProperty[] remaining = new GenericProperty[oldKennzahlen.length - 1];
                    if (index > 0) {
                        System.arraycopy(oldKennzahlen, 0, remaining, 0, index);
                    }

                    if (index < remaining.length) {
                        System.arraycopy(oldKennzahlen, index + 1, remaining, index, remaining.length - index);
                    }
                    this.kennzahlen = remaining;
                    // Stopping here means only the first matching entry is handled. The loop still
                    // walks the old array, whose indexes no longer fit the shortened kennzahlen.
                    break;
                }
            }
        }

    }

    /**
     * Rebuilds spezielleKennzahlen through a new list. Entries of one typ are expanded from their
     * JSON arrays, and the currency entry is consumed and applied to two other keys through
     * setCurrency. Everything else is copied through in order. An empty input or an empty result
     * leaves the field null.
     */
    private void extractSpezielleKennzahlen() {
        if (this.spezielleKennzahlen != null) {
            if (this.spezielleKennzahlen.length == 0) {
                this.spezielleKennzahlen = null;
            } else {
                final List<GenericProperty> processedProperties = new ArrayList<>(this.spezielleKennzahlen.length);
                String currency = null;
                GenericProperty firstAwaitingCurrency = null;
                GenericProperty secondAwaitingCurrency = null;
                GenericProperty[] properties = this.spezielleKennzahlen;
                int count = properties.length;

                for (int index = 0; index < count; ++index) {
                    final GenericProperty property = properties[index];
                    String key = property.getKey();
                    String typ = property.getTyp();
                    // Entries of this typ are handled only in this branch and never take part in
                    // the currency handling below.
                    if (lookup(11395).equals(typ)) {
                        if (lookup(11396).equals(key)) {
                            property.getArrayValue(new GenericProperty.JsonArrayConverter() {
                                @Override
                                public Serializable[] convertJsonArray(JsonArray array) {
                                    // A single element gives one basiswert entry with index 0.
                                    // With more elements, all basiswert entries come first,
                                    // numbered from 1, followed by all kurs entries with the same
                                    // numbers. For example, three elements add six entries:
                                    // basiswert 1, 2, 3, then kurs 1, 2, 3.
                                    if (array.size() == 1) {
                                        JsonObject basiswert = array.get(0).getAsJsonObject();
                                        processedProperties.add(GenericProperty.createBasiswertGenericProperty(basiswert, 0));
                                    } else {
                                        int basiswertIndex = 1;
                                        for (JsonElement element : array) {
                                            processedProperties.add(GenericProperty.createBasiswertGenericProperty(element.getAsJsonObject(), basiswertIndex));
                                            basiswertIndex++;
                                        }

                                        int kursIndex = 1;
                                        for (JsonElement element : array) {
                                            processedProperties.add(GenericProperty.createBasiswertKursGenericProperty(element.getAsJsonObject(), kursIndex));
                                            kursIndex++;
                                        }
                                    }

                                    return null;
                                }
                            });
                        } else if (lookup(11397).equals(key)) {
                            property.getArrayValue(new GenericProperty.JsonArrayConverter() {
                                @Override
                                public Serializable[] convertJsonArray(JsonArray array) {
                                    // Each element becomes its own entry; an empty array keeps the
                                    // original property, so the entry is not lost.
                                    if (array.size() > 0) {
                                        for (JsonElement element : array) {
                                            processedProperties.add(GenericProperty.createKapitalmassnahmeGenericProperty(element.getAsJsonObject()));
                                        }
                                    } else {
                                        processedProperties.add(property);
                                    }

                                    return null;
                                }
                            });
                        } else {
                            processedProperties.add(property);
                        }
                        continue;
                    }

                    if (lookup(11398).equals(key)) {
                        // entries listed before the currency get it once it is known
                        if (property.hasValue()) {
                            currency = property.getStringValue();
                            // Only the most recently remembered entry of each key is updated. The
                            // setCurrency result replaces it at the position lastIndexOf finds in
                            // the list.
                            if (firstAwaitingCurrency != null) {
                                processedProperties.set(processedProperties.lastIndexOf(firstAwaitingCurrency), firstAwaitingCurrency.setCurrency(currency));
                            }

                            if (secondAwaitingCurrency != null) {
                                processedProperties.set(processedProperties.lastIndexOf(secondAwaitingCurrency), secondAwaitingCurrency.setCurrency(currency));
                            }
                        }
                        // The currency entry is consumed here and is never copied to the result,
                        // whether or not it had a value.
                        continue;
                    }

                    // When the currency is already known, the entry is added with it. Otherwise it
                    // is added as it is and remembered, so a later currency entry can update it.
                    if (lookup(11399).equals(key)) {
                        if (currency != null) {
                            processedProperties.add(property.setCurrency(currency));
                            continue;
                        }

                        firstAwaitingCurrency = property;
                    } else if (lookup(11400).equals(key)) {
                        // Entries of this key without a value are dropped entirely, unlike entries
                        // of the key above.
                        if (!property.hasValue()) {
                            continue;
                        }
                        if (currency != null) {
                            processedProperties.add(property.setCurrency(currency));
                            continue;
                        }

                        secondAwaitingCurrency = property;
                    }

                    processedProperties.add(property);
                }

                int size = processedProperties.size();
                if (size > 0) {
                    this.spezielleKennzahlen = new GenericProperty[size];
                    processedProperties.toArray(this.spezielleKennzahlen);
                } else {
                    this.spezielleKennzahlen = null;
                }

            }
        }
    }

    /**
     * Replaces termine with one CalendarEvent per array element, in array order. Each element must
     * be a JSON object, because Gson's getAsJsonObject throws otherwise.
     */
    private void extractTermine(GenericProperty property) {
        property.getArrayValue(new GenericProperty.JsonArrayConverter() {
            @Override
            public Serializable[] convertJsonArray(JsonArray array) {
                SecurityQuote.this.termine = new CalendarEvent[array.size()];
                int position = 0;

                for (JsonElement element : array) {
                    CalendarEvent termin = new CalendarEvent(element.getAsJsonObject());
                    SecurityQuote.this.termine[position] = termin;
                    ++position;
                }

                return null;
            }
        });
    }

    /**
     * Same pattern as extractTermine, building one TradeTick per element into timesAndSales.
     */
    private void extractTimesAndSales(GenericProperty property) {
        property.getArrayValue(new GenericProperty.JsonArrayConverter() {
            @Override
            public Serializable[] convertJsonArray(JsonArray array) {
                SecurityQuote.this.timesAndSales = new TradeTick[array.size()];
                int position = 0;

                for (JsonElement element : array) {
                    TradeTick tick = new TradeTick(element.getAsJsonObject());
                    SecurityQuote.this.timesAndSales[position] = tick;
                    ++position;
                }

                return null;
            }
        });
    }

    /**
     * Scans stammdaten for the first entry with the matching key and stops there. hideCurrency
     * becomes true only when that entry has a value equal to the expected string, and this method
     * never resets it to false.
     */
    private void processStammdaten() {
        if (this.stammdaten != null) {
            GenericProperty[] properties = this.stammdaten;
            int count = properties.length;

            for (int index = 0; index < count; ++index) {
                GenericProperty property = properties[index];
                String key = property.getKey();
                if (lookup(11401).equals(key)) {
                    if (property.hasValue()) {
                        String value = property.getStringValue();
                        if (lookup(11402).equals(value)) {
                            this.hideCurrency = true;
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * kursinfo must be built before handleKursdaten, which writes its diff values and push ids
     * into it. Diffs found in kursdaten therefore overwrite those taken from kursbalken whenever
     * they have a value. Both kursbalken and kursdaten must be non-null, since their lengths are
     * read.
     */
    public void extractProperties() {
        if (this.kursinfo == null) {
            this.kursinfo = new QuoteInfo(this.kursbalken);
            this.kursdaten = this.kursinfo.handleKursdaten(this.kursdaten);
            this.processStammdaten();
            this.extractKennzahlen();
            this.extractSpezielleKennzahlen();
            if (this.weitereSegmente != null) {
                GenericProperty[] segments = this.weitereSegmente;
                int count = segments.length;

                // Each segment is matched by its key; segments with other keys are ignored, and a
                // repeated key replaces the earlier result.
                for (int index = 0; index < count; ++index) {
                    GenericProperty segment = segments[index];
                    String key = segment.getKey();
                    if (lookup(11403).equals(key)) {
                        this.extractTimesAndSales(segment);
                    } else if (lookup(11404).equals(key)) {
                        this.extractTermine(segment);
                    }
                }
            }

        }
    }

    public String getArbitrageId() {
        return this.arbitrageId;
    }

    /**
     * Needs extractProperties to have run, because kursinfo is null before that; the same holds
     * for every getter that reads kursinfo.
     */
    public String getBoersenCode() {
        return this.kursinfo.boerseCode;
    }

    public InstrumentInfo[] getBoersenplaetze() {
        return this.kursinfo.exchangePlaces;
    }

    public InstrumentInfo getBoersenplatz() {
        return this.kursinfo.exchangePlace;
    }

    public BigDecimal getBrief() {
        return this.kursinfo.brief;
    }

    public BigDecimal getDiffAbs() {
        return this.kursinfo.diffAbs;
    }

    public BigDecimal getDiffRel() {
        return this.kursinfo.diffRel;
    }

    /**
     * An empty array is reported as null, so callers test only for null. The same holds for
     * getSpezielleKennzahlen, getTermine, getTimesAndSales and getTops, while getKennzahlen,
     * getKursdaten and getStammdaten return their arrays as they are.
     */
    public QuoteInfo[] getFlops() {
        return this.flops != null && this.flops.length != 0 ? this.flops : null;
    }

    public BigDecimal getGeld() {
        return this.kursinfo.geld;
    }

    public String getInstrumentId() {
        return this.instrumentId;
    }

    public String getIsin() {
        return this.kursinfo.isin;
    }

    public GenericProperty[] getKennzahlen() {
        return this.kennzahlen;
    }

    public BigDecimal getKurs() {
        return this.kursinfo.kurs;
    }

    public Date getKursZeit() {
        return this.kursinfo.kursZeit;
    }

    public GenericProperty[] getKursdaten() {
        return this.kursdaten;
    }

    public String getNameKurz() {
        return this.kursinfo.nameKurz;
    }

    /**
     * Built lazily from the kursinfo push id map and then cached. The order follows HashMap
     * iteration, not the order in which the ids were found, and the result stays null when no push
     * id was collected.
     */
    public String[] getPushIds() {
        if (this.pushIds == null && this.kursinfo.pushIds != null) {
            this.pushIds = new String[this.kursinfo.pushIds.size()];
            this.kursinfo.pushIds.values().toArray(this.pushIds);
        }

        return this.pushIds;
    }

    public String getPushWPNumber() {
        return this.kursinfo.pushWPNumber;
    }

    public String getSecurityCategoryCode() {
        return this.securityCategoryCode;
    }

    /**
     * Returns isin, or wkn when isin is null.
     */
    public String getSecurityId() {
        return this.kursinfo.isin == null ? this.kursinfo.wkn : this.kursinfo.isin;
    }

    public GenericProperty[] getSpezielleKennzahlen() {
        return this.spezielleKennzahlen != null && this.spezielleKennzahlen.length != 0 ? this.spezielleKennzahlen : null;
    }

    public GenericProperty[] getStammdaten() {
        return this.stammdaten;
    }

    public CalendarEvent[] getTermine() {
        return this.termine != null && this.termine.length != 0 ? this.termine : null;
    }

    public TradeTick[] getTimesAndSales() {
        return this.timesAndSales != null && this.timesAndSales.length != 0 ? this.timesAndSales : null;
    }

    public QuoteInfo[] getTops() {
        return this.tops != null && this.tops.length != 0 ? this.tops : null;
    }

    public int getVolumen() {
        return this.kursinfo.volumen;
    }

    public String getWaehrung() {
        return this.kursinfo.waehrung;
    }

    public String getWkn() {
        return this.kursinfo.wkn;
    }

    /**
     * True only for the one category code compared here; a null category gives false.
     */
    public boolean isFund() {
        String categoryCode = this.getSecurityCategoryCode();
        return lookup(11405).equals(categoryCode);
    }

    public boolean isHideCurrency() {
        return this.hideCurrency;
    }

    /**
     * Computed on the first call from securityCategoryCode and cached, so a later change to the
     * code would not be seen.
     */
    public boolean isHideOrderAction() {
        if (this.hideOrderAction == null) {
            this.hideOrderAction = Arrays.binarySearch(ORDER_EXCLUDED_CATEGORIES, this.securityCategoryCode) >= 0;
        }

        return this.hideOrderAction.booleanValue();
    }

    public boolean isRealtime() {
        return this.kursinfo.realtime;
    }

    /**
     * Quote snapshot built either from one JSON object, as for the tops and flops entries, or from
     * the kursbalken property array. In the second case handleKursdaten later merges values from
     * kursdaten into it.
     */
    public static final class QuoteInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String nameKurz;
        private String boerse;
        private String wkn;
        private String instrumentId;
        private String isin;
        private String waehrung;
        private BigDecimal kurs;
        private BigDecimal geld;
        private BigDecimal brief;
        private BigDecimal diffAbs;
        private BigDecimal diffRel;
        private Date kursZeit;
        private String pushWPNumber;
        private InstrumentInfo[] exchangePlaces;
        private InstrumentInfo exchangePlace;
        private String boerseCode;
        /**
         * Maps a property key to its push id; stays null while no id has been recorded.
         */
        private Map<String, String> pushIds;
        private boolean realtime;
        private int volumen;

        /**
         * Missing keys leave fields null, and a bad timestamp is logged and leaves kursZeit null.
         * waehrung falls back to a fixed default string when it is absent. This constructor does
         * not read isin, geld, brief, exchange data or push ids.
         */
        private QuoteInfo(JsonObject json) {
            JsonElement value = json.get(lookup(10673));
            if (value != null) {
                this.nameKurz = value.getAsString();
            }

            value = json.get(lookup(10674));
            if (value != null) {
                this.wkn = value.getAsString();
            }

            value = json.get(lookup(10675));
            if (value != null) {
                this.instrumentId = value.getAsString();
            }

            value = json.get(lookup(10676));
            if (value != null) {
                try {
                    this.kursZeit = FormatUtils.parseDateTime(value.getAsString());
                } catch (ParseException e) {
                    AppLogFacade.logErrorWithCause(lookup(10677), lookup(10678), e);
                }
            }

            value = json.get(lookup(10679));
            if (value != null) {
                this.kurs = value.getAsBigDecimal();
            }

            value = json.get(lookup(10680));
            if (value != null) {
                this.diffAbs = value.getAsBigDecimal();
            }

            value = json.get(lookup(10681));
            if (value != null) {
                this.diffRel = value.getAsBigDecimal();
            }

            value = json.get(lookup(10682));
            if (value != null) {
                this.boerse = value.getAsString();
            }

            value = json.get(lookup(10683));
            if (value != null) {
                this.waehrung = value.getAsString();
            } else {
                this.waehrung = lookup(10684);
            }

        }

        /**
         * Walks the properties once, mapping each key to a field. Only values with hasValue are
         * taken, so a later entry without a value does not clear an earlier one. Push ids are
         * recorded for the time, kurs, diff, geld and brief keys, and unknown keys are ignored.
         */
        private QuoteInfo(GenericProperty[] properties) {
            Map<String, String> pushIdMap = new HashMap<>();
            int count = properties.length;

            for (int index = 0; index < count; ++index) {
                GenericProperty property = properties[index];
                String key = property.getKey();
                if (lookup(10685).equals(key)) {
                    if (property.hasValue()) {
                        this.nameKurz = property.getStringValue();
                    }
                } else if (lookup(10686).equals(key)) {
                    if (property.hasValue()) {
                        this.waehrung = property.getStringValue();
                    }
                } else if (lookup(10687).equals(key)) {
                    if (property.hasValue()) {
                        this.isin = property.getStringValue();
                    }
                } else if (lookup(10688).equals(key)) {
                    if (property.hasValue()) {
                        this.wkn = property.getStringValue();
                    }
                } else if (lookup(10689).equals(key)) {
                    if (property.hasValue()) {
                        this.instrumentId = property.getStringValue();
                    }
                } else if (lookup(10690).equals(key)) {
                    if (property.hasValue()) {
                        try {
                            this.kursZeit = property.getDateTimeValue();
                        } catch (ParseException e) {
                            AppLogFacade.logErrorWithCause(lookup(10691), lookup(10692), e);
                        }
                    }

                    this.handlePushId(property.getPushId(), key, pushIdMap);
                } else if (!lookup(10693).equals(key) && !lookup(10694).equals(key)) {
                    if (lookup(10695).equals(key)) {
                        if (property.hasValue()) {
                            this.diffAbs = property.getBigDecimalValue();
                        }

                        this.handlePushId(property.getPushId(), key, pushIdMap);
                    } else if (lookup(10696).equals(key)) {
                        if (property.hasValue()) {
                            this.diffRel = property.getBigDecimalValue();
                        }

                        this.handlePushId(property.getPushId(), key, pushIdMap);
                    } else if (lookup(10697).equals(key)) {
                        if (property.hasValue()) {
                            this.boerse = property.getStringValue();
                        }
                    } else if (lookup(10698).equals(key)) {
                        if (property.hasValue()) {
                            this.boerseCode = property.getStringValue();
                        }
                    } else if (lookup(10699).equals(key)) {
                        if (property.hasValue()) {
                            this.geld = property.getBigDecimalValue();
                        }

                        this.handlePushId(property.getPushId(), key, pushIdMap);
                    } else if (lookup(10700).equals(key)) {
                        if (property.hasValue()) {
                            this.brief = property.getBigDecimalValue();
                        }

                        this.handlePushId(property.getPushId(), key, pushIdMap);
                    } else if (lookup(10701).equals(key)) {
                        // The converter stores the exchange places as a side effect; after the
                        // loop they are matched against boerseCode and boerse.
                        property.getArrayValue(new GenericProperty.JsonArrayConverter() {
                            @Override
                            public Serializable[] convertJsonArray(JsonArray array) {
                                InstrumentInfo[] places = new InstrumentInfo[array.size()];
                                int position = 0;

                                for (JsonElement element : array) {
                                    places[position] = new InstrumentInfo(element.getAsJsonObject());
                                    ++position;
                                }

                                QuoteInfo.this.exchangePlaces = places;
                                return null;
                            }
                        });
                    }
                } else {
                    if (property.hasValue()) {
                        this.kurs = property.getBigDecimalValue();
                    }

                    this.handlePushId(property.getPushId(), key, pushIdMap);
                }
            }

            // Left null rather than an empty map, so getPushIds and handleKursdaten can test for
            // null.
            if (pushIdMap.size() > 0) {
                this.pushIds = pushIdMap;
            }

            // pick the exchange place matching the quote's exchange code or name
            if (this.exchangePlaces != null && (this.boerseCode != null || this.boerse != null)) {
                InstrumentInfo[] places = this.exchangePlaces;
                int placeCount = places.length;

                for (int index = 0; index < placeCount; ++index) {
                    InstrumentInfo place = places[index];
                    // Within each place the code is compared before the name, and the first place
                    // matching either one wins. For example, if place 1 matches by name and place
                    // 2 by code, place 1 is chosen.
                    if (this.boerseCode != null && this.boerseCode.equals(place.getBoerseCodeVwd())) {
                        this.exchangePlace = place;
                        break;
                    }

                    if (this.boerse != null && this.boerse.equals(place.getBoerseName())) {
                        this.exchangePlace = place;
                        break;
                    }
                }
            }

            // Falls back to a place built from the quote's own code and name, so exchangePlace is
            // never null after construction.
            if (this.exchangePlace == null) {
                this.exchangePlace = new InstrumentInfo(this.boerseCode, this.boerse);
            }

        }

        // takes the change values out of the Kursdaten and keeps them here
        private GenericProperty[] handleKursdaten(GenericProperty[] properties) {
            // The indexes of the two change keys are collected in ascending order; when none
            // match, the same array is returned unchanged.
            List<Integer> takenIndexes = new ArrayList<>();
            Map<String, String> pushIdMap = new HashMap<>();
            int count = properties.length;

            for (int index = 0; index < count; ++index) {
                GenericProperty property = properties[index];
                String key = property.getKey();
                if (lookup(10702).equals(key)) {
                    if (property.hasValue()) {
                        this.diffAbs = property.getBigDecimalValue();
                    }

                    this.handlePushId(property.getPushId(), key, pushIdMap);
                    takenIndexes.add(Integer.valueOf(index));
                } else if (lookup(10703).equals(key)) {
                    if (property.hasValue()) {
                        this.diffRel = property.getBigDecimalValue();
                    }

                    this.handlePushId(property.getPushId(), key, pushIdMap);
                    takenIndexes.add(Integer.valueOf(index));
                }
            }

            if (takenIndexes.size() > 0) {
                List<GenericProperty> remaining = new ArrayList<>(Arrays.asList(properties));
                // Removal runs from the last index down, so earlier indexes stay valid. For
                // example, removing 2 and 5 from seven entries leaves five, whereas removing 2
                // first would shift the old 5 to 4. intValue() selects removal by position, not by
                // object.
                for (int position = takenIndexes.size() - 1; position >= 0; --position) {
                    remaining.remove(takenIndexes.get(position).intValue());
                }

                // New push ids join any collected by the kursbalken constructor; a key present in
                // both takes its value from kursdaten.
                if (pushIdMap.size() > 0) {
                    if (this.pushIds == null) {
                        this.pushIds = pushIdMap;
                    } else {
                        this.pushIds.putAll(pushIdMap);
                    }
                }

                properties = new GenericProperty[remaining.size()];
                remaining.toArray(properties);
            }

            return properties;
        }

        // the part before '-' in the first push id is the push security number
        private boolean handlePushId(String pushId, String key, Map<String, String> pushIdMap) {
            // For example, "123-X" as the first id sets pushWPNumber to "123". Once pushWPNumber
            // is set, later ids are stored without any dash check, and a repeated key overwrites
            // the earlier id. Ids seen before then that lack a dash are dropped, and false is
            // returned.
            if (pushId != null) {
                if (this.pushWPNumber != null) {
                    pushIdMap.put(key, pushId);
                    return true;
                }

                // 45 is the char code of '-'.
                int dashIndex = pushId.indexOf(45);
                if (dashIndex != -1) {
                    this.pushWPNumber = pushId.substring(0, dashIndex);
                    pushIdMap.put(key, pushId);
                    return true;
                }
            }

            return false;
        }

        public String getBoerse() {
            return this.boerse;
        }

        public String getBoerseCode() {
            return this.boerseCode;
        }

        public BigDecimal getDiffAbs() {
            return this.diffAbs;
        }

        public BigDecimal getDiffRel() {
            return this.diffRel;
        }

        public String getInstrumentId() {
            return this.instrumentId;
        }

        public String getIsin() {
            return this.isin;
        }

        public BigDecimal getKurs() {
            return this.kurs;
        }

        public Date getKursZeit() {
            return this.kursZeit;
        }

        public String getNameKurz() {
            return this.nameKurz;
        }

        public String getWaehrung() {
            return this.waehrung;
        }

        public String getWkn() {
            return this.wkn;
        }
    }

    /**
     * One times-and-sales entry read from a JSON object. A missing or unparseable time stays null,
     * and a missing volume stays 0.
     */
    public static final class TradeTick implements Serializable {
        private static final long serialVersionUID = 1L;
        private BigDecimal kurs;
        private Date timestamp;
        private long volumen;

        private TradeTick(JsonObject json) {
            JsonElement value = json.get(lookup(10781));
            if (value != null) {
                try {
                    this.timestamp = FormatUtils.parseDateTime(value.getAsString());
                } catch (ParseException e) {
                    AppLogFacade.logErrorWithCause(lookup(10782), lookup(10783), e);
                }
            }

            value = json.get(lookup(10784));
            if (value != null) {
                this.kurs = value.getAsBigDecimal();
            }

            value = json.get(lookup(10785));
            if (value != null) {
                this.volumen = value.getAsLong();
            }

        }

        public BigDecimal getKurs() {
            return this.kurs;
        }

        public Date getTimestamp() {
            return this.timestamp;
        }

        public long getVolumen() {
            return this.volumen;
        }
    }
}
