package de.belbenia.smartphone.android.common.frontend.control.flowtextview;

/**
 * Told which text element of a FlowTextView was clicked.
 */
public interface TextClickListener {
    void onTextClicked(String text);
}
