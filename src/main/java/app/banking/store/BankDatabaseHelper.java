/*
 * Opens the SQLite database that holds the bank, TAN method and business transaction code tables,
 * through ORMLite's shared helper. getHelper gets the helper from OpenHelperManager and tests
 * whether the database file can be opened read-write. If it cannot, getHelper deletes the files in
 * the database directory that pass a name filter, releases the helper and gets it again. onCreate
 * creates the three tables when they are missing, and onUpgrade does nothing.
 */
package app.banking.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.SQLException;

import app.log.AppLogFacade;

import app.strings.NativeBridge;

public final class BankDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "MBFinBanks.sqlite";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Absolute directory path built in the constructor and ending in a separator, so checkDataBase
	 * appends a file name directly and removeOldDatabases lists it as is.
	 */
	private final String databasePath;

	public BankDatabaseHelper(final Context context) {
		super(context, NativeBridge.getString(4770), null, DATABASE_VERSION);

        String pathSegment = NativeBridge.getString(4771);
		// The same segment appears twice, then the package name, then a further segment; with
		// segment s, package p and final segment d the result is /s/s/p/d/.
		this.databasePath = File.separator + pathSegment + File.separator + pathSegment + File.separator + context
				.getPackageName() + File.separator + NativeBridge.getString(4772) + File.separator;
	}

	/**
	 * Opens the file read-write only to test it and closes the handle at once; an SQLiteException
	 * is swallowed and gives false.
	 */
	private boolean checkDataBase() {
		boolean retval = false;
		try {
			SQLiteDatabase
					.openDatabase(this.databasePath + NativeBridge.getString(4773), null, SQLiteDatabase.OPEN_READWRITE)
					.close();
			retval = true;
		} catch (SQLiteException e) {
		}
		return retval;
	}

	@SuppressWarnings("unchecked")
    @Override
	public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists lets this run against existing tables; the first SQLException
			// skips the tables after it and is only logged.
			TableUtils.createTableIfNotExists(connectionSource, FinBank.class);
			TableUtils.createTableIfNotExists(connectionSource, TanMethod.class);
			TableUtils.createTableIfNotExists(connectionSource, BusinessTransactionCode.class);
		} catch (SQLException e) {
			AppLogFacade
					.logErrorWithCause(BankDatabaseHelper.class.getSimpleName(), NativeBridge.getString(4774) + e.getMessage(), e);
		}
	}

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        //upgrade method, nothing todo here at the moment.  
    }

	/**
	 * Each call takes a helper reference through OpenHelperManager, so callers pair it with
	 * releaseHelper. On a failed probe the old files are removed and the first reference is
	 * released before the helper is taken again.
	 */
	public static BankDatabaseHelper getHelper(Context context) {
		BankDatabaseHelper helper = OpenHelperManager.getHelper(context, BankDatabaseHelper.class);
		if (!helper.checkDataBase()) {
			helper.removeOldDatabases();
			releaseHelper();
			helper = OpenHelperManager.getHelper(context, BankDatabaseHelper.class);
		}
		return helper;
	}

	public static void releaseHelper() {
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Loescht alte Datenbanken.
	 */
	private void removeOldDatabases() {
		// listFiles returns null when the directory is missing or unreadable, which the null check
		// below covers; a file is taken only if it matches a pattern and contains neither of two
		// substrings.
		File[] files = new File(this.databasePath).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.matches(NativeBridge.getString(15361)) && !filename.contains(NativeBridge.getString(15362)) && !filename.contains(NativeBridge.getString(15363));
			}
		});

		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
