package app.session.tan;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import de.belbenia.smartphone.android.banking.model.TanTransferData;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

import app.log.AppLogFacade;

import app.strings.NativeBridge;

/**
 * This class encapsulates the communication with the content provider for TAN
 * provisioning.
 */
public final class TanProviderClient {

    private final Uri authorityUri;
    private ContentProviderClient providerClient;

    /**
     * Constructor.
     */
    private TanProviderClient(Context context) {

        // Called only for its side effect. The returned config is not used here.
        ConfigLoader.loadPlugin(context, false);
        authorityUri = Uri.parse(NativeBridge.getString(18018));
        if (authorityUri != null) {
            providerClient = context.getContentResolver().acquireContentProviderClient(authorityUri);
        }
        // A null client means no provider for this authority. open() then returns null and the
        // instance is dropped.
        if (providerClient == null) {
            AppLogFacade.logVerbose(NativeBridge.getString(18019), NativeBridge.getString(18020));
        }
    }

    /**
     * Creates and returns a new {@link TanProviderClient}. Returns null if the content provider
     * cannot be found.
     *
     * @return the {@link TanProviderClient}, null if something went wrong.
     * @param context the {@link Context}.
     */
    public static TanProviderClient open(Context context) {

        // Every method except release() assumes providerClient is set, so callers must check for
        // null here and call release() when done.
        TanProviderClient result = new TanProviderClient(context);
        if (result.providerClient == null) {
            return null;
        }

        return result;

    }

    /**
     * Deletes a specified TAN.
     *
     * @param tanData the TAN data
     */
    public void delete(TanTransferData tanData) {
        String tag = NativeBridge.getString(18031);
        try {
            AppLogFacade.logDebug(tag, NativeBridge.getString(18032) + tanData.toString());
            // The JSON form of the data is passed as the selection string, with no selection
            // arguments.
            providerClient.delete(authorityUri, TanTransferData.generateJson(tanData), null);
        } catch (RemoteException e) {
            AppLogFacade.logErrorWithCause(tag, NativeBridge.getString(18033), e);
        }
    }

    /**
     * Releases the provider client.
     *
     * @return the result of the release, true if it was already released
     */
    public boolean release() {

        // A second call does nothing and returns true. After release, delete, insert and query can
        // no longer be used.
        boolean result = true;
        if (providerClient != null) {
            result = providerClient.release();
            providerClient = null;

        }
        return result;
    }

    /**
     * Insert a new TAN in the tan provider.
     *
     * @param tanData the TAN data
     */
    public void insert(TanTransferData tanData) {

        String message = NativeBridge.getString(18027) + tanData.toString();
        String tag = NativeBridge.getString(18028);
        AppLogFacade.logDebug(tag, message);
        // Holds a single value: the JSON form of the data under one fixed key.
        ContentValues content = new ContentValues(1);
        String json = TanTransferData.generateJson(tanData);

        content.put(NativeBridge.getString(18029), json);

        try {
            providerClient.insert(authorityUri, content);
        } catch (RemoteException e) {
            AppLogFacade.logErrorWithCause(tag, NativeBridge.getString(18030), e);
        }
    }

    /**
     * Returns the tan data for the given identifier.
     *
     * @param identifier the identifier of the requested TAN
     * @return the TAN data
     */
    public TanTransferData query(String identifier) {

        String tag = NativeBridge.getString(18021);
        try {
            // The identifier is passed as the selection. Projection, arguments and sort order are
            // null.
            Cursor c = providerClient.query(authorityUri, null, identifier, null, null);
            if (c != null) {
                try {
                c.moveToFirst();
                // Only the first row is read. A null or empty cursor ends in a null result.
                if (c.getCount() > 0) {

                    // The identifier comes from the argument, not the cursor. The other three
                    // fields are read by column name.
                    TanTransferData result = new TanTransferData(identifier,
                            c.getString(c.getColumnIndex(NativeBridge.getString(18022))),
                            c.getString(c.getColumnIndex(NativeBridge.getString(18023))),
                            c.getLong(c.getColumnIndex(NativeBridge.getString(18024))));

                    AppLogFacade.logDebug(tag, NativeBridge.getString(18025) + result.toString());
                    return result;
                }
                } finally {
                    c.close();
                }
            }
        } catch (RemoteException e) {
            AppLogFacade.logErrorWithCause(tag, NativeBridge.getString(18026), e);
        }
        return null;
    }

}
