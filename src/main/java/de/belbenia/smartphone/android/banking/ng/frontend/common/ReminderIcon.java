/*
 * Shows a small icon for a watched security: resolveState picks a state and setIndicator maps it
 * to a background drawable, hiding the view when there is nothing to show.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.common;

import android.view.View;
import android.widget.ImageView;

import app.market.model.WatchedSecurity;
import de.sparda.banking.privat.R;

public class ReminderIcon {

    public static void setIndicator(WatchedSecurity security, ImageView indicator) {
        ReminderIcon.ReminderState state = ReminderIcon.resolveState(security);
        // Made visible first so a view hidden by an earlier call shows again; only KEINES hides
        // it.
        indicator.setVisibility(View.VISIBLE);
        switch(state) {
            case NOTIZ:
                indicator.setBackgroundResource(R.drawable.icon_postit_small);
                break;
            case WECKER: {
                indicator.setBackgroundResource(R.drawable.icon_wecker);
                break;
            }
            case NOTIZ_UND_WECKER: {
                indicator.setBackgroundResource(R.drawable.icon_postit_wecker);
                break;
            }
            case KEINES: {
                indicator.setVisibility(View.GONE);
                break;
            }

            default:
        }
    }

    private static ReminderIcon.ReminderState resolveState(WatchedSecurity security) {
        // A null security, or one without note, limit or broken limit, yields KEINES; a broken
        // limit wins over a note or limit and gives NOTIZ_UND_WECKER.
        ReminderIcon.ReminderState state = ReminderIcon.ReminderState.KEINES;
        if(security != null) {
            if(security.hasLimitGebrochen()) {
                state = ReminderIcon.ReminderState.NOTIZ_UND_WECKER;
            }
            else if(security.hasNotiz() || security.hasLimite()) {
                state = ReminderIcon.ReminderState.NOTIZ;
            }
        }

        return state;
    }

    enum ReminderState {
        NOTIZ,
        WECKER,
        NOTIZ_UND_WECKER,
        KEINES
    }

}
