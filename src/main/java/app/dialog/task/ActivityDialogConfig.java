/*
 * Dialog settings that name a target activity and return fixed strings for the title, the message
 * and three buttons, ignoring the Context passed in. The mapping of constructor arguments to
 * getters is not one to one by name. isCancelable also navigates to the target activity before
 * answering.
 */
package app.dialog.task;

import android.app.Activity;
import android.content.Context;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public abstract class ActivityDialogConfig implements ScreenActions
{
    private String buttonText;

    private Class<? extends Activity> activityClass;

    private String title;

    private String message;

    private String secondaryText;

    private String tertiaryText;

    /**
     * The text argument becomes the positive button text, secondaryText the neutral text,
     * tertiaryText the message, and buttonText the negative text.
     */
    public ActivityDialogConfig(String title, String text, String secondaryText, String tertiaryText, String buttonText, Class<? extends Activity> activityClass)
    {
        this.title = title;
        this.message = text;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.buttonText = buttonText;
        this.activityClass = activityClass;
    }

    @Override
    public Class<? extends Activity> getActivityClass()
    {
        return activityClass;
    }

    @Override
    public String getMessage(Context context)
    {
        return tertiaryText;
    }

    @Override
    public String getNegativeText(Context context)
    {
        return buttonText;
    }

    @Override
    public String getNeutralText(Context context)
    {
        return secondaryText;
    }

    @Override
    public String getPositiveText(Context context)
    {
        return message;
    }

    @Override
    public String getTitle(Context context)
    {
        return title;
    }

    @Override
    public void detach(ScreenDelegate<?, ?> activity)
    {
    }

    /**
     * Each call starts navigation to activityClass through ActivityDelegate with
     * ScreenActions.lock and false, then answers false, so simply asking has that side effect.
     */
    @Override
    public boolean isCancelable(ScreenDelegate<?, ?> activity)
    {
        ActivityDelegate.navigateTo(activity.getActivity(), activityClass, ScreenActions.lock, false);
        return false;
    }
}
