/*
 * Keeps a variable list of reference text lines, inflated lazily from placeholder stubs, with an
 * add button and a delete button on each line. The values list holds each line's text and the
 * lineHolders list holds the line widgets in stub order; the two share indexes, and text watchers
 * and delete buttons keep them in step. setKeyPath loads values and setCount shows that many
 * lines, each count change moving the DONE editor action to the last visible line. SEPA mode fixes
 * two lines, hides the add and delete buttons and switches the validation regex. loadFrom,
 * saveFrom and writeTo do nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.binding.BindingRule;
import app.ui.binding.TextBindingHost;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.log.StringUtils;

import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.common.frontend.activity.ContextHost;
import de.belbenia.smartphone.android.common.frontend.activity.widget.EmbeddableLine;
import de.belbenia.smartphone.android.common.frontend.activity.widget.LazyViewStubs;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionReferenceList<M> extends LazyViewStubs implements TextBindingHost<M> {

    /**
     * Returned by toArray itself when values is empty; for a non-empty list a new array is
     * allocated, so callers of getValues never share the list.
     */
    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * One stub per possible line; setLineCount never raises the limit above the length of this
     * array, 14.
     */
    private static final int[] REFERENCE_IDS = new int[] {
            R.id.plh_verwendungszweck1, R.id.plh_verwendungszweck2, R.id.plh_verwendungszweck3, R.id.plh_verwendungszweck4,
            R.id.plh_verwendungszweck5, R.id.plh_verwendungszweck6, R.id.plh_verwendungszweck7, R.id.plh_verwendungszweck8,
            R.id.plh_verwendungszweck9, R.id.plh_verwendungszweck10, R.id.plh_verwendungszweck11, R.id.plh_verwendungszweck12,
            R.id.plh_verwendungszweck13, R.id.plh_verwendungszweck14,
    };

    /**
     * Passed to TextInputConfig.of for each line; it takes effect only when a line is created or
     * setSepa runs.
     */
    private int validationType;
    /**
     * In SEPA mode the add and delete buttons stay hidden and setKeyPath keeps exactly two values.
     */
    private boolean sepa;
    private TextView.OnEditorActionListener editorActionListener;
    /**
     * Upper limit of lines: 2 in SEPA mode and 12 otherwise at construction, changed later only by
     * setLineCount.
     */
    private int lineCount;
    /**
     * Text of each line in use; index n belongs to lineHolders index n, and the size is the number
     * of lines shown.
     */
    private List<String> values;
    /**
     * One widget per stub created so far, in stub order; it can hold more entries than values, the
     * extra lines being hidden.
     */
    private List<EmbeddableLine<M, String>> lineHolders;
    private Button addButton;

    public TransactionReferenceList(ContextHost host, boolean sepa, TextView.OnEditorActionListener editorActionListener) {
        super(host.getContext(), (ViewGroup) host.findViewById(R.id.pnl_verwendungszweck), REFERENCE_IDS, 0);

        this.sepa = sepa;
        this.editorActionListener = editorActionListener;
        this.lineCount = sepa ? 2 : 12;
        this.values =  new ArrayList<String>(lineCount);
        this.lineHolders = new ArrayList<EmbeddableLine<M, String>>(lineCount);
        this.addButton = (Button) host.findViewById(R.id.btn_add_line);

        if (sepa) {
            this.addButton.setVisibility(View.GONE);
        }
        // The listener is set in SEPA mode too: a later switch to a domestic transfer shows the
        // button.
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a default value for the new line; setCount then shows one more line,
                // creating its view if that stub was never inflated.
                TransactionReferenceList.this.values.add(pssssqh.n_2.a(7312));
                int size = TransactionReferenceList.this.values.size();
                int lhSize = TransactionReferenceList.this.lineHolders.size();
                TransactionReferenceList.this.setCount(size);
                EmbeddableLine<M, String> line = TransactionReferenceList.this.lineHolders.get(TransactionReferenceList.this.values.size() - 1);
                // An unchanged holder count means an earlier hidden line was reused, so its old
                // text is cleared; a new line already got its text from bindLine in createView.
                if (lhSize == TransactionReferenceList.this.lineHolders.size()) {
                    line.setText(null);
                }
                line.getBinding().requestFocus();
                // Example with lineCount 12: the click that makes the twelfth line hides the
                // button, as setCount also does.
                if (size == TransactionReferenceList.this.lineCount) {
                    TransactionReferenceList.this.addButton.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Only the line at index count - 1, the last visible one, keeps the DONE action and the editor
     * action listener; count must be from 1 to the number of created lines.
     */
    private void configureLineValidation(int count) {
        TextFieldBinder<M, String> binder = this.lineHolders.get(count - 1).getBinding();
        BindingRule<String> binding = binder.getDefaultBinding();
        Context context = getContext();
        // With no listener, only the last line is checked, and its keys are refreshed only when it
        // still had an action.
        if (this.editorActionListener == null) {
            if (binding.getEditorActionListener() != null) {
                binding.setImeOptions(0);
                binding.setEditorActionListener(null);
                binder.refreshKeys(context);
            }
        } else {
            // All lines are cleared first so a line that was last before an add or delete no
            // longer fires the listener.
            for (EmbeddableLine<M, String> lineHolder : TransactionReferenceList.this.lineHolders) {
                TextFieldBinder<M, String> otherBinder = lineHolder.getBinding();
                BindingRule<String> otherBinding = otherBinder.getDefaultBinding();
                if (otherBinding.getEditorActionListener() != null) {
                    otherBinding.setImeOptions(0);
                    otherBinding.setEditorActionListener(null);
                    otherBinder.refreshKeys(context);
                }
            }
            binding.setImeOptions(EditorInfo.IME_ACTION_DONE);
            binding.setEditorActionListener(this.editorActionListener);
            binder.refreshKeys(context);
        }
    }

    /**
     * Resets all lines and nullifies the listener, the line holders and the add button
     * to help prevent memory leaks.
     */
    @Override
    public void release() {
        for (EmbeddableLine<M, String> line : this.lineHolders) {
            line.reset();
        }
        this.editorActionListener = null;
        this.lineHolders = null;
        this.addButton = null;
        super.release();
    }

    private void bindLine(int pos) {
        // Example: with one value the single line at position 0 has no delete button; with two
        // values both lines show it, and SEPA mode hides it on every line.
        int visibility = this.sepa || (pos == 0 && this.values.size() == 1) ? View.GONE : View.VISIBLE;
        EmbeddableLine<M, String> line = this.lineHolders.get(pos);
        // The label carries the one-based line number, so position 0 is labelled with 1.
        line.setLabel(getContext().getString(R.string.transaction_reference, String.valueOf(pos + 1)));
        line.setText(this.values.get(pos));
        line.setButtonVisibility(visibility);
    }

    /**
     * Stores the type only; lines created before this call keep their input state until setSepa
     * applies it again.
     */
    public void setValidationType(int validationType) {
        if (this.validationType == validationType) {
            return;
        }
        this.validationType = validationType;
    }

    /**
     * Sets the number of lines this widget should be able to hold.
     *
     * @param lineCount the number of lines
     */
    public void setLineCount(int lineCount) {
        int oldLineCount = this.lineCount;
        if (oldLineCount == lineCount) {
            return;
        }
        // Shrinking, example from 12 allowed lines with 5 visible to 3: the first three values are
        // kept and three lines shown; with exactly 3 visible only the add button is hidden.
        if (oldLineCount > lineCount) {
            this.lineCount = lineCount;
            int count = getCount();
            if (lineCount < count) {
                if (this.values.size() > lineCount) {
                    this.values = new ArrayList<String>(this.values.subList(0, lineCount));
                }
                this.setCount(lineCount);
            } else if (lineCount == count) {
                this.addButton.setVisibility(View.GONE);
            }
        } else {
            // Growing is capped at the stub count; example: asking for 20 from 12 gives 14, and
            // asking while already at 14 returns with no change.
            if (lineCount > REFERENCE_IDS.length) {
                lineCount = REFERENCE_IDS.length;
            }
            oldLineCount = this.lineCount;
            if (oldLineCount == lineCount) {
                return;
            }
            // The add button was hidden because every allowed line was visible, so new room makes
            // it visible again.
            if (oldLineCount == getCount()) {
                this.addButton.setVisibility(View.VISIBLE);
            }
            this.lineCount = lineCount;
        }
    }

    /**
     * Sets whether this list is in SEPA mode and updates the input validation of all lines.
     *
     * @param sepa {@code true} if this list is in SEPA mode, {@code false} if not
     */
    public void setSepa(boolean sepa) {
        // The flag is stored first because the regex choice below reads it; lineCount and the add
        // button are not changed here.
        this.sepa = sepa;
        boolean sepaOverride = true;
        TransferDraft draft = TransferDraft.getCurrentInstance();
        for (EmbeddableLine<M, String> line : this.lineHolders) {
            TextFieldBinder<M, String> binder = line.getBinding();
            // Only the first line gets "true" for the binding key from pssssqh.n_2.a(4533), and
            // only when the current draft has a non-empty getKundenReferenz(); every other line
            // gets "false".
            if (sepaOverride && StringUtils.isNotEmpty(draft.getKundenReferenz())) {
                binder.getBinding(pssssqh.n_2.a(4533)).setValue(Boolean.TRUE.toString());
                sepaOverride = false;
            } else {
                binder.getBinding(pssssqh.n_2.a(4533)).setValue(Boolean.FALSE.toString());
            }
            // The regex resource switches between the SEPA text field pattern and the transaction
            // pattern; refreshKeys then applies the new input state.
            binder.getDefaultBinding().setInputState(TextInputConfig.of(this.validationType, getContext().getString(this.sepa ? R.string.regex_sepa_textfield : R.string.regex_transaction)));
            binder.refreshKeys(getContext());
        }
    }

    /**
     * Sets the number of currently visible lines and ensures that the button to add new lines is hidden
     * when the total amount of lines is reached.
     *
     * @param count the currently visible number of lines
     */
    @Override
    public void setCount(int count) {
        super.setCount(count);
        // Every count change, up or down, moves the DONE action to the new last line.
        this.configureLineValidation(count);
        if (count == this.lineCount) {
            this.addButton.setVisibility(View.GONE);
        }
    }

    /**
     * In non-SEPA mode, null and blank lines are dropped. Example: ["a", " ", "b"] becomes ["a",
     * "b"]. If every line is blank, setKeyPath falls back to one default line.
     */
    public void refreshLines() {
        if (this.sepa) {
            return;
        }
        List<String> mapped = new ArrayList<String>(this.values.size());
        for (String value : this.values) {
            if (value != null && value.trim().length() > 0) {
                mapped.add(value);
            }
        }
        // Values are replaced only when a line was dropped; with no blank lines the list and the
        // shown lines stay as they are.
        if (mapped.size() < this.values.size()) {
            setKeyPath(mapped.toArray(new String[mapped.size()]));
            // Compacting frees room, so the add button returns; example: 12 allowed and 3 values
            // with 1 blank leaves 2, so the button is shown.
            if (this.values.size() < this.lineCount) {
                this.addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public TextView.OnEditorActionListener getEditorActionListener() {
        return editorActionListener;
    }

    public String[] getValues() {
        return this.values.toArray(EMPTY_STRINGS);
    }

    @Override
    public View createView(Context context, ViewStub stub, final int i) {
        final EmbeddableLine<M, String> line = new EmbeddableLine<M, String>(stub);
        TextFieldBinder<M, String> binder = null;
        // hasNext is true only for inflated lines after the first, so past the early return below
        // the binder is never null.
        boolean hasNext = false;

        if (line.inflate()) {
            hasNext = i > 0;
            EditText input = (EditText) line.getInflatedView().findViewById(R.id.txt_text);
            input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            line.addTextWatcher(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Lines at or past the value count, such as a hidden line being cleared, do
                    // not write into values; a null editable stores null.
                    int pos = lineHolders.indexOf(line);
                    if (pos != -1 && pos < values.size()) {
                        values.set(pos, editable == null ? null : editable.toString());
                    }
                }
            });
            line.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = lineHolders.indexOf(line);
                    values.remove(i);

                    if (i == 1 && values.size() == 1) {
                        lineHolders.get(0).setButtonVisibility(View.GONE);
                    }
                    for (; i < values.size(); i++) {
                        bindLine(i);
                    }
                    lineHolders.get(values.size()).setVisibility(View.GONE);
                    if (!sepa) {
                        addButton.setVisibility(View.VISIBLE);
                    }
                    // Moves the DONE action to the line that is now last.
                    configureLineValidation(values.size());
                }
            });
            line.setButtonIcon(R.drawable.ic_btn_loeschen);
            binder = line.bind(BindingRule.plainText, null, null);
            // Uses the validation type and SEPA mode current when the line is created.
            binder.getDefaultBinding().setInputState(TextInputConfig.of(this.validationType, getContext().getString(this.sepa ? R.string.regex_sepa_textfield : R.string.regex_transaction)));
        }
        // Added before bindLine, which reads lineHolders by index; this needs stubs to be created
        // in index order.
        this.lineHolders.add(line);
        bindLine(i);
        // The first line and lines that were not inflated return here, without the DONE action or
        // the extra binding below.
        if (!hasNext) {
            return line.getInflatedView();
        }
        if (this.editorActionListener != null) {
            BindingRule<String> lastBinding = binder.getDefaultBinding();
            lastBinding.setImeOptions(EditorInfo.IME_ACTION_DONE);
            lastBinding.setEditorActionListener(editorActionListener);
        }
        binder.addBinding(pssssqh.n_2.a(4531), false).setValue(Boolean.FALSE.toString());
        binder.refreshKeys(getContext());
        return line.getInflatedView();
    }

    @Override
    public void bindView(Context context, View view, int i) {
        bindLine(i);
    }

    @Override
    public void setKeyPath(List<String> keys) {
    }

    @Override
    public TextFieldBinder<M, ?> getBinding(int line) {
        return null;
    }

    @Override
    public void selectKey(String key) {
        boolean sepaOverride = true;
        for (EmbeddableLine<M, String> line : this.lineHolders) {
            // Every created line, visible or hidden, gets a binding for the key set to "false".
            line.getBinding().addBinding(key, false).setValue(Boolean.FALSE.toString());
            if (sepaOverride) {
                sepaOverride = false;
            }
        }
    }

    @Override
    public void loadFrom(M item) {
    }

    @Override
    public void saveFrom(M item) {
    }

    @Override
    public void writeTo(M item) {
    }

    @Override
    public void bindKey(String key, M item, boolean willBeRefresh) {
        // Only the first refLines binders select the key; the loop stops once that many lines have
        // been visited.
        int refLines = this.values.size();
        int i = 0;
        for (EmbeddableLine<M, String> line : this.lineHolders) {
            TextFieldBinder<M, String> binder = line.getBinding();
            if (binder.selectKey(key)) {
                binder.refreshKeys(getContext());
            }
            if (++i == refLines) {
                break;
            }
        }
        if (this.sepa) {
            return;
        }
        boolean isSet = false;
        // The key from pssssqh.n_2.a(4532) hides the add button and the delete buttons; any other
        // key shows the add button only while fewer lines than lineCount are in use.
        if (pssssqh.n_2.a(4532).equals(key)) {
            this.addButton.setVisibility(View.GONE);
            isSet = true;
        } else if (refLines < this.lineCount) {
            this.addButton.setVisibility(View.VISIBLE);
        }
        if (this.lineHolders.size() > 1) {
            int op = isSet ? View.GONE : View.VISIBLE;
            // The first line's delete button changes only when there is more than one value, so a
            // single line keeps its button hidden; lines from index 1 on all get the same
            // visibility.
            if (refLines > 1) {
                this.lineHolders.get(1 - 1).setButtonVisibility(op);
            }
            for (i = 1; i < this.lineHolders.size(); i++) {
                this.lineHolders.get(i).setButtonVisibility(op);
            }
        }
    }

    public void setKeyPath(String[] values) {
        this.values.clear();
        if (this.sepa) {
            // SEPA always ends with exactly two values: example ["x"] becomes "x" plus one default
            // value, and ["a", "b", "c"] becomes ["a", "b"].
            int max = values == null ? 0 : values.length;
            max = max > 2 ? 2 : max;
            for(int i = 0; i < max; i++) {
                this.values.add(values[i]);
            }
            for(int i = max; i < 2; i++) {
                this.values.add(pssssqh.n_2.a(4534));
            }
        } else if (values == null || values.length == 0) {
            // Non-SEPA keeps at least one line; a non-empty array is copied whole, with no check
            // against lineCount.
            this.values.add(pssssqh.n_2.a(4534));
        } else {
            for (String value : values) {
                this.values.add(value);
            }
        }
        // Showing exactly as many lines as there are values keeps the two lists aligned.
        this.setCount(this.values.size());
    }

    public void setEditorActionListener(TextView.OnEditorActionListener editorActionListener) {

        // Only a changed listener is applied, and only to the line at the current value count.
        if (this.editorActionListener != editorActionListener) {
            this.editorActionListener = editorActionListener;
            this.configureLineValidation(this.values.size());
        }
    }
}
