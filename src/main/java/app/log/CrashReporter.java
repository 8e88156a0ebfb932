/*
 * Gates Crashlytics logging behind an enabled flag read from preferences and, while that flag is
 * off, counts app launches to decide when to show a two-button prompt dialog. init reads the flag
 * and either turns crash collection on or installs an uncaught-exception handler that stores a
 * flag before passing the crash on. onLaunch re-reads the flag and updates the launch counter.
 * Each public logging method checks enabled first, and breadcrumb and request messages are cleaned
 * with a regex and cut to 32 characters before they reach Crashlytics.
 */
package app.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URI;

public class CrashReporter {

    private static CrashReporter instance;

    /**
     * Lazily created on first call; the lock stops two threads from each creating one. The public
     * constructor still allows separate instances, each with its own enabled flag.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null)
            instance = new CrashReporter();

        return instance;
    }


    public CrashReporter() {

    }

    public void onLaunch(Activity activity) {
        Context context = activity.getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences(pssssqh.n_2.a(3965), Context.MODE_PRIVATE);
        // Overwrites whatever init set with the stored flag.
        enabled = prefs.getBoolean(pssssqh.n_2.a(3966), false);

        boolean requestedRating = prefs.getBoolean(pssssqh.n_2.a(3967), false);
        int appRuns = prefs.getInt(pssssqh.n_2.a(3968), 0);
        int endorsementsAsked = prefs.getInt(pssssqh.n_2.a(3969), 0);

        // Example: with requestedRating set and logging off, the dialog shows on every launch
        // until endorsementsAsked reaches 10, and the launch count still goes up by one.
        if (requestedRating && !enabled) {
            if (endorsementsAsked < 10)
                showRatingDialog(activity);

            SharedPreferences.Editor changer = prefs.edit();
            changer.putInt(pssssqh.n_2.a(3968), appRuns + 1);
            changer.commit();
        } else {
            // When logging is enabled nothing is shown and the launch counter is not written.
            if (!enabled && endorsementsAsked < 10) {
                int TIMES_FOR_INITIAL = 10;
                int TIMES_TO_ASK = 15;

                // Example: runs 15, 30 and 45 show the dialog; run 10 does not because it is not
                // above 10, and run 20 does not because it is not a multiple of 15.
                if (appRuns > TIMES_FOR_INITIAL && appRuns % TIMES_TO_ASK == 0)
                    showRatingDialog(activity);

                SharedPreferences.Editor changer = prefs.edit();
                changer.putInt(pssssqh.n_2.a(3968), appRuns + 1);
                changer.commit();
            }
        }
    }

    public void logBreadcrumb(String breadcrumb) {
        if (enabled)
            reportMessage(pssssqh.n_2.a(3977) + breadcrumb);
    }

    public void logResponse(URI uri) {
        logRequestDetail(uri, pssssqh.n_2.a(3978));
    }

    public void logStarted() {
        if (enabled)
            FirebaseCrashlytics.getInstance().log(pssssqh.n_2.a(3976));
    }

    public void logFailure(URI uri) {
        logRequestDetail(uri, pssssqh.n_2.a(3980));
    }

    public void logStopped() {
        if (enabled)
            FirebaseCrashlytics.getInstance().log(pssssqh.n_2.a(3979));
    }

    /**
     * The count is read once when the dialog opens, and the cancel listener stores that value plus
     * one.
     */
    private void showRatingDialog(final Activity activity) {
        final Context context = activity.getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences(pssssqh.n_2.a(3957), Context.MODE_PRIVATE);
        final int requests = prefs.getInt(pssssqh.n_2.a(3958), 0);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(pssssqh.n_2.a(3959));
        alert.setMessage(pssssqh.n_2.a(3960));

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The positive button stores a boolean true; commit writes it synchronously.
                SharedPreferences.Editor changer = context.getSharedPreferences(pssssqh.n_2.a(10436), Context.MODE_PRIVATE).edit();
                changer.putBoolean(pssssqh.n_2.a(10437), true);
                changer.commit();
            }
        };
        alert.setPositiveButton(pssssqh.n_2.a(3961), okListener);

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences.Editor changer = context.getSharedPreferences(pssssqh.n_2.a(10450), Context.MODE_PRIVATE).edit();
                changer.putInt(pssssqh.n_2.a(10451), requests + 1);
                changer.commit();
            }
        };
        alert.setNegativeButton(pssssqh.n_2.a(3962), cancelListener);

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    public void init(final Application application, boolean reportDevices) {
        SharedPreferences prefs = application.getApplicationContext().getSharedPreferences(pssssqh.n_2.a(3970), Context.MODE_PRIVATE);
        enabled = prefs.getBoolean(pssssqh.n_2.a(3971), false);

        // reportDevices false forces logging on, whatever the stored flag says.
        if (!reportDevices)
            enabled = true;

        // Collection is only switched on here; a stored false leaves Crashlytics settings
        // untouched and installs the handler instead.
        if (enabled)
            setCrashCollectionEnabled(enabled);
        else {
            // Get default exception handler
            final Thread.UncaughtExceptionHandler previousHandler =
                    Thread.getDefaultUncaughtExceptionHandler();

            // The new handler stores a boolean flag and then hands the crash to the handler that
            // was installed before it.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable exception) {
                    SharedPreferences.Editor editor = application.getApplicationContext().getSharedPreferences(pssssqh.n_2.a(10501), Context.MODE_PRIVATE)
                            .edit();

                    editor.putBoolean(pssssqh.n_2.a(10502), true);

                    // commit, unlike apply, writes synchronously, so the value is on disk before
                    // the crash is passed on.
                    editor.commit();

                    previousHandler.uncaughtException(thread, exception);
                }
            });
        }
    }

    public void setCrashCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Shared gate for all logging; false until init or onLaunch sets it.
     */
    private boolean enabled = false;

    public void log(String s) {
        if (enabled)
            reportMessage(pssssqh.n_2.a(3974) + s);
    }

    public void logRequest(URI uri) {
        logRequestDetail(uri, pssssqh.n_2.a(3975));
    }

    /**
     * If the path contains the marker string, everything before its first occurrence is dropped;
     * the prefixed text is then cleaned by a regex replace and cut to its first 32 characters.
     */
    private void logRequestDetail(URI uri, String prefix) {
        if (enabled) {
            String str = uri.getPath();
            if (str.contains(pssssqh.n_2.a(3953)))
                str = str.substring(str.indexOf(pssssqh.n_2.a(3953)));

            String brief = (pssssqh.n_2.a(3954) + prefix + pssssqh.n_2.a(3955) + str)
                    .replaceAll(pssssqh.n_2.a(3956), pssssqh.n_2.a(3955));

            if (brief.length() > 32)
                brief = brief.substring(0, 32);

            FirebaseCrashlytics.getInstance().log(brief);
        }
    }

    /**
     * A null class is ignored without logging.
     */
    public void logClassEvent(Class clas, String name) {
        if (enabled && clas != null)
            FirebaseCrashlytics.getInstance().log(pssssqh.n_2.a(3972) + clas.getSimpleName() + pssssqh.n_2.a(3973) + name);
    }

    private void reportMessage(String message) {
        // replaceAll treats its first argument as a regular expression.
        message = message.replaceAll(pssssqh.n_2.a(3963), pssssqh.n_2.a(3964));

        // Messages are capped at 32 characters, so longer ones lose their tail.
        if (message.length() > 32)
            message = message.substring(0, 32);

        FirebaseCrashlytics.getInstance().log(message);
    }

    /**
     * Static and independent of enabled; a null argument on either side returns a fixed string.
     * Each of the six compared fields that differs adds a clause of label, before value,
     * separator, after value and the reason string, and the reason string is appended once more at
     * the end, so with no changes the result is the start string plus one reason.
     */
    public static String describeConfigChange(Configuration before, Configuration after) {
        if (before == null || after == null)
            return pssssqh.n_2.a(3952);

        String reason = pssssqh.n_2.a(3944);

        String separator = pssssqh.n_2.a(3943);
        String desc = pssssqh.n_2.a(3945);

        if (before.orientation != after.orientation)
            desc += pssssqh.n_2.a(3946) + before.orientation + separator + after.orientation + reason;
        if (before.keyboardHidden != after.keyboardHidden)
            desc += pssssqh.n_2.a(3947) + before.keyboardHidden + separator + after.keyboardHidden + reason;

        if (before.keyboard != after.keyboard)
            desc += pssssqh.n_2.a(3948) + before.keyboard + separator + after.keyboard + reason;

        if (before.screenLayout != after.screenLayout) {
            desc += pssssqh.n_2.a(3949) + before.screenLayout + separator + after.screenLayout + reason;
        }

        if (before.screenWidthDp != after.screenWidthDp)
            desc += pssssqh.n_2.a(3950) + before.screenWidthDp + separator + after.screenWidthDp + reason;

        if (before.screenHeightDp != after.screenHeightDp)
            desc += pssssqh.n_2.a(3951) + before.screenHeightDp + separator + after.screenHeightDp + reason;

        desc += reason;

        return desc;
    }

    public void recordException(Exception error) {
        if (enabled) {
            // The message text is logged as a breadcrumb before the exception itself is recorded.
            FirebaseCrashlytics.getInstance().log(error.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(error);
        }
    }

    public void recordError(String tag, String message, String error) {
        if (enabled) {
            // error is the custom key name and message is its value, so repeated calls with the
            // same error overwrite the earlier value.
            FirebaseCrashlytics.getInstance().setCustomKey(error, message);

            FirebaseCrashlytics.getInstance().log(tag);
        }
    }
}
