package app.depot.request;

import app.strings.NativeBridge;

import java.math.BigDecimal;

/**
 * Request for an alarm with an upper and a lower value on a stock exchange.
 *
 */
public class AlarmRequest extends Command
{

    /**
     * Both exchange codes are stored side by side and sent exactly as given.
     */
    private String     boerseCode;
    private String     boerseCodeVwd;
    private BigDecimal highValue;
    private BigDecimal lowValue;
    private String instrumentId;

    /**
     * Creates a new instance of {@code AlarmRequest}.
     *
     * @param lowValue  alarm's lower limit for the security.
     * @param highValue alarm's upper limit for the security.
     * @param boerseCode  stock exchange code
     * @param boerseCodeVwd  stock exchange code (VWD)
     * @param instrumentId the instrument ID.
     */
    public AlarmRequest(String instrumentId, String boerseCode, String boerseCodeVwd, BigDecimal highValue, BigDecimal lowValue)
    {
        // Parameter order is instrumentId, the two exchange codes, then high before low, unlike
        // the Javadoc list. Both bounds are BigDecimal, so swapping them still compiles. Neither
        // bound is checked for null or against the other.
        super(NativeBridge.getString(3710));
        this.boerseCode    	= boerseCode;
        this.boerseCodeVwd 	= boerseCodeVwd;
        this.highValue     	= highValue;
        this.lowValue      	= lowValue;
        this.instrumentId = instrumentId;
    }

    /**
     * Returns a string identifier for the stock exchange.
     *
     * @return string
     */
    public String getBoerseCode()
    {
        return this.boerseCode;
    }

    /**
     * Returns a string identifier for the stock exchange.
     *
     * @return string
     */
    public String getBoerseCodeVwd()
    {
        return this.boerseCodeVwd;
    }

    /**
     * Returns the high value as a BigDecimal number.
     *
     * @return a number
     */
    public BigDecimal getHighValue()
    {
        return this.highValue;
    }

    /**
     * Returns the instrument Id.
     *
     * @return a string
     */
    public String getInstrumentId() {
        return this.instrumentId;
    }

    /**
     * Returns the low value as a BigDecimal number.
     *
     * @return a number
     */
    public BigDecimal getLowValue()
    {
        return this.lowValue;
    }

}
