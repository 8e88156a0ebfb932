package de.belbenia.smartphone.android.banking.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

import app.bank.setup.OfImportPresenter;
import app.bank.setup.PendingActionRouter;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.logon.LogonFragment;
import de.belbenia.smartphone.android.common.frontend.activity.DelayedLaunchActivity;
import de.sparda.banking.privat.R;

/**
 * The launcher: shows the bank's splash screen and, two seconds after it gained the focus, opens
 * the main screen with the logon screen in it. What the app was started with goes on to the logon
 * screen: a tapped push notification's pending mode and an export that another app hands over.
 */
public class BaseSplashScreenActivity extends DelayedLaunchActivity {

    /** Time the splash screen stays, in milliseconds. */
    public static final long SPLASH_DELAY = 2000;

    /** The received export, kept in the app's cache until the import has read it. */
    private static final String IMPORT_FILE = "import";

    public BaseSplashScreenActivity() {
        super(R.drawable.logo_banktitle, 0, MainActivity.class, LogonFragment.class, new LogonFragment.LogonModel(), true,
                SPLASH_DELAY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogonFragment.LogonModel model = (LogonFragment.LogonModel) wrappedFragment.getArgs();
        PendingActionRouter.deliverExtraResult(getIntent(), model);
        model.setPendingImport(receiveImport(getIntent()));
    }

    /**
     * Keeps the stream of an export hand-off (as ExportHelper sends it) as a file, with the IV and
     * salt that decrypt it; null when the intent carries no stream or it can't be read.
     */
    private OfImportPresenter.PendingImport receiveImport(Intent intent) {
        Uri stream = intent.getParcelableExtra(NativeBridge.lookup(7391));
        if (stream == null) {
            return null;
        }
        File file = new File(getCacheDir(), IMPORT_FILE);
        try (InputStream in = getContentResolver().openInputStream(stream)) {
            FileUtils.copyInputStreamToFile(in, file);
        } catch (IOException e) {
            AppLogFacade.logError(BaseSplashScreenActivity.class.getName(), String.valueOf(e));
            return null;
        }
        return new OfImportPresenter.PendingImport(file, intent.getStringExtra(NativeBridge.lookup(7392)),
                intent.getStringExtra(NativeBridge.lookup(7393)));
    }
}
