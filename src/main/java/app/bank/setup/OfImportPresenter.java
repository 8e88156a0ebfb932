/*
 * Drives the import of an encrypted access export into the current banking session.
 * setPendingImport opens a password prompt, and each confirmed password runs an ImportTask that
 * decrypts the file, parses the JSON into an AccessList and hands it to openImportScreen; a failed
 * decryption leads back to the prompt until the attempts run out. Logins the session does not know
 * are first set up through a separate activity whose OK result arrives in verify, and known ones
 * go straight to startImport, which merges imported transactions into matching session accounts on
 * a background thread. pendingImport is the shared state: clearing it deletes the file and makes
 * later prompts and tasks do nothing.
 */
package app.bank.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.dialog.messages.AsyncAction;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.session.SessionManager;
import app.strings.NativeBridge;
import app.verify.Verifier;

import de.belbenia.smartphone.android.banking.frontend.ofimport.OFImportActivity;
import de.belbenia.smartphone.android.banking.model.AccessList;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankLogin;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.sparda.banking.privat.R;

import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OfImportPresenter implements Verifier {
    /**
     * The encrypted file with its key and salt, waiting for a password; null means no import is
     * running, and then the prompt and task entry points return early.
     */
    private PendingImport pendingImport;
    /**
     * The access list that loadImportData decrypted and checked; openImportScreen and
     * applyImportedAccounts read it.
     */
    private AccessList parsedData;
    private ImportView importView;
    private BankingSession session;
    /**
     * Records at construction whether the session already had any access; it is passed to the
     * import activity and never refreshed.
     */
    private boolean hasExistingAccounts;

    public OfImportPresenter(ImportView view, BankingSession info) {
        importView = view;
        // Registers itself with the view so that activity results reach verify.
        view.addListener(this);
        session = info;
        hasExistingAccounts = info.getZugangsMap() != null && !info.getZugangsMap().isEmpty();
    }

    /**
     * These static forwarders let the anonymous and nested classes reach private state and methods
     * through a presenter instance.
     */
    public static BankingSession getSession(OfImportPresenter presenter) {
        return presenter.session;
    }

    public static void resetPending(OfImportPresenter presenter) {
        presenter.clearPendingFile();
    }

    public static void forwardStartImport(OfImportPresenter presenter, String password, int attempts) {
        presenter.startImportTask(password, attempts);
    }

    /**
     * Returns null for null or empty text, malformed JSON, an empty or missing login array, or a
     * single login without a bank code or user id, so one bad entry rejects the whole list.
     */
    public AccessList parseImportData(String data) {
        if (data == null || data.length() <= 0) {
            return null;
        }
        AccessList importData;
        try {
            importData = new com.google.gson.Gson().fromJson(data, AccessList.class);
            // Sorting runs before the checks and does nothing for a null result or a missing login
            // array.
            sortByStandardBank(importData);
        } catch (JsonParseException exception) {
            AppLogFacade.logError(NativeBridge.a(9365), NativeBridge.a(9366));
            return null;
        }
        if (importData == null || importData.getZugaenge() == null || importData.getZugaenge().length == 0) {
            return null;
        }
        BankLogin[] logins = importData.getZugaenge();
        for (BankLogin login : logins) {
            if (login.getBankCode() == null || login.getUserID() == null) {
                return null;
            }
        }
        return importData;
    }

    /**
     * If no parsed login is new, the import starts directly; otherwise the setup activity is
     * launched and its result comes back through verify. In both cases the pending file is then
     * deleted, because the decrypted data lives on in parsedData.
     */
    public void openImportScreen(String data) {
        List<BankLogin> newAccesses = findNewAccesses(parsedData);
        if (newAccesses.isEmpty()) {
            startImport(importView.getImportData());
        } else {
            // data goes unchanged into ImportData; when ImportTask calls this method it is the
            // entered password.
            importView.startImportActivity(
                    OFImportActivity.class,
                    new OFImportActivity.ImportData(
                            data,
                            newAccesses.toArray(new BankLogin[newAccesses.size()]),
                            hasExistingAccounts
                    ),
                    RequestCode.REQUEST_CODE_IMPORT_ZUGAENGE_ANLEGEN
            );
        }
        clearPendingFile();
    }

    public static void forwardPasswordPrompt(OfImportPresenter presenter, int attempts, boolean firstTime) {
        presenter.validateAndPrompt(attempts, firstTime);
    }

    /**
     * Stores the result even when it is null, so a failed load also drops earlier parsed data.
     */
    public boolean loadImportData(String data) {
        parsedData = parseImportData(data);
        return parsedData != null;
    }

    /**
     * Shows the progress text through the view, then in the background merges transactions into
     * the session's accounts, notifies the view and clears the pending import before reporting
     * completion.
     */
    public void startImport(final DatabaseHelper database) {
        importView.showErrorResource(R.string.import_data_progress);
        new AsyncAction() {
            @Override
            public void doInBackground() {
                List<BankContract> accounts = Arrays.asList(getSession(OfImportPresenter.this).getAccounts());
                applyImportedAccounts(database, accounts);
                importView.onAccountsImported();
                resetPending(OfImportPresenter.this);
                importView.onImportComplete();
            }
        }.execute();
    }

    /**
     * Matches imported contracts to session contracts by equals, through contains and indexOf, and
     * merges only when the session contract's BLZ equals the login's bank code; an equal contract
     * under a login with another bank code is skipped. With no parsed data it does nothing.
     */
    public void applyImportedAccounts(DatabaseHelper database, List<BankContract> accounts) {
        if (parsedData != null) {
            for (BankLogin login : parsedData.getZugaenge()) {
                for (BankContract account : login.getVertragsgegenstaende()) {
                    if (accounts.contains(account)) {
                        BankContract importAccount = accounts.get(accounts.indexOf(account));
                        if (importAccount.getBLZ().equals(login.getBankCode())) {
                            importAccount.importUmsaetze(account.getUmsaetze());
                            importAccount.prepareAndSaveChildren(database);
                        }
                    }
                }
            }
        }
    }

    /**
     * Negating the Boolean comparison puts standard-bank logins (true) first; Arrays.sort on
     * objects is stable, so the order inside each group is kept.
     */
    private void sortByStandardBank(AccessList access) {
        if (access != null && access.getZugaenge() != null) {
            Arrays.sort(access.getZugaenge(), new Comparator<BankLogin>() {
                @Override
                public int compare(BankLogin left, BankLogin right) {
                    return Boolean.valueOf(left.istStandardBank()).compareTo(right.istStandardBank()) * -1;
                }
            });
        }
    }

    /**
     * Prompts while attempts remain; at zero or below it shows the encryption error and deletes
     * the pending file. After a cancel or a clear, pendingImport is null and nothing happens.
     */
    private void validateAndPrompt(int attempts, boolean firstTime) {
        if (pendingImport == null) {
            return;
        }
        if (attempts <= 0) {
            importView.showMessage(R.string.invalid_import_encryption, NativeBridge.a(9364));
            clearPendingFile();
            return;
        }
        showPasswordDialog(attempts, firstTime);
    }

    /**
     * Deletes the encrypted file if it exists, then forgets the pending import; a second call
     * finds null and changes nothing.
     */
    private void clearPendingFile() {
        if (pendingImport != null && PendingImport.getFile(pendingImport) != null && PendingImport.getFile(pendingImport).exists()) {
            PendingImport.getFile(pendingImport).delete();
        }
        pendingImport = null;
    }

    /**
     * Collects the parsed logins whose identification is not a key of the session's access map; a
     * null map counts as empty, so then every login is new.
     */
    private List<BankLogin> findNewAccesses(AccessList access) {
        List<BankLogin> logins = new LinkedList<>();
        Map<String, BankAccess> accessMap = session.getZugangsMap();
        if (accessMap == null) {
            accessMap = new HashMap<>();
        }
        for (BankLogin login : access.getZugaenge()) {
            if (!accessMap.containsKey(login.getIdentifikation())) {
                logins.add(login);
            }
        }
        return logins;
    }

    /**
     * Starts the flow: stores the pending file and opens the first prompt with a budget of 5
     * attempts.
     */
    public void setPendingImport(PendingImport pendingImport) {
        this.pendingImport = pendingImport;
        validateAndPrompt(5, true);
    }

    /**
     * Builds the password prompt: the first prompt uses the plain text, and later prompts use the
     * after-error text filled with the attempts left.
     */
    private void showPasswordDialog(final int attempts, boolean firstTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(importView.getContext());
        builder.setTitle(NativeBridge.a(9360));
        if (firstTime) {
            builder.setMessage(importView.getActivity().getString(R.string.import_passwort_input_text));
        } else {
            builder.setMessage(importView.getActivity().getString(R.string.import_passwort_input_after_error, attempts));
        }
        final EditText passwordField = new androidx.appcompat.widget.AppCompatEditText(importView.getContext());
        passwordField.setInputType(129);
        builder.setView(passwordField);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trimmed text is passed on with the attempt count this dialog was shown with;
                // startImportTask subtracts one.
                String password = passwordField.getText().toString().trim();
                forwardStartImport(OfImportPresenter.this, password, attempts);
            }
        };
        builder.setPositiveButton(NativeBridge.a(9361), positiveListener);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel ends the flow: a toast is shown and the pending file is deleted.
                importView.showToastResource(R.string.import_data_canceled);
                resetPending(OfImportPresenter.this);
            }
        };
        builder.setNegativeButton(NativeBridge.a(9362), negativeListener);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm button follows the field and is enabled only while it holds text.
                boolean enabled = editable != null && editable.toString().length() > 0;
                alertDialog.getButton(-1).setEnabled(enabled);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Do nothing
            }
        });
        alertDialog.show();
        // getButton returns the button only after show(), so it is disabled here rather than
        // through the builder; the text watcher enables it once text is typed.
        alertDialog.getButton(-1).setEnabled(false);
    }

    /**
     * Returns early if the import was already cleared. The task receives attempts minus one: from
     * the first prompt's 5 a wrong password re-prompts with 4 left, and the fifth failure reaches
     * 0 and ends the flow.
     */
    private void startImportTask(String password, int attempts) {
        if (pendingImport == null) {
            return;
        }
        new ImportTask(
                this,
                importView.getActivity(),
                NativeBridge.a(9363),
                null,
                password,
                attempts - 1
        ).execute();
    }

    @Override
    public boolean verify(RequestCode request, ResultCode resultCode, Serializable extraData) {
        if (request == RequestCode.REQUEST_CODE_IMPORT_ZUGAENGE_ANLEGEN
                && resultCode == ResultCode.RESULT_OK
                && session.getZugangsMap() != null
                && !session.getZugangsMap().isEmpty()) {
            startImport(importView.getImportData());
            return true;
        }
        return false;
    }

    public boolean hasParsedData() {
        return parsedData != null;
    }

    public interface ImportView {
        Context getContext();

        Activity getActivity();

        void addListener(Verifier verifier);

        void startImportActivity(
                Class<? extends ActivityHost<OFImportActivity.ImportData, ?>> activity,
                OFImportActivity.ImportData data,
                RequestCode requestCode
        );

        void showMessage(int messageResId, Object... args);

        void showToastResource(int messageResId);

        void showErrorResource(int messageResId);

        void onAccountsImported();

        void onImportComplete();

        DatabaseHelper getImportData();
    }

    /**
     * Holds the encrypted file together with the key and salt needed to decrypt it; ImportTask and
     * clearPendingFile read them through the static getters.
     */
    public static class PendingImport implements Serializable {
        private File file;
        private String key;
        private String salt;

        public PendingImport(File file, String key, String salt) {
            this.file = file;
            this.key = key;
            this.salt = salt;
        }

        public static File getFile(PendingImport pendingImport) {
            return pendingImport.file;
        }

        public static String getSalt(PendingImport pendingImport) {
            return pendingImport.salt;
        }

        public static String getKey(PendingImport pendingImport) {
            return pendingImport.key;
        }
    }

    /**
     * Background task that decrypts the pending file with the entered password; importData holds
     * that password, and attempts is the count left after this try.
     */
    public static class ImportTask extends AsyncAction {
        public final OfImportPresenter presenter;
        public final String importData;
        public final int attempts;

        public ImportTask(
                OfImportPresenter presenter,
                Activity activity,
                String message,
                View.OnClickListener onClickListener,
                String importData,
                int attempts
        ) {
            super(activity, message, onClickListener);
            this.presenter = presenter;
            this.importData = importData;
            this.attempts = attempts;
        }

        @Override
        public void doInBackground() {
            // The cipher is set up from salt, password and key, and then decrypts the whole file
            // read in as a string.
            PasswordCipher cipher = new PasswordCipher();
            try {
                AppLogFacade.logDebug(NativeBridge.a(2968), NativeBridge.a(2969));
                cipher.initFromBase64(
                        PendingImport.getSalt(presenter.pendingImport),
                        importData,
                        PendingImport.getKey(presenter.pendingImport)
                );
                String data = cipher.decrypt(org.apache.commons.io.FileUtils.readFileToString(PendingImport.getFile(presenter.pendingImport)));
                // Content that fails the checks ends the flow; an existing database stops with a
                // toast; otherwise openImportScreen decides between setup and direct import.
                if (!presenter.loadImportData(data)) {
                    presenter.importView.getActivity().runOnUiThread(new InvalidDataRunnable(this));
                } else if (SessionManager.getInstance().isDatabaseExists()) {
                    presenter.importView.showToastResource(R.string.import_masterpasswort_vorhanden);
                } else {
                    presenter.openImportScreen(importData);
                }
            } catch (PasswordCipher.CryptoException | PasswordCipher.NotInitializedException exception) {
                presenter.importView.getActivity().runOnUiThread(new DecryptErrorRunnable(this));
            } catch (IOException exception) {
                // A read failure ends the flow without another prompt.
                resetPending(presenter);
                presenter.importView.showToastResource(R.string.invalid_import_data);
            }
        }

        /**
         * Runs on the UI thread after the decrypted content failed the checks: it clears the
         * pending import and shows the invalid-data message with a single null format argument.
         */
        public static class InvalidDataRunnable implements Runnable {
            public final ImportTask importTask;

            public InvalidDataRunnable(ImportTask importTask) {
                this.importTask = importTask;
            }

            @Override
            public void run() {
                resetPending(importTask.presenter);
                importTask.presenter.importView.showMessage(R.string.invalid_import_data, new Object[]{null});
            }
        }

        /**
         * Re-prompts with the task's remaining attempts and the after-error text; at 0,
         * validateAndPrompt ends the flow instead.
         */
        public static class DecryptErrorRunnable implements Runnable {
            public final ImportTask importTask;

            public DecryptErrorRunnable(ImportTask importTask) {
                this.importTask = importTask;
            }

            @Override
            public void run() {
                forwardPasswordPrompt(importTask.presenter, importTask.attempts, false);
            }
        }
    }
}
