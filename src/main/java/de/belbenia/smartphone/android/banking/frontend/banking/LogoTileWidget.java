/*
 * Dashboard tile that draws one tinted logo on a background and, when tapped, asks MainActivity to
 * select its menu entry. createWidgets returns a single inner LogoWidgetView cell, which inflates
 * its layout from the bound view and reads the tile's logo, background and colour fields. Its
 * click listener calls back into openTarget. onUserChanged checks the entry's visibility against
 * the bound view's context.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.common.UserBankDashboardItem;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MenuEntry;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.sparda.banking.privat.R;

/**
 * Dashboard tile showing a logo on a background; tapping it opens its menu entry.
 */
public class LogoTileWidget extends UserBankDashboardItem {

    private MenuEntry targetAction;
    private int logoRes;
    private int backgroundRes;
    /**
     * This is the default tint. setColorRes replaces it, but the value is read only when a cell
     * view is created, so a later change needs a new view.
     */
    private int colorRes = R.color.dashboard_widget_color;

    public LogoTileWidget(int typeId, int captionRes, int logoRes, int backgroundRes, MenuEntry targetAction) {
        super(typeId);
        this.logoRes = logoRes;
        this.backgroundRes = backgroundRes;
        this.targetAction = targetAction;
        // Tiles start active.
        this.setEnabled(true);
    }
    
    public void openTarget() {
        MainActivity.selectItem(targetAction, true);
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getLogoRes() {
        return logoRes;
    }

    @Override
    public GridCell[] createWidgets(Context context, int width, int height) {
        // Always a single cell, whatever width and height are given.
        return new GridCell[] { new LogoWidgetView() };
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent factory) {
        return new DashboardWidgetHolder(factory, this, null, false, false);
    }

    @Override
    public void onUserChanged(UserAccount newUser) {
        // When the target entry is not visible for the new user, the tile reloads. The reload is
        // posted to the UI thread.
        boolean visible = targetAction.isVisible(this.getBoundView().getContext());
        // getBoundView() is dereferenced here and just above, so the tile must be bound to a view
        // whenever the user changes.
        if (!visible) {
            Activity a = this.getBoundView().getActivity();
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    @Override
    public boolean isRestorable() {
        return true;
    }

    /**
     * An inner class, so each cell reads the current fields of its enclosing tile at creation time
     * and not copies taken earlier.
     */
    public class LogoWidgetView extends GridCell {

        @Override
        public View createView() {
            View cell = getBoundView().inflateLayout(R.layout.widget_small_background_logo);

            // The cast needs middle_bild in widget_small_background_logo to be an ImageView.
            ImageView iconView = (ImageView) cell.findViewById(R.id.middle_bild);
            // The logo is tinted with the widget's color.
            iconView.setColorFilter(ContextCompat.getColor(getBoundView().getContext(), colorRes));
            iconView.setImageResource(logoRes);
            // The background goes on the inflated root, not on the image, so it fills the whole
            // cell.
            cell.setBackgroundResource(backgroundRes);

            // The listener sits on the root, so a tap anywhere in the cell opens the target.
            cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget();
                    }
            });
            
            return cell;
        }
    }
}
