package de.belbenia.smartphone.android.banking.frontend.finder;

import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.user.FinderWebViewFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The branch finder as the hub's finder entry opens it: the web finder (the bank's flag, on here)
 * lets its page locate the device once location is granted and refuses it, saying why, when
 * denied; the map finder initialises its map and, when location is denied, says why.
 */
@RunWith(RobolectricTestRunner.class)
public class FinderLocationTest {

	private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	@Test
	public void webFinderLetsThePageLocateOnlyWhenGranted() throws Exception {
		BaseActivity<?, ?> hub = startHub();
		hub.getPresenter().openFragment(FinderWebViewFragment.class, 888888888, BackStackPolicy.Mode.ADD);
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = hub.findViewById(R.id.web_finder);
		List<Boolean> answers = new ArrayList<>();
		GeolocationPermissions.Callback page = (origin, allow, retain) -> answers.add(allow);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://finder.example", page);
		assertEquals(List.of(true), answers);

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://finder.example", page);
		hub.onRequestPermissionsResult(20, LOCATION, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(List.of(true, false), answers);
		assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.permission_denied_location), latestDialogMessage());
	}

	@Test
	public void mapFinderInitialisesItsMapAndSaysWhyWhenLocationIsDenied() throws Exception {
		BaseActivity<?, ?> hub = startHub();
		FinderFragment finder = hub.getPresenter().showFragment(FinderFragment.class, 888888888, BackStackPolicy.Mode.ADD);
		// The maps initializer reads the Play-services version from the manifest; the host has no
		// Play services, so it answers with that code and the finder builds no map view.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(finder.isAdded());
		assertNull(finder.getView());

		((FinderFragment.FinderMapFragment) finder.getDelegate()).requestLocationPermission();
		hub.onRequestPermissionsResult(20, LOCATION, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.permission_denied_location), latestDialogMessage());
	}

	/**
	 * The hub that the launcher reaches on an empty device. Its finder entry (BankingFacade's
	 * onPause) shows the finder in the hub's container with the back stack cleared; here it is
	 * added instead, since clearing closes the logon screen, which looks the input-method service
	 * up by a hidden name.
	 */
	private static BaseActivity<?, ?> startHub() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A device with location hardware.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return (BaseActivity<?, ?>) start(awaitNextActivity(app, splash));
	}

	private static String latestDialogMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}
}
