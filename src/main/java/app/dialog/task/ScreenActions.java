/*
 * Describes a screen's dialog texts, its activity class and whether it can be cancelled, with
 * attach and detach taking a ScreenDelegate.
 */
package app.dialog.task;

import android.app.Activity;
import android.content.Context;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public interface ScreenActions {
   /**
    * Interface fields are implicitly static, so every implementer shares this one lock.
    */
   Object lock = new Object();

   Class<? extends Activity> getActivityClass();

   String getTitle(Context context);

   String getMessage(Context context);

   String getPositiveText(Context context);

   String getNeutralText(Context context);

   String getNegativeText(Context context);

   boolean isCancelable(ScreenDelegate<?, ?> activity);

   void attach(ScreenDelegate<?, ?> activity);

   void detach(ScreenDelegate<?, ?> activity);
}
