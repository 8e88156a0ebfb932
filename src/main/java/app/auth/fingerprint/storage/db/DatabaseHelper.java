/*
 * Manages an ORMLite SQLite database whose name, version, tables and migrations all come from a
 * single statically registered DatabaseInitializer. registerDatabaseInitializer must run before
 * any DatabaseHelper is constructed, because the constructor reads the name and version from it.
 * accessDbWithPassword stores the password in PasswordStore and sets a static flag. getHelper
 * refuses to hand out a helper for password-protected access until that flag is set, and
 * releaseDatabaseHelper and destroy clear the flag again.
 */
package app.auth.fingerprint.storage.db;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.db.OrmDatabaseHelper;
import app.db.OrmHelperRegistry;
import app.PasswordStore;

import app.log.AppLogFacade;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

public class DatabaseHelper extends OrmDatabaseHelper {

    private static final String TAG = "a";

    /**
     * Shared by all instances. It is set once through registerDatabaseInitializer and never
     * reassigned afterwards.
     */
    private static DatabaseInitializer databaseInitializer;
    /**
     * True only after a non-empty password has been given to accessDbWithPassword. Because it is
     * static, it spans every helper instance.
     */
    private static boolean hasPassword = false;

    public DatabaseHelper(Context ctx) {
        // Throws NullPointerException if no initializer has been registered yet.
        super(ctx, databaseInitializer.getDatabaseName(), null, databaseInitializer.getVersion());
    }

    private void cleanPassword() {
        // Clears both the stored password and the flag, whereas releaseDatabaseHelper resets only
        // the flag.
        PasswordStore.setPassword(null);
        DatabaseHelper.hasPassword = false;
    }

    private void createTables(ConnectionSource cs) throws SQLException {
        Set<Class<?>> ormClasses = databaseInitializer.getEntityClasses();
        // A null set creates no tables.
        if (ormClasses != null) {
            for (Class<?> clazz : ormClasses) {
                TableUtils.createTableIfNotExists(cs, clazz);
            }
        }
    }

    public static DatabaseHelper getHelper(Context context, boolean needsPassword) {
        // For example, getHelper(ctx, true) called before accessDbWithPassword returns null, while
        // getHelper(ctx, false) goes straight to the registry.
        if (needsPassword && !hasPassword) {
            AppLogFacade.logDebug(TAG, NativeBridge.a(360));
            return null;
        } else {
            try {
                DatabaseHelper helper = OrmHelperRegistry.getHelper(context, DatabaseHelper.class);
                return helper;
            } catch (Exception e) {
                // Any failure from the registry is rethrown unchecked, with the original exception
                // as its cause.
                throw new IllegalStateException(NativeBridge.a(361), e);
            }
        }
    }

    public static boolean hasPassword() {
        return hasPassword;
    }

    public static void registerDatabaseInitializer(DatabaseInitializer databaseInitializer) {
        // Registering twice throws, and the message names the initializer already in place.
        if (DatabaseHelper.databaseInitializer != null) {
            throw new IllegalStateException(NativeBridge.a(362) + DatabaseHelper.databaseInitializer);
        }
        DatabaseHelper.databaseInitializer = databaseInitializer;
    }

    public static void releaseDatabaseHelper(boolean force) {
        OrmHelperRegistry.releaseHelper(force);
        hasPassword = false;
        AppLogFacade.logDebug(TAG, NativeBridge.a(363));
    }

    /**
     * The password is stored even when StringUtils.isNotEmpty rejects it. hasPassword then stays false.
     */
    public void accessDbWithPassword(String password) {
        PasswordStore.setPassword(password);
        hasPassword = StringUtils.isNotEmpty((CharSequence) password);
    }

    public void destroy() throws IOException {
        File db = getDataBaseFile();
        boolean result = db.delete();
        // Runs before the result is checked, so the password is cleared even when deletion fails.
        cleanPassword();
        if (!result) {
            throw new IOException(NativeBridge.a(364) + db.getAbsolutePath() + NativeBridge.a(365));
        }
    }

    public boolean exists() {
        File db = getDataBaseFile();
        return db.exists();
    }

    @Override
    public void onCreate(ConnectionSource cs) {
        try {
            // Without an initializer there is no list of tables, so table creation fails with
            // IllegalStateException.
            if (databaseInitializer != null) {
                createTables(cs);
            } else {
                throw new IllegalStateException(NativeBridge.a(366));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(NativeBridge.a(367), e);
        }
    }

    @Override
    public void onUpgrade(ConnectionSource cs, int oldVersion, int newVersion) {
        // The initializer receives this helper together with both version numbers and performs the
        // whole migration.
        databaseInitializer.migrate(cs, oldVersion, newVersion, this);
    }

}
