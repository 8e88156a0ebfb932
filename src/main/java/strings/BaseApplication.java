package strings;

import android.app.Application;

/**
 * Base of the app's application class: the plain Android application. BankingApplication builds
 * on its attachBaseContext and onCreate and reads resources, application info and preferences
 * through it.
 */
public abstract class BaseApplication extends Application {
}
