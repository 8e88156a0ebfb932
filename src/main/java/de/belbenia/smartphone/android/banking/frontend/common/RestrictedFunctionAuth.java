package de.belbenia.smartphone.android.banking.frontend.common;

import kotlin.Unit;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.sparda.banking.privat.R;

import app.banking.order.ProfileInfo;
import app.dialog.messages.RequestCode;
import app.session.SessionManager;

import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentHost;

import java.io.Serializable;

/***************************************************************************************************************************************************************
 * <p>
 * Helper fuer Funktionen, die eine Anmeldung erfordern. Authentisiert bei Bedarf und startet danach das hinterlegte Fragment bzw. die Activity.<br/>
 * <br/>
 * Nach erfolgreicher Authentisierung wird onLogonSuccess aufgerufen, launchTarget() startet dann das Ziel und gibt die Parameter weiter.<br/>
 * 
 ****************************************************************************************************************************************************************/
public class RestrictedFunctionAuth<P extends Serializable> implements LogonController.LogonListener {

  // ===================
  // === Attributes ===
  // ===================

  private Class<? extends FragmentHost> activityClass;
  private P argument;
  private RequestCode extras;
  private boolean hasArgument;
  private int flags;
  private BackStackPolicy transition;
  private int requestCode;
  private Class<? extends Fragment> fragmentClass;

  private ScreenDelegate<?, ?> activity;

  private LogonController authHelper;

  // ================
  // === Methoden ===
  // ================

  public RestrictedFunctionAuth(final ScreenDelegate<?, ?> activity) {
    this.activity = activity;
    // The controller reports back to this object through LogonListener, so onLogonSuccess
    // and onDismissed arrive here.
    authHelper = new LogonController(activity.getHostActivity(), this);
  }

  /**
   * Startet die Authentisierung bzw. das Ziel, falls bereits angemeldet.
   * 
   * @return false, wenn hasGadAccessOnly() zutrifft
   */
  private boolean authenticate(final CharSequence sequence) {
    SessionManager sessionManager = SessionManager.getInstance();
    // With a user already logged in, the stored target is launched at once on the calling thread,
    // without any dialog.
    if (sessionManager.hasCurrentUser()) {
      // User already logged in. Proceed.
      proceed();
      return true;
    }

    // GAD-only access cannot open a restricted function: the facade is stopped and nothing is
    // launched.
    if (sessionManager.hasGadAccessOnly()) {
      BankingFacade.getInstance().onStop(activity);
      return false;
    }

    // Authentisierung im Hintergrund ausfuehren.
    new Thread() {
      @Override
      public void run() {
        // ensurePin runs on a worker thread. The info dialog is shown only when a message was
        // given, and closing it calls onLogonFailed.
        authHelper.ensurePin(SessionManager.getInstance().bankState().getBelbeniaAccess(), () -> {
          if (sequence != null) {
            activity.showInfoDialog(getAuthenticationMessage(sequence), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                onLogonFailed();
              }
            });
          }
          return Unit.INSTANCE;
        });
      }
    }.start();

    // True here means authentication was started, not that it succeeded; the target follows later
    // via onLogonSuccess.
    return true;
  }

  /**
   * Fragment gleich anzeigen
   */
  private void proceed() {

    // authenticateWithoutTarget clears both classes, so a logon without a target ends in onNoTarget.
    if (fragmentClass != null || activityClass != null) {
      launchTarget();
    } else {
      onNoTarget();
    }
  }

  /**
   * Startet das zuvor eingetragene Activity oder ein Fragment.
   */
  public void launchTarget() {
    // hasArgument decides whether extras are passed on, and a null fragmentClass selects the
    // activityClass path. launch() always takes that path with argument and extras.
    if (hasArgument) {
      if (fragmentClass == null) {
        activity.showFragmentWithArgs(activityClass, flags, argument, extras, transition, requestCode);
      } else {
        activity.showFragment(fragmentClass, flags, extras, transition, requestCode);
      }
    } else {
      if (fragmentClass == null) {
        activity.showFragmentWithArgs(activityClass, flags, argument, transition, requestCode);
      } else {
        activity.showFragment(fragmentClass, flags, transition, requestCode);
      }
    }

  }

  /**
   * Liefert die zugehoerige Activity.
   */
  public ScreenDelegate<?, ?> getActivity() {
    return activity;
  }

  /**
   * Default-Meldung.
   * 
   * @param string Name der Funktion, darf leer sein
   * @return lesbare Meldung
   */
  public String getAuthenticationMessage(final CharSequence string) {
    final Activity hostActivity = activity.getActivity();
    // The text must not be null. An empty name gives the anonymous text with only the bank title;
    // otherwise the name is the second format argument.
    if (string.length() == 0) {
      return hostActivity.getString(R.string.restricted_function_authentication_needed_anonymous, hostActivity.getString(R.string.settings_bank_title));
    } else {
      return hostActivity.getString(R.string.restricted_function_authentication_needed, hostActivity.getString(R.string.settings_bank_title), string);
    }
  }

  /**
   * Authentisiert ohne hinterlegtes Ziel.
   */
  public final boolean authenticateWithoutTarget(final CharSequence sequence) {
    // Clearing both classes keeps a target stored by an earlier launch from being started. The
    // other stored fields are left as they were.
    fragmentClass = null;
    activityClass = null;
    return authenticate(sequence);
  }

  // ===============
  // === Storage ===
  // ===============

  /**
   * Speichert den Request und startet die Authentisierung.
   */
  public void launch(final String message, final Class<? extends FragmentHost<P, ?>> fragmentClass, final P argument, final RequestCode extras,
      final int flags, final BackStackPolicy transition, final int rc) {
    storeRequest(message, null, fragmentClass, argument, true, extras, flags, transition, rc);
  }

  private void storeRequest(final String message, final Class<? extends Fragment> fragmentClass, final Class<? extends FragmentHost<P, ?>> activityClass, final P argument,
      final boolean hasArgument, final RequestCode extras, final int flags, final BackStackPolicy transition, final int requestCode) {
    // All fields must be set before authenticate, because with a logged-in user it calls
    // launchTarget synchronously.
    this.fragmentClass = fragmentClass;
    this.activityClass = activityClass;
    this.argument = argument;
    this.extras = extras;
    this.hasArgument = hasArgument;
    this.flags = flags;
    this.transition = transition;
    this.requestCode = requestCode;
    // Start everything ...
    authenticate(message);
  }

  // =========================
  // === Methoden LogonListener ===
  // =========================

  @Override
  public void onLogonSuccess(final ProfileInfo moreData) {
    Activity hostActivity = activity.getActivity();
    // The result may arrive off the UI thread, since ensurePin was started from a worker thread,
    // so the target is launched on the UI thread.
    hostActivity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        proceed();
      }
    });
  }

  /**
   * Hook for subclasses; by default a dismissed dialog is ignored.
   */
  @Override
  public void onLogonFailed() {
    // leerer Default: nix weiter machen.
  }

  /**
   * Default: nix machen.
   */
  public void onNoTarget() {

  }
}
