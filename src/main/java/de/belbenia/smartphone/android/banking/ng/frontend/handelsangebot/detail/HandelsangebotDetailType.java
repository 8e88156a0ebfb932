package de.belbenia.smartphone.android.banking.ng.frontend.handelsangebot.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.BondInfo;
import app.market.model.SecurityOffers;
import app.ui.adapter2.SectionAdapter;
import ui.actionbar.ActionBarTheme;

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

  private void fillRow(Context context, TextView[] keyValue, SecurityOffers offers) {
    keyValue[0].setText(context.getString(this.labelResId));
    keyValue[1].setText(getText(context, offers.getWertpapier()).trim());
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
    TextView[] tv = new TextView[6];
    View cell = KeyValueCells.inflateSixValuesCell(context, parent, false, tv);
    tv[1].setTextColor(ContextCompat.getColor(context, ActionBarTheme.getCurrent().getDefaultTextColor()));
    fillRow(context, tv, offers);
    ActionBarTheme.getCurrent().onStyleView(context, cell, true, true, false);
    return cell;
  }

  /**
   * All rows share one cell, so any recycled cell is refilled for this row.
   */
  @Override
  public View bindView(Context context, View view, SecurityOffers offers) {
    TextView[] tv = view == null ? null : KeyValueCells.findKeyValueViews(view, false);
    if (tv != null) {
      fillRow(context, tv, offers);
    }
    return view;
  }
}
