/*
 * Defines the depot overview tile, with its logo, background and color resources, linked to the
 * DEPOT menu entry.
 */
package app.widget.overview;

import de.belbenia.smartphone.android.banking.frontend.banking.LogoTileWidget;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.sparda.banking.privat.R;

public class DepotOverviewWidget extends LogoTileWidget {

  public DepotOverviewWidget() {
    super(2200, 2200, R.drawable.widget_logo_uniondepotuebersicht, R.drawable.widget_background_brokerage, FeatureMenuEntry.DEPOT);
    setIconRes(R.color.dashboard_widget_color);
  }
}
