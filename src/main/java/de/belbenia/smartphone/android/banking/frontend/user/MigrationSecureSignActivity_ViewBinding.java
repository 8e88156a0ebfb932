/*
 * Attaches a debounced click listener to secure_go_download that calls the activity's onClick.
 * ButterKnife.bind in onCreate creates it after the content view is set.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class MigrationSecureSignActivity_ViewBinding implements Unbinder {
    public MigrationSecureSignActivity_ViewBinding(final MigrationSecureSignActivity target, View source) {

        View view;
        // Throws, naming the resolved description, if the view is missing from source.
        view = Utils.findRequiredView(source, R.id.secure_go_download, NativeBridge.resolve(11804));

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            };
        });
    }

    @Override
    public void unbind() {
        //NOOP
    }
}
