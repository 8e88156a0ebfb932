/*
 * Fills one card's view from a CardRepository. bind fetches the card, registers this presenter as
 * the transaction callback and pushes the card's name, formatted limit, formatted otb, used
 * percentage, logo and current transactions to the view. loadFirstPage and loadMore request
 * further transactions, which return through onUmsaetze. bind must run first, since every other
 * method except getCardId reads card, creditCard or repository.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCard;
import de.sparda.banking.privat.R;

import app.log.FormatUtils;
import app.strings.NativeBridge;

/**
 * Presenter to fill the card data into the card view.
 * 
 */
public class CardPresenter implements UmsaetzeCallback {

	private CardView2 card;
	private CreditCard creditCard;
	private CardRepository repository;
	/**
	 * Keeps loadMore from overlapping page requests; it is set when a page is requested and
	 * cleared only in onUmsaetze.
	 */
	private boolean loadingMore = false;
	private long cardId;

	public CardPresenter(long cardId) {
		this.cardId = cardId;
	}

	interface CardView2 {

		public void setCardName(String cardname);

		public void setCreditLimit(String creditLimit);

		public void setOtb(String otb);

		public void setUsedPercent(int usedPercent);

		public void setCardLogo(int cardLogo);

		public void showUmsaetze(CreditCardUpdate update);

		public void finishLoadingMore();
	}

	/**
	 * Returns the used share of the limit from 0 to 100, or -1 when both currencies are not
	 * present and equal, or either amount is missing; amounts are cut to whole units by intValue.
	 * Example: limit 1000 and otb 250 give 100 - 25000/1000 = 75, while otb 1200 gives -20, which
	 * is clamped to 0.
	 */
	private int computeUsedPercent() {
		int usedPercent = -1;
		if (creditCard.getOtbWaehrung() != null && creditCard.getOtbWaehrung().equals(creditCard.getKreditlimitWaehrung()) && creditCard.getOtb() != null && creditCard.getKreditlimit() != null) {
			int creditLimit = creditCard.getKreditlimit().intValue();
			// A zero or negative limit counts as fully used, which also avoids dividing by zero.
			if (creditLimit <= 0) {
				usedPercent = 100;
			} else {
				int otb = creditCard.getOtb().intValue();
				usedPercent = (100 - ((otb * 100) / creditLimit));
				if (usedPercent < 0) { // edge case
					usedPercent = 0;
				}
			}
		}
		return usedPercent;
	}

	/**
	 * The amount is formatted with its currency when one is set and as a bare amount otherwise; a
	 * missing limit gives a fixed placeholder text.
	 */
	private String formatCreditLimit() {
		String text;
		if (creditCard.getKreditlimit() != null) {
			if (creditCard.getKreditlimitWaehrung() != null) {
				text = FormatUtils.formatAmountWithUnit(creditCard.getKreditlimit().doubleValue(), creditCard.getKreditlimitWaehrung());
			} else {
				text = FormatUtils.formatAmount(creditCard.getKreditlimit().doubleValue());
			}
		} else {
			text = NativeBridge.get(20861);
		}
		return text;
	}

	private String formatOtb() {
		String text;
		if (creditCard.getOtb() != null) {
			if (creditCard.getOtbWaehrung() != null) {
				text = FormatUtils.formatAmountWithUnit(creditCard.getOtb().doubleValue(), creditCard.getOtbWaehrung());
			} else {
				text = FormatUtils.formatAmount(creditCard.getOtb().doubleValue());
			}
		} else {
			text = NativeBridge.get(20862);
		}
		return text;
	}

	/**
	 * Selects the corresponding card logo depending on the card type given by the card.
	 */
	private int getCardLogoRes() {
		// Any card not flagged by isVisacard falls back to this default logo.
		int cardLogoRes = R.drawable.mastercard_logo;
		if (creditCard.isVisacard()) {
			cardLogoRes = R.drawable.visacard_logo;
		}
		return cardLogoRes;
	}

	public void bind(CardView2 card, CardRepository repo, String kartenNummer) {
		this.card = card;
		repository = repo;
		// Passing this makes the presenter the repository's callback for onUmsaetze; the returned
		// card must not be null, because every following line reads it.
		this.creditCard = repo.getCard(this, kartenNummer);
		// show umsaetze
		CreditCardUpdate.Builder builder = new CreditCardUpdate.Builder();
		builder.withUmsaetze(creditCard.getUmsaetze());
		card.showUmsaetze(builder.build());
		card.setCardName(creditCard.getObfuscatedCardName());
		card.setCreditLimit(formatCreditLimit());
		card.setOtb(formatOtb());
		card.setUsedPercent(computeUsedPercent());
		card.setCardLogo(getCardLogoRes());
	}

	public void loadFirstPage() {
		this.repository.requestUmsaetze(this.creditCard.getKartenNummer(), this);
	}

	public void loadMore(int pageSize) {
		// Does nothing while a request is pending or when the card reports no further
		// transactions.
		if (!loadingMore && creditCard.isWeitereUmsaetze()) {
			loadingMore = true;
			this.repository.loadPage(this.creditCard.getKartenNummer(), pageSize);
			card.finishLoadingMore();
		}
	}

	/**
	 * Callback from repository loading transactions (umsaetze) to be shown. Forwards them to view.
	 */
	@Override
	public void onUmsaetze(CreditCardUpdate updatedCard) {
		CreditCardUpdate.Builder update = new CreditCardUpdate.Builder();
		// The update holds the card's own transactions first, followed by the newly received ones.
		update.withUmsaetze(creditCard.getUmsaetze());
		update.withUmsaetze(updatedCard.getUmsaetze());
		// Clearing the flag lets the next loadMore call request another page.
		loadingMore = false;
		card.showUmsaetze(update.build());
	}

	public long getCardId() {
		return cardId;
	}

}
