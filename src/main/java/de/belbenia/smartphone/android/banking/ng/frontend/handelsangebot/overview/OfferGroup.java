/*
 * Holds a titled array of SecurityOffers that forms one section of the offers list; it is
 * Serializable, so groups can be kept in the page's saved SelectionState.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.overview;

import app.market.model.SecurityOffers;

import java.io.Serializable;

public class OfferGroup implements Serializable {
  private SecurityOffers[] offers;
  private String title;

  public OfferGroup(String title, SecurityOffers[] offers) {
    this.title = title;
    this.offers = offers;
  }

  public SecurityOffers[] getOffers() {
    return offers;
  }

  public String getTitle() {
    return title;
  }
}
