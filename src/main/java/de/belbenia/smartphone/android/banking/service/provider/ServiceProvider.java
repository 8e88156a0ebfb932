/*
 * Supplies the banking app's back-end calls. Most methods build one Caller job for a single
 * request and response type; two build an hbci RequestFactory, and two return objects from other
 * singletons. The usual steps are: take a RequestFactory from the ProviderBase singleton through
 * getChannel, getRawChannel or getSecureChannel; choose one of the HttpClient policies held on
 * ProviderSettings; read a fixed string from NativeBridge by index; then pass these with the
 * response class to TimedBankJob, BankEndpointJob, SessionBankJob, ExtraHeaderCaller or a
 * subclass. Apart from the null test in createEmptyRequest, string arguments are not inspected
 * here: each is passed on to the job, appended to a string or, in createCaller, parsed by a
 * KeyValueParser. The only state kept is the singleton instance and a static Gson that
 * MapperRequest builds on first use and shares afterwards.
 */
package de.belbenia.smartphone.android.banking.service.provider;

import app.banking.request.MofLoginCredentials;
import app.banking.order.MofInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.banking.request.AccountFilterRequest;
import app.banking.request.AccountHistoryRequest;
import app.banking.request.AccountIdsRequest;
import app.banking.request.UserStatusRequest;
import app.banking.request.AccountNumberRequest;
import app.banking.request.ActivationRequest;
import app.banking.request.AccountNumberList;
import app.banking.request.AppOrderRequest;
import app.banking.request.ArticleRequest;
import app.banking.request.BankAccountRef;
import app.banking.request.BankCodeList;
import app.banking.request.ResolutionRequest;
import app.banking.request.BankIdentifier;
import app.banking.request.BranchSearchRequest;
import app.banking.request.IbanRequest;
import app.banking.request.AppInfo;
import app.banking.request.ContactMessageRequest;
import app.banking.request.CustomerSourceRequest;
import app.banking.request.DepotRequest;
import app.banking.request.FetchOptions;
import app.banking.request.GvTanRequest;
import app.banking.request.HtmlContentRequest;
import app.banking.request.ConsentHintRequest;
import app.banking.request.B21LoginRequest;
import app.banking.request.MailMessageRequest;
import app.banking.request.MenuItemRequest;
import app.banking.request.FormResponse;
import app.banking.request.NotificationRequest;
import app.banking.request.OrderDetailsRequest;
import app.banking.request.ReservationTanRequest;
import app.banking.request.PushActionRequest;
import app.banking.request.PersonRequest;
import app.banking.request.PinChangeRequest;
import app.banking.request.ProductNumberRequest;
import app.banking.request.PushRegistrationRequest;
import app.banking.request.CallbackReservationRequest;
import app.banking.request.ResponseCode;
import app.banking.request.SearchRequest;
import app.banking.request.SepaStandingOrderTanRequest;
import app.banking.request.ServiceOrderTanRequest;
import app.banking.request.SourcedIbanRequest;
import app.banking.request.StandingOrderIdRequest;
import app.banking.request.StandingOrderReadRequest;
import app.banking.request.StandingOrderRequest;
import app.banking.request.StatusRequest;
import app.banking.request.TanOrderRequest;
import app.banking.request.TemplateAccountRequest;
import app.banking.request.TemplateRequest;
import app.banking.request.TransferRequest;
import app.banking.request.UrlRequest;
import app.banking.request.WebGvRequest;
import app.banking.order.AccountListResponse;
import app.banking.order.AccountOverviewResponse;
import app.banking.order.AccountBalanceHolder;
import app.banking.order.ArticleHolder;
import app.banking.order.AssetOverviewResponse;
import app.banking.order.IdentificationInfo;
import app.banking.order.BankInfoResponse;
import app.banking.order.BankListHolder;
import app.banking.order.BankMasterData;
import app.banking.order.BankNameHolder;
import app.banking.order.CheckResultResponse;
import app.banking.order.TransactionPage;
import app.banking.order.CustomerGroupsResponse;
import app.banking.order.DepotValuesResponse;
import app.banking.order.FetchResult;
import app.banking.order.HtmlContentResponse;
import app.banking.order.PersonListHolder;
import app.banking.order.DocumentLinkResponse;
import app.banking.order.IntroResponse;
import app.banking.order.MessageSubjectHolder;
import app.banking.order.ModelListResponse;
import app.task.request.BaseResponse;
import app.banking.order.BankAccountInfo;
import app.banking.order.OnlineBankingSession;
import app.banking.order.OrderListHolder;
import app.banking.order.OrderReservation;
import app.banking.order.OrderResponse;
import app.banking.order.PartnerNoticeResponse;
import app.banking.order.HtmlContentResponse;
import app.banking.order.PushNotificationResponse;
import app.banking.order.DocumentInfo;
import app.banking.order.SearchResponse;
import app.banking.order.ServiceFormHolder;
import app.banking.order.ServiceOrderDetailResponse;
import app.banking.order.SettingsResponse;
import app.banking.order.StandingOrderList;
import app.banking.order.StandingOrderResponse;
import app.banking.order.TanMethods;
import app.banking.order.TemplateHolder;
import app.banking.order.TemplateItem;
import app.banking.order.TransferOrder;
import app.banking.order.MenuResponse;
import banking.fints.jobs.BankEndpointJob;
import banking.fints.jobs.BankLookupJob;
import banking.fints.jobs.BankUrlLoader;
import banking.fints.jobs.SessionBankJob;
import banking.fints.jobs.TimedBankJob;
import app.banking.branch.BranchSearchLoader;
import app.session.KeyValueParser;

import app.strings.NativeBridge;
import app.task.enums.EnumReference;
import app.task.request.BaseResponse;
import app.task.request.CodedResponse;
import app.http.caller.Caller;
import app.http.caller.HttpClient;
import app.http.caller.RequestFactory;

import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.FieldDeserializer;
import de.belbenia.smartphone.android.banking.model.FormattedValue;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.banking.service.provider.core.SingletonBase;
import de.belbenia.smartphone.android.banking.service.provider.core.BankLookupCaller;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderSettings;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

/**
 * ServiceProvider has no instance fields, so the single instance only serves as the receiver of
 * the ProviderSettings methods. Everything a request needs is chosen inside each method and passed
 * to the job constructor.
 */
public class ServiceProvider implements ProviderSettings {

    /**
     * Set on the first getInstance call and returned unchanged afterwards. It is volatile so that
     * a reference written by one thread is seen by reads in other threads.
     */
    private static volatile ServiceProvider instance;
    /**
     * Static Gson shared by every MapperRequest. It stays null until MapperRequest.getConverter
     * builds it or setSharedConverter stores one.
     */
    private static Gson sharedConverter;

    /**
     * Private, so instances come only from getInstance.
     */
    private ServiceProvider() {
    }

    public static ServiceProvider getInstance() {
        // The first call finds the field null and creates the instance. Any later call runs
        // checkInstance first and then returns that same instance.
        if (instance == null) {
            instance = new ServiceProvider();
        } else {
            // The boolean from checkInstance is discarded, so only the call into
            // ProviderBase.markFirstSeen takes effect here.
            instance.checkInstance();
        }
        return instance;
    }

    /**
     * Hands this class to ProviderBase.markFirstSeen and returns its answer unchanged.
     */
    private boolean checkInstance() {
        return ProviderBase.markFirstSeen(ServiceProvider.class);
    }

    /**
     * The loader is the settings object of the ProviderBase singleton; this class builds nothing
     * for it.
     */
    @Override
    public BankUrlLoader getBankUrlLoader() {
        return ProviderBase.getInstance().getSettings();
    }

    /**
     * Delegates to the SessionLogoutProvider singleton instead of returning anything from this
     * class.
     */
    @Override
    public SingletonBase getConfig() {
        return SessionLogoutProvider.getInstance();
    }

    /**
     * Builds the hbci RequestFactory directly instead of taking one from a ProviderBase channel.
     * It uses request type SECURE_TRANSACTION, the string at index 21317 and Void as the response
     * class.
     */
    @Override
    public app.banking.hbci.RequestFactory<AppOrderRequest, Void> createSecureTransactionRequest() {
        return new app.banking.hbci.RequestFactory<>(app.banking.hbci.RequestFactory.RequestType.SECURE_TRANSACTION, NativeBridge.get(21317), Void.class);
    }

    /**
     * Same hbci RequestFactory type as createSecureTransactionRequest, but with request type
     * ACTIVATE and neither a string nor a response class.
     */
    @Override
    public app.banking.hbci.RequestFactory<ActivationRequest, Void> createActivationRequest() {
        return new app.banking.hbci.RequestFactory<>(app.banking.hbci.RequestFactory.RequestType.ACTIVATE);
    }

    @Override
    public Caller<BankIdentifier, BankNameHolder, Void> createBankNameRequest() {
        // Passes null where most TimedBankJob calls pass a NativeBridge string, and gives no
        // trailing argument. The same channel type feeds createBankLookup.
        RequestFactory<BankIdentifier, Void> factory = getChannel(BankIdentifier.class);
        return new TimedBankJob<>(true, null, factory, BankNameHolder.class, ProviderSettings.defaultPolicy);
    }

    @Override
    public Caller<Void, Void, Void> createEmptyRequest(String query) {
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        // The null test on query picks both the string and the constructor. Null gives index 21275
        // and no trailing argument. A value such as "x" gives index 21276 and TimedBankJob(true,
        // string, factory, Void.class, policy, "x").
        String a = (query == null) ? NativeBridge.get(21275) : NativeBridge.get(21276);
        return (query == null) ? new TimedBankJob<>(true, a, factory, Void.class, ProviderSettings.defaultPolicy) : new TimedBankJob<>(true, a, factory, Void.class, ProviderSettings.defaultPolicy, query);
    }

    @Override
    public Caller<ConsentHintRequest, DocumentLinkResponse, Void> createLinkRequest(String query, String pathSuffix) {
        RequestFactory<ConsentHintRequest, Void> factory = getChannel(ConsentHintRequest.class);
        // pathSuffix is appended to the string at index 21278, so a suffix "/p" yields that string
        // followed by "/p", and a null suffix is appended as the text null. query travels as the
        // trailing argument. The flag is false here, as in createBankDataRequest,
        // createCheckRequest and getMofClient; every other TimedBankJob call passes true.
        return new TimedBankJob<>(false, NativeBridge.get(21278) + pathSuffix, factory, DocumentLinkResponse.class, ProviderSettings.defaultPolicy, query);
    }

    /**
     * Takes a TransferRequest and expects an OnlineBankingSession, the same response class that
     * createCaller gets through SessionBankJob. This one is a plain TimedBankJob with the default
     * policy.
     */
    @Override
    public Caller<TransferRequest, OnlineBankingSession, Void> createTransferSessionRequest() {
        RequestFactory<TransferRequest, Void> factory = getChannel(TransferRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21279);
        return new TimedBankJob<>(true, a, factory, OnlineBankingSession.class, policy);
    }

    /**
     * One of many methods that answer with an OrderReservation on the cached channel and default
     * policy. Besides the request class, the NativeBridge index is the only thing that tells these
     * methods apart, so each index has to stay with its method.
     */
    @Override
    public Caller<ContactMessageRequest, OrderReservation, Void> createContactMessageRequest() {
        RequestFactory<ContactMessageRequest, Void> factory = getChannel(ContactMessageRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21283);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    /**
     * Same shape as createContactMessageRequest, with a PinChangeRequest body and index 21315.
     */
    @Override
    public Caller<PinChangeRequest, OrderReservation, Void> createPinChangeRequest() {
        RequestFactory<PinChangeRequest, Void> factory = getChannel(PinChangeRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21315);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    /**
     * parameters goes to TimedBankJob as the trailing argument; the request body type is Void.
     */
    @Override
    public Caller<Void, SettingsResponse, Void> loadSettings(String parameters) {
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21286);
        return new TimedBankJob<>(true, a, factory, SettingsResponse.class, policy, parameters);
    }

    /**
     * Takes a BankAccountRef and expects a BankAccountInfo, with no trailing argument.
     */
    @Override
    public Caller<BankAccountRef, BankAccountInfo, Void> createDocumentRequest() {
        RequestFactory<BankAccountRef, Void> factory = getChannel(BankAccountRef.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21268);
        return new TimedBankJob<>(true, a, factory, BankAccountInfo.class, policy);
    }

    /**
     * Sends an AccountHistoryRequest and reads the answer as one TransactionPage.
     */
    @Override
    public Caller<AccountHistoryRequest, TransactionPage, Void> createMessageRequest() {
        RequestFactory<AccountHistoryRequest, Void> factory = getChannel(AccountHistoryRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21269);
        return new TimedBankJob<>(true, a, factory, TransactionPage.class, policy);
    }

    @Override
    public Caller<Void, TanMethods, Void> createTanMethodsRequest() {
        // The raw channel (createStore) is used only here and in createBankMasterDataRequest. Both
        // feed a BankEndpointJob rather than a TimedBankJob.
        RequestFactory<Void, Void> factory = getRawChannel(Void.class);
        // Uses fallbackPolicy rather than defaultPolicy. The same policy is also used by
        // createBankDataRequest, createParsedBankDataRequest, createCheckRequest and
        // createBankMasterDataRequest.
        HttpClient policy = ProviderSettings.fallbackPolicy;
        String a = NativeBridge.get(21290);
        return new BankEndpointJob<>(a, factory, TanMethods.class, policy);
    }

    /**
     * HtmlContentResponse is also the response class of createProductRequest. The two differ in
     * request class and index (21316 here, 21299 there).
     */
    @Override
    public Caller<HtmlContentRequest, HtmlContentResponse, Void> createHtmlContentRequest() {
        RequestFactory<HtmlContentRequest, Void> factory = getChannel(HtmlContentRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21316);
        return new TimedBankJob<>(true, a, factory, HtmlContentResponse.class, policy);
    }

    /**
     * Sends a UrlRequest and expects a ServiceOrderDetailResponse, with no trailing argument.
     */
    @Override
    public Caller<UrlRequest, ServiceOrderDetailResponse, Void> createProfileRequest() {
        RequestFactory<UrlRequest, Void> factory = getChannel(UrlRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21265);
        return new TimedBankJob<>(true, a, factory, ServiceOrderDetailResponse.class, policy);
    }

    /**
     * Request and response classes match createLoginRequest exactly. Only index 21267 versus 21266
     * separates the two, so swapping the indices would swap the calls.
     */
    @Override
    public Caller<ServiceOrderTanRequest, OrderReservation, Void> createLogoutRequest() {
        RequestFactory<ServiceOrderTanRequest, Void> factory = getChannel(ServiceOrderTanRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21267);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    @Override
    public Caller<Void, BaseResponse, Void> createGenericRequest(String status) {
        // Passes null instead of Void.class. Java infers Q as Void from the assigned type, so this
        // compiles, and the class argument that ProviderBase.createCache receives is null.
        RequestFactory<Void, Void> factory = getChannel(null);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21289);
        // status goes to the job as the trailing argument, and the answer is read as a plain
        // BaseResponse.
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy, status);
    }

    @Override
    public Caller<BranchSearchRequest, ModelListResponse, Void> createBranchSearchLoader() {
        // getSecureChannel (ProviderBase.createAdapter) is used only here and in
        // createCheckRequest. BranchSearchLoader gets no NativeBridge string, only the factory,
        // the response class and the default policy.
        RequestFactory<BranchSearchRequest, Void> factory = getSecureChannel(BranchSearchRequest.class);
        return new BranchSearchLoader(factory, ModelListResponse.class, ProviderSettings.defaultPolicy);
    }

    @Override
    public Caller<Void, BankListHolder, Void> createBankListRequest(String cacheKey) {
        // The first part of the string is the name of the plugin that
        // ConfigLoader.loadPlugin(null, false) returns, and that call runs each time this method
        // is called.
        String baseUrl = ConfigLoader.loadPlugin(null, false).getName();
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        String a = NativeBridge.get(21296);
        // The three parts are joined in the order name, string, cacheKey, so name N, string S and
        // key K give N+S+K. A null cacheKey is appended as the text null. ExtraHeaderCaller is
        // used here and in createAppInfoRequest.
        return new ExtraHeaderCaller<>(baseUrl + a + cacheKey, factory, BankListHolder.class, ProviderSettings.defaultPolicy);
    }

    /**
     * createNotificationRequest, createReminderRequest and createStatusRequest all take a
     * TemplateRequest. The first two expect a BaseResponse and differ only in index (21270,
     * 21271), while createStatusRequest expects a TemplateItem.
     */
    @Override
    public Caller<TemplateRequest, BaseResponse, Void> createNotificationRequest() {
        RequestFactory<TemplateRequest, Void> factory = getChannel(TemplateRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21270);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy);
    }

    /**
     * MailMessageRequest body and OrderReservation answer, told apart from the other reservation
     * calls by index 21297.
     */
    @Override
    public Caller<MailMessageRequest, OrderReservation, Void> createMailMessageRequest() {
        RequestFactory<MailMessageRequest, Void> factory = getChannel(MailMessageRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21297);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    /**
     * No request body (Void) and no trailing argument; the answer is a MessageSubjectHolder.
     */
    @Override
    public Caller<Void, MessageSubjectHolder, Void> createMessageSubjectsRequest() {
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21295);
        return new TimedBankJob<>(true, a, factory, MessageSubjectHolder.class, policy);
    }

    /**
     * Identical to createNotificationRequest except for index 21271.
     */
    @Override
    public Caller<TemplateRequest, BaseResponse, Void> createReminderRequest() {
        RequestFactory<TemplateRequest, Void> factory = getChannel(TemplateRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21271);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy);
    }

    /**
     * Sends an IbanRequest and reads a BankInfoResponse, with no trailing argument.
     */
    @Override
    public Caller<IbanRequest, BankInfoResponse, Void> createBankInfoRequest() {
        RequestFactory<IbanRequest, Void> factory = getChannel(IbanRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21285);
        return new TimedBankJob<>(true, a, factory, BankInfoResponse.class, policy);
    }

    /**
     * Takes a TemplateAccountRequest and expects only a BaseResponse.
     */
    @Override
    public Caller<TemplateAccountRequest, BaseResponse, Void> createSettingsRequest() {
        RequestFactory<TemplateAccountRequest, Void> factory = getChannel(TemplateAccountRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21272);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy);
    }

    /**
     * searchKey is passed on unchanged as the trailing argument.
     */
    @Override
    public Caller<SearchRequest, SearchResponse, Void> createSearchRequest(String searchKey) {
        RequestFactory<SearchRequest, Void> factory = getChannel(SearchRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21291);
        return new TimedBankJob<>(true, a, factory, SearchResponse.class, policy, searchKey);
    }

    /**
     * CallbackReservationRequest body with an OrderReservation answer, index 21293.
     */
    @Override
    public Caller<CallbackReservationRequest, OrderReservation, Void> createReservationRequest() {
        RequestFactory<CallbackReservationRequest, Void> factory = getChannel(CallbackReservationRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21293);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    @Override
    public Caller<EnumReference, CodedResponse, String> createEnumRequest(String metaModelId) {
        // The only channel here whose second type parameter is String instead of Void, which
        // matches the String third type parameter of the returned Caller. metaModelId goes in as
        // the trailing argument.
        RequestFactory<EnumReference, String> factory = getChannel(EnumReference.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21294);
        return new TimedBankJob<>(true, a, factory, CodedResponse.class, policy, metaModelId);
    }

    /**
     * registrationId is passed to the job as the trailing argument, and the answer is a
     * BaseResponse.
     */
    @Override
    public Caller<NotificationRequest, BaseResponse, Void> registerNotification(String registrationId) {
        RequestFactory<NotificationRequest, Void> factory = getChannel(NotificationRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21300);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy, registrationId);
    }

    /**
     * ArticleRequest body, ArticleHolder answer, no trailing argument.
     */
    @Override
    public Caller<ArticleRequest, ArticleHolder, Void> createArticleRequest() {
        RequestFactory<ArticleRequest, Void> factory = getChannel(ArticleRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21301);
        return new TimedBankJob<>(true, a, factory, ArticleHolder.class, policy);
    }

    /**
     * A ProductNumberRequest answered with an HtmlContentResponse, like createHtmlContentRequest.
     */
    @Override
    public Caller<ProductNumberRequest, HtmlContentResponse, Void> createProductRequest() {
        RequestFactory<ProductNumberRequest, Void> factory = getChannel(ProductNumberRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21299);
        return new TimedBankJob<>(true, a, factory, HtmlContentResponse.class, policy);
    }

    @Override
    public Caller<AccountNumberList, AccountBalanceHolder, Void> createAppInfoRequest(String appConfig) {
        RequestFactory<AccountNumberList, Void> factory = getChannel(AccountNumberList.class);
        // appConfig comes first and the string at index 21302 after it. This is the reverse of
        // createBankListRequest, where the variable part comes last. A null appConfig becomes the
        // text null.
        String str = appConfig + NativeBridge.get(21302);
        return new ExtraHeaderCaller<>(str, factory, AccountBalanceHolder.class, ProviderSettings.defaultPolicy);
    }

    /**
     * Sends an AccountFilterRequest and expects a TemplateHolder.
     */
    @Override
    public Caller<AccountFilterRequest, TemplateHolder, Void> createTemplateListRequest() {
        RequestFactory<AccountFilterRequest, Void> factory = getChannel(AccountFilterRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21273);
        return new TimedBankJob<>(true, a, factory, TemplateHolder.class, policy);
    }

    /**
     * StatusRequest body, BaseResponse answer, no trailing argument.
     */
    @Override
    public Caller<StatusRequest, BaseResponse, Void> createStatusQueryRequest() {
        RequestFactory<StatusRequest, Void> factory = getChannel(StatusRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21303);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy);
    }

    /**
     * messageData travels as the trailing argument next to a FormResponse body.
     */
    @Override
    public Caller<FormResponse, BaseResponse, Void> createMessageDataRequest(String messageData) {
        RequestFactory<FormResponse, Void> factory = getChannel(FormResponse.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21304);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy, messageData);
    }

    /**
     * FetchOptions body, FetchResult answer, default policy.
     */
    @Override
    public Caller<FetchOptions, FetchResult, Void> createFetchRequest() {
        RequestFactory<FetchOptions, Void> factory = getChannel(FetchOptions.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21305);
        return new TimedBankJob<>(true, a, factory, FetchResult.class, policy);
    }

    /**
     * other is passed on as the trailing argument. The answer is an OrderResponse, not the
     * OrderReservation that most order calls here return.
     */
    @Override
    public Caller<ReservationTanRequest, OrderResponse, Void> createOrderQueryRequest(String other) {
        RequestFactory<ReservationTanRequest, Void> factory = getChannel(ReservationTanRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21306);
        return new TimedBankJob<>(true, a, factory, OrderResponse.class, policy, other);
    }

    /**
     * No body; suffix is the trailing argument, and the answer is a DocumentInfo.
     */
    @Override
    public Caller<Void, DocumentInfo, Void> createReportRequest(String suffix) {
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21307);
        return new TimedBankJob<>(true, a, factory, DocumentInfo.class, policy, suffix);
    }

    /**
     * secondPart is the trailing argument, and the answer is an IntroResponse.
     */
    @Override
    public Caller<MenuItemRequest, IntroResponse, Void> createMenuItemRequest(String secondPart) {
        RequestFactory<MenuItemRequest, Void> factory = getChannel(MenuItemRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21309);
        return new TimedBankJob<>(true, a, factory, IntroResponse.class, policy, secondPart);
    }

    /**
     * DepotRequest body, DepotValuesResponse answer.
     */
    @Override
    public Caller<DepotRequest, DepotValuesResponse, Void> createDepotValuesRequest() {
        RequestFactory<DepotRequest, Void> factory = getChannel(DepotRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21308);
        return new TimedBankJob<>(true, a, factory, DepotValuesResponse.class, policy);
    }

    /**
     * A PersonRequest answered with an AssetOverviewResponse.
     */
    @Override
    public Caller<PersonRequest, AssetOverviewResponse, Void> createAssetOverviewRequest() {
        RequestFactory<PersonRequest, Void> factory = getChannel(PersonRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21310);
        return new TimedBankJob<>(true, a, factory, AssetOverviewResponse.class, policy);
    }

    /**
     * logbookSkVersion is handed on unchanged as the trailing argument; the answer is a
     * MenuResponse.
     */
    @Override
    public Caller<WebGvRequest, MenuResponse, Void> createWebGvRequest(String logbookSkVersion) {
        RequestFactory<WebGvRequest, Void> factory = getChannel(WebGvRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21311);
        return new TimedBankJob<>(true, a, factory, MenuResponse.class, policy, logbookSkVersion);
    }

    /**
     * No body and no trailing argument; the answer is a CustomerGroupsResponse.
     */
    @Override
    public Caller<Void, CustomerGroupsResponse, Void> createCustomerGroupsRequest() {
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21312);
        return new TimedBankJob<>(true, a, factory, CustomerGroupsResponse.class, policy);
    }

    /**
     * additionalData is the trailing argument of an OrderReservation call with a GvTanRequest
     * body.
     */
    @Override
    public Caller<GvTanRequest, OrderReservation, Void> createGvTanRequest(String additionalData) {
        RequestFactory<GvTanRequest, Void> factory = getChannel(GvTanRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21313);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy, additionalData);
    }

    @Override
    public Caller<CustomerSourceRequest, PartnerNoticeResponse, Void> createPartnerNoticeRequest() {
        RequestFactory<CustomerSourceRequest, Void> factory = getChannel(CustomerSourceRequest.class);
        // The only method in this class that uses retryPolicy.
        HttpClient policy = ProviderSettings.retryPolicy;
        String a = NativeBridge.get(21314);
        return new TimedBankJob<>(true, a, factory, PartnerNoticeResponse.class, policy);
    }

    /**
     * SepaStandingOrderTanRequest body, OrderReservation answer, index 21318.
     */
    @Override
    public Caller<SepaStandingOrderTanRequest, OrderReservation, Void> createSepaStandingOrderTanRequest() {
        RequestFactory<SepaStandingOrderTanRequest, Void> factory = getChannel(SepaStandingOrderTanRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21318);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    /**
     * Sends a StandingOrderRequest and expects an OrderReservation, using index 21258.
     */
    @Override
    public Caller<StandingOrderRequest, OrderReservation, Void> createCardSettingsRequest() {
        RequestFactory<StandingOrderRequest, Void> factory = getChannel(StandingOrderRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21258);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    /**
     * No body; issuer is the trailing argument, and the answer is a PersonListHolder.
     */
    @Override
    public Caller<Void, PersonListHolder, Void> createIssuerRequest(String issuer) {
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21280);
        return new TimedBankJob<>(true, a, factory, PersonListHolder.class, policy, issuer);
    }

    /**
     * uniqueId goes in as the trailing argument alongside a ResponseCode body.
     */
    @Override
    public Caller<ResponseCode, BaseResponse, Void> createResponseCodeRequest(String uniqueId) {
        RequestFactory<ResponseCode, Void> factory = getChannel(ResponseCode.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21281);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy, uniqueId);
    }

    /**
     * message is the trailing argument, and the answer is a PushNotificationResponse.
     */
    @Override
    public Caller<PushRegistrationRequest, PushNotificationResponse, Void> createPushNotificationRequest(String message) {
        RequestFactory<PushRegistrationRequest, Void> factory = getChannel(PushRegistrationRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21282);
        return new TimedBankJob<>(true, a, factory, PushNotificationResponse.class, policy, message);
    }

    @Override
    public Caller<ResolutionRequest, IdentificationInfo, Void> createBankDataRequest(String hash) {
        RequestFactory<ResolutionRequest, Void> factory = getChannel(ResolutionRequest.class);
        HttpClient policy = ProviderSettings.fallbackPolicy;
        String a = NativeBridge.get(21284);
        // Request and response types match createParsedBankDataRequest. This variant uses a
        // TimedBankJob with flag false and hash as the trailing argument, whereas the other uses a
        // SessionBankJob with a parser.
        return new TimedBankJob<>(false, a, factory, IdentificationInfo.class, policy, hash);
    }

    @Override
    public Caller<ResolutionRequest, IdentificationInfo, Void> createParsedBankDataRequest(String s, KeyValueParser parser) {
        RequestFactory<ResolutionRequest, Void> factory = getChannel(ResolutionRequest.class);
        HttpClient policy = ProviderSettings.fallbackPolicy;
        String a = NativeBridge.get(21277);
        // The string and the parser are handed to SessionBankJob as they are; this method does
        // not read either one.
        return new SessionBankJob<>(a, factory, IdentificationInfo.class, policy, s, parser);
    }

    @Override
    public Caller<AppInfo, CheckResultResponse, Void> createCheckRequest(String encoded) {
        // Second user of the secure channel, combined with fallbackPolicy, flag false and encoded
        // as the trailing argument.
        RequestFactory<AppInfo, Void> factory = getSecureChannel(AppInfo.class);
        HttpClient policy = ProviderSettings.fallbackPolicy;
        String a = NativeBridge.get(21287);
        return new TimedBankJob<>(false, a, factory, CheckResultResponse.class, policy, encoded);
    }

    @Override
    public Caller<BankCodeList, BankMasterData, Void> createBankMasterDataRequest() {
        // Second user of the raw channel. Like createTanMethodsRequest, it builds a
        // BankEndpointJob with fallbackPolicy and no trailing argument.
        RequestFactory<BankCodeList, Void> factory = getRawChannel(BankCodeList.class);
        HttpClient policy = ProviderSettings.fallbackPolicy;
        String a = NativeBridge.get(21288);
        return new BankEndpointJob<>(a, factory, BankMasterData.class, policy);
    }

    /**
     * Same TemplateRequest body as createNotificationRequest and createReminderRequest, but the
     * answer is read as a TemplateItem.
     */
    @Override
    public Caller<TemplateRequest, TemplateItem, Void> createStatusRequest() {
        RequestFactory<TemplateRequest, Void> factory = getChannel(TemplateRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21274);
        return new TimedBankJob<>(true, a, factory, TemplateItem.class, policy);
    }

    /**
     * payload is the trailing argument of a PushActionRequest call.
     */
    @Override
    public Caller<PushActionRequest, BaseResponse, Void> createPayloadRequest(String payload) {
        RequestFactory<PushActionRequest, Void> factory = getChannel(PushActionRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21292);
        return new TimedBankJob<>(true, a, factory, BaseResponse.class, policy, payload);
    }

    @Override
    public BankLookupCaller createBankLookup() {
        // BankLookupJob receives only the cached channel and the default policy, with no
        // NativeBridge string or response class.
        RequestFactory<BankIdentifier, Void> factory = getChannel(BankIdentifier.class);
        return new BankLookupJob(factory, ProviderSettings.defaultPolicy);
    }

    /**
     * retry is passed on as the trailing argument, and the answer is an AccountListResponse.
     */
    @Override
    public Caller<UserStatusRequest, AccountListResponse, Void> createAccountListRequest(String retry) {
        RequestFactory<UserStatusRequest, Void> factory = getChannel(UserStatusRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21298);
        return new TimedBankJob<>(true, a, factory, AccountListResponse.class, policy, retry);
    }

    /**
     * Shares its classes with createLogoutRequest and differs only in using index 21266.
     */
    @Override
    public Caller<ServiceOrderTanRequest, OrderReservation, Void> createLoginRequest() {
        RequestFactory<ServiceOrderTanRequest, Void> factory = getChannel(ServiceOrderTanRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21266);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    @Override
    public Caller<AccountNumberRequest, AccountOverviewResponse, Void> createAccountOverviewRequest() {
        RequestFactory<AccountNumberRequest, Void> factory = getChannel(AccountNumberRequest.class);
        // Uses MapperRequest instead of a plain TimedBankJob so that the account overview response
        // is decoded with the FormattedValue deserializer.
        return new MapperRequest(factory);
    }

    /**
     * The six methods from here to createBalanceRequest all use the cached channel, the default
     * policy and flag true, with no trailing argument. Each is told apart only by request class,
     * response class and index (21261, 21259, 21260, 21262, 21263, 21264).
     */
    @Override
    public Caller<AccountIdsRequest, StandingOrderList, Void> createTanRequest() {
        RequestFactory<AccountIdsRequest, Void> factory = getChannel(AccountIdsRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21261);
        return new TimedBankJob<>(true, a, factory, StandingOrderList.class, policy);
    }

    @Override
    public Caller<StandingOrderReadRequest, StandingOrderResponse, Void> createStandingOrderReadRequest() {
        RequestFactory<StandingOrderReadRequest, Void> factory = getChannel(StandingOrderReadRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21259);
        return new TimedBankJob<>(true, a, factory, StandingOrderResponse.class, policy);
    }

    @Override
    public Caller<StandingOrderIdRequest, OrderReservation, Void> createAccountRequest() {
        RequestFactory<StandingOrderIdRequest, Void> factory = getChannel(StandingOrderIdRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21260);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    @Override
    public Caller<OrderDetailsRequest, TransferOrder, Void> createOrderDetailsRequest() {
        RequestFactory<OrderDetailsRequest, Void> factory = getChannel(OrderDetailsRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21262);
        return new TimedBankJob<>(true, a, factory, TransferOrder.class, policy);
    }

    @Override
    public Caller<SourcedIbanRequest, OrderListHolder, Void> createTransferRequest() {
        RequestFactory<SourcedIbanRequest, Void> factory = getChannel(SourcedIbanRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21263);
        return new TimedBankJob<>(true, a, factory, OrderListHolder.class, policy);
    }

    @Override
    public Caller<TanOrderRequest, OrderReservation, Void> createBalanceRequest() {
        RequestFactory<TanOrderRequest, Void> factory = getChannel(TanOrderRequest.class);
        HttpClient policy = ProviderSettings.defaultPolicy;
        String a = NativeBridge.get(21264);
        return new TimedBankJob<>(true, a, factory, OrderReservation.class, policy);
    }

    /**
     * The login call against the bank's own host: the base URL from the bank-URL response replaces
     * the session's server host, and the raw key/value text of that response is parsed into the
     * session headers that SessionBankJob sends. No path key is given, so the job's default
     * endpoint is used.
     */
    public Caller<B21LoginRequest, OnlineBankingSession, Void> createCaller(String baseUrl, String rawText) {
        RequestFactory<B21LoginRequest, Void> factory = getChannel(B21LoginRequest.class);
        // A new KeyValueParser is built from rawText on every call. createParsedBankDataRequest
        // instead receives a ready parser and uses fallbackPolicy, while this job runs with
        // defaultPolicy and a null string.
        return new SessionBankJob<>(null, factory, OnlineBankingSession.class, ProviderSettings.defaultPolicy, baseUrl, new KeyValueParser(rawText));
    }

    /**
     * The web-key check of a multibanking (MOF) bank, sent to the bank's own URL.
     */
    public Caller<MofLoginCredentials, MofInfo, Void> getMofClient(String bankUrl) {
        RequestFactory<MofLoginCredentials, Void> factory = getChannel(MofLoginCredentials.class);
        // Flag false and a null string, with bankUrl as the trailing argument. createCheckRequest,
        // createBankDataRequest and createLinkRequest are the other false-flag calls.
        return new TimedBankJob<>(false, null, factory, MofInfo.class, ProviderSettings.defaultPolicy, bankUrl);
    }

    @Override
    public Caller<Void, ServiceFormHolder, Void> createVoidRequest() {
        RequestFactory<Void, Void> factory = getChannel(Void.class);
        // DefaultRequest fixes its own string and policy, so only the channel is passed in.
        return new DefaultRequest(factory);
    }

    /**
     * Raw channel from ProviderBase.createStore, used by createTanMethodsRequest and
     * createBankMasterDataRequest.
     */
    private <Q, U> RequestFactory<Q, U> getRawChannel(Class<Q> cls) {
        return ProviderBase.getInstance().createStore(cls);
    }

    /**
     * Cached channel from ProviderBase.createCache, the one most methods use. U is not tied to the
     * argument and is inferred from the caller's assignment, so createEnumRequest gets String
     * where the others get Void.
     */
    private <Q, U> RequestFactory<Q, U> getChannel(Class<Q> cls) {
        return ProviderBase.getInstance().createCache(cls);
    }

    /**
     * Channel from ProviderBase.createAdapter, used by createBranchSearchLoader and
     * createCheckRequest.
     */
    private <Q, U> RequestFactory<Q, U> getSecureChannel(Class<Q> cls) {
        return ProviderBase.getInstance().createAdapter(cls);
    }

    /**
     * A TimedBankJob whose JSON converter knows how to read FormattedValue fields. Everything else
     * comes from TimedBankJob with the default policy.
     */
    private static final class MapperRequest extends TimedBankJob<AccountNumberRequest, AccountOverviewResponse, Void> {
        private MapperRequest(RequestFactory<AccountNumberRequest, Void> factory) {
            // Fixes flag true, index 13513 and defaultPolicy. Only the channel comes from outside,
            // so every MapperRequest targets the same call.
            super(true, NativeBridge.get(13513), factory, AccountOverviewResponse.class, ProviderSettings.defaultPolicy);
        }

        // Builds the shared converter once, with the deserializer for formatted values registered.
        @Override
        public Gson getConverter() {
            // A null field triggers the build; later calls find it set and reuse it. If
            // setSharedConverter stored a different Gson first, that one is returned as is,
            // without the FieldDeserializer.
            if (ServiceProvider.getSharedConverter() == null) {
                GsonBuilder builder = new GsonBuilder();
                // registerTypeAdapter binds the deserializer to FormattedValue exactly, so fields
                // declared as that type use it while subclasses of it would not.
                builder.registerTypeAdapter(FormattedValue.class, new FieldDeserializer());
                ServiceProvider.setSharedConverter(builder.create());
            }
            // Reads the field again rather than returning the Gson just built, so the value
            // returned is whatever the field holds at this point.
            return ServiceProvider.getSharedConverter();
        }
    }

    /**
     * Stores the converter and returns the same object. Passing null clears it, and the next
     * MapperRequest.getConverter call then builds a fresh one.
     */
    public static Gson setSharedConverter(Gson converter) {
        ServiceProvider.sharedConverter = converter;
        return converter;
    }

    /**
     * Null until setSharedConverter runs, either from outside or from the first
     * MapperRequest.getConverter call.
     */
    public static Gson getSharedConverter() {
        return sharedConverter;
    }

    /**
     * A TimedBankJob for the Void request that sends a fixed body in place of the serialised request.
     */
    private static class DefaultRequest extends TimedBankJob<Void, ServiceFormHolder, Void> {
        public DefaultRequest(RequestFactory<Void, Void> factory) {
            // Fixes flag true, index 13550 and defaultPolicy for the ServiceFormHolder call that
            // createVoidRequest builds.
            super(true, NativeBridge.get(13550), factory, ServiceFormHolder.class, ProviderSettings.defaultPolicy);
        }

        /**
         * The Void argument can only be null, so it is ignored. The body is the string at index
         * 13551, the same on every call.
         */
        @Override
        public String defaultSerialize(Void object) {
            return NativeBridge.get(13551);
        }
    }
}
