package de.belbenia.smartphone.android.banking.ng.service.provider;

import app.response.ResultListResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.depot.request.DepotNumberQuery;
import app.depot.request.AppointmentRequest;
import app.depot.request.DepotSummaryQuery;
import app.depot.request.DepotQuery;
import app.depot.request.DepotPositionQuery;
import app.depot.request.NoteCommand;
import app.depot.request.HistoryQuoteRequest;
import app.depot.request.WatchlistElementsRequest;
import app.response.OrderbookPositionsResponse;
import app.response.BankOffersResponse;
import app.response.DepotResponse;
import app.response.AppointmentsResponse;
import app.response.CostStatementResponse;
import app.response.OtcErrorResponse;
import app.response.SecurityOrdersResponse;
import app.response.HistoryQuoteResponse;
import app.response.WatchlistElementsResponse;
import app.response.DepotTransactionsResponse;
import app.depot.request.OrderKeyRequest;

import app.depot.request.SecuritySearchRequest;

import app.response.OrderbookPositionResponse;

import app.response.WatchlistsResponse;

import app.response.SecurityDetailResponse;

import app.response.ArbitrageResponse;

import de.belbenia.smartphone.android.banking.model.BankAccess;

import app.http.caller.Caller;
import app.http.caller.RequestFactory;
import app.task.enums.EnumReference;
import app.task.request.EnumResponse;
import banking.fints.jobs.TimedBankJob;
import app.banking.order.OrderReservation;
import app.market.model.GenericProperty;
import app.market.model.OrderPosition;
import app.market.model.WatchedSecurity;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderSettings;

import app.depot.request.AlarmRequest;
import app.depot.request.ChartRequest;
import app.depot.request.FactsheetRequest;
import app.depot.request.InstrumentRequest;
import app.depot.request.MarketDataRequest;
import app.depot.request.NewsRequest;
import app.depot.request.NoteAlarmRequest;
import app.depot.request.OfferRequest;
import app.depot.request.OrderCheckRequest;
import app.depot.request.OrderEditRequest;
import app.depot.request.OrderPriceRequest;
import app.depot.request.PlacesRequest;
import app.depot.request.TopsAndFlopsRequest;
import app.depot.request.WatchlistAddRequest;
import app.depot.request.WatchlistRequest;
import app.banking.order.EmptyResponse;
import app.response.FactsheetResponse;
import app.response.MarketDataResponse;
import app.response.MiniChartResponse;
import app.response.NewsResponse;
import app.response.NewsCategoryResponse;
import app.response.OrderPreview;
import app.response.QuoteDetailResponse;
import app.response.SearchResponse;
import app.response.TopsAndFlopsResponse;

/**
 * Process-wide holder of one lazily built Caller per market endpoint. Every caller is created on
 * first request and then reused until reset() clears the cache. Each one targets the base URL of
 * the bank access that was current when it was built.
 */
public class ServiceProvider implements ServiceMarker {
    /**
     * Only getInstance() assigns this. The check and the construction there run under the class
     * lock.
     */
    private static volatile ServiceProvider instance;
    private Caller<EnumReference, EnumResponse, String> enumCaller;
    private Caller<AppointmentRequest, AppointmentsResponse, Void> appointmentCaller;
    private Caller<NewsRequest, NewsResponse, Void> newsCaller;
    private Caller<NewsRequest, NewsCategoryResponse, Void> newsCategoryCaller;
    private Caller<WatchlistElementsRequest, WatchlistElementsResponse, Void> watchlistDetailsCaller;
    private Caller<SecuritySearchRequest, SearchResponse, Void> searchCaller;
    private Caller<DepotSummaryQuery, BankOffersResponse, Void> offersCaller;
    private Caller<DepotQuery, DepotResponse, Void> positionCaller;
    private Caller<DepotPositionQuery, DepotTransactionsResponse, Void> depotTransactionsCaller;
    private Caller<OrderKeyRequest, OrderbookPositionResponse, OrderPosition> orderDetailCaller;
    private Caller<InstrumentRequest, SecurityDetailResponse, Void> instrumentCaller;
    private Caller<NoteAlarmRequest, ResultListResponse, Void> noteAlarmCaller;
    private Caller<NoteCommand, EmptyResponse, Void> noteSaveCaller;
    /**
     * Read by every accessor to get the base URL. It is set from the session only when the
     * singleton is first created, and cleared by reset(). After a reset it stays null until
     * setBankAccess() is called.
     */
    private BankAccess bankAccess;
    private Caller<AlarmRequest, EmptyResponse, Void> alarmCaller;
    private Caller<MarketDataRequest, MarketDataResponse, Void> marketDataCaller;
    /**
     * This shares MarketDataRequest with marketDataCaller but deserializes into a different
     * response type, so it needs its own cache slot.
     */
    private Caller<MarketDataRequest, QuoteDetailResponse, Void> quoteDetailCaller;
    private Caller<HistoryQuoteRequest, HistoryQuoteResponse, Void> historyQuoteCaller;
    private Caller<TopsAndFlopsRequest, TopsAndFlopsResponse, Void> topsAndFlopsCaller;
    private Caller<FactsheetRequest, FactsheetResponse, Void> factsheetCaller;
    private Caller<ChartRequest, MiniChartResponse, Void> miniChartCaller;
    private Caller<OrderPriceRequest, SecurityOrdersResponse, Void> orderPriceCaller;
    private Caller<OfferRequest, OrderPreview, Void> offerCaller;
    private Caller<OrderCheckRequest, CostStatementResponse, Void> costInformationCaller;
    private Caller<OrderEditRequest, OrderReservation, Void> orderEditCaller;
    private Caller<PlacesRequest, ArbitrageResponse, Void> placesCaller;
    private Caller<WatchlistRequest, WatchlistsResponse, Void> watchlistCaller;
    private Caller<DepotNumberQuery, OrderbookPositionsResponse, Void> orderBookCaller;
    private Caller<WatchlistAddRequest, EmptyResponse, Void> watchlistAddCaller;
    /**
     * This shares OrderCheckRequest with costInformationCaller but has its own response type and id, so
     * it needs its own cache slot.
     */
    private Caller<OrderCheckRequest, OtcErrorResponse, Void> orderCheckCaller;

    /**
     * Drops every cached caller and the bank access, but only when ProviderBase.markFirstSeen()
     * returns true for this class. Otherwise the cache is left as is. Any caller field added to
     * this class must also be nulled here, or it will keep its old base URL across a reset.
     */
    private boolean reset() {
        // The return value mirrors whether the clear happened: true after clearing, false when
        // nothing was touched.
        if (ProviderBase.markFirstSeen(ServiceProvider.class)) {
            this.enumCaller = null;
            this.appointmentCaller = null;
            this.newsCaller = null;
            this.newsCategoryCaller = null;
            this.watchlistDetailsCaller = null;
            this.searchCaller = null;
            this.offersCaller = null;
            this.positionCaller = null;
            this.depotTransactionsCaller = null;
            this.orderDetailCaller = null;
            this.instrumentCaller = null;
            this.noteAlarmCaller = null;
            this.noteSaveCaller = null;
            this.alarmCaller = null;
            this.marketDataCaller = null;
            this.quoteDetailCaller = null;
            this.historyQuoteCaller = null;
            this.topsAndFlopsCaller = null;
            this.factsheetCaller = null;
            this.miniChartCaller = null;
            this.orderPriceCaller = null;
            this.offerCaller = null;
            this.costInformationCaller = null;
            this.orderEditCaller = null;
            this.placesCaller = null;
            this.watchlistCaller = null;
            this.orderBookCaller = null;
            this.watchlistAddCaller = null;
            this.orderCheckCaller = null;
            // Clearing bankAccess means callers built after this point get a null base URL until
            // setBankAccess() supplies a new one.
            this.bankAccess = null;
            return true;
        }
        return false;
    }

    /**
     * The first call builds the instance and loads the bank access from the session. Later calls
     * go through reset() instead, which may wipe the cache and bankAccess, and they never reload
     * bankAccess from the session.
     */
    public static synchronized ServiceProvider getInstance() {
        if (instance == null) {
            instance = new ServiceProvider();
            // This is the only place the session's bank access is read. A session change after
            // this line reaches the provider only through setBankAccess().
            instance.bankAccess = SessionManager.getInstance().bankState().getB21Zugang();
        } else {
            // If this clears state, the instance returned has bankAccess == null.
            instance.reset();
        }
        return instance;
    }

    /**
     * Q is taken from the class argument and U is inferred from the call site. For example,
     * getEnumCaller() gets a RequestFactory<EnumReference, String>, while most accessors get <...,
     * Void>.
     */
    private <Q, U> RequestFactory<Q, U> factoryFor(final Class<Q> cls) {
        return ProviderBase.getInstance().createCache(cls);
    }

    /**
     * Every accessor follows the same pattern. It reads the current base URL, builds the caller
     * only if the field is null, and returns the cached one. The URL is read on every call but
     * used only at construction, so an existing caller keeps the URL it was built with even after
     * setBankAccess().
     */
    public Caller<TopsAndFlopsRequest, TopsAndFlopsResponse, Void> getTopsAndFlopsCaller() {
        final String str;
        // A null bankAccess is allowed here. The caller is then built with a null base URL.
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        // Lazy creation with no lock. Two threads arriving at once can each build a caller, and
        // the last assignment wins.
        if (this.topsAndFlopsCaller == null) {
            this.topsAndFlopsCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16830), factoryFor(TopsAndFlopsRequest.class), TopsAndFlopsResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.topsAndFlopsCaller;
    }

    public Caller<InstrumentRequest, SecurityDetailResponse, Void> getInstrumentCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.instrumentCaller == null) {
            this.instrumentCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16831), factoryFor(InstrumentRequest.class), SecurityDetailResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.instrumentCaller;
    }

    public Caller<DepotNumberQuery, OrderbookPositionsResponse, Void> getOrderBookCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderBookCaller == null) {
            this.orderBookCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16832), factoryFor(DepotNumberQuery.class), OrderbookPositionsResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderBookCaller;
    }

    public Caller<WatchlistRequest, WatchlistsResponse, Void> getWatchlistsCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.watchlistCaller == null) {
            this.watchlistCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16833), factoryFor(WatchlistRequest.class), WatchlistsResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.watchlistCaller;
    }

    public Caller<WatchlistAddRequest, EmptyResponse, Void> getWatchlistAddCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.watchlistAddCaller == null) {
            this.watchlistAddCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16834), factoryFor(WatchlistAddRequest.class), EmptyResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.watchlistAddCaller;
    }

    public Caller<OfferRequest, OrderPreview, Void> getOfferCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.offerCaller == null) {
            this.offerCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16836), factoryFor(OfferRequest.class), OrderPreview.class, ProviderSettings.defaultPolicy, str);
        }
        return this.offerCaller;
    }

    public Caller<PlacesRequest, ArbitrageResponse, Void> getPlacesCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.placesCaller == null) {
            this.placesCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16835), factoryFor(PlacesRequest.class), ArbitrageResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.placesCaller;
    }

    public Caller<DepotSummaryQuery, BankOffersResponse, Void> getOffersCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.offersCaller == null) {
            this.offersCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16837), factoryFor(DepotSummaryQuery.class), BankOffersResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.offersCaller;
    }

    public Caller<DepotQuery, DepotResponse, Void> getDepotPositionCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.positionCaller == null) {
            this.positionCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16838), factoryFor(DepotQuery.class), DepotResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.positionCaller;
    }


    /**
     * This is the only accessor whose third type parameter is String. factoryFor() therefore
     * yields a RequestFactory<EnumReference, String> here.
     */
    public Caller<EnumReference, EnumResponse, String> getEnumCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.enumCaller == null) {
            this.enumCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16840), factoryFor(EnumReference.class), EnumResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.enumCaller;
    }

    public Caller<SecuritySearchRequest, SearchResponse, Void> getSearchCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.searchCaller == null) {
            this.searchCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16841), factoryFor(SecuritySearchRequest.class), SearchResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.searchCaller;
    }


    public Caller<AlarmRequest, EmptyResponse, Void> getAlarmCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.alarmCaller == null) {
            this.alarmCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16843), factoryFor(AlarmRequest.class), EmptyResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.alarmCaller;
    }

    public Caller<MarketDataRequest, MarketDataResponse, Void> getMarketDataCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.marketDataCaller == null) {
            this.marketDataCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16844), factoryFor(MarketDataRequest.class), MarketDataResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.marketDataCaller;
    }

    /**
     * This builds from the MarketDataRequest factory like marketData(), but deserializes into
     * QuoteDetailResponse and is cached separately.
     */
    public Caller<MarketDataRequest, QuoteDetailResponse, Void> getQuoteDetailCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.quoteDetailCaller == null) {
            this.quoteDetailCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16845), factoryFor(MarketDataRequest.class), QuoteDetailResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.quoteDetailCaller;
    }

    public Caller<ChartRequest, MiniChartResponse, Void> getMiniChartCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.miniChartCaller == null) {
            this.miniChartCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16846), factoryFor(ChartRequest.class), MiniChartResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.miniChartCaller;
    }

    public Caller<AppointmentRequest, AppointmentsResponse, Void> getAppointmentLoader() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.appointmentCaller == null) {
            this.appointmentCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16847), factoryFor(AppointmentRequest.class), AppointmentsResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.appointmentCaller;
    }

    public Caller<NewsRequest, NewsResponse, Void> getNewsLoader() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.newsCaller == null) {
            this.newsCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16848), factoryFor(NewsRequest.class), NewsResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.newsCaller;
    }

    /**
     * The news service of getNewsLoader, read as the news categories of the overview.
     */
    public Caller<NewsRequest, NewsCategoryResponse, Void> getNewsCategoryLoader() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.newsCategoryCaller == null) {
            this.newsCategoryCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16848), factoryFor(NewsRequest.class), NewsCategoryResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.newsCategoryCaller;
    }

    public Caller<NoteCommand, EmptyResponse, Void> getNoteSaveCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.noteSaveCaller == null) {
            this.noteSaveCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16849), factoryFor(NoteCommand.class), EmptyResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.noteSaveCaller;
    }

    /**
     * Unlike most accessors, this builds a NoteAlarmJob, not a plain TimedBankJob, so responses go
     * through the custom WatchedSecurity[] deserializer.
     */
    public Caller<NoteAlarmRequest, ResultListResponse, Void> getNoteAlarmCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.noteAlarmCaller == null) {
            this.noteAlarmCaller = new NoteAlarmJob(factoryFor(NoteAlarmRequest.class), str);
        }
        return this.noteAlarmCaller;
    }

    public Caller<OrderCheckRequest, CostStatementResponse, Void> getCostInformationCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.costInformationCaller == null) {
            this.costInformationCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16850), factoryFor(OrderCheckRequest.class), CostStatementResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.costInformationCaller;
    }

    /**
     * This reuses the OrderCheckRequest factory class from orderCheck(), but expects
     * OtcErrorResponse and is cached in its own field.
     */
    public Caller<OrderCheckRequest, OtcErrorResponse, Void> getOrderCheckCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderCheckCaller == null) {
            this.orderCheckCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16851), factoryFor(OrderCheckRequest.class), OtcErrorResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderCheckCaller;
    }

    public Caller<OrderPriceRequest, SecurityOrdersResponse, Void> getOrderPriceCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderPriceCaller == null) {
            this.orderPriceCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16852), factoryFor(OrderPriceRequest.class), SecurityOrdersResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderPriceCaller;
    }

    /**
     * The third type parameter here is OrderPosition rather than Void, so the factory is inferred
     * as RequestFactory<OrderKeyRequest, OrderPosition>.
     */
    public Caller<OrderKeyRequest, OrderbookPositionResponse, OrderPosition> getOrderDetailCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderDetailCaller == null) {
            this.orderDetailCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16853), factoryFor(OrderKeyRequest.class), OrderbookPositionResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderDetailCaller;
    }

    public Caller<DepotPositionQuery, DepotTransactionsResponse, Void> getDepotTransactionsCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.depotTransactionsCaller == null) {
            this.depotTransactionsCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16854), factoryFor(DepotPositionQuery.class), DepotTransactionsResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.depotTransactionsCaller;
    }

    public Caller<OrderEditRequest, OrderReservation, Void> getOrderEditCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderEditCaller == null) {
            this.orderEditCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16855), factoryFor(OrderEditRequest.class), OrderReservation.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderEditCaller;
    }


    public Caller<HistoryQuoteRequest, HistoryQuoteResponse, Void> getHistoryQuoteCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.historyQuoteCaller == null) {
            this.historyQuoteCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16857), factoryFor(HistoryQuoteRequest.class), HistoryQuoteResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.historyQuoteCaller;
    }

    public Caller<WatchlistElementsRequest, WatchlistElementsResponse, Void> getWatchlistDetailsCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.watchlistDetailsCaller == null) {
            this.watchlistDetailsCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16858), factoryFor(WatchlistElementsRequest.class), WatchlistElementsResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.watchlistDetailsCaller;
    }

    /**
     * Like noteAlarm(), this builds a dedicated subclass, FactsheetJob, whose getConverter() registers
     * the GenericProperty deserializer.
     */
    public Caller<FactsheetRequest, FactsheetResponse, Void> getFactsheetCaller() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.factsheetCaller == null) {
            this.factsheetCaller = new FactsheetJob(factoryFor(FactsheetRequest.class), str);
        }
        return this.factsheetCaller;
    }

    // Job whose converter deserializes GenericProperty values with a custom adapter.
    private static final class FactsheetJob extends TimedBankJob<FactsheetRequest, FactsheetResponse, Void> {
        /**
         * Static, so all FactsheetJob instances share one codec. It is built on the first
         * getConverter() call and kept for the life of the class.
         */
        private static Gson codec;

        @Override
        public Gson getConverter() {
            // Built only once. The null check and the assignment are not guarded, so concurrent
            // first calls may each build one, and the last assignment is kept.
            if (codec == null) {
                GsonBuilder builder = new GsonBuilder();
                // Registers GenericPropertyDeserializer for GenericProperty. Without it, factsheet
                // responses would go through the default handling of that type.
                builder.registerTypeAdapter(GenericProperty.class, new GenericPropertyDeserializer());
                codec = builder.create();
            }
            return codec;
        }

        /**
         * Private, so factsheet() is the only place that creates one. The id and response class
         * are fixed here, and callers supply only the factory and base URL.
         */
        private FactsheetJob(RequestFactory<FactsheetRequest, Void> requestFactory, String str) {
            super(true, pssssqh.n_2.a(15085), requestFactory, FactsheetResponse.class, ProviderSettings.defaultPolicy, str);
        }
    }

    /**
     * Replaces the bank access used for callers built from now on. Callers already cached keep
     * their earlier base URL until reset() clears them.
     */
    public void setBankAccess(BankAccess bankAccess) {
        this.bankAccess = bankAccess;
    }

    // Job whose converter deserializes WatchedSecurity arrays with a custom adapter.
    private static final class NoteAlarmJob extends TimedBankJob<NoteAlarmRequest, ResultListResponse, Void> {
        /**
         * Separate from FactsheetJob.codec. Each nested class keeps its own static codec with its
         * own registered deserializer.
         */
        private static Gson codec;

        @Override
        public Gson getConverter() {
            // Built lazily once per class. As in FactsheetJob, there is no lock around the check
            // and the assignment.
            if (codec == null) {
                GsonBuilder builder = new GsonBuilder();
                // The adapter is registered for the array type WatchedSecurity[], not for single
                // WatchedSecurity values.
                builder.registerTypeAdapter(WatchedSecurity[].class, new ArbitrageDeserializer());
                codec = builder.create();
            }
            return codec;
        }

        /**
         * Private, so noteAlarm() is the only place that creates one. The id and the
         * ResultListResponse class are fixed here.
         */
        private NoteAlarmJob(RequestFactory<NoteAlarmRequest, Void> requestFactory, String str) {
            super(true, pssssqh.n_2.a(15070), requestFactory, ResultListResponse.class, ProviderSettings.defaultPolicy, str);
        }
    }
}
