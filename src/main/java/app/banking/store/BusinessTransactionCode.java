/*
 * Keeps business transaction codes and their descriptions in a static list backed by the
 * ZMBBUSINESSTRANSACTIONCODES table. prefetchBusinessTransactions must run before
 * findBusinessTransactionForCode, which walks that list. The first prefetch loads all rows. If the
 * catalog version stored in SharedPreferences differs from BUSINESS_TRANSACTION_CODES_VERSION, it
 * deletes the rows, imports a bundled asset file with two fields per line, queries again and then
 * stores the new version.
 */
package app.banking.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

import app.log.AppLogFacade;

import app.strings.NativeBridge;

@DatabaseTable(tableName = "ZMBBUSINESSTRANSACTIONCODES")
public class BusinessTransactionCode {

    private static final String SHARED_PREFS_NAME = "vr.de";

    private static final String SHARED_PREFS_KEY_BTC_VERSION = "btcVersion";

    // Version des Geschaeftsvorfallkatalogs.
    private static final int BUSINESS_TRANSACTION_CODES_VERSION = 2;

    /**
     * Null until a prefetch succeeds; once it is non-null, later prefetches never touch the
     * database again.
     */
    private static List<BusinessTransactionCode> allValues;

    @DatabaseField(id = true)
    private String ZCODE;

    @DatabaseField
    private String ZBUSINESSTRANSACTION;

    /**
     * Linear scan over the cached rows; code must be non-null because equals is called on it. When
     * no row matches, the miss is logged verbosely and null is returned.
     */
    public static BusinessTransactionCode findBusinessTransactionForCode(final String code) {
        for (BusinessTransactionCode btc : allValues) {
            if (code.equals(btc.ZCODE)) {
                return btc;
            }
        }
        AppLogFacade.logVerbose(BusinessTransactionCode.class.getSimpleName(),
                NativeBridge.getString(4776) + code);
        return null;
    }

    public static void prefetchBusinessTransactions(final Context context) {
        String versionKey = NativeBridge.getString(4777);
        // After the list is loaded, later calls return at once, so a catalog version change is
        // only noticed by the first call in a process.
        if (allValues != null) return;
        try {
            SharedPreferences preferences = context.getSharedPreferences(NativeBridge.getString(4778), Context.MODE_PRIVATE);

            BankDatabaseHelper helper = BankDatabaseHelper.getHelper(context);
            Dao<BusinessTransactionCode, String> dao = helper.getDao(BusinessTransactionCode.class);
            QueryBuilder<BusinessTransactionCode, String> queryBuilder = dao.queryBuilder();
            PreparedQuery<BusinessTransactionCode> preparedQuery = queryBuilder.prepare();
            allValues = dao.query(preparedQuery);

            // A missing preference reads as 0, which never equals 2, so a fresh install always
            // imports the asset.
            if (preferences.getInt(versionKey, 0) != BUSINESS_TRANSACTION_CODES_VERSION) {
                // Old rows are removed first so that codes dropped from the catalog do not linger
                // and the new rows do not collide on the ZCODE key.
                if (allValues != null && allValues.size() > 0) {
                    dao.delete(allValues);
                }

                InputStream is = null;
                try {
                    is = context.getAssets().open(NativeBridge.getString(4779));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, NativeBridge.getString(4780)));
                    String line;
                    String[] tokens;
                    while ((line = reader.readLine()) != null) {
                        // Lines that do not split into exactly two tokens are skipped. For a line
                        // splitting into [X, Y], Y is stored as the code and X as the description.
                        tokens = line.split(NativeBridge.getString(4781));
                        if (tokens.length == 2) {
                            BusinessTransactionCode btc = new BusinessTransactionCode();
                            btc.ZBUSINESSTRANSACTION = tokens[0];
                            btc.ZCODE = tokens[1];
                            dao.create(btc);
                        }
                    }

                    // Queries again so the cache holds exactly the rows just inserted.
                    allValues = dao.query(queryBuilder.prepare());

                    // The version is written only after the whole file was imported. An
                    // IOException, or an SQLException from create, skips this step, so the import
                    // runs again in a later process.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(versionKey, BUSINESS_TRANSACTION_CODES_VERSION);
                    editor.commit();
                } catch (IOException e) {
                    AppLogFacade.logError(BusinessTransactionCode.class.getSimpleName(),
                            NativeBridge.getString(4782) + e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                            // nothing more to release
                        }
                    }
                }
            }
        } catch (SQLException e) {
            AppLogFacade.logError(BusinessTransactionCode.class.getSimpleName(),
                    NativeBridge.getString(4783) + e.getMessage());
        }
    }

    public String getBusinessTransaction() {
        return ZBUSINESSTRANSACTION;
    }

}
