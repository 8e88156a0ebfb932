/*
 * Lists the detail sections for one set of security offers. At construction it keeps every
 * HandelsangebotDetailType value whose isApplicable check accepts the offers, in declaration
 * order, and getSections hands that filtered array to the section adapter.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.detail;

import android.content.Context;

import app.ui.adapter2.SectionAdapter;
import app.market.model.SecurityOffers;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends SectionAdapter<SecurityOffers> {

  private HandelsangebotDetailType[] details;

  public DetailAdapter(Context context, SecurityOffers input) {
    super(context, input);
    details = filterDetails(input);
  }

  /**
   * If no type applies, the result is an empty array and the adapter gets no sections.
   */
  private HandelsangebotDetailType[] filterDetails(SecurityOffers offers) {
    List<HandelsangebotDetailType> detailList = new ArrayList<HandelsangebotDetailType>();
    for (HandelsangebotDetailType type : HandelsangebotDetailType.values()) {
      if (type.isApplicable(offers)) {
        detailList.add(type);
      }
    }
    return detailList.toArray(new HandelsangebotDetailType[detailList.size()]);
  }

  @Override
  public SectionItem<SecurityOffers>[] getSections() {
    return details;
  }
}
