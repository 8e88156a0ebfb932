/*
 * Callback run after the activation sync task has finished navigating.
 */
package de.belbenia.smartphone.android.banking.frontend.promon;

public interface ActivationStarter {
    void start();
}
