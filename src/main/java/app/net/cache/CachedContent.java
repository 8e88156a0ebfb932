/*
 * Request body that serves a stream or text from whichever of stream, bytes or text the base body
 * holds, converting between them with a fixed charset name.
 */
package app.net.cache;

import app.http.caller.Request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CachedContent extends Request.Body {
    public CachedContent(String content) {
        super(content);
    }

    @Override
    public InputStream getStream() {
        InputStream stream = super.getStream();

        // The order tried is stored stream, then bytes, then encoded text; null only when all
        // three are absent. In that case each call builds a new ByteArrayInputStream, so each read
        // starts at byte 0.
        if (stream == null) {
            byte[] bytes = super.getBytes();

            if (bytes == null) {
                String text = super.getText();

                if (text == null)
                    return null;
                else {
                    try {
                        bytes = text.getBytes(pssssqh.n_2.a(16823));
                    } catch (UnsupportedEncodingException e) {
                        // A charset the platform does not support is turned into an Error instead
                        // of a checked exception.
                        throw new Error(e);
                    }
                }
            }

            stream = new ByteArrayInputStream(bytes);
        }

        return stream;
    }

    @Override
    public String getText() {
        String text = super.getText();

        // Text falls back to decoding stored bytes; a stored stream is not read.
        if (text == null) {
            byte[] bytes = super.getBytes();

            if (bytes == null)
                return null;
            else {
                try {
                    text = new String(bytes, pssssqh.n_2.a(16824));
                } catch (UnsupportedEncodingException e) {
                    throw new Error(e);
                }
            }
        }

        return text;
    }
}
