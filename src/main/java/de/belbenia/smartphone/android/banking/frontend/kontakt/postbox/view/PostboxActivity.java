package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.content.Intent;
import android.os.Bundle;

import app.activity.ActivityProxy;
import app.activity.BaseTransactionsActivity;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.intents.PostboxIntents;

/**
 * Base of the postbox screens. It registers the postbox plug-ins before the activity is created
 * and hands activity results on to the presenter that registered for them.
 */
public class PostboxActivity extends BaseTransactionsActivity {

    private ActivityResultListener activityResultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Plug-ins are added before super.onCreate so they also see onCreate.
        for (ActivityProxy plugin : PostboxIntents.getPostboxPlugins()) {
            addListener(plugin);
        }
        super.onCreate(savedInstanceState);
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
