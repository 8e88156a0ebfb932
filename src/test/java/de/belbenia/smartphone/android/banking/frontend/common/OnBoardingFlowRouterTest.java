package de.belbenia.smartphone.android.banking.frontend.common;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.banking.frontend.user.AgbEinwilligungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.DatenschutzOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.DsgvoEinwilligungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MigrationSecureSignActivity;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;


import java.io.Serializable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * After a logon the router is handed the hub's presenter and the logged-in person (as
 * LogonFragment's success path does) and opens at most one onboarding screen, in the order of
 * priority: AGB, migration, Secure Sign migration, DSGVO consent or notice, Datenschutz, ...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OnBoardingFlowRouterTest {

	private Activity main;

	@Test
	public void afterTheLogonTheAgbConsentComesFirst() throws Exception {
		route("{agbAnzeigen:true, secureSignMigriert:true, dsgvoEinwilligungHinweis:2, hinweisDsgvoAnzeigen:true}", "kunde");
		Intent next = next(AgbEinwilligungOnBoardingActivity.class);
		assertTrue(arg(next) instanceof AgbEinwilligungOnBoardingActivity.AgbOnBoardingArgs);
		assertNull("one screen a call", shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void laterStepsFollowTheirPriority() throws Exception {
		// Without a bank access of the user's own bank there is no migration: Secure Sign comes next.
		route("{secureSignMigriert:true, dsgvoEinwilligungHinweis:2, hinweisDsgvoAnzeigen:true}", "kunde");
		next(MigrationSecureSignActivity.class);

		// Consent (2) asks for the decision of the persons named; a notice (1) does not.
		route("{dsgvoEinwilligungHinweis:2, dsgvoEinwilligungHinweisPersonen:['A. Muster','B. Muster'], hinweisDsgvoAnzeigen:true}", null);
		DsgvoEinwilligungOnBoardingActivity.ConsentArgs consent = (DsgvoEinwilligungOnBoardingActivity.ConsentArgs) arg(next(DsgvoEinwilligungOnBoardingActivity.class));
		assertTrue(consent.getAccepted());
		route("{dsgvoEinwilligungHinweis:1}", null);
		consent = (DsgvoEinwilligungOnBoardingActivity.ConsentArgs) arg(next(DsgvoEinwilligungOnBoardingActivity.class));
		assertEquals(false, consent.getAccepted());

		route("{hinweisDsgvoAnzeigen:true}", null);
		assertEquals(Boolean.TRUE, arg(next(DatenschutzOnBoardingActivity.class)));
	}

	@Test
	public void nothingLeftToShowEndsTheFlow() throws Exception {
		// No consent, no notice, no session of the device binding, no card alerts or Kwitt for a
		// person who is not the session's current user: no screen opens.
		route("{dsgvoEinwilligungHinweis:0}", "kunde");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private void route(String person, String migrationUser) throws Exception {
		if (main == null) {
			Application app = RuntimeEnvironment.getApplication();
			Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			main = start(awaitNextActivity(app, splash));
			shadowOf(main).clearNextStartedActivities();
		}
		// The person as the bank's logon answer carries it.
		UserAccount user = new Gson().fromJson(person, UserAccount.class);
		ScreenDelegate<?, ?> presenter = (ScreenDelegate<?, ?>) ((BaseActivity<?, ?>) main).getPresenter();
		new OnBoardingFlowRouter(main).showNextOnBoardingStep(presenter, user, migrationUser, true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent next(Class<?> screen) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("opens " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The screen's argument, the one extra the presenter puts (under a hidden key). */
	private static Serializable arg(Intent intent) {
		assertEquals(1, intent.getExtras().size());
		return intent.getSerializableExtra(intent.getExtras().keySet().iterator().next());
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
