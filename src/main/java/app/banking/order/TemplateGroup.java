/*
 * Serializable group of transfer templates with a private constructor and no setter, so the list
 * is only read through getVorlagen and may be null.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.TransferTemplate;

import java.io.Serializable;
import java.util.List;

/**
 * Eine Gruppe von Überweisungsvorlagen.
 */
public final class TemplateGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TransferTemplate> vorlagen;

    private TemplateGroup() {
    }

    public List<TransferTemplate> getVorlagen() {
        return vorlagen;
    }
}
