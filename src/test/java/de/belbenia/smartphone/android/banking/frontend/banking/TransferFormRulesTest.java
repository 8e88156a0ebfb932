package de.belbenia.smartphone.android.banking.frontend.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import de.belbenia.smartphone.android.banking.model.TransferDraft;

/**
 * The transfer form's rules that need no account from the bank: the recipient entry decides the
 * payment type, and a draft's execution date makes it a dated transfer only outside editing.
 */
public class TransferFormRulesTest {

	@Test
	public void theRecipientEntryDecidesTheKindOfTransfer() {
		TransferDraft draft = TransferDraft.createNewInstance();
		assertEquals(PaymentType.UNKNOWN, draft.getPaymentType());
		assertFalse(draft.isIbanBicSpecified());

		draft.getEmpfaenger().setIban("DE89370400440532013000");
		assertTrue("an IBAN alone counts as entered", draft.isIbanBicSpecified());
		assertEquals("but without a BIC the kind stays open", PaymentType.UNKNOWN, draft.getPaymentType());

		draft.getEmpfaenger().setBic("COBADEFFXXX");
		assertEquals(PaymentType.SEPA, draft.getPaymentType());
		assertTrue(draft.isSepaPayment());

		TransferDraft domestic = TransferDraft.createNewInstance();
		domestic.getEmpfaenger().setKontonummer("532013000");
		domestic.getEmpfaenger().setBankleitzahl("37040044");
		assertTrue(domestic.isKontonummerBankleitzahlSpecified());
		assertEquals(PaymentType.IZV, domestic.getPaymentType());
		assertTrue(domestic.isIzvPayment());
	}

	@Test
	public void anExecutionDateMakesADatedTransferExceptWhileEditingOrChecking() {
		TransferDraft draft = TransferDraft.createNewInstance();
		assertFalse(draft.isDatedTransaction(true));

		draft.setDate(new Date());
		draft.setViewState(ViewState.EDIT_DATED_TRANSACTION);
		assertTrue(draft.isDatedTransaction(false));
		draft.setViewState(ViewState.EDIT_TRANSACTION);
		assertFalse(draft.isDatedTransaction(false));
		assertTrue(draft.isDatedTransaction(true));
		draft.setViewState(ViewState.CHECK_TRANSACTION);
		assertFalse(draft.isDatedTransaction(false));
	}
}
