/*
 * Shows a security's price history as a line chart with a volume bar chart stacked below it, plus
 * range buttons and touch cursors. A range button click resolves a ChartRange and enqueues a
 * HistoryQuoteRequest built from the SecurityInfo parameters. showHistory turns a SecurityQuotes
 * list into price and volume series and axis labels, and stores both the list and the range in the
 * ChartState model, so onCreateScreen can redraw from that state without a new request. One finger
 * on the graph moves a cursor that shows the date and close price of the nearest bar. A second
 * finger highlights the span between the two cursors and shows the price change in absolute and
 * percentage terms.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.depot.request.HistoryQuoteRequest;
import app.log.FormatUtils;
import app.main.BankingApplication;
import app.market.model.InstrumentInfo;
import app.market.model.SecurityQuote;
import app.market.model.SecurityQuotes;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.ng.frontend.chart.ChartData.DataPoint;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import ui.actionbar.DisplayUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * The activity itself only creates the ChartFragment delegate; the type arguments fix SecurityInfo
 * as the parameter type and ChartState as the model type that the delegate reads through getParams
 * and getModel.
 */
public class NGSecurityPriceChartActivity extends BaseActivity<NGSecurityPriceChartActivity.SecurityInfo, NGSecurityPriceChartActivity.ChartState> {

    /**
     * Model kept by the delegate; it holds the last loaded quote list and its range, so
     * onCreateScreen can redraw without requesting the data again.
     */
    static final class ChartState implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Set only by showHistory; the touch handlers read quote dates and the last price from it.
         */
        private SecurityQuotes historyQuoteList;

        /**
         * A null value means no history has been shown yet, which makes onCreateScreen click the
         * default range button.
         */
        private ChartRange currentSelection;
    }

    /**
     * Immutable copy of the identifying fields of a SecurityQuote, passed to the chart as its
     * parameters; the values are read through static getters that take the instance as an
     * argument.
     */
    public static final class SecurityInfo implements Serializable {

        private String isin;

        private String wkn;

        private String boerseCodeVwd;

        private String instrumentId;

        private String nameKurz;

        private String boerseNameVwd;


        /**
         * Dereferences getInstrumentId() and getBoersenplatz() without checks, so both must be
         * non-null or a NullPointerException is thrown; the instrument id is kept only in its
         * toString form.
         */
        public SecurityInfo(SecurityQuote securityQuote) {
            isin = securityQuote.getIsin();
            wkn = securityQuote.getWkn();
            instrumentId = securityQuote.getInstrumentId().toString();
            nameKurz = securityQuote.getNameKurz();
            InstrumentInfo instrumentInfo = securityQuote.getBoersenplatz();
            boerseNameVwd = instrumentInfo.getBoerseNameVwd();
            boerseCodeVwd = instrumentInfo.getBoerseCodeVwd();
        }

        /**
         * Each static getter below returns one stored field unchanged; none of them checks its
         * argument for null.
         */
        public static String getIsin(SecurityInfo param) {
            return param.isin;
        }

        public static String getWkn(SecurityInfo param) {
            return param.wkn;

        }

        public static String getBoerseCodeVwd(SecurityInfo param) {
            return param.boerseCodeVwd;
        }

        public static String getInstrumentId(SecurityInfo param) {
            return param.instrumentId;

        }

        public static String getNameKurz(SecurityInfo param) {
            return param.nameKurz;
        }

        public static String getBoerseNameVwd(SecurityInfo param) {
            return param.boerseNameVwd;
        }
    }

    /**
     * Delegate that owns all views and chart series; it also listens to touches on the graph root,
     * which are turned into cursor positions and highlight series.
     */
    final class ChartFragment extends ActivityDelegate<SecurityInfo, ChartState> implements
            View.OnTouchListener {

        /**
         * Left, middle and right labels show the name, exchange and last price at rest, and the
         * touch readouts while a finger is down.
         */
        private TextView labelLeft, labelMiddle, labelRight;

        private LinearLayout buttonList;

        private LineChartView priceChart;

        private BarChartView volumeChart;

        /**
         * Vertical bars that mark the first and second touch points over the charts.
         */
        private CursorLine leftCursor, rightCursor;

        private RelativeLayout graphRoot;

        /**
         * Range whose formatDate formats dates in the touch labels; it is set only through
         * onFrame/setRange, and the touch handlers dereference it.
         */
        private ChartRange selectedRange;

        /**
         * Base series built by showHistory plus optional highlight series; the highlight
         * references are kept so they can be removed again, and a null value means no highlight is
         * shown.
         */
        private ChartData.Series priceSeries, volumeSeries, highlightPriceSeries = null,
                highlightVolumeSeries = null;

        private ChartFragment() {
            super(NGSecurityPriceChartActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Builds a history request for the given range from the four identifiers in the parameters
         * and enqueues it with a progress text and a ChartHistoryCallback bound to this delegate
         * and range.
         */
        private void getActivity(ChartRange range) {
            SecurityInfo param = getParams();
            final HistoryQuoteRequest action = new HistoryQuoteRequest(range, SecurityInfo.getIsin(param), SecurityInfo.getWkn(param), SecurityInfo.getBoerseCodeVwd(param), SecurityInfo.getInstrumentId(param));
            final String transaktionsname = getString(R.string.chart_progress_lade_chart);
            enqueueRequest(ServiceProvider.getInstance().getHistoryQuoteCaller(), action,
                    new ChartHistoryCallback(this, range), transaktionsname, true, true
            );
        }

        /**
         * Lays out the info strip, price chart, volume chart, cursors and button list from a
         * single screen-height value, then either restores the stored chart or triggers loading of
         * the default range.
         */
        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            super.onCreateScreen(savedInstanceState);
            setLayoutRes(R.layout.ng_securityprice_chart);
            graphRoot = (RelativeLayout) findViewById(R.id.graph_root);
            labelLeft = (TextView) findViewById(R.id.txt_left);
            labelMiddle = (TextView) findViewById(R.id.txt_middle);
            labelRight = (TextView) findViewById(R.id.txt_right);
            buttonList = (LinearLayout) findViewById(R.id.layout_button_list);
            int densityDpi = DisplayUtils.getDensityDpi(NGSecurityPriceChartActivity.this);
            int height;
            // The base height is the display height minus 38 pixels at high density, 19 at low
            // density and 25 otherwise; for example, 800 pixels at high density gives 762.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    height = NGSecurityPriceChartActivity.this.getWindowManager()
                            .getDefaultDisplay().getHeight() - 38;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    height = NGSecurityPriceChartActivity.this.getWindowManager()
                            .getDefaultDisplay().getHeight() - 19;
                    break;

                default:
                    height = NGSecurityPriceChartActivity.this.getWindowManager()
                            .getDefaultDisplay().getHeight() - 25;
                    break;
            }

            // The four areas take 10%, 45%, 25% and 20% of the height; with 762 this gives 76,
            // 342, 190 and 152 pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.1f));
            RelativeLayout infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
            infoLayout.setLayoutParams(layoutParams);

            priceChart = new LineChartView(NGSecurityPriceChartActivity.this.getBaseContext(), null, 20, true, densityDpi);
            priceChart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.45f)));
            graphRoot.addView(priceChart);
            volumeChart = new BarChartView(NGSecurityPriceChartActivity.this.getBaseContext(), null, 1, false, densityDpi);

            RelativeLayout.LayoutParams volumeChartLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.25f));
            // The top margin equals the price chart height, which places the volume chart directly
            // below the price chart inside the RelativeLayout.
            volumeChartLayoutParams.setMargins(0, (int) (height * 0.45f), 0, 0);
            volumeChart.setLayoutParams(volumeChartLayoutParams);
            graphRoot.addView(volumeChart);
            // Cursors are 20 pixels shorter than the price chart (322 pixels in the example
            // above), so they span only the price area.
            leftCursor = new CursorLine(NGSecurityPriceChartActivity.this.getBaseContext(), (int) (height * 0.45f) - 20);
            rightCursor = new CursorLine(NGSecurityPriceChartActivity.this
                    .getBaseContext(), (int) (height * 0.45f) - 20

            );
            // The cursors are added after the charts, so the RelativeLayout draws them on top of
            // both charts.
            graphRoot.addView(leftCursor);
            graphRoot.addView(rightCursor);
            graphRoot.setOnTouchListener(this);

            LinearLayout.LayoutParams btListLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.2f));
            buttonList.setLayoutParams(btListLayoutParams);

            // If a range is stored, it is highlighted and redrawn from the stored quotes. With no
            // stored range, only the default range's button is clicked, which requests data;
            // selectedRange stays null until onFrame is called.
            ChartState model = getModel();
            final ChartRange currentSel = model.currentSelection;
            for (ChartRange range : ChartRange.values()) {
                Button button = (Button) buttonList.findViewById(range.getButtonId());
                button.setOnClickListener(new RangeButtonListener(range));

                if (currentSel == range) {
                    onFrame(range);
                    showHistory(model.historyQuoteList, range);
                } else if (currentSel == null && range.isDefault()) {
                    button.performClick();
                }
            }

            ((ImageButton) buttonList.findViewById(R.id.btn_refresh)).setOnClickListener(new RangeButtonListener(null));
        }

        @Override
        public boolean isThemeApplicable() {
            return true;
        }

        @Override
        public int getDefaultTheme() {
            return 1000;
        }

        /**
         * Replaces both charts' series with points whose x is the bar index and whose y is the
         * close price or cumulative volume, and records the quotes and range in the model. It
         * expects at least one quote bar, since the label loop reads quote[0], and a non-null
         * close price on every bar.
         */
        public void showHistory(SecurityQuotes historyQuoteList, ChartRange range) {
            // Alte Chartpunkte entfernen
            volumeChart.clearSeries();
            priceChart.clearSeries();

            ChartState model = getModel();
            model.historyQuoteList = historyQuoteList;
            model.currentSelection = range;

            // Objekte erzeugen
            SecurityQuotes.QuoteBar[] quote = historyQuoteList.getQuote();

            DataPoint[] priceDataPoints = new DataPoint[quote.length];
            DataPoint[] volumeDataPoints = new DataPoint[quote.length];

            for (int i = 0; i < quote.length; i++) {
                SecurityQuotes.QuoteBar qb = quote[i];

                // Kurswerte
                double x = i;
                double y = qb.getClosePrice().doubleValue();
                DataPoint coord = new DataPoint(x, y);
                priceDataPoints[i] = coord;

                // Volumen
                double volumen = qb.getCumulativeVolumeUnit() != null ? qb.getCumulativeVolumeUnit().doubleValue() : 0;
                coord = new DataPoint(x, volumen);
                volumeDataPoints[i] = coord;
            }

            ChartData.SeriesStyle priceLineStyle = new ChartData.SeriesStyle(Color.BLACK, 3);
            priceSeries = new ChartData.Series(NativeBridge.decode(16865), priceLineStyle, priceDataPoints);
            priceChart.addSeries(priceSeries);
            ChartData.SeriesStyle volumeLineStyle = new ChartData.SeriesStyle(Color.DKGRAY, 2);
            volumeSeries = new ChartData.Series(NativeBridge.decode(16866), volumeLineStyle, volumeDataPoints);
            volumeChart.addSeries(volumeSeries);


            // X-Achsen Beschreibung bestimmen
            String[] dateRange = new String[5];
            // Five date labels are taken at 0%, 20%, 40%, 60% and 80% of the last index,
            // truncated. With 11 bars (last index 10), they come from bars 0, 2, 4, 6 and 8, so
            // the final bar gets no label.
            int rangeEndIndex = quote.length - 1;
            for (int i = 0; i < dateRange.length; i++) {
                int index = (int) (rangeEndIndex * 0.2f * i);
                String rangeStartLabel = range.formatDate(quote[index].getQuoteDateAsDate());
                dateRange[i] = rangeStartLabel;
            }

            // Beschreibungslabel setzen
            priceChart.setHorizontalLabels(dateRange);


            // Y-Achsen Beschreibung bestimmen
            int numRows = 3; // Anzahl der Zeilen, die die Achse einteilen
            // sollen.
            String[] rowIndex = new String[numRows + 1];
            // Bounds are read from the chart after the price series was added. Whole numbers are
            // used when the span exceeds 10 and the maximum exceeds 100; otherwise two decimals
            // are shown.
            double yRange = priceChart.getMaxY() - priceChart.getMinY();
            int decimalPaces = ((yRange > 10) && (priceChart.getMaxY() > 100) ? 0 : 2);

            // rowIndex[i] = min + range - range/3*i, so index 0 holds the maximum and index 3 the
            // minimum; min 90 and max 120 give 120, 110, 100 and 90.
            for (int i = numRows; i >= 0; i--) {
                double p = priceChart.getMinY()
                        + yRange
                        - yRange / numRows
                        * i;
                String pp = FormatUtils.formatDecimals(p,
                        decimalPaces);
                rowIndex[i] = pp;
            }

            // Label setzen
            priceChart.setVerticalLabels(rowIndex);

            // Labels für Name, Kurszeile und Werte setzen
            SecurityInfo param = getParams();
            labelLeft.setText(SecurityInfo.getNameKurz(param)
                    + NativeBridge.decode(16867) + SecurityInfo.getBoerseNameVwd(param) + NativeBridge.decode(16868));
            // Without a last price, the right label keeps whatever text it already had.
            if (model.historyQuoteList.getSnapQuote().getLastPrice() != null)
                labelRight.setText(FormatUtils.formatDecimals(
                        model.historyQuoteList.getSnapQuote().getLastPrice()
                                .doubleValue(), 2));

            // Both charts are invalidated so the new series and labels are drawn.
            priceChart.invalidate();
            volumeChart.invalidate();
        }

        /**
         * Marks the button of the given range blue and selected and resets all others to black; a
         * null range resets every button.
         */
        private void highlightButton(ChartRange navigationAction) {
            for (ChartRange range : ChartRange.values()) {
                Button b = (Button) buttonList.findViewById(range.getButtonId());
                if (range == navigationAction) {
                    b.setTextColor(Color.BLUE);
                    b.setSelected(true);
                } else {
                    b.setTextColor(Color.BLACK);
                    b.setSelected(false);
                }
            }
        }

        /**
         * Click handler for the range buttons; the refresh button gets one with a null range,
         * which is resolved at click time.
         */
        private class RangeButtonListener implements View.OnClickListener {

            private ChartRange range;

            public RangeButtonListener(ChartRange range) {
                setRange(range);
            }

            /**
             * A null range falls back to the currently selected range, and then to the range
             * marked as default. If several ranges are marked default, the last one in enum order
             * wins.
             */
            public ChartRange resolveRange() {
                ChartRange range = this.range;
                if (range == null) {
                    if (selectedRange != null) {
                        range = selectedRange;
                    } else {
                        for (ChartRange possibleRange : ChartRange.values()) {
                            if (possibleRange.isDefault()) range = possibleRange;
                        }
                    }
                }
                return range;
            }

            @Override
            public void onClick(View v) {
                // Only starts the request; the button highlight and selectedRange are not changed
                // here.
                getActivity(resolveRange());
            }

            public void setRange(ChartRange range) {
                this.range = range;
            }
        }






        /**
         * Highlights the range's button and records it as selectedRange, which the touch handlers
         * then use for date formatting.
         */
        public void onFrame(final ChartRange navigationActionId) {
            highlightButton(navigationActionId);
            setRange(navigationActionId);
        }

        /**
         * Always returns true, so the graph root keeps receiving the rest of the gesture; before
         * any series exists, touches are consumed without effect.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (priceSeries == null) return true;
            ChartState m = getModel();
            DataPoint seriesData[] = priceSeries.getDataPoints();
            DataPoint volumeData[] = volumeSeries.getDataPoints();

            // cvp[0] is used as the left x offset of the plot and cvp[1] as its width; dataStep is
            // the pixel distance between bars, for example 600 / (61 - 1) = 10 pixels.
            double[] cvp = priceChart.getContentViewPort();
            // Es wird angenommen, daß alle Daten vorhanden sind - daher der
            // dataLength-1
            double dataStep = cvp[1] / (seriesData.length - 1);
            int x;

            // Masking removes the pointer index bits, so second-finger down and up events match
            // the POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    // primary finger down
                    int firstIndex;
                    // A touch at x 0, or a non-positive step, puts the cursor on the first point; a
                    // touch beside the plot area puts it on the nearer end point.
                    if ((int) event.getX(0) == 0 || dataStep <= 0)
                        firstIndex = 0;
                    else
                        firstIndex = Math.min(seriesData.length - 1, Math.max(0, (int) ((event
                                .getX(0) - cvp[0]) / dataStep)));

                    x = (int) (cvp[0] + firstIndex
                            * dataStep);
                    // A non-positive pixel position falls back to the plot's left edge.
                    if (x <= 0) x = (int) cvp[0];
                    leftCursor.setMargins(x, 0, 0, 0);
                    leftCursor.show();
                    break;

                // Restores the name and last-price labels and removes only the volume highlight;
                // the price highlight is removed when the second finger lifts.
                case MotionEvent.ACTION_UP:
                    // primary finger up - Ausgangswerte wieder anzeigen
                    leftCursor.hide();
                    SecurityInfo param = getParams();
                    labelLeft.setText(SecurityInfo.getNameKurz(param)
                            + NativeBridge.decode(16869) + SecurityInfo.getBoerseNameVwd(param) + NativeBridge.decode(16870));
                    labelMiddle.setText(NativeBridge.decode(16871));
                    if (m.historyQuoteList.getSnapQuote().getLastPrice() != null)
                        labelRight.setText(FormatUtils.formatDecimals(
                                m.historyQuoteList.getSnapQuote().getLastPrice()
                                        .doubleValue(), 2));
                    if (highlightVolumeSeries != null) {
                        volumeChart.removeSeries(highlightVolumeSeries);
                        highlightVolumeSeries = null;
                    }
                    break;

                // The right cursor first appears at the first bar; its real position is set on the
                // next ACTION_MOVE by handleSecondPointer.
                case MotionEvent.ACTION_POINTER_DOWN:

                    x = (int) (cvp[0] + 0 * dataStep);
                    if (x <= 0) x = (int) cvp[0];
                    rightCursor.setMargins(x, 0, 0, 0);
                    rightCursor
                            .show();
                    event.getX(1);
                    break;

                // Removes both highlight series and resets the right label colour, which
                // handleSecondPointer may have set to red.
                case MotionEvent.ACTION_POINTER_UP:
                    // non-primary finger up
                    rightCursor.hide();
                    if (highlightPriceSeries != null) {
                        priceChart.removeSeries(highlightPriceSeries);
                        highlightPriceSeries = null;
                    }
                    if (highlightVolumeSeries != null) {
                        volumeChart.removeSeries(highlightVolumeSeries);
                        highlightVolumeSeries = null;
                    }
                    labelRight.setTextColor(Color.BLACK);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Every move recomputes both cursors from scratch, starting with index 0 for
                    // the first pointer.
                    handlePointers(event, m, seriesData, volumeData, cvp, dataStep, 0);
                    break;
            }

            priceChart.invalidate();
            volumeChart.invalidate();
            return true;
        }


        /**
         * Pointer 0 is handled first and its bar index is passed on, so pointer 1 can form a span
         * with it; any pointers beyond the second are ignored.
         */
        private void handlePointers(MotionEvent event, ChartState m, DataPoint[] seriesData, DataPoint[] volumeData, double[] cvp, double dataStep, int pointerIndex) {
            int pointerCount = event.getPointerCount();
            if (pointerCount > 0) {
                pointerIndex = handleFirstPointer(event, m, seriesData, volumeData, cvp, dataStep, pointerIndex);
                if (pointerCount > 1) {
                    handleSecondPointer(event, m, seriesData, volumeData, cvp, dataStep, pointerIndex);
                }
            }
        }

        /**
         * Within the open interval (cvp[0], cvp[0] + cvp[1]), the touch is snapped to the nearest
         * bar. A touch at 127 with offset 40 and step 10 gives index 8; 127 is past the 125
         * midpoint, so the index becomes 9 and the cursor goes to 130. Outside that interval, the
         * passed index is returned unchanged.
         */
        private int handleFirstPointer(MotionEvent event, ChartState m, DataPoint[] seriesData, DataPoint[] volumeData, double[] cvp, double dataStep, int pointerIndex) {
            double touchX = (int) event.getX(0);
            if (touchX > cvp[0]
                    && touchX < cvp[0] + cvp[1]) {


                pointerIndex = (int) ((touchX - cvp[0]) / dataStep);
                // auf den naechstgelegenen Datenpunkt runden
                if (touchX > cvp[0] + pointerIndex * dataStep + dataStep / 2)
                    pointerIndex++;
                int x = (int) (cvp[0] + pointerIndex * dataStep);
                if (x <= 0) x = (int) cvp[0];
                leftCursor.setMargins(x, 0, 0, 0);

                // A one-point volume series marks the bar under the first finger.
                DataPoint volumeSeriesData[] = new DataPoint[1];
                for (int j = 0; j < volumeSeriesData.length; j++) {
                    volumeSeriesData[j] = volumeData[pointerIndex];
                }

                // The highlight is removed by position 1 because showHistory clears the chart and
                // adds the base volume series first, which puts any highlight in second place.
                if (highlightVolumeSeries != null) {
                    volumeChart.removeSeriesAt(1);
                    highlightVolumeSeries = null;
                }

                ChartData.SeriesStyle highlightVolumeSeriesStyle = new ChartData.SeriesStyle(Color.GREEN, 3);
                highlightVolumeSeries = new ChartData.Series(NativeBridge.decode(16859), highlightVolumeSeriesStyle, volumeSeriesData);
                volumeChart.addSeries(highlightVolumeSeries);


                // Labels change only for an index inside the data, and then show the ISIN, the
                // bar's date formatted by selectedRange and its close price.
                if (pointerIndex < seriesData.length) {

                    Date that = m.historyQuoteList.getQuote()[pointerIndex]
                            .getQuoteDateAsDate();

                    // Labels für ISIN, Datum und Wert setzen
                    labelLeft.setText(SecurityInfo.getIsin((SecurityInfo) getParams()));
                    labelMiddle.setText(selectedRange.formatDate(that));

                    labelRight.setText(NativeBridge.decode(16860)
                            + FormatUtils.formatDecimals(seriesData[pointerIndex].getY(), 2)
                    );
                }
            } else {
                // A touch outside the plot parks the left cursor at the plot's left edge.
                leftCursor.setMargins((int) cvp[0], 0, 0, 0);
            }
            return pointerIndex;
        }

        /**
         * Snaps pointer 1 to a bar with the same rounding as the first pointer, then builds
         * highlight series over the bars between the two indices and shows the date span and the
         * price change.
         */
        private void handleSecondPointer(MotionEvent event, ChartState m, DataPoint[] seriesData, DataPoint[] volumeData, double[] cvp, double dataStep, int pointerIndex) {
            double touchX = (int) event.getX(1);
            if (touchX > cvp[0]
                    && touchX < cvp[0] + cvp[1]) {

                int secondIndex = (int) ((touchX - cvp[0]) / dataStep); // Index der gedrückten Stelle
                // auf den naechstgelegenen Datenpunkt runden
                if (touchX > cvp[0] + secondIndex * dataStep + dataStep / 2)
                    secondIndex++;
                int x = (int) (cvp[0] + secondIndex * dataStep); // Anpassen auf die Datenpunktbreite
                if (x <= 0) x = (int) cvp[0];
                rightCursor.setMargins(x, 0, 0,
                        0);

                // The span is drawn only when both indices lie inside the data.
                if (pointerIndex < seriesData.length && secondIndex < seriesData.length) {

                    // Tausche index, damit Start-Index <= EndIndex
                    if (pointerIndex > secondIndex) {

                        int swap = pointerIndex;
                        pointerIndex = secondIndex;
                        secondIndex = swap;
                    }

                    // Equal indices after the first point move the start back one, giving a one-step span.
                    if (pointerIndex == secondIndex && pointerIndex > 0) pointerIndex -= 1;

                    // Kurs Marker
                    DataPoint highlightPriceData[] = new DataPoint[secondIndex - pointerIndex + 1];
                    // Copies the bars start..end inclusive from the base price series, so the
                    // highlight is drawn over the same x positions.
                    for (int j = 0; j < highlightPriceData.length; j++) {
                        highlightPriceData[j] = seriesData[pointerIndex + j];
                    }

                    // Like the volume chart, the price chart holds its base series at position 0,
                    // so an existing highlight sits at position 1.
                    if (highlightPriceSeries != null) {
                        priceChart.removeSeriesAt(1);
                        highlightPriceSeries = null;
                    }

                    ChartData.SeriesStyle highlightLineStyle = new ChartData.SeriesStyle(ContextCompat
                            .getColor(getContext(), R.color.ng_selector_line), 3);
                    highlightPriceSeries = new ChartData.Series(NativeBridge.decode(16861), highlightLineStyle, highlightPriceData);
                    priceChart.addSeries(highlightPriceSeries);

                    // Volumen Marker
                    DataPoint highlightVolumeData[] = new DataPoint[secondIndex - pointerIndex + 1];
                    for (int k = 0; k < highlightVolumeData.length; k++) {

                        highlightVolumeData[k] = volumeData[pointerIndex + k];
                    }

                    // This replaces the single-point volume marker that handleFirstPointer added
                    // during the same move event.
                    if (highlightVolumeSeries != null) {
                        volumeChart.removeSeriesAt(1);
                        highlightVolumeSeries = null;
                    }

                    highlightVolumeSeries = new ChartData.Series(
                            NativeBridge.decode(16861),
                            new ChartData.SeriesStyle(ContextCompat.getColor(getContext(), R.color.ng_selector_line), 3), highlightVolumeData);
                    volumeChart.addSeries(highlightVolumeSeries);


                    // Labels für Zeitraum und Differenz setzen
                    String lbDateFrom = selectedRange.formatDate(m.historyQuoteList.getQuote()[pointerIndex].getQuoteDateAsDate());
                    String lbDateTo = selectedRange.formatDate(m.historyQuoteList.getQuote()[secondIndex].getQuoteDateAsDate());
                    labelMiddle.setText(lbDateFrom + NativeBridge.decode(16862) + lbDateTo);


                    // The change is the last close minus the first close in the span, and the
                    // percentage is relative to the first close: 50 to 55 shows 5.00 and 10.00 in
                    // black, while 55 to 50 shows -5.00 and -10.00 in red.
                    double diff = highlightPriceData[highlightPriceData.length - 1].getY() - highlightPriceData[0].getY();
                    String lbDiffRaw = FormatUtils.formatDecimals(diff, 2);
                    String lbDiffPercentRaw = FormatUtils.formatDecimals(diff / highlightPriceData[0].getY() * 100,
                            2);
                    if (diff < 0) {
                        labelRight.setTextColor(Color.RED);
                    } else {
                        labelRight.setTextColor(Color.BLACK);
                    }
                    labelRight.setText(lbDiffRaw + NativeBridge.decode(16863)
                            + lbDiffPercentRaw + NativeBridge.decode(16864)
                    );
                }
            } else {
                // A second finger outside the plot parks the right cursor at the left edge and
                // leaves the existing highlights in place.
                rightCursor.setMargins((int) cvp[0], 0, 0, 0);
            }
        }

        private void setRange(ChartRange range) {
            this.selectedRange = range;
        }

        @Override
        public Boolean handleClearTimers() {
            return true;
        }

        /**
         * A 3-pixel-wide vertical bar in the selector colour. Its horizontal position is its left
         * margin inside the RelativeLayout, and it starts hidden.
         */
        private class CursorLine extends View {

            private RelativeLayout.LayoutParams layoutParams;

            public CursorLine(Context context, int height) {
                super(context);

                this.setBackgroundColor(ContextCompat.getColor(context, R
                        .color.ng_selector_line));
                layoutParams = new RelativeLayout.LayoutParams(3, height);
                layoutParams.setMargins(0, 0, 0, 0);
                this.setLayoutParams(layoutParams);
                hide();
            }

            /**
             * GONE, rather than INVISIBLE, also removes the bar from layout while no finger is
             * down.
             */
            public void hide() {
                this.setVisibility(View.GONE);
            }

            public void show() {
                this.setVisibility(View.VISIBLE);
            }

            /**
             * The layout params are set again after the margin change so that the view is laid out
             * at the new position.
             */
            public void setMargins(int x, int y, int right, int bottom) {
                layoutParams.setMargins(x, y, right, bottom);
                this.setLayoutParams(layoutParams);
            }

        }

        @Override
        public void handleConfiguration(Configuration newConfig) {

            // Only a change to portrait triggers setMasked(true); other orientations leave the
            // delegate as it is.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setMasked(true);
            }
        }

        /**
         * A fresh model has a null range and no quotes, so onCreateScreen clicks the default
         * range's button.
         */
        @Override
        public ChartState createModel() {
            return new ChartState();
        }

        @Override
        public boolean isRootActivity() {
            return false;
        }


    }

    /**
     * The fragment is an inner class, so each delegate is bound to this activity instance, which
     * its constructor passes to ActivityDelegate.
     */
    @Override
    public ChartFragment createActivityDelegate() {
        return new ChartFragment();
    }
}
