/*
 * Builds the contents of the TAN confirmation dialog for an order request from the reservation
 * result the base TanDialogHandler passes to createParams. createParams collects summary rows as
 * two parallel lists, labels in wert and texts in value. buildSummaryRows fills both lists with
 * the security, quantity, exchange or existing-order data, limits and validity, then calls
 * buildDisclaimer for the settlement rows and the note text. Each row adds one label and one
 * value, so the indexes of the two lists must stay matched. All order data comes from the host's
 * model, which is cast to StockOrder, so the host must hold a StockOrder when the dialog is built.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import android.app.Activity;
import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AccountDetails;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.sparda.banking.privat.R;

import app.model.catalog.CatalogItem;
import app.log.FormatUtils;
import app.dialog.messages.RequestCode;
import app.main.BankingApplication;
import app.market.model.ExchangeQuote;
import app.market.model.OrderDetails;
import app.market.model.OrderOffer;
import app.market.model.codes.InstrumentFlags;
import app.market.model.codes.LimitKind;
import app.market.model.codes.OrderKindUtils;
import app.market.model.codes.OrderLimitExtension;
import app.market.model.codes.QuoteUnit;
import app.order.request.OrderRequest;
import app.order.request.StockOrder;
import app.banking.order.OrderReservation;

import app.strings.NativeBridge;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * S is bounded to OrderReservation so that the validity date and the preliminary order value can
 * be read from the result for the summary.
 */
public class TanInputOrderStep<Q, S extends OrderReservation> extends TanDialogHandler<Q, S, Void> {

    private final NGOrderingFragment.OrderingContent host;
    /**
     * Command ID for the confirm action; editOrCancelOrder passes either the cancel-order string
     * resource or the name ID of the existing order's kind.
     */
    private int userConfirmCommandID;

    /**
     * Boxed zero compared with equals against the business relationship code, so a null code fails
     * the comparison instead of being unboxed.
     */
    private static final Integer zeroCode = Integer.valueOf(0);

    public TanInputOrderStep(NGOrderingFragment.OrderingContent host, AuthMode authMode, String successMessage, int userConfirmCommandID, boolean enabled) {
        super(host, enabled, authMode, RequestCode.TAN_INPUT, successMessage, BankingApplication.getLockRouter(), null);
        this.host = host;
        this.userConfirmCommandID = userConfirmCommandID;
    }

    @Override
    public TanInputParams createParams(S result, String secoode) {

        Activity activity = this.host.getHostActivity();

        // add summary
        List<String> wert = new ArrayList<>();
        List<String> value = new ArrayList<>();
        // Fills the row lists as a side effect; the returned note is the disclaimer, which is null
        // when the order has no prepared order.
        String note = this.buildSummaryRows(activity, wert, value, result.getGueltigBisDate(), result.getVorlaeufigerOrdergegenwert());

        final String[] keys = new String[wert.size()];
        wert.toArray(keys);
        // The values array is sized by the key count, which relies on buildSummaryRows having
        // added exactly one value per label.
        final String[] values = new String[keys.length];
        value.toArray(values);

        TanInputParams params = super.createParams(result, secoode);

        // The last flag is true only when the current auth mode is SMART_TAN_PLUS.
        params.setMessages(activity.getString(R.string.ordering_tan_input_summary), keys, values, getAuthMode() == AuthMode.SMART_TAN_PLUS);
        params.setNote(note);
        params.setInputOptions(userConfirmCommandID, false, false, R.string.ordering_tan_input_button_confirm, null,
                R.string.ordering_tan_input_disclaimer);

        return params;
    }

    @Override
    public final NGOrderingFragment.OrderingContent getHost() {
        return this.host;
    }

    /**
     * Appends the summary rows in display order and returns the disclaimer from buildDisclaimer.
     * Which rows appear depends on whether the order sells, whether a prepared order exists,
     * whether it is off-exchange and which limits are set.
     */
    private String buildSummaryRows(Activity activity, List<String> wert, List<String> value, Date gueltigBisDate, BigDecimal vorlaeufigerOrdergegenwert) {
        final StockOrder stockOrder = (StockOrder) host.getModel();
        final OrderRequest orderRequest = stockOrder.getRequest();

        // Bezeichnung
        wert.add(activity.getString(R.string.ordering_tan_input_summary_bezeichnung));
        value.add(stockOrder.getSecurityName());
        // WKN / ISIN
        wert.add(activity.getString(R.string.ordering_tan_input_summary_wkn_isin_key));
        value.add(activity.getString(R.string.ordering_tan_input_summary_wkn_isin_value, FormatUtils.placeholderIfBlank(orderRequest.getWkn()), FormatUtils.placeholderIfBlank(orderRequest.getIsin())));

        // shown whenever a value is missing
        String emptyValue = NativeBridge.get(13637);
        // Sale orders get two extra rows: the selected tranche's piece count and the total
        // holding, each with zero to two fraction digits; a missing total shows the empty value.
        if (orderRequest.isSale()) {
            // Gewählter Bestand
            wert.add(activity.getString(R.string.ordering_tan_input_summary_gewaehlter_bestand));
            value.add(FormatUtils.formatDecimalRange(stockOrder.getSelectedTranche().getStueck().doubleValue(), 0, 2));
            // Gesamtbestand
            wert.add(activity.getString(R.string.ordering_tan_input_summary_gesamtbestand));
            BigDecimal gesamtBestand = stockOrder.getPreparedOrder().getGesamtBestand();
            value.add((gesamtBestand == null) ? emptyValue : FormatUtils.formatDecimalRange(gesamtBestand.doubleValue(), 0, 2));
        }

        // Stück
        QuoteUnit quoteUnit = stockOrder.getQuoteUnit();
        // The quantity uses zero to four fraction digits. A unit suffix is appended only for
        // PROZENT_WAEHRUNG and STUECKE; any other unit shows the bare number.
        String orderMengeString = FormatUtils.formatDecimalRange(stockOrder.getOrderMenge().doubleValue(), 0, 4);

        if (quoteUnit == QuoteUnit.PROZENT_WAEHRUNG) {
            orderMengeString += NativeBridge.get(13638);
        } else if (quoteUnit == QuoteUnit.STUECKE) {
            orderMengeString += NativeBridge.get(13639);
        }
        wert.add(activity.getString(R.string.ordering_tan_input_summary_stueck_nominal));
        value.add(orderMengeString);

        // With a prepared order the exchange, currency and price come from the selected offer.
        // Without one they come from the existing order's details, and the status and order number
        // rows replace the price row.
        boolean hasQuote = stockOrder.getPreparedOrder() != null;
        if (hasQuote) {
            // Kurs, Währung, Börse
            // Main case: prepared order with an exchange offer
            ExchangeQuote boersenplatzAngebot = stockOrder.getSelectedOffer().getBoersenplatzAngebot();
            // Börse
            wert.add(activity.getString(R.string.ordering_tan_input_summary_boerse));
            value.add(InstrumentFlags.getName(boersenplatzAngebot.getBoersenplatz()));

            // Währung
            wert.add(activity.getString(R.string.ordering_tan_input_summary_waehrung));
            value.add(boersenplatzAngebot.getWaehrungKuerzel());
            // Kurs
            final BigDecimal price = boersenplatzAngebot.getKurs();
            // The price keeps the empty value when the offer has none; otherwise it gets two to
            // four fraction digits, plus a suffix for percent-quoted units.
            String priceValue = emptyValue;
            if (price != null) {
                priceValue = FormatUtils.formatDecimalRange(price.doubleValue(), 2, 4);
                if (quoteUnit == QuoteUnit.PROZENT_WAEHRUNG) {
                    priceValue += NativeBridge.get(13640);
                }
            }
            wert.add(activity.getString(R.string.ordering_tan_input_summary_kurs));
            value.add(priceValue);
        } else {
            // Secondary case: OrderDetails
            OrderDetails orderDetails = orderRequest.getExistingOrder();
            // Börse
            wert.add(activity.getString(R.string.ordering_tan_input_summary_boerse));
            value.add(InstrumentFlags.getName(orderDetails.getBoersenplatzValue()));
            // Währung
            wert.add(activity.getString(R.string.ordering_tan_input_summary_waehrung));
            final CatalogItem waehrung = orderDetails.getWaehrung();
            value.add((waehrung != null) ? waehrung.getDescription() : emptyValue);
            // Orderstatus
            wert.add(activity.getString(R.string.ordering_tan_input_summary_orderstatus));
            value.add(orderDetails.getOrderstatus().getOrderstatus().getPrefetchedShortDescription());
            // Ordernummer
            wert.add(activity.getString(R.string.ordering_tan_input_summary_auftragsnummer));
            // The order number is assumed present for an existing order; it is converted with
            // toString.
            value.add(orderDetails.getOrdernummer().toString());
        }

        // diverse Limitangaben
        boolean isMarketOrder = stockOrder.isOffExchange();

        // isMarketOrder holds isOffExchange(), so all limit rows are left out for off-exchange
        // orders.
        if (!isMarketOrder) {

            BigDecimal limit = stockOrder.getLimit();
            wert.add(activity.getString(R.string.ordering_tan_input_summary_limit));
            // Without a limit the row shows the market-order text, chosen by isSell() for sell or
            // buy.
            if (limit == null) {
                value.add(activity.getString(stockOrder.isSell() ? R.string.limit_art_marktorder_verkauf : R.string.limit_art_marktorder_kauf));
            } else {
                value.add(LimitKind.LIMIT_ORDER.printLimitValue(activity, limit, null));
            }

            OrderLimitExtension limitzusatz = stockOrder.getLimitzusatz();
            wert.add(activity.getString(R.string.ordering_tan_input_summary_limitzusatz));
            value.add(stockOrder.getLimitzusatz().getPrefetchedShortDescription());

            BigDecimal limit1 = stockOrder.getAktivierungslimit();
            String limit1String;

            // The activation limit row appears only when that limit is set. With an extension that
            // has an additional limit, a set second limit gives one combined OCO row, and a
            // missing second limit gives a trailing stop row instead.
            if (limit1 != null) {
                limit1String = FormatUtils.formatDecimalRange(limit1.doubleValue(), 2, 4);
                // unter Umständen noch das OCO ablegen
                if (limitzusatz.isAdditionalLimit()) {
                    BigDecimal limit2 = stockOrder.getLimit2OCO();
                    if (limit2 == null) {
                        final StockOrder order = stockOrder;
                        addTrailingStopRow(activity, order, wert, value, limit1String);
                    } else {
                        wert.add(activity.getString(R.string.ordering_tan_input_summary_aktivierungslimit_oco));
                        String combointervallLimit = activity.getString(R.string.ordering_tan_input_summary_aktivierungslimit_combo_value, limit1String, FormatUtils.formatDecimalRange(limit2.doubleValue(), 2, 4));
                        value.add(combointervallLimit);
                    }
                } else {
                    wert.add(activity.getString(R.string.ordering_tan_input_summary_aktivierungslimit));
                    value.add(limit1String);
                }
            }
        }

        // gueltig bis
        wert.add(activity.getString(R.string.ordering_tan_input_summary_gueltig_bis));

        // The validity date comes from the reservation result when a prepared order exists,
        // otherwise from the StockOrder. The allotment-day text replaces it when formatting yields
        // null, or when it yields an empty string and the existing order is a subscription.
        String gueltigBisString = FormatUtils.formatLocalDate(hasQuote ? gueltigBisDate : stockOrder.getGueltigBis());
        OrderDetails orderDetails = stockOrder.getRequest().getExistingOrder();
        if (gueltigBisString == null || (gueltigBisString.length() <= 0 && (orderDetails != null && OrderKindUtils.isZeichnung(orderDetails.getOrdertypValue())))) {
            gueltigBisString = activity.getString(R.string.orderbuch_position_gueltigkeit_zuteilungstag);
        }
        value.add(gueltigBisString);

        // Adds the settlement rows after the validity row, so they end the summary.
        return this.buildDisclaimer(wert, value, vorlaeufigerOrdergegenwert, orderRequest, hasQuote, isMarketOrder);
    }

    /**
     * Adds rows only when a prepared order exists: the settlement account (liquidity account
     * number and available brokerage amount) and the preliminary order value. Without one it adds
     * nothing and returns a null note.
     */
    private String buildDisclaimer(List<String> wert, List<String> value, BigDecimal orderValue, OrderRequest orderRequest, boolean hasQuote, boolean outsideExchange) {
        final String disclaimer;

        if (hasQuote) {
            // Main case: prepared order with an exchange offer
            Context context = this.host.getActivity();
            BankContract account = this.host.getAccount();
            AccountDetails liquiditaetskonto = account.getLiquiditaetskonto();

            wert.add(context.getString(R.string.ordering_tan_input_summary_abwicklungskonto_key));
            value.add(context.getString(R.string.ordering_tan_input_summary_abwicklungskonto_value,
                    liquiditaetskonto.getKontonummer(),
                    FormatUtils.formatAmount(account.getVerfuegbarerBetragBrokerage().doubleValue())));

            wert.add(context.getString(R.string.ordering_tan_input_summary_vorl_gegenwert));

            // A missing order value still fills the value row, so labels and values stay matched,
            // and the disclaimer says that no value has been calculated yet.
            if (null == orderValue) {
                value.add(NativeBridge.get(13641));

                // Gegenwert noch nicht berechnet - Hinweis anzeigen
                disclaimer = context.getString(R.string.ordering_tan_input_disclaimer_kein_gegenwert);
            } else {
                // The commission-business disclaimer takes precedence when the quote's
                // relationship code equals 0. Example: code 0 with outsideExchange true still
                // gives the commission text, while code 1 with outsideExchange true gives the
                // off-exchange text.
                int stringResourceId = outsideExchange ? R.string.ordering_tan_input_disclaimer_ausserboerslich : R.string.ordering_tan_input_disclaimer_default;
                OrderOffer quote = orderRequest.getQuote();

                // business relationship 0 gets the Kommissionsgeschäft disclaimer
                if (quote != null && zeroCode.equals(quote.getGeschaeftsbeziehungBankKunde())) {
                    disclaimer = context.getString(R.string.ordering_tan_input_disclaimer_kommissionsgeschaeft);
                } else {
                    disclaimer = context.getString(stringResourceId);
                }
                // The value row is added after the disclaimer is chosen, but it still pairs with
                // the preliminary value label added before the branch.
                value.add(FormatUtils.formatAmount(orderValue.doubleValue()));
            }
        } else {
            // Secondary case: OrderDetails
            disclaimer = null;
        }

        return disclaimer;
    }

    /**
     * Adds the trailing stop row. The label depends on whether the trailing distance is in EUR or
     * percent, and the value combines the formatted activation limit with the trailing distance at
     * two decimals.
     */
    private void addTrailingStopRow(Activity activity, StockOrder stockOrder, List<String> wert, List<String> value, String limit1String) {
        if (stockOrder.isTrailingStopEUR()) {
            wert.add(activity.getString(R.string.ordering_tan_input_summary_aktivierungslimit_ts_eur));
        } else {
            wert.add(activity.getString(R.string.ordering_tan_input_summary_aktivierungslimit_ts_proz));
        }

        String trailing = activity.getString(R.string.ordering_tan_input_summary_aktivierungslimit_combo_value, limit1String, FormatUtils.formatDecimals(stockOrder.getTrailingStop().doubleValue(), 2));
        value.add(trailing);
    }
}
