/*
 * Shows the factsheet screen for one security and keeps its prices live. On first bind,
 * refreshView waits until the chart image has a size and then calls loadFactsheet. onOrderResult
 * stores the returned instrument in FactsheetState and requests a mini chart sized to that image.
 * onMiniChartLoaded stores the chart URL and calls populateFactsheet, which fills the header,
 * builds the exchange dialog and the pager panels, and starts the note/alarm load. That load's
 * completion runs restoreFromState, which shows the chart image and subscribes to push updates,
 * which then flow through onPushData.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.ui.dialog.ChoiceCallback;
import app.ui.dialog.RatingDialogController;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.dialog.messages.ImageLoader;
import app.dialog.messages.ResultCode;
import app.dialog.task.TaskExecutor;
import ui.actionbar.ActionBarTheme;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.session.SessionManager;
import app.instrument.cache.InstrumentCache;
import app.instrument.cache.InstrumentLoadTask;
import app.instrument.cache.InstrumentSource;
import app.order.request.OrderRequest;
import push.cache.PushManager;
import app.watchlist.listener.WatchlistListener;
import app.watchlist.listener.WatchlistTask;
import app.market.model.InstrumentInfo;
import app.market.model.SecurityQuote;
import app.market.model.WatchedSecurity;
import app.market.model.Watchlist;
import app.depot.request.ChartRequest;
import app.depot.request.FactsheetRequest;
import app.depot.request.NoteAlarmRequest;
import app.depot.request.WatchlistAddRequest;
import app.depot.request.WatchlistRequest;
import app.response.FactsheetResponse;
import app.response.MiniChartResponse;
import app.depot.session.DepotSession;
import app.bank.setup.TanAvailabilityChecker;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.chart.NGSecurityPriceChartActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.common.ReminderIcon;
import de.belbenia.smartphone.android.banking.ng.frontend.notiz.master.NGNotizLimitMasterFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise.NGHinweisActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Fragment shell whose content page, FactsheetView, does the work; FactsheetArgs names the
 * security and FactsheetState holds the loaded data.
 */
public class NGFactsheetFragment
        extends NGAbstractContentFragment<NGFactsheetFragment.FactsheetArgs, NGFactsheetFragment.FactsheetState> {

    @Override
    public FactsheetView createFragmentDelegate() {
        // A new page is returned on each call, so no view references carry over between delegates.
        return new FactsheetView();
    }

    /**
     * Identifies the security to load when no instrument id is passed to loadFactsheet explicitly.
     */
    public static class FactsheetArgs implements Serializable {

        /**
         * Not final: onOrderResult replaces it with the id of the last explicitly requested
         * instrument, as long as it was already non-null, so a later argument-based load fetches
         * that instrument instead.
         */
        private String isin;

        /**
         * Used by loadFactsheet only when isin is null; if both are null, the page shows an info
         * dialog instead of loading.
         */
        private final String instrumentId;

        public FactsheetArgs(final String isin, final String instrumentId) {
            this.isin         = isin;
            this.instrumentId = instrumentId;
        }
    }

    /**
     * The state of the fragment.
     */
    static final class FactsheetState implements Serializable {

        /**
         * Cached after the first watchlist load so the add-to-watchlist menu entry can skip the
         * request; null or empty means a reload is needed.
         */
        private Watchlist[] watchlists;

        /**
         * Null until the first factsheet result arrives; refreshView, handleMenuItem,
         * handleConfiguration and isRotationAllowed all treat null as "not loaded yet".
         */
        private SecurityQuote instrument;

        /**
         * Relative chart path from the mini chart response, kept so restoreFromState can display
         * the chart image again after a note/alarm load.
         */
        private String miniChartUrl;

        /**
         * Only createModel constructs this, so a fresh state always starts with every field null.
         */
        private FactsheetState() {
        }
    }

    /**
     * Content page that owns the views and handles every request result and push callback, which
     * is why it is passed as the receiver to each enqueued task.
     */
    final class FactsheetView
            extends NGAbstractContentFragment<FactsheetArgs, FactsheetState>.ContentPage
            implements PushManager.PushListener, InstrumentSource, WatchlistListener, FactsheetCallback {

        private TextView unitLabel;

        private TextView securityIdLabel;

        private TextView timeLabel;

        private TextView lastPriceLabel;

        /**
         * Arrow next to the price change; updateDiff sets it from the sign of the absolute
         * difference.
         */
        private ImageView changeIcon;

        /**
         * Hidden until populateFactsheet shows the selected exchange; enabled only when the
         * instrument trades on more than one exchange.
         */
        private Button exchangeButton;

        /**
         * Reminder indicator that onInstrumentsLoaded sets from the cached watched security.
         */
        private ImageView noteIcon;

        private TextView diffAbsLabel;

        private TextView diffRelLabel;

        private ImageView chartImage;

        /**
         * The first three panels are always created together on a full refresh, so code checks
         * only overviewPanel for null before using all three.
         */
        private ExchangeRateFactsheet overviewPanel;

        private StammdatenFactsheet detailPanel;

        private KennzahlenFactsheet chartPanel;

        /**
         * The remaining panels exist only when the instrument carried their data on a full
         * refresh; every use checks them for null.
         */
        private SpecialKennzahlenFactsheet specialFiguresPanel;

        private TimesAndSalesFactsheet timesAndSalesPanel;

        private TermineFactsheet termsPanel;

        private TopFlopFactsheet topsFlopsPanel;

        /**
         * Arrow drawables are loaded on first use and then reused for every later price update.
         */
        private Drawable upIcon;

        private Drawable downIcon;

        /**
         * Last bid seen in a push update; fills in the missing side when a later push carries only
         * the ask.
         */
        private BigDecimal bidPrice;

        /**
         * Last ask seen in a push update; used the same way as bidPrice.
         */
        private BigDecimal askPrice;

        /**
         * Built by showExchangePlaceDialog but shown only from the exchange button; reset to null
         * in bindContent so populateFactsheet builds it again for the new views.
         */
        private AlertDialog exchangeDialog;

        /**
         * Keeps a landscape rotation from launching the chart screen more than once; cleared when
         * the page pauses.
         */
        private boolean chartOpened;

        /**
         * Counts push errors and activity checks since the last connect; isActive stops
         * reconnecting once it reaches three.
         */
        private int retryCount;

        /**
         * Set when the first load had to wait because the chart image had no width yet;
         * onPostLayout clears it and retries.
         */
        private boolean reloadPending;

        /**
         * Last instrument id passed explicitly to loadFactsheet, such as after a reload or an
         * exchange switch; onOrderResult copies it into the args.
         */
        private String currentIsin;

        private FactsheetView() {
            // Binds the page to its outer fragment with the factsheet layout.
            super(NGFactsheetFragment.this, R.layout.ng_factsheet, true, true, true);
        }

        @Override
        public FactsheetState createModel() {
            return new FactsheetState();
        }

        /**
         * Finds and styles every header view and blanks its text so a rebind never shows old
         * values, then hands over to refreshView, which either loads or redraws from the model.
         */
        @Override
        public void bindContent(final View content, final Bundle savedInstanceState) {
            setTitleRes(R.string.factsheet_title);
            // Dropping the old dialog makes populateFactsheet build a new one against the current
            // context.
            exchangeDialog = null;

            final ActionBarTheme theme = ActionBarTheme.getCurrent();
            final Activity activity    = getActivity();

            unitLabel = content.findViewById(R.id.lbl_unit);
            unitLabel.setText(null);
            theme.styleText(activity, unitLabel, ActionBarTheme.TextSize.TINY);

            securityIdLabel = content.findViewById(R.id.lbl_security_id);
            securityIdLabel.setText(null);
            theme.styleText(activity, securityIdLabel, ActionBarTheme.TextSize.TINY);

            timeLabel = content.findViewById(R.id.lbl_time);
            timeLabel.setText(null);
            theme.styleText(activity, timeLabel, ActionBarTheme.TextSize.TINY);

            lastPriceLabel = content.findViewById(R.id.lbl_last_price);
            lastPriceLabel.setText(null);
            theme.styleText(activity, lastPriceLabel, ActionBarTheme.TextSize.LARGE);

            // Left unstyled and unset here; updateDiff fills it once a price difference is known.
            changeIcon = content.findViewById(R.id.img_change);

            // The button stays invisible until populateFactsheet has an exchange name to put on
            // it.
            exchangeButton = content.findViewById(R.id.btn_exchange_place);
            exchangeButton.setText(null);
            exchangeButton.setVisibility(View.INVISIBLE);
            exchangeButton.setOnClickListener(new ExchangePlaceClickListener());

            noteIcon = content.findViewById(R.id.img_note);
            noteIcon.setVisibility(View.INVISIBLE);

            diffAbsLabel = content.findViewById(R.id.lbl_diff_abs);
            diffAbsLabel.setText(null);
            theme.styleText(activity, diffAbsLabel, ActionBarTheme.TextSize.TINY);

            diffRelLabel = content.findViewById(R.id.lbl_diff_rel);
            diffRelLabel.setText(null);
            theme.styleText(activity, diffRelLabel, ActionBarTheme.TextSize.TINY);

            // Tapping the chart only shows a hint toast; the full chart opens through a landscape
            // rotation in handleConfiguration.
            chartImage = content.findViewById(R.id.img_chart);
            chartImage.setOnClickListener(new View.OnClickListener() {

                private void showChartToast() {
                	Toast.makeText(activity, NativeBridge.decode(13733), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onClick(View v) {
                    showChartToast();
                }
            });

            refreshView();
        }

        /**
         * Opens the full price chart on a switch to landscape, but only once an instrument is
         * loaded, no progress is showing and the chart has not already been opened since the last
         * pause. If system auto-rotation is off, an info dialog explains that it is required
         * instead.
         */
        @Override
        public void handleConfiguration(Configuration newConfig) {
            super.handleConfiguration(newConfig);

            if (getModel() != null && getModel().instrument != null && ! TaskExecutor.isProgressShowing()
                    && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && ! chartOpened) {
                if (isAutoRotationEnabled()) {
                    // Set before launching so that further configuration changes do not start the
                    // chart activity a second time.
                    chartOpened = true;
                    ActivityNavigator.launchWithArg(getActivity(),
                            NGSecurityPriceChartActivity.class,
                            new NGSecurityPriceChartActivity.SecurityInfo(getModel().instrument));
                }
                else {
                    showInfoDialog(R.string.factsheet_chart_autorotation_required,
                            (DialogInterface.OnClickListener) null);
                }
            }
        }

        @Override
        public boolean onCreateOptionsMenuBase(final Menu menu, final MenuInflater inflater) {
            // The buy entry depends on order permission and the instrument, which is why
            // onAccountSelected invalidates the menu.
            if (DepotSelection.hasOrderPermission()) {
                SecurityQuote instrument = getModel().instrument;
                if (instrument != null && !instrument.isHideOrderAction()) {
                    // Ids 0 to 3 added here are the cases that handleMenuItem switches on; the buy
                    // entry shares order value 1001 with the note/limit entry.
                    menu.add(Menu.NONE, 1, 1001, R.string.menu_item_kaufen);
                }
            }
            menu.add(Menu.NONE, 0, 1000, R.string.menu_item_aktualisieren);
            menu.add(Menu.NONE, 2, 1001, R.string.notiz_limit_title);
            menu.add(Menu.NONE, 3, 1002, R.string.watchlist_add_item);

            return true;
        }

        @Override
        public boolean handleMenuItem(final MenuItem item) {
            // Every entry needs the loaded instrument, so all items are ignored until the first
            // factsheet has arrived.
            SecurityQuote instrument = getModel().instrument;

            if (instrument == null) {
                return false;
            }

            switch (item.getItemId()) {
                case 0:
                    // Reloads through the explicit-id path, which also records this id in
                    // currentIsin.
                    loadFactsheet(instrument.getInstrumentId());
                    break;
                case 1: {

                    // The TAN check takes the B21 access into account only when one exists; if the
                    // check fails, nothing opens, but the item still counts as handled.
                    BankAccess b21Zugang = SessionManager.getInstance().bankState().getB21Zugang();

                    if(b21Zugang != null ?
                        TanAvailabilityChecker.checkAccountTanAvailable(this, item.getTitle().toString(), b21Zugang) :
                        TanAvailabilityChecker.checkTanAvailable(this, item.getTitle().toString())) {

                        boolean skipAdvertising = DepotSession.getInstance().isDorvanorRequirementsMet();
                        boolean accountsLoaded = DepotSession.getInstance().isConsentGiven();

                        // When isDorvanorRequirementsMet is true and isConsentGiven is false, the
                        // notice activity opens instead of the order form; every other combination
                        // goes straight to ordering.
                        if(skipAdvertising && !accountsLoaded) {
                            navigateTo(NGHinweisActivity.class);
                        }
                        else {
                            OrderRequest.InstrumentRef instRef = new OrderRequest.InstrumentRef(
                                    instrument.getNameKurz(),
                                    instrument.getIsin(),
                                    instrument.getWkn());

                            // The order is prefilled with the exchange currently selected for the
                            // factsheet.
                            String boerseCode = instrument.getBoersenplatz().getBoerseCode();

                            showFragmentWithArgs(
                                    NGOrderingFragment.class, 0,
                                    OrderRequest.create(instRef, boerseCode, false),
                                    null, -1);
                        }
                    }

                    return true;
                }
                case 2: {

                    // Prefers the cached watched security for this arbitrage id so existing notes
                    // and limits are included; without one, the args are built from the bare ids.
                    WatchedSecurity security =
                            InstrumentCache.INSTANCE.getByArbitrageId(
                                    instrument.getArbitrageId());

                    NGNotizLimitMasterFragment.MasterArgs masterArgs =
                            security != null
                                    ? new NGNotizLimitMasterFragment.MasterArgs(security)
                                    : new NGNotizLimitMasterFragment.MasterArgs(
                                            instrument.getArbitrageId(),
                                            instrument.getInstrumentId(),
                                            instrument.getWkn());

                    openFragmentWithArg(NGNotizLimitMasterFragment.class,
                            0, masterArgs,
                            BackStackPolicy.Mode.ADD);

                    return true;
                }
                case 3: {

                    FactsheetState model = getModel();

                    // Watchlists load lazily on first use; onWatchlists then continues to
                    // addToWatchlistChoice. An empty cached array also triggers a reload.
                    if (model.watchlists == null || model.watchlists.length <= 0) {
                        loadWatchlists();
                    }
                    else {
                        addToWatchlistChoice(model.watchlists);
                    }

                    return true;
                }
            }

            return false;
        }

        /**
         * Reads the system rotation setting through a key from NativeBridge; any non-zero value
         * counts as enabled. If the setting is missing, the error is logged and rotation is
         * treated as enabled.
         */
        private boolean isAutoRotationEnabled() {
            try {
                int flag = Settings.System.getInt(getActivity().getContentResolver(), NativeBridge.decode(18743));

                return flag != 0;
            }
            catch (Settings.SettingNotFoundException e) {
                AppLogFacade.logErrorWithCause(NativeBridge.decode(18744), NativeBridge.decode(18745), e);
            }

            return true;
        }

        /**
         * Rebuilds the menu after an account switch so the buy entry matches the new account's
         * order permission; this is skipped when there is no instrument or the instrument hides
         * order actions.
         */
        @Override
        public void onAccountSelected(final BankContract bankAccount) {
            SecurityQuote instrument = getModel().instrument;
            if (instrument != null && !instrument.isHideOrderAction()) {
                invalidateMenu();
            }
        }

        /**
         * Finishes a deferred first load once layout has given the chart image a size, because the
         * mini chart request needs its width and height.
         */
        public void onPostLayout() {
            if (reloadPending) {
                reloadPending = false;

                refreshView();
            }
        }

        @Override
        public ScreenDelegate<?, ?> getWatchlistLoadActivity() {
            // This page acts as the screen for watchlist loads started by WatchlistTask.
            return this;
        }

        @Override
        public ScreenDelegate<?, ?> getInstrumentLoadActivity() {
            // This page acts as the screen for instrument loads, including the note/alarm task.
            return this;
        }

        @Override
        public void onPauseHook() {
            // Push updates stop while the page is not visible.
            super.onPauseHook();

            PushManager.getInstance().removeListener(this);
            // Reset so the next landscape rotation after returning can open the chart again.
            chartOpened = false;
        }

        /**
         * Refreshes the note/alarm indicator and resubscribes to push after a pause.
         * restoreFromState later removes the listener before adding it again when the note/alarm
         * load finishes.
         */
        @Override
        public void onResumeHook() {
            super.onResumeHook();

            final FactsheetState model = getModel();

            if (model.instrument != null) {
                SecurityQuote instrument = model.instrument;

                loadNoteAlarm(instrument);
                subscribePush(instrument);
            }
        }

        public boolean isRotationAllowed() {
            // Rotation needs a loaded instrument and system auto-rotation on in every case.
            return (getModel() != null && getModel().instrument != null) && isAutoRotationEnabled();
        }

        @Override
        public void onPollStart() {
            // Posted to the UI thread because a Toast must be shown from there, whichever thread
            // the push manager calls from.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.progress_request_push_url, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError() {
            // Each error uses up one of the three attempts that isActive allows.
            ++retryCount;
        }

        @Override
        public void onConnected() {
            // A successful connection restores the full set of attempts.
            retryCount = 0;
        }

        @Override
        public boolean isActive(final boolean reconnecting) {
            // Never active while reconnecting. Otherwise each call also counts as an attempt: from
            // 0, three calls return true and leave the count at 3, so the fourth returns false
            // until onConnected or subscribePush resets it.
            return !reconnecting && retryCount++ < 3;
        }

        /**
         * Offers the event to each panel in pager order; the first panel that handles it causes
         * attachSelectionView and a TRUE result. Before the panels exist, or when no panel handles
         * it, the superclass decides.
         */
        @Override
        public Boolean handleClearTimers() {
            if (overviewPanel != null) {
                final Activity activity = getActivity();

                if (overviewPanel.tryHandle(activity)
                        || detailPanel.tryHandle(activity)
                        || chartPanel.tryHandle(activity)) {
                    attachSelectionView();

                    return Boolean.TRUE;
                }

                if (specialFiguresPanel != null && specialFiguresPanel.tryHandle(activity)) {
                    attachSelectionView();

                    return Boolean.TRUE;
                }

                if (timesAndSalesPanel != null && timesAndSalesPanel.tryHandle(activity)) {
                    attachSelectionView();

                    return Boolean.TRUE;
                }

                if (termsPanel != null && termsPanel.tryHandle(activity)) {
                    attachSelectionView();

                    return Boolean.TRUE;
                }

                if (topsFlopsPanel != null && topsFlopsPanel.tryHandle(activity)) {
                    attachSelectionView();

                    return Boolean.TRUE;
                }
            }

            return super.handleClearTimers();
        }

        /**
         * Runs after each note/alarm load. It shows the chart image when a URL is known, replaces
         * any push subscription and re-enables sensor rotation. It needs a loaded instrument,
         * because subscribePush dereferences it.
         */
        private void restoreFromState() {
            FactsheetState model = getModel();
            SecurityQuote instrument = model.instrument;
            String chartUrl       = model.miniChartUrl;

            if (chartUrl != null) {
                loadChartImage(instrument, chartUrl);
            }

            // Removing the listener first means a repeated call leaves only one registration for
            // this page.
            PushManager.getInstance().removeListener(this);
            subscribePush(instrument);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        /**
         * With no instrument yet, this starts the first load; otherwise it redraws everything from
         * the model with a full refresh, for example after the page is rebound.
         */
        private void refreshView() {
            final SecurityQuote instrument = getModel().instrument;

            if (instrument == null) {
                // The current time is set but kept invisible; populateFactsheet shows the label
                // with the quote time on a full refresh.
                timeLabel.setText(FormatUtils.formatLocalTime(new Date()));
                timeLabel.setVisibility(View.INVISIBLE);

                // Posting runs the size check after the current UI message. A width of zero means
                // the chart image has not been laid out, so the load waits for onPostLayout.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (chartImage.getWidth() == 0) {
                            reloadPending = true;
                        }
                        else {
                            loadFactsheet(null);
                        }
                    }
                });
            }
            else {
                populateFactsheet(instrument, true);
            }
        }

        /**
         * Fills the header from the instrument and refreshes the note/alarm indicator. On a full
         * refresh it also makes the time visible, rebuilds the menu, the exchange dialog and the
         * panel pager. It always ends by pushing the instrument into the panels.
         */
        private void populateFactsheet(final SecurityQuote instrument, final boolean fullRefresh) {
            unitLabel.setText(instrument.isHideCurrency() ? null : instrument.getWaehrung());
            securityIdLabel.setText(instrument.getSecurityId());

            final BigDecimal price = instrument.getKurs();

            // Instruments with a last price show it; those without one show a bid/ask pair
            // instead.
            if (price != null) {
                updateQuote(price, instrument.getDiffAbs(), instrument.getDiffRel(), true);
            }
            else {
                updateBidAsk(instrument.getGeld(), instrument.getBrief(), instrument.getDiffAbs(),
                        instrument.getDiffRel(), true);
            }

            final InstrumentInfo[] exchangePlaces = instrument.getBoersenplaetze();
            if (exchangePlaces != null && exchangePlaces.length > 1) {
                exchangeButton.setEnabled(true);

                // Builds the dialog with the first entry preselected only if none exists; a full
                // refresh rebuilds it below with the current exchange selected.
                if (exchangeDialog == null) {
                    showExchangePlaceDialog(exchangePlaces, 0);
                }
            }
            else {
                exchangeButton.setEnabled(false);
            }

            exchangeButton.setText(FormatUtils.placeholderIfBlank(instrument.getBoersenplatz().getBoerseNameVwd()));
            exchangeButton.setVisibility(View.VISIBLE);

            timeLabel.setText(FormatUtils.placeholderIfBlank(FormatUtils.formatDateTime(instrument.getKursZeit())));
            setTitleText(instrument.getNameKurz());

            // Each populate starts a note/alarm load, whose completion runs restoreFromState.
            loadNoteAlarm(instrument);

            if (fullRefresh) {
                timeLabel.setVisibility(View.VISIBLE);
                invalidateMenu();

                // Preselects the exchange whose instrument id matches the loaded one. For example,
                // with places A, B and C and the current id equal to B's, index 1 is checked; a
                // null current id or no match falls back to index 0.
                if (exchangePlaces != null && exchangePlaces.length > 1) {
                    boolean selectedChoosen = false;
                    String currentInstrumentId = instrument.getInstrumentId();
                    if (currentInstrumentId != null) {
                        for (int selectedIndex = 0; selectedIndex < exchangePlaces.length; selectedIndex++) {
                            String instrumentId = exchangePlaces[selectedIndex].getInstrumentId();
                            if (currentInstrumentId.equals(instrumentId)) {
                                showExchangePlaceDialog(exchangePlaces, selectedIndex);
                                selectedChoosen = true;
                                break;
                            }
                        }
                    }
                    if (!selectedChoosen) {
                        showExchangePlaceDialog(exchangePlaces, 0);
                    }

                }

                final Activity mainActivity  = getActivity();
                // One full-screen dialog is shared by all panels created in this refresh.
                final androidx.appcompat.app.AppCompatDialog popupActivity = new androidx.appcompat.app.AppCompatDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);

                // A new pager is built from the content view on every full refresh, and the panel
                // fields are replaced with new instances.
                final ControlPagerAdapter pagerAdapter = PagerFactory.createPager(getContentView());

                overviewPanel = new ExchangeRateFactsheet(mainActivity, popupActivity);
                pagerAdapter.addItem(overviewPanel);

                detailPanel = new StammdatenFactsheet(mainActivity, popupActivity);
                pagerAdapter.addItem(detailPanel);

                chartPanel = new KennzahlenFactsheet(mainActivity, popupActivity);
                pagerAdapter.addItem(chartPanel);

                // Optional panels are added only when the instrument carries their data, so the
                // pager length varies between three and seven pages.
                if (instrument.getSpezielleKennzahlen() != null) {
                    specialFiguresPanel = new SpecialKennzahlenFactsheet(mainActivity, popupActivity);
                    pagerAdapter.addItem(specialFiguresPanel);
                }

                if (instrument.getTimesAndSales() != null) {
                    timesAndSalesPanel = new TimesAndSalesFactsheet(mainActivity, popupActivity);
                    pagerAdapter.addItem(timesAndSalesPanel);
                }

                if (instrument.getTermine() != null) {
                    termsPanel = new TermineFactsheet(mainActivity, popupActivity);
                    pagerAdapter.addItem(termsPanel);
                }

                if (instrument.getTops() != null || instrument.getFlops() != null) {
                    // Unlike the other panels, the top/flop panel also receives this page.
                    topsFlopsPanel = new TopFlopFactsheet(this, mainActivity, popupActivity);
                    pagerAdapter.addItem(topsFlopsPanel);
                }
            }

            distributeFactsheet(instrument);
        }

        /**
         * Passes the instrument to every existing panel. Panels must already exist from a full
         * refresh, since the first three are used without null checks.
         */
        private void distributeFactsheet(final SecurityQuote instrument) {
            overviewPanel.showExchangeRates(instrument);
            detailPanel.showStammdaten(instrument);
            chartPanel.showKennzahlen(instrument);

            if (specialFiguresPanel != null) {
                specialFiguresPanel.showSpecialKennzahlen(instrument);
            }

            if (timesAndSalesPanel != null) {
                timesAndSalesPanel.showTimesAndSales(instrument);
            }

            if (termsPanel != null) {
                termsPanel.showTermine(instrument);
            }

            if (topsFlopsPanel != null) {
                topsFlopsPanel.showTopFlop(instrument);
            }
        }

        /**
         * Subscribes only when the instrument has push ids, and resets the retry count so a new
         * subscription gets all three attempts.
         */
        private void subscribePush(final SecurityQuote instrument) {
            final String[] qids = instrument.getPushIds();

            if (qids != null) {
                retryCount = 0;

                PushManager.getInstance().addListener(this,
                        instrument.getPushWPNumber(), qids);
            }
        }

        /**
         * Builds the exchange picker without showing it; the exchange button shows it. The list
         * has no item listener, so a tap only moves the check mark, and the dialog cannot be
         * cancelled, so OK is the only way out.
         */
        private void showExchangePlaceDialog(final InstrumentInfo[] exchangePlaces,
                final int selectedIndex) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Default_AlertDialog);
            builder.setTitle(R.string.factsheet_prompt_select_exchange_place);
            String[] items = new String[exchangePlaces.length];
            for (int i = 0; i < exchangePlaces.length; i++) {
                items[i] = exchangePlaces[i].getBoerseNameVwd();
            }

            builder.setSingleChoiceItems(items, selectedIndex, null);

            builder.setPositiveButton(R.string.alert_positive_ok,
                    (dialog, whichButton) -> {
                        // Reads the checked index and looks it up in the model's current
                        // instrument rather than the array passed in. A factsheet reload happens
                        // only when that exchange has an id that differs from the loaded one.
                        int newSelectedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        dialog.dismiss();
                        SecurityQuote instrument = getModel().instrument;

                        String newInstrumentId = instrument.getBoersenplaetze()[newSelectedIndex].getInstrumentId();

                        if ((newInstrumentId != null)
                                && (!newInstrumentId.equals(instrument.getInstrumentId()))) {

                            loadFactsheet(newInstrumentId);
                        }
                    });
            
            builder.setCancelable(false);

            exchangeDialog = builder.create();
        }

        /**
         * Requests the note/alarm data for the instrument's arbitrage id. After the task's own
         * completion handling, it runs restoreFromState whatever the finished flag says.
         */
        private void loadNoteAlarm(final SecurityQuote instrument) {
            enqueueRequest(ServiceProvider.getInstance().getNoteAlarmCaller(),
                    new NoteAlarmRequest(new String[]{instrument.getArbitrageId()}),
                    new InstrumentLoadTask(this) {

                        @Override
                        public void onFinished(final Request<NoteAlarmRequest, Void> request, final boolean finished) {
                            super.onFinished(request, finished);
                            restoreFromState();
                        }
                    },
                    getString(R.string.progress_lade_notiz_kursalarm),
                    true, true);
        }

        /**
         * Failure path of a factsheet load: shows an error that includes the requested ISIN when
         * the request has one. Dismissing it hides the progress and masks the page.
         */
        @Override
        public void onOrderStatus(final FactsheetRequest request,
                final FactsheetResponse response, final boolean fullRefresh) {
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    NGFactsheetFragment.this.getDelegate().setProgressShown(false);
                    NGFactsheetFragment.this.getDelegate().setMasked(true);
                }
            };

            if (request == null || request.getISIN() == null) {
                showErrorDialog(getString(R.string.no_factsheet), listener);
            }
            else {
                showErrorDialog(
                        getString(R.string.no_factsheet)
                                + getString(R.string.orderbuch_position_key_isin) + NativeBridge.decode(18747)
                                + request.getISIN(),
                        listener);
            }
        }

        /**
         * Stores the loaded instrument, records the switched instrument in the args, then requests
         * the mini chart, which continues the load chain.
         */
        @Override
        public void onOrderResult(final FactsheetResponse response, final boolean fullRefresh) {
            FactsheetState model = getModel();

            model.instrument = response.getFactsheet(true);

            final FactsheetArgs params = (FactsheetArgs) getParams();

            // Only args that already had an ISIN are updated, so args created with just an
            // instrument id keep using that id.
            if (params.isin != null && currentIsin != null) {
                params.isin = currentIsin;
            }

            loadFactsheetData(fullRefresh);
        }

        /**
         * Stores the chart URL and redraws. The image itself is loaded later by restoreFromState,
         * after the note/alarm request that populateFactsheet starts.
         */
        public void onMiniChartLoaded(final MiniChartResponse response, final boolean fullRefresh) {
            FactsheetState model = getModel();

            model.miniChartUrl = response.getMiniChartUrl();

            populateFactsheet(model.instrument, fullRefresh);
        }

        /**
         * An explicit id, used for a reload or an exchange switch, takes priority and is
         * remembered in currentIsin. Otherwise the args are used, ISIN first and then instrument
         * id. When neither is present, an info dialog replaces the request.
         */
        private void loadFactsheet(final String instrumentId) {
            final Caller caller = ServiceProvider.getInstance().getFactsheetCaller();
            final FactsheetRequest request;

            if (instrumentId != null) {
                currentIsin = instrumentId;
                request     = new FactsheetRequest(instrumentId);
            } else {
                final FactsheetArgs params = (FactsheetArgs) getParams();

                if (params.isin != null) {
                    request = new FactsheetRequest(params.isin);
                } else if (params.instrumentId != null) {
                    request = new FactsheetRequest(null, params.instrumentId);
                } else {
                    request = null;
                }
            }

            if (request != null) {
                enqueueRequest(caller, request,
                        new OrderRequestTask(this, this, instrumentId == null, request),
                        getString(R.string.progress_lade_factsheet),
                        instrumentId != null, true);
            }
            else {
                showInfoDialog(getString(R.string.suche_no_isin_iid), null);
            }
        }

        /**
         * Requests a mini chart sized to the chart image's current width and height. Funds add an
         * extra chart parameter; for other instruments it is null.
         */
        private void loadFactsheetData(final boolean fullRefresh) {
            FactsheetState model = getModel();
            final ChartRequest miniChartRequest = new ChartRequest(
                    model.instrument.getInstrumentId(), chartImage.getWidth(), chartImage.getHeight(),
                            model.instrument.isFund()
                                    ? NativeBridge.decode(18746)
                                    : null);

            enqueueRequest(ServiceProvider.getInstance().getMiniChartCaller(),
                    miniChartRequest,
                    new MiniChartCallback(this, fullRefresh),
                    getString(R.string.progress_lade_factsheet),
                    true, true);
        }

        /**
         * The watchlists arrive in onWatchlists, which caches them and continues with the add
         * flow.
         */
        private void loadWatchlists() {
            final WatchlistRequest request = new WatchlistRequest();

            enqueueRequest(ServiceProvider.getInstance().getWatchlistsCaller(), request,
                    new WatchlistTask(this),
                    getString(R.string.watchlist_progress_lade_watchlists),
                    true, true);
        }

        /**
         * Builds an absolute URL from the session base URL and the servlet path of the relative
         * chart URL, then loads the image with the session's SSL pinning settings.
         */
        private void loadChartImage(final SecurityQuote instrument, final String miniChartUrl) {
            final String baseUrl = SessionManager.getInstance().getBaseUrl();

            ImageLoader.getInstance().display(getActivity(), chartImage,
                    baseUrl + BankingUtils.getResourcesServletPath(miniChartUrl),
                    SessionManager.getInstance().getSslPinning());
        }

        /**
         * Decides the target watchlist. Null or empty means adding with a null id and a fallback
         * name. Exactly one list is used directly. Two or more open a choice dialog that cannot be
         * cancelled.
         */
        private void addToWatchlistChoice(final Watchlist[] watchlists) {
            String fallbackName = NativeBridge.decode(18742);

            FactsheetState model = getModel();

            if (watchlists != null) {
                if (watchlists.length == 0) {
                    addToWatchlist(null, model.instrument.getInstrumentId(), fallbackName);
                }
                else if (watchlists.length == 1) {
                    addToWatchlist(watchlists[0].getWatchlistId(),
                            model.instrument.getInstrumentId(), watchlists[0].getWatchlistname());
                }
                else {
                    RatingDialogController.getInstance().showChoiceDialog(getContext(),
                            getString(R.string.watchlist_choose_watchlist),
                            watchlists, new ChoiceCallback<Watchlist>() {

                                @Override
                                public boolean isCancelable() {
                                    return false;
                                }

                                @Override
                                public void onCancelled() {
                                    // Do nothing.
                                }

                                @Override
                                public void onChoiceSelected(final Watchlist choice) {
                                    addToWatchlist(choice.getWatchlistId(),
                                            model.instrument.getInstrumentId(),
                                            choice.getWatchlistname());
                                }
                            });
                }
            }
            else {
                addToWatchlist(null, model.instrument.getInstrumentId(), fallbackName);
            }
        }

        private void addToWatchlist(final BigInteger watchlistID, final String instrumentId,
        		final String watchlistName) {

            // A null watchlist id is passed through unchanged when the user has no watchlist to
            // pick.
            final WatchlistAddRequest request   = new WatchlistAddRequest(watchlistID, instrumentId);

            enqueueRequest(ServiceProvider.getInstance().getWatchlistAddCaller(), request,
                    new WatchlistAddCallback(this, watchlistName, watchlistID),
                    getString(R.string.watchlist_progress_adding_item),
                    true, true);
        }

        /**
         * Reports a watchlist change to the caller with the affected id, then confirms with the
         * watchlist's name.
         */
        public void onWatchlistItemAdded(final String watchlistName, final BigInteger watchlistID) {
            setResult(ResultCode.RESULT_CODE_WATCHLIST_CHANGED, watchlistID);
            showInfoDialog(formatString(
                    R.string.watchlist_add_item_success,
                    new Object[]{watchlistName}), null);
        }

        @Override
        public void onLoadFailed() {

        }

        /**
         * Applies a push tick on the UI thread. It uses bid/ask or last price the same way
         * populateFactsheet chose, and passes fullRefresh as false so missing values keep the text
         * already shown.
         */
        @Override
        public void onPushData(final PushManager.PushData pushData) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    FactsheetState model = getModel();

                    if (model.instrument.getKurs() == null) {
                        updateBidAsk(pushData.getBid(), pushData.getAsk(), pushData.getDiffAbs(),
                                pushData.getDiffRel(), false);
                    }
                    else {
                        updateQuote(pushData.getPrice(), pushData.getDiffAbs(),
                                pushData.getDiffRel(), false);
                    }

                    Date timestamp = pushData.getTime();
                    // Pushes without a timestamp leave the last shown time in place.
                    if (timestamp != null) {
                        timeLabel.setText(FormatUtils.formatLocalTime(timestamp));
                    }
                }
            });
        }

        /**
         * Fills the instrument cache with the loaded arbitrages, then sets the reminder icon from
         * this instrument's cached entry.
         */
        @Override
        public void onInstrumentsLoaded(final WatchedSecurity[] arbitrages) {
            FactsheetState model = getModel();

            InstrumentCache.INSTANCE.load(arbitrages);

            ReminderIcon.setIndicator(
                    InstrumentCache.INSTANCE.getByArbitrageId(model.instrument.getArbitrageId()),
                    noteIcon
            );
        }

        /**
         * Shows the price with two to four decimals. A null price clears the label only on a full
         * refresh; a push without a price leaves the old value.
         */
        private void updateQuote(final BigDecimal price, final BigDecimal absoluteDiff,
                final BigDecimal relativeDiff, final boolean fullRefresh) {
            if (price != null) {
                lastPriceLabel.setText(FormatUtils.formatDecimalRange(price.doubleValue(), 2, 4));
            }
            else if (fullRefresh) {
                lastPriceLabel.setText(null);
            }

            updateDiff(absoluteDiff, relativeDiff, fullRefresh);
        }

        private void updateBidAsk(BigDecimal bid, BigDecimal ask,
                final BigDecimal absoluteDiff, final BigDecimal relativeDiff,
                final boolean fullRefresh) {

            // Push updates may carry only one side; keep the last known value of the other.
            if (!fullRefresh) {
                if (bid != null) {
                    bidPrice = bid;
                }
                else {
                    bid = bidPrice;
                }

                if (ask != null) {
                    askPrice = ask;
                }
                else {
                    ask = askPrice;
                }
            }

            // Joins bid and ask with a separator, and a placeholder stands in for a side that is
            // still unknown. For example, a push with bid 10.5 and no ask, after an earlier ask of
            // 10.7, shows both 10.5 and 10.7.
            final String missingPriceText = NativeBridge.decode(18739);
            final String buyPriceLabel = (bid == null ? missingPriceText
                    : FormatUtils.formatDecimalRange(bid.doubleValue(), 2, 4));
            final String askPriceLabel = (ask != null ? FormatUtils.formatDecimalRange(ask.doubleValue(), 2, 4)
                    : missingPriceText);

            lastPriceLabel.setText(buyPriceLabel + NativeBridge.decode(18740) + askPriceLabel);

            updateDiff(absoluteDiff, relativeDiff, fullRefresh);
        }

        /**
         * Null values clear their labels only on a full refresh; pushes leave them as they are. A
         * null absolute difference also leaves the arrow unchanged.
         */
        private void updateDiff(final BigDecimal absoluteDiff, final BigDecimal relativeDiff,
                final boolean fullRefresh) {
            if (absoluteDiff != null) {
                diffAbsLabel.setText(
                        FormatUtils.formatDecimals(absoluteDiff.doubleValue(), 2));

                // A negative sign shows the down arrow, a positive sign shows the up arrow, and
                // zero removes the arrow.
                final int diffPolarity = absoluteDiff.signum();
                if (diffPolarity < 0) {
                    if (downIcon == null) {
                        downIcon = ContextCompat.getDrawable(
                                getContext(), R.drawable.icon_kurs_down_ng);
                    }
                    changeIcon.setImageDrawable(downIcon);
                }
                else if (diffPolarity > 0) {
                    if (upIcon == null) {
                        upIcon = ContextCompat.getDrawable(
                                getContext(), R.drawable.icon_kurs_up_ng);
                    }
                    changeIcon.setImageDrawable(upIcon);
                }
                else {
                    changeIcon.setImageDrawable(null);
                }
            }
            else if (fullRefresh) {
                diffAbsLabel.setText(null);
            }

            if (relativeDiff != null) {
                // The relative change gets two decimals and a suffix from NativeBridge.
                diffRelLabel.setText(
                        FormatUtils.formatDecimals(relativeDiff.doubleValue(), 2) + NativeBridge.decode(18741));
            }
            else if (fullRefresh) {
                diffRelLabel.setText(null);
            }
        }

        /**
         * Caches the watchlists so the next add skips the request, then continues the add flow
         * started from the menu.
         */
        @Override
        public void onWatchlists(final Watchlist[] watchlists) {
            FactsheetState model = getModel();

            model.watchlists = watchlists;

            addToWatchlistChoice(model.watchlists);
        }

        /**
         * Opens the exchange picker unless it is already on screen. The button is enabled only
         * when populateFactsheet has built the dialog for more than one exchange.
         */
        private class ExchangePlaceClickListener implements View.OnClickListener {

            @Override
            public void onClick(final View v) {
                if (! exchangeDialog.isShowing()) {
                    exchangeDialog.show();
                }
            }
        }
    }

}
