/*
 * Holds public references to the TAN dialog's widgets. ButterKnife.bind fills them through
 * TANInputViewHolder_ViewBinding from the activity's current layout. Callers read these fields
 * directly once the constructor has run.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Summary:
 * Viewholder für die Tan Dialogelemente
 */
public class TANInputViewHolder {

    /**
     * Buttons
     */
    public Button okButton;
    public Button cancelButton;
    public ImageButton showStepsButton;

    /**
     * Labels
     */
    public TextView lblTANDisclaimer;
    public TextView lblDisclaimer;
    /**
     * The field name is spelled lblItanPromt, and the binding class sets this exact field.
     */
    public TextView lblItanPromt;
    public TextView lblItanIndex;
    public TextView lblSummaryUsecase;
    public TextView lblSummaryHeader;

    /**
     * Bound to the view with id transaction_additional_information.
     */
    public TextView additionalTransactionInformation ;

    /**
     * Scrollview
     */
    public ScrollView scrollView;

    /**
     * Inputfeld
     */
    public EditText tanInputFeld;

    /**
     * Panels
     */
    public View pnlItanPrompt;
    public View pnlSteps;
    /**
     * pnlPhotoTAN and opttanPanel are typed as ViewGroup so that content can be added to them. The
     * panels typed as View are only found.
     */
    public ViewGroup pnlPhotoTAN;
    public ViewGroup opttanPanel;
    public View pnlSummary;

    /**
     * Bound to pnl_summary_lines, the container inside the summary panel.
     */
    public View summaryLines;

    /**
     * Konstruktor
     *
     * @param activity Activity
     */
    public TANInputViewHolder(Activity activity) {
        // Every id in the binding class must exist in the activity's layout at this point, or the
        // bind throws.
        ButterKnife.bind(this, activity);
    }
}
