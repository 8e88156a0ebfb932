package app.task.request;

/**
 * Vereinigtes Protokoll fuer alle HTTP-Antwortobjekten. Die Zielsetzung ist: Objekte dieser Klasse muessen Fehler- und Erfolg-Status
 * und Meldungen bezueglich der Anfrage enthalten, damit es als generische Rueckgabetypen von HTTP-Anfragen interpretiert werden
 * kann.
 *
 */
public interface StatusResult {

    /**
     * Prueft der Vorgang erfolgreich war (d.h. die gesamte Verarbeitung, nicht nur der HTTP-Call selbst).
     *
     * @return true wenn erfolgreich.
     */
    boolean isSuccessful();
}
