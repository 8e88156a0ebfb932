/*
 * Turns the bank's list of TAN method statuses into AuthMode values, lets the user pick one and
 * stores that pick in the current user's settings. setAuthModes must run before the methods that
 * read the list, because the field stays null until then. The select methods act on the number of
 * modes. With none, a notice is shown and null is reported. With one, that mode goes straight to
 * the callback. With several, a dialog opens whose buttons report the chosen mode. loadAuthMode
 * and saveAuthMode read and write the mode's name through the session's application settings.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.TanMethodStatus;
import de.sparda.banking.privat.R;

import app.session.AppSettings;
import app.session.UserSettings;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Ermittelt die verfuegbaren Authentifizierungsmethoden, laesst den Benutzer eine davon auswaehlen und speichert die Auswahl in den Benutzereinstellungen.
 */
public final class AuthModeSelector {

  @NonNull
  private final Context context;

  /**
   * Stays null until setAuthModes is called, and getAuthModes, containsAuthMode and getMessageFor
   * iterate it without a null check.
   */
  @Nullable
  private List<TanMethodStatus> authModes;

  public AuthModeSelector(@NonNull Context context) {
    super();

    this.context = context;
  }

  public final void setAuthModes(@Nullable List<TanMethodStatus> authModes) {
    // A null list becomes an empty one, so later reads find no modes instead of failing.
    this.authModes = authModes == null ? new LinkedList<TanMethodStatus>() : authModes;
  }

  public final boolean containsAuthMode(@NonNull AuthMode authMode) {
    // Inactive entries are checked too, so a mode the bank lists as disabled still counts as
    // contained.
    return getAuthModes(false).contains(authMode);
  }

  @NonNull
  public final String getMessageFor(@NonNull AuthMode authMode) {
    TanMethodStatus tanMethodStatus = null;
    // The first entry whose method name matches is used, and TextUtils.equals also treats two
    // nulls as equal.
    for (TanMethodStatus candidate : authModes) {
      if (TextUtils.equals(authMode.getName(), candidate.getTanVerfahren())) {
        tanMethodStatus = candidate;
        break;
      }
    }

    if (tanMethodStatus != null) {
      String meldung = tanMethodStatus.getMeldung();
      if (meldung != null) {
        return meldung;
      }
    }

    // Reached when no entry matches or the matching entry carries no message; the mode's display
    // name is put into the generic "no longer available" text.
    String string = context.getString(R.string.tan_method_no_longer_available, authMode.getDisplayName(context));

    return string;
  }

  @NonNull
  public final AuthMode loadAuthMode(@NonNull Context context, @NonNull BankingSession bankingSession) {
    AppSettings appSettings = bankingSession.getApplicationSettings(context);
    // Each step may yield null, and a null name is passed on to AuthMode.getAuthMode unchanged.
    UserSettings appSettings2 = appSettings != null ? appSettings.currentUserSettings(false) : null;
    String chosenAuthMode = appSettings2 != null ? appSettings2.getChosenAuthMode() : null;

    return AuthMode.getAuthMode(chosenAuthMode);
  }

  public final void saveAuthMode(@NonNull AuthMode authMode, @NonNull Context context, @NonNull BankingSession bankingSession) {
    AppSettings appSettings = bankingSession.getApplicationSettings(context);
    UserSettings appSettings2 = appSettings != null ? appSettings.currentUserSettings(false) : null;

    if (appSettings2 != null) {
      appSettings2.setChosenAuthMode(authMode.getName());
    }

    // The settings are persisted even when no user settings exist, in which case the chosen mode
    // was not changed.
    if (appSettings != null) {
      appSettings.saveInstance(context);
    }
  }

  public final void selectAuthMode(@NonNull Function1<? super AuthMode, Unit> callback) {
    // Only active modes are offered here, and the dialog gets no cancel button.
    List<AuthMode> modes = getAuthModes(true);
    if (modes.isEmpty()) {
      String string = context.getString(R.string.logon_error_no_supported_authmodes);

      showMessageDialog(string, callback);
    } else if (modes.size() == 1) {
      callback.invoke(CollectionsKt.first(modes));
    } else {
      String string = context.getString(R.string.logon_message_many_authmodes);

      showAuthModeDialog(modes, string, false, callback);
    }
  }

  /**
   * forceDialog shows the dialog even for a single mode and also adds a cancel button that reports
   * null; includeInactive widens the choice to disabled modes.
   */
  public final void selectAuthModeWithMessage(@NonNull String authModeDialogMessage, @NonNull String noAuthModeMessage, boolean includeInactive,
      boolean forceDialog, @NonNull Function1<? super AuthMode, Unit> callback) {

    List<AuthMode> modes = getAuthModes(includeInactive);
    if (modes.isEmpty()) {
      showMessageDialog(noAuthModeMessage, callback);
    } else if (modes.size() == 1 && !forceDialog) {
      callback.invoke(CollectionsKt.first(modes));
    } else {
      showAuthModeDialog(modes, authModeDialogMessage, forceDialog, callback);
    }
  }

  @NonNull
  public final List<AuthMode> getAuthModes(boolean includeInactives) {
    List<TanMethodStatus> filtered = new ArrayList<>();
    for (TanMethodStatus tanMethodStatus : authModes) {
      // isAktiv may return null, which Boolean.TRUE.equals treats as inactive; includeInactives
      // keeps every entry either way.
      if (Boolean.TRUE.equals(tanMethodStatus.isAktiv()) || includeInactives) {
        filtered.add(tanMethodStatus);
      }
    }

    List<AuthMode> modes = new ArrayList<>(filtered.size());
    for (TanMethodStatus tanMethodStatus : filtered) {
      // The input order is kept and duplicates are not removed, so two statuses for one method
      // give two equal entries.
      modes.add(AuthMode.getAuthMode(tanMethodStatus.getTanVerfahren()));
    }
    return modes;
  }

  private void showAuthModeDialog(@NonNull List<? extends AuthMode> authModes, @NonNull String message, boolean cancelable,
      @NonNull final Function1<? super AuthMode, Unit> callback) {

    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    // The builder stays cancelable whatever the cancelable flag says, so the back key lands here
    // and reports null.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public final void onCancel(DialogInterface it) {
        callback.invoke(null);
      }
    });
    dialog.setTitle(R.string.hinweis_title);
    dialog.setMessage(message);

    if (cancelable) {
      dialog.setNegativeButton(R.string.abbrechen, new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface it, int i) {
          callback.invoke(null);
        }
      });
    }

    // Only SECUREGO and SMART_TAN_PLUS get buttons, so when neither is in the list, only
    // cancelling answers the callback.
    if (authModes.contains(AuthMode.SECUREGO)) {
      dialog.setPositiveButton(AuthMode.SECUREGO.getDisplayName(dialog.getContext()), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface it, int i) {
          callback.invoke(AuthMode.SECUREGO);
        }
      });
    }

    if (authModes.contains(AuthMode.SMART_TAN_PLUS)) {
      dialog.setNeutralButton(AuthMode.SMART_TAN_PLUS.getDisplayName(dialog.getContext()), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface it, int i) {
          callback.invoke(AuthMode.SMART_TAN_PLUS);
        }
      });
    }

    dialog.show();
  }

  private void showMessageDialog(@NonNull String message, @NonNull final Function1<? super AuthMode, Unit> callback) {

    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    dialog.setTitle(R.string.hinweis_title);
    dialog.setMessage(message);
    // This button is the only way to report null, since no cancel listener is set and dismissing
    // with the back key never calls the callback.
    dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface it, int i) {
        callback.invoke(null);
      }
    });

    dialog.show();
  }

}
