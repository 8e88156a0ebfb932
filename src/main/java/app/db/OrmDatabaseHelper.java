package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.PasswordStore;
import app.log.AppLogFacade;

/**
 * ORMLite open helper of the app's main database, guarded by a key. The database keeps a digest of
 * its key; a key is accepted when its digest matches, and the accepted key is held in
 * {@link PasswordStore} while the database is open.
 */
public abstract class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Outcome of opening the database with a key.
     */
    public enum LoadResult {
        /** The key fits (or was set as the key of a database that had none). */
        SUCCESS,
        /** The key does not fit. */
        WRONG_PASSWORD,
        /** The database could not be read or written. */
        FAILURE
    }

    private static final String TAG = OrmDatabaseHelper.class.getSimpleName();

    private static final String KEY_TABLE = "db_key";
    private static final String KEY_COLUMN = "digest";

    private final Context context;
    private final String databaseName;

    public OrmDatabaseHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
        this.context = context;
        this.databaseName = databaseName;
    }

    /**
     * Creates the tables of a new database.
     */
    public abstract void onCreate(ConnectionSource connectionSource);

    /**
     * Migrates the tables from one version to the next.
     */
    public abstract void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion);

    /**
     * A new database is keyed with the key it is created under (the one the app set in
     * {@link PasswordStore} before first use), so later openings must bring the same key.
     */
    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        String key = PasswordStore.getPassword();
        if (key != null) {
            writeDigest(database, digest(key));
        }
        onCreate(connectionSource);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onUpgrade(connectionSource, oldVersion, newVersion);
    }

    /**
     * The file the database is stored in.
     */
    public File getDataBaseFile() {
        return context.getDatabasePath(databaseName);
    }

    /**
     * Whether the key is the key the database is opened with.
     */
    public boolean checkPassword(String key) {
        String current = PasswordStore.getPassword();
        return key != null && current != null && MessageDigest.isEqual(digest(key).getBytes(StandardCharsets.UTF_8),
                digest(current).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Opens the database with the key. A database without a key takes this one.
     */
    public LoadResult updateDatabase(String key) {
        if (key == null) {
            return LoadResult.WRONG_PASSWORD;
        }
        try {
            SQLiteDatabase database = getWritableDatabase();
            String stored = readDigest(database);
            if (stored == null) {
                writeDigest(database, digest(key));
            } else if (!stored.equals(digest(key))) {
                return LoadResult.WRONG_PASSWORD;
            }
            PasswordStore.setPassword(key);
            return LoadResult.SUCCESS;
        } catch (SQLException | IllegalStateException e) {
            AppLogFacade.logErrorWithCause(TAG, "database cannot be opened", e);
            return LoadResult.FAILURE;
        }
    }

    /**
     * Replaces the key of the database; the old key must fit unless the database has none yet.
     *
     * @throws IllegalArgumentException if the old key does not fit
     */
    public void changePassword(String oldKey, String newKey) {
        SQLiteDatabase database = getWritableDatabase();
        String stored = readDigest(database);
        if (stored != null && (oldKey == null || !stored.equals(digest(oldKey)))) {
            throw new IllegalArgumentException("old database key does not fit");
        }
        writeDigest(database, digest(newKey));
        PasswordStore.setPassword(newKey);
    }

    private static void ensureKeyTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + KEY_TABLE + " (" + KEY_COLUMN + " TEXT NOT NULL)");
    }

    private static String readDigest(SQLiteDatabase database) {
        ensureKeyTable(database);
        Cursor cursor = database.query(KEY_TABLE, new String[] {KEY_COLUMN}, null, null, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static void writeDigest(SQLiteDatabase database, String digest) {
        ensureKeyTable(database);
        database.beginTransaction();
        try {
            database.delete(KEY_TABLE, null, null);
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, digest);
            database.insertOrThrow(KEY_TABLE, null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private static String digest(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
