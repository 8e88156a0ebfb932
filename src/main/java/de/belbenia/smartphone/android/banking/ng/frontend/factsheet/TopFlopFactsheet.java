/*
 * Shows a quote's tops and flops as two sections of QuoteInfo rows. Each row is a six-value cell
 * holding getWkn, getNameKurz, getBoerse, the quote time, the price and the change. showTopFlop
 * builds both sections with NativeBridge titles and replaces the adapter's sections. The
 * createListView override adds a click listener that uses the navigator to open a new factsheet
 * for the tapped entry, added to the back stack.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.math.BigDecimal;

import app.market.model.SecurityQuote;
import app.market.model.SecurityQuote.QuoteInfo;
import app.ui.adapter2.SectionedAdapter;
import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import app.strings.NativeBridge;

public class TopFlopFactsheet extends FactsheetListBase<TopFlopFactsheet.TopFlopAdapter> {

    /**
     * Used only by the click listener, to open the factsheet of the tapped entry.
     */
    private NGFactsheetFragment.FactsheetView navigator;

    public TopFlopFactsheet(NGFactsheetFragment.FactsheetView navigator, Context context, AppCompatDialog host) {
        super(context, host);

        this.navigator = navigator;
    }

    @Override
    public ListView createListView() {
        ListView view = super.createListView();

        view.setOnItemClickListener(new TopFlopItemClickListener());
        return view;
    }

    public void showTopFlop(SecurityQuote quote) {
        TopFlopAdapter adapter = getAdapter();
        // Index 0 holds the tops and index 1 the flops. A null array from the quote becomes an
        // empty section through the TopFlopSection constructor.
        TopFlopSection[] sections = new TopFlopSection[2];
        QuoteInfo[] tops = quote.getTops();

        sections[0] = new TopFlopSection(NativeBridge.a(4004), tops);
        QuoteInfo[] flops = quote.getFlops();
        sections[1] = new TopFlopSection(NativeBridge.a(4005), flops);
        adapter.setSections(sections);
        adapter.notifyDataSetChanged();
    }

    @Override
    public TopFlopAdapter createAdapter() {
        return new TopFlopAdapter(getContext());
    }

    static final class TopFlopAdapter extends SectionedAdapter<TopFlopSection, QuoteInfo> {

        private TopFlopAdapter(Context context) {
            super(context, (TopFlopSection[]) null, TopFlopSection.class);
        }

        @Override
        public int getSectionItemCount(TopFlopSection section) {
            // This cannot meet a null array, because TopFlopSection replaces null items with the
            // shared empty array.
            return section.items.length;
        }

        @Override
        public QuoteInfo getSectionItem(TopFlopSection section, int position) {
            return section.items[position];
        }

        @Override
        public String getSectionTitle(TopFlopSection section, int position) {
            return section.label;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View cell = convertView;
            TextView[] labels;

            // A new cell is inflated with a six-slot array that inflateSixValuesCell fills, while
            // a recycled cell has its six labels looked up again.
            if(convertView == null) {
                labels = new TextView[6];

                cell = KeyValueCells.inflateSixValuesCell(getContext(), parent, false, labels);
            } else {
                labels = KeyValueCells.findSixValueViews(convertView);
            }

            QuoteInfo quote = getItemAt(position);

            labels[0].setText(quote.getWkn());
            labels[1].setText(quote.getNameKurz());
            labels[2].setText(quote.getBoerse());
            labels[3].setText(FormatUtils.formatLocalTime(quote.getKursZeit()));

            BigDecimal value = quote.getKurs();
            // A missing currency becomes an empty string so that the price and change texts never
            // contain null.
            String currency = quote.getWaehrung() != null ? quote.getWaehrung() : "";
            String separator = NativeBridge.a(3669);
            StringBuilder builder = null;

            if(value != null) {
                labels[4].setText(FormatUtils.formatDecimalRange(value.doubleValue(), 2, 4) + separator + currency);
            } else {
                labels[4].setText(null);
            }

            value = quote.getDiffAbs();

            BigDecimal perc = quote.getDiffRel();

            // The change text is built only when at least one part exists, and each missing part
            // is shown as NativeBridge.a(3670). For example, a null getDiffAbs with a getDiffRel
            // of 1.5 gives the missing marker, then NativeBridge.a(3671), then 1.5 formatted with
            // two decimals, then NativeBridge.a(3672).
            if(value != null || perc != null) {
                builder = new StringBuilder();
                String missing = NativeBridge.a(3670);

                if(value == null) {
                    builder.append(missing);
                } else {
                    builder.append(FormatUtils.formatDecimals(value.doubleValue(), 2));
                    builder.append(separator);
                    builder.append(currency);
                }

                builder.append(NativeBridge.a(3671));

                if(perc == null) {
                    builder.append(missing);
                } else {
                    builder.append(FormatUtils.formatDecimals(perc.doubleValue(), 2));
                    builder.append(NativeBridge.a(3672));
                }
            }

            // builder stays null when both parts are missing, which empties the label, including
            // any text left in a recycled cell.
            labels[5].setText(builder);
            return cell;
        }
    }

    private static final class TopFlopSection {
        /**
         * Shared empty array used when the quote returns no list, so item counts and lookups need
         * no null checks.
         */
        private static final QuoteInfo[] EMPTY = new QuoteInfo[0];

        private String label;
        private QuoteInfo[] items;

        private TopFlopSection(String label, QuoteInfo[] items) {
            this.label = label;
            this.items = (items == null) ? EMPTY : items;
        }
    }

    private class TopFlopItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is passed straight to getItemAt. The new factsheet is opened in
            // mode ADD with the item's instrument id and ISIN.
            QuoteInfo item = getAdapter().getItemAt(position);

            navigator.openFragmentWithArg(NGFactsheetFragment.class, 0,
                    new NGFactsheetFragment.FactsheetArgs(item.getInstrumentId(), item.getIsin()),
                    BackStackPolicy.Mode.ADD);
        }
    }
}
