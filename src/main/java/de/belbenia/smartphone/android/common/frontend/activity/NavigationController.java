/*
 * Keeps a small state machine for a screen delegate, holding a base state and a current state. The
 * current state is null until ensureState or a transition sets it. Transitions ask the current
 * state for the next state by id and, when their flag is set, call enter on it before making it
 * current. Each completed transition asks the owner to refresh its menu on resume. Menu creation
 * is answered by the current state, or by the base state before any state is set.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.view.Menu;

import java.io.Serializable;

public class NavigationController <P extends Serializable, M, T extends ScreenDelegate<P, M>> {
    private T owner;
    private NavigationState<P, M, T> base;
    private NavigationState<P, M, T> current;

    public NavigationController(final T owner, final NavigationState<P, M, T> base) {
        this.owner = owner;
        this.base = base;
    }

    public final T getOwner() {
        return owner;
    }
    
    public final NavigationState<P, M, T> getCurrentState() {
        return current;
    }

    public void popToRoot() {
        // Both root shortcuts use id 0 with entering enabled.
        pop(0, true);
    }
    
    public void pushRoot() {
        push(0, true);
    }

    public void ensureState(final boolean push) {
        final NavigationState<P, M, T> from = current;

        // With no current state, the base state becomes current and is entered first only when
        // push is true. Otherwise the existing state is re-entered only when push is true.
        if (from == null) {
            // set root state and push
            if (push) {
                base.enter(this);
            }
            current = base;
        } else if (push) {
            // enter again
            from.enter(this);
        }
    }

    public void pop(final int id, final boolean push) {
        // Requires a current state. A null answer from pushState means no transition: the current
        // state stays and the menu is not refreshed.
        final NavigationState<P, M, T> from = current.pushState(this, id);
        
        if (from != null) {
            if (push) {
                from.enter(this);
            }
            current = from;
            owner.refreshMenuOnResume();
        }
    }
    
    public void push(final int id, final boolean pop) {
        // Requires a current state. The answer from popState always becomes current; enter is
        // called on it only when pop is true.
        final NavigationState<P, M, T> next = current.popState(this, id);
        
        if (pop) {
            next.enter(this);
        }
        current = next;
        owner.refreshMenuOnResume();
    }

    public boolean handleMenu(final Menu menu, final boolean create) {
        final NavigationState<P, M, T> s = current;
        
        return (s == null ? base : s).onMenuCreated(owner, menu, create);
    }
    
    public interface NavigationState<P extends Serializable, M, T extends ScreenDelegate<P, M>> {
        void enter(NavigationController<P, M, T> handler);
        
        NavigationState<P, M, T> pushState(NavigationController<P, M, T> handler, int id);
        
        NavigationState<P, M, T> popState(NavigationController<P, M, T> handler, int id);
        
        boolean onMenuCreated(T activity, Menu menu, boolean create);
    }
}
