/*
 * Clears the error shown on one EditText as soon as a text change leaves the field non-empty. It
 * then unregisters itself, so it acts once per registration.
 */
package app.ui.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Limpa a mensagem de erro do EditText assim que o usuário começa a digitar. */
public class ErrorClearingWatcher implements TextWatcher {
    private EditText editText;

    public ErrorClearingWatcher(EditText field) {

        editText = field;
    }

    public void afterTextChanged(Editable edt) {
    }

    public void beforeTextChanged(CharSequence chars, int start,
                                  int countBefore, int countAfter) {
    }

    public void onTextChanged(CharSequence chars, int start,
                              int countBefore, int countAfter) {
        // Only non-empty resulting text clears the error, so deleting the field down to empty
        // keeps the message.
        if (chars != null && chars.length() > 0) {
            editText.setError(null, null);
            // Because it removes itself, it must be added again after every new error, as
            // TextFieldBinder.setError does.
            editText.removeTextChangedListener(this);
        }
    }

}
