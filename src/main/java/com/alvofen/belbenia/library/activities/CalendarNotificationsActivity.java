/*
 * Shows a swipeable series of pages, one per adjustment in a statement passed in earlier through a
 * static setter. Each page gets a title and message chosen by the adjustment's consolidation
 * state. onCreate reads the shared static statement once, inflates one page per adjustment into a
 * ViewFlipper and, when there is more than one, adds a matching indicator dot. Touches go through
 * a GestureDetector to onFling, which moves the flipper one page and keeps currentPage in step so
 * updateIndicators highlights the right dot. setAlerts must be called before the activity is
 * created.
 */
package com.alvofen.belbenia.library.activities;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.finance.AppConfig;
import app.billing.model.Adjustment;
import app.billing.model.DailyStatement;
import ui.actionbar.DisplayUtils;
import app.finance.common.AnimResources;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.bank.theme.BankTheme;
import app.strings.NativeBridge;

import java.util.ArrayList;

public class CalendarNotificationsActivity extends BaseActivity implements GestureDetector.OnGestureListener{

    /**
     * Static so a caller can set it before the activity starts. Nothing in this class resets it,
     * so it outlives each activity instance.
     */
    private static DailyStatement pendingAlerts;

    /**
     * Zero-based index of the flipper child on screen. Only onFling changes it, and hasNextPage
     * and hasPreviousPage keep it within 0 to size minus 1.
     */
    private int currentPage = 0;

    /**
     * One dot per page, in page order, so index i matches currentPage. It stays empty for a single
     * page, and updateIndicators then does nothing.
     */
    private ArrayList<ImageView> indicators = new ArrayList<>();
    private LinearLayout indicatorLayout;

    private ViewFlipper viewFlipper = null;
    private GestureDetector gestureDetector = null;

    public static void setAlerts(DailyStatement alerts) {
        pendingAlerts = alerts;
    }

    /**
     * Maps the consolidation state to a localized title through the application context. Any state
     * outside the six checked falls back to a string from NativeBridge.
     */
    private String alertTitle(Adjustment alert) {

        String title;
        if (alert.getConsolidation() == Adjustment.ConsolidationState.NON_CONSOLIDATED) {
            title = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_non_consolidated);
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.CONSOLIDATED) {
            title = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_consolidated);
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.DUPLICATED) {
            title = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_duplicated);
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.AMOUNT_DEVIATION) {
            title = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_amount_deviation);
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.DATE_DEVIATION) {
            title = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_date_deviation);
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.EXPECTED) {
            title = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_expected);
        } else {
            title = NativeBridge.resolve(21020);
        }

        return title;



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Base setup and the layout come first so the findViewById calls below can find their
        // views.
        super.initActivity(savedInstanceState, true);
        setContentView(LayoutResources.calendar_notifications_view);

        viewFlipper = (ViewFlipper) findViewById(ViewIds.viewflipper);
        // The activity is both context and listener, so onFling below receives the gestures that
        // onTouchEvent feeds in.
        gestureDetector = new GestureDetector(this, this);

        indicatorLayout = (LinearLayout) findViewById(ViewIds.page_control_linear_layout);

        // With no statement, or with null or empty adjustments, no page is added and the title is
        // left as it was. updateIndicators then loops over an empty list.
        if(pendingAlerts != null && pendingAlerts.getAdjustments() != null && pendingAlerts.getAdjustments().size() > 0) {
            setTitle(getString(StringResourceIds.calendar_alerts));

            for(Adjustment alert: pendingAlerts.getAdjustments()) {
                // Inflated with a null parent, so the fill-parent params passed to addView set its
                // size. Children are added in adjustment-list order, which is the order
                // currentPage indexes.
                RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(LayoutResources.calendar_alerts_view, null);
                viewFlipper.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

                TextView alertTitle = (TextView)layout.findViewById(ViewIds.calendar_alerts_title);
                alertTitle.setText(alertTitle(alert));
                TextView alertText = (TextView)layout.findViewById(ViewIds.calendar_alerts_text);
                alertText.setText(alertMessage(alert));

                // One dot is added per page built, when there is more than one page.
                if(pendingAlerts.getAdjustments().size() > 1) {
                    // Three adjustments add three dots here. A single adjustment adds none, so a
                    // lone page shows no indicator.
                    addPageIndicator();
                    
                }

            }
        }
        // Runs after all dots exist so that dot 0 starts highlighted, matching the first flipper
        // child.
        updateIndicators();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {

        // Horizontal travel over 120 pixels counts as a swipe, and a positive start-minus-finish
        // means the finger moved left. For example, start x 400 and finish x 200 give 200, which
        // advances to the next page.
        if (start.getX() - finish.getX() > 120)  {
            if(hasNextPage()) {
                // Animations are set before each flip so their direction matches the swipe. They
                // stay on the flipper until the next fling replaces them.
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, AnimResources.push_left_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, AnimResources.push_left_out));
                viewFlipper.showNext();
                // Incremented only after a flip has happened, keeping currentPage equal to the
                // displayed child.
                currentPage++;
                updateIndicators();
                return true;
            }
        } else if (start.getX() - finish.getX() < -120) {
            if(hasPreviousPage()) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, AnimResources.push_right_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, AnimResources.push_right_out));
                viewFlipper.showPrevious();
                currentPage--;
                updateIndicators();
            }
            return true;
        }
        // Moves within 120 pixels either way, and leftward swipes on the last page, end here and
        // still report the event as handled.
        return true;
    }


    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch that reaches the activity goes to the detector, and the detector's result
        // becomes the activity's result.
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Each dot is 5 dp square with side margins of 8 set directly in pixels. It starts unselected,
     * and updateIndicators picks the highlighted one.
     */
    public void addPageIndicator() {
        ImageView indicator = new ImageView(this);
        indicator.setImageResource(ResourceIds.view_pager_indicator_no_selected);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DisplayUtils.dpToPx(this, 5.0F),
                (int) DisplayUtils.dpToPx(this, 5.0F));
        layoutParams.leftMargin = 8;
        layoutParams.rightMargin = 8;
        indicatorLayout.addView(indicator, layoutParams);
        indicators.add(indicator);
    }

    /**
     * Gives the dot at index currentPage the theme's selected image and resets the rest. With
     * currentPage 1 of three dots, dot 1 is selected and dots 0 and 2 are not.
     */
    public void updateIndicators() {
        for (int i = 0; i < indicators.size(); i++) {
            ImageView selectedIndicator = indicators.get(i);
            if (i == currentPage) {
                selectedIndicator.setImageResource(BankTheme.viewPagerIndicatorSelected());
            } else {
                selectedIndicator.setImageResource(ResourceIds.view_pager_indicator_no_selected);
            }
        }
    }

    /**
     * With three adjustments, currentPage 0 and 1 allow a next page but 2 does not. It counts
     * adjustments rather than flipper children, and the two match because onCreate adds one child
     * per adjustment.
     */
    public boolean hasNextPage() {
        return pendingAlerts != null && pendingAlerts.getAdjustments() != null
                && currentPage < pendingAlerts.getAdjustments().size() - 1;
    }

    public boolean hasPreviousPage() {
        return currentPage > 0;
    }

    /**
     * Fills the state's format string with the adjustment's name as first argument. It starts from
     * a NativeBridge default, which is kept whenever no branch assigns a message.
     */
    private String alertMessage(Adjustment alert) {

        String message = NativeBridge.resolve(21015);
        if (alert.getConsolidation() == Adjustment.ConsolidationState.NON_CONSOLIDATED) {
            message = String.format(AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_non_consolidated_message), alert.getName());
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.CONSOLIDATED) {
            message = String.format(AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_consolidated_message), alert.getName());
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.DUPLICATED) {
            message = String.format(AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_duplicated_message), alert.getName());
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.AMOUNT_DEVIATION) {
            // With no destination, the default message is kept. A negative destination value picks
            // the cheaper wording and zero or more picks the expensive one, and both show the
            // value through formatWithSign.
            if (alert.getDestination() != null) {
            	if (alert.getDestination().getValue() < 0) {
            		message = String.format(
                            AppConfig.getInstance().getContext().getString(StringResourceIds
                            		.calendar_alert_amount_deviation_cheaper_message), alert.getName(),
                            		alert.getDestination().formatWithSign());
            	} else {
					message = String
                            .format(AppConfig.getInstance().getContext().getString(StringResourceIds
                                    .calendar_alert_amount_deviation_expensive_message), alert.getName(),
                                    alert.getDestination().formatWithSign());
				}
            }
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.DATE_DEVIATION) {
            // A negative level picks the after wording and passes its absolute value, so -3 shows
            // as 3. Zero or more picks the before wording with the level unchanged.
            if (alert.getLevel() < 0) {
                message = String
                        .format(AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_date_deviation_after_message), alert.getName
                                (), Math.abs(alert.getLevel()));
            } else {
                message = String
                        .format(AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_date_deviation_before_message), alert.getName
                                (), alert.getLevel());
            }
        } else if (alert.getConsolidation() == Adjustment.ConsolidationState.EXPECTED) {
        	
            // Memo, label and source must all be non-null, or the default message stays.
            if (alert.getMemo() != null && alert.getLabel() != null && alert.getSource() != null) {
            	// type starts as the default message, so a memo that matches none of the checks
            	// puts that text in the type argument.
            	String type = message;
            	// The memo is compared against fixed strings from NativeBridge to pick a localized
            	// type name.
            	if (alert.getMemo().equals(NativeBridge.resolve(21016))) {
            		type = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_type_bill);
            	} else if (alert.getMemo().equals(NativeBridge.resolve(21017))) {
            		type = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_type_credit_card_bill);
				} else if (alert.getMemo().equals(NativeBridge.resolve(21018))) {
					type = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_type_income);
				} else if (alert.getMemo().equals(NativeBridge.resolve(21019))) {
					type = AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_type_expense);
				}
            	// Here the label, not the name, is the first argument, followed by the type and
            	// the signed source amount.
            	message = String.format(
                        AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_alert_message_expected), alert.getLabel(),
                        		type, alert.getSource().formatWithSign());
            }
        }

        return message;
    }
}
