/*
 * Hosts one arbitrary fragment inside an activity. The activity's parameters are a serializable
 * FragmentSpec holding the fragment class, optional arguments and whether fragments may stay in
 * the stack. On creation the delegate builds a LinearLayout container and installs it as the
 * content. If the back stack is empty, it instantiates the fragment by reflection, wraps the
 * arguments in a bundle and adds it. A back stack listener tracks the current fragment's delegate,
 * which then supplies the controller, the fragment permission and refreshes.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.log.AppLogFacade;

/**
 * Simple class to display any fragment inside an activity view.
 *
 * @param <P> The type of arguments passed to the wrapped fragment.
 * @param <M> The type of model objects passed to contained fragments.
 */
public class FragmentWrappingActivity<P extends Serializable, M> extends FragmentHostActivity<FragmentWrappingActivity.FragmentSpec<P, M>, M> {
    
    public static class FragmentSpec<P extends Serializable, M> implements Serializable {
        /**
         * Typed loosely so both constructors can share it. onCreate instantiates it through a
         * no-argument constructor and casts the result to Fragment.
         */
        private Class<?> fragmentClass;
        private P arguments;
        private boolean keepInStack;
        
        /**
         * With this constructor the wrapped fragment receives no argument bundle.
         */
        public FragmentSpec(final Class<? extends Fragment> fragmentClass, final boolean keepInStack) {
            this.fragmentClass = fragmentClass;
            this.keepInStack = keepInStack;
        }
        
        public FragmentSpec(final Class<? extends FragmentHost<P, M>> fragmentClass, final P arguments, final boolean keepInStack) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            this.keepInStack = keepInStack;
        }

        public P getArgs() {
            return arguments;
        }
    }

    public class FragmentContainer extends FragmentHostActivity<FragmentSpec<P, M>, M>.Delegate {
        private LinearLayout container;
        /**
         * Delegate of the fragment currently in the container, updated by the back stack listener.
         * It is null when no fragment is there or the fragment is not a FragmentHost.
         */
        private FragmentDelegate<?, ?> host; 
        
        public FragmentContainer(final ActivityRedirector controller) {
            super(controller);
            forwardResult(888888888, null, false);
        }
        
        @Override
        public ActivityRedirector getController() {
            // The wrapped fragment's controller takes precedence. The inherited controller is used
            // when no fragment is tracked or the fragment has none.
            final ActivityRedirector controller = host == null ? null : host.getController();
            
            return controller == null ? super.getController() : controller;
        }
        
        @Override
        public boolean allowsFragments() {
            // Fragments are allowed only if the spec keeps them in the stack and, when a fragment
            // is tracked, its delegate's resolveBoolean(true) is also true.
            return getParams().keepInStack && (host == null || host.resolveBoolean(true));
        }
        
        public Serializable argumentsOf(final FragmentSpec<P, M> sourceArgs) {
            return sourceArgs.arguments;
        }
        
        public Class<?> fragmentClassOf(final FragmentSpec<P, M> sourceArgs) {
            return sourceArgs.fragmentClass;
        }
        
        public final View getContainerView() {
            return container;
        }
        
        @Override
        public void notifyRefresh() {
            if (host != null) {
                host.recreateView();
            }
        }
        
        @Override
        public void onCreate(final Bundle state) {
            final String message = pssssqh.n_2.a(11974);
            super.onCreate(state);

            container = new LinearLayout(FragmentWrappingActivity.this);
            // The same id is used to find the current fragment in the listener and as the target
            // of addFragment, so all these uses must match.
            container.setId(888888888);
            getFragmentManager().addOnBackStackChangedListener(new androidx.fragment.app.FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    final Fragment fragment = getFragmentManager().findFragmentById(888888888);
                    if (fragment instanceof FragmentHost<?,?>) {
                        host = ((FragmentHost<?,?>)fragment).getDelegate();
                    } else {
                        host = null;
                    }
                    
                    isAutoSubmit();
                }
            });
            setContentView(container);
            
            // The fragment is added only when the back stack is empty, so a stack that already
            // holds entries is left as it is.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                final FragmentSpec<P, M> sourceArgs = getParams();
                
                try {
                    final Fragment object = (Fragment) fragmentClassOf(sourceArgs).newInstance(); // instantiate the fragment wrapped by this activity
                    final Serializable arguments = argumentsOf(sourceArgs);
                    
                    // Arguments are stored in a bundle under one key, and only when present. Null
                    // leaves the fragment without arguments.
                    if (arguments != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(pssssqh.n_2.a(11975), arguments);
                        object.setArguments(bundle);
                    }
                    
                    FragmentLauncher.addFragment(FragmentWrappingActivity.this, object, 888888888, BackStackPolicy.Mode.ADD);
                } catch (IllegalAccessException e) {
                    AppLogFacade.logErrorWithCause(FragmentWrappingActivity.class.getName(), message, e);
                } catch (InstantiationException e) {
                    AppLogFacade.logErrorWithCause(FragmentWrappingActivity.class.getName(), message, e);
                }
            }
        }
    }

    @Override
    public FragmentContainer createActivityDelegate() {
        // Created with a null controller, so getController falls back to the wrapped fragment's
        // controller or to the inherited one.
        return new FragmentContainer(null);
    }
}
