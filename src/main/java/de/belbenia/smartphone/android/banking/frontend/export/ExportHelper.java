package de.belbenia.smartphone.android.banking.frontend.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import de.belbenia.smartphone.android.banking.model.AccountAccessList;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankConnection;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.sparda.banking.privat.R;

import com.google.gson.Gson;

import app.bank.setup.AppInstallChecker;
import app.bank.setup.FileHelper;
import app.bank.setup.PasswordCipher;
import app.session.SessionManager;

import app.strings.NativeBridge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles the export. The caller just needs to provide the password for export.
 * The class encrypts the export into a file and shares it with another application.
 */
public class ExportHelper {

    /** Calling context */
    private Context context;

    /**
     * Constructor. Stores the context.
     * 
     * @param context
     */
    public ExportHelper(Context context) {
        this.context = context;
    }

    /**
     * Serializes the bank accesses, encrypts them into a destination file and sends the file to
     * another application for import.
     */
    private void encryptAndExport(String password, ExportCallback callback) {
        // Map keys are dropped. Order follows the map's iteration order.
        List<BankConnection> bankConnections = buildAccountList();
        AccountAccessList accountAccetList = new AccountAccessList(bankConnections);
        String serializedXml = new Gson().toJson(accountAccetList);

        try {
            PasswordCipher cipher = new PasswordCipher();
            // Must precede the IV, salt and encrypt calls. Otherwise NotInitializedException is
            // thrown and reported through onError.
            cipher.initWithPassword(password);

            // IV and salt are not written into the file. They travel as intent extras, so the
            // receiver needs both to decrypt.
            String ivString = cipher.getIvBase64();
            String saltString = cipher.getSaltBase64();
            String encryptedString = cipher.encrypt(serializedXml);
            File writeFile = FileHelper.writeFile(context, NativeBridge.lookup(7396), NativeBridge.lookup(7397), encryptedString);

            shareFile(writeFile, ivString, saltString, callback);

        } catch (PasswordCipher.CryptoException | PasswordCipher.NotInitializedException | IOException e) {
            // All three failure kinds produce the same message, and the exception itself is
            // discarded.
            callback.onError(NativeBridge.lookup(7398));
        }
    }

    private List<BankConnection> buildAccountList() {
        BankingSession bankState = SessionManager.getInstance().bankState();
        List<BankConnection> bankConnections = new ArrayList<BankConnection>();
        Map<String, BankAccess> zugangsMap = bankState.getZugangsMap();
        // A null or empty map gives an empty list, and the export still proceeds with it.
        if (zugangsMap != null && !zugangsMap.isEmpty()) {
            for (Map.Entry<String, BankAccess> current : zugangsMap.entrySet()) {
                bankConnections.add(new BankConnection(current.getValue()));
            }
        }
        return bankConnections;
    }

    /**
     * Returns loaded target with import functionality.
     */
    public String getExportTarget() {
        // The production flag from the loaded config chooses which target package receives the
        // file.
        if (ConfigLoader.loadPlugin(context, false).isProduction()) {
            return context.getString(R.string.export_android_app_target_prod);
        }

        return context.getString(R.string.export_android_app_target_test);
    }

    /**
     * Returns true if the export is enabled and the production target is available.
     */
    public boolean canExportViaApp() {
        // Availability is checked against the production target in every build. The share intent
        // uses getExportTarget instead.
        if (FeatureFlagsHolder.getFeatureFlags().isExportEnabled()) {
            String androidAppTargetVersion = getProdTarget();
            return AppInstallChecker.getInstance().isAvailable(androidAppTargetVersion);
        }
        return false;
    }

    /**
     * Is the export target installed on device
     */
    public boolean isTargetInstalled() {
        return AppInstallChecker.isPackageInstalled(context, getExportTarget());
    }

    /**
     * Creates an encrypted export file on a background thread and shares it.
     * 
     * @param password
     */
    public void exportToFile(final String password, final ExportCallback callback) {
        // Each call starts a new thread. Callbacks arrive on that thread, not on the UI thread.
        new Thread() {
            @Override
            public void run() {
                exportWithCallback(ExportHelper.this, password, callback);
            }
        }.start();
    }

    /**
     * Runs the export of the given helper.
     * 
     * @param thisRef
     * @param password
     */
    public static void exportWithCallback(final ExportHelper thisRef, final String password,
            ExportCallback callback) {
        thisRef.encryptAndExport(password, callback);
    }

    /**
     * @param fileToShare
     *            file to be shared
     */
    private void shareFile(File fileToShare, String ivString, String saltString, ExportCallback callback) {

        // The FileProvider authority is the app's package name, so the provider must be declared
        // under that authority.
        Uri contentUri = FileProvider.getUriForFile(context,
                context.getPackageName(), fileToShare);
        Intent intent = new Intent(NativeBridge.lookup(7389), contentUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType(NativeBridge.lookup(7390));
        // Restricts delivery to the export target, so the chooser can offer at most that app.
        intent.setPackage(getExportTarget());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(NativeBridge.lookup(7391), contentUri);
        intent.putExtra(NativeBridge.lookup(7392), ivString);
        intent.putExtra(NativeBridge.lookup(7393), saltString);
        // Read access is granted to the target package explicitly, in addition to the intent flag.
        context.grantUriPermission(intent.getPackage(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(intent, NativeBridge.lookup(7394));

        // Resolution is checked on the inner intent. If the target is not installed, an error is
        // reported and nothing is started.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
            // Success means the chooser was launched, not that the receiving app imported the
            // file.
            callback.onSuccess();
        } else {
            callback.onError(NativeBridge.lookup(7395));
        }

    }

    public String getProdTarget() {
        return context.getString(R.string.export_android_app_target_prod);
    }

    /**
     * Callback for the export result.
     */
    public interface ExportCallback {
        /**
         * Gets called when an error occurred.
         * 
         * @param errorMessage
         *            error message
         */
        void onError(String errorMessage);

        /**
         * Gets called when the export has finished successfully.
         */
        void onSuccess();
    }

    /**
     * Deletes temporary export files
     */
    public void deleteTempFile() {
        File tempDir = new File(context.getFilesDir(), NativeBridge.lookup(7399));
        File tempFile = new File(tempDir, NativeBridge.lookup(7400));
        // Nothing happens when the file is absent. The result of delete is ignored.
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }
}
