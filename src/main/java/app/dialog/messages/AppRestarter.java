package app.dialog.messages;

import android.content.Context;

import com.jakewharton.processphoenix.ProcessPhoenix;

import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class AppRestarter {

	/**
	 * Process-wide flag that starts true in every new process; restartApp does not consult it, so
	 * callers must.
	 */
	private static boolean enabled = true;
	
	public static boolean isEnabled() {
		AppLogFacade.logDebug(AppRestarter.class.getName(), NativeBridge.getString(7373) + enabled);

		return enabled;
	}
	
	/**
	 * Restarts the current app by ending the current process and launching
	 * a new one.
	 * 
	 * @param context context used for the restart.
	 */
	public static void restartApp(Context context) {
		ProcessPhoenix.triggerRebirth(context);
	}

	public static void setEnabled(boolean enabled) {
		AppLogFacade.logDebug(AppRestarter.class.getName(), NativeBridge.getString(7371) + enabled + NativeBridge.getString(7372));

		AppRestarter.enabled = enabled;
	}

	/**
	 * True only inside the helper process that ProcessPhoenix uses to perform the rebirth.
	 */
	public static boolean isRestartRequested(Context activity) {
		return ProcessPhoenix.isPhoenixProcess(activity);
	}

	
}
