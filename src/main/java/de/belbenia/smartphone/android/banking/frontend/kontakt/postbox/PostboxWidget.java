/*
 * createWidgets gives the dashboard a single PostboxCell, whatever width and height it is offered.
 * The cell inflates the small logo layout, tints the icon with the dashboard widget colour and
 * takes the image from the POSTFACH menu entry, so the tile and the menu show the same icon.
 * createView wraps this item in a DashboardWidgetHolder without a view of its own, and taps are
 * routed through the main menu rather than by starting a screen here.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.common.UserBankDashboardItem;
import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.sparda.banking.privat.R;

/**
 * Dashboard tile (widget 6001) of the postbox: the postbox logo; tapping it opens the postbox
 * entry of the main menu.
 */
public class PostboxWidget extends UserBankDashboardItem {

    public PostboxWidget(DashboardItem source) {
        super(6001, source);
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent navigator) {
        return new DashboardWidgetHolder(navigator, this, null, false, false);
    }

    @Override
    public GridCell[] createWidgets(Context context, int width, int height) {
        // Width and height are not used: the tile is always exactly one cell.
        return new GridCell[]{new PostboxCell()};
    }

    private final class PostboxCell extends GridCell {

        @Override
        public View createView() {
            View cell = getBoundView().inflateLayout(R.layout.widget_small_background_logo);

            ImageView iconView = (ImageView) cell.findViewById(R.id.middle_bild);
            // The colour filter tints the drawable with the dashboard colour, so the logo matches
            // the other tiles whatever colours the menu icon has.
            iconView.setColorFilter(ContextCompat.getColor(getBoundView().getContext(), R.color.dashboard_widget_color));
            iconView.setImageResource(ContactMenuEntry.POSTFACH.getIconRes());

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the menu entry opens the postbox exactly as the main menu would,
                    // so there is only one path into the postbox.
                    MainActivity.selectItem(ContactMenuEntry.POSTFACH, true);
                }
            });
            return cell;
        }
    }
}
