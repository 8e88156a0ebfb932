/*
 * Binds the trigger selection activity's listView field to the layout's list id, and clears it
 * again on unbind.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class KKASettingsAusloeserAuswahlActivity_ViewBinding implements Unbinder {
    private KKASettingsAusloeserAuswahlActivity target;

    public KKASettingsAusloeserAuswahlActivity_ViewBinding(KKASettingsAusloeserAuswahlActivity ausloesertActivity, View container) {
        target = ausloesertActivity;
        // findRequiredViewAsType fails if the view is missing or is not a ListView. The decoded
        // string is the description used in that failure.
        ausloesertActivity.listView = Utils.findRequiredViewAsType(container, R.id.list, NativeBridge.decode(8819), ListView.class);
    }

    @Override
    public void unbind() {
        KKASettingsAusloeserAuswahlActivity activity = target;
        // A second unbind returns at once, because the first one cleared target.
        if (activity == null) {
            return;
        }
        target = null;
        activity.listView = null;
    }
}
