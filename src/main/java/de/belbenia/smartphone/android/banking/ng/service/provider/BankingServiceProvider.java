package de.belbenia.smartphone.android.banking.ng.service.provider;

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

import app.mobile.banking.core.service.market.api.request.AlarmRequest;
import app.mobile.banking.core.service.market.api.request.ChartRequest;
import app.mobile.banking.core.service.market.api.request.ContractRequest;
import app.mobile.banking.core.service.market.api.request.ExchangeListRequest;
import app.mobile.banking.core.service.market.api.request.ExchangeRequest;
import app.mobile.banking.core.service.market.api.request.FactsheetRequest;
import app.mobile.banking.core.service.market.api.request.InstrumentRequest;
import app.mobile.banking.core.service.market.api.request.MarketDataRequest;
import app.mobile.banking.core.service.market.api.request.NewsRequest;
import app.mobile.banking.core.service.market.api.request.NoteAlarmRequest;
import app.mobile.banking.core.service.market.api.request.OfferRequest;
import app.mobile.banking.core.service.market.api.request.OrderBookRequest;
import app.mobile.banking.core.service.market.api.request.OrderCheckRequest;
import app.mobile.banking.core.service.market.api.request.OrderDetailRequest;
import app.mobile.banking.core.service.market.api.request.OrderEditRequest;
import app.mobile.banking.core.service.market.api.request.OrderListRequest;
import app.mobile.banking.core.service.market.api.request.OrderPriceRequest;
import app.mobile.banking.core.service.market.api.request.PlacesRequest;
import app.mobile.banking.core.service.market.api.request.PositionRequest;
import app.mobile.banking.core.service.market.api.request.ProductRequest;
import app.mobile.banking.core.service.market.api.request.QuoteRequest;
import app.mobile.banking.core.service.market.api.request.SearchRequest;
import app.mobile.banking.core.service.market.api.request.StockListRequest;
import app.mobile.banking.core.service.market.api.request.TopsAndFlopsRequest;
import app.mobile.banking.core.service.market.api.request.TradeRequest;
import app.mobile.banking.core.service.market.api.request.WatchlistAddRequest;
import app.mobile.banking.core.service.market.api.request.WatchlistRequest;
import app.mobile.banking.core.service.market.api.response.ContractResponse;
import app.mobile.banking.core.service.market.api.response.EmptyResponse;
import app.mobile.banking.core.service.market.api.response.ExchangeListResponse;
import app.mobile.banking.core.service.market.api.response.ExchangeResponse;
import app.mobile.banking.core.service.market.api.response.FactsheetResponse;
import app.mobile.banking.core.service.market.api.response.InstrumentResponse;
import app.mobile.banking.core.service.market.api.response.MarketDataResponse;
import app.mobile.banking.core.service.market.api.response.MiniChartResponse;
import app.mobile.banking.core.service.market.api.response.NewsResponse;
import app.mobile.banking.core.service.market.api.response.NoteAlarmResponse;
import app.mobile.banking.core.service.market.api.response.OrderBookResponse;
import app.mobile.banking.core.service.market.api.response.OrderCheckResponse;
import app.mobile.banking.core.service.market.api.response.OrderCheckResultResponse;
import app.mobile.banking.core.service.market.api.response.OrderDetailResponse;
import app.mobile.banking.core.service.market.api.response.OrderListResponse;
import app.mobile.banking.core.service.market.api.response.OrderPreview;
import app.mobile.banking.core.service.market.api.response.OrderPriceResponse;
import app.mobile.banking.core.service.market.api.response.PlacesResponse;
import app.mobile.banking.core.service.market.api.response.PositionResponse;
import app.mobile.banking.core.service.market.api.response.QuoteDetailResponse;
import app.mobile.banking.core.service.market.api.response.QuoteResponse;
import app.mobile.banking.core.service.market.api.response.SearchResponse;
import app.mobile.banking.core.service.market.api.response.StockListResponse;
import app.mobile.banking.core.service.market.api.response.TopsAndFlopsResponse;
import app.mobile.banking.core.service.market.api.response.TradeResponse;
import app.mobile.banking.core.service.market.api.response.WatchlistResponse;

/**
 * Process-wide holder of one lazily built Caller per market endpoint. Every caller is created on
 * first request and then reused until reset() clears the cache. Each one targets the base URL of
 * the bank access that was current when it was built.
 */
public class BankingServiceProvider implements ServiceMarker {
    /**
     * Only getInstance() assigns this. The check and the construction there are separate steps
     * with no lock around them.
     */
    private static volatile BankingServiceProvider instance;
    private Caller<EnumReference, EnumResponse, String> enumCaller;
    private Caller<ContractRequest, ContractResponse, Void> contractCaller;
    private Caller<NewsRequest, NewsResponse, Void> newsCaller;
    private Caller<StockListRequest, StockListResponse, Void> stockListCaller;
    private Caller<SearchRequest, SearchResponse, Void> searchCaller;
    private Caller<QuoteRequest, QuoteResponse, Void> quoteCaller;
    /**
     * This has the same request and response types as quoteCaller, but it is built with a
     * different first-argument id. Keep the two fields separate so that neither accessor hands out
     * the other's caller.
     */
    private Caller<QuoteRequest, QuoteResponse, Void> quoteAltCaller;
    private Caller<PositionRequest, PositionResponse, Void> positionCaller;
    private Caller<TradeRequest, TradeResponse, Void> tradeCaller;
    private Caller<OrderDetailRequest, OrderDetailResponse, OrderPosition> orderDetailCaller;
    private Caller<InstrumentRequest, InstrumentResponse, Void> instrumentCaller;
    private Caller<NoteAlarmRequest, NoteAlarmResponse, Void> noteAlarmCaller;
    private Caller<ProductRequest, EmptyResponse, Void> productCaller;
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
    private Caller<ExchangeRequest, ExchangeResponse, Void> exchangeCaller;
    private Caller<TopsAndFlopsRequest, TopsAndFlopsResponse, Void> topsAndFlopsCaller;
    private Caller<FactsheetRequest, FactsheetResponse, Void> factsheetCaller;
    private Caller<ChartRequest, MiniChartResponse, Void> chartCaller;
    private Caller<OrderPriceRequest, OrderPriceResponse, Void> orderPriceCaller;
    private Caller<OfferRequest, OrderPreview, Void> offerCaller;
    private Caller<OrderCheckRequest, OrderCheckResponse, Void> orderCheckCaller;
    private Caller<OrderEditRequest, OrderReservation, Void> orderEditCaller;
    private Caller<PlacesRequest, PlacesResponse, Void> placesCaller;
    private Caller<WatchlistRequest, WatchlistResponse, Void> watchlistCaller;
    private Caller<OrderBookRequest, OrderBookResponse, Void> orderBookCaller;
    private Caller<WatchlistAddRequest, EmptyResponse, Void> watchlistAddCaller;
    private Caller<OrderListRequest, OrderListResponse, Void> orderListCaller;
    private Caller<ExchangeListRequest, ExchangeListResponse, Void> exchangeListCaller;
    /**
     * This shares OrderCheckRequest with orderCheckCaller but has its own response type and id, so
     * it needs its own cache slot.
     */
    private Caller<OrderCheckRequest, OrderCheckResultResponse, Void> orderCheckResultCaller;

    /**
     * Drops every cached caller and the bank access, but only when ProviderBase.markFirstSeen()
     * returns true for this class. Otherwise the cache is left as is. Any caller field added to
     * this class must also be nulled here, or it will keep its old base URL across a reset.
     */
    private boolean reset() {
        // The return value mirrors whether the clear happened: true after clearing, false when
        // nothing was touched.
        if (ProviderBase.markFirstSeen(BankingServiceProvider.class)) {
            this.enumCaller = null;
            this.contractCaller = null;
            this.newsCaller = null;
            this.stockListCaller = null;
            this.searchCaller = null;
            this.quoteCaller = null;
            this.quoteAltCaller = null;
            this.positionCaller = null;
            this.tradeCaller = null;
            this.orderDetailCaller = null;
            this.instrumentCaller = null;
            this.noteAlarmCaller = null;
            this.productCaller = null;
            this.alarmCaller = null;
            this.marketDataCaller = null;
            this.quoteDetailCaller = null;
            this.exchangeCaller = null;
            this.topsAndFlopsCaller = null;
            this.factsheetCaller = null;
            this.chartCaller = null;
            this.orderPriceCaller = null;
            this.offerCaller = null;
            this.orderCheckCaller = null;
            this.orderEditCaller = null;
            this.placesCaller = null;
            this.watchlistCaller = null;
            this.orderBookCaller = null;
            this.watchlistAddCaller = null;
            this.orderListCaller = null;
            this.exchangeListCaller = null;
            this.orderCheckResultCaller = null;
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
    public static BankingServiceProvider getInstance() {
        if (instance == null) {
            instance = new BankingServiceProvider();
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
     * enumReference() gets a RequestFactory<EnumReference, String>, while most accessors get <...,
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
    public Caller<TopsAndFlopsRequest, TopsAndFlopsResponse, Void> topsAndFlops() {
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

    public Caller<InstrumentRequest, InstrumentResponse, Void> instrument() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.instrumentCaller == null) {
            this.instrumentCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16831), factoryFor(InstrumentRequest.class), InstrumentResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.instrumentCaller;
    }

    public Caller<OrderBookRequest, OrderBookResponse, Void> orderBook() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderBookCaller == null) {
            this.orderBookCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16832), factoryFor(OrderBookRequest.class), OrderBookResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderBookCaller;
    }

    public Caller<WatchlistRequest, WatchlistResponse, Void> watchlist() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.watchlistCaller == null) {
            this.watchlistCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16833), factoryFor(WatchlistRequest.class), WatchlistResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.watchlistCaller;
    }

    public Caller<WatchlistAddRequest, EmptyResponse, Void> watchlistAdd() {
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

    public Caller<OfferRequest, OrderPreview, Void> offer() {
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

    public Caller<PlacesRequest, PlacesResponse, Void> places() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.placesCaller == null) {
            this.placesCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16835), factoryFor(PlacesRequest.class), PlacesResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.placesCaller;
    }

    public Caller<QuoteRequest, QuoteResponse, Void> quote() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.quoteCaller == null) {
            this.quoteCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16837), factoryFor(QuoteRequest.class), QuoteResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.quoteCaller;
    }

    public Caller<PositionRequest, PositionResponse, Void> position() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.positionCaller == null) {
            this.positionCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16838), factoryFor(PositionRequest.class), PositionResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.positionCaller;
    }

    /**
     * This uses the same QuoteRequest factory class as quote(), but passes id 16839 instead of
     * 16837 and is cached in quoteAltCaller.
     */
    public Caller<QuoteRequest, QuoteResponse, Void> quoteAlt() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.quoteAltCaller == null) {
            this.quoteAltCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16839), factoryFor(QuoteRequest.class), QuoteResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.quoteAltCaller;
    }

    /**
     * This is the only accessor whose third type parameter is String. factoryFor() therefore
     * yields a RequestFactory<EnumReference, String> here.
     */
    public Caller<EnumReference, EnumResponse, String> enumReference() {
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

    public Caller<SearchRequest, SearchResponse, Void> search() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.searchCaller == null) {
            this.searchCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16841), factoryFor(SearchRequest.class), SearchResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.searchCaller;
    }

    public Caller<ExchangeListRequest, ExchangeListResponse, Void> exchangeList() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.exchangeListCaller == null) {
            this.exchangeListCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16842), factoryFor(ExchangeListRequest.class), ExchangeListResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.exchangeListCaller;
    }

    public Caller<AlarmRequest, EmptyResponse, Void> alarm() {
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

    public Caller<MarketDataRequest, MarketDataResponse, Void> marketData() {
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
    public Caller<MarketDataRequest, QuoteDetailResponse, Void> quoteDetail() {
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

    public Caller<ChartRequest, MiniChartResponse, Void> chart() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.chartCaller == null) {
            this.chartCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16846), factoryFor(ChartRequest.class), MiniChartResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.chartCaller;
    }

    public Caller<ContractRequest, ContractResponse, Void> contract() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.contractCaller == null) {
            this.contractCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16847), factoryFor(ContractRequest.class), ContractResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.contractCaller;
    }

    public Caller<NewsRequest, NewsResponse, Void> news() {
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

    public Caller<ProductRequest, EmptyResponse, Void> product() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.productCaller == null) {
            this.productCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16849), factoryFor(ProductRequest.class), EmptyResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.productCaller;
    }

    /**
     * Unlike most accessors, this builds a NoteAlarmJob, not a plain TimedBankJob, so responses go
     * through the custom WatchedSecurity[] deserializer.
     */
    public Caller<NoteAlarmRequest, NoteAlarmResponse, Void> noteAlarm() {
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

    public Caller<OrderCheckRequest, OrderCheckResponse, Void> orderCheck() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderCheckCaller == null) {
            this.orderCheckCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16850), factoryFor(OrderCheckRequest.class), OrderCheckResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderCheckCaller;
    }

    /**
     * This reuses the OrderCheckRequest factory class from orderCheck(), but expects
     * OrderCheckResultResponse and is cached in its own field.
     */
    public Caller<OrderCheckRequest, OrderCheckResultResponse, Void> orderCheckResult() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderCheckResultCaller == null) {
            this.orderCheckResultCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16851), factoryFor(OrderCheckRequest.class), OrderCheckResultResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderCheckResultCaller;
    }

    public Caller<OrderPriceRequest, OrderPriceResponse, Void> orderPrice() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderPriceCaller == null) {
            this.orderPriceCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16852), factoryFor(OrderPriceRequest.class), OrderPriceResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderPriceCaller;
    }

    /**
     * The third type parameter here is OrderPosition rather than Void, so the factory is inferred
     * as RequestFactory<OrderDetailRequest, OrderPosition>.
     */
    public Caller<OrderDetailRequest, OrderDetailResponse, OrderPosition> orderDetail() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderDetailCaller == null) {
            this.orderDetailCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16853), factoryFor(OrderDetailRequest.class), OrderDetailResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderDetailCaller;
    }

    public Caller<TradeRequest, TradeResponse, Void> trade() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.tradeCaller == null) {
            this.tradeCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16854), factoryFor(TradeRequest.class), TradeResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.tradeCaller;
    }

    public Caller<OrderEditRequest, OrderReservation, Void> orderEdit() {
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

    public Caller<OrderListRequest, OrderListResponse, Void> orderList() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.orderListCaller == null) {
            this.orderListCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16856), factoryFor(OrderListRequest.class), OrderListResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.orderListCaller;
    }

    public Caller<ExchangeRequest, ExchangeResponse, Void> exchange() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.exchangeCaller == null) {
            this.exchangeCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16857), factoryFor(ExchangeRequest.class), ExchangeResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.exchangeCaller;
    }

    public Caller<StockListRequest, StockListResponse, Void> stockList() {
        final String str;
        if (this.bankAccess == null) {
            str = null;
        } else {
            str = this.bankAccess.getBaseURL();
        }
        if (this.stockListCaller == null) {
            this.stockListCaller = new TimedBankJob<>(true, pssssqh.n_2.a(16858), factoryFor(StockListRequest.class), StockListResponse.class, ProviderSettings.defaultPolicy, str);
        }
        return this.stockListCaller;
    }

    /**
     * Like noteAlarm(), this builds a dedicated subclass, FactsheetJob, whose getCodec() registers
     * the GenericProperty deserializer.
     */
    public Caller<FactsheetRequest, FactsheetResponse, Void> factsheet() {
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
         * getCodec() call and kept for the life of the class.
         */
        private static f.b.a.m_2 codec;

        @Override
        public f.b.a.m_2 getCodec() {
            // Built only once. The null check and the assignment are not guarded, so concurrent
            // first calls may each build one, and the last assignment is kept.
            if (codec == null) {
                f.b.a.n_2 builder = new f.b.a.n_2();
                // Registers GenericPropertyDeserializer for GenericProperty. Without it, factsheet
                // responses would go through the default handling of that type.
                builder.a(GenericProperty.class, new GenericPropertyDeserializer());
                codec = builder.a();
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
    private static final class NoteAlarmJob extends TimedBankJob<NoteAlarmRequest, NoteAlarmResponse, Void> {
        /**
         * Separate from FactsheetJob.codec. Each nested class keeps its own static codec with its
         * own registered deserializer.
         */
        private static f.b.a.m_2 codec;

        @Override
        public f.b.a.m_2 getCodec() {
            // Built lazily once per class. As in FactsheetJob, there is no lock around the check
            // and the assignment.
            if (codec == null) {
                f.b.a.n_2 builder = new f.b.a.n_2();
                // The adapter is registered for the array type WatchedSecurity[], not for single
                // WatchedSecurity values.
                builder.a(WatchedSecurity[].class, new ArbitrageDeserializer());
                codec = builder.a();
            }
            return codec;
        }

        /**
         * Private, so noteAlarm() is the only place that creates one. The id and the
         * NoteAlarmResponse class are fixed here.
         */
        private NoteAlarmJob(RequestFactory<NoteAlarmRequest, Void> requestFactory, String str) {
            super(true, pssssqh.n_2.a(15070), requestFactory, NoteAlarmResponse.class, ProviderSettings.defaultPolicy, str);
        }
    }
}
