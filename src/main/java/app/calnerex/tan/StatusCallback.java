/*
 * Single-method callback that signals a result without passing any data.
 */
package app.calnerex.tan;

public interface StatusCallback {
    void onResult();
}
