/*
 * Static calls, one per remote operation, each build a request, get a raw response and turn it
 * into model objects or a success flag. Every call first asks the AlertsController singleton
 * whether dashboard mode is on. If it is, the call reads a local resource named by the endpoint
 * string and never uses the parameters it built. Otherwise it sends the request through the
 * controller's filter. Read calls pass the response through stripEnvelope and then a parser, and
 * report any failure as null. Write calls treat any non-null response as success, and parameter
 * keys, endpoints and format patterns all come from NativeBridge.getString lookups.
 */
package app.resources2;

import app.finance.common.AlertsController;
import app.accounts.RecurringItem;
import app.accounts.TransactionSummary;
import app.alert.json.AlertListParser;
import app.alert.json.AlertRuleParser;
import app.alert.json.BudgetParser;
import app.alert.json.DailySummaryParser;
import app.alert.json.TransactionImporter;
import f.g.a.a.reports.ReportDataSource;
import app.finance.FilterType;
import app.http.HttpMethod;
import app.http.QueryString;
import app.http.param.NameValuePair;
import app.billing.model.Alert;
import app.billing.model.AlertRule;
import app.billing.model.DailyStatement;
import app.billing.model.DayRecord;
import app.billing.model.Gauge;
import app.billing.model.Household;
import app.billing.model.PeriodSummary;
import app.billing.model.Statement;
import app.billing.model.Summary;
import app.billing.model.Transaction.AccountType;
import app.billing.model.Transfer;
import app.api.parse.AccountListParser;
import app.api.parse.DailyStatsParser;
import app.api.parse.GroupListParser;
import app.api.parse.ItemListParser;
import app.api.parse.NotificationSettingsParser;
import app.api.parse.ReportParser;
import app.finance.util.FinanceDateUtils;
import app.finance.util.DimensionUtils;
import app.strings.NativeBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields; every member is static, so the only state calls share is whatever the
 * AlertsController and ReportDataSource singletons hold.
 */
public class BudgetApi {

    // Removes a three-character wrapper from the start and end of a response.
    private static String stripEnvelope(String payload) throws Exception {
        // Null or empty input skips both marker checks and gets the bridged string for key 17044
        // instead, which callers then hand to their parser as if it were a response.
        if (payload == null || payload.length() <= 0) {
            return NativeBridge.getString(17044);
        }
        String trimmed = payload;
        String prefix = NativeBridge.getString(17042);
        // A match on the looked-up prefix always cuts exactly three characters, so the bridged
        // prefix has to be three characters long for the cut to line up with it.
        if (trimmed.startsWith(prefix)) {
            trimmed = trimmed.substring(3);
        }
        String suffix = NativeBridge.getString(17043);
        // The suffix test runs on what is left after the prefix cut. For a ten-character payload
        // that has both markers, 10 - 3 = 7 remain after the first cut and 7 - 3 = 4 after the
        // second; a payload of only the two markers ends up empty.
        if (trimmed.endsWith(suffix)) {
            trimmed = trimmed.substring(0, trimmed.length() - 3);
        }
        return trimmed;
    }

    /**
     * Gets the statement with a fixed bridged query string and no caller input. The result is
     * TransactionImporter's result, or null when there is no response or any step of parsing
     * throws.
     */
    public static Statement fetchStatement() {
        String raw;
        String endpoint = NativeBridge.getString(17064);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        // Dashboard mode treats the endpoint string as a resource name and reads it locally, so no
        // request goes out and the bridged query string is not used.
        if (dashboardMode) {
            raw = ResourceReader.loadResource(endpoint);
        } else {
            raw = AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.GET.toString(), NativeBridge.getString(17065));
        }
        // Only returned when raw is null; a successful parse returns from inside the try instead.
        Statement statement = null;
        if (raw != null) {
            // stripEnvelope, parseTransactions and getResult all sit in one try, so a bad
            // envelope, a parse error and a result error all end the same way.
            try {
                TransactionImporter parser = new TransactionImporter();
                String data = stripEnvelope(raw);
                parser.parseTransactions(data);
                return parser.getResult();
            } catch (Exception ignored) {
                // The caller cannot tell a failed parse from a missing response, because both come
                // back as null.
                return null;
            }
        }
        return statement;
    }

    /**
     * Same shape as fetchStatement, but it sends a different bridged query string and reads the
     * list through AlertListParser.parse and getItems.
     */
    public static ArrayList<RecurringItem> fetchRecurringItems() {
        String raw;
        String endpoint = NativeBridge.getString(17091);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        if (dashboardMode) {
            raw = ResourceReader.loadResource(endpoint);
        } else {
            raw = AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.GET.toString(), NativeBridge.getString(17092));
        }
        // Stays null and is returned only when no response arrived.
        ArrayList<RecurringItem> summaries = null;
        if (raw != null) {
            try {
                AlertListParser parser = new AlertListParser();
                String data = stripEnvelope(raw);
                parser.parse(data);
                return parser.getItems();
            } catch (Exception ignored) {
                return null;
            }
        }
        return summaries;
    }

    /**
     * Sends the id as a decimal string under the key bridged as 17045; an id of 42 becomes the
     * value "42". The response goes through ItemListParser and is returned as a list of Transfer
     * objects.
     */
    public static ArrayList<Transfer> fetchTransfers(int id) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String value = Integer.valueOf(id).toString();
        String name = NativeBridge.getString(17045);
        params.add(new NameValuePair(name, value));
        String endpoint = NativeBridge.getString(17046);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        // The parameter list is always built, but it only becomes a query string on the network
        // path; dashboard mode reads the resource and leaves it unused.
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        ArrayList<Transfer> transfers = null;
        if (raw != null) {
            try {
                ItemListParser parser = new ItemListParser();
                String data = stripEnvelope(raw);
                parser.parseItems(data);
                return parser.getItems();
            } catch (Exception ignored) {
                // Any exception from unwrapping or parsing is swallowed here and reported as null.
                return null;
            }
        }
        return transfers;
    }

    /**
     * Adds the page number first and the page size second, each as a decimal string. The answer
     * goes through AccountListParser.parseAccounts, and getAccounts supplies the list of Alert
     * objects.
     */
    public static ArrayList<Alert> fetchAlerts(int page, int pageSize) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String pageValue = Integer.valueOf(page).toString();
        String pageKey = NativeBridge.getString(17047);
        params.add(new NameValuePair(pageKey, pageValue));
        String size = Integer.valueOf(pageSize).toString();
        String sizeKey = NativeBridge.getString(17048);
        // LinkedList keeps insertion order, so the size pair always follows the page pair in the
        // list handed to QueryString.
        params.add(new NameValuePair(sizeKey, size));
        String endpoint = NativeBridge.getString(17049);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        // Null when no response arrived; a parse failure also ends as null through the catch.
        ArrayList<Alert> accountsList = null;
        if (raw != null) {
            try {
                AccountListParser parser = new AccountListParser();
                String data = stripEnvelope(raw);
                parser.parseAccounts(data);
                return parser.getAccounts();
            } catch (Exception ignored) {
                return null;
            }
        }
        return accountsList;
    }

    /**
     * Sends one pair whose value is whatever DimensionUtils.getDimension returns. The response
     * goes through GroupListParser.parseGroups and comes back as a list of Household objects.
     */
    public static ArrayList<Household> fetchHouseholds() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String dimension = DimensionUtils.getDimension();
        String dimKey = NativeBridge.getString(17093);
        params.add(new NameValuePair(dimKey, dimension));
        String endpoint = NativeBridge.getString(17094);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        ArrayList<Household> households = null;
        if (raw != null) {
            try {
                GroupListParser parser = new GroupListParser();
                String data = stripEnvelope(raw);
                parser.parseGroups(data);
                // Returns the parser's groups straight away, so the households variable is only
                // used on the no-response path.
                return parser.getGroups();
            } catch (Exception ignored) {
                return null;
            }
        }
        return households;
    }

    /**
     * Like fetchStatement, it sends a fixed bridged query string. The response is parsed with
     * BudgetParser.parseGroups and returned as a list of DayRecord objects.
     */
    public static ArrayList<DayRecord> fetchDayRecords() {
        String raw;
        String endpoint = NativeBridge.getString(17089);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        if (dashboardMode) {
            raw = ResourceReader.loadResource(endpoint);
        } else {
            raw = AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.GET.toString(), NativeBridge.getString(17090));
        }
        ArrayList<DayRecord> records = null;
        if (raw != null) {
            try {
                BudgetParser parser = new BudgetParser();
                String data = stripEnvelope(raw);
                parser.parseGroups(data);
                return parser.getGroups();
            } catch (Exception ignored) {
                return null;
            }
        }
        return records;
    }

    /**
     * Unlike the other plain reads, it passes null as the query argument to send, so no parameter
     * string goes with the request.
     */
    public static List<AlertRule> fetchAlertRules() {
        String raw;
        String endpoint = NativeBridge.getString(17082);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        if (dashboardMode) {
            raw = ResourceReader.loadResource(endpoint);
        } else {
            raw = AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.GET.toString(), null);
        }
        // Returned only when the response is null; a parse failure returns null from the catch.
        List<AlertRule> settings = null;
        if (raw != null) {
            try {
                // NotificationSettingsParser reads the unwrapped text, and its settings list is
                // returned as the rule list.
                NotificationSettingsParser parser = new NotificationSettingsParser();
                String data = stripEnvelope(raw);
                parser.parseNotificationSettings(data);
                return parser.getNotificationSettings();
            } catch (Exception ignored) {
                return null;
            }
        }
        return settings;
    }

    /**
     * The query starts with every pair from ReportDataSource.buildSummaryRows(true), then appends
     * the account id. The answer is parsed with DailyStatsParser and returned as a map from string
     * keys to Gauge.
     */
    public static HashMap<String, Gauge> fetchGauges(int accountId) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        List<NameValuePair> dimensions = ReportDataSource.getInstance().buildSummaryRows(true);
        // The report rows go in before the account pair, so the account pair is always last in the
        // list.
        params.addAll(dimensions);
        String accountValue = Integer.valueOf(accountId).toString();
        String accountKey = NativeBridge.getString(17066);
        params.add(new NameValuePair(accountKey, accountValue));
        String endpoint = NativeBridge.getString(17067);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        if (raw != null) {
            try {
                DailyStatsParser parser = new DailyStatsParser();
                String data = stripEnvelope(raw);
                parser.parseDailyStats(data);
                return parser.getDailyStats();
            } catch (Exception ignored) {
                return null;
            }
        }
        // No response gives null directly; a parse failure gives null through the catch above.
        return null;
    }

    /**
     * Posts the id as a decimal string and returns true for any non-null response; the content of
     * the response is never checked. There is no try here, so an exception from a lookup or from
     * send leaves the method instead of turning into false.
     */
    public static boolean deleteTransaction(long id) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String idValue = Long.valueOf(id).toString();
        String idKey = NativeBridge.getString(17056);
        params.add(new NameValuePair(idKey, idValue));
        String endpoint = NativeBridge.getString(17057);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.POST.toString(), QueryString.toQueryString(params));
        // In dashboard mode this only reports whether the local resource was found; nothing is
        // deleted remotely.
        return raw != null;
    }

    /**
     * Posts the item's key as its only parameter. The item must not be null: getKey is called
     * outside any try, so a null item throws out of the method.
     */
    public static boolean removeRecurringItem(RecurringItem item) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String idValue = Long.valueOf(item.getKey()).toString();
        String idKey = NativeBridge.getString(17068);
        params.add(new NameValuePair(idKey, idValue));
        String endpoint = NativeBridge.getString(17069);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.POST.toString(), QueryString.toQueryString(params));
        return raw != null;
    }

    /**
     * Two try blocks split the work. Building the body and reading the mode both happen in the
     * first one, so a failure there returns false before any endpoint lookup or send. The second
     * covers the send, and an exception there leaves result false.
     */
    public static boolean addTransaction(TransactionSummary entry) {
        boolean result = false;
        String body;
        boolean dashboardMode;
        try {
            // The body comes from describeForAdd, which is a different builder from the
            // describeFull used by pushEntry and updateEntry.
            body = entry.describeForAdd();
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17059);
        try {
            // sendBody posts the string as a request body, while the query-parameter calls use
            // send with a query string.
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .sendBody(endpoint, HttpMethod.POST.toString(), body);
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Posts two pairs: the amount turned into a long string, then the To value turned into a
     * double string. For example 12.5 becomes "12.5" and a whole 100 becomes "100.0". Any
     * exception while building them, such as a null To, returns false.
     */
    public static boolean addAccount(Transfer account) {
        boolean result = false;
        List<NameValuePair> params;
        boolean dashboardMode;
        try {
            params = new LinkedList<NameValuePair>();
            String currencyCode = Long.valueOf(account.getAmount()).toString();
            String currencyKey = NativeBridge.getString(17060);
            params.add(new NameValuePair(currencyKey, currencyCode));
            // Double.toString always includes a decimal part, so the server receives "100.0"
            // rather than "100" for whole values.
            String balance = Double.valueOf(account.getTo().getValue()).toString();
            String balanceKey = NativeBridge.getString(17061);
            params.add(new NameValuePair(balanceKey, balance));
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17062);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.POST.toString(), QueryString.toQueryString(params));
            // In dashboard mode a found resource counts as success even though nothing was posted.
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Builds its body with the item's describe method and posts it to the endpoint bridged as
     * 17058; it returns false if building the body fails or the send throws.
     */
    public static boolean addEntry(RecurringItem item) {
        boolean result = false;
        String body;
        boolean dashboardMode;
        try {
            body = item.describe();
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17058);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .sendBody(endpoint, HttpMethod.POST.toString(), body);
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Sends the same describeFull body as updateEntry, but to the endpoint bridged as 17070
     * instead of 17084.
     */
    public static boolean pushEntry(TransactionSummary entry) {
        boolean result = false;
        String body;
        boolean dashboardMode;
        try {
            body = entry.describeFull();
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17070);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .sendBody(endpoint, HttpMethod.POST.toString(), body);
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Posts only the account key, turned into a string with String.valueOf. A failure while
     * reading the key returns false before the endpoint is looked up.
     */
    public static boolean pushAccount(Transfer account) {
        boolean result = false;
        List<NameValuePair> params;
        boolean dashboardMode;
        try {
            params = new LinkedList<NameValuePair>();
            String currencyCode = String.valueOf(account.getKey());
            String currencyKey = NativeBridge.getString(17071);
            params.add(new NameValuePair(currencyKey, currencyCode));
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17072);
        try {
            // Any exception from the send is swallowed, and result keeps its initial false.
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.POST.toString(), QueryString.toQueryString(params));
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Asks for one month's summary. It sends the month, a fixed limit of 15, a bridged range pair,
     * a bridged sort pair and today's date, and parses the answer with AlertRuleParser into a new
     * Summary.
     */
    public static Summary fetchMonthlySummary(int month) {
        Summary summary = null;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String monthValue = Integer.valueOf(month).toString();
        String monthKey = NativeBridge.getString(17073);
        params.add(new NameValuePair(monthKey, monthValue));
        // The limit is hard-coded to 15 here and in getTrend, fetchFilteredReport,
        // fetchDailySummary and fetchCategoryReport.
        String limit = Integer.valueOf(15).toString();
        String limitKey = NativeBridge.getString(17074);
        params.add(new NameValuePair(limitKey, limit));
        String rangeKey = NativeBridge.getString(17075);
        String rangeValue = NativeBridge.getString(17076);
        params.add(new NameValuePair(rangeKey, rangeValue));
        String sortKey = NativeBridge.getString(17077);
        String sortValue = NativeBridge.getString(17078);
        params.add(new NameValuePair(sortKey, sortValue));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH counts from zero, so one is added. On the fifth day of the third month
        // the pattern gets the year, then 3, then 5.
        String dateValue = String.format(
                Locale.getDefault(),
                NativeBridge.getString(17079),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        String dateKey = NativeBridge.getString(17080);
        params.add(new NameValuePair(dateKey, dateValue));
        String endpoint = NativeBridge.getString(17081);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        // The Summary is only created once parse succeeds, so a parse failure leaves summary null.
        // If getRules or setTransactions throws, the inner catch skips setTotal and still returns
        // a Summary with only part of its data set.
        if (raw != null) {
            try {
                AlertRuleParser parser = new AlertRuleParser();
                String data = stripEnvelope(raw);
                parser.parse(data);
                summary = new Summary();
                try {
                    summary.setTransactions(parser.getRules());
                    summary.setTotal(parser.getCount());
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
        return summary;
    }

    /**
     * Sends the index, the fixed limit 15, the id, the type's numeric code, bridged sort and order
     * pairs, and today's date. The result is built the same way as in fetchMonthlySummary.
     */
    public static Summary getTrend(long id, AccountType type, int index) {
        Summary summary = null;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String indexValue = Integer.valueOf(index).toString();
        String indexKey = NativeBridge.getString(16995);
        params.add(new NameValuePair(indexKey, indexValue));
        String limit = Integer.valueOf(15).toString();
        String limitKey = NativeBridge.getString(16996);
        params.add(new NameValuePair(limitKey, limit));
        String idValue = Long.valueOf(id).toString();
        String idKey = NativeBridge.getString(16997);
        params.add(new NameValuePair(idKey, idValue));
        // type must not be null: getCode is called outside any try, so a null type throws out of
        // the method.
        String typeValue = Integer.valueOf(type.getCode()).toString();
        String typeKey = NativeBridge.getString(16998);
        params.add(new NameValuePair(typeKey, typeValue));
        String sortKey = NativeBridge.getString(16999);
        String sortValue = NativeBridge.getString(17000);
        params.add(new NameValuePair(sortKey, sortValue));
        String orderKey = NativeBridge.getString(17001);
        String orderValue = NativeBridge.getString(17002);
        params.add(new NameValuePair(orderKey, orderValue));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String dateValue = String.format(
                Locale.getDefault(),
                NativeBridge.getString(17003),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        String dateKey = NativeBridge.getString(17004);
        params.add(new NameValuePair(dateKey, dateValue));
        String endpoint = NativeBridge.getString(17005);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        // A missing response leaves summary null, and a failed parse does too; only a parsed
        // response produces a Summary.
        if (raw != null) {
            try {
                AlertRuleParser parser = new AlertRuleParser();
                String data = stripEnvelope(raw);
                parser.parse(data);
                summary = new Summary();
                try {
                    summary.setTransactions(parser.getRules());
                    summary.setTotal(parser.getCount());
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
        return summary;
    }

    /**
     * Builds the richest query in this class. It sends the report rows from
     * buildSummaryRows(false), type, the fixed limit 15, fixed start, sort and range pairs, an
     * optional from-month, a to-date, an optional account id and two flag pairs. The answer is
     * parsed into a Summary the same way as fetchMonthlySummary.
     */
    public static Summary fetchFilteredReport(Long accountId, boolean includeDeleted, boolean includeFuture, Date fromDate, Date toDate, int type) {
        Summary summary = null;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        List<NameValuePair> dimensions = ReportDataSource.getInstance().buildSummaryRows(false);
        params.addAll(dimensions);
        String typeValue = Integer.valueOf(type).toString();
        String typeKey = NativeBridge.getString(17023);
        params.add(new NameValuePair(typeKey, typeValue));
        String limit = Integer.valueOf(15).toString();
        String limitKey = NativeBridge.getString(17024);
        params.add(new NameValuePair(limitKey, limit));
        // This one bridged value is sent for the start key and again as the deleted flag's value
        // when includeDeleted is false.
        String defaultValue = NativeBridge.getString(17025);
        String startKey = NativeBridge.getString(17026);
        params.add(new NameValuePair(startKey, defaultValue));
        String sortKey = NativeBridge.getString(17027);
        String sortValue = NativeBridge.getString(17028);
        params.add(new NameValuePair(sortKey, sortValue));
        String rangeKey = NativeBridge.getString(17029);
        String rangeValue = NativeBridge.getString(17030);
        params.add(new NameValuePair(rangeKey, rangeValue));
        Calendar calendar = Calendar.getInstance();
        // The from-date gives only year and month to its pattern, with the month moved from
        // zero-based to one-based. A null fromDate leaves the pair out entirely.
        if (fromDate != null) {
            calendar.setTime(fromDate);
            String fromValue = String.format(
                    Locale.getDefault(),
                    NativeBridge.getString(17031),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1
            );
            String fromKey = NativeBridge.getString(17032);
            params.add(new NameValuePair(fromKey, fromValue));
        }
        // A to-date that FinanceDateUtils.isFuture reports as future is replaced by today, and a
        // null to-date also becomes today, so the to pair is always sent.
        if (toDate != null) {
            if (FinanceDateUtils.isFuture(toDate)) {
                calendar.setTime(new Date());
            } else {
                calendar.setTime(toDate);
            }
        } else {
            calendar.setTime(new Date());
        }
        // The same Calendar was used for fromDate, so this format depends on the branches above
        // having reset it; every one of them calls setTime before reaching here.
        String toValue = String.format(
                Locale.getDefault(),
                NativeBridge.getString(17033),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        String toKey = NativeBridge.getString(17034);
        params.add(new NameValuePair(toKey, toValue));
        // The account pair is sent only for a non-null id; passing null sends no account filter.
        if (accountId != null) {
            String accountValue = accountId.toString();
            String accountKey = NativeBridge.getString(17035);
            params.add(new NameValuePair(accountKey, accountValue));
        }
        String deletedKey = NativeBridge.getString(17036);
        // The deleted flag keeps one key and switches the value between the bridged 17037 and the
        // shared value from 17025.
        if (includeDeleted) {
            String yesValue = NativeBridge.getString(17037);
            params.add(new NameValuePair(deletedKey, yesValue));
        } else {
            params.add(new NameValuePair(deletedKey, defaultValue));
        }
        String futureValue = NativeBridge.getString(17038);
        // The future flag works the other way round: the value stays the same and the key switches
        // between 17039 and 17040, so exactly one of the two keys is sent.
        if (includeFuture) {
            String futureYesKey = NativeBridge.getString(17039);
            params.add(new NameValuePair(futureYesKey, futureValue));
        } else {
            String futureNoKey = NativeBridge.getString(17040);
            params.add(new NameValuePair(futureNoKey, futureValue));
        }
        String endpoint = NativeBridge.getString(17041);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        // Unwrapping, parsing and filling the Summary follow the same pattern as the other Summary
        // readers, including the possibly half-filled result.
        if (raw != null) {
            try {
                AlertRuleParser parser = new AlertRuleParser();
                String data = stripEnvelope(raw);
                parser.parse(data);
                summary = new Summary();
                try {
                    summary.setTransactions(parser.getRules());
                    summary.setTotal(parser.getCount());
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
        return summary;
    }

    /**
     * Posts the same describeFull body as pushEntry, but to the endpoint bridged as 17083... more
     * precisely 17084, and reports success as a non-null response.
     */
    public static boolean updateEntry(TransactionSummary entry) {
        boolean result = false;
        String body;
        boolean dashboardMode;
        try {
            body = entry.describeFull();
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17084);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .sendBody(endpoint, HttpMethod.POST.toString(), body);
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Builds the body with the RecurringItem's describeFull and posts it to the endpoint bridged
     * as 17083. A null item fails inside the first try and returns false.
     */
    public static boolean updateTransaction(RecurringItem item) {
        boolean result = false;
        String body;
        boolean dashboardMode;
        try {
            body = item.describeFull();
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17083);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .sendBody(endpoint, HttpMethod.POST.toString(), body);
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Posts three pairs in order: key, amount and the To value as a double string. Unlike
     * addAccount, the amount goes through String.valueOf, so it is not first widened to a long.
     */
    public static boolean updateAccount(Transfer account) {
        boolean result = false;
        List<NameValuePair> params;
        boolean dashboardMode;
        try {
            params = new LinkedList<NameValuePair>();
            String idValue = String.valueOf(account.getKey());
            String idKey = NativeBridge.getString(17085);
            params.add(new NameValuePair(idKey, idValue));
            String currencyCode = String.valueOf(account.getAmount());
            String currencyKey = NativeBridge.getString(17086);
            params.add(new NameValuePair(currencyKey, currencyCode));
            String balance = Double.valueOf(account.getTo().getValue()).toString();
            String balanceKey = NativeBridge.getString(17087);
            params.add(new NameValuePair(balanceKey, balance));
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17088);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.POST.toString(), QueryString.toQueryString(params));
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Both dates are optional. Each non-null date is formatted with a bridged SimpleDateFormat
     * pattern and the same bridged suffix is appended; with both null the query string is built
     * from an empty list. ReportParser also gets the raw dates, so it can use the requested period
     * when it builds the PeriodSummary.
     */
    public static PeriodSummary fetchBalanceReport(Date fromDate, Date toDate) {
        PeriodSummary report = null;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // A new SimpleDateFormat is made on each call, so no formatter instance is ever shared
        // between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(NativeBridge.getString(16976), Locale.getDefault());
        String dateSuffix = NativeBridge.getString(16977);
        if (fromDate != null) {
            String dateValue = formatter.format(fromDate) + dateSuffix;
            String fromKey = NativeBridge.getString(16978);
            params.add(new NameValuePair(fromKey, dateValue));
        }
        if (toDate != null) {
            String dateValue = formatter.format(toDate) + dateSuffix;
            String toKey = NativeBridge.getString(16979);
            params.add(new NameValuePair(toKey, dateValue));
        }
        String endpoint = NativeBridge.getString(16980);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        if (raw != null) {
            try {
                ReportParser parser = new ReportParser(fromDate, toDate);
                String data = stripEnvelope(raw);
                parser.parsePeriod(data);
                return parser.getPeriod();
            } catch (Exception ignored) {
                return null;
            }
        }
        return report;
    }

    /**
     * Sends the account id, a day count, bridged range, sort and order pairs, the fixed limit 15,
     * and a start and end built from the current time. The response is parsed into a Summary like
     * the other report calls.
     */
    public static Summary fetchDailySummary(long accountId, int days) {
        Summary summary = null;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String accountValue = Long.valueOf(accountId).toString();
        String accountKey = NativeBridge.getString(16981);
        params.add(new NameValuePair(accountKey, accountValue));
        String daysValue = Integer.valueOf(days).toString();
        String daysKey = NativeBridge.getString(16982);
        params.add(new NameValuePair(daysKey, daysValue));
        String rangeKey = NativeBridge.getString(16983);
        String rangeValue = NativeBridge.getString(16984);
        params.add(new NameValuePair(rangeKey, rangeValue));
        String limit = Integer.valueOf(15).toString();
        String limitKey = NativeBridge.getString(16985);
        params.add(new NameValuePair(limitKey, limit));
        String sortKey = NativeBridge.getString(16986);
        String sortValue = NativeBridge.getString(16987);
        params.add(new NameValuePair(sortKey, sortValue));
        String orderKey = NativeBridge.getString(16988);
        String orderValue = NativeBridge.getString(16989);
        params.add(new NameValuePair(orderKey, orderValue));
        // Calendar.getInstance already holds the current time, so no setTime call is needed. The
        // start pattern gets year and one-based month only, while the end pattern also gets the
        // day; both describe the current month.
        Calendar calendar = Calendar.getInstance();
        String startValue = String.format(
                Locale.getDefault(),
                NativeBridge.getString(16990),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1
        );
        String endValue = String.format(
                Locale.getDefault(),
                NativeBridge.getString(16991),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        String startKey = NativeBridge.getString(16992);
        params.add(new NameValuePair(startKey, startValue));
        String endKey = NativeBridge.getString(16993);
        params.add(new NameValuePair(endKey, endValue));
        String endpoint = NativeBridge.getString(16994);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        // A null response and a failed parse both return null; only a parsed response yields a
        // Summary.
        if (raw != null) {
            try {
                AlertRuleParser parser = new AlertRuleParser();
                String data = stripEnvelope(raw);
                parser.parse(data);
                summary = new Summary();
                try {
                    summary.setTransactions(parser.getRules());
                    summary.setTotal(parser.getCount());
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
        return summary;
    }

    /**
     * Adds a group pair only when range is SPENDING or INCOME; each uses its own key with the
     * shared value from 17015, and any other FilterType adds no group pair. start must not be
     * null, because calendar.setTime(start) runs outside any try.
     */
    public static Summary fetchCategoryReport(FilterType range, Date start, Date end, int type) {
        Summary summary = null;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        List<NameValuePair> dimensions = ReportDataSource.getInstance().buildSummaryRows(false);
        params.addAll(dimensions);
        String typeValue = Integer.valueOf(type).toString();
        String typeKey = NativeBridge.getString(17006);
        params.add(new NameValuePair(typeKey, typeValue));
        String limit = Integer.valueOf(15).toString();
        String limitKey = NativeBridge.getString(17007);
        params.add(new NameValuePair(limitKey, limit));
        // One bridged value is reused for both the start and end keys bridged as 17009 and 17010.
        String sharedValue = NativeBridge.getString(17008);
        String startKey = NativeBridge.getString(17009);
        params.add(new NameValuePair(startKey, sharedValue));
        String endKey = NativeBridge.getString(17010);
        params.add(new NameValuePair(endKey, sharedValue));
        String sortKey = NativeBridge.getString(17011);
        String sortValue = NativeBridge.getString(17012);
        params.add(new NameValuePair(sortKey, sortValue));
        String rangeKey = NativeBridge.getString(17013);
        String rangeValue = NativeBridge.getString(17014);
        params.add(new NameValuePair(rangeKey, rangeValue));
        String groupValue = NativeBridge.getString(17015);
        if (range == FilterType.SPENDING) {
            String groupKey = NativeBridge.getString(17016);
            params.add(new NameValuePair(groupKey, groupValue));
        } else if (range == FilterType.INCOME) {
            String groupKey = NativeBridge.getString(17017);
            params.add(new NameValuePair(groupKey, groupValue));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        // The start gives only year and one-based month, so any day part of start is dropped; the
        // day-of-month rule applies to the end only.
        String startFormat = String.format(
                Locale.getDefault(),
                NativeBridge.getString(17018),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1
        );
        String endFormatValue;
        // As in fetchFilteredReport, a future or null end becomes today. All three branches use
        // pattern 17020 with year, one-based month and day.
        if (end != null) {
            if (FinanceDateUtils.isFuture(end)) {
                calendar.setTime(new Date());
                endFormatValue = String.format(
                        Locale.getDefault(),
                        NativeBridge.getString(17020),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
            } else {
                calendar.setTime(end);
                endFormatValue = String.format(
                        Locale.getDefault(),
                        NativeBridge.getString(17020),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
            }
        } else {
            calendar.setTime(new Date());
            endFormatValue = String.format(
                    Locale.getDefault(),
                    NativeBridge.getString(17020),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
        }
        // The dated start and end pairs go in after the group pair, although they were computed
        // before it.
        String datedStartKey = NativeBridge.getString(17019);
        params.add(new NameValuePair(datedStartKey, startFormat));
        String datedEndKey = NativeBridge.getString(17021);
        params.add(new NameValuePair(datedEndKey, endFormatValue));
        String endpoint = NativeBridge.getString(17022);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        if (raw != null) {
            try {
                AlertRuleParser parser = new AlertRuleParser();
                String data = stripEnvelope(raw);
                parser.parse(data);
                summary = new Summary();
                try {
                    summary.setTransactions(parser.getRules());
                    summary.setTotal(parser.getCount());
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
        return summary;
    }

    /**
     * Sends a GET with a fixed bridged query string and reports true for any non-null response.
     * There is no try, so exceptions propagate to the caller. In dashboard mode this only checks
     * that the local resource exists.
     */
    public static boolean isAvailable() {
        String endpoint = NativeBridge.getString(17054);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                .getInstance()
                .getFilter()
                .send(endpoint, HttpMethod.GET.toString(), NativeBridge.getString(17055));
        return raw != null;
    }

    /**
     * Posts the pairs returned by ReportDataSource.buildReport as a query string. A failure while
     * building them returns false before the endpoint is looked up.
     */
    public static boolean pushPendingChanges() {
        boolean result = false;
        List<NameValuePair> params;
        boolean dashboardMode;
        try {
            params = ReportDataSource.getInstance().buildReport();
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17095);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.POST.toString(), QueryString.toQueryString(params));
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Turns the whole list into one body string with AlertRule.buildSummary and posts it. Any
     * exception there, or during the send, leaves the result false.
     */
    public static boolean uploadCategories(List<AlertRule> categories) {
        boolean result = false;
        String body;
        boolean dashboardMode;
        try {
            body = AlertRule.buildSummary(categories);
            dashboardMode = AlertsController.getInstance().isDashboardMode();
        } catch (Exception ignored) {
            return result;
        }
        String endpoint = NativeBridge.getString(17063);
        try {
            String raw = dashboardMode ? ResourceReader.loadResource(endpoint) : AlertsController
                    .getInstance()
                    .getFilter()
                    .sendBody(endpoint, HttpMethod.POST.toString(), body);
            result = raw != null;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Sends the rows from buildSummaryRows(true), the dimension, and the caller's identifier and
     * keyword exactly as given, without checks. It parses the answer into a map from string keys
     * to DailyStatement.
     */
    public static HashMap<String, DailyStatement> fetchDailySummaries(String identifier, String keyword) {
        HashMap<String, DailyStatement> map = null;
        String raw;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        List<NameValuePair> dimensions = ReportDataSource.getInstance().buildSummaryRows(true);
        params.addAll(dimensions);
        String dimension = DimensionUtils.getDimension();
        String dimKey = NativeBridge.getString(17050);
        params.add(new NameValuePair(dimKey, dimension));
        String nameKey = NativeBridge.getString(17051);
        params.add(new NameValuePair(nameKey, identifier));
        String contentKey = NativeBridge.getString(17052);
        params.add(new NameValuePair(contentKey, keyword));
        String endpoint = NativeBridge.getString(17053);
        boolean dashboardMode = AlertsController.getInstance().isDashboardMode();
        if (dashboardMode) {
            raw = ResourceReader.loadResource(endpoint);
        } else {
            raw = AlertsController
                    .getInstance()
                    .getFilter()
                    .send(endpoint, HttpMethod.GET.toString(), QueryString.toQueryString(params));
        }
        // map is never assigned, so both the catch and the fall-through return null.
        if (null != raw) {
            try {
                DailySummaryParser parser = new DailySummaryParser();
                String data = stripEnvelope(raw);
                parser.parseDailySummaries(data);
                return parser.getDailySummaries();
            } catch (Exception ignored) {
                return map;
            }
        }
        return map;
    }
}
