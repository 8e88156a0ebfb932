/*
 * Callbacks that report an operation's start and then either its success or its failure with a
 * message.
 */
package app.net.model;

public interface PromonListener {
    void onStart();

    void onSuccess();

    void onFailure(String message);
}
