package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

/**
 * Attachment für ein Dokument: Inhalt als String und MIME-Typ.
 * 
 */
public final class FileAttachment implements Serializable {

    public String getBytes() {
        return this.bytes;
    }

    public String getMimetype() {
        return this.mimetype;
    }

    /**
     * Content is held as a String. getBytes returns it unchanged.
     */
    private String bytes;

    private String mimetype;

    /** Standard-Konstruktor */
    private FileAttachment() {
    }

    /** Konstruktor für den Fall, dass die Daten komplett bekannt sind */
    public FileAttachment(String bytes, String mimetype) {
        // No checks: either argument may be stored as null.
        this.bytes = bytes;
        this.mimetype = mimetype;
    }
}
