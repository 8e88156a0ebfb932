/*
 * Boots the app under Robolectric from its launcher intent and follows up to three activities that
 * each screen starts in turn. It then drains the main looper so the last screen settles.
 * collectTexts walks that screen's view tree for its visible, non-empty texts, which are printed
 * with the screen's class and the path of a screenshot. The test fails if the flow never left the
 * launcher activity or the screen shows no text.
 */
package de.belbenia.smartphone.android.banking.app.run;

import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: Robolectric creates the Application that the manifest names; this class
 * starts the launcher activity that the manifest names, lets the app's own code go on (timers,
 * the activities it starts), then prints the texts of the screen it reached and saves a screenshot
 * to target/start-screen.png. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void startsFromTheLauncherToTheFirstScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Checks that Robolectric built the manifest's own application class and not a default
		// one, so the app's startup code has run before the launcher starts.
		assertTrue("the manifest's Application is the app's", app instanceof RuntimeBaseApplication);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest names a launcher", launch);
		Activity screen = start(launch);
		// Allows at most three hops after the launcher. A null from awaitNextActivity means the
		// current screen started nothing more and ends the loop early: a splash that opens a logon
		// screen which opens nothing takes one hop and breaks on the second.
		for (int hops = 0; hops < 3; hops++) {
			Intent next = awaitNextActivity(app, screen);
			if (next == null) {
				break;
			}
			screen = start(next);
		}
		// Runs pending main-thread work so the last screen's posted updates are applied before its
		// views are read.
		shadowOf(Looper.getMainLooper()).idle();

		List<String> texts = new ArrayList<>();
		View decor = screen.getWindow().getDecorView();
		collectTexts(decor, texts);
		System.out.println("Screen reached: " + screen.getClass().getName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		File png = AppHost.screenshot(screen, "start-screen.png");
		System.out.println("Screenshot: " + png.getPath());

		// If no hop happened, screen is still the launcher, its component equals the launch
		// intent's, and this fails.
		assertFalse("the launcher went on to the app's first screen",
				screen.getComponentName().equals(launch.getComponent()));
		assertFalse("the first screen shows texts", texts.isEmpty());
	}



	/**
	 * Depth-first walk that appends texts in view-tree order. A view that is not VISIBLE is
	 * skipped with its whole subtree, so a hidden container adds nothing even where its children
	 * are visible. Null and empty texts are left out.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
