/*
 * Wraps one attachment record from the server and reads facts from it each time a getter is
 * called. The deleted and damaged flags give a status, and the MIME type and file extension give
 * the file kind. Apart from the wrapped record, nothing is stored.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzDateiAnhang;

import java.io.Serializable;

/**
 * One file attached to a correspondence message. Deleted or damaged files are not available and
 * report why through getStatus.
 */
public class Attachment implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Status {
        VERFUEGBAR, GELOESCHT, SCHADHAFT
    }

    private final PostfachKorrespondenzDateiAnhang anhang;

    public Attachment(PostfachKorrespondenzDateiAnhang anhang) {
        this.anhang = anhang;
    }

    public Status getStatus() {
        // Deleted is checked first, so a file that is both deleted and damaged reports GELOESCHT.
        if (anhang.isGeloescht()) {
            return Status.GELOESCHT;
        }
        if (anhang.isSchadhaft()) {
            return Status.SCHADHAFT;
        }
        return Status.VERFUEGBAR;
    }

    public boolean isAvailable() {
        return getStatus() == Status.VERFUEGBAR;
    }

    public String getUrl() {
        return anhang.getBlobUrl();
    }

    public String getFileName() {
        return anhang.getDateiName();
    }

    public boolean isImage() {
        String mimeType = anhang.getMimeType();
        // Case is ignored, so "IMAGE/PNG" counts as an image, while a null MIME type does not.
        return mimeType != null && mimeType.toLowerCase().startsWith("image/");
    }

    public boolean isPdf() {
        String mimeType = anhang.getMimeType();
        String extension = anhang.getDateiErweiterung();
        // Either source is enough. For example, a null MIME type with the extension "PDF" still
        // counts, and because of endsWith, any extension ending in pdf matches.
        return (mimeType != null && mimeType.toLowerCase().endsWith("/pdf"))
                || (extension != null && extension.toLowerCase().endsWith("pdf"));
    }
}
