/*
 * Holds the data of one TAN challenge and the method it belongs to. The first two constructors
 * fill Smart-TAN plus or SecureGo fields directly, and the third derives the mode from a
 * ChallengeInfo. validateForAuthMode checks that the fields a given method needs are present and
 * adopts that method only on success. shouldReturnTan starts true for the two direct constructors
 * and false for the ChallengeInfo one, and callers can change it with the setter.
 */
package de.belbenia.smartphone.android.banking.model;

import android.util.Base64;

import app.banking.account.ChallengeInfo;
import app.banking.account.Challenge;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Definiert mögliche TAN-Challenges für die TAN-Eingabe
 * 
 */
public final class TanChallenge implements Serializable {

	private static final long serialVersionUID = 1L;

	private String anzahlFreieTAN;
	private String index;
	private AuthMode authMode;
	private String datumTANBogenErstellung;
	private String gesamtText;
	private List<FileAttachment> fotos;
	private String flickerChallenge;
	private String startCode;
	private String text;
	private String textBaustein1;
	private String textBaustein2;
	private String textBaustein3;
	private String strReceiver;
	private String flickerTextBaustein1;
	private String flickerTextBaustein2;
	private String flickerTextBaustein3;
	private String uhrzeit;
	private String tanVerfahren;

	private boolean shouldReturnTan;
	private String zkaVersion;
	private int animatedGIFHeight;
	private int animatedGIFWidth;
	private String animatedGIFMimeType;
	private String animatedGIFContent;
	private boolean isMBDialogInitialization;

	private TanChallenge() {
	}

	public String getAnimatedGIFContent() {
		return animatedGIFContent;
	}

	public int getAnimatedGIFHeight() {
		return animatedGIFHeight;
	}

	public String getAnimatedGIFMimeType() {
		return animatedGIFMimeType;
	}

	public int getAnimatedGIFWidth() {
		return animatedGIFWidth;
	}

	public String getAnzahlFreieTAN() {
		return anzahlFreieTAN;
	}

	public AuthMode getAuthMode() {
		return authMode;
	}

	public String getDatumTANBogenErstellung() {
		return datumTANBogenErstellung;
	}

	public String getFlickerChallenge() {
		return flickerChallenge;
	}

	public String getFlickerTextBaustein1() {
		return flickerTextBaustein1;
	}

	public String getFlickerTextBaustein2() {
		return flickerTextBaustein2;
	}

	public String getFlickerTextBaustein3() {
		return flickerTextBaustein3;
	}

	public List<FileAttachment> getFotos() {
		return fotos;
	}

	public String getGesamtText() {
		return gesamtText;
	}

	public String getIndex() {
		return index;
	}

	public String getStartCode() {
		return startCode;
	}

	public String getStrReceiver() {
		return strReceiver;
	}

	public String getTanVerfahren() {
		return tanVerfahren;
	}

	public String getText() {
		return text;
	}

	public String getTextBaustein1() {
		return textBaustein1;
	}

	public String getTextBaustein2() {
		return textBaustein2;
	}

	public String getTextBaustein3() {
		return textBaustein3;
	}

	public String getUhrzeit() {
		return uhrzeit;
	}

	public String getZkaVersion() {
		return zkaVersion;
	}

	/**
	 * An empty string counts as no flicker challenge, the same as null.
	 */
	public boolean hasValidFlickerChallenge() {
		return flickerChallenge != null
				&& !flickerChallenge.isEmpty();
	}

	public boolean hasValidPhotoChallenge() {
		return fotos != null && !fotos.isEmpty();
	}

	public boolean isMBDialogInitialization() {
		return isMBDialogInitialization;
	}

	/**
	 * Überschreibt den Gesamttext der Challenge.
	 * 
	 * @param gesamtText
	 *            neuer Gesamttext
	 */
	public void setGesamtText(final String gesamtText) {
		this.gesamtText = gesamtText;
	}

	public void setShouldReturnTan(final boolean b) {
		this.shouldReturnTan = b;
	}

	public boolean shouldReturnTan() {
		return shouldReturnTan;
	}

	/**
	 * Prüft, ob die TAN Challenge für das angegebene TAN-Verfahren vollständig
	 * ist, und übernimmt das Verfahren in diesem Fall.
	 */
	public boolean validateForAuthMode(final AuthMode authMode) {
		boolean valid = false;

		// Switching on a null authMode throws a NullPointerException.
		switch (authMode) {
			case SMART_TAN_PLUS: {
				// A total text makes every mode below valid at once, whatever else is missing.
				if ((getGesamtText() != null)) {
					valid = true;
					break;
				}

				if (getFlickerChallenge() == null) {
					break;
				}
				// gesamtText is known to be null here, so this test only rejects a missing start
				// code.
				if ((getStartCode() == null && getGesamtText() == null)) {
					break;
				}
				// Text blocks must be filled without gaps: a later block may be set only if every
				// earlier one is. For example, block 1 "a" with blocks 2 and 3 null passes, but
				// block 1 null with block 2 "b" fails. The same holds for the flicker text blocks.
				if ((getFlickerTextBaustein1() == null
						&& getFlickerTextBaustein2() != null)
						|| (getFlickerTextBaustein1() == null && getFlickerTextBaustein3() != null)
						|| (getFlickerTextBaustein2() == null && getFlickerTextBaustein3() != null)
						|| (getTextBaustein1() == null && getTextBaustein2() != null)
						|| (getTextBaustein1() == null && getTextBaustein3() != null)
						|| (getTextBaustein2() == null && getTextBaustein3() != null)) {
					break;
				}
				valid = true;
			}
				break;

			case ITAN: {
				if (getGesamtText() != null) {
					valid = true;
					break;
				}
				// iTAN needs the index, the number of free TANs and the creation date of the TAN
				// sheet.
				if (getIndex() == null) {
					break;
				}

				if (getAnzahlFreieTAN() == null) {
					break;
				}

				if (getDatumTANBogenErstellung() == null) {
					break;
				}

				valid = true;
			}
				break;

			case MTAN: {
				if (getGesamtText() != null) {
					valid = true;
					break;
				}

				// mTAN needs only the send time.
				if (getUhrzeit() == null) {
					break;
				}

				valid = true;
			}
				break;

			case SECUREGO: {
				if (getGesamtText() != null) {
					valid = true;
					break;
				}

				// SecureGo needs both the send time and the receiver.
				if ((getUhrzeit() == null || getStrReceiver() == null)) {
					break;
				}

				valid = true;
			}
				break;

			case NOTAN: {
				// Ausnahme für den Zugang "notan"
				valid = true;
			}
				break;

			// Any other mode, such as UNKNOWN, is never valid.
			default: {
				break;
			}
		}

		// A failed check leaves the earlier mode unchanged.
		if (valid) {
			this.authMode = authMode;
		}

		return valid;
	}

	/**
	 * Konstruktor
	 * 
	 * @param Flickerchallenge
	 *            Herausfordernde Daten für das Flickerverfahren
	 */
	public TanChallenge(final String Flickerchallenge,
			final String textBaustein1, final String textBaustein2,
			final String textBaustein3, final String sBrisk,
			final String flickerTextBaustein1,
			final String flickerTextBaustein2,
			final String flickerTextBaustein3, final List<FileAttachment> fotos) {
		this.flickerChallenge = Flickerchallenge;
		// The value passed as sBrisk becomes the start code. gesamtText stays null, so validation
		// for Smart-TAN plus rests on the flicker fields.
		this.startCode = sBrisk;
		this.textBaustein1 = textBaustein1;
		this.textBaustein2 = textBaustein2;
		this.textBaustein3 = textBaustein3;
		this.flickerTextBaustein1 = flickerTextBaustein1;
		this.flickerTextBaustein2 = flickerTextBaustein2;
		this.flickerTextBaustein3 = flickerTextBaustein3;
		this.authMode = AuthMode.SMART_TAN_PLUS;
		this.fotos = fotos;
		this.shouldReturnTan = true;

	}

	/**
	 * Konstruktor
	 */
	public TanChallenge(final String challenge, final String strReceiver,
			final String uhrzeitSendung) {

		// Only the receiver and the time are stored, which is what the SecureGo check needs.
		this.strReceiver = strReceiver;
		this.uhrzeit = uhrzeitSendung;

		this.authMode = AuthMode.SECUREGO;
		this.shouldReturnTan = true;
	}

	/**
	 * Konstruktor
	 */
	public TanChallenge(final ChallengeInfo challengeInfo) {

		final Challenge challenge = challengeInfo.getChallenge();

		this.isMBDialogInitialization = challengeInfo.isDialogInitialization();

		final String challengeText = challenge.getChallenge();
		// replaceAll reads its first argument as a regular expression.
		if (challengeText != null) {
			this.text = challengeText.replaceAll(NativeBridge.getString(11456),
					NativeBridge.getString(11457));
		}

		final String flickerChallenge = challenge.getChallengeHHDUC();
		final String matrixCode = challenge.getMatrixCode();
		// A flicker code wins over a matrix code. The ZKA version falls back to a fixed string
		// when the ChallengeInfo gives none.
		if (flickerChallenge != null) {
			this.flickerChallenge = flickerChallenge;
			zkaVersion = challengeInfo.getZkaVersion();
			if (zkaVersion == null) {
				zkaVersion = NativeBridge.getString(11458);
			}
			this.authMode = AuthMode.SMART_TAN_PLUS;

		} else if (!org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) matrixCode)) {
			final char[] chars = matrixCode.toCharArray();

			// Wandle JAVA-String-Chars in Byte-Array um
			final byte[] bytes = new byte[chars.length];

			// Each char keeps only its low eight bits, so one character becomes one byte. For
			// example, 0x00FF becomes 0xFF, while a char above 0xFF loses its high byte.
			for (int i = 0; i < chars.length; i++) {
				bytes[i] = (byte) chars[i];
			}
			// Darstellen im Base64-Format
			final String s = Base64.encodeToString(bytes, Base64.DEFAULT);

			// The Base64 text becomes the only photo, which makes hasValidPhotoChallenge true.
			final FileAttachment matrixSourceChallenge = new FileAttachment(s,
					challengeInfo.getChallenge().getMatrixMimeType());

			this.fotos = new ArrayList<FileAttachment>();
			this.fotos.add(matrixSourceChallenge);

			this.authMode = AuthMode.SMART_TAN_PLUS;

		} else if (challengeText != null) {
			// With only a text, the mode is UNKNOWN. With no challenge data at all, authMode stays
			// null.
			this.authMode = AuthMode.UNKNOWN;
		}

		this.shouldReturnTan = false;
	}
}
