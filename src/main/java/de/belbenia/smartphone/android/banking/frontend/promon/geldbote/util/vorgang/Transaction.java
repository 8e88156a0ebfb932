/*
 * Wraps one backend MoneyMessage as a transaction view. The constructor maps the raw type and
 * status codes to enums, wraps the payment in Payment, parses the creation and change timestamps,
 * and wraps every chat entry in ChatMessage. Status, type, payment, dates and chat list are fixed
 * at construction. The id, the flags and the unread-chat lookup read the backend object on each
 * call. The status mapping depends on the type, so the type is resolved first.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.threading.TagLogger;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;
import de.sparda.banking.privat.R;

import app.log.FormatUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Zustandsdaten aus Sicht des einzelnen Vorgangs.
 */
public class Transaction
{
	private MoneyMessage vorgangdata; // Vorgangsdaten die vom Backend kommen
	private TransactionType vorgangsArt;
	private TransactionStatus status;
	private Payment zahlung;
	private Date anlageZeitpunkt;
	private Date aenderungsZeitpunkt;
	private List<ChatMessage> chatDatenListe;


	public enum TransactionStatus
	{
		GESENDET(1, R.string.geldbote_status_gesendet, R.color.money_positive_green_amount_color, R.drawable.angenommen), 
		EMPFANGEN(2, R.string.geldbote_status_empfangen, R.color.money_positive_green_amount_color, R.drawable.angenommen), 
		ANGENOMMEN(3, R.string.geldbote_status_angenommen, R.color.money_positive_green_amount_color, R.drawable.angenommen),
		ABGELEHNT(4, R.string.geldbote_status_abgelehnt, R.color.money_negative_amount_color, R.drawable.abgelehnt), 
		/**
		 * A drawableId of -1 marks a status without an icon, and getDrawable then returns null.
		 */
		ABGELAUFEN(5, R.string.geldbote_status_abgelaufen, R.color.textColorSecondary, -1),
		ANGEFORDERT(6, R.string.geldbote_status_angefordert, R.color.textColorSecondary, -1),
		UNKNOWN(-1, R.string.gb_vorgang_state_unknown, R.color.textColorSecondary, -1),
		// Status "gesendet" bei einer Zahlungsaufforderung
		GESENDET_ZA(-2, R.string.geldbote_status_gesendet, R.color.money_positive_green_amount_color, -1);
		private final int strId;
		private final int identifier;
		private final int colorId;
		private final int drawableId;

		private TransactionStatus(final int identifier, final int strId, final int colorId, final int drawableId)
		{
			this.identifier = identifier;
			this.strId = strId;
			this.colorId = colorId;
			this.drawableId = drawableId;
		}

		/**
		 * Identifiers are unique, so the loop finds at most one match, and an unmatched id gives
		 * UNKNOWN. An incoming id of -2 matches GESENDET_ZA directly, whatever the type.
		 */
		public static TransactionStatus getById(final int id, final TransactionType vorgangsArt)
		{
			TransactionStatus status = null;
			for (TransactionStatus type : TransactionStatus.values())
			{
				if (type.identifier == id)
				{
					status = type;
					break;
				}
			}
			if (status == null)
			{
				return UNKNOWN;
			}

			// GESENDET on a payment request becomes GESENDET_ZA, which has the same text and color
			// but drawableId -1, so no icon. For example, id 1 with ZAHLUNGSAUFFORDERUNG gives
			// GESENDET_ZA, while with ZAHLUNG it stays GESENDET.
			if (vorgangsArt == TransactionType.ZAHLUNGSAUFFORDERUNG && status == GESENDET)
			{
				// spezialfall
				status = GESENDET_ZA;
			}

			return status;
		}

		public int getColorId()
		{
			return colorId;
		}

		public Drawable getDrawable(Context context)
		{
			if (drawableId > 0)
			{
				return ContextCompat.getDrawable(context, drawableId);
			}
			return null;
		}

		public int getStrId()
		{
			return strId;
		}
	}

	public Transaction(MoneyMessage vorgangdata)
	{
		this.vorgangdata = vorgangdata;
		// vorgangdata and its chat list are used without null checks, so both must be non-null.
		vorgangsArt = TransactionType.getById(vorgangdata.getVorgangsart());
		status = TransactionStatus.getById(vorgangdata.getAusgabeStatus(), vorgangsArt);
		zahlung = new Payment(vorgangdata.getZahlungsDaten());
		anlageZeitpunkt = parseDate(vorgangdata.getVorgangAnlageZeitpunkt());
		aenderungsZeitpunkt = parseDate(vorgangdata.getVorgangAenderungZeitpunkt());
		chatDatenListe = new ArrayList<ChatMessage>();
		for (de.belbenia.smartphone.android.banking.model.ChatMessage chat : vorgangdata.getChatDaten())
		{
			chatDatenListe.add(new ChatMessage(chat));
		}
	}

	/**
	 * Date parsen; bei Fehlern wird das aktuelle Datum geliefert.
	 */
	private Date parseDate(String dateString)
	{
		// A ParseException is logged and, like a null result from FormatUtils.parseLocalTime,
		// replaced by the current time. This method therefore never returns null.
		Date topLevelDate;
		try
		{
			topLevelDate = FormatUtils.parseLocalTime(dateString);
		}
		catch (ParseException e)
		{
			TagLogger.logException(Transaction.class.getSimpleName(), e);
			topLevelDate = null;
		}
		return topLevelDate != null ? topLevelDate : new Date();
	}

	public Date getAenderungsZeitpunkt()
	{
		return aenderungsZeitpunkt;
	}

	public Date getAnlageZeitpunkt()
	{
		return anlageZeitpunkt;
	}

	public List<ChatMessage> getChatDatenListe()
	{
		return chatDatenListe;
	}

	/**
	 * @return {@link List} mit allen {@link ChatMessage}, die entweder einen Text oder ein Bild enthalten
	 */
	public List<ChatMessage> getDisplayableChatDatenListe()
	{
		// Builds a new list on each call and skips messages with neither an image nor non-empty
		// text. hasChatImage also counts an image URL whose bitmap is not loaded yet.
		final List<ChatMessage> result = new ArrayList<ChatMessage>();
		for (ChatMessage chatMessage : chatDatenListe)
		{
			if (chatMessage.hasChatImage() || !StringUtils.isEmpty(chatMessage.getChatText()))
			{
				result.add(chatMessage);
			}
		}
		return result;
	}

	/**
	 * Die erste eingehende, ungelesene Chat-Nachricht dieses Vorgangs (chatstatus kleiner 3)
	 *
	 * @return ungelesene Chat-Nachricht oder null
	 */
	public de.belbenia.smartphone.android.banking.model.ChatMessage getLastUnreadChat()
	{
		// Iterates the raw backend chats rather than chatDatenListe, and returns the first
		// incoming chat in list order whose status is below 3.
		for (de.belbenia.smartphone.android.banking.model.ChatMessage chat : vorgangdata.getChatDaten())
		{
			if (chat.isRichtungEingang() && chat.getChatStatus() < 3) // ungelesen?
			{
				return chat;
			}
		}
		return null;
	}


	public TransactionStatus getStatus()
	{
		return status;
	}

	/**
	 * Die Daten als Backend-Objekt holen
	 * 
	 * @return Backend-Objekt
	 */
	public MoneyMessage getVorgangData()
	{
		return vorgangdata;
	}

	public String getVorgangId()
	{
		return vorgangdata.getVorgangsId();
	}
	

	public TransactionType getVorgangsArt()
	{
		return vorgangsArt;
	}

	public Payment getZahlungsdaten()
	{
		// Never null, because the constructor always creates a Payment. With null backend payment
		// data, its getBetrag returns zero.
		return zahlung;
	}


	public boolean isAbgeschlossen()
	{
		return vorgangdata.isAbgeschlossen();
	}

	/**
	 * Wenn der Vorgang vom eigenen Gerät/Installation erstellt wurde.
	 */
	public boolean isInitiator()
	{
		return vorgangdata.isInitiator();
	}

	/**
	 * Wenn der Vorgang neue Nachrichten besitzt.
	 */
	public boolean isNeueNachtichtenVorhanden()
	{
		return vorgangdata.hatNeueNachrichten();
	}

	/**
	 * Wenn es eine Zahlungsaufforderung ist.
	 */
	public boolean isZahlungsAufforderung()
	{
		return TransactionType.ZAHLUNGSAUFFORDERUNG == getVorgangsArt();
	}


	/**
	 * Vorgangsarten: Zahlungen sowie Zahlungsaufforderungen (ZA)
	 */
	public enum TransactionType
	{
		ZAHLUNG(1, R.string.geldbote_zahlung), 
		ZAHLUNGSAUFFORDERUNG(2, R.string.geldbote_zahlungsanforderung), 
		UNBEKANNT(-1, R.string.gb_vorgang_state_unknown);

		private final int identifier;
		private final int strId;

		private TransactionType(final int identifier, final int strId)
		{
			this.strId = strId;
			this.identifier = identifier;
		}

		/**
		 * Linear search by code; any code other than 1 or 2 gives UNBEKANNT.
		 */
		public static TransactionType getById(final int id)
		{
			for (TransactionType status : TransactionType.values())
			{
				if (status.identifier == id)
				{
					return status;
				}
			}
			return UNBEKANNT;
		}

		public int getStrId()
		{
			return strId;
		}
	}

}
