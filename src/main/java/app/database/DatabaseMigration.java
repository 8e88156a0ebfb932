/*
 * Supplies the entity classes, schema version and database name that the initializer contract asks
 * for, and upgrades an older schema to the current one. migrate runs one block per version step,
 * in ascending order. Each block resolves the ORMLite table name for the current database type,
 * puts it between a shared ALTER prefix and a fixed suffix, and executes the statement raw through
 * a DAO taken from the helper. Each block checks its own version range, so any start version runs
 * just the steps it still lacks.
 */
package app.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.ProtocolEntry;
import de.belbenia.smartphone.android.banking.model.TanProcedure;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.auth.fingerprint.storage.db.DatabaseInitializer;
import app.log.AppLogFacade;
import app.session.AppSettings;
import app.session.SessionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import app.strings.NativeBridge;

/**
 * Describes the database entities, the database version and the schema migrations.
 */
public class DatabaseMigration implements DatabaseInitializer {
  // any time you make changes to your database objects, you will have to increase the database version
  private static final int DATABASE_VERSION = 11;

  public static final String TAG = "a";

  /**
   * A fresh set of six entity classes is built on every call, so a caller that changes the
   * returned set does not affect later calls.
   */
  @Override public Set<Class<?>> getEntityClasses() {
    final Set<Class<?>> clazzes = new HashSet<>();
    clazzes.add(BankAccess.class);
    clazzes.add(TanProcedure.class);
    clazzes.add(BankContract.class);
    clazzes.add(AccountGroup.class);
    clazzes.add(AccountTransaction.class);
    clazzes.add(ProtocolEntry.class);
    return clazzes;
  }

  /**
   * Block k runs when oldVersion <= k and newVersion > k. Upgrading from 4 to 11 therefore runs
   * the blocks for 4 through 10, seven in all, in the order written. A start version of 0 or 1
   * runs every block.
   */
  @Override public void migrate(ConnectionSource connectionSource, int oldVersion, int newVersion, DatabaseHelper helper) {
    // The ALTER prefix is read once and placed before every statement below.
    final String ALTER = NativeBridge.getString(18557);
    // All blocks share one try. An SQLException skips every later block, is logged and rethrown so
    // the upgrade fails.
    try {
        if (oldVersion <= 1 && newVersion > 1) {
          // The table name comes from ORMLite's mapping for the current database type, so the
          // statement targets the name the entity is stored under.
          String bankAccessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankContract.class);
          helper.getDao(BankContract.class).executeRaw(ALTER + bankAccessTable + NativeBridge.getString(18558));
          // One DAO and one resolved table name serve the four statements that follow, which run
          // one after another.
          final Dao<BankAccess, ?> bankAccessDao = helper.getDao(BankAccess.class);
          String accessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankAccess.class);
          bankAccessDao.executeRaw(ALTER + accessTable + NativeBridge.getString(18559));
          bankAccessDao.executeRaw(ALTER + accessTable + NativeBridge.getString(18560));
          bankAccessDao.executeRaw(ALTER + accessTable + NativeBridge.getString(18561));
          bankAccessDao.executeRaw(ALTER + accessTable + NativeBridge.getString(18562));
        }
        if (oldVersion <= 2 && newVersion > 2) {
          String transTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), AccountTransaction.class);
          helper.getDao(AccountTransaction.class).executeRaw(ALTER + transTable + NativeBridge.getString(18563));
        }
        if (oldVersion <= 3 && newVersion > 3) {
          final Dao<BankContract, ?> bankAccessDao = helper.getDao(BankContract.class);
          String accessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankContract.class);
          bankAccessDao.executeRaw(ALTER + accessTable + NativeBridge.getString(18564));
          bankAccessDao.executeRaw(ALTER + accessTable + NativeBridge.getString(18565));
        }
        if (oldVersion <= 4 && newVersion > 4) {
          String bankAccessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankAccess.class);
          helper.getDao(BankAccess.class).executeRaw(ALTER + bankAccessTable + NativeBridge.getString(18566));
        }
        if (oldVersion <= 5 && newVersion > 5) {
          String bankAccessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankAccess.class);
          helper.getDao(BankAccess.class).executeRaw(ALTER + bankAccessTable + NativeBridge.getString(18567));
        }
        if (oldVersion <= 6 && newVersion > 6) {
          String bankAccessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankContract.class);
          helper.getDao(BankAccess.class).executeRaw(ALTER + bankAccessTable + NativeBridge.getString(18568));
        }
        if (oldVersion <= 7 && newVersion > 7) {
          String bankAccessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankAccess.class);
          helper.getDao(BankAccess.class).executeRaw(ALTER + bankAccessTable + NativeBridge.getString(18569));
        }
        if (oldVersion <= 8 && newVersion > 8) {
          final Dao<BankAccess, ?> bankAccessDao = helper.getDao(BankAccess.class);
          String bankAccessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankAccess.class);
          // The settings come from the session singleton, so this step reads whatever session
          // state exists at migration time and may get null.
          AppSettings applicationSettings = SessionManager.getInstance().bankState().getApplicationSettings();
          boolean autoSyncFlag = applicationSettings != null && applicationSettings.isAutoSyncDisabled();
          // The value written is the inverse of the flag: disabled auto sync writes 0, otherwise
          // 1. With no settings available the flag is false, so 1 is written.
          bankAccessDao.executeRaw(ALTER + bankAccessTable + NativeBridge.getString(18570) + (autoSyncFlag ? 0 : 1) + NativeBridge.getString(18571));
        }
        if (oldVersion <= 9 && newVersion > 9) {
          String bankAccessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankAccess.class);
          helper.getDao(BankAccess.class).executeRaw(ALTER + bankAccessTable + NativeBridge.getString(18572));
        }
        if (oldVersion <= 10 && newVersion > 10) {
          String accessTable = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), BankContract.class);
          helper.getDao(BankContract.class).executeRaw(ALTER + accessTable + NativeBridge.getString(18573));
        }
    } catch (SQLException e) {
      // The log line carries both versions and the exception message, so it shows which upgrade
      // range failed.
      AppLogFacade.logErrorWithCause(TAG, NativeBridge.getString(18574) + oldVersion + NativeBridge.getString(18575) + newVersion + NativeBridge.getString(18576) + e.getMessage(), e);
      // migrate declares no checked exception, so the SQLException is wrapped and the upgrade
      // aborts instead of returning normally.
      throw new RuntimeException(e);
    }
  }

  /**
   * The version is 11, and the last block covers the step up from 10. Raising the version needs a
   * matching new block guarded by oldVersion <= 11 and newVersion > 11.
   */
  @Override public int getVersion() {
    return DATABASE_VERSION;
  }

  @Override public String getDatabaseName() {
    return NativeBridge.getString(18577);
  }
}
