/*
 * Holds the fields of an order reservation, among them a TanChallenge, a GvDataSection and two
 * BigDecimal amounts, behind read-only accessors. The validity limit is kept as the string
 * gueltigBis. getGueltigBisDate turns it into a Date on first request and caches the result in
 * gueltigBisDate. There are two constructors: an empty one and one that sets every field directly.
 */
package app.banking.order;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import app.task.request.BaseResponse;

import de.belbenia.smartphone.android.banking.model.GvDataSection;
import de.belbenia.smartphone.android.banking.model.TanChallenge;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class OrderReservation extends BaseResponse
{
    private static final long serialVersionUID = 1L;
    private String            reservierungsId;
    private TanChallenge      challenge;
    private GvDataSection     gvdaten;
    private String            gvid;
    private String            empfaengerBank;
    private BigDecimal        vorschussZinsen;
    private BigDecimal        vorlaeufigerOrdergegenwert;
    private String            gueltigBis;
    /**
     * Cache for the parsed gueltigBis; the full constructor can also set it directly.
     */
    private Date              gueltigBisDate;


    public OrderReservation()
    {
    }

    public TanChallenge getChallenge()
    {
        return challenge;
    }

    public String getEmpfaengerBank()
    {
        return empfaengerBank;
    }

    public Date getGueltigBisDate()
    {
        // Parses at most once: a cached Date, or a missing string, skips the parse.
        if( gueltigBisDate == null && gueltigBis != null )
        {
            try
            {
                gueltigBisDate = FormatUtils.parseIsoDate( gueltigBis );
            }
            catch( ParseException e )
            {
                AppLogFacade.logErrorWithCause( NativeBridge.getString( 17695 ), NativeBridge.getString( 17696 ), e );
                // Clearing the string after a failed parse keeps later calls from parsing and
                // logging again; they return null.
                gueltigBis = null;
            }
        }
        return gueltigBisDate;
    }

    public GvDataSection getGvdaten()
    {
        return gvdaten;
    }

    public String getGvid()
    {
        return gvid;
    }

    public String getReservierungsId()
    {
        return reservierungsId;
    }

    public BigDecimal getVorlaeufigerOrdergegenwert()
    {
        return vorlaeufigerOrdergegenwert;
    }

    public BigDecimal getVorschussZinsen()
    {
        return vorschussZinsen;
    }

    /**
     * The two date arguments are stored separately. A non-null gueltigBisDate is returned as
     * given, without being checked against gueltigBis.
     */
    public OrderReservation( String reservierungsId, TanChallenge challenge, GvDataSection gvdaten, String gvid,
                             String empfaengerBank, BigDecimal vorschussZinsen, BigDecimal vorlaeufigerOrdergegenwert,
                             String gueltigBis, Date gueltigBisDate )
    {
        this.reservierungsId = reservierungsId;
        this.challenge = challenge;
        this.gvdaten = gvdaten;
        this.gvid = gvid;
        this.empfaengerBank = empfaengerBank;
        this.vorschussZinsen = vorschussZinsen;
        this.vorlaeufigerOrdergegenwert = vorlaeufigerOrdergegenwert;
        this.gueltigBis = gueltigBis;
        this.gueltigBisDate = gueltigBisDate;
    }


}
