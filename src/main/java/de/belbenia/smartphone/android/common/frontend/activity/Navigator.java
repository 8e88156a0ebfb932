package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;

import java.io.Serializable;

import app.dialog.messages.RequestCode;

/**
 * Starting other screens from a delegate. ScreenDelegate implements it on top of the
 * {@link NavigationHandler} methods, which activity and fragment delegates implement each in
 * their own way.
 */
public interface Navigator extends ContextHost {

    <S extends Serializable, U extends S> void startActivityWithExtra(Class<? extends ActivityHost<S, ?>> activityClass, U param);

    <S extends Serializable, U extends S> void startActivityClearTop(Class<? extends ActivityHost<S, ?>> activityClass, U param);

    <S extends Serializable, U extends S> void startActivityWithExtraForResult(Class<? extends ActivityHost<S, ?>> activityClass, U param, RequestCode requestCode);

    void startActivityForResult(Class<? extends Activity> activityClass, RequestCode requestCode);
}
