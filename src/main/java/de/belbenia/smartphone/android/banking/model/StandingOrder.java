package de.belbenia.smartphone.android.banking.model;

import java.math.BigDecimal;
import java.util.Map;

import app.model.catalog.CatalogRegistry;
import app.banking.account.SepaStandingOrder;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.banking.PaymentType;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

/**
 * This class represents SEPA standing order
 */
@SuppressWarnings("serial")
public class StandingOrder extends Transfer
{

  /**
   * The tag "31" stands for the "last day of the month".
   */

  private static final int LAST_DAY_OF_MONTH = 31;

  /**
   * Changing this value makes previously serialized instances unreadable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Date when the order was first executed
   */

  private String datErstmaligAusgefuehrt;

  /**
   * Date of next execution
   */

  private String datNaechsteAusfuehrung;

  /**
   * Date from which this standing order is in effect
   */

  private String datWirksamAb;

  /**
   * End date
   */

  private String datWirksamBis;

  /**
   * Date the order was last executed
   */

  private String datZuletztAusgefuehrt;

  /**
   * Whether there are future preliminary bookings
   */

  private boolean flgZukuenftigeVormerkungenVorhanden;

  /**
   * Description of the day of execution
   */

  private String keyAusfuehrungstagStr;

  /**
   * Current standing order status
   */

  private Long keyStatus;

  /**
   * Day of the month when standing order should be executed last time
   */

  private Integer keyTagDerLetztmaligenAusfuehrung;

  /**
   * Technical version
   */

  private Long numVersion;

  private String strAuftragOID;

  private String strAuftragsnummer;

  private String strHorizonGVId;

  /**
   * Maps each key to an array of attribute changes. The getter returns the map itself.
   */
  private Map<String, AttributeChange[]> vormerkungen;

  /**
   * Should next execution be suspended?
   */

  private boolean flgNaechsteAusloesungAusgesetzt;

  /**
   * Description of the interval
   */
  private String turnus;

  /**
   * Key for interval
   */

  private Long keyTurnus;

  /**
   * Flag for deletability
   */

  private boolean flgLoeschbar;

  /**
   * Flag for changability
   */

  private boolean flgAenderbar;

  /**
   * Day of execution of the standing order each month; -1 if none is set.
   */

  private Integer keyTagDerAusfuehrung;

  /**
   * Month of the first execution
   */

  private int keyMonatDerErstenAusfuehrung;

  /**
   * Year of the first execution
   */

  private int numJahrDerErstenAusfuehrung;

  /**
   * Month of the last execution
   */

  private Integer keyMonatDerLetztmaligenAusfuehrung;

  /**
   * Year of the last execution
   */

  private Integer numJahrDerLetztmaligenAusfuehrung;

  /**
   * HBCI required data.
   */
  private SepaStandingOrder transactionDataHBCI;

  /**
   * HBCI required data.
   */
  private String hbciAccountKey;


	/**
	 * Passes false to the inherited lookup. The constructor passes true before filling in the
	 * account.
	 */
	public BankAccount getAuftraggeber()
	{
		return super.getAuftraggeber(false);
	}

	/**
	 * Get the description of the day of execution, resolved by the given banking session
	 * or built locally if it is null
	 * @return the description of the day of execution
	 */
	public String getAusfuehrungstagDescription(ScreenDelegate<?, ?> baseActivity, BankingSession bs)
	{
	    // Builds the label only when none is stored and a day is set; -1 means no day. The Integer
	    // is unboxed for the comparison, so -1 matches by value. Once stored, the label is
	    // returned unchanged, even if the day or the session changes.
	    if(keyAusfuehrungstagStr == null && keyTagDerAusfuehrung != null && keyTagDerAusfuehrung != -1) {
	        if(bs == null) {
                // Without a session, days below 31 get the day number followed by a looked-up
                // suffix, e.g. 15 becomes "15" plus suffix. Day 31 and above use one fixed label;
                // 31 equals LAST_DAY_OF_MONTH. Values such as 0 or -2 also take the numbered
                // branch.
                if(keyTagDerAusfuehrung < 31) 
                    keyAusfuehrungstagStr = keyTagDerAusfuehrung + app.strings.NativeBridge.lookup(18761);
                else 
                    keyAusfuehrungstagStr = app.strings.NativeBridge.lookup(18762);
	        }else {
	            // The session resolves the day to a catalog entry, and its label is stored.
	            keyAusfuehrungstagStr = bs.getSEPADauerueberweisungTagDerAusfuehrung(baseActivity, keyTagDerAusfuehrung).getDescription();
	        }
	    }
	    
		return keyAusfuehrungstagStr;
	}

	/**
	 * @return the datErstmaligAusgefuehrt
	 */
	public String getDatErstmaligAusgefuehrt()
	{
		return datErstmaligAusgefuehrt;
	}

	/**
	 * @return the datNaechsteAusfuehrung
	 */
	public String getDatNaechsteAusfuehrung()
	{
		return datNaechsteAusfuehrung;
	}

	/**
	 * @return the datWirksamAb
	 */
	public String getDatWirksamAb()
	{
		return datWirksamAb;
	}

	/**
	 * @return the datWirksamBis
	 */
	public String getDatWirksamBis()
	{
		return datWirksamBis;
	}

	/**
	 * @return the datZuletztAusgefuehrt
	 */
	public String getDatZuletztAusgefuehrt()
	{
		return datZuletztAusgefuehrt;
	}

	public BankAccount getEmpfaenger()
	{
		// Passes false, like getAuftraggeber; the constructor passes true.
		return super.getEmpfaenger(false);
	}
	/**
	 * @return the hbciAccountKey
	 */
	public String getHBCIAccountKey()
	{
		return this.hbciAccountKey;
	}

	/**
	 * @return the keyMonatDerErstenAusfuehrung
	 */
	public int getKeyMonatDerErstenAusfuehrung()
	{
		return keyMonatDerErstenAusfuehrung;
	}

	/**
	 * @return the keyMonatDerLetztmaligenAusfuehrung
	 */
	public Integer getKeyMonatDerLetztmaligenAusfuehrung()
	{
		return keyMonatDerLetztmaligenAusfuehrung;
	}

	/**
	 * @return the keyStatus
	 */
	public Long getKeyStatus()
	{
		return keyStatus;
	}

	/**
	 * @return the keyTagDerAusfuehrung
	 */
	public Integer getKeyTagDerAusfuehrung()
	{
		return keyTagDerAusfuehrung;
	}

	/**
	 * @return the keyTagDerLetztmaligenAusfuehrung
	 */
	public Integer getKeyTagDerLetztmaligenAusfuehrung()
	{
		return keyTagDerLetztmaligenAusfuehrung;
	}

	/**
	 * @return the keyTurnus
	 */
	public Long getKeyTurnus()
	{
		return keyTurnus;
	}

	/**
	 * Alias of getDatNaechsteAusfuehrung.
	 */
	public String getNaechsteAusfuehrung()
	{
		return getDatNaechsteAusfuehrung();
	}

	/**
	 * Alias of isFlgNaechsteAusloesungAusgesetzt.
	 */
	public boolean getNaechsteAusloesungAusgesetzt()
	{
		return isFlgNaechsteAusloesungAusgesetzt();
	}

	/**
	 * @return the numJahrDerErstenAusfuehrung
	 */
	public int getNumJahrDerErstenAusfuehrung()
	{
		return numJahrDerErstenAusfuehrung;
	}

	/**
	 * @return the numJahrDerLetztmaligenAusfuehrung
	 */
	public Integer getNumJahrDerLetztmaligenAusfuehrung()
	{
		return numJahrDerLetztmaligenAusfuehrung;
	}

	/**
	 * @return the numVersion
	 */
	public Long getNumVersion()
	{
		return numVersion;
	}

	/**
	 * Returns SEPA payment type.
	 * 
	 * @return SEPA
	 */
	public PaymentType getPaymentType()
	{
		// Always SEPA, whatever the order's data.
		return PaymentType.SEPA;
	}

	/**
	 * @return the strAuftragOID
	 */
	public String getStrAuftragOID()
	{
		return strAuftragOID;
	}

	/**
	 * @return the strAuftragsnummer
	 */
	public String getStrAuftragsnummer()
	{
		return strAuftragsnummer;
	}

	/**
	 * @return the strHorizonGVId
	 */
	public String getStrHorizonGVId()
	{
		return strHorizonGVId;
	}

	/**
	 * @return the transactionData
	 */
	public SepaStandingOrder getTransactionDataHBCI()
	{
		return this.transactionDataHBCI;
	}

	/**
	 * @return the turnus
	 */
	public String getTurnus()
	{
		return turnus;
	}

	/**
	 * Get the description of the interval, resolved from keyTurnus if not yet set
	 * @return the description of the interval
	 */
	public String getTurnusDescription(ScreenDelegate<?, ?> baseActivity)
	{
		// Resolved once through the global session and then stored; -1 means no interval. Long is
		// unboxed for the comparison, so -1 matches by value.
		if(this.turnus == null && this.keyTurnus != null && this.keyTurnus != -1)
		    this.turnus = SessionManager.getInstance().bankState().getSEPADauerueberweisungTurnus(baseActivity, keyTurnus).getDescription();
		return this.turnus;
	}

	/**
	 * @return the vormerkungen
	 */
	public Map<String, AttributeChange[]> getVormerkungen()
	{
		return this.vormerkungen;
	}
	

	/**
	 * @return the flgAenderbar
	 */
	public boolean isFlgAenderbar()
	{
		return flgAenderbar;
	}

	/**
	 * @return the flgLoeschbar
	 */
	public boolean isFlgLoeschbar()
	{
		return flgLoeschbar;
	}

	/**
	 * @return the flgNaechsteAusloesungAusgesetzt
	 */
	public boolean isFlgNaechsteAusloesungAusgesetzt()
	{
		return flgNaechsteAusloesungAusgesetzt;
	}

	/**
	 * @return the flgZukuenftigeVormerkungenVorhanden
	 */
	public boolean isFlgZukuenftigeVormerkungenVorhanden()
	{
		return flgZukuenftigeVormerkungenVorhanden;
	}

    /**
     * Unlike getAusfuehrungstagDescription, this always overwrites a stored label. A day of -1 is
     * looked up in the catalog too. The chain has no null checks, so a missing catalog or entry
     * throws NullPointerException.
     */
    public void resolveEnum(ActivityHost<?, ?> context, final CatalogRegistry catalogRegistry)
    {
        if (getKeyTagDerAusfuehrung() != null)
        {
                keyAusfuehrungstagStr = catalogRegistry
                    .getCatalog(BankingUtils.ConfigKey.DAUERAUFTRAGS_AUSFUEHRUNGS_TAG.getId())
                    .getItem(getKeyTagDerAusfuehrung().longValue())
                    .getDescription();
        }
    }

	/**
	 * @param datErstmaligAusgefuehrt the datErstmaligAusgefuehrt to set
	 */
	public void setDatErstmaligAusgefuehrt(String datErstmaligAusgefuehrt)
	{
		this.datErstmaligAusgefuehrt = datErstmaligAusgefuehrt;
	}

	/**
	 * @param datNaechsteAusfuehrung the datNaechsteAusfuehrung to set
	 */
	public void setDatNaechsteAusfuehrung(String datNaechsteAusfuehrung)
	{
		this.datNaechsteAusfuehrung = datNaechsteAusfuehrung;
	}

	/**
	 * @param datWirksamAb the datWirksamAb to set
	 */
	public void setDatWirksamAb(String datWirksamAb)
	{
		this.datWirksamAb = datWirksamAb;
	}

	/**
	 * @param datWirksamBis the datWirksamBis to set
	 */
	public void setDatWirksamBis(String datWirksamBis)
	{
		this.datWirksamBis = datWirksamBis;
	}

	/**
	 * @param datZuletztAusgefuehrt the datZuletztAusgefuehrt to set
	 */
	public void setDatZuletztAusgefuehrt(String datZuletztAusgefuehrt)
	{
		this.datZuletztAusgefuehrt = datZuletztAusgefuehrt;
	}

	/**
	 * @param flgLoeschbar the flgLoeschbar to set
	 */
	public void setFlgLoeschbar(boolean flgLoeschbar)
	{
		this.flgLoeschbar = flgLoeschbar;
	}

	/**
	 * @param flgNaechsteAusloesungAusgesetzt the flgNaechsteAusloesungAusgesetzt to set
	 */
	public void setFlgNaechsteAusloesungAusgesetzt(boolean flgNaechsteAusloesungAusgesetzt)
	{
		this.flgNaechsteAusloesungAusgesetzt = flgNaechsteAusloesungAusgesetzt;
	}

	/**
	 * @param flgZukuenftigeVormerkungenVorhanden the flgZukuenftigeVormerkungenVorhanden to set
	 */
	public void setFlgZukuenftigeVormerkungenVorhanden(boolean flgZukuenftigeVormerkungenVorhanden)
	{
		this.flgZukuenftigeVormerkungenVorhanden = flgZukuenftigeVormerkungenVorhanden;
	}

	/**
	 * @param keyAusfuehrungstagStr the keyAusfuehrungstagStr to set
	 */
	public void setKeyAusfuehrungstagStr(String keyAusfuehrungstagStr)
	{
		this.keyAusfuehrungstagStr = keyAusfuehrungstagStr;
	}

	/**
	 * @param keyMonatDerErstenAusfuehrung the keyMonatDerErstenAusfuehrung to set
	 */
	public void setKeyMonatDerErstenAusfuehrung(int keyMonatDerErstenAusfuehrung)
	{
		this.keyMonatDerErstenAusfuehrung = keyMonatDerErstenAusfuehrung;
	}

	/**
	 * @param keyMonatDerLetztmaligenAusfuehrung the keyMonatDerLetztmaligenAusfuehrung to set
	 */
	public void setKeyMonatDerLetztmaligenAusfuehrung(Integer keyMonatDerLetztmaligenAusfuehrung)
	{
		this.keyMonatDerLetztmaligenAusfuehrung = keyMonatDerLetztmaligenAusfuehrung;
	}

	/**
	 * @param keyStatus the keyStatus to set
	 */
	public void setKeyStatus(Long keyStatus)
	{
		this.keyStatus = keyStatus;
	}

	/**
	 * @param keyTagDerAusfuehrung the keyTagDerAusfuehrung to set
	 */
	public void setKeyTagDerAusfuehrung(Integer keyTagDerAusfuehrung)
	{
		this.keyTagDerAusfuehrung = keyTagDerAusfuehrung;
	}
	
	/**
	 * @param keyTagDerLetztmaligenAusfuehrung the keyTagDerLetztmaligenAusfuehrung to set
	 */
	public void setKeyTagDerLetztmaligenAusfuehrung(Integer keyTagDerLetztmaligenAusfuehrung)
	{
		this.keyTagDerLetztmaligenAusfuehrung = keyTagDerLetztmaligenAusfuehrung;
	}

	/**
	 * @param keyTurnus the keyTurnus to set
	 */
	public void setKeyTurnus(Long keyTurnus)
	{
		this.keyTurnus = keyTurnus;
	}

	/**
	 * @param numJahrDerErstenAusfuehrung the numJahrDerErstenAusfuehrung to set
	 */
	public void setNumJahrDerErstenAusfuehrung(int numJahrDerErstenAusfuehrung)
	{
		this.numJahrDerErstenAusfuehrung = numJahrDerErstenAusfuehrung;
	}

	/**
	 * @param numJahrDerLetztmaligenAusfuehrung the numJahrDerLetztmaligenAusfuehrung to set
	 */
	public void setNumJahrDerLetztmaligenAusfuehrung(Integer numJahrDerLetztmaligenAusfuehrung)
	{
		this.numJahrDerLetztmaligenAusfuehrung = numJahrDerLetztmaligenAusfuehrung;
	}

	/**
	 * @param numVersion the numVersion to set
	 */
	public void setNumVersion(Long numVersion)
	{
		this.numVersion = numVersion;
	}

	/**
	 * @param strAuftragOID the strAuftragOID to set
	 */
	public void setStrAuftragOID(String strAuftragOID)
	{
		this.strAuftragOID = strAuftragOID;
	}

	/**
	 * @param strAuftragsnummer the strAuftragsnummer to set
	 */
	public void setStrAuftragsnummer(String strAuftragsnummer)
	{
		this.strAuftragsnummer = strAuftragsnummer;
	}

	/**
	 * @param strHorizonGVId the strHorizonGVId to set
	 */
	public void setStrHorizonGVId(String strHorizonGVId)
	{
		this.strHorizonGVId = strHorizonGVId;
	}

	/**
	 * @param transactionData the transactionData to set
	 */
	public void setTransactionDataHBCI(SepaStandingOrder transactionData)
	{
		this.transactionDataHBCI = transactionData;
	}
	/**
	 * @param turnus the turnus to set
	 */
	public void setTurnus(String turnus)
	{
		this.turnus = turnus;
	}

	/**
	 * All fields stay at their defaults. With keyTurnus and keyTagDerAusfuehrung null, the
	 * description getters return null until a label is set.
	 */
	public StandingOrder()
	{
	}

	/**
	 * Constructor with some attributes.
	 */
	public StandingOrder(String verwendungszweck,
			String empfaengerName, String empfaengerIban, String empfaengerBic, BigDecimal betrag,
			boolean flgNaechsteAusloesungAusgesetzt, Long keyTurnus, String turnus,
			boolean flgLoeschbar, boolean flgAenderbar, Integer keyTagDerAusfuehrung,
			int keyMonatDerErstenAusfuehrung, int numJahrDerErstenAusfuehrung,
			Integer keyMonatDerLetztmaligenAusfuehrung, Integer numJahrDerLetztmaligenAusfuehrung,
                        String auftraggeberName, String auftraggeberBic, String auftraggeberIban, 
                        SepaStandingOrder transactionData, String hbciKey)
	{
		super();
		this.flgNaechsteAusloesungAusgesetzt = flgNaechsteAusloesungAusgesetzt;
		// A single purpose becomes a one-element array; a null purpose gives an array holding
		// null.
		this.setVerwendungszwecke(new String[]
		{ verwendungszweck });
		this.setBetrag(betrag);
		// true is passed so that an account object is returned that can be filled in.
		BankAccount empf = this.getEmpfaenger(true);
		empf.setName(empfaengerName);
		empf.setIban(empfaengerIban);
		empf.setBic(empfaengerBic);

		this.turnus = turnus;
		this.keyTurnus = keyTurnus;
		this.flgLoeschbar = flgLoeschbar;
		this.flgAenderbar = flgAenderbar;
		// keyAusfuehrungstagStr is not set here, so the day label is built on first request.
		this.keyTagDerAusfuehrung = keyTagDerAusfuehrung;
		this.keyMonatDerErstenAusfuehrung = keyMonatDerErstenAusfuehrung;
		this.numJahrDerErstenAusfuehrung = numJahrDerErstenAusfuehrung;
		this.keyMonatDerLetztmaligenAusfuehrung = keyMonatDerLetztmaligenAusfuehrung;
		this.numJahrDerLetztmaligenAusfuehrung = numJahrDerLetztmaligenAusfuehrung;
		
		// The ordering party is filled the same way as the recipient.
		BankAccount auftr = this.getAuftraggeber(true);
		auftr.setName(auftraggeberName);
		auftr.setBic(auftraggeberBic);
		auftr.setIban(auftraggeberIban);
		
		this.transactionDataHBCI = transactionData;
		this.hbciAccountKey = hbciKey;
	}

  /**
   * Returns this object itself, for callers that ask for the standing order or payment view.
   */
  public StandingOrder getSEPADauerueberweisung()
  {
    return this;
  }
  
  public Transfer getZahlung()
  {
    return this;
  }
}
