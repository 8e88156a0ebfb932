package de.belbenia.smartphone.android.banking.frontend.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dialog.messages.RequestCode;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

/**
 * The transfer form's rules that need no account from the bank: the recipient entry decides the
 * payment type, and a draft's execution date makes it a dated transfer only outside editing; and the
 * form itself, opened for an account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferFormRulesTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void theFormOpensForAnAccount() throws Exception {
		FragmentActivity main = AppHost.startLoggedOn(RuntimeEnvironment.getApplication(), "[{name:'A. Muster',"
				+ " vertragsgegenstaende:[{nummer:'DE-1', iban:'DE02120300000000202051', bezeichnung:'Girokonto', sparte:1, waehrung:'EUR'}]}]");
		String accountKey = SessionManager.getInstance().bankState().getAccounts()[0].getAccountKey();
		// The form as the transfer process opens it for the account it resolved (a new transfer), on a
		// phone in an activity of its own; the arguments are handed on under the screen's keys (the
		// hidden numbers differ here).
		ScreenDelegate<?, ?> hub = (ScreenDelegate<?, ?>) ((BaseActivity<?, ?>) main).getPresenter();
		hub.showFragmentWithArgs(TransactionFragment.class, 0, new TransactionFragment.TransactionArguments(accountKey, null, false, false, false),
				RequestCode.TRANSACTION_ACTIVITY_REQUEST_CODE, null, -1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity screen = AppHost.openFragmentScreen(intent, NativeBridge.get(8381));

		// The form is built: its account row takes room on the phone's screen, and the recipient's
		// bank, filled in by the app only, stays hidden until a recipient is named.
		AppHost.screenshot(screen, "transfer-form.png");
		assertTrue("the account row takes room", screen.findViewById(R.id.btn_account_selection).getHeight() > 0);
		EditText bank = screen.findViewById(R.id.txt_empfaenger_kreditinstitut);
		assertFalse("no bank before a recipient", bank.isShown());
		// A plain transfer shows no standing-order control, and of the recipient's account fields
		// only the one for a recipient of unknown kind.
		for (int id : new int[] {R.id.txt_turnus, R.id.btn_turnus_selection, R.id.txt_dauerauftrag_erste_ausfuehrung,
				R.id.btn_dauerauftrag_erste_ausfuehrung_selection, R.id.txt_dauerauftrag_ausfuehrungstag_aendern,
				R.id.btn_dauerauftrag_ausfuehrungstag_selection, R.id.checkbox_dauerauftrag_monatsende,
				R.id.txt_dauerauftrag_letzte_ausfuehrung, R.id.btn_dauerauftrag_letzte_ausfuehrung_selection,
				R.id.checkbox_dauerauftrag_unbefristet, R.id.txt_aenderung_gilt_ab, R.id.btn_aenderung_gilt_ab,
				R.id.txt_turnus_value_left, R.id.txt_empfaenger_konto_sepa, R.id.txt_empfaenger_konto_izv}) {
			assertFalse(screen.getResources().getResourceEntryName(id), screen.findViewById(id).isShown());
		}
		assertTrue(screen.findViewById(R.id.txt_empfaenger_konto_unknown).isShown());
		// The other payer's name opens only with its toggle, and its delete closes it again.
		View otherPayer = screen.findViewById(R.id.pnl_auftraggeber_name_abweichend);
		View toggle = screen.findViewById(R.id.btn_auftraggeber_name_toggle);
		assertTrue(toggle.isShown() && !otherPayer.isShown());
		toggle.performClick();
		assertTrue(screen.findViewById(R.id.txt_auftraggeber_name_abweichend).isShown() && !toggle.isShown());
		screen.findViewById(R.id.btn_auftraggeber_name_abweichend_delete).performClick();
		assertTrue(toggle.isShown() && !otherPayer.isShown());
		// No IBAN or BIC field that the form does not bind, where what is typed would be lost.
		assertNull(screen.findViewById(R.id.txt_empfaenger_konto));
		assertNull(screen.findViewById(R.id.txt_empfaenger_bank));
		// The check button stays on the screen, and the form scrolls to the amount.
		View amount = screen.findViewById(R.id.txt_betrag);
		amount.requestRectangleOnScreen(new Rect(0, 0, amount.getWidth(), amount.getHeight()), true);
		for (View view : new View[] {screen.findViewById(R.id.btn_right), amount}) {
			Rect shown = new Rect();
			assertTrue(view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
		}
	}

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
