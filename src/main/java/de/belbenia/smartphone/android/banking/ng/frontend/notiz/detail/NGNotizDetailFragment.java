/*
 * Shows and edits the note text of a watched security, switching a two-button bar between a detail
 * mode and an edit mode. The page keeps its current mode as a string in state, which
 * showDetailButtons and startEditing set and the click and timer handlers test against decoded
 * constants. bindContent trims and binds the note, then starts in detail mode. Saving or deleting
 * goes through a confirmation dialog whose listener sends a NoteCommand; NotizSaveCallback then
 * calls onNotizResult, which stores the outcome in the model and returns the model as the page
 * result.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail;

import app.depot.request.NoteCommand;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.market.model.WatchedSecurity;
import app.http.caller.Caller;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.ResultCode;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.io.Serializable;

public class NGNotizDetailFragment extends NGAbstractContentFragment<WatchedSecurity, WatchedSecurity> {

    /**
     * Field names handed to the binder for the note input; holds one decoded entry.
     */
    private static final String[] notizFieldNames = { NativeBridge.decode(17512) };

    public static String[] getFieldNames() {
        return notizFieldNames;
    }

    @Override
    public ContentPage createFragmentDelegate() {
        return new NotizDetailPage();
    }

    /**
     * Page delegate holding the views, the bound security and the current mode; it also receives
     * the button bar's left and right clicks.
     */
    class NotizDetailPage extends ContentPage implements ButtonBar.ButtonBarListener {

        private EditText notizInput;
        private TextView notizLabel;
        private WatchedSecurity security;
        private ButtonBar actionBar;
        /**
         * Note text as it stood after bindContent trimmed it; saveNotiz writes it back into the
         * model.
         */
        private String originalNotiz;
        /**
         * True when the bound security has a note that is non-null and differs from a decoded
         * constant; it chooses the dialog text in confirmDiscard and whether bindContent moves on
         * to the right-button handler.
         */
        private boolean hasExistingNotiz;
        /**
         * Null until showDetailButtons first runs, so isCurrentState returns false for every check
         * before that.
         */
        private String state;

        public NotizDetailPage() {
            super(NGNotizDetailFragment.this, R.layout.ng_notizlimit_notizdetail, true, true, true);
        }

        /**
         * The argument is dereferenced and must be non-null; a null field simply compares unequal.
         */
        private boolean isCurrentState(String state) {
            return state.equals(this.state);
        }

        /**
         * The left button stays visible only when the security has a note differing from a decoded
         * constant, otherwise it is hidden; bindContent passes null, which skips the hide-keyboard
         * call.
         */
        private void showDetailButtons(View view) {
            notifyMenuChanged();
            state = NativeBridge.decode(382);
            if (this.security != null 
                    && this.security.getNotiz() != null
                    && !this.security.getNotiz().equals(NativeBridge.decode(383))) {
                this.actionBar.setLeftText(R.string.button_name_loeschen);
            } else {
                this.actionBar.setLeftButtonVisible(false);
            }
            this.actionBar.setRightText(R.string.button_name_bearbeiten);

            onKeyboardChanged(true);
            if (view != null) {
                ActivityWindowUtils.hideKeyboard(getActivity(), view);
            }
        }

        @Override
        public void writeState(Bundle savedInstanceState) {
            super.writeState(savedInstanceState);
            this.getDefaultListener().getBinding(R.id.txt_notiz).loadValue(null, false);
        }

        /**
         * In the tested mode the model note is reset through saveNotiz and TRUE is returned, so
         * the base handling is skipped; in any other mode the base result stands.
         */
        @Override
        public Boolean handleClearTimers() {
            if (isCurrentState(NativeBridge.decode(386))) {
                saveNotiz();
                return Boolean.TRUE;
            }
            return super.handleClearTimers();
        }

        /**
         * In one mode the left button resets the note through saveNotiz, in another it asks to
         * delete; in any other mode the click does nothing.
         */
        @Override
        public void onLeftClick() {
            if (isCurrentState(NativeBridge.decode(387))) {
                saveNotiz();
            } else if (isCurrentState(NativeBridge.decode(388))) {
                confirmDelete();
            }
        }

        /**
         * In one mode the right button asks to confirm sending the note, in another it enters edit
         * mode; any other mode ignores the click.
         */
        @Override
        public void onRightClick() {
            if (isCurrentState(NativeBridge.decode(389))) {
                confirmDiscard();
            } else if (isCurrentState(NativeBridge.decode(390))) {
                startEditing();
            }
        }

        /**
         * Built with delete false, so a positive answer sends the note text the security holds at
         * that moment; the question differs depending on whether a note existed when the page was
         * bound.
         */
        private void confirmDiscard() {
            ConfirmClickListener listener = new ConfirmClickListener(false);
            final String msg = hasExistingNotiz 
                    ? getString(R.string.notiz_limit_dialog_notiz_aendern)
                    : getString(R.string.notiz_limit_dialog_notiz_schreiben);

            this.showDialog(getString(R.string.dialog_title_info), msg, 
                    getString(R.string.ja), null, 
                    getString(R.string.button_cancel), listener);
        }

        /**
         * Replaces whatever text the model holds with originalNotiz, then hides the keyboard and
         * unmasks the page; the mode in state is left unchanged.
         */
        private void saveNotiz() {
            ((WatchedSecurity) getModel()).setNotiz(this.originalNotiz);
            ActivityWindowUtils.hideKeyboard(getActivity(), this.notizLabel);
            onKeyboardChanged(true);
            setMasked(false);
        }

        /**
         * Enters edit mode: the left button becomes visible with the abbrechen label, the right
         * one takes the speichern label, and the input grows to eight lines, takes focus and shows
         * the keyboard.
         */
        private void startEditing() {
            notifyRefresh();
            this.state = NativeBridge.decode(384);

            this.actionBar.setLeftText(R.string.button_name_abbrechen);
            this.actionBar.setRightText(R.string.button_name_speichern);
            this.actionBar.setLeftButtonVisible(true);

            this.notizInput.setLines(8);
            onKeyboardChanged(false);

            this.notizInput.requestFocus();
            ActivityWindowUtils.showKeyboard(getActivity(), this.notizInput);
        }

        /**
         * The parameter itself is the model; a parameter of another type fails the cast with a
         * ClassCastException.
         */
        @Override
        public WatchedSecurity createModel() {
            return (WatchedSecurity) getParams();
        }

        /**
         * Built with delete true, so a positive answer sends a null note for the security's
         * default instrument id.
         */
        private void confirmDelete() {
            ConfirmClickListener listener = new ConfirmClickListener(true);
            this.showDialog(getString(R.string.dialog_title_info), 
                    getString(R.string.notiz_limit_dialog_notiz_loeschen), 
                    getString(R.string.ja), null, 
                    getString(R.string.button_cancel), listener);
        }

        /**
         * hasExistingNotiz is decided before any trimming, from the raw note.
         */
        @Override
        public void bindContent(View root, Bundle savedInstanceState) {
            security = (WatchedSecurity) getModel();
            hasExistingNotiz = security != null 
                    && security.getNotiz() != null
                    && !NativeBridge.decode(385).equals(security.getNotiz());

            // A note longer than 512 characters is cut to its first 512, the same limit the input
            // gets below; for example a 600-character note keeps characters 0 to 511.
            if (hasExistingNotiz && security.getNotiz().length()
                    > 512) {
                security.setNotiz(security.getNotiz().substring(0, 
                        512));
            }

            // Read after the trim, so a shortened note is what saveNotiz later restores.
            originalNotiz = ((WatchedSecurity) getModel()).getNotiz();

            Activity activity = getActivity();
            actionBar = ButtonBar.create(activity, this, 0, 0, this);
            actionBar.setLeftIconVisible(false);
            actionBar.setRightIconVisible(false);

            ActionBarTheme currentTheme = ActionBarTheme.getCurrent();
            notizInput = (EditText) root.findViewById(R.id.txt_notiz);
            notizLabel = (TextView) root.findViewById(R.id.lbl_notizdetail);
            currentTheme.applyTextSize(activity, notizLabel, 
                    ActionBarTheme.TextSize.NORMAL);
            FieldBinder binder = 
                    new FieldBinder<>(this);
            // Binds the note input as plain text with a null check, labelled by the notiz resource
            // and using the field names above.
            BindingRule rule = binder.bind(R.id.txt_notiz, 
                    BindingRule.plainText, BindingRule.nullCheckRule, 
                    R.string.notiz_limit_notizdetail_notiz, 
                    getFieldNames()).getDefaultBinding();
            rule.setHintVisible((Boolean) null);
            // Caps typed input at 512 characters, matching the trimmed stored note.
            rule.setInputState(TextInputConfig.of(
                    512, null));
            registerListener(binder);
            dispatchStartEvent();

            // Detail mode is always set first; a page without an existing note then runs the
            // right-button handler right away, whose button was just given the edit label.
            showDetailButtons(null);
            if (!this.hasExistingNotiz) {
                onRightClick();
            }
        }

        /**
         * Shared by the save and delete confirmations; delete decides whether a null note or the
         * current text is sent.
         */
        private class ConfirmClickListener 
                implements DialogInterface.OnClickListener {
            private boolean delete;

            public ConfirmClickListener(boolean delete) {
                this.delete = delete;
            }

            @Override
            public void onClick(DialogInterface di, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE, the yes button; any other button, or a
                // model that fails validation, sends nothing.
                if (which == -1 && isModelValid()) {
                    final String notiz = this.delete ? null : security.getNotiz();
                    sendNotizRequest(security.getDefaultInstrumentId(), notiz);
                }
            }
        }

        /**
         * A null note selects the delete progress text and makes NotizSaveCallback treat the
         * result as a deletion; the same null goes into the NoteCommand.
         */
        private void sendNotizRequest(String instrumentId, String notiz) {
            Caller caller = ServiceProvider.getInstance().getNoteSaveCaller();
            String msg = notiz == null 
                    ? getString(R.string.notiz_limit_progress_notiz_loeschen)
                    : getString(R.string.notiz_limit_progress_notiz_schreiben);
            NoteCommand payload = new NoteCommand(instrumentId, notiz);
            enqueueRequest(caller, payload, new NotizSaveCallback(this, notiz == null), msg, true, true);
        }

        @Override
        public void onAccountSelected(BankContract account) { }
        /**
         * Called by NotizSaveCallback on success; dialogCanceled true, as set for deletes, clears
         * the note, otherwise the note sent in the request is stored.
         */
        public void onNotizResult(String notiz, boolean dialogCanceled) {
            if (dialogCanceled) {
                this.security.setNotiz(null);
            } else {
                this.security.setNotiz(notiz);
            }
                
            // The whole model is returned with RESULT_OK; the master page reloads alarms for any
            // result other than RESULT_CANCELED.
            this.setResult(ResultCode.RESULT_OK, (Serializable) this.getModel());
            ActivityWindowUtils.hideKeyboard(getActivity(), notizInput);
            onKeyboardChanged(true);
            setMasked(false);
        }
    }
}
