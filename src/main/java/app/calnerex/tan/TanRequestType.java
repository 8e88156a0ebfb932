/*
 * Maps job names used in TAN requests to request types. Each type carries its job name string and
 * a string resource describing the request for display. fromValue delegates to the Companion
 * parser, which compares the input against each job name in turn. Two types share one job name, so
 * parsing does not always return the type whose getValue produced the string.
 */
package app.calnerex.tan;

import android.content.Context;

import de.sparda.banking.privat.R;

public enum TanRequestType {

    /**
     * Job name strings live in the private JobName enum, so the constructor arguments and parse
     * use the same constants.
     */
    ANMELDUNG(JobName.SYNC_AUTO_TAN.getValue(), R.string.TAN_info_HBCI_anfrage_anmeldung),
    SALDO(JobName.HOLE_SALDO.getValue(), R.string.TAN_info_HBCI_anfrage_saldo),
    UMSAETZE(JobName.HOLE_UMSAETZE.getValue(), R.string.TAN_info_HBCI_anfrage_umsaetze),
    UEBERWEISUNG(JobName.SENDE_UEBERWEISUNG.getValue(), R.string.TAN_info_HBCI_anfrage_ueberweisung),
    /**
     * Reuses the description resource of UEBERWEISUNG while keeping its own job name.
     */
    SEPA_UEBERWEISUNG(JobName.SENDE_SEPA_UEBERWEISUNG.getValue(), R.string.TAN_info_HBCI_anfrage_ueberweisung),
    /**
     * Shares its job name with DAUERAUFTRAG_HOLEN, so
     * fromValue(TERMIN_UEBERWEISUNG_HOLEN.getValue()) returns DAUERAUFTRAG_HOLEN.
     */
    TERMIN_UEBERWEISUNG_HOLEN(JobName.HOLE_SEPA_AUFTRAEGE.getValue(), R.string.TAN_info_HBCI_anfrage_auftragsabfrage),
    DAUERAUFTRAG_HOLEN(JobName.HOLE_SEPA_AUFTRAEGE.getValue(), R.string.TAN_info_HBCI_anfrage_auftragsabfrage);

    private final String value;
    private final int stringResourceId;

    TanRequestType(String value,
                   int stringResourceId) {
        this.value = value;
        this.stringResourceId = stringResourceId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Resolves the resource through the given Context on every call, so the text follows that
     * context's current locale.
     */
    public String describe(Context context) {
        return context.getString(stringResourceId);
    }

    private enum JobName {

        SYNC_AUTO_TAN("syncAutoTan"),
        HOLE_SALDO("holeSaldo"),
        HOLE_UMSAETZE("holeUmsaetze"),
        SENDE_UEBERWEISUNG("sendeUeberweisung"),
        SENDE_SEPA_UEBERWEISUNG("sendeSepaUeberweisung"),
        HOLE_SEPA_AUFTRAEGE("holeSEPAAuftraege");

        private final String value;

        JobName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static TanRequestType fromValue(String value) {
        return COMPANION.parse(value);
    }

    /**
     * Single shared parser; the private constructor prevents other code from creating another one
     * directly.
     */
    public static final Companion COMPANION = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public TanRequestType parse(String value) {
            final TanRequestType result;
            // Comparison is exact and case-sensitive. A null value throws NullPointerException
            // here before any match is tried.
            if (value.equals(JobName.SYNC_AUTO_TAN.getValue())) {
                result = TanRequestType.ANMELDUNG;
            } else if (value.equals(JobName.HOLE_SALDO.getValue())) {
                result = TanRequestType.SALDO;
            } else if (value.equals(JobName.HOLE_UMSAETZE.getValue())) {
                result = TanRequestType.UMSAETZE;
            } else if (value.equals(JobName.SENDE_UEBERWEISUNG.getValue())) {
                result = TanRequestType.UEBERWEISUNG;
            } else if (value.equals(JobName.SENDE_SEPA_UEBERWEISUNG.getValue())) {
                result = TanRequestType.SEPA_UEBERWEISUNG;
            } else if (value.equals(JobName.HOLE_SEPA_AUFTRAEGE.getValue())) {
                // shared by TERMIN_UEBERWEISUNG_HOLEN and DAUERAUFTRAG_HOLEN; resolves to the latter
                result = TanRequestType.DAUERAUFTRAG_HOLEN;
            } else {
                // Any unknown job name ends in IllegalArgumentException with the rejected value
                // embedded in its message. Callers must pass only known names or catch it.
                throw new IllegalArgumentException(pssssqh.n_2.a(10165) + value + pssssqh.n_2.a(10166));
            }

            return result;
        }
    }
}
