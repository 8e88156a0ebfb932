/*
 * Shows a list of label and value pairs in up to twenty-nine lazily inflated cells. setSummary
 * stores both arrays and passes the number of labels to the base class. The base class then asks
 * createView or bindView for each index, and both end in bindLine, which reads the label and the
 * value at that index. The values array must therefore hold at least as many entries as the labels
 * array.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.activity.widget.LazyViewStubs;
import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.strings.NativeBridge;

public class TanSummaryPanel extends LazyViewStubs
{
    private static final int[] SUMMARY_LINE_IDS = { R.id.plh_summary_line1, R.id.plh_summary_line2,
                                                   R.id.plh_summary_line3, R.id.plh_summary_line4,
                                                   R.id.plh_summary_line5, R.id.plh_summary_line6,
                                                   R.id.plh_summary_line7, R.id.plh_summary_line8,
                                                   R.id.plh_summary_line9, R.id.plh_summary_line10,
                                                   R.id.plh_summary_line11, R.id.plh_summary_line12,
                                                   R.id.plh_summary_line13, R.id.plh_summary_line14,
                                                   R.id.plh_summary_line15, R.id.plh_summary_line16,
                                                   R.id.plh_summary_line17, R.id.plh_summary_line18,
                                                   R.id.plh_summary_line19, R.id.plh_summary_line20,
                                                   R.id.plh_summary_line21, R.id.plh_summary_line22 ,
                                                    R.id.plh_summary_line23, R.id.plh_summary_line24,
            R.id.plh_summary_line25, R.id.plh_summary_line26,
            R.id.plh_summary_line27, R.id.plh_summary_line28,
            R.id.plh_summary_line29};

    private String[] labels;
    private String[] values;

    public TanSummaryPanel(Activity pHost, String[] pLabels, String[] pValues)
    {
        super(pHost, (ViewGroup)pHost.findViewById(R.id.pnl_summary_lines), SUMMARY_LINE_IDS, 0);
        setSummary(pLabels, pValues);
    }

    public void setSummary(String[] pLabels, String[] pValues)
    {
        labels = pLabels;
        values = pValues;
        // With null labels the arrays are still replaced, but the count stays as it was.
        if (pLabels != null)
        {
            setCount(pLabels.length);
        }
    }

    @Override
    public View createView(Context pContext, ViewStub pStub, int pIndex)
    {
        // Filled by inflateKeyValueCellStub; index 0 is used as the label view and index 1 as the
        // value view.
        TextView[] lblRefs = new TextView[6];
        View summaryCell = KeyValueCells.inflateKeyValueCellStub(pContext, pStub, false, lblRefs);
        TextView valueView = (TextView)summaryCell.findViewById(R.id.lbl_value);
        // Lets a value wrap over up to ten lines instead of scrolling sideways.
        valueView.setMaxLines(10);
        valueView.setHorizontallyScrolling(false);
        bindLine(lblRefs, pIndex);

        return summaryCell;
    }

    @Override
    public void bindView(Context pContext, View pView, int pIndex)
    {
        TextView[] lblRefs = KeyValueCells.findKeyValueViews(pView, false);
        bindLine(lblRefs, pIndex);
    }

    private void bindLine(TextView[] pLblRefs, int pIndex)
    {
        String labelText = labels[pIndex];
        // A label equal, ignoring case, to the string that NativeBridge.a(9103) returns is hidden,
        // so only its value shows; the text is still set below.
        pLblRefs[0].setVisibility(NativeBridge.a(9103).equalsIgnoreCase(labelText) ? View.GONE : View.VISIBLE);
        pLblRefs[0].setMaxLines(10);
        pLblRefs[0].setText(labelText);
        pLblRefs[1].setText(values[pIndex]);
    }

}
