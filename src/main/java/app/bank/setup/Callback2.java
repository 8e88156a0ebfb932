package app.bank.setup;

/**
 * A plain notification that carries no result value.
 */
public interface Callback2 {
    void onResult();
}
