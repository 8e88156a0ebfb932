/*
 * Base configuration shared by product info sources. It sets the web view settings for overview
 * mode, wide viewport and zoom, and returns null for redirector, title and post-load scripts.
 * Content loading and the menu decisions are left to subclasses.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import android.content.Context;
import android.webkit.WebSettings;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.WebViewFragment;

import java.io.Serializable;
import java.util.List;

/**
 * Definiert die Darstellung von Produktinfo-Webseiten
 */
public abstract class ProduktinfoSupport
	implements WebViewFragment.WebViewConfig
{
	@Override
	public ActivityRedirector getApplicationStateChecker()
	{
		return null;
	}

	@Override
	public String getTitle(Context context)
	{
		return null;
	}

	@Override
	public void configureWebView(WebSettings settings)
	{
		// Fits the page to the screen width while still allowing pinch and built-in zoom.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
	}

	@Override
	public List<String> postLoadJavascript()
	{
		return null;
	}

	/**
	 * Called from the fragment delegate's onCreateScreen to start loading the content.
	 */
	public abstract void loadContent(ProduktinfoFragment.ProduktinfoWebController fragment);
	
	/**
	 * ProduktinfoFragment tests hasMessage before this, so a source with a message is handled as
	 * message-based even if this also returns true.
	 */
	public abstract boolean isProductOnly();
	
	/**
	 * Should return whether the contact screen was actually launched, since the fragment reports
	 * this as the menu result.
	 */
	public abstract boolean handleContactRequest(ScreenDelegate<? extends Serializable, ?> activity);

	public abstract boolean hasMessage();
}
