/*
 * ORMLite entity and static cache for the TAN method names accepted per authentication mode,
 * stored in ZMBTANMETHOD with the name as key. updateTANMethods asks tanMethodsNeedUpdate whether
 * the cached rows were stamped today. If not, callServiceAndMapResult fetches the name lists from
 * a service, deletes the cached rows, saves each list under its method id and reloads the cache.
 * checkValidTanFunctionName and getAuthModeForTanFunctionName then match a TAN function name
 * against the cached names, so the cache must be loaded first.
 */
package app.banking.store;

import android.app.Activity;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;

import app.banking.order.TanMethods;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import app.log.CalendarUtils;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.NativeBridge;

@DatabaseTable(tableName = "ZMBTANMETHOD")
public final class TanMethod {

    /**
     * Primary key. A name returned under two method ids keeps only the row saved last, because
     * createOrUpdate replaces it; the save order is iTAN, sTAN, mTAN, then SecureGo.
     */
    @DatabaseField(id = true)
    private String ZNAME;

    /**
     * String flag that isValid compares with a NativeBridge string.
     */
    @DatabaseField
    private String ZISVALID;
    @DatabaseField
    private String ZMETHODID;
    @DatabaseField
    private java.util.Date ZUPDATED;

    private final static String METHOD_ID_UNKNOWN = "-1";

    private final static String METHOD_ID_ITAN = "0";

    private final static String METHOD_ID_SMART_TAN_PLUS = "1";

    private final static String METHOD_ID_MTAN = "2";

    private final static String METHOD_ID_SECURE_GO = "3";

    private final static String TAN_METHOD_IS_VALID = "1";

    /**
     * Maps stored method ids to AuthMode. It is filled once in the static initializer and only
     * read afterwards.
     */
    private final static Map<String, AuthMode> ALL_METHOD_IDS = new HashMap<String, AuthMode>();

    /**
     * Shared cache. Null means not loaded; any non-null list, even an empty one, stops
     * prefetchTANMethods from querying again.
     */
    private static List<TanMethod> allValues;

    private TanMethod() {
    }

    static {
        ALL_METHOD_IDS.put(NativeBridge.getString(4476), AuthMode.UNKNOWN);
        ALL_METHOD_IDS.put(NativeBridge.getString(4477), AuthMode.ITAN);
        ALL_METHOD_IDS.put(NativeBridge.getString(4478), AuthMode.SMART_TAN_PLUS);
        ALL_METHOD_IDS.put(NativeBridge.getString(4479), AuthMode.MTAN);
        ALL_METHOD_IDS.put(NativeBridge.getString(4480), AuthMode.SECUREGO);
    }

    /**
     * Writes one row per name with the given method id, the valid flag and the current time. A
     * null array writes nothing, and the first SQLException ends the loop and reaches the caller.
     */
    public static void saveTANs(Dao<TanMethod, ?> dao, String methodId, String[] names) throws SQLException {
        if (names == null) return;
        TanMethod tanMethod;
        for (int i = 0; i < names.length; i++) {
            tanMethod = new TanMethod();
            tanMethod.ZISVALID = NativeBridge.getString(4491);
            tanMethod.ZMETHODID = methodId;
            tanMethod.ZNAME = names[i];
            tanMethod.ZUPDATED = new java.util.Date();
            dao.createOrUpdate(tanMethod);
        }
    }

    public static void callServiceAndMapResult(Activity activity, boolean onlySmardTanPlus) {
        try {
            Caller<Void, TanMethods, Void> caller = ServiceProvider.getInstance().createTanMethodsRequest();
            // Blocks the calling thread until the service answers.
            TanMethods tanMethods = TaskExecutor.executeBlocking(null,
                    new TaskExecutor.TaskRequest<>(caller), null);

            // Only a successful response touches the database; otherwise the old rows and their
            // date stay, so the next check asks the service again.
            if (tanMethods.isSuccessful()) {
                try {
                    Dao<TanMethod, ?> dao = BankDatabaseHelper.getHelper(activity)
                            .getDao(TanMethod.class);
                    // Only rows already held in the cache are deleted. When updateTANMethods is
                    // the caller, tanMethodsNeedUpdate has loaded that cache beforehand.
                    if (allValues != null && allValues.size() > 0) {
                        dao.delete(allValues);
                    }
                    saveTANs(dao, NativeBridge.getString(4481), tanMethods.getiTANNames());
                    saveTANs(dao, NativeBridge.getString(4482), tanMethods.getsTANNames());
                    saveTANs(dao, NativeBridge.getString(4483), tanMethods.getmTANNames());
                    saveTANs(dao, NativeBridge.getString(4484), tanMethods.getSecureGoTANNames());

                    // Clearing the cache makes prefetchTANMethods reread the table, which it would
                    // otherwise skip.
                    allValues = null;
                    prefetchTANMethods(activity);
                } catch (SQLException e) {
                    AppLogFacade.logErrorWithCause(TanMethod.class.getSimpleName(), NativeBridge.getString(4485), e);
                }
            }
        } catch (ServiceException e) {
            AppLogFacade.logErrorWithCause(TanMethod.class.getSimpleName(),
                    NativeBridge.getString(4486), e);
        }

    }

    /**
     * Loads the cache if needed. Returns true when no rows are stored or the first row was not
     * updated on today's date.
     */
    public static boolean tanMethodsNeedUpdate(Activity activity) {
        prefetchTANMethods(activity);
        if (allValues == null || allValues.size() == 0) {
            // keine TAN Verfahren eingelesen -> Update
            return true;
        }
        Calendar now = CalendarUtils.today();
        Calendar updated = Calendar.getInstance();
        // Only the first row's stamp is compared, since one update call writes all rows together.
        updated.setTime(allValues.get(0).getUpdated());

        int todayDay = now.get(Calendar.DAY_OF_YEAR);
        int updatedDay = updated.get(Calendar.DAY_OF_YEAR);

        // Day of year repeats every year, so the year is compared too; day 40 of two different
        // years still triggers an update.
        if (todayDay == updatedDay && now.get(Calendar.YEAR) == updated.get(Calendar.YEAR)) {
            // TAN Verfahren wurden heute schon eingelesen -> kein Update
            return false;
        } else {
            // TAN Verfahren wurden heute noch nicht eingelesen -> Update
            return true;
        }
    }

    /**
     * The service is called only when the cache is empty or was not stamped today.
     */
    public static void updateTANMethods(Activity activity, boolean onlySmartTanPlus) {
        if (tanMethodsNeedUpdate(activity)) {
            callServiceAndMapResult(activity, onlySmartTanPlus);
        }
    }

    private String getName() {
        return ZNAME;
    }

    private boolean isValid() {
        // Only rows whose flag equals this NativeBridge string count in checkValidTanFunctionName.
        return NativeBridge.getString(4488).equals(ZISVALID);
    }

    private AuthMode getAuthMode() {

        // Any id missing from the map falls back to UNKNOWN.
        AuthMode authMode = ALL_METHOD_IDS.get(ZMETHODID);
        if (authMode == null) {
            return AuthMode.UNKNOWN;
        } else {
            return authMode;
        }
    }

    /**
     * Wraps the upper-cased stored name in an affix from NativeBridge on both sides and matches
     * the result against the whole upper-cased function name, so case is ignored. Characters in
     * the stored name are read as regex syntax, not literally.
     */
    private boolean matchesTanFunctionName(String tanFunctionName) {
        if (getName() == null || tanFunctionName == null) {
            return false;
        } else {
            final String affix = NativeBridge.getString(4489);
            final String namePattern = affix + getName().toUpperCase() + affix;
            return tanFunctionName.toUpperCase().matches(namePattern);
        }
    }

    /**
     * Loads every row once. A failed query is logged and leaves allValues null, so the next call
     * tries again.
     */
    public static void prefetchTANMethods(final Context context) {
        if (allValues != null) {
            return;
        }
        try {
            BankDatabaseHelper helper = BankDatabaseHelper.getHelper(context);
            Dao<TanMethod, String> dao = helper.getDao(TanMethod.class);
            QueryBuilder<TanMethod, String> queryBuilder = dao.queryBuilder();
            PreparedQuery<TanMethod> preparedQuery = queryBuilder.prepare();
            allValues = dao.query(preparedQuery);
        } catch (SQLException e) {
            AppLogFacade.logError(TanMethod.class.getSimpleName(), NativeBridge.getString(4490) + e.getMessage());
        }
    }

    public Date getUpdated() {
        return ZUPDATED;
    }

    /**
     * With onlySmardTanPlus set, returns false without reading the cache. Otherwise the cache must
     * be loaded, and only rows passing isValid can match.
     */
    public static boolean checkValidTanFunctionName(String tanFunctionName, boolean onlySmardTanPlus) {
        if (onlySmardTanPlus) {
            return false;
        }
        for (TanMethod tanMethod : allValues) {
            if (tanMethod.isValid() && tanMethod.matchesTanFunctionName(tanFunctionName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike checkValidTanFunctionName, this ignores the valid flag and returns the mode of the
     * first matching row in list order. An unloaded cache is logged and gives UNKNOWN.
     */
    public static AuthMode getAuthModeForTanFunctionName(String tanFunctionName) {
        if (allValues == null) {
            AppLogFacade.logError(TanMethod.class.getSimpleName(), NativeBridge.getString(4487));
            return AuthMode.UNKNOWN;
        }

        for (TanMethod tanMethod : allValues) {
            if (tanMethod.matchesTanFunctionName(tanFunctionName)) {
                return tanMethod.getAuthMode();
            }
        }

        return AuthMode.UNKNOWN;
    }
	
}
