package app.maintenance;

import app.core.StringResources;
import app.log.AppLogFacade;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

/**
 * Handles a value catalog that the session lacks when a screen needs it. The catalogs are loaded
 * once at logon, so the screen cannot go on with complete data: the user is told of a technical
 * error.
 */
public final class EnumRequestHandler {

    private static final String TAG = EnumRequestHandler.class.getSimpleName();

    private EnumRequestHandler() {
    }

    public static void handle(ScreenDelegate<?, ?> activity) {
        AppLogFacade.logWarning(TAG, "catalog data missing in session for " + activity.getClass().getName());
        activity.showErrorDialog(StringResources.err_technical_error, null);
    }
}
