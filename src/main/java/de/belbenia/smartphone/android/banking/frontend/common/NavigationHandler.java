/*
 * Keeps one NavigationHandler in a static field. A subclass becomes the current one by passing
 * true to the constructor or by calling register later. Each registration replaces the one before,
 * and getInstance returns null until the first. Subclasses supply the two navigation callbacks.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.app.Activity;
import android.content.Context;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;

import app.finance.common.AlertCountListener;

public abstract class NavigationHandler {

    private static NavigationHandler instance;

	/**
	 * Constructor
	 *
	 * @param shouldRegister shouldRegister
	 */
	public NavigationHandler(boolean shouldRegister) {

		// Registering here publishes the object before any subclass constructor body has run.
		if (shouldRegister)
			setInstance(this);

	}

	/**
	 * Setzt die aktuelle Instanz
	 *
	 * @param newInstance newInstance
	 */
	private static void setInstance(NavigationHandler newInstance) {

		NavigationHandler.instance = newInstance;

	}

	/**
	 * getInstance()
	 *
	 * @return NavigationHandler instance
	 */
	public static NavigationHandler getInstance() {

		return instance;

	}

	/**
	 * Registriert diese Instanz als aktuelle Instanz
	 *
	 */
	public void register() {

		setInstance(this);

	}

	public abstract void handleActivity(Activity activity, boolean startOverviewPage);

	public abstract void handleContext(Context context, ActivityRedirector redirector, AlertCountListener alertCountListener);

}
