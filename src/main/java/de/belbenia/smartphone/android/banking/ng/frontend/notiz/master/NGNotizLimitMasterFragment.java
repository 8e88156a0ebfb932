/*
 * Shows a security's note and its price alarms as rows and opens the note or limit detail page
 * when one is tapped. The model is a NotizHolder wrapping one WatchedSecurity: loadArbitrage fills
 * it from the InstrumentCache or the page arguments, and refreshView rebuilds the note text and
 * alarm rows from it. After a detail page returns with any result but RESULT_CANCELED, loadAlarms
 * requests fresh data, which AlarmListCallback feeds through onArbitrageResults into the holder
 * and the cache. refreshView ends with one extra row for creating a new alarm.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.depot.request.NoteAlarmRequest;
import app.instrument.cache.InstrumentCache;
import app.market.model.PriceAlarm;
import app.market.model.WatchedSecurity;
import app.http.caller.Caller;
import app.log.FormatUtils;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail.NGLimitDetailFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail.NGNotizDetailFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Controller page for notes and limits of a security.
 * This shows notes and limits, and is the parent page of
 * notes and limit details.
 */
public class NGNotizLimitMasterFragment 
        extends NGAbstractContentFragment
            <NGNotizLimitMasterFragment.MasterArgs, 
             NGNotizLimitMasterFragment.NotizHolder> {

    @Override
    public OverviewPage createFragmentDelegate() {
        return new OverviewPage();
    }

    /**
     * Page delegate; notiz is the text view that shows the note text.
     */
    class OverviewPage extends ContentPage {
        private TextView notiz;

        public OverviewPage() {
            super(NGNotizLimitMasterFragment.this, R.layout.ng_notizlimit_overview, true, true, true);
        }
    
        @Override
        public NotizHolder createModel() {
            return new NotizHolder();
        }

        /**
         * The arguments must be a MasterArgs holding a security; a cached entry for its arbitrage
         * id wins over the argument, and on a cache miss the argument object itself is cached, so
         * later loads reuse whatever onArbitrageResults stored.
         */
        private void loadArbitrage() {
            WatchedSecurity holder = MasterArgs.getNotiz((MasterArgs) getParams());
            WatchedSecurity cached = 
                    InstrumentCache.INSTANCE.getByArbitrageId(holder.getArbitrageId());
            if (cached == null) {
                InstrumentCache.INSTANCE.put(holder.getArbitrageId(), holder);
            } else {
                holder = cached;
            }
            NotizHolder.setNotiz((NotizHolder) getModel(), holder);
        }
    
        /**
         * Order matters: the note view must be found before refreshView writes to it, and
         * loadArbitrage must fill the holder before refreshView reads it.
         */
        @Override
        public void bindContent(View view, Bundle b) {
            TextView notizText = (TextView) view.findViewById(R.id.label_notiz);
            TextView kursalarmText = 
                    (TextView) view.findViewById(R.id.label_kursalarm);
            ActionBarTheme theme = ActionBarTheme.getCurrent();
    
            this.notiz = (TextView) view.findViewById(R.id.notiz);
            LinearLayout touchable = 
                    (LinearLayout) view.findViewById(R.id.touchable_notiz);
            touchable.setOnClickListener(new NotizClickListener());
    
            Activity activity = getActivity();
            theme.applyTextSize(activity, notizText, ActionBarTheme.TextSize.NORMAL);
            theme.applyTextSize(activity, kursalarmText, ActionBarTheme.TextSize.NORMAL);
            theme.applyTextSize(activity, this.notiz, ActionBarTheme.TextSize.NORMAL);
    
            loadArbitrage();
            refreshView();
        }
    
        /**
         * On a non-cancelled result the alarms are reloaded for the current arbitrage id;
         * refreshView runs at once with the old model and again when onArbitrageResults finds a
         * match.
         */
        @Override
        public void onResultDelivered(RequestCode requestCode, 
                                      ResultCode result, Intent intent) {
            super.onResultDelivered(requestCode, result, intent);

            if (result != ResultCode.RESULT_CANCELED) {
                String arbId = NotizHolder.getNotiz((NotizHolder) getModel()).getArbitrageId();
                loadAlarms(arbId);
                refreshView();
            }
        }

        /**
         * A null arbitrage id sends nothing and shows the technical-error dialog; otherwise the
         * request asks for that single id.
         */
        private void loadAlarms(String arbId) {
            Caller caller = ServiceProvider.getInstance().getNoteAlarmCaller();
            NoteAlarmRequest payload = 
                    arbId != null 
                    ? new NoteAlarmRequest(new String[] { arbId }) 
                    : null;

            if (payload != null) {
                enqueueRequest(caller, payload, 
                        new AlarmListCallback(this), 
                        getString(R.string.progress_lade_notiz_kursalarm), 
                        true, true);
            } else {
                showInfoDialog(getString(R.string.err_technical_error), null);
            }
        }

        /**
         * Rebuilds on every resume so the rows match the holder when coming back from a detail
         * page.
         */
        @Override
        public void onResumeHook() {
            super.onResumeHook();
            refreshView();
        }
        
        /**
         * Rows are only ever appended, so clearAlarms must run first or every refresh would add
         * the alarms again.
         */
        private void refreshView() {
            WatchedSecurity instrument = NotizHolder.getNotiz((NotizHolder) getModel());

            clearAlarms();
            // A null or zero-length note shows the not-present text instead.
            if (instrument != null 
                    && instrument.getNotiz() != null
                    && instrument.getNotiz().length() > 0) {
                this.notiz.setText(instrument.getNotiz());
            } else {
                this.notiz.setText(getString(R.string.notiz_limit_notiz_nicht_vorhanden));
            }

            LinearLayout alarms = (LinearLayout) getContentView()
                    .findViewById(R.id.linear_layout_kursalarm);
            // createAlarmRow takes lower, upper, name, hence right (lower limit) is passed before
            // left (upper limit); each row keeps its own PriceAlarm for the click.
            if (instrument != null && instrument.hasLimite()) {
                java.util.List<PriceAlarm> infos = instrument.getKursalarme();
                for (PriceAlarm info : infos) {
                    String left = formatLimit(info.getOberesLimit(), info.getWaehrung());
                    String right = formatLimit(info.getUnteresLimit(), info.getWaehrung());
                    View row = createAlarmRow(right, left, info.getBoerseNameVwd());
                    alarms.addView(row);
                    row.setOnClickListener(new AlarmClickListener(info));
                }
            }

            // The trailing row uses the decoded value in dash for both limits and the new-alarm
            // label as its name, whose size is set to NORMAL again after createAlarmRow.
            String label = getContext()
                    .getString(R.string.notiz_limit_neuer_kursalarm_anlegen);
            final String dash = NativeBridge.decode(21078);
            View row = createAlarmRow(dash, dash, label);
            ActionBarTheme selectedTheme = ActionBarTheme.getCurrent();
            TextView boerse = (TextView) row.findViewById(R.id.boerse);
            selectedTheme.applyTextSize(getContext(), boerse, ActionBarTheme.TextSize.NORMAL);
            alarms.addView(row);
            // A fresh PriceAlarm built with true and given the security's default instrument id
            // and arbitrage id; tapping the row opens the limit detail with it.
            PriceAlarm emptyAlarm = new PriceAlarm(true);
            emptyAlarm.setInstrumentId(NotizHolder.getNotiz((NotizHolder) getModel())
                    .getDefaultInstrumentId());
            emptyAlarm.setArbitrageId(NotizHolder.getNotiz((NotizHolder) getModel())
                    .getArbitrageId());
            row.setOnClickListener(new AlarmClickListener(emptyAlarm));
        }

        /**
         * removeAllViewsInLayout does not request a layout pass itself; the rows added right
         * afterwards cause one.
         */
        private void clearAlarms() {
            LinearLayout alarms = (LinearLayout) getContentView()
                    .findViewById(R.id.linear_layout_kursalarm);
            alarms.removeAllViewsInLayout();
        }

        /**
         * Inflates one limit row without a parent; upper goes to the oberes_limit view, lower to
         * unteres_limit, both in SMALL text, and the name in NORMAL.
         */
        private View createAlarmRow(String lower, String upper, String alarmName) {
            LayoutInflater inflater = NGNotizLimitMasterFragment.this.getLayoutInflater();
            View convertView = inflater.inflate(R.layout.ng_notizlimit_limit_element, null);
            TextView leftText = (TextView) convertView.findViewById(R.id.oberes_limit);
            TextView rightText = (TextView) convertView.findViewById(R.id.unteres_limit);
            TextView boerse = (TextView) convertView.findViewById(R.id.boerse);

            boerse.setText(alarmName);
            leftText.setText(upper);
            rightText.setText(lower);
            ActionBarTheme selectedTheme = ActionBarTheme.getCurrent();
            selectedTheme.applyTextSize(getContext(), leftText, ActionBarTheme.TextSize.SMALL);
            selectedTheme.applyTextSize(getContext(), rightText, ActionBarTheme.TextSize.SMALL);
            selectedTheme.applyTextSize(getContext(), boerse, ActionBarTheme.TextSize.NORMAL);

            return convertView;
        }

        /**
         * A null limit yields one decoded placeholder; otherwise the double value is formatted
         * with range arguments 4 and 4, passed through placeholderIfBlank, and joined to the
         * currency with a decoded separator.
         */
        private String formatLimit(BigDecimal limit, String currency) {
            return limit != null ? 
                    FormatUtils.placeholderIfBlank(FormatUtils.formatDecimalRange(limit.doubleValue(), 4, 4)) 
                            + NativeBridge.decode(21076) + currency : NativeBridge.decode(21077);
        }

        /**
         * Linear search for the first security whose arbitrage id equals arbitrageId; returns null
         * when the id is null or nothing matches, and arbis must be non-null.
         */
        private WatchedSecurity findArbitrage(WatchedSecurity[] arbis, String arbitrageId) {
            WatchedSecurity result = null;
            if (arbitrageId != null) {
                for (WatchedSecurity ari : arbis) {
                    if (arbitrageId.equals(ari.getArbitrageId())) {
                        result = ari;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        public void onAccountSelected(BankContract account) { }

        /**
         * If the response holds entries for ids A and B and the page shows B, B's entry replaces
         * the holder's security and is cached under B, so a later loadArbitrage finds it; without
         * a match nothing changes.
         */
        public void onArbitrageResults(WatchedSecurity[] result) {
            if (result.length > 0) {
                String arbitrageId = NotizHolder.getNotiz((NotizHolder) getModel()).getArbitrageId();
                if (arbitrageId != null) {
                    WatchedSecurity arb = findArbitrage(result, arbitrageId);
                    if (arb != null) {
                        NotizHolder.setNotiz((NotizHolder) getModel(), arb);
                        InstrumentCache.INSTANCE.put(arbitrageId, arb);

                        refreshView();
                    }
                }
            }
        }

        /**
         * Opens the note detail for the current security, added to the back stack, expecting a
         * result that comes back through onResultDelivered.
         */
        private class NotizClickListener implements View.OnClickListener {

             @Override
             public void onClick(View v) {
                 openFragmentWithArgForResult(NGNotizDetailFragment.class, 0, NotizHolder.getNotiz((NotizHolder) getModel()),
                         RequestCode.UNDEFINED_REQUEST_CODE_0, BackStackPolicy.Mode.ADD);
             }
        }

        /**
         * Passes its own PriceAlarm, either one of the security's alarms or the new-alarm one, to
         * the limit detail page.
         */
        private class AlarmClickListener implements View.OnClickListener {
            private PriceAlarm alarm;

            public AlarmClickListener(PriceAlarm alarm) {
                this.alarm = alarm;
            }

             @Override
             public void onClick(View v) {
                 openFragmentWithArgForResult(NGLimitDetailFragment.class, 0, this.alarm,
                         RequestCode.UNDEFINED_REQUEST_CODE_0, BackStackPolicy.Mode.ADD);
             }
        }
    }

    /**
     * Serializable model wrapper; access goes through static helpers that take the holder,
     * setNotiz returns its argument, and the private constructor keeps creation within the
     * enclosing class.
     */
    static final class NotizHolder implements Serializable {
        private WatchedSecurity notiz;

        private NotizHolder() { }

        public static WatchedSecurity getNotiz(NotizHolder h) {
            return h.notiz;
        }

        public static WatchedSecurity setNotiz(NotizHolder h, WatchedSecurity notiz) {
            h.notiz = notiz;
            return notiz;
        }
    }

    /**
     * Arguments for opening this page: either an existing security, or a new WatchedSecurity on
     * which this constructor sets only the arbitrage id, default instrument id and wkn.
     */
    public static class MasterArgs implements Serializable {
        private WatchedSecurity notiz;

        public MasterArgs(WatchedSecurity notiz) { 
            this.notiz = notiz;
        }

        public MasterArgs(String arbitrageId, String defaultInstrumentId, String wkn) {
            this.notiz = new WatchedSecurity();
            this.notiz.setArbitrageId(arbitrageId);
            this.notiz.setDefaultInstrumentId(defaultInstrumentId);
            this.notiz.setWkn(wkn);
        }

        public static WatchedSecurity getNotiz(MasterArgs a) {
            return a.notiz;
        }
    }
}
