package app.db;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Keeps the one open helper of the process and counts its users.
 */
public final class OrmHelperRegistry {

    private static OrmDatabaseHelper helper;

    private static int useCount;

    private OrmHelperRegistry() {
    }

    /**
     * Returns the shared helper, creating it through its (Context) constructor on first use.
     */
    public static synchronized <T extends OrmDatabaseHelper> T getHelper(Context context, Class<T> type) {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("no database helper open and no context to open one");
            }
            try {
                Constructor<T> constructor = type.getConstructor(Context.class);
                helper = constructor.newInstance(context.getApplicationContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            useCount = 0;
        } else if (!type.isInstance(helper)) {
            throw new IllegalStateException("open helper is a " + helper.getClass().getName() + ", not a " + type.getName());
        }
        useCount++;
        return type.cast(helper);
    }

    /**
     * Ends one use of the helper; the last use, or force, closes it.
     */
    public static synchronized void releaseHelper(boolean force) {
        if (helper == null) {
            return;
        }
        useCount--;
        if (force || useCount <= 0) {
            helper.close();
            helper = null;
            useCount = 0;
        }
    }
}
