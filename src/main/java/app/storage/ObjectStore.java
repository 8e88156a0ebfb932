package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import app.log.AppLogFacade;

/**
 * Stores one object as JSON under a key of a private preferences file. Transient fields are not
 * stored, nor are fields that hold the platform's own objects (views, contexts, drawables): those
 * are the screen's state at run time, not stored settings.
 */
public final class ObjectStore {

    private static final String TAG = ObjectStore.class.getSimpleName();

    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            Class<?> type = field.getDeclaredClass();
            while (type.isArray()) {
                type = type.getComponentType();
            }
            String name = type.getName();
            return name.startsWith("android.") || name.startsWith("androidx.");
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    private ObjectStore() {
    }

    /**
     * @return true if the object was written
     */
    public static boolean save(Context context, String fileName, Object object, String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.edit().putString(key, GSON.toJson(object)).commit();
    }

    /**
     * @return the stored object, or null if none is stored or it cannot be read
     */
    public static <T> T load(Context context, String fileName, Class<T> type, String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            AppLogFacade.logErrorWithCause(TAG, "stored object unreadable: " + key, e);
            return null;
        }
    }
}
