/*
 * Prepares the TanInputParams for a TAN entry along two routes. The factory methods take an
 * OrderReservation and an AuthMode, validate the reservation's challenge for that mode, and add a
 * one-line IBAN summary when an IBAN is given. The public SmartTanInfo constructor derives both
 * the challenge and authMode through getChallenge, then adds a summary of three or four rows. In
 * both routes tanPars is created only for a valid challenge, and both fillSummery methods need
 * tanPars to exist.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response.SmartTanInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanProcedure;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.sparda.banking.privat.R;

import app.banking.order.OrderReservation;
import app.log.FormatUtils;
import app.session.SessionManager;

import java.math.BigDecimal;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import app.strings.NativeBridge;

public class TanRequest
{
	private static final int STAN_ID_B21 = 3;
	private final boolean tanpflichtig;
	private boolean valid;

	private AuthMode authMode;
	private TanInputParams tanPars;
	private String reservierungsid;

	
	
	/**
	 * Reservation route: tanpflichtig is always true here. reservierung and its challenge are
	 * dereferenced without checks, so both must be non-null.
	 */
	private TanRequest(OrderReservation reservierung, String iban, AuthMode authMode, Context context) 
	{
		tanpflichtig = true;
		
		this.authMode = authMode;
		
		reservierungsid = reservierung.getReservierungsId();
		
	
		TanChallenge challenge = reservierung.getChallenge();
		// The flag is set on the challenge before validation, and the same object is later handed
		// to tanPars.
		challenge.setShouldReturnTan(true);

		valid = challenge.validateForAuthMode(authMode);
		
		// When validation fails, tanPars stays null and no summary is filled, so isValid returns
		// false.
		if(!valid)
		{
			return;
		}
		
		tanPars = new TanInputParams(reservierung, NativeBridge.a(11224), null);

		tanPars.setChallenge(challenge);

		tanPars.setShowMessage(true);

		if (iban != null)
		{
			fillSummery(iban, context);
		}
	}
	
	public static TanRequest createForAnmeldung(OrderReservation reservierung, String iban, AuthMode authMode, Context context)
	{
		return new TanRequest(reservierung, iban, authMode, context);
	}
	
	public static TanRequest createForGeraetewechsel(OrderReservation reservierung, AuthMode authMode, Context context)
	{
		return new TanRequest(reservierung, null, authMode, context);
	}
	
	/**
	 * Builds a one-row summary from the IBAN, masked by AvatarUtils.maskNumber and grouped in
	 * blocks of four, under the bank-account title. The rows are passed with the current session
	 * id. This needs tanPars, so call it only after a valid construction.
	 */
	public void fillSummery(String iban, Context context)
	{
		final String confirmedIban = AvatarUtils.maskNumber(iban);
		
		String values[] = new String[1];
		values[0] = FormatUtils.groupByFour(confirmedIban);
		
		String labels[] = new String[1];
		labels[0] = context.getString(R.string.gb_register_bank_account_title);
		
		tanPars.setMessages(SessionManager.getInstance().getSessionId(), labels, values, true);
	}
	
	
	public TanInputParams getTanPars()
	{
		return tanPars;
	}

	public boolean isTanpflichtig()
	{
		return tanpflichtig;
	}

	/**
	 * Both checks are needed. When tanpflicht is 0 or the challenge is null, valid keeps false and
	 * tanPars stays null.
	 */
	public boolean isValid()
	{
		return valid && tanPars != null;
	}

	public void fillSummery(final String empfaengerIban, final String empfaengerName, final BigDecimal amount, final String secureGoAppId, Context context)
	{
		boolean addAppName = !StringUtils.isEmpty(secureGoAppId);

		// There are four rows when the app id is non-empty and three otherwise, and index walks
		// them in order: app id, IBAN, name, amount. For example, a null app id puts the IBAN at
		// index 0 and the amount at index 2. A whitespace-only id counts as present, because
		// StringUtils.isEmpty does not trim.
		final int sizeOfArrayNeeded = addAppName ? 4: 3;
		
		String values[] = new String[sizeOfArrayNeeded];
		String labels[] = new String[sizeOfArrayNeeded];

		int index = 0;
		
		if (addAppName)
		{
			labels[index] = NativeBridge.a(11225);
			values[index] = secureGoAppId;
			index++;
		}

		labels[index] = context.getString(R.string.transaction_summary_key_recipient_iban);
		values[index] = FormatUtils.groupByFour(AvatarUtils.maskNumber(empfaengerIban));
		index++;
		
		labels[index] = context.getString(R.string.transaction_summary_key_recipient_name);
		values[index] = empfaengerName;
		index++;
		
		labels[index] = context.getString(R.string.transaction_summary_key_amount);
		values[index] = FormatUtils.formatAmount(amount.doubleValue());
		index++;

		tanPars.setMessages(NativeBridge.a(11226), labels, values, true);
	}

	/**
	 * Erzeugt eine Challenge aus den Informationen im STAN-Element. Bei einem nicht unterstützten TAN-Verfahren wird <code>null</code> geliefert.
	 */
	public TanChallenge getChallenge(SmartTanInfo stan)
	{
		TanChallenge tanChallenge = null;
		
		// Maps the tanpflicht code to a procedure, builds the matching challenge and sets authMode
		// as a side effect. TanProcedure.SECUREGO builds a challenge from the trimmed app id and
		// name. The three STAN procedures, and NOT_AGREE with code 3, give SMART_TAN_PLUS.
		// Anything else gives UNKNOWN and a null result.
		TanProcedure tanProcedure = TanProcedure.fromCode(stan.getTanpflicht());
		
		if (TanProcedure.SECUREGO.equals(tanProcedure))
		{
			authMode = AuthMode.SECUREGO;

			tanChallenge = new TanChallenge(stan.getSecuregoappid().trim(), stan.getSecuregoappname().trim(), stan.getSecuregotime());
		}
		
		else if (TanProcedure.STAN_MANUELL.equals(tanProcedure) || TanProcedure.STAN_OPTISCH.equals(tanProcedure) || TanProcedure.STAN_PHOTO.equals(tanProcedure))
		{
			tanChallenge = new TanChallenge(stan.getSmarttanchallenge(), stan.getSmarttanBaustein1(), stan.getSmarttanBaustein2(), stan.getSmarttanBaustein3(), stan.getSmarttanstartcode(), stan.getSmarttantext1(), stan.getSmarttantext2(), stan.getSmarttantext3(), Arrays.asList(stan.getFotos()));
		
			authMode = AuthMode.SMART_TAN_PLUS;
		}
		
		else if (TanProcedure.NOT_AGREE.equals(tanProcedure) && stan.getTanpflicht() == STAN_ID_B21)
		{
			// Here only the challenge comes from stan. The other arguments are fixed
			// NativeBridge.a values, no photos are passed, and the third building block becomes
			// the overall text.
			tanChallenge = new TanChallenge(stan.getSmarttanchallenge(), NativeBridge.a(11227), NativeBridge.a(11228), NativeBridge.a(11229), NativeBridge.a(11230), NativeBridge.a(11231), NativeBridge.a(11232), NativeBridge.a(11233), null);
			tanChallenge.setGesamtText(stan.getSmarttanBaustein3());
			authMode = AuthMode.SMART_TAN_PLUS;
		}
		else
		{
			authMode = AuthMode.UNKNOWN;
		}
		
		return tanChallenge;
	}

	public String getReservierungsid()
	{
		return reservierungsid;
	}

	/**
	 * getChallenge never sets MTAN, so this is true only when a factory method was given
	 * AuthMode.MTAN.
	 */
	public boolean isMTAN()
	{
		return authMode == AuthMode.MTAN;
	}

	public TanRequest(SmartTanInfo stan, String empfaengerIban, String empfaengerName, BigDecimal amount, Context context)
	{
		// A tanpflicht code of 0 makes the request not tanpflichtig; it then ends with no tanPars
		// and isValid returns false.
		tanpflichtig = stan.getTanpflicht() != 0;
		if (!tanpflichtig)
		{
			return;
		}

		TanChallenge challenge = getChallenge(stan);
		valid = challenge != null;
		if (!valid)
		{
			return;
		}

		tanPars = new TanInputParams(challenge);
		tanPars.setEnabled(false);
		fillSummery(empfaengerIban, empfaengerName, amount, stan.getSecuregoappid(), context);
	}
}
