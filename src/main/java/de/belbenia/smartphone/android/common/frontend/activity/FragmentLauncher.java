/*
 * Creates fragments by reflection, optionally attaches one Serializable argument, and commits them
 * into a container under a BackStackPolicy. Every create or add path ends in commitFragment, which
 * applies the policy, optionally records the transaction on the back stack, replaces the
 * container's content and commits allowing state loss. A null activity or a reflective
 * instantiation error yields null, and instantiation errors are logged. On the instance side,
 * canNavigateBack commits a registered page's fragment into a titled activity instead of the
 * default navigation.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.Map;

import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class FragmentLauncher extends ActivityNavigator {

    protected FragmentLauncher() {
        // Do not instantiate creator, use inheritance only
        super(false);
    }

    /**
     * Returns null when the map is unset or has no entry for the exact runtime class, so a
     * subclass of a registered activity misses.
     */
    private static <P extends Serializable, M> PageSpec<P, M> findDelegate(
            Class<? extends ActivityHost<P, M>> activityClass) {
        return delegates != null ? (PageSpec<P, M>) delegates.get(activityClass) : null;
    }

    public static <T extends Fragment> T createFragment(FragmentActivity activity, Class<T> fragmentClass, int containerId,
            BackStackPolicy actions) {
        // A null activity returns null and commits nothing.
        if (activity == null) {
            return null;
        }
        return instantiateFragment(activity.getSupportFragmentManager(), fragmentClass, containerId, actions);
    }

    public static <S extends Serializable, P extends S, M, T extends FragmentHost> T createFragmentWithArgs(
            FragmentActivity activity, Class<T> fragmentClass, int containerId, P arg, BackStackPolicy actions) {
        if (activity == null) {
            return null;
        }

        return instantiateFragmentWithArgs(activity.getSupportFragmentManager(), fragmentClass, containerId, arg, actions);
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerId, BackStackPolicy actions) {
        if (activity == null) {
            return;
        }

        commitFragment(activity.getSupportFragmentManager(), fragment, containerId, actions);
    }

    public static <T extends Fragment> T createChildFragment(Fragment parentFragment, Class<T> fragmentClass,
            int containerId, BackStackPolicy actions) {
        // Uses the child manager, so the new fragment nests inside the parent fragment.
        return instantiateFragment(parentFragment.getChildFragmentManager(), fragmentClass, containerId, actions);
    }

    public static <S extends Serializable, P extends S, M, T extends FragmentHost> T createChildFragmentWithArgs(
            Fragment parentFragment, Class<T> fragmentClass, int containerId, P arg, BackStackPolicy actions) {
        return instantiateFragmentWithArgs(parentFragment.getChildFragmentManager(), fragmentClass, containerId, arg, actions);
    }

    public static <T extends Fragment> T instantiateFragment(FragmentManager fragmentTunnel,
            Class<T> fragmentClass, int containerId, BackStackPolicy actions) {
        String errorMessage = NativeBridge.decode(9644);
        try {
            // Needs an accessible no-argument constructor; otherwise the caught exception is
            // logged and null returned. The fragment is returned even when commitFragment commits
            // nothing because the manager is null.
            T theFragment = fragmentClass.newInstance();

            commitFragment(fragmentTunnel, theFragment, containerId, actions);

            return theFragment;
        } catch (IllegalAccessException e) {
            AppLogFacade.logErrorWithCause(FragmentLauncher.class.getName(), errorMessage, e);
        } catch (InstantiationException e) {
            AppLogFacade.logErrorWithCause(FragmentLauncher.class.getName(), errorMessage, e);
        }

        return null;
    }

    public static <S extends Serializable, P extends S, M, T extends FragmentHost> T instantiateFragmentWithArgs(
            FragmentManager fragmentTunnel, Class<T> fragmentClass, int containerId, P arg, BackStackPolicy actions) {
        String errorMessage = NativeBridge.decode(9645);
        try {
            // A class that does not implement FragmentHost throws ClassCastException, which is not
            // caught.
            FragmentHost<S, ?> theFragment = (FragmentHost<S, ?>) fragmentClass.newInstance();

            // A null argument leaves the arguments unset, so createParams later returns null.
            if (arg != null) {
                putFragmentArgs(theFragment, arg);
            }

            commitFragment(fragmentTunnel, (Fragment) theFragment, containerId, actions);
            return (T) theFragment;
        } catch (IllegalAccessException e) {
            AppLogFacade.logErrorWithCause(FragmentLauncher.class.getName(), errorMessage, e);
        } catch (InstantiationException e) {
            AppLogFacade.logErrorWithCause(FragmentLauncher.class.getName(), errorMessage, e);
        }

        return null;
    }

    public static void commitFragment(FragmentManager fragmentTunnel, Fragment fragment, int containerId,
            BackStackPolicy actions) {
        if (fragmentTunnel == null) {
            return;
        }

        // The policy runs before the transaction begins, so CLEAR's pops are queued ahead of the
        // replace. Example: CLEAR with 2 entries queues 2 pops, then the replace is recorded under
        // a null name.
        if (actions != null) {
            // Apply specific policy (e.g. CLEAR => clear stack)
            actions.apply(fragmentTunnel);
        }
        FragmentTransaction transaction = fragmentTunnel.beginTransaction();
        if (transaction == null) {
            return;
        }

        if (actions != null && actions.shouldAddToBackStack()) {
            transaction.addToBackStack(actions.getBackStackName());
        }
        // replace removes every fragment currently added to containerId.
        transaction.replace(containerId, fragment);
        // Unlike commit, this does not throw after state is saved, but the change can be lost when
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public static <P extends Serializable, M> void putFragmentArgs(FragmentHost<? extends P, ? extends M> fragment,
            P arg) {
        // A fresh bundle replaces any arguments the fragment had.
        Bundle args = new Bundle();
        args.putSerializable(NativeBridge.decode(9646), arg);
        fragment.setArguments(args);
    }

    /**
     * Only read in findDelegate.
     */
    private static Map<Class<? extends ActivityHost<?, ?>>, PageSpec<?, ?>> delegates;

    @Override
    public <P extends Serializable, M> boolean canNavigateBack(ActivityHost<P, M> activity) {
        final ActivityDelegate<P, M> delegate = activity.getPresenter();
        // Only titled delegates with a registered page get the fragment path; the activity gets
        // the platform no-display theme before the page fragment is created and committed, and
        // true reports the step as handled.
        if (delegate instanceof TitledActivityDelegate) {
            final PageSpec<P, M> newPage = getDelegateFor(activity);
            if (newPage != null) {
                ((Activity) activity).setTheme(android.R.style.Theme_NoDisplay);

                Fragment pageFragment = newPage.createFragment(((TitledActivityDelegate<P, M>) delegate));
                attachFragment(pageFragment, newPage);
                return true;
            }
        }
        return super.canNavigateBack(activity);
    }

    public void attachFragment(Fragment fragment, PageSpec<?, ?> page) {
        // The page supplies the fragment manager, the container id and the back-stack policy.
        FragmentLauncher.commitFragment(page.getController(), fragment, page.getLayoutId(), page.getActions());
    }

    public <P extends Serializable, M> PageSpec<P, M> getDelegateFor(ActivityHost<P, M> delegate) {
        // The lookup key is the host's runtime class, cast without a check.
        return findDelegate((Class<? extends ActivityHost<P, M>>) delegate.getClass());
    }
}
