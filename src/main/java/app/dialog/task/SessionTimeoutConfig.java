/*
 * Dialog settings for a session timeout. The title and button texts are read from string resources
 * through the given Context, and there is no message and no neutral button. The timeout text is
 * returned as the positive text and the confirm label as the negative text. Asking isCancelable
 * navigates to the configured activity and then answers false.
 */
package app.dialog.task;

import android.app.Activity;
import android.content.Context;

import app.core.StringResources;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class SessionTimeoutConfig implements ScreenActions
{
    private Class<? extends Activity> activityClass;

    public SessionTimeoutConfig(Class<? extends Activity> activityClass)
    {
        this.activityClass = activityClass;
    }

    @Override
    public final Class<? extends Activity> getActivityClass()
    {
        return activityClass;
    }

    @Override
    public String getMessage(Context context)
    {
        return null;
    }

    @Override
    public String getNegativeText(Context context)
    {
        // Needs a non-null Context, unlike getMessage and getNeutralText, which ignore it.
        return context.getString(StringResources.button_confirm);
    }

    @Override
    public String getNeutralText(Context context)
    {
        return null;
    }

    @Override
    public String getPositiveText(Context context)
    {
        return context.getString(StringResources.err_session_timeout);
    }

    @Override
    public String getTitle(Context context)
    {
        return context.getString(StringResources.dialog_title_info);
    }

    @Override
    public void attach(ScreenDelegate<?, ?> activity)
    {
    }

    @Override
    public void detach(ScreenDelegate<?, ?> activity)
    {
    }

    @Override
    public boolean isCancelable(ScreenDelegate<?, ?> activity)
    {
        // Navigation to activityClass starts on every call, before false is returned.
        ActivityDelegate.navigateTo(activity.getActivity(), activityClass, ScreenActions.lock, false);
        return false;
    }
}
