/*
 * Declares a single onResult notification that takes no arguments.
 */
package app.bank.setup;

public interface BankAddedCallback {
    void onResult();
}
