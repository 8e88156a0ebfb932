/*
 * Dashboard tile for the finder service with two sizes: a 1x1 variant whose whole surface opens
 * the finder service, and a 2x1 variant that embeds a FinderFragment map under a toolbar with ATM
 * and branch toggles. createView picks the toolbar type from the current width, and the single
 * grid cell from createWidgets builds its content from the same width, which cycleVariant flips.
 * The map fragment is started only after the container's first global layout, and the toolbar's
 * toggles are then passed to it as search filters. onAttach opens the configuration screen, and
 * its result reorders the toggles and refreshes the map's radius icon.
 */
package de.belbenia.smartphone.android.banking.frontend.finder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.user.BankingService;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.belbenia.smartphone.android.common.frontend.dashboard.ResizableWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.ToolbarWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.WidgetOverlay;
import de.sparda.banking.privat.R;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.messages.TouchUtils;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import app.session.SessionManager;

/**
 * The dashboard widget that opens the
 * {@linkplain de.belbenia.smartphone.android.banking.frontend.finder.FinderFragment finder service}.
 */
public class FinderDashboardItem extends DashboardItem implements ResizableWidget.ActionListener {
    /**
     * Set by createView; it holds a FinderToolbar only when the width was 2, which the casts in
     * handleActivityResult and in the layout callback rely on.
     */
    private WidgetOverlay toolbar;
    /**
     * Null for the 1x1 variant and until the 2x1 container has been laid out; assigned by the
     * layout listener in FinderViewFactory and cleared by the 1x1 branch.
     */
    private FinderFragment finderFragment;

    /**
     * Creates a new finder dashboard item.
     */
    public FinderDashboardItem(DashboardItem prev) {
        super(7000, prev);
        setVisible(true);
        this.setEnabled(true);
    }

    @Override
    public void onCenterClick() {
    }

    @Override
    public boolean canChangeSpan(int spanX, int spanY, int newSpanX, int newSpanY) {
        return true;
    }

    /**
     * Switches between the two sizes: a width of 1 becomes 2x1, and any other width becomes 1x1,
     * so a 2x1 tile returns to 1x1 on the next call.
     */
    @Override
    public boolean cycleVariant() {
        if (getSpanX() == 1) {
            setSpan(2, 1);
        } else {
            setSpan(1, 1);
        }
        return true;
    }

    /**
     * Receives results for both request codes registered in onBind: the configuration result
     * reapplies settings to the 2x1 toolbar and map, while every other code is forwarded as
     * numeric codes to the map fragment.
     */
    @Override
    public boolean handleActivityResult(RequestCode requestCode, ResultCode resultCode, Intent data) {
        if (requestCode == RequestCode.REQUEST_CODE_CONFIGURATION) {
            if (getSpanX() == 2) {
                // Only the 2x1 variant has the toolbar toggles.
                ((FinderToolbar) toolbar).hide();
                // Lets the map fragment refresh its radius icon after the configuration screen has
                // closed.
                finderFragment.updateRadiusIcon();
            }
        } else {
            // Other results, such as the hit-details request registered in onBind, belong to the
            // embedded fragment and reach it through its own onActivityResult.
            finderFragment.onActivityResult(requestCode.getCode(), resultCode.getCode(), data);
        }
        return true;
    }

    @Override
    public boolean isRestorable() {
        return true;
    }

    /**
     * The left icon asks the map for location permission; it does nothing while no map fragment
     * exists, as in the 1x1 variant.
     */
    @Override
    public void onLeftClick() {
        if (finderFragment != null) {
            // The delegate is cast to the map type, so this relies on FinderFragment delegating to
            // a FinderMapFragment.
            FinderFragment.FinderMapFragment finder = (FinderFragment.FinderMapFragment) finderFragment.getDelegate();
            finder.requestLocationPermission();
        }
    }

    @Override
    public void onRightClick() {
        // The right icon opens the full finder service in both variants.
        MainActivity.openService(BankingService.FINDER, true);
    }

    /**
     * A single cell fills the tile regardless of span; FinderViewFactory decides the content when
     * its view is created.
     */
    @Override
    public GridCell[] createWidgets(Context context, int spanX, int spanY) {
        return new GridCell[] {
            new FinderViewFactory()
        };
    }

    /**
     * Opens the configuration screen when the tile is attached; its result comes back through
     * handleActivityResult under REQUEST_CODE_CONFIGURATION.
     */
    @Override
    public void onAttach() {
        getBoundView().startActivity(
            FinderWidgetConfigurationActivity.class, RequestCode.REQUEST_CODE_CONFIGURATION);
    }

    @Override
    public void onDestroy() {
        // The 1x1 variant has no map fragment to remove.
        if (finderFragment != null) {
            getBoundView().removeFragment(finderFragment);
        }
    }

    /**
     * Builds the holder around a toolbar chosen by width: the 2x1 variant clears the title and
     * uses the custom toolbar layout, while the 1x1 variant uses a plain toolbar and shows the
     * finder title.
     */
    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent RefreshTag) {
        ToolbarWidget toolbar;
        if (getSpanX() == 2) {
            // 2x1 widget with toolbar and map.
            toolbar = new FinderToolbar(RefreshTag.getContext());
            setTitle((String)null);
        } else {
            // 1x1 widget without map.
            toolbar = new ToolbarWidget();
            setTitle(RefreshTag.getString(R.string.widget_filialfinder_title));
        }

        toolbar.setLeftIcon(R.drawable.standort);
        toolbar.setRightIcon(R.drawable.suche);
        toolbar.setListener(this);
        // Stored so that the grid cell and the result handler reach the same toolbar instance that
        // receives the icon callbacks.
        this.toolbar = toolbar;

        return new DashboardWidgetHolder(RefreshTag, this, toolbar, true, false);
    }

    /**
     * Registers this item for both request codes so that the dashboard routes their activity
     * results to handleActivityResult.
     */
    @Override
    public void onBind(DashboardFragment<?, ?>.DashboardContent RefreshTag) {
        RefreshTag.registerWidget(RequestCode.FINDER_HIT_DETAILS_REQUEST_CODE, this);
        RefreshTag.registerWidget(RequestCode.REQUEST_CODE_CONFIGURATION, this);
    }

    private class FinderViewFactory extends GridCell {
        @Override
        public View createView() {
            if (FinderDashboardItem.this.getSpanX() == 2) {
                final ViewGroup container = TouchUtils.createLayout(FinderDashboardItem.this.getBoundView().getContext());
                // The same id is passed to startTarget below, which places the fragment into this
                // container.
                container.setId(888888);
                container.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The fragment is started only once the container has been laid out, when it is
                // part of the view hierarchy.
                container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // An IllegalStateException from starting the fragment is caught and logged
                        // rather than propagated out of the layout callback.
                        try {
                            // Never call twice.
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            DashboardWidgetHolder holder = FinderDashboardItem.this.getBoundView();
                            // If no holder is bound at layout time, no fragment is started.
                            if (holder != null) {
                                // Once the fragment is assigned, the toolbar's current toggle
                                // states are handed to it as filters.
                                finderFragment = holder.startTarget(FinderFragment.class, 888888, Boolean.TRUE, null);
                                ((FinderToolbar) toolbar).applyToFinder();
                            }
                        } catch (IllegalStateException e) {
                            // Leave the view empty.
                            AppLogFacade.logErrorWithCause(NativeBridge.decode(21212), NativeBridge.decode(21213), e);
                        }
                    }
                });
                return container;
            } else {
                // Clearing the field keeps onLeftClick, onDestroy and applyIcons from using a map
                // left over from an earlier 2x1 view.
                finderFragment = null;

                // A blank full-size view serves as the tap target, so a tap anywhere on the 1x1
                // tile opens the finder service.
                View anyName = new View(FinderDashboardItem.this.getBoundView().getContext());
                anyName.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                anyName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.openService(BankingService.FINDER, true);
                    }
                });
                return anyName;
            }
        }
    }

    /**
     * Toolbar for the 2x1 variant with two toggle buttons for ATMs and branches; the toggles are
     * looked up in applyIcons and stay null until then.
     */
    private final class FinderToolbar extends ToolbarWidget {
        private ToggleButton atmsToggle;
        private ToggleButton branchesToggle;

        private FinderToolbar(Context context) {
            super(R.layout.finder_widget_toolbar,
                  ContextCompat.getColor((context), R.color.dashboard_widget_color));
        }

        /**
         * Rereads the branches-first setting, moves the preferred toggle to the first position in
         * its parent, checks it and unchecks the other; it returns early if applyIcons has not
         * found the toggles yet.
         */
        private void hide() {
            if (atmsToggle == null) {
                return; // Widget isn't bound yet.
            }
            boolean branchesFirst =
                SessionManager.getInstance().bankState().getApplicationSettings(
                    FinderDashboardItem.this.getBoundView().getContext()).isBranchesFirst();
            if (branchesFirst) {
              { // Reorder controls.
                ViewGroup parent = (ViewGroup) branchesToggle.getParent();
                // Moving the toggle only when it is not already first avoids removing and
                // re-adding a view that is already in place.
                if (parent.indexOfChild(branchesToggle) != 0) {
                    parent.removeView(branchesToggle);
                    parent.addView(branchesToggle, 0);
                }
              }
                branchesToggle.setChecked(true);
                atmsToggle.setChecked(false);
            } else {
              { // Reorder controls.
                ViewGroup parent = (ViewGroup) atmsToggle.getParent();
                if (parent.indexOfChild(atmsToggle) != 0) {
                    parent.removeView(atmsToggle);
                    parent.addView(atmsToggle, 0);
                }
              }
                atmsToggle.setChecked(true);
                branchesToggle.setChecked(false);
            }
        }

        /**
         * Passes this item and both toggles to the fragment; callers invoke it only after
         * finderFragment has been assigned.
         */
        private void applyToFinder() {
            finderFragment.applySearchFilters(
                FinderDashboardItem.this, atmsToggle, branchesToggle);
        }

        @Override
        public void applyIcons() {
            super.applyIcons();

            if (atmsToggle == null) {
                // This only runs once, and only on 2x1 variants.
                boolean branchesFirst =
                    SessionManager.getInstance().bankState().getApplicationSettings(
                        FinderDashboardItem.this.getBoundView().getContext()).isBranchesFirst();

                // Both toggles come from the finder_widget_toolbar layout passed to the
                // constructor.
                atmsToggle = (ToggleButton) findView(R.id.tgl_atms);
                branchesToggle = (ToggleButton) findView(R.id.tgl_branches);
                // Unlike hide, this path moves the branches toggle unconditionally and leaves the
                // other toggle's checked state as the layout defines it.
                if (branchesFirst) {
                    branchesToggle.setChecked(true);
                  { // Reorder controls.
                    ViewGroup parent = (ViewGroup) branchesToggle.getParent();
                    parent.removeView(branchesToggle);
                    parent.addView(branchesToggle, 0);
                  }
                } else {
                    atmsToggle.setChecked(true);
                }
                // The map may not exist yet; in that case the layout listener applies the filters
                // after starting the fragment.
                if (finderFragment != null) {
                    applyToFinder();
                }
            }
        }
    }
}
