package de.belbenia.smartphone.android.common.frontend.activity;

import java.io.Serializable;

/**
 * Interface of activities that are backed by an {@link ActivityDelegate}.
 */
public interface ActivityHost<P extends Serializable, M> extends HostBase<P, M> {

    /**
     * Fragment delegates cast the host activity to this type to reach getPresenter().
     */
    void closeActivity();

    /**
     * @return The {@link ActivityDelegate} associated with this activity.
     */
    ActivityDelegate<P, M> getPresenter();

}
