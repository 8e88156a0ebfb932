/*
 * Lets the user type an activation code. The delegate inflates the code layout and wires the send
 * button. A tap with text returns the entered string as an OK result and closes the activity; with
 * an empty field it does nothing, so the user stays on the screen.
 */
package de.belbenia.smartphone.android.banking.frontend.promon;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.dialog.messages.ResultCode;

public class FreischaltActivity extends BaseActivity<Boolean, Void> {

    @Override
    public CodeEntryPage createActivityDelegate() {
        return new CodeEntryPage();
    }

    private class CodeEntryPage extends ActivityDelegate<Boolean, Void> {

        private EditText codeField;
        private Button sendButton;

        public CodeEntryPage() {
            super(FreischaltActivity.this, BankingApplication.lifecycleCallbacks);
        }


        @Override
        public void onCreateScreen(Bundle outState) {
            setLayoutRes(R.layout.mtin_mask);

            codeField = (EditText) findViewById(R.id.etxt_code);
            sendButton = (Button) findViewById(R.id.btn_send);

            sendButton.setOnClickListener(new SendClickListener());

            super.onCreateScreen(outState);
        }


        private class SendClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // getText can be null, hence the guard; the length check then rejects an empty
                // entry, so nothing happens until some text is typed.
                String tan = (codeField.getText() != null ? codeField.getText().toString() : null);
                if (tan != null && tan.length() > 0) {

                    // This string is what PromonFlowFragment reads back in onResultDelivered under
                    // the manual request code.
                    setResult(ResultCode.RESULT_OK, tan);
                    FreischaltActivity.this.finish();
                }
            }
        }

    }
}
