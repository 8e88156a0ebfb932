/*
 * Receives a picked choice, or a cancel when the dialog permits it.
 */
package app.ui.dialog;

public interface ChoiceCallback<T> {
    void onChoiceSelected(T choice);

    boolean isCancelable();

    void onCancelled();
}
