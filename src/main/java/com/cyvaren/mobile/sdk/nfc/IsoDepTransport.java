/*
 * Holds one IsoDep tag per channel scope and connects it on demand with the configured timeout.
 * attachTag stores, configures and connects a tag. disable hides the tag from getIsoDep and its
 * callers until the next attachTag.
 */
package com.cyvaren.mobile.sdk.nfc;

import android.nfc.tech.IsoDep;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;

import java.io.IOException;

@ChannelScope
public class IsoDepTransport implements AuthenticatorState {
    private static final String TAG = AuthenticatorState.class.getSimpleName();
    private IsoDep isoDep;
    /**
     * Milliseconds, as passed to IsoDep.setTimeout; it is kept so that later attachTag and
     * reconnect calls apply it again.
     */
    private int timeout;
    private boolean disabled;

    public IsoDepTransport() {
        disabled = false;
        timeout = 40000;
    }

    @Override
    public void attachTag(IsoDep isoDep) {
        this.disabled = false;
        // The timeout is set on the new tag before it is stored, and the stored tag is connected.
        if (isoDep != null) {
            isoDep.setTimeout(timeout);
        }
        this.isoDep = isoDep;
        connectIfNeeded();
    }

    @Override
    public int getMaxTransceiveLength() {
        // Returns zero when the transport is disabled or no tag is attached; getIsoDep may connect
        // the tag and throw KMC_NFC_TAG_CONNECT_ERROR.
        return getIsoDep() == null ? 0 : getIsoDep().getMaxTransceiveLength();
    }

    @Override
    public int getTimeout() {
        return getIsoDep() == null ? 0 : getIsoDep().getTimeout();
    }

    @Override
    public IsoDep getIsoDep() {
        if (disabled) {
            return null;
        }
        connectIfNeeded();
        return isoDep;
    }

    @Override
    public void connectIfNeeded() {
        if (isoDep != null && !isoDep.isConnected()) {
            try {
                // The timeout is set again after connecting, so a reconnected tag keeps the
                // configured value.
                isoDep.connect();
                isoDep.setTimeout(timeout);
            } catch (Exception e) {
                Logger.e(TAG, e);
                throw new KmcRuntimeException(ErrorInfo.KMC_NFC_TAG_CONNECT_ERROR, e);
            }
        }
    }

    @Override
    public void closeTag() {
        if (isoDep != null) {
            try {
                // The tag stays stored after close, so a later getIsoDep or isTagConnected call
                // connects it again.
                isoDep.close();
            } catch (Exception e) {
                Logger.e(TAG, e);
                throw new KmcRuntimeException(ErrorInfo.KMC_NFC_TAG_CONNECT_ERROR, e);
            }
        }
    }

    @Override
    public boolean isTagConnected() {
        if (isoDep == null) {
            return false;
        }
        connectIfNeeded();
        return isoDep.isConnected();
    }

    @Override
    public void disable() {
        disabled = true;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public void setTimeout(int i) {
        // The timeout is stored first so that a tag attached later also gets it; the current tag
        // is updated only when it is not disabled.
        timeout = i;
        if (getIsoDep() != null) {
            getIsoDep().setTimeout(i);
        }
    }

    @Override
    public Payload transceive(CommandFrame apdu) throws IOException {
        // Uses the stored tag directly, without the disabled check in getIsoDep; an IOException
        // from connect or transceive reaches the caller.
        if (!isoDep.isConnected()) {
            isoDep.connect();
        }
        return new Payload(isoDep.transceive(apdu.toBytes()));
    }
}
