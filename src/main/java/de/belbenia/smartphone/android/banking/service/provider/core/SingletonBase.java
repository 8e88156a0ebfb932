/*
 * Holds one static SingletonBase that any constructor called with true, or any register() call,
 * overwrites unconditionally.
 */
package de.belbenia.smartphone.android.banking.service.provider.core;

public abstract class SingletonBase {
    private static SingletonBase instance;

    public SingletonBase(boolean z) {
        if (z) {
            setInstance(this);
        }
    }

    private static void setInstance(SingletonBase base) {
        instance = base;
    }

    public static SingletonBase getInstance() {
        return instance;
    }

    /**
     * Unlike ProviderBase.register, this always overwrites, even with the same object.
     */
    public void register() {
        setInstance(this);
    }

    public abstract void activate();
}
