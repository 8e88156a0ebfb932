/*
 * Mutable serializable status holding a code, an error code and messages. StatusResponse reads it
 * on first access: when the code matches its error marker, the error code selects the technical,
 * session-timeout or domain status, and any other code, including null, counts as success.
 */
package app.task.request;

import java.io.Serializable;

/**
 * Status einer HTTP-Antwort: Code, Fehlercode und Meldungen der Anfrage.
 *
 */
public class ResponseStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    /**
     * Stored by reference; StatusResponse copies this reference into its own messages field on
     * first evaluation.
     */
    private ResponseMessage[] meldungen;
    private String errorCode;


    public ResponseStatus() {
    }


    public String getCode() {
        return this.code;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public ResponseMessage[] getMeldungen() {
        return this.meldungen;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMeldungen(ResponseMessage[] meldungen) {
        this.meldungen = meldungen;
    }


    public ResponseStatus(String code, String errorCode, ResponseMessage[] meldungen) {
        super();
        this.code = code;
        this.errorCode = errorCode;
        this.meldungen = meldungen;
    }
}
