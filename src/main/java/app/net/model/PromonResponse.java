/*
 * Result of one service call: a message, raw byte data, a status object and a plain numeric code.
 */
package app.net.model;

import app.session2.StatusCode;

public interface PromonResponse {
    public String getMessage();

    public byte[] getData();

    public StatusCode getStatus();

    public int getCode();

}
