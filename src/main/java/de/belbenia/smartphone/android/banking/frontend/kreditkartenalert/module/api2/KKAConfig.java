/*
 * Declares what the credit-card alert module needs from its host: alert intents, pending and
 * enabled state, fragments and activity proxies, the auth mode name, the title, a cookie manager,
 * a session store, alert scheduling and the SMS sender. It extends Serializable, so an
 * implementation can be put into an Intent or a Bundle.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2;

import android.content.Context;
import android.content.Intent;

import app.activity.ActivityProxy;
import app.fragment.bridge.FragmentBridge;

import net.torranor.ClientConfig;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ReportSection;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.TanSheet;

import java.io.Serializable;
import java.net.CookieManager;
import java.util.List;

public interface KKAConfig extends Serializable {

    Intent createAlertIntent(Context context, TanSheet sheet, String authModeName, ReportSection reportSection,
                             String hint, String reservationId);

    boolean isAlertPending();

    List<FragmentBridge> getFragments();

    List<ActivityProxy> getCreditCards();

    String getAuthModeName();

    String getTitle();

    CookieManager getCookieManager();

    void setAlertsEnabled(Context context, boolean enabled);

    ClientConfig getSessionStore();

    /**
     * Unlike the other Context-taking methods, this one expects the application context.
     */
    void scheduleAlerts(Context applicationContext);

    String getSmsSender();

    boolean isEnabled(Context context);
}
