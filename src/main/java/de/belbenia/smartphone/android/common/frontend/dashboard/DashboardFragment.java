/*
 * Shows a reorderable grid of dashboard items inside a scroll view, with an enable switch, an
 * empty-state hint, drag-and-drop reordering and routing of activity results to items.
 * DashboardContent keeps the items in a list, and that list order must match the child order of
 * the GridLayout, because moves and reinserts use list indices as grid indices. Items can be added
 * before the grid is measured. Their views are placed only once the first resume finds a nonzero
 * grid width, which sets the loaded flag. While a loop walks the list, the deferring flag makes
 * removeWidget queue removals, and flushDeferred applies them afterwards; removed items then wait
 * in pendingChanges until the next pause or resume calls their onDestroy.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.core.IdRes;
import app.core.IntegerRes;
import app.core.LayoutRes;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.strings.NativeBridge;
import ui.actionbar.DisplayUtils;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class DashboardFragment<P extends Serializable, M> extends BaseFragment<P, M> {

    /**
     * One shared zero-length array is returned for every empty result; having no elements, it
     * cannot be altered by any caller.
     */
    private static final int[] EMPTY_IDS = new int[0];

    public static int[] emptyIds() {
        return EMPTY_IDS;
    }

    /**
     * Delegate that owns the dashboard views and the item list. Subclasses override the empty
     * hooks below (drop, unhandled result, empty state, enable toggle, hint text) to add behavior.
     */
    public class DashboardContent extends FragmentDelegate<P, M> {

        /**
         * Long-click handler for one item that starts a platform drag carrying the item as local
         * state, which the grid's drag listener casts back to DashboardItem.
         */
        private final class DragStartListener implements View.OnLongClickListener {

            private DashboardItem widget;

            @Override
            public boolean onLongClick(View view) {
                // When not editable, the long-click is still consumed by returning true, but no
                // drag starts.
                if (editable) {
                    String label = NativeBridge.get(4756);
                    ClipData data = ClipData.newPlainText(label, label);
                    // The drag always starts from the item's bound view, even when the long-click
                    // came from its touch-interceptor child. That view stays faded to 0.1 until
                    // ACTION_DRAG_ENDED restores full alpha.
                    final View circular = widget.getBoundView().inflateView();
                    circular.startDrag(data, new View.DragShadowBuilder(circular), widget, 0);
                    circular.setAlpha(0.1f);
                }
                return true;
            }

            private DragStartListener(DashboardItem widget) {
                this.widget = widget;
            }
        }

        /**
         * Items in display order; each index here must equal the item's child index in grid, since
         * swapWidgets and reinsertWidget use one as the other.
         */
        private List<DashboardItem> widgets;
        /**
         * Items registered per request code, used to route activity results; a code may hold
         * several items, and one item may sit under several codes.
         */
        private Map<RequestCode, Collection<DashboardItem>> widgetsByKey;

        /**
         * Set once setupDrag has wired the grid; from then on createWidgetView gives new views the
         * long-click listener itself.
         */
        private boolean dragListenerSet;
        /**
         * True after the first resume placed views in a measured grid; before that, added items
         * are only kept in the list.
         */
        private boolean loaded;
        /**
         * While true, removeWidget queues into pendingRemovals instead of changing the list, so a
         * foreach over widgets does not hit a ConcurrentModificationException; flushDeferred
         * clears it.
         */
        private boolean deferring;
        private boolean editable;
        private boolean dashboardEnabled;

        /**
         * Grid column count; the constructor value holds until rebuildGridColumns reads the
         * dashboard_columns resource.
         */
        private int columns;
        /**
         * Last orientation seen, compared in handleConfiguration so only a real rotation triggers
         * a relayout.
         */
        private int orientation;

        /**
         * Items whose removal was queued while deferring; flushDeferred applies and clears them.
         */
        private List<DashboardItem> pendingRemovals;
        /**
         * Removed items awaiting onDestroy, which onResumeHook and onPauseHook call before
         * clearing the list.
         */
        private List<DashboardItem> pendingChanges;

        private ScrollView scroller;
        private GridLayout grid;
        private SwitchCompat enableSwitch;
        private TextView emptyHint;

        public DashboardContent(ActivityRedirector e, int columns) {
            super(DashboardFragment.this, e);
            this.columns = columns;
        }

        /**
         * Returning true stops checkEmptyState from calling onEmptyDashboard.
         */
        public boolean isEmptyStateHandled() {
            return false;
        }

        /**
         * Read by syncSwitch, which sets the switch to the opposite of this value.
         */
        public boolean isDefaultEnabled() {
            return false;
        }

        public void onWidgetDropped(DashboardItem widget) {
        }

        public void onIntentReceived(RequestCode requestCode, ResultCode resultCode, Intent intentResult) {
        }

        public void onEmptyDashboard() {
        }

        /**
         * A non-null result replaces the hint text in initViews; null keeps the layout's text.
         */
        public String getEmptyHintText() {
            return null;
        }

        /**
         * Inflates an item view without attaching it; grid is passed only so the inflater can
         * build fitting layout params. The drag long-click is added only if setupDrag already ran.
         */
        public View createWidgetView(DashboardItem widget) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(LayoutRes.widgetview, grid, false);

            if (dragListenerSet) {
                view.setLongClickable(true);
                DragStartListener listener = new DragStartListener(widget);
                view.setOnLongClickListener(listener);
                view.findViewById(IdRes.lbl_editmode_touchinterceptor).setOnLongClickListener(listener);
            }

            return view;
        }

        public void syncSwitch() {
            enableSwitch.setChecked(!isDefaultEnabled());
        }

        public void onEnabledChanged(boolean enable) {
        }

        public void findTargetFragment(int code) {
        }

        /**
         * Called on each drag location event and on drop. It first auto-scrolls, then moves the
         * dragged item according to where x and y fall among the item views, walked in list order,
         * which is the grid's row-major order.
         */
        private void dragWidget(DashboardItem widget, float x, float y) {
            int height = scroller.getHeight();
            // A pointer in the top or bottom third of the visible scroller scrolls 25 px that way;
            // e.g. height 900 gives distance 300, so visibleY 100 scrolls up and visibleY 700
            // scrolls down.
            int distance = height / 3;

            // Subtracting the scroll offset turns the grid-relative y into a position within the
            // visible area.
            float visibleY = y - scroller.getScrollY();
            if (visibleY < distance) {
                scroller.smoothScrollTo(0, scroller.getScrollY() - 25);
            }
            if (visibleY > height - distance) {
                scroller.smoothScrollTo(0, scroller.getScrollY() + 25);
            }

            // hovered and hoveredRight remember, across the items of one row, where the pointer
            // lay: hoveredRight marks a right half, and hovered is either that item or the dragged
            // item itself when the pointer was past an item's right edge.
            DashboardItem hovered = null;
            boolean hoveredRight = false;
            for (DashboardItem targetWidget : widgets) {
                View stackCurrentTarget = targetWidget.getBoundView().inflateView();
                float dashboardLeft = stackCurrentTarget.getY();

                // The pointer is above this item's top, so it lay in a row already passed. If
                // hovered is the dragged item, it moves before this item; if hovered is another
                // item, it moves before that one; with nothing remembered, nothing moves.
                if (y < dashboardLeft) {
                    if (hovered != null) {
                        if (hovered == widget) {
                            if (targetWidget != widget) {
                                swapWidgets(widget, targetWidget);
                            }
                        } else swapWidgets(widget, hovered);
                    }
                    return;
                }
                // The pointer is within this item's vertical band.
                if (y <= dashboardLeft + stackCurrentTarget.getHeight()) {
                    // A right half was already under the pointer in this row, so the dragged item
                    // goes before this next item, i.e. just after the hovered one.
                    if (hoveredRight) {
                        if (targetWidget != widget) {
                            swapWidgets(widget, targetWidget);
                        }
                        return;
                    }
                    float dashboardRight = stackCurrentTarget.getX();
                    float dashboardRightLimit = stackCurrentTarget.getWidth();
                    // Taking dashboardRight 300 and dashboardRightLimit 200: x below 400 moves the
                    // dragged item before this one, x from 400 to 500 marks the right half, and x
                    // of 500 or more sets hovered to the dragged item; over the dragged item
                    // itself nothing moves.
                    if (x < dashboardRight + dashboardRightLimit) {
                        if (targetWidget == widget) return;
                        if (x < dashboardRight + dashboardRightLimit / 2) {
                            swapWidgets(widget, targetWidget);
                            return;
                        } else {
                            if (hovered != widget)
                                hovered = targetWidget;
                            hoveredRight = true;
                        }
                    } else hovered = widget;
                }
            }

            // Position lies past all widgets: move the dragged widget to the end of the grid
            if (widget != widgets.get(widgets.size() - 1)) {
                swapWidgets(widget, null);
            }
        }

        /**
         * Moves dragee rather than swapping. It is removed from list and grid, then reinserted at
         * dragged's post-removal index, or appended when dragged is null. E.g. [A,B,C] moving A
         * before C gives [B,A,C]; moving C before A gives [C,A,B].
         */
        private void swapWidgets(DashboardItem dragee, DashboardItem dragged) {
            int index = widgets.indexOf(dragee);
            widgets.remove(index);

            // Uses the list index as the grid index, relying on list order matching grid child
            // order.
            View removed = grid.getChildAt(index);
            grid.removeViewAt(index);

            if (dragged == null) {
                widgets.add(dragee);
                grid.addView(removed);
            } else {
                int draggedIndex = widgets.indexOf(dragged);
                widgets.add(draggedIndex, dragee);
                grid.addView(removed, draggedIndex);
            }
        }

        /**
         * Negative positions, positions at or past the end, and an empty list all append. The hint
         * is hidden even for a zero-span item. The view is added now only if loaded; otherwise the
         * first-resume pass places it.
         */
        public void addWidgetAt(DashboardItem widget, int position) {
            if (widgets == null) {
                widgets = new ArrayList<DashboardItem>();
            }

            if (widgets.isEmpty() || position >= widgets.size()) position = -1;

            if (position < 0) widgets.add(widget);
            else widgets.add(position, widget);
            widget.onBind(this);

            emptyHint.setVisibility(View.GONE);
            if (loaded) addWidgetView(widget, position, true);
        }

        public void enqueueRequest(DashboardItem widget) {
            addWidgetAt(widget, -1);
        }

        /**
         * Marks every item destroyed and drops all views and result routes; grid and emptyHint
         * must already be set by initViews.
         */
        public final void clearWidgets() {
            if (widgets != null) {
                for (DashboardItem w : widgets) {
                    w.markDestroyed();
                }
                widgets.clear();
            }
            grid.removeAllViews();
            if (widgetsByKey != null) widgetsByKey.clear();
            checkEmptyState();
        }

        /**
         * Returns copies, skipping items whose copy() returns null; e.g. 5 items with 2 null
         * copies give an array of 3. Deferring stays on while copying, so any removeWidget that
         * copy() triggers waits for flushDeferred.
         */
        public DashboardItem[] collectWidgets() {
            if (widgets != null) {
                DashboardItem[] result = new DashboardItem[widgets.size()];
                int idx = 0;
                deferring = true;
                for (DashboardItem w : widgets) {
                    DashboardItem pr = w.copy();
                    if (pr != null) {
                        result[idx] = pr;
                        idx++;
                    }
                }

                // Apply removals requested while copying
                flushDeferred();

                if (result.length > idx) {
                    DashboardItem[] pref = new DashboardItem[idx];
                    System.arraycopy(result, 0, pref, 0, pref.length);
                    result = pref;
                }
                return result;
            } else return new DashboardItem[0];
        }

        /**
         * Returns each item's getPosition() in list order, or the shared empty array when no list
         * exists yet.
         */
        public int[] getWidgetIds() {
            if (widgets != null) {
                int i = 0;
                int[] result = new int[widgets.size()];
                for (DashboardItem w : widgets) {
                    result[i++] = w.getPosition();
                }
                return result;
            } else return emptyIds();
        }

        /**
         * Keeps items whose getPosition() appears in elements, removes the rest, and returns the
         * kept values in list order. Items at position 0 are always kept but never returned. E.g.
         * positions [0,3,5,7] with elements {5,3} return [3,5] and remove the item at 7.
         */
        public int[] retainWidgetIds(int[] elements) {
            if (widgets != null) {
                int idx = 0;
                int[] result = new int[elements.length];
                // Iterates a copy because removeWidget, when not deferring, shrinks this.widgets.
                List<DashboardItem> widgets = new ArrayList<DashboardItem>(this.widgets);

                for (DashboardItem w : widgets) {
                    if (w.getPosition() == 0) continue;

                    boolean found = false;
                    for (int i : elements) {
                        if (w.getPosition() == i) {
                            result[idx++] = i;
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        removeWidget(w);
                    }
                }

                if (result.length > idx) {
                    int[] pref = new int[idx];
                    System.arraycopy(result, 0, pref, 0, pref.length);
                    result = pref;
                }
                return result;
            } else return emptyIds();
        }

        /**
         * Creates the map on first use; registering one item twice under the same code adds it
         * twice, so it is offered each result twice.
         */
        public void registerWidget(RequestCode code, DashboardItem widget) {
            Map<RequestCode, Collection<DashboardItem>> map = widgetsByKey;
            Collection<DashboardItem> l = null;
            if (map == null) widgetsByKey = new HashMap<RequestCode, Collection<DashboardItem>>();
            else l = map.get(code);

            if (l == null) {
                widgetsByKey.put(code, (l = new ArrayList<DashboardItem>()));
            }
            l.add(widget);
        }

        public boolean isDashboardEnabled() {
            return dashboardEnabled;
        }

        /**
         * Acts only on a change: editing and switch visibility follow enabled, and once loaded
         * every bound view switches edit mode, with an item whose span changes reinserted on the
         * UI thread at its new size.
         */
        public void setDashboardEnabled(boolean enabled) {
            if (this.dashboardEnabled != enabled) {
                setEditable(enabled);
                enableSwitch.setVisibility(enabled ? View.VISIBLE : View.GONE);

                this.dashboardEnabled = enabled;
                if (loaded && widgets != null) {
                    // Deferring guards the loop in case an edit-mode change leads to removeWidget.
                    deferring = true;
                    for (DashboardItem widget : widgets) {
                        int svx = widget.getSpanX();
                        int svy = widget.getSpanY();

                        widget.getBoundView().setEditMode(enabled);
                        // reinsert widget if span changed
                        if (svx != widget.getSpanX() || svy != widget.getSpanY()) {
                            reinsertWidgetOnUiThread(widget);
                        }
                    }
                    flushDeferred();
                }
            }
        }

        /**
         * Turning editing on after load wires drag once; before load, onResumeHook does it.
         * Turning it off keeps the listeners, which then start no drags because DragStartListener
         * checks editable.
         */
        public void setEditable(boolean editable) {
            if (this.editable != editable) {
                this.editable = editable;
                if (editable) {
                    if (loaded) {
                        if (!dragListenerSet) setupDrag();
                    }
                }
            }
        }

        /**
         * Clears deferring first, so the queued removeWidget calls act at once instead of queueing
         * again.
         */
        private void flushDeferred() {
            deferring = false;
            if (pendingRemovals != null && pendingRemovals.size() > 0) {
                // Remove previous widget instances
                for (DashboardItem pending : pendingRemovals) {
                    removeWidget(pending);
                }
                pendingRemovals.clear();
            }
        }

        /**
         * Wires each current item view for long-click drags and the grid for drag events;
         * deferring covers the loop over widgets.
         */
        private void setupDrag() {
            deferring = true;

            for (final DashboardItem widget : widgets) {
                final View circular = widget.getBoundView().inflateView();
                circular.setLongClickable(true);

                DragStartListener listener = new DragStartListener(widget);
                circular.setOnLongClickListener(listener);
                circular.findViewById(IdRes.lbl_editmode_touchinterceptor).setOnLongClickListener(listener);
            }
            flushDeferred();

            grid.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    // Other actions fall through; returning true for every event, including
                    // ACTION_DRAG_STARTED, keeps the grid receiving the rest of the drag.
                    switch (dragEvent.getAction()) {
                        case DragEvent.ACTION_DRAG_LOCATION:
                            dragWidget((DashboardItem) dragEvent.getLocalState(), dragEvent.getX(), dragEvent.getY());
                            break;
                        case DragEvent.ACTION_DRAG_ENDED:
                            ((DashboardItem) dragEvent.getLocalState()).getBoundView().inflateView().setAlpha(1.0f);
                            break;
                        // A drop runs one last placement at the drop point before onWidgetDropped.
                        case DragEvent.ACTION_DROP:
                            DashboardItem item = ((DashboardItem) dragEvent.getLocalState());
                            dragWidget(item, dragEvent.getX(), dragEvent.getY());
                            onWidgetDropped(item);
                            break;
                    }
                    return true;
                }
            });
            dragListenerSet = true;
        }

        /**
         * Rebuilds all grid children from the list, so sizes follow the current grid width and
         * columns.
         */
        private void relayoutWidgets() {
            grid.removeAllViews();
            deferring = true;
            if (widgets != null) {
                for (DashboardItem widget : widgets) {
                    addWidgetView(widget, -1, true);
                }
            }
            flushDeferred();
        }

        /**
         * On first resume, placement is posted and retried because addWidgetView divides the grid
         * width by columns; later resumes rebuild with the current column resource. Each resume
         * also runs onDestroy for items removed since the last pause or resume.
         */
        @Override
        public void onResumeHook() {
            super.onResumeHook();
            if (!loaded) {
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Wait until the grid has been measured
                        if (grid.getWidth() == 0) {
                            handler.post(this);
                        } else if (widgets != null) {
                            loaded = true;

                            deferring = true;
                            // Stops at the first item whose ensureView returns null; later items
                            // get no view in this pass.
                            for (DashboardItem widget : widgets) {
                                DashboardWidgetHolder holder = widget.ensureView(DashboardContent.this);
                                if (holder != null) {
                                    holder.setEditMode(dashboardEnabled);
                                    addWidgetView(widget, -1, true);
                                } else break;
                            }

                            // restart drag
                            if (editable && !dragListenerSet) {
                                // setupDrag flushes deferred removals itself, so only the else
                                // branch calls flushDeferred.
                                setupDrag();
                            } else flushDeferred();
                        }
                    }
                });
            } else {
                rebuildGridColumns();
            }

            if (pendingChanges != null && pendingChanges.size() > 0) {
                for (DashboardItem pending : pendingChanges) {
                    pending.onDestroy();
                }
                pendingChanges.clear();
            }
        }

        /**
         * Re-reads dashboard_columns so the value for the current configuration applies, then
         * relays out; relayoutWidgets clears the grid again itself.
         */
        private void rebuildGridColumns() {
            columns = DashboardFragment.this.getResources().getInteger(IntegerRes.dashboard_columns);
            grid.removeAllViews();
            grid.setColumnCount(columns);
            relayoutWidgets();
        }

        @Override
        public void onPauseHook() {
            super.onPauseHook();
            if (pendingChanges != null && pendingChanges.size() > 0) {
                for (DashboardItem pending : pendingChanges) {
                    pending.onDestroy();
                }
                pendingChanges.clear();
            }
        }

        /**
         * Calls onEmptyDashboard whenever isEmptyStateHandled is false, whether or not items
         * exist; it shows the hint only on an empty list and never hides it.
         */
        private void checkEmptyState() {
            if (!isEmptyStateHandled())
                onEmptyDashboard();

            if (widgets == null || widgets.size() == 0) emptyHint.setVisibility(View.VISIBLE);
        }

        /**
         * Must run before anything touches grid, scroller, enableSwitch or emptyHint. syncSwitch
         * runs before the listener is set, so the initial state does not fire onEnabledChanged.
         */
        private void initViews() {
            inflateView(LayoutRes.dashboard);

            enableSwitch = (SwitchCompat) findViewById(IdRes.switch_enable_disable_dashboard);
            syncSwitch();
            enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onEnabledChanged(b);
                }
            });

            scroller = (ScrollView) findViewById(IdRes.scr_scroll);
            grid = (GridLayout) findViewById(IdRes.dashboard);
            emptyHint = (TextView) findViewById(IdRes.lbl_empty_hint);

            String hint = getEmptyHintText();
            if (hint != null) emptyHint.setText(hint);

            grid.setColumnCount(columns);
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            super.onConfigurationChanged(configuration);
            // Waits for the next layout so the grid has its new size, removes itself so it runs
            // once, and skips the rebuild if the fragment is no longer added, since getResources
            // needs an attached fragment.
            grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (DashboardFragment.this.isAdded()) {
                        rebuildGridColumns();
                    }
                }
            });
        }

        /**
         * Only a changed orientation on a loaded dashboard triggers a relayout, 200 ms later; the
         * stored orientation updates when that runs.
         */
        @Override
        public void handleConfiguration(Configuration newConfig) {
            if (loaded && widgets != null) {
                if (orientation != newConfig.orientation) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            relayoutWidgets();
                            orientation = newConfig.orientation;
                        }
                    }, 200);
                }
            }
        }

        /**
         * Every live item registered for key gets the result, even after another has handled it;
         * onIntentReceived gets it only when no item is registered or none returned true.
         */
        @Override
        public final void onResultDelivered(RequestCode key, ResultCode resultCode, Intent intentResult) {
            boolean handled = false;
            if (widgetsByKey != null) {
                Collection<DashboardItem> list = widgetsByKey.get(key);
                if (list != null) {
                    for (DashboardItem widget : list) {
                        if (widget.isDestroyed()) continue;
                        if (widget.handleActivityResult(key, resultCode, intentResult)) {
                            handled = true;
                        }
                    }
                    if (handled) return;
                }
            }
            onIntentReceived(key, resultCode, intentResult);
        }

        /**
         * Passes true to onBindAnimated for each item, where removeWidget passes false.
         */
        @Override
        public void notifyDestroy() {
            super.notifyDestroy();

            if (widgets != null) {
                for (DashboardItem widget : widgets) {
                    widget.onBindAnimated(this, true);
                }
            }
        }

        @Override
        public void onCreateScreen(Bundle outState) {
            // Records the starting orientation for handleConfiguration; views are set up before
            // checkEmptyState, which uses emptyHint.
            orientation = getActivityResources().getConfiguration().orientation;
            initViews();

            setTitleText(NativeBridge.get(14256));
            checkEmptyState();

            super.onCreateScreen(outState);
        }

        /**
         * When not deferring, an item found in the list leaves the grid (if loaded) and every
         * result group, with emptied groups dropped, and is queued once for onDestroy. When
         * deferring, it is queued for flushDeferred, which calls this again. An item not in the
         * list changes nothing, though the empty check still runs.
         */
        public void removeWidget(DashboardItem widget) {
            boolean removeNow = !deferring;
            if (removeNow) {
                if (widgets.remove(widget)) {
                    if (loaded) grid.removeView(widget.getBoundView().inflateView());
                    updateEmptyHint();
                    if (widgetsByKey != null) {
                        for (Iterator<Map.Entry<RequestCode, Collection<DashboardItem>>> it = widgetsByKey.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<RequestCode, Collection<DashboardItem>> group = it.next();
                            if (group.getValue().remove(widget) && group.getValue().size() == 0) {
                                it.remove();
                            }
                        }
                    }
                    if (pendingChanges == null) pendingChanges = new ArrayList<DashboardItem>();
                    if (!pendingChanges.contains(widget)) pendingChanges.add(widget);
                    widget.onBindAnimated(this, false);
                }
            } else {
                if (pendingRemovals == null) pendingRemovals = new ArrayList<DashboardItem>();
                pendingRemovals.add(widget);

                if (pendingChanges == null) pendingChanges = new ArrayList<DashboardItem>();
                // Added without a duplicate check; the later immediate call sees it already queued
                // and does not add it again.
                pendingChanges.add(widget);

            }
            // An empty list switches the dashboard off through onEnabledChanged and resets the
            // switch; while deferring, the list has not shrunk yet, so this waits for the flushed
            // call.
            if (widgets.size() == 0) {
                onEnabledChanged(false);
                syncSwitch();
            }
        }

        /**
         * Runs reinsertWidget on the UI thread; when called from the UI thread itself, it runs at
         * once.
         */
        public void reinsertWidgetOnUiThread(final DashboardItem widget) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reinsertWidget(widget);
                }
            });
        }

        /**
         * Takes the index from the list and uses it as the grid child index to put in a view sized
         * for the item's current spans.
         */
        private void reinsertWidget(DashboardItem widget) {
            // Remove the widget's view from the grid and insert it again at the same index
            int index = widgets.indexOf(widget);

            grid.removeViewAt(index);
            addWidgetView(widget, index, true);
            updateEmptyHint();
        }

        /**
         * The hint is hidden only if some item has both spans above zero; zero-span items are laid
         * out at 0x0 and count as absent.
         */
        private void updateEmptyHint() {
            boolean hide = false;
            for (DashboardItem widget : widgets) {
                if ((widget.getSpanX() > 0 && widget.getSpanY() > 0)) {
                    hide = true;
                    break;
                }
            }
            emptyHint.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        // Add view into grid
        private void addWidgetView(DashboardItem widget, int position, boolean animate) {
            // Items without a holder get no view.
            DashboardWidgetHolder holder = widget.ensureView(this);
            if (holder == null) return;

            final View widgetView = holder.inflateView();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) widgetView.getLayoutParams();

            int spanX = widget.getSpanX();
            int spanY = widget.getSpanY();

            // Row span is spanY and column span spanX; UNDEFINED lets GridLayout put the cell in
            // the next free slot.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, spanY, GridLayout.CENTER),
                    GridLayout.spec(GridLayout.UNDEFINED, spanX, GridLayout.CENTER)
            );

            // A zero span in either direction gives a 0x0 cell, keeping the item in the grid but
            // invisible.
            if (spanX == 0 || spanY == 0) {
                layoutParams.height = 0;
                layoutParams.width = 0;
            } else {
                // Cells are square, grid width / columns wide; e.g. width 1080, 4 columns and 5 dp
                // = 15 px give cell 270, so spans 2x1 give 510 x 255 with 15 px bottom, left and
                // right margins.
                int cellSpace = grid.getWidth() / columns;
                int margins = (int) DisplayUtils.dpToPx(getContext(), 5.0f);

                layoutParams.width = spanX * cellSpace - margins - margins;
                layoutParams.height = spanY * cellSpace - margins;

                layoutParams.bottomMargin = margins;
                layoutParams.leftMargin = margins;
                layoutParams.rightMargin = margins;

                if (animate) {
                    // Rebuilds the bound view on a later message, after the addView below has run.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (widget.getBoundView() != null)
                                widget.getBoundView().rebuild();
                        }
                    });
                }
            }

            // A view may have only one parent, so it is detached from any old one before addView,
            // which would otherwise throw.
            if (widgetView.getParent() != null && widgetView.getParent() instanceof ViewGroup) {
                ((ViewGroup) widgetView.getParent()).removeView(widgetView);
            }

            // position -1 appends.
            grid.addView(widgetView, position, layoutParams);
        }
    }
}
