/*
 * Renders offer groups as a sectioned list, with each group as one section that carries the
 * group's title and its SecurityOffers. Each row is a key-value cell showing the security's WKN
 * and name. When available, it also shows the price of the first order offer's exchange offer,
 * formatted to four decimals, with a suffix that depends on the notation type.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.log.FormatUtils;
import app.ui.adapter2.SectionedAdapter;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.KeyValueCells;
import app.market.model.BondInfo;
import app.market.model.SecurityOffers;
import app.market.model.OrderOffer;
import app.market.model.codes.QuoteNotationType;

public class OfferAdapter extends SectionedAdapter<OfferGroup, SecurityOffers> {

  public OfferAdapter(Context context, OfferGroup[] offers) {
    super(context, offers, OfferGroup.class);
  }

  @Override
  public int getSectionItemCount(OfferGroup section) {
    return section.getOffers().length;
  }

  @Override
  public SecurityOffers getSectionItem(OfferGroup section, int index) {
    return section.getOffers()[index];
  }

  @Override
  public String getSectionTitle(OfferGroup section, int index) {
    // The index is ignored, so every row in a section reports the group's title.
    return section.getTitle();
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent) {
    View cell;
    TextView[] texts;
    Context ctx = getContext();
    // New cells are inflated with six text slots, and recycled cells have their text views looked
    // up again, so the same slot indexes are used in both cases.
    if (convertView == null) {
      texts = new TextView[6];
      cell = KeyValueCells.inflateKeyValuePlusCell(ctx, parent, false, texts);
    } else {
      cell = convertView;
      texts = KeyValueCells.findKeyValueViews(cell, true);
    }
    SecurityOffers item = (SecurityOffers) getItem(position);
    BondInfo bond = item.getWertpapier();
    // Only the first order offer of each item is shown.
    OrderOffer offer = item.getHandelsangebotOrderAngebote()[0];
    texts[1].setText(bond.getBezeichnung());
    texts[0].setText(bond.getWkn());
    String value = null;
    // A price appears only when both the price and the currency code are present; otherwise value
    // stays null, and setText(null) clears the field on a recycled cell.
    if (offer.getBoersenplatzAngebot().getKursdaten().getKurs() != null
        && offer.getBoersenplatzAngebot().getWaehrungKuerzel() != null) {
      // A price whose string form equals this fixed string is also left blank.
      if (!offer.getBoersenplatzAngebot().getKursdaten().getKurs().toString().equals(pssssqh.n_2.a(1968))) {
        value = FormatUtils.formatDecimals(offer.getBoersenplatzAngebot().getKursdaten().getKurs().doubleValue(), 4);
      }
      String currency = pssssqh.n_2.a(1969) + offer.getBoersenplatzAngebot().getWaehrungKuerzel();
      if (value != null) {
        // Securities quoted in percent (PROZENTNOTIZ) get a fixed suffix, and all others get the
        // currency code after a fixed prefix.
        value += (bond.getNotierungsart() == QuoteNotationType.PROZENTNOTIZ ? pssssqh.n_2.a(1970) : currency);
      }
    }
    texts[2].setText(value);
    // Styles every cell, whether new or recycled.
    ActionBarTheme.getCurrent().onStyleView(ctx, cell, true, true, true);
    return cell;
  }
}
