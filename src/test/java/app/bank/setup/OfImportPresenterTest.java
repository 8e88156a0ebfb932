/*
 * Runs four import scenarios in sequence inside one test method, all sharing a single Activity.
 * RecordingView writes each view callback into calls as a "kind resourceId" string, and the
 * assertions match on those strings. newPendingFile resets calls and creates a fresh presenter and
 * encrypted file. The last two scenarios create no new presenter, so they reuse the one left by
 * the cancel scenario. Their order in the test method therefore matters.
 */
package app.bank.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.session.SessionManager;
import app.verify.Verifier;
import de.belbenia.smartphone.android.banking.frontend.ofimport.OFImportActivity;
import de.belbenia.smartphone.android.banking.model.AccessList;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.sparda.banking.privat.R;

/**
 * The receiving side of the export: the pending file is handed to OfImportPresenter, as the
 * master-password landing page does. The landing page itself can't be handed one here (fragment
 * arguments travel under hidden keys), so a recording view stands in for it. The decryption names
 * its algorithms by hidden strings and can't succeed here: every password fails as a wrong one
 * does, and the round trip with the export can't be run. One test method: the app's Application
 * may be created only once a process (DatabaseHelper), and Robolectric makes one a test.
 */
@RunWith(RobolectricTestRunner.class)
public class OfImportPresenterTest {

	/**
	 * Two accesses, the second marked as standard bank; after parsing it is expected first, so "B"
	 * comes before "A".
	 */
	private static final String TWO_LOGINS = "{\"zugaenge\":["
			+ "{\"bankCode\":\"10000000\",\"userID\":\"anna\",\"identifikation\":\"A\",\"istStandardBank\":false},"
			+ "{\"bankCode\":\"20000000\",\"userID\":\"bert\",\"identifikation\":\"B\",\"istStandardBank\":true}]}";

	private Activity activity;
	/**
	 * Cleared by newPendingFile, so checks on the last entry only see calls from the current
	 * scenario.
	 */
	private final List<String> calls = new ArrayList<>();
	private OfImportPresenter presenter;
	private File pending;

	@Test
	public void importsThePendingFileByItsRules() throws Exception {
		// setup() takes the activity through create, start and resume so that dialogs can be shown
		// on it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		aWrongPasswordIsAskedAgainUntilFiveTriesEndTheImport();
		cancellingThePromptDropsTheImportFile();
		theAccessListIsRejectedWholeOrSortedStandardBankFirst();
		accessesTheSessionLacksOpenTheImportScreen();
	}

	private void newPendingFile() throws Exception {
		calls.clear();
		presenter = new OfImportPresenter(new RecordingView(), SessionManager.getInstance().bankState());
		pending = new File(activity.getFilesDir(), "import.enc");
		try (FileOutputStream out = new FileOutputStream(pending)) {
			// The content only has to exist; here decryption fails for any password.
			out.write("AAAAAAAAAAAAAAAAAAAAAA==".getBytes());
		}
	}

	private void aWrongPasswordIsAskedAgainUntilFiveTriesEndTheImport() throws Exception {
		newPendingFile();
		// Setting the pending import shows the password prompt at once, which is why the latest
		// dialog is read straight after.
		presenter.setPendingImport(new OfImportPresenter.PendingImport(pending, "AAAAAAAAAAAAAAAAAAAAAA==", "AAAA"));
		// left counts the tries remaining, from 5 down to 1; each pass enters a different wrong
		// password.
		for (int left = 5; left >= 1; left--) {
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue("prompt " + left + " is up", prompt.isShowing());
			// OK starts disabled and is enabled only once the field holds text.
			assertFalse("OK waits for a password", prompt.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
			((EditText) shadowOf(prompt).getView()).setText("wrong" + left);
			assertTrue(prompt.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The failed decryption may finish off the main thread, so the looper is polled until
			// a new prompt or the final message appears.
			awaitNewDialogOrMessage(prompt);
			// After the fifth failure no new prompt follows, so the tries-left text is only
			// checked while tries remain: 4, 3, 2, 1.
			if (left > 1) {
				assertEquals("after a failure the prompt names the tries left",
						activity.getString(R.string.import_passwort_input_after_error, left - 1),
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			}
		}
		assertTrue(calls.contains("message " + R.string.invalid_import_encryption));
		assertFalse("the encrypted file is deleted once the tries run out", pending.exists());
	}

	private void cancellingThePromptDropsTheImportFile() throws Exception {
		newPendingFile();
		presenter.setPendingImport(new OfImportPresenter.PendingImport(pending, "AAAAAAAAAAAAAAAAAAAAAA==", "AAAA"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The first prompt carries the plain input text, without a count of tries.
		assertEquals(activity.getString(R.string.import_passwort_input_text), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work posted by the click, so the toast and the file deletion have happened
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("toast " + R.string.import_data_canceled, calls.get(calls.size() - 1));
		assertFalse(pending.exists());
	}

	private void theAccessListIsRejectedWholeOrSortedStandardBankFirst() {
		// Empty text, broken JSON, an empty access list and a list in which any one entry lacks
		// userID all give null.
		assertNull(presenter.parseImportData(""));
		assertNull(presenter.parseImportData("{not json"));
		assertNull("no logins", presenter.parseImportData("{\"zugaenge\":[]}"));
		assertNull("one login without user ID rejects all", presenter.parseImportData(
				"{\"zugaenge\":[{\"bankCode\":\"1\",\"userID\":\"u\"},{\"bankCode\":\"2\"}]}"));
		AccessList list = presenter.parseImportData(TWO_LOGINS);
		assertEquals("B", list.getZugaenge()[0].getIdentifikation());
		assertEquals("A", list.getZugaenge()[1].getIdentifikation());
	}

	private void accessesTheSessionLacksOpenTheImportScreen() {
		// The same data parseImportData accepts loads successfully and is kept by the presenter
		// for the import screen.
		assertTrue(presenter.loadImportData(TWO_LOGINS));
		// The recorded entry names the screen class and the request code the presenter starts it
		// with.
		presenter.openImportScreen("pw");
		assertEquals("import screen " + OFImportActivity.class.getSimpleName() + " "
				+ RequestCode.REQUEST_CODE_IMPORT_ZUGAENGE_ANLEGEN, calls.get(calls.size() - 1));
		// The screen's OK only leads on to the import once the session holds accesses.
		assertFalse(presenter.verify(RequestCode.REQUEST_CODE_IMPORT_ZUGAENGE_ANLEGEN, ResultCode.RESULT_OK, null));
	}

	/**
	 * Polls at most 100 times, 50 ms apart (about five seconds), idling the main looper each time;
	 * on timeout it returns silently, and the caller's next assertion fails instead.
	 */
	private void awaitNewDialogOrMessage(AlertDialog previous) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowAlertDialog.getLatestAlertDialog() != previous
					|| calls.contains("message " + R.string.invalid_import_encryption)) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Records only navigation, messages, toasts, errors and completion; the listener hook is
	 * ignored and no import database is supplied.
	 */
	private class RecordingView implements OfImportPresenter.ImportView {
		@Override public Context getContext() { return activity; }
		@Override public Activity getActivity() { return activity; }
		@Override public void addListener(Verifier verifier) { }
		@Override public void startImportActivity(Class<? extends ActivityHost<OFImportActivity.ImportData, ?>> type,
				OFImportActivity.ImportData data, RequestCode requestCode) {
			calls.add("import screen " + type.getSimpleName() + " " + requestCode);
		}
		@Override public void showMessage(int messageResId, Object... args) { calls.add("message " + messageResId); }
		@Override public void showToastResource(int messageResId) { calls.add("toast " + messageResId); }
		/**
		 * Error resources are logged under "progress", which none of the scenarios here assert on.
		 */
		@Override public void showErrorResource(int messageResId) { calls.add("progress " + messageResId); }
		@Override public void onAccountsImported() { calls.add("imported"); }
		@Override public void onImportComplete() { calls.add("complete"); }
		@Override public DatabaseHelper getImportData() { return null; }
	}
}
