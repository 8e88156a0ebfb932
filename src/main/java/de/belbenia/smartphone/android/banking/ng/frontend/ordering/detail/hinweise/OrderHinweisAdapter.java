/*
 * Builds the sectioned list of order notices that the user must acknowledge. Each HinweisItem
 * becomes a section: its first row is a header, and the rest is a single checkbox, a pair of
 * exclusive checkboxes, or a button that opens fund info or a notice document. getSectionItemCount
 * sets how many rows a section has, getSectionItem picks a type key for each row, getRowType maps
 * that key to a view type, and getRowView builds or recycles the matching view. Checking a box
 * updates the item and calls the host's updateAcceptButton, and in read-only mode the checkboxes
 * are disabled and get no listener.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import de.sparda.banking.privat.R;

import app.market.model.FundDetails;
import app.market.model.OrderConstants;
import app.market.model.OrderNotice;
import app.ui.adapter2.SectionedAdapter;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise.OrderHinweisAdapter.HinweisItem;
import ui.actionbar.ActionBarTheme;

public final class OrderHinweisAdapter extends SectionedAdapter<HinweisItem, Integer> {

    /**
     * Keys returned by getSectionItem. getRowType turns the last four into row types 5 to 8, and
     * TYPE_HEADER falls through to the base class. The keys are compared by reference, so
     * getSectionItem must return these exact constants.
     */
    private static final Integer TYPE_HEADER = 0;
    private static final Integer TYPE_CHECKBOX = 1;
    private static final Integer TYPE_CHECKBOX_PAIR = 2;
    private static final Integer TYPE_FONDS_BUTTON = 3;
    private static final Integer TYPE_BIB_BUTTON = 4;

    private final NGOrderHinweiseActivity.OrderHinweiseContent host;
    /**
     * The items as passed in, without the footer slot, so loops over this array never meet the
     * null entry.
     */
    private HinweisItem[] hinweise;
    private boolean readOnly;
    /**
     * The first notice found with fund info. The fund button's click handler stores it on its
     * first press and reuses it on later presses.
     */
    private OrderNotice selectedHint;

    public OrderHinweisAdapter(NGOrderHinweiseActivity.OrderHinweiseContent host, HinweisItem[] items, boolean readOnly) {
        // The base class gets the list extended by the footer slot, while hinweise keeps the
        // original array.
        super(host.getActivity(), OrderHinweisAdapter.appendFooterSlot(items), HinweisItem.class);
        this.host = host;
        this.hinweise = items;
        this.readOnly = readOnly;
    }

    // The trailing null entry is rendered as the footer text.
    private static HinweisItem[] appendFooterSlot(HinweisItem[] input) {
        // For three notices this gives four slots, and the last one stays null;
        // getSectionItemCount gives that slot zero rows.
        HinweisItem[] items = new HinweisItem[input.length + 1];
        System.arraycopy(input, 0, items, 0, input.length);
        return items;
    }

    @Override
    public String getSectionTitle(HinweisItem item, int position) {
        return item.hint.getTitel();
    }

    // Hints with a button row get one row more than plain checkbox hints.
    @Override
    public int getSectionItemCount(HinweisItem item) {
        // The null footer slot has no rows.
        if (item == null) {
            return 0;
        }
        // A 4820 hint, or one with sufficient fund info, gets a header, a button and a checkbox;
        // any other hint gets a header and a checkbox.
        return OrderConstants.HINT_4820.equals(item.hint.getOrderhinweisCode())
                || item.hint.hasSufficientFundsInfo() ? 3 : 2;
    }

    @Override
    public Integer getSectionItem(HinweisItem item, int position) {
        // Row 0 is always the header. The final row is the checkbox, single or paired depending on
        // isGrouped.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1 && OrderConstants.HINT_4820.equals(item.hint.getOrderhinweisCode())) {
            return TYPE_BIB_BUTTON;
        } else if (position == 1 && item.hint.getFondsInfo() != null) {
            // When fund info exists but is not sufficient, getSectionItemCount gave this section
            // only two rows, so row 1 is the checkbox. The host is told through
            // checkPendingNavigation before the code falls through to it.
            if (item.hint.hasSufficientFundsInfo()) {
                return TYPE_FONDS_BUTTON;
            }
            host.checkPendingNavigation();
        }
        return item.isGrouped() ? TYPE_CHECKBOX_PAIR : TYPE_CHECKBOX;
    }

    @Override
    public int getRowType(int sectionIndex, Object key) {
        // Maps each key to the view type that getRowView switches on. Any other key, the header
        // key included, goes to the base class.
        if (key == TYPE_CHECKBOX) {
            return 5;
        } else if (key == TYPE_CHECKBOX_PAIR) {
            return 6;
        } else if (key == TYPE_FONDS_BUTTON) {
            return 7;
        } else if (key == TYPE_BIB_BUTTON) {
            return 8;
        }
        return super.getRowType(sectionIndex, key);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a newly created TextView is styled with the
        // current action bar theme.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(getContext());
            ActionBarTheme.getCurrent().onStyleView(getContext(), tv, false, true, false);
        }
        HinweisItem item = (HinweisItem) getItem(position);
        // The null footer slot shows the footer string, and each notice shows its explanation
        // text.
        if (item == null) {
            tv.setText(getContext().getString(R.string.ordering_hinweise_footer));
        } else {
            tv.setText(item.hint.getErklaerungText());
        }
        return tv;
    }

    @Override
    public boolean isItemEnabled(int sectionIndex, int rowType) {
        // No row counts as enabled; the checkboxes and buttons inside the rows take the touches
        // themselves.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the highest row type that getRowType returns, which is 8.
        return 9;
    }

    @Override
    public View getRowView(int rowType, int secIndex, View convertView, ViewGroup parent) {
        if (rowType == 5) {
            HinweisItem item = (HinweisItem) getItem(secIndex);
            CheckBox cb = (CheckBox) convertView;
            if (cb == null) {
                cb = new AppCompatCheckBox(getContext());
            } else {
                // A recycled checkbox still carries the listener of the item it showed before.
                // Removing it first stops the setChecked below from changing that other item and
                // calling the host.
                cb.setOnCheckedChangeListener(null);
            }
            cb.setText(item.hint.getKundeneingabeText());
            cb.setChecked(item.checked);

            // Read-only rows show the stored state but stay disabled and have no listener.
            if (readOnly) {
                cb.setEnabled(false);
            } else {
                cb.setOnCheckedChangeListener(item);
            }

            return cb;

        } else if (rowType == 6) {
            HinweisItem item = (HinweisItem) getItem(secIndex);
            // Row type 6 only comes from items whose isGrouped returns true, so this cast to
            // TwoOptionItem holds.
            TwoOptionItem choice = (TwoOptionItem) item;
            ViewGroup container = (LinearLayout) convertView;

            CheckBox first;
            CheckBox second;
            if (container == null) {
                container = new LinearLayout(getContext());
                ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);

                first = new AppCompatCheckBox(getContext());
                second = new AppCompatCheckBox(getContext());
                container.addView(first);
                container.addView(second);
            } else {
                first = (CheckBox) container.getChildAt(0);
                second = (CheckBox) container.getChildAt(1);
            }

            first.setText(choice.firstLabel);
            second.setText(choice.secondLabel);

            // Listeners are cleared before the state is restored, so setChecked does not fire the
            // handler of the item that was bound before.
            first.setOnCheckedChangeListener(null);
            second.setOnCheckedChangeListener(null);

            // A box is checked when the hint's send code equals its code, and the other box is
            // then disabled. With firstCode 1, secondCode 2 and send code 2, the first box ends up
            // unchecked and disabled and the second checked and enabled. A null send code leaves
            // both boxes unchecked and enabled.
            Long sendCode = item.hint.getSendCode();
            first.setChecked(choice.firstCode.equals(sendCode));
            second.setEnabled(!choice.firstCode.equals(sendCode));
            second.setChecked(choice.secondCode.equals(sendCode));
            first.setEnabled(!choice.secondCode.equals(sendCode));

            if (readOnly) {
                first.setEnabled(false);
                second.setEnabled(false);
            } else {
                // Binding stores both boxes on the item, which its onCheckedChanged needs, and
                // registers the item as the listener on each box.
                choice.bindCheckBoxes(first, second);
            }

            return container;
        } else if (rowType == 7) {
            // The click handler is attached only to a newly created button. It does not depend on
            // the section, because it looks up fund info across all notices.
            if (convertView == null) {
                Button fondsBtn = new Button(getContext());
                convertView = fondsBtn;
                fondsBtn.setText(R.string.ordering_hinweis_fondsinfo_button);
                fondsBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        FundDetails details = null;
                        // On the first press this picks the first notice with fund info and keeps
                        // it in selectedHint. If no notice has fund info, details stays null and
                        // is still passed to the host.
                        if (OrderHinweisAdapter.this.selectedHint == null) {
                            for (HinweisItem candidate : OrderHinweisAdapter.this.hinweise) {
                                if (candidate.hint.getFondsInfo() != null) {
                                    OrderHinweisAdapter.this.selectedHint = candidate.hint;
                                    details = OrderHinweisAdapter.this.selectedHint.getFondsInfo();
                                    break;
                                }
                            }
                        } else {
                            details = OrderHinweisAdapter.this.selectedHint.getFondsInfo();
                        }
                        OrderHinweisAdapter.this.host.openFondsinfo(details);
                    }
                });
            }
            return convertView;
        } else if (rowType == 8) {
            final HinweisItem item = (HinweisItem) getItem(secIndex);
            if (convertView == null) {
                Button bibBtn = new Button(getContext());
                convertView = bibBtn;
                bibBtn.setText(R.string.ordering_hinweis_bib_button);
            }
            // Unlike the fund button, this handler is set again on every call, because it captures
            // this section's own notice.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    host.openHinweisDocument(item.hint);
                }
            });
            return convertView;
        }
        return super.getRowView(rowType, secIndex, convertView, parent);
    }

    /**
     * Section data for one notice. It also acts as the checkbox listener: it keeps its checked
     * flag in step with the box and passes each change on to the host's accept button.
     */
    static class HinweisItem implements CompoundButton.OnCheckedChangeListener {

        private boolean checked;
        private OrderNotice hint;
        private NGOrderHinweiseActivity.OrderHinweiseContent host;

        public HinweisItem(OrderNotice hint, boolean checked, NGOrderHinweiseActivity.OrderHinweiseContent host) {
            this.hint = hint;
            this.checked = checked;
            this.host = host;
        }

        public void onCheckedChanged(CompoundButton button, boolean checked) {
            this.checked = checked;
            host.updateAcceptButton(checked);
        }

        public boolean isChecked() {
            return this.checked;
        }

        public boolean isGrouped() {
            return false;
        }
    }

    /**
     * A notice answered by choosing one of two codes. The chosen code is written to the notice
     * with setSelectedCode, and at most one of the two boxes can be checked.
     */
    public static class TwoOptionItem extends HinweisItem {

        private CheckBox firstBox;
        private String firstLabel;
        private Long firstCode;
        private CheckBox secondBox;
        private String secondLabel;
        private Long secondCode;

        public TwoOptionItem(OrderNotice hint, boolean checked, String firstLabel, String secondLabel, Long firstCode, Long secondCode, NGOrderHinweiseActivity.OrderHinweiseContent host) {
            super(hint, checked, host);
            this.firstLabel = firstLabel;
            this.secondLabel = secondLabel;
            this.firstCode = firstCode;
            this.secondCode = secondCode;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // bindCheckBoxes must have run first, since both boxes are read here. Checking one box
            // unchecks and disables the other and selects its code; unchecking both enables both
            // again and clears the selection.
            if (firstBox.isChecked()) {
                secondBox.setChecked(false);
                secondBox.setEnabled(false);
                super.hint.setSelectedCode(firstCode);
            } else if (secondBox.isChecked()) {
                firstBox.setChecked(false);
                firstBox.setEnabled(false);
                super.hint.setSelectedCode(secondCode);
            } else {
                firstBox.setEnabled(true);
                secondBox.setEnabled(true);
                super.hint.setSelectedCode(null);
            }
            // The base handler then records the state of the box that changed and passes it to the
            // host.
            super.onCheckedChanged(button, checked);
        }

        public void bindCheckBoxes(CheckBox checkbox1, CheckBox checkbox2) {
            firstBox = checkbox1;
            secondBox = checkbox2;

            firstBox.setOnCheckedChangeListener(this);
            secondBox.setOnCheckedChangeListener(this);
        }

        public void clearSelection() {
            // Clears only the selected code on the notice; the boxes and the checked flag stay as
            // they are.
            super.hint.setSelectedCode(null);
        }

        @Override
        public boolean isGrouped() {
            return true;
        }
    }

}
