/*
 * Declares the factory contract for HTTP callers, one method per backend operation, each fixing a
 * request type, a result type and a third type argument. The interface also holds shared
 * HttpClient settings that implementations can use. Methods that take a String receive per-call
 * text that the implementation uses to build the caller.
 */
package de.belbenia.smartphone.android.banking.service.provider.core;

import app.http.caller.ClientConfig;
import app.http.caller.HttpClient;
import app.session.SessionManager;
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
import app.http.caller.RequestFactory;
import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.FieldDeserializer;
import de.belbenia.smartphone.android.banking.model.FormattedValue;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.banking.service.provider.core.SingletonBase;
import de.belbenia.smartphone.android.banking.service.provider.core.BankLookupCaller;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

public interface ProviderSettings {
    /**
     * These static fields are built when the interface is first initialized, and each calls
     * SessionManager.getInstance(), so the session manager must be ready before any of them is
     * read.
     */
    public static final HttpClient defaultPolicy = new HttpClient(SessionManager.getInstance().getSslPinning(), new HttpClient.ClientConfig(0, 60, false));
    /**
     * Differs from defaultPolicy only in the second ClientConfig argument, 180 instead of 60.
     */
    public static final HttpClient retryPolicy = createRetryPolicy();

    static HttpClient createRetryPolicy() {
        new HttpClient(SessionManager.getInstance().getSslPinning(), new HttpClient.ClientConfig(0, 60, false));
        // Only this second HttpClient is returned.
        return new HttpClient(SessionManager.getInstance().getSslPinning(), new HttpClient.ClientConfig(0, 180, false));
    }

    /**
     * Built from the pinning options rather than the pinning object itself, and used as the first
     * argument of fallbackPolicy.
     */
    public static final ClientConfig pool = new ClientConfig(SessionManager.getInstance().getSslPinning().getOptions());
    /**
     * Differs from defaultPolicy in its first argument, pool, and in the third ClientConfig
     * argument, true instead of false.
     */
    public static final HttpClient fallbackPolicy = new HttpClient(pool, new HttpClient.ClientConfig(0, 60, true));

    /**
     * The calls that {@link de.belbenia.smartphone.android.banking.service.provider.ServiceProvider} builds.
     */
    BankUrlLoader getBankUrlLoader();

    /**
     * Returns the SingletonBase type, whose static instance is set separately through its own
     * constructor or register().
     */
    SingletonBase getConfig();

    /**
     * Fully qualified because the imported RequestFactory name already refers to
     * app.http.caller.RequestFactory, a different type.
     */
    app.banking.hbci.RequestFactory<AppOrderRequest, Void> createSecureTransactionRequest();

    app.banking.hbci.RequestFactory<ActivationRequest, Void> createActivationRequest();

    /**
     * Same type arguments as the Caller that createBankLookup's BankLookupCaller extends, but
     * without the onDone hook.
     */
    Caller<BankIdentifier, BankNameHolder, Void> createBankNameRequest();

    /**
     * All three type arguments are Void, so both input and result can only be null.
     */
    Caller<Void, Void, Void> createEmptyRequest(String query);

    /**
     * Takes a path suffix in addition to the query, which createEmptyRequest does not.
     */
    Caller<ConsentHintRequest, DocumentLinkResponse, Void> createLinkRequest(String query, String pathSuffix);

    Caller<TransferRequest, OnlineBankingSession, Void> createTransferSessionRequest();

    Caller<ContactMessageRequest, OrderReservation, Void> createContactMessageRequest();

    Caller<PinChangeRequest, OrderReservation, Void> createPinChangeRequest();

    /**
     * Its input type is Void, so the caller takes no request object and everything it needs comes
     * from the parameters string.
     */
    Caller<Void, SettingsResponse, Void> loadSettings(String parameters);

    Caller<BankAccountRef, BankAccountInfo, Void> createDocumentRequest();

    Caller<AccountHistoryRequest, TransactionPage, Void> createMessageRequest();

    Caller<Void, TanMethods, Void> createTanMethodsRequest();

    Caller<HtmlContentRequest, HtmlContentResponse, Void> createHtmlContentRequest();

    Caller<UrlRequest, ServiceOrderDetailResponse, Void> createProfileRequest();

    Caller<ServiceOrderTanRequest, OrderReservation, Void> createLogoutRequest();

    /**
     * The generic Void-input variant whose result is the plain BaseResponse.
     */
    Caller<Void, BaseResponse, Void> createGenericRequest(String status);

    Caller<BranchSearchRequest, ModelListResponse, Void> createBranchSearchLoader();

    /**
     * Takes a cache key, unlike most factories here, which take no arguments.
     */
    Caller<Void, BankListHolder, Void> createBankListRequest(String cacheKey);

    /**
     * Shares its request and result types with createReminderRequest, so the compiler will not
     * catch the two being swapped.
     */
    Caller<TemplateRequest, BaseResponse, Void> createNotificationRequest();

    Caller<MailMessageRequest, OrderReservation, Void> createMailMessageRequest();

    Caller<Void, MessageSubjectHolder, Void> createMessageSubjectsRequest();

    Caller<TemplateRequest, BaseResponse, Void> createReminderRequest();

    Caller<IbanRequest, BankInfoResponse, Void> createBankInfoRequest();

    Caller<TemplateAccountRequest, BaseResponse, Void> createSettingsRequest();

    Caller<SearchRequest, SearchResponse, Void> createSearchRequest(String searchKey);

    Caller<CallbackReservationRequest, OrderReservation, Void> createReservationRequest();

    /**
     * The only factory whose third type argument is String rather than Void.
     */
    Caller<EnumReference, CodedResponse, String> createEnumRequest(String metaModelId);

    Caller<NotificationRequest, BaseResponse, Void> registerNotification(String registrationId);

    Caller<ArticleRequest, ArticleHolder, Void> createArticleRequest();

    Caller<ProductNumberRequest, HtmlContentResponse, Void> createProductRequest();

    /**
     * Takes an AccountNumberList and yields an AccountBalanceHolder, whatever the method name
     * suggests.
     */
    Caller<AccountNumberList, AccountBalanceHolder, Void> createAppInfoRequest(String appConfig);

    Caller<AccountFilterRequest, TemplateHolder, Void> createTemplateListRequest();

    Caller<StatusRequest, BaseResponse, Void> createStatusQueryRequest();

    Caller<FormResponse, BaseResponse, Void> createMessageDataRequest(String messageData);

    Caller<FetchOptions, FetchResult, Void> createFetchRequest();

    /**
     * Yields an OrderResponse, not the OrderReservation that most TAN-related factories here
     * return.
     */
    Caller<ReservationTanRequest, OrderResponse, Void> createOrderQueryRequest(String other);

    Caller<Void, DocumentInfo, Void> createReportRequest(String suffix);

    Caller<MenuItemRequest, IntroResponse, Void> createMenuItemRequest(String secondPart);

    Caller<DepotRequest, DepotValuesResponse, Void> createDepotValuesRequest();

    Caller<PersonRequest, AssetOverviewResponse, Void> createAssetOverviewRequest();

    Caller<WebGvRequest, MenuResponse, Void> createWebGvRequest(String logbookSkVersion);

    Caller<Void, CustomerGroupsResponse, Void> createCustomerGroupsRequest();

    Caller<GvTanRequest, OrderReservation, Void> createGvTanRequest(String additionalData);

    Caller<CustomerSourceRequest, PartnerNoticeResponse, Void> createPartnerNoticeRequest();

    Caller<SepaStandingOrderTanRequest, OrderReservation, Void> createSepaStandingOrderTanRequest();

    Caller<StandingOrderRequest, OrderReservation, Void> createCardSettingsRequest();

    Caller<Void, PersonListHolder, Void> createIssuerRequest(String issuer);

    Caller<ResponseCode, BaseResponse, Void> createResponseCodeRequest(String uniqueId);

    Caller<PushRegistrationRequest, PushNotificationResponse, Void> createPushNotificationRequest(String message);

    /**
     * Same request and result types as createParsedBankDataRequest; this variant takes only a
     * single string.
     */
    Caller<ResolutionRequest, IdentificationInfo, Void> createBankDataRequest(String hash);

    /**
     * Also receives a KeyValueParser, which the implementation is given alongside the string.
     */
    Caller<ResolutionRequest, IdentificationInfo, Void> createParsedBankDataRequest(String s, KeyValueParser parser);

    Caller<AppInfo, CheckResultResponse, Void> createCheckRequest(String encoded);

    Caller<BankCodeList, BankMasterData, Void> createBankMasterDataRequest();

    Caller<TemplateRequest, TemplateItem, Void> createStatusRequest();

    Caller<PushActionRequest, BaseResponse, Void> createPayloadRequest(String payload);

    /**
     * Returns the BankLookupCaller subtype, so callers also get onDone on top of the bank-name
     * Caller.
     */
    BankLookupCaller createBankLookup();

    Caller<UserStatusRequest, AccountListResponse, Void> createAccountListRequest(String retry);

    /**
     * Same signature as createLogoutRequest, ServiceOrderTanRequest to OrderReservation, so the
     * two can be swapped without a compile error.
     */
    Caller<ServiceOrderTanRequest, OrderReservation, Void> createLoginRequest();

    Caller<AccountNumberRequest, AccountOverviewResponse, Void> createAccountOverviewRequest();

    /**
     * Yields a StandingOrderList from AccountIdsRequest input, whatever the method name suggests.
     */
    Caller<AccountIdsRequest, StandingOrderList, Void> createTanRequest();

    Caller<StandingOrderReadRequest, StandingOrderResponse, Void> createStandingOrderReadRequest();

    Caller<StandingOrderIdRequest, OrderReservation, Void> createAccountRequest();

    Caller<OrderDetailsRequest, TransferOrder, Void> createOrderDetailsRequest();

    /**
     * Takes a SourcedIbanRequest and yields an OrderListHolder.
     */
    Caller<SourcedIbanRequest, OrderListHolder, Void> createTransferRequest();

    Caller<TanOrderRequest, OrderReservation, Void> createBalanceRequest();

    /**
     * Void input with a ServiceFormHolder result; it takes no request object.
     */
    Caller<Void, ServiceFormHolder, Void> createVoidRequest();
}
