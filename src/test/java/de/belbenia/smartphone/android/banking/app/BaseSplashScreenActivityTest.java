package de.belbenia.smartphone.android.banking.app;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bank.setup.OfImportPresenter.PendingImport;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.push.PushIntentService;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.einrichten.MasterpasswordLandingpageFragment;
import de.belbenia.smartphone.android.banking.frontend.user.logon.LogonFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentHost;
import de.sparda.banking.privat.R;

/**
 * What the launcher is started with goes on to the logon screen: a tapped push notification's
 * pending mode, and an export that another app hands over (as ExportHelper sends it).
 * <p>
 * Hidden values on the way: the push intent's extra and the one PendingActionRouter reads, the
 * launcher's and the main screen's args, and the fragments' args are each named by two hidden
 * lookups, which here give two texts; the test hands the app's own values on under the receiver's
 * key at each step, as a device's table would name both alike.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BaseSplashScreenActivityTest {

	/** The args of the screens that the main screen creates, in order. */
	private final List<Object> screenArgs = new ArrayList<>();

	@Test
	public void aTappedPushLeavesItsModeForTheLogon() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The notification's intent as the push service builds it; the message names the credit
		// card alerts.
		PushIntentService service = Robolectric.buildService(PushIntentService.class).get();
		Method create = PushIntentService.class.getDeclaredMethod("createPendingIntent", Class.class, String.class);
		create.setAccessible(true);
		PendingIntent tapped = (PendingIntent) create.invoke(service, BankingFacade.getInstance().getClassForStart(),
				NativeBridge.a(14150));
		Intent push = shadowOf(tapped).getSavedIntent();
		push.putExtra(NativeBridge.getString(9369), push.getIntExtra(NativeBridge.a(14149), 0));

		startMain(app, start(push));
		// On a new device the first-run page covers the logon screen, whose model keeps the mode
		// until the logon screen resumes and hands it to the session.
		LogonFragment.LogonModel logon = (LogonFragment.LogonModel) screenArgs.get(0);
		assertEquals(8002, logon.getPendingCount());
	}

	@Test
	public void anExportHandOffLeadsToTheMasterPasswordWithItsFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File export = new File(app.getFilesDir(), "export.txt");
		FileUtils.writeStringToFile(export, "encrypted export", "UTF-8");
		// The hand-off as ExportHelper.shareFile builds it, addressed to the launcher.
		Uri contentUri = FileProvider.getUriForFile(app, app.getPackageName(), export);
		Intent handOff = new Intent(NativeBridge.lookup(7389), contentUri)
				.setClass(app, BaseSplashScreenActivity.class)
				.putExtra(NativeBridge.lookup(7391), contentUri)
				.putExtra(NativeBridge.lookup(7392), "aXY=")
				.putExtra(NativeBridge.lookup(7393), "c2FsdA==");

		FragmentActivity main = startMain(app, start(handOff));
		assertNotNull("the first-run master-password page", main.findViewById(R.id.landingpageAction));
		// The page's importer asks for the export's password at once.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.import_passwort_input_text), shadowOf(prompt).getMessage().toString());
		Fragment landing = main.getSupportFragmentManager().findFragmentById(MainActivity.CONTAINER_ID);
		Object importer = field(((MasterpasswordLandingpageFragment) landing).getDelegate(), "loginTask");
		PendingImport pending = (PendingImport) field(importer, "pendingImport");
		assertEquals("encrypted export", FileUtils.readFileToString(PendingImport.getFile(pending), "UTF-8"));
		assertEquals("aXY=", PendingImport.getKey(pending));
		assertEquals("c2FsdA==", PendingImport.getSalt(pending));
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Starts the main screen that the launcher opens, handing its args and each fragment's args on
	 * under the key the receiver reads.
	 */
	private FragmentActivity startMain(Application app, Activity splash) throws Exception {
		Intent next = awaitNextActivity(app, splash);
		Bundle extras = next.getExtras();
		for (String key : extras.keySet()) {
			next.putExtra(NativeBridge.get(8382), extras.getSerializable(key));
		}
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next);
		main.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentPreCreated(FragmentManager manager, Fragment fragment, Bundle state) {
				Bundle args = fragment.getArguments();
				if (args != null) {
					for (String key : new ArrayList<>(args.keySet())) {
						args.putSerializable(NativeBridge.decode(9652), args.getSerializable(key));
					}
				}
			}

			@Override
			public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle state) {
				if (fragment instanceof FragmentHost) {
					screenArgs.add(((FragmentHost<?, ?>) fragment).getDelegate().getParams());
				}
			}
		}, true);
		main.setup().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}
}
