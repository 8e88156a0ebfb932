/*
 * Shows the session's personal messages in a list and opens a detail screen for a tapped message.
 * The activity hands its screen logic to the inner delegate. The delegate builds the list in
 * onCreateScreen and rereads the messages from the session's bank state on every resume. When a
 * result arrives signalling that the message counter changed, the activity sets that same result
 * on itself, so its own caller receives it too.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.overview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.main.BankingApplication;
import app.session.SessionManager;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;

import de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail.NachrichtenDetailActivity;
import de.belbenia.smartphone.android.banking.model.Notification;
import de.belbenia.smartphone.android.banking.model.NotificationList;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class NachrichtenActivity extends BaseActivity<Serializable, Void> {

    @Override
    public MessageListFragment createActivityDelegate() {
        return new MessageListFragment();
    }

    /**
     * Inner (non-static) class because it needs NachrichtenActivity.this, both for its base
     * constructor and for setting the title.
     */
    class MessageListFragment extends ActivityDelegate<Serializable, Void> {

        /** List of contents. */
        private ListView listView;
        private MessageAdapter adapter;
        /**
         * Refreshed from SessionManager in onCreateScreen and in checkPendingNavigation; it may be
         * null, which takePendingNavigation handles as an empty list.
         */
        private NotificationList messages;

        public MessageListFragment() {
            super(NachrichtenActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Needs adapter and listView already set by onCreateScreen. A null message list and an
         * empty array both clear the adapter and show the empty-list info text.
         */
        private void takePendingNavigation() {
            Notification[] newMessages = messages == null ? null : messages.getBenachrichtigungsliste(null);

            if (newMessages != null && newMessages.length > 0) {
                adapter.setItems(newMessages, null);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setItems(new Notification[0], null);
                adapter.notifyDataSetChanged();
                EmptyViewHelper.attach(getContext(), listView, -2, getString(R.string.empty_info_personal_messages));
            }
        }

        @Override
        public void onResultDelivered(RequestCode code, ResultCode resultCode, Intent intent) {
            // Only the counter-refresh code is forwarded to this activity's caller, with a null
            // payload, before the base handling runs. Every other result code goes only to the
            // base.
            if (resultCode == ResultCode.AKTUALISIER_NACHRICHTEN_ZAEHLER) {
                setResult(ResultCode.AKTUALISIER_NACHRICHTEN_ZAEHLER, (Serializable)null);
            }
            super.onResultDelivered(code, resultCode, intent);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
        	super.onCreateScreen(savedInstanceState);

            // Layout
            setLayoutRes(R.layout.default_list_wrapped);

            listView = (ListView) findViewById(R.id.list);

            NachrichtenActivity.this.setTitle(R.string.persoenliche_nachrichten_title);
            messages = SessionManager.getInstance().bankState().getPersonalMessages();

            // Created with no items and attached before takePendingNavigation fills it, since that
            // method needs both adapter and listView already set.
            adapter = new MessageAdapter(getContext(), null);
            listView.setAdapter(adapter);
        	takePendingNavigation();

        	listView.setOnItemClickListener(new ItemClickListener());
        }

        /**
         * Rereads the messages from the session, then redraws the list, so the rows match the
         * current session state.
         */
        public void checkPendingNavigation() {
            messages = SessionManager.getInstance().bankState().getPersonalMessages();
            takePendingNavigation();
        }

    	@Override
        public void onResumeHook() {
    		super.onResumeHook();

            // Reloading on every resume makes the list reflect any change to the session's
            // messages made while another screen was in front.
            checkPendingNavigation();
    	}

        /** Click on list item.*/
        private final class ItemClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped Notification is the argument for the detail activity. That activity
                // is started for a result, which comes back through onResultDelivered.
                final Notification message = adapter.getItemAt(position);
                ActivityNavigator.navigateWithArgForResultStatic(getActivity(), NachrichtenDetailActivity.class, message, RequestCode.UNDEFINED_REQUEST_CODE_1);
            }

        }
    }
}
