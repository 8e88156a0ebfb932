/*
 * Stores and reads long timestamps in a private SharedPreferences file. Entries are keyed by a
 * Base64 string of the message digest of the caller's key, not by the key itself. saveTimestamp
 * and getTimestamp both run their key through hashKey, so the same input key always maps to the
 * same stored entry.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.AppLogFacade;

import app.log.Base64Codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.NativeBridge;

public class TimestampStore {
    private SharedPreferences prefs;

    public TimestampStore(Context context) {
        prefs = context.getSharedPreferences(NativeBridge.lookup(12761), Context.MODE_PRIVATE);
    }

    public boolean saveTimestamp(String key, long timestamp) {
        String safeKey = hashKey(key);
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putLong(safeKey, timestamp).commit();
    }

    /**
     * Returns null when the key is null, when the digest algorithm is unavailable, or when the
     * charset is unsupported. Each of these cases logs an error.
     */
    public String hashKey(String key) {
        String safeKey = null;
        if (key != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(NativeBridge.lookup(12763));
                try {
                    safeKey = Base64Codec.encode(digest.digest(key.getBytes(NativeBridge.lookup(12764))));
                } catch (UnsupportedEncodingException e) {
                    AppLogFacade.logError(getClass().getSimpleName(), NativeBridge.lookup(12765));
                }
            } catch (NoSuchAlgorithmException e) {
                AppLogFacade.logError(TimestampStore.class.getSimpleName(), NativeBridge.lookup(12766));
            }
        } else {
            AppLogFacade.logError(TimestampStore.class.getSimpleName(), NativeBridge.lookup(12762));
        }
        return safeKey;
    }

    public long getTimestamp(String key) {
        String safeKey = hashKey(key);
        // A key with no stored entry reads as 0.
        return prefs.getLong(safeKey, 0);
    }

}
