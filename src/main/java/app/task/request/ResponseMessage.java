/*
 * Serializable message with a category and a text, used in ResponseStatus's message array and in
 * DetailedStatus.
 */
package app.task.request;

import java.io.Serializable;

import app.strings.NativeBridge;

/**
 * Meldung einer HTTP-Antwort mit Kategorie und Text.
 *
 */
public class ResponseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Kategorie der Meldung */
    private String kategorie;

    /** Text der Meldung */
    private String text;


    public ResponseMessage() {
    }

    public String getKategorie() {
        return this.kategorie;
    }

    public String getRawText() {
        return this.text;
    }

    /**
     * Returns the same field as getRawText; StatusResponse.getRawMessageTextAt reads through
     * getRawText.
     */
    public String getText() {
        return this.text;
    }

    public void setKategorie(String kategorie) {
        this.kategorie = kategorie;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ResponseMessage(String kategorie, String text) {
        super();
        this.kategorie = kategorie;
        this.text = text;
    }

    @Override
    public String toString() {
        // Wraps the two fields in quotes between NativeBridge fragments and a closing brace; null
        // fields appear as "null".
        return NativeBridge.a(13613) + kategorie + '\'' + NativeBridge.a(13614) + text + '\'' + '}';
    }
}
