package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.BondInfo;
import app.market.model.SecurityOffers;
import app.ui.adapter2.SectionAdapter;

/**
 * The rows of the trading offer detail list, in display order. A row is shown only when
 * isApplicable holds for the offer; it shows the label in the key cell and the value of the
 * offer's security in the value cell.
 */
public enum HandelsangebotDetailType implements SectionAdapter.SectionItem<SecurityOffers> {

  BEZEICHNUNG(R.string.ordering_tan_input_summary_bezeichnung) {
    @Override
    String getText(Context context, BondInfo security) {
      return security.getBezeichnung();
    }
  },
  WKN_ISIN(R.string.ordering_tan_input_summary_wkn_isin_key) {
    @Override
    String getText(Context context, BondInfo security) {
      if (isBlank(security.getWkn()) && isBlank(security.getIsin())) {
        return null;
      }
      return context.getString(R.string.ordering_tan_input_summary_wkn_isin_value,
          FormatUtils.placeholderIfBlank(security.getWkn()), FormatUtils.placeholderIfBlank(security.getIsin()));
    }
  },
  SONDERHEIT(R.string.label_sonderheiten) {
    @Override
    String getText(Context context, BondInfo security) {
      return security.getSonderheit();
    }
  },
  WEITERE_INFORMATIONEN(R.string.hinweis) {
    @Override
    String getText(Context context, BondInfo security) {
      return security.getWeitereInformationen();
    }
  };

  private final int labelResId;

  HandelsangebotDetailType(int labelResId) {
    this.labelResId = labelResId;
  }

  /**
   * Liefert den anzuzeigenden Wert fuer das Wertpapier, oder null, wenn es keinen hat.
   */
  abstract String getText(Context context, BondInfo security);

  private static boolean isBlank(String text) {
    return text == null || text.trim().length() == 0;
  }

  /**
   * WKN_ISIN only needs one of its two values; the other rows need their own value. An offer
   * without a security shows no row.
   */
  public boolean isApplicable(SecurityOffers offers) {
    BondInfo security = offers.getWertpapier();
    if (security == null) {
      return false;
    }
    if (this == WKN_ISIN) {
      return !isBlank(security.getWkn()) || !isBlank(security.getIsin());
    }
    return !isBlank(getText(null, security));
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public int getItemId() {
    return ordinal();
  }

  @Override
  public int getViewType() {
    return 0;
  }

  @Override
  public Object resolveItem(SecurityOffers offers) {
    return offers.getWertpapier();
  }

  @Override
  public View createView(Context context, ViewGroup parent, SecurityOffers offers) {
    return KeyValueCells.inflateLabelValueCell(context, parent, context.getString(this.labelResId), getText(context, offers.getWertpapier()).trim());
  }

  /**
   * All rows share one cell, so any recycled cell is refilled for this row.
   */
  @Override
  public View bindView(Context context, View view, SecurityOffers offers) {
    return view == null ? null : KeyValueCells.bindLabelValueCell(view, context.getString(this.labelResId), getText(context, offers.getWertpapier()).trim());
  }
}
