package de.belbenia.smartphone.android.banking.app.run;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.banking.order.ProfileInfo;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentWrappingActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;

/**
 * The host's part of starting screens, shared by the tests that start the app from its launcher:
 * an activity is created, started and shown with the window focus, as on a device, and the app's
 * own timers run on real threads while the main looper is idled.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Waits up to 10 s for the next activity that the screen or the app starts. */
	public static Intent awaitNextActivity(Application app, Activity screen) throws InterruptedException {
		for (int step = 0; step < 100; step++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(app).getNextStartedActivity();
			}
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	public static Activity start(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// A shown window gains the focus, as on a device.
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}


	/**
	 * Starts a fragment's own screen (as the app opens a fragment on a phone) with its params, which
	 * the app put under {@code key}, handed on under the keys that the activity and the fragment read
	 * (the hidden numbers differ).
	 */
	public static Activity openFragmentScreen(Intent intent, String key) {
		intent.putExtra(NativeBridge.get(8382), intent.getSerializableExtra(key));
		ActivityController<FragmentWrappingActivity> screen = Robolectric.buildActivity(FragmentWrappingActivity.class, intent);
		screen.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentPreAttached(FragmentManager manager, Fragment fragment, Context context) {
				fragment.getArguments().putSerializable(NativeBridge.decode(9652), fragment.getArguments().getSerializable(NativeBridge.decode(11975)));
			}
		}, false);
		return screen.setup().get();
	}

	/** Lays the screen out at a phone's 480x800, as a device shows it, and saves what it shows to target/. */
	public static File screenshot(Activity screen, String name) throws Exception {
		int width = 480, height = 800;
		View decor = screen.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target", name);
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		return png;
	}

	/**
	 * Ends the app's process state after a test that started the app: the open database helper is
	 * released and the database initialiser, which the app registers once a process, is cleared, so
	 * the next test's Application can register it again.
	 */
	public static void endProcess() throws Exception {
		DatabaseHelper.releaseDatabaseHelper(true);
		Field initializer = DatabaseHelper.class.getDeclaredField("databaseInitializer");
		initializer.setAccessible(true);
		initializer.set(null, null);
	}

	/**
	 * Starts the app from its launcher to the hub and leaves the state a logon leaves: the user and
	 * the bank of the bank's logon answer and, if given, the customer's account groups (as the bank's
	 * JSON), which the app loads with the stored accesses after the logon.
	 */
	public static FragmentActivity startLoggedOn(Application app, String accountGroups) throws Exception {
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		FragmentActivity main = (FragmentActivity) start(awaitNextActivity(app, splash));
		awaitStartThreads();
		ProfileInfo logon = new Gson().fromJson("{ticket:'t-1', person:{name:'A. Muster'}, bank:{bankCode:'12345678',"
				+ " identifikation:{blz:'12345678', rzbk:'1', rzid:'2', bankname:'Testbank'}}}", ProfileInfo.class);
		SessionManager.getInstance().startSessionFor(app, logon);
		if (accountGroups != null) {
			Field accounts = SessionManager.getInstance().bankState().getClass().getDeclaredField("accountGroups");
			accounts.setAccessible(true);
			accounts.set(SessionManager.getInstance().bankState(), new Gson().fromJson(accountGroups, AccountGroup[].class));
		}
		return main;
	}

	/**
	 * Waits up to 10 s for the threads the start runs to end: the fingerprint-state check after the
	 * version check ends its thread with an exception (its stored default is a hidden value), and
	 * the app's crash handler then ends the session, which would drop a logon made before it.
	 */
	public static void awaitStartThreads() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		long deadline = System.currentTimeMillis() + 10000;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			long left = deadline - System.currentTimeMillis();
			if (left > 0 && thread != Thread.currentThread() && thread.getName().matches("Thread-\\d+")) {
				thread.join(left);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
