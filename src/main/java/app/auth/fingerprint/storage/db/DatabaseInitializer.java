/*
 * Supplies the database name, schema version, entity classes and migration step that
 * DatabaseHelper reads from its registered instance.
 */
package app.auth.fingerprint.storage.db;

import com.j256.ormlite.support.ConnectionSource;

import java.util.Set;

public interface DatabaseInitializer {

    /**
     * May return null, in which case onCreate creates no tables.
     */
    Set<Class<?>> getEntityClasses();

    void migrate(ConnectionSource cs, int oldVersion, int newVersion, DatabaseHelper helper);

    int getVersion();

    String getDatabaseName();

}
