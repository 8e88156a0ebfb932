package app.task.request;

import java.io.Serializable;

import app.strings.NativeBridge;

/**
 * Basisklasse fuer HTTP-Antworten: Status und Meldungen der Anfrage. Der Status wird beim ersten Zugriff ausgewertet.
 *
 */
public class StatusResponse implements StatusResult, Serializable {

    /** Technischer Fehler */
    public static final int STATUS_TECHNICAL_ERROR = 200;

    /** Fachlicher Fehler */
    public static final int STATUS_DOMAIN_ERROR = 100;

    public static final int STATUS_SESSION_TIMEOUT = 300;

    public static final int FIRST_USER_STATUS = 1000;

    /** Erfolg */
    public static final int STATUS_OK = 0;

    /** Statuscode fuer einen Fehler */
    public static final String STATUSCODE_ERROR = "ERROR";

    /** Technischer Fehler */
    public static final String ERRORCODE_TECHNICAL_ERROR = "TECHNICAL_ERROR";

    public static final String ERRORCODE_TIMEOUT = "TIMEOUT";

    private static final long serialVersionUID = 1L;

    private ResponseStatus status;

    private ResponseMessage[] messages;

    /**
     * Sentinel value; evaluateStatus also tests the literal -1.
     */
    private static final int STATUS_NOT_EVALUATED = -1;

    /**
     * Ausgewerteter Status; -1 solange noch nicht ausgewertet.
     */
    private int statusCode = STATUS_NOT_EVALUATED;


    /** Wertet den Status einmalig aus und uebernimmt die Meldungen. */
    private void evaluateStatus() {
        // Any value other than -1, including one from setStatusCode, skips evaluation and leaves
        // messages untouched.
        if (this.statusCode == -1) {
            // status must be non-null here; the no-argument constructor leaves it null.
            String code = this.status.getCode();
            // Constant first, so a null code counts as success and yields STATUS_OK.
            if (NativeBridge.a(13587).equals(code)) {
                String errorCode = this.status.getErrorCode();
                // A null errorCode falls through to evaluateDomainError.
                if (NativeBridge.a(13588).equals(errorCode)) {
                    // The literals 200, 300 and 0 equal STATUS_TECHNICAL_ERROR,
                    // STATUS_SESSION_TIMEOUT and STATUS_OK.
                    this.statusCode = 200;
                } else if (NativeBridge.a(13589).equals(errorCode)) {
                    this.statusCode = 300;
                } else {
                    // An override returning -1 would make evaluation repeat on every access.
                    this.statusCode = evaluateDomainError(errorCode);
                }
            } else {
                this.statusCode = 0;
            }
            // Overwrites anything set earlier through setMessages.
            this.messages = this.status.getMeldungen();
        }
    }

    /**
     * Ermittelt den Statuscode fuer einen fachlichen Fehler.
     *
     * @param errorCode Fehlercode aus der Antwort.
     *
     * @return Statuscode fuer den fachlichen Fehlerfall, standardmaessig {@link #STATUS_DOMAIN_ERROR}.
     */
    public int evaluateDomainError(String errorCode) {
        return StatusResponse.STATUS_DOMAIN_ERROR;
    }

    /**
     * Prueft, ob fuer den Fehler Meldungen existieren.
     * <p>
     * Liefert false, falls diese zwar existieren, aber leer sind.
     *
     * @return True, falls es Meldungen gibt.
     */
    public boolean containsMessages() {
        evaluateStatus();
        return this.getMessages() != null && this.getMessages().length > 0;
    }

    /**
     * Getter-Implementation.
     *
     * @return Meldungen der Antwort.
     */
    public ResponseMessage[] getMessages() {
        // Dieser Aufruf muss als erstes passieren, sonst wird messages-Feld nicht gefuellt.
        evaluateStatus();
        return this.messages;
    }

    /**
     * Ermittelt den Raw-Text bei einem bestimmten Index.
     *
     * @param index Index bei dem der Text ermittelt werden soll.
     * @return null wenn kein Text ermittelt werden konnte, der Text wenn einer ermittelt werden konnte.
     */
    public String getRawMessageTextAt(final int index) {
        String message = null;
        // Returns null when there are no messages or the index is at or past the end.
        if (containsMessages() && (index < getMessages().length)) {
            message = getMessages()[index].getRawText();
        }
        return message;
    }

    /**
     * Getter-Implementation.
     *
     * @return Status-Code der Antwort.
     */
    public final int getStatusCode() {
        // Dieser Aufruf muss als erstes passieren, sonst wird statusCode-Feld nicht gefuellt.
        evaluateStatus();
        return this.statusCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSuccessful() {
        evaluateStatus();
        // Only STATUS_OK counts as success; every error code and any user status is a failure.
        return this.statusCode == STATUS_OK;
    }

    /**
     * Setter-Implementation.
     *
     * @param messages Meldungen der Antwort.
     */
    public final void setMessages(final ResponseMessage[] messages) {
        this.messages = messages;
    }

    /**
     * Setter-Implementation.
     *
     * @param statusCode Status-Code der Antwort.
     */
    public final void setStatusCode(final int statusCode) {
        // A value other than -1 set before first access stops evaluation from overwriting it or
        // loading messages.
        this.statusCode = statusCode;
    }

    public StatusResponse() {
    }

    public StatusResponse(ResponseStatus status) {
        this.status = status;
    }
}
