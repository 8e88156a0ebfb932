/*
 * Decodes Base64 text to a string by trying two fixed charsets in order and keeping the first that
 * decodes the bytes cleanly. matchesFormat tests text against a pattern once all whitespace is
 * removed.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import android.util.Base64;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Base64Codec;
import app.strings.NativeBridge;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class Base64StringCodec implements Base64Codec {

    /**
     * Order matters: a byte sequence valid in both charsets is always read with the first one.
     */
    private static final Charset[] CHARSETS = new Charset[]{
            Charset.forName(NativeBridge.lookup(18906)),
            Charset.forName(NativeBridge.lookup(18907))};

    private static String decodeBytes(byte[] b) {
        for (Charset charset : CHARSETS)
            try {
                // REPORT makes bad or unmappable bytes throw CharacterCodingException instead of
                // being replaced, which is what lets the loop move on to the next charset.
                CharsetDecoder decoder = charset.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT);

                return decoder.decode(ByteBuffer.wrap(b)).toString();
            } catch (CharacterCodingException e) {
                //Okay try next charset
            }

        // Reached only when every charset in CHARSETS rejected the bytes.
        throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
    }

    @Override
    public String decode(String value) {
        byte[] data = Base64.decode(value, Base64.DEFAULT);
        return decodeBytes(data);
    }

    /**
     * @param value
     * @return true if the value matches the expected pattern, false otherwise
     */
    @Override
    public boolean matchesFormat(String value) {
        // Removing whitespace first means spaces or line breaks inside the value do not affect the
        // match.
        return org.apache.commons.lang3.StringUtils.deleteWhitespace(value).matches(NativeBridge.lookup(18908));
    }
}
