package app.depot.request;

import app.log.FormatUtils;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.ng.frontend.chart.ChartRange;

import java.util.Date;

/**
 * Request for chart data of a security.
 *
 */
public class HistoryQuoteRequest extends Command
{
    private static final String DEST_JSON           = "json";
    private              String start;
    private              String end;
    private              String aggregation;
    private              String dest;
    private              int    width;
    private              String symbol;
    private              String exchange;
    private String instrumentId;
    private String isin;

    /**
     * range must not be null. The end is the construction time, not the send time. Exactly one of
     * isin and symbol is set, and an empty isin counts as absent.
     */
    public HistoryQuoteRequest(ChartRange range, String isin, String symbol, String exchange, String instrumentId)
    {
        super(NativeBridge.getString(3706));
        this.start = range.getStart();
        this.end = FormatUtils.formatTimestamp(new Date());
        this.aggregation = range.getAggregation();
        this.dest = NativeBridge.getString(3707);
        this.width = range.getWidth();
        this.exchange = exchange;

        if (instrumentId != null)
            this.instrumentId = instrumentId;

        // the symbol is only sent when no ISIN is given
        if (isin == null || isin.isEmpty())
            this.symbol = symbol;
        else
            this.isin = isin;
    }

    /**
     * Returns the aggregation.
     *
     * @return aggregation
     */
    public String getAggregation()
    {
        return this.aggregation;
    }

    /**
     * Returns the destination.
     *
     * @return destination
     */
    public String getDest()
    {
        return this.dest;
    }

    /**
     * Returns the end date.
     *
     * @return end date
     */
    public String getEnd()
    {
        return this.end;
    }

    /**
     * Returns the exchange.
     *
     * @return exchange
     */
    public String getExchange()
    {
        return this.exchange;
    }

    /**
     * Returns the start date.
     *
     * @return start date
     */
    public String getStart()
    {
        return this.start;
    }

    /**
     * Returns the chart width.
     *
     * @return chart's width
     */
    public int getWidth()
    {
        return this.width;
    }

    /**
     * Returns the security symbol for the request.
     *
     * @return symbol
     */
    public String getWkn()
    {
        // Returns the symbol field, which is null whenever a non-empty ISIN was given.
        return this.symbol;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    /**
     * Null when no ISIN or an empty one was given and the symbol was used instead.
     */
    public String getIsin() {
        return isin;
    }
}
