/*
 * Dialog with one text field prefilled with initialText. The positive button hands the field's
 * current text to the TextInputListener, and the negative button only closes. onCreate builds the
 * field, so it must run before the click listener can read it.
 */
package f.g.a.a.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.widget.EditText;

public class TextInputDialog extends BaseAlertDialog {
    private OnClickListener clickListener = new ButtonClickListener();
    private String initialText;
    private TextInputListener listener;
    private EditText inputField;

    class ButtonClickListener implements OnClickListener {
        ButtonClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Without a listener, the entered text is discarded.
            if (which == DialogInterface.BUTTON_POSITIVE && TextInputDialog.this.listener != null) {
                TextInputDialog.this.listener.onTextEntered(TextInputDialog.this, TextInputDialog.this.inputField.getText().toString());
            }
        }
    }

    public interface TextInputListener {
        void onTextEntered(TextInputDialog textInputDialog, String text);
    }

    public TextInputDialog(Context context, String title, String positiveLabel, String negativeLabel, String initialText, TextInputListener textInputListener) {
        super(context, title, positiveLabel, negativeLabel);
        this.initialText = initialText;
        this.listener = textInputListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.setTitle(this.title);
        this.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveLabel, this.clickListener);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeLabel, this.clickListener);
        this.inputField = new EditText(this.getContext());
        // A null initialText shows an empty field.
        this.inputField.setText(this.initialText);
        this.setView(this.inputField);
        // Buttons and view are set first because super.onCreate lays the dialog out from them.
        super.onCreate(bundle);
    }
}
