package app.session.tan;

import android.content.Context;

import de.belbenia.smartphone.android.banking.model.TanTransferData;

/**
 * Central class manages communication with the TanProvider to
 * provide the actual state of the TAN store.
 */
public final class TanStore {

    /**
     * Encapsulates TAN delete request for a specific TAN key.
     *
     * @param context Current {@link Context}.
     * @param key     Identifier of TAN to remove.
     */
    public static void removeTan(Context context, String key) {
        // Only the key is filled. Package name and TAN are null and the time is 0.
        deleteEntry(context, new TanTransferData(key, null, null, 0L));
    }

    /**
     * Deletes the entry of the current package in the store at the TanProvider.
     *
     * @param context Current {@link Context}.
     */
    public static void clearPackageTans(Context context) {
        // Counterpart of removeTan: only the package name is filled.
        deleteEntry(context, new TanTransferData(null, context.getPackageName(), null, 0L));
    }

    /**
     * Deletes the given entry in the store at the TanProvider.
     *
     * @param context Current {@link Context}.
     * @param tanData The TAN data.
     */
    private static void deleteEntry(Context context, TanTransferData tanData) {
        TanProviderClient tanProvider = TanProviderClient.open(context);
        // When no provider can be reached, the delete is skipped without notice.
        if (tanProvider == null) {
            return;
        }

        tanProvider.delete(tanData);
        tanProvider.release();
    }

    /**
     * Inserts an entry for the current App and the given user identification.
     *
     * @param context    Current {@link Context}.
     * @param benutzerId User identification.
     */
    public static void storeTan(Context context, String benutzerId) {
        TanProviderClient provider = TanProviderClient.open(context);
        if (provider == null) {
            return;
        }

        TanTransferData tanData =
                new TanTransferData(benutzerId, context.getPackageName(), null, System.currentTimeMillis());
        provider.insert(tanData);
        provider.release();
    }

    /**
     * Retrieves active TAN for the current application.
     * <p/>
     * <strong>The TAN gets deleted after reading!</strong>
     *
     * @param context Current {@link Context}.
     * @param benutzerId User identification.
     * @return TAN for application
     */
    public static String consumeTan(Context context, String benutzerId) {
        TanProviderClient provider = TanProviderClient.open(context);
        if (provider == null) {
            return null;
        }

        TanTransferData tanData = provider.query(benutzerId);
        // The entry is deleted as soon as it is read, before its TAN is returned.
        if (tanData != null) {
            provider.delete(tanData);
            provider.release();
            return tanData.getTan();
        }

        // Callers get null both when no provider exists and when no entry matched.
        provider.release();
        return null;
    }
}
