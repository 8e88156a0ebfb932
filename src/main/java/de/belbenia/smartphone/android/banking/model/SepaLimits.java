package de.belbenia.smartphone.android.banking.model;

/**
 * Limits fuer Sepa-Ueberweisungen und Sepa-Dauerauftraege
 */
public interface SepaLimits
{
	/**
	 * @return Maximallaenge des Feldes Verwendungszweck
	 */
	int getMaxPaymtPurposeLength();

	/**
	 * @return Mindestanzahl an Tagen fuer den Abstand zwischen Erfassungstag und Fälligkeit der Transaktion
	 */
	int getMinLeadTime();

	/**
	 * @return maximale Anzahl an Tagen fuer den Abstand zwischen Erfassungstag und Fälligkeit der Transaktion
	 */
	int getMaxLeadTime();

	/**
	 * @return verfuegbare Tage im Monat fuer die Ausfuehrung
	 */
	String getMonthDaysAvailable();

	/**
	 * @return Laenge des Zeitraums in Monaten
	 */
	String getPeriodLenInMonths();
}
