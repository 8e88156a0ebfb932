/*
 * Builds TransferDraft instances through their setters, or from a template read with Gson, and
 * checks what the draft yields. The checks cover the last-execution day at the end of a month, the
 * first-execution fields and the last-of-month flag, and whether recipient address lines survive a
 * template that replaces the recipient.
 */
package de.belbenia.smartphone.android.banking.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The standing order and SEPA order that the transfer jobs send, as the draft assembles them. */
public class TransferDraftTest {

	/**
	 * Every call uses the same first execution, 15 December 2026, so only the final month varies.
	 * Each call passes day 1 for the last execution, and the test below expects the order to carry
	 * that month's last day instead.
	 */
	private static StandingOrder limitedUntil(int year, int month) {
		TransferDraft draft = TransferDraft.createNewInstance();
		draft.setIsStandingOrder();
		draft.setErsteAufuehrung(new GregorianCalendar(2026, Calendar.DECEMBER, 15));
		draft.setDauerauftragUnlimited(false);
		draft.setLetztmaligeAufuehrung(new GregorianCalendar(year, month, 1));
		return draft.getDauerauftrag();
	}

	@Test
	public void aLimitedStandingOrderEndsOnTheLastDayOfItsFinalMonth() {
		StandingOrder february = limitedUntil(2027, Calendar.FEBRUARY);
		// The day is the month's last: 28 for February 2027, 29 for leap-year February 2028 below,
		// 30 for April and 31 for December.
		assertEquals(Integer.valueOf(28), february.getKeyTagDerLetztmaligenAusfuehrung());
		// Calendar.FEBRUARY is 1, so the order's month key is one-based and gives 2.
		assertEquals(Integer.valueOf(2), february.getKeyMonatDerLetztmaligenAusfuehrung());
		assertEquals(Integer.valueOf(2027), february.getNumJahrDerLetztmaligenAusfuehrung());
		assertEquals(Integer.valueOf(29), limitedUntil(2028, Calendar.FEBRUARY).getKeyTagDerLetztmaligenAusfuehrung());
		assertEquals(Integer.valueOf(30), limitedUntil(2027, Calendar.APRIL).getKeyTagDerLetztmaligenAusfuehrung());
		assertEquals(Integer.valueOf(31), limitedUntil(2027, Calendar.DECEMBER).getKeyTagDerLetztmaligenAusfuehrung());
	}

	@Test
	public void theFirstExecutionGivesDayMonthAndYearUnlessTheOrderRunsOnTheLastOfTheMonth() {
		TransferDraft draft = TransferDraft.createNewInstance();
		draft.setIsStandingOrder();
		draft.getEmpfaenger().setIban("DE89370400440532013000");
		draft.setBetrag(new BigDecimal("50.00"));
		draft.setVerwendungszwecke(new String[] {"Miete"});
		draft.setKeyTurnus(1L);
		draft.setErsteAufuehrung(new GregorianCalendar(2027, Calendar.JANUARY, 3));
		draft.setDauerauftragUnlimited(true);

		StandingOrder order = draft.getDauerauftrag();
		// Day, month and year come from the first execution, 3 January 2027, and the month key is
		// 1 even though Calendar.JANUARY is 0.
		assertEquals(Integer.valueOf(3), order.getKeyTagDerAusfuehrung());
		assertEquals(1, order.getKeyMonatDerErstenAusfuehrung());
		assertEquals(2027, order.getNumJahrDerErstenAusfuehrung());
		assertNull("an unlimited order has no end", order.getKeyTagDerLetztmaligenAusfuehrung());
		assertNull(order.getNumJahrDerLetztmaligenAusfuehrung());
		assertEquals("DE89370400440532013000", order.getEmpfaenger(false).getIban());
		assertEquals(new BigDecimal("50.00"), order.getBetrag());
		assertArrayEquals(new String[] {"Miete"}, order.getVerwendungszwecke());

		// The flag overrides the calendar day, so a fresh getDauerauftrag carries 99 rather than
		// 3.
		draft.setDauerauftragLastOfMonth(true);
		assertEquals(Integer.valueOf(99), draft.getDauerauftrag().getKeyTagDerAusfuehrung());
	}

	@Test
	public void aTemplateWithoutIbanLeavesNoEarlierRecipientAddressInTheTransfer() {
		TransferDraft draft = TransferDraft.createNewInstance();
		draft.getEmpfaenger().setAdresse1("Hauptstr. 1");
		draft.getEmpfaenger().setAdresse2("Hinterhaus");
		// Gson reads this lenient JSON with single quotes and bare names; the template has an
		// account number and bank id but no IBAN.
		TransferTemplate template = new Gson().fromJson("{id:{kurzBezeichnung:'Miete',vorlagenTyp:0},"
				+ "empfaengerName:'Max Muster',empfaengerKontoId:'532013000',empfaengerBankId:'37040044'}", TransferTemplate.class);

		draft.updateWithTemplate(null, null, template, false);

		BankAccount recipient = draft.getZahlung().getEmpfaenger(false);
		assertEquals("532013000", recipient.getKontonummer());
		// The address lines set on the draft beforehand do not survive the template's recipient,
		// so both come back null.
		assertNull(recipient.getAdresse1());
		assertNull(recipient.getAdresse2());
	}
}
