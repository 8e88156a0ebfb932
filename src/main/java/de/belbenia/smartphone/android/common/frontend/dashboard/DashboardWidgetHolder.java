/*
 * Builds and keeps the view of one dashboard item. The constructor gets the item's grid cells from
 * its resolved variant and works out a column and row count. inflateView creates the root view
 * through the host and wires the titles, delete button, lock panel and overlay. rebuild, reload
 * and setOverlay later add the cells to the grid, sized from the root view. The overlay in use is
 * the edit toolbar in edit mode and the below overlay otherwise; it goes into the overlapping or
 * the below container by the item's isVisible flag. Requests and navigation go to the host.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentHost;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentLauncher;

import app.core.IdRes;
import app.core.StringResources;
import app.dialog.messages.RequestCode;
import app.http.caller.ServiceCallback;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.http.caller.ServiceException;
import app.log.StringUtils;
import app.task.request.StatusResult;
import ui.actionbar.DisplayUtils;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public class DashboardWidgetHolder {

	/**
	 * The item's configuration, read on every layout pass for titles, spans, offsets, flags and
	 * position.
	 */
	private DashboardItem settings;
	@SuppressWarnings("CanBeFinal")
	private GridCell[] widgets;
	private TextView titleAbove;
	private TextView titleOverlap;
	private GridLayout widgetGrid;
	private ImageView deleteButton;
	/**
	 * Picks the active overlay: editOverlay while true, belowOverlay while false, in
	 * removeOverlay, updateOverlay and addWidgetViews.
	 */
	private boolean editMode;
	private WidgetOverlay belowOverlay;
	/**
	 * Stays null unless the constructor is told of a menu or strong association, so in edit mode
	 * there may be no overlay at all.
	 */
	private WidgetToolbar editOverlay;
	private DashboardFragment<?, ?>.DashboardContent host;
	private TextView secondaryTitleOverlap;
	private View lockPanel;
	private TextView rightTitleAbove;
	private TextView rightTitleOverlap;
	/**
	 * Null until inflateView runs; setEditMode and the update methods test it to know whether the
	 * views exist yet.
	 */
	private View rootView;
	private View editModeInterceptor;
	/**
	 * Set only by computeGridSize when there is more than one cell; with a single cell it stays 0.
	 */
	private int columnCount;
	private int rowCount;
	/**
	 * Count of runRequest calls not yet finished, changed only inside runnables run on the UI
	 * thread; the lock panel shows while it is above 0.
	 */
	private int pendingRequests;

	
	/**
	 * @param host
	 * @param settings
	 */
	public DashboardWidgetHolder(DashboardFragment<?,?>.DashboardContent host, DashboardItem settings, WidgetOverlay overlay,
			boolean associatedWithMenuFragment, boolean isStrongAssociation) {
		this.host = host;
		this.settings = settings;
		this.belowOverlay = overlay;
		
		if(associatedWithMenuFragment||isStrongAssociation) {//we have some form of associated fragment. Add the widget as overlay.
			editOverlay = new WidgetToolbar(settings, associatedWithMenuFragment, isStrongAssociation);
		}

		// Cells and grid size are worked out before any view exists; their views are added to the
		// grid only after inflateView has set widgetGrid and rootView.
		widgets = settings.resolveVariant().createWidgets(host.getContext(), settings.getSpanX(), settings.getSpanY());
		computeGridSize();
	}
	
	private void addWidgetViews() {
		if(widgets.length==1) {
			widgetGrid.setColumnCount(1);
			GridLayout.LayoutParams layout = new GridLayout.LayoutParams();
			layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
			widgetGrid.addView(widgets[0].getView(), layout);
		} else {
			widgetGrid.setColumnCount(columnCount);
			
			// These are the measured sizes of the root view, so before layout has happened both
			// are 0 and 0 is what the cells receive.
			int widgets_overall_width = rootView.getWidth();
			int widgets_overall_height = rootView.getHeight();
			
			if(!settings.isEnabled()) {
				// A disabled item shows its title above the grid, so that label's height is taken
				// from the space; e.g. a 300px root with a 40px title leaves 260px.
				widgets_overall_height -= StringUtils.isNotEmpty(settings.getTitle())?titleAbove.getHeight():0;
			}

			// An overlay placed below the grid (isVisible false) takes 32dp from the cell height;
			// an overlapping one takes none.
			if(!settings.isVisible()&&(editMode?editOverlay:belowOverlay)!=null) {
				widgets_overall_height -= DisplayUtils.dpToPx(host.getContext(), 32);
			}

			for(GridCell gridCell : widgets) {
				View gridCellView = gridCell.getView();
	            // Each cell sizes itself from the total area and the grid's column and row counts.
	            ViewGroup.LayoutParams layoutParams = gridCell.createLayoutParams(widgets_overall_width, widgets_overall_height, columnCount, rowCount);
	            
	            widgetGrid.addView(gridCellView,layoutParams);
			}
		}
	}


	/**
	 * Columns become the largest column end, but the first cell whose column end is 0 or less
	 * stops the scan and sets the count to the item's X offset instead. Rows work the same way
	 * with the Y offset.
	 */
	private void computeGridSize() {
		if(widgets.length>1) {
			columnCount = 0;
			rowCount = 0;
	
			for(GridCell gridCell : widgets) {
				int columnEnd = gridCell.getColumnEnd();
				if(columnEnd>columnCount)
					columnCount = columnEnd;
				else if(columnEnd<=0){
					//we find a widget with a relative location. Resolve absolute location
					columnCount = settings.getOffsetX();
					break;
				}
			}
	
			for(GridCell gridCell : widgets) {
				int rowEnd = gridCell.getRowEnd();
				if(rowEnd>rowCount)
					rowCount = rowEnd;
				else if(rowEnd<=0){
					//we find a widget with a relative location. Resolve absolute location
					rowCount = settings.getOffsetY();
					break;
				}
				
			}
			
			// If a count is still not positive: with both missing, columns become the sum of the
			// cells' column spans on one row; e.g. spans 1, 2 and 1 give 4 columns by 1 row. With
			// only one missing, that one becomes 1.
			if(columnCount<=0||rowCount<=0) {
				//remodel this based on the span.
				if(columnCount<=0&&rowCount<=0) {
					columnCount = 0;
					for(GridCell gridCell : widgets) {
						columnCount += gridCell.getColumnSpan();
					}
					rowCount = 1;
				} else if(columnCount<=0) {
					columnCount = 1;
				} else {
					rowCount = 1;
				}
			}
		}
	}

	private void removeOverlay() {
		// Picks the overlay from the current editMode, so it must run before editMode or
		// belowOverlay changes, or the wrong view stays attached.
		WidgetOverlay overlay = editMode?editOverlay:belowOverlay;
		
		if(overlay!=null) {
			View view = overlay.getView();
		
			if (view != null && view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
	}

	public void rebuild() {
		// A multi-cell grid is always rebuilt because its cell sizes depend on measured sizes; a
		// single cell is added only while the grid is empty.
		if(widgets.length>1||widgetGrid.getChildCount()==0) {
			if(widgetGrid.getChildCount()>0)
				widgetGrid.removeAllViews();
			addWidgetViews();
		}
	}

	/**
	 * @return the editMode
	 */
	public boolean isEditMode() {
		return editMode;
	}

	public void openSettings() {
		host.removeWidget(settings);
	}

	public void reload() {
		// Rebuilds only a multi-cell grid, then reattaches the overlay without calling its
		// refresh.
		if(widgets.length>1) {
			widgetGrid.removeAllViews();
			addWidgetViews();
		}
		updateOverlay(false);
	}

	public Activity getActivity() {
		return host.getActivity();
	}

	/**
	 * @param editMode the editMode to set
	 */
	public void setEditMode(boolean editMode) {
		if(this.editMode!=editMode) {
			// Before inflateView only the flag is stored; inflateView later reads it to show the
			// interceptor and pick the overlay.
			if(rootView==null) {
				this.editMode = editMode;
			} else {
				// Order matters: the old overlay is removed while editMode still names it, then
				// the flag flips and the new overlay is attached and refreshed.
				removeOverlay();
				this.editMode = editMode;
				updateOverlay(true);
	
				if(deleteButton!=null)
					deleteButton.setVisibility(editMode?View.VISIBLE:View.GONE);
	
				editModeInterceptor.setVisibility(editMode?View.VISIBLE:View.GONE);
			}
		}
	}

	public ScreenDelegate<?, ?> getHostFragment() {
		return host;
	}

	public View inflateView() {
		// Views are built only once; later calls return the same root view.
		if (rootView == null) {
			rootView = host.createWidgetView(settings);
			
			// Only restorable items get a working delete button; for the rest the button is
			// hidden.
			if (settings.isRestorable()) {
				deleteButton = rootView.findViewById(IdRes.img_delete);
				deleteButton.setImageResource(android.R.drawable.ic_delete);
				deleteButton.setOnClickListener(new View.OnClickListener() {

					/**
					 * @see android.view.View.OnClickListener#onClick(android.view.View)
					 */
					@Override
					public void onClick(View v) {
						host.showDialog(StringResources.delete_widget_title, StringResources.delete_widget_message,
								StringResources.delete_widget_do_it, 0, StringResources.button_cancel, new DialogInterface.OnClickListener() {
		
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the positive button removes the item, after which
										// the host is asked for the target fragment at the item's
										// position.
										if(which == DialogInterface.BUTTON_POSITIVE) {
											host.removeWidget(settings);
											host.findTargetFragment(settings.getPosition());
										}
									}
								});
					}
				});
				
				if (!editMode)//Just making sure.
					deleteButton.setVisibility(View.GONE);
			} else {
				rootView.findViewById(IdRes.img_delete).setVisibility(View.GONE);
			}

			lockPanel = rootView.findViewById(IdRes.pnl_lock);
			// The lock panel consumes every touch it receives by returning true.
			lockPanel.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			rightTitleAbove = rootView.findViewById(IdRes.lbl_right_title_above);
			rightTitleOverlap = rootView.findViewById(IdRes.lbl_right_title_overlap);
			secondaryTitleOverlap = rootView.findViewById(IdRes.lbl_secondary_title_overlap);
			titleAbove = rootView.findViewById(IdRes.lbl_title_above);
			titleOverlap = rootView.findViewById(IdRes.lbl_title_overlap);

			// The above-title label shows only for a disabled item with a non-empty title; an
			// enabled item shows its title in the overlapping label instead.
			if (settings.isEnabled()||StringUtils.isEmpty(settings.getTitle())) {
				titleAbove.setVisibility(View.GONE);
			}
			if (settings.isEnabled()||StringUtils.isEmpty(settings.getLabel())) {
				rightTitleAbove.setVisibility(View.GONE);
			}

			widgetGrid = rootView.findViewById(IdRes.widget_view);
			editModeInterceptor = rootView.findViewById(IdRes.lbl_editmode_touchinterceptor);
			if(editMode)
				editModeInterceptor.setVisibility(View.VISIBLE);
			// The overlay is attached and refreshed first; the update methods get false because
			// the grid has no cells yet and needs no rebuild.
			updateOverlay(true);
			updateTitle(false);
			updateSecondaryTitle(false);
			updateSubtitle(false);
		}
		return rootView;
	}

	public void updateTitle(boolean updateLayout) {
		if(rootView!=null) {
			String title = settings.getTitle();
			boolean widgetEnabled = settings.isEnabled();
			// Enabled items use the overlapping label, shrunk to 12sp when a subtitle exists.
			// Disabled items use the label above and clear the overlapping one.
			if(widgetEnabled) {
				titleOverlap.setText(title);
				if(settings.getSubtitle()!=null)
					titleOverlap.setTextSize(12);
			} else {
				titleAbove.setText(title);
				titleOverlap.setText(null);
			}
			// Showing or hiding the above-title changes the space left for cells, so a multi-cell
			// grid is rebuilt.
			if(updateLayout) {
				titleAbove.setVisibility(widgetEnabled?View.GONE:View.VISIBLE);
				if(widgets.length>1) {
					widgetGrid.removeAllViews();
					addWidgetViews();
				}
			}
		}
	}

	/**
	 * @param layout_id
	 */
	public View inflateLayout(int layout_id) {
		Context context = host.getContext();
		// widgetGrid is passed only as the parent for layout parameters; the view is not attached,
		// and widgetGrid is null before inflateView.
		return LayoutInflater.from(context).inflate(layout_id,widgetGrid,false);
	}

	public void updateSubtitle(boolean updateLayout) {
		if(rootView!=null) {
			String label = settings.getLabel();

			// A null label hides both right labels and skips any layout update; an empty but
			// non-null label is still placed.
			if (label == null) {
				rightTitleAbove.setVisibility(View.GONE);
				rightTitleOverlap.setVisibility(View.GONE);
				return;
			}

			boolean widgetEnabled = settings.isEnabled();
			if (!widgetEnabled) {
				rightTitleOverlap.setText(null);
				rightTitleAbove.setText(label);
				rightTitleAbove.setVisibility(View.VISIBLE);
			} else {
				rightTitleAbove.setText(null);
				rightTitleOverlap.setText(label);
				rightTitleAbove.setVisibility(View.GONE);
			}

			if (updateLayout) {
				// Only with updateLayout is the overlapping label's visibility set; otherwise it
				// keeps whatever visibility it had.
				rightTitleAbove.setVisibility(widgetEnabled ? View.GONE : View.VISIBLE);
				rightTitleOverlap.setVisibility(widgetEnabled ? View.VISIBLE : View.GONE);
				if (widgets.length > 1) {
					widgetGrid.removeAllViews();
					addWidgetViews();
				}
			}
		}
	}

	/**
	 * @param overlay
	 * @param activate
	 */
	public void setOverlay(WidgetOverlay overlay, boolean activate) {
		// The below overlay is replaced when activate is true or a new overlay is given; null with
		// activate true clears it, null with activate false keeps it. Cells and grid size are then
		// rebuilt every time, so inflateView must have run.
		if (activate || overlay != null) {
			removeOverlay();
			belowOverlay = overlay;
		}
		
		widgets = settings.resolveVariant().createWidgets(host.getContext(), settings.getSpanX(), settings.getSpanY());
		computeGridSize();

		widgetGrid.removeAllViews();
		addWidgetViews();

        updateOverlay(true);
        updateTitle(false);
        updateSecondaryTitle(false);
        updateSubtitle(false);
	}
	
	/**
	 * The active overlay is reattached only when it has no view yet, has no parent, or sits in the
	 * wrong container for isVisible; otherwise nothing happens and refresh is not called.
	 */
	private void updateOverlay(boolean refresh) {
		WidgetOverlay overlay = editMode?editOverlay:belowOverlay;
		if(overlay!=null) {
			View dashboardToolbar = overlay.getView();
			if(dashboardToolbar==null||dashboardToolbar.getParent()==null||((dashboardToolbar.getParent())==rootView.findViewById(IdRes.toolbar_overlap))!=settings.isVisible()) {
				ViewGroup overlayLayout = rootView.findViewById(settings.isVisible()?IdRes.toolbar_overlap:IdRes.toolbar_below);
				if(dashboardToolbar==null) {
					// inflate builds the view without attaching it; addView below attaches it
					// whether it was new or moved.
					dashboardToolbar = overlay.inflate(host.getContext(), overlayLayout);
				} else {
					if(dashboardToolbar.getParent()!=null) {
						((ViewGroup)dashboardToolbar.getParent()).removeView(dashboardToolbar);
					}
				}
				if(refresh)
					overlay.refresh();
				overlayLayout.addView(dashboardToolbar);
			}
		}
	}

	public Context getContext() {
		return host.getContext();
	}

    public<Q,S extends StatusResult,U> void runRequest(ServiceClient<Q, S, U> client, final Q requestData, U additionalData, final ServiceCallback<Q, S, U> callback) {
    	// the lock panel stays visible while at least one request is pending
    	host.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Post-increment: only the first pending request shows the panel; e.g. two
				// overlapping requests go 0 to 1 (shown) and 1 to 2 (no change).
				if(pendingRequests++==0)
					lockPanel.setVisibility(View.VISIBLE);
			}
		});
    	
        // Forwards each outcome to the caller's callback when there is one, then decrements the
        // count; onSuccess returns the caller's result, or true without a callback.
        ServiceCallback<Q, S, U> delegateCallback = new ServiceCallback<Q, S, U>() {

            @Override
            public boolean onSuccess(Request<Q, U> request, S data) {

                boolean result = true;
                if (callback != null) {
                    result = callback.onSuccess(request, data);
                }

                hideLockPanel();
                

                return result;
            }

            @Override
            public void onFailure(Request<Q, U> request, ServiceException exception) {
                if (callback != null) {
                    callback.onFailure(request, exception);
                }

                hideLockPanel();
            }

            @Override
            public void onCancelled(Request<Q, U> request) {
                if (callback != null) {
                    callback.onCancelled(request);
                }

                hideLockPanel();
            }

            private void hideLockPanel() {
            	host.getActivity().runOnUiThread(new Runnable() {
        			
        			@Override
        			public void run() {
        				// Pre-decrement: the panel hides only when the last pending request ends;
        				// e.g. 2 to 1 keeps it, 1 to 0 hides it.
        				if(--pendingRequests==0)
        					lockPanel.setVisibility(View.GONE);
        			}
        		});
            }
        };
        host.enqueueRequest(client, requestData, additionalData, delegateCallback);
    }

	public void finishLoading() {
		host.reinsertWidgetOnUiThread(settings);
	}

	/**
	 * @param title
	 * @param callback
	 */
	public boolean confirm(int title, DialogInterface.OnClickListener callback) {
		return host.showInfoDialog(title, callback);
	}

	/**
	 * @param client
	 * @param request
	 * @param updateState
	 * @param callback
	 */
	public<Q,S extends StatusResult,U> void execute(ServiceClient<Q, S, U> client, Q request, U updateState,	ServiceCallback<Q, S, U> callback) {
		// Unlike runRequest, the callback is enqueued unwrapped, so the lock panel and
		// pendingRequests are left alone.
		host.enqueueRequest(client, request, updateState, callback);
	}

	/**
	 * @param visibility
	 */
	public void setProgressVisible(final boolean visibility) {
		host.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Sets visibility directly without touching pendingRequests, so a runRequest
				// finishing with the count reaching 0 hides the panel again.
				lockPanel.setVisibility(visibility?View.VISIBLE:View.GONE);
			}
		});
	}

	/**
	 * @param target
	 * @param target_container
	 * @param data
	 * @param stackSupport
	 */
    public<S extends Serializable,P extends S,M, T extends FragmentHost> T startTarget(Class<T> target, int target_container,
                                                                                         P data,
                                                                                         BackStackPolicy stackSupport) {
    	// The new fragment is a child of the host fragment and goes in the given container.
    	return FragmentLauncher.createChildFragmentWithArgs(host.getFragment(), target, target_container, data,
				stackSupport);
    }

	/**
	 * @param target
	 */
	public<T extends FragmentHost> void removeFragment(T target) {
		androidx.fragment.app.FragmentTransaction ft = host.getFragment().getChildFragmentManager().beginTransaction();
		// The target must be a Fragment, or this cast throws ClassCastException; it is removed
		// through the host fragment's child manager.
		ft.remove((Fragment) target);
		ft.commit();
	}

	/**
	 * @param target
	 */
	public void startActivity(Class<? extends Activity> target, RequestCode resultCode) {
		host.startActivityForResult(target, resultCode);
	}

	/**
	 * @param target
	 * @param data
	 * @param resultCode
	 */
	public<S extends Serializable,P extends S> void startActivityWithExtras(Class<? extends ActivityHost<S,?>> target, P data, RequestCode resultCode) {
		host.startActivityWithExtraForResult(target, data, resultCode);
	}

	/**
	 * @param target
	 * @param data
	 * @param resultCode
	 * @param stackSupport
	 * @param action
	 */
	public<S extends Serializable,P extends S,V, T extends FragmentHost> T startActivityForResult(Class<T> target, 
                                                                                       P data,
                                                                                       RequestCode resultCode,
                                                                                       BackStackPolicy stackSupport,
                                                                                       int action) {
		// Container 0 is passed, with no target container given here.
		return host.showFragmentWithArgs(target, 0, data, resultCode, stackSupport, action);
	}

	/**
	 * @param data
	 */
	public Serializable getIntentData(Intent data) {
		return host.extractResult(data);
	}

	public void updateSecondaryTitle(boolean updateLayout) {
		if(rootView!=null) {
			String secondaryTitle = settings.getSubtitle();
			boolean widgetEnabled = settings.isEnabled();
			// The secondary title shows only for an enabled item with a non-null subtitle; a
			// non-zero icon resource is used as its text color, and the main title shrinks to
			// 12sp.
			if(widgetEnabled && secondaryTitle !=null) {
				secondaryTitleOverlap.setText(secondaryTitle);

				if(settings.getIconRes()!=0)
					secondaryTitleOverlap.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), settings.getIconRes()));
				
				if(titleOverlap!=null)
					titleOverlap.setTextSize(12);
				secondaryTitleOverlap.setVisibility(View.VISIBLE);
			} else {
				secondaryTitleOverlap.setVisibility(View.GONE);
			}
			if(updateLayout) {
				// Like updateTitle, this sets the above-title visibility and rebuilds a multi-cell
				// grid, since that label changes the space for cells.
				titleAbove.setVisibility(widgetEnabled?View.GONE:View.VISIBLE);
				if(widgets.length>1) {
					widgetGrid.removeAllViews();
					addWidgetViews();
				}
			}
		}
	}
}
