/*
 * Shows one personal message with its headline and text, plus an HTML link in a WebView when the
 * message carries both a link URL and link text. Clicking that link opens a leaving-the-app
 * confirmation, and only its positive button hands the URL to an external activity. On creation
 * the delegate at once enqueues a notification request; its success callback calls
 * checkPendingNavigation, which flags the counter refresh and sets read flags in session state and
 * on the message. The options menu offers a contact request and product info, depending on the
 * message's reply flag and product number.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.main.BankingApplication;
import app.bank.setup.TanAvailabilityChecker;
import app.banking.request.NotificationRequest;
import app.session.SessionManager;
import app.http.caller.Caller;
import app.task.request.BaseResponse;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.ResultCode;
import de.belbenia.smartphone.android.banking.model.Notification;
import de.belbenia.smartphone.android.banking.model.NotificationList;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.io.Serializable;

/**
 * Die Ansicht der Nachrichtendetails
 */
public class NachrichtenDetailActivity extends BaseActivity<Notification, Notification>
{

    @Override
    public ActivityDelegate<Notification, Notification> createActivityDelegate()
    {
        return new NachrichtenDetailDelegate();
    }

    class NachrichtenDetailDelegate extends ActivityDelegate<Notification, Notification>
    {
        /**
         * Caller obtained in onCreateScreen and used once to send the read-state request.
         */
        private Caller<NotificationRequest, BaseResponse, Void> markReadTask;
        /**
         * Set first in onCreateScreen because the layout filling, the read request and the menu
         * all dereference it.
         */
        private Notification message;
        private WebViewClient linkClient;

        public NachrichtenDetailDelegate()
        {
            super(NachrichtenDetailActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public Notification createModel()
        {
            return getArgument();
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState)
        {
            // Must come before takePendingNavigation and the layout code, which both read message.
            message = getInput();
            super.onCreateScreen(savedInstanceState);
            // The caller has to exist before takePendingNavigation enqueues the request on it.
            markReadTask = ServiceProvider.getInstance().registerNotification(null);
            takePendingNavigation();
            setLayoutRes(R.layout.persoenliche_nachrichten_detail);
            // Layout fuellen
            View detailView = findViewById(R.id.nachricht_detail);

            TextView headerView = (TextView) detailView.findViewById(R.id.txtView_header);
            TextView text = (TextView) detailView.findViewById(R.id.txtView_text);

            ActionBarTheme.getCurrent().styleText(NachrichtenDetailActivity.this, headerView,
                    ActionBarTheme.TextSize.LARGE);
            ActionBarTheme.getCurrent().styleText(NachrichtenDetailActivity.this, text, ActionBarTheme.TextSize.NORMAL);

            headerView.setText(message.getSchlagZeile());
            text.setText(message.getText());

            final ActionBarTheme theme = ActionBarTheme.getCurrent();
            final WebView linkView = (WebView) findViewById(R.id.web_url);
            linkView.setBackgroundColor(Color.TRANSPARENT);

            // The link area is filled only when both URL and text are present; otherwise the
            // transparent WebView stays empty.
            if (message.getLinkUrl() != null && message.getLinkText() != null)
            {
                // Nests the formatted anchor, built from the prefixed URL and the link text,
                // inside the general HTML template together with the theme's label and hint
                // values.
                final String linkHtml = formatString(R.string.text_html,
                        new Object[]{theme.getLabel(NachrichtenDetailActivity.this),
                                theme.getHint(NachrichtenDetailActivity.this),
                                formatString(R.string.nachrichten_link_text_html,
                                        new Object[]{ensureLinkPrefix(message.getLinkUrl()), message.getLinkText()})});

                linkClient = new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {

                        showDialog(null, getString(R.string.leaving_app_hint), getString(R.string.button_confirm),
                                null, getString(R.string.button_cancel), new LeavingAppListener());


                        // Returning true keeps the WebView from navigating by itself, so the URL
                        // is opened only from the dialog's positive button.
                        return true;
                    }
                };
                linkView.setWebViewClient(linkClient);
                linkView.loadData(linkHtml, NativeBridge.get(7827), NativeBridge.get(7828));
            }

        }

        private void takePendingNavigation()
        {
            // Builds the request with false for an unread message and with true for one already
            // read.
            NotificationRequest request = message.isUnread() ? new NotificationRequest(message, false)
                    : new NotificationRequest(message, true);
            // Results go to NachrichtenReadCallback, which calls checkPendingNavigation on
            // success.
            enqueueRequest(markReadTask, request, null, new NachrichtenReadCallback(this));

        }

        /**
         * Runs only after the read-state request has succeeded; unread is tested before
         * setReadFlag at the end, because once the flag is set the counter refresh result would
         * never be set.
         */
        public void checkPendingNavigation()
        {
            // Message aus der Liste als gelesen markieren
            if (message.isUnread())
            {
                // den Zaehler aktualisieren
                setResult(ResultCode.AKTUALISIER_NACHRICHTEN_ZAEHLER, (Serializable) null);
            }

            NotificationList messages = SessionManager.getInstance().bankState().getPersonalMessages();
            int position = -1;
            // The session list is searched only when it exists and is not empty; in every other
            // case position stays -1.
            if (messages != null && messages.getBenachrichtigungsliste(null).length != 0)
            {
                position = messages.getPosition(message);
            }

            if (position != -1)
            {
                messages.getBenachrichtigungsliste(null)[position].setReadFlag();
            }
            else
            {
                // A message not found in the session list is treated as the bank's advertisement,
                // and that advertisement's read flag is set instead.
                SessionManager.getInstance().bankState().getCurrentUser().getBank().getBankWerbung().setReadFlag();
            }
            // Nachricht als gelesen markieren
            message.setReadFlag();
        }

        private final class LeavingAppListener implements DialogInterface.OnClickListener
        {
            private LeavingAppListener()
            {
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:

                        // The stored URL is raw, so the prefix is applied again here; a null URL
                        // opens nothing.
                        String linkUrl = ensureLinkPrefix(message.getLinkUrl());
                        if (linkUrl != null)
                        {
                            Uri uri = Uri.parse(linkUrl);
                            Intent intent = new Intent(NativeBridge.get(2030), uri);
                            NachrichtenDetailActivity.this.startActivity(intent);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                        break;
                }
            }
        }

        /**
         * Returns null for null input; otherwise returns the URL unchanged if it already starts
         * with the expected prefix, and with that prefix prepended if not.
         */
        private String ensureLinkPrefix(String linkUrl)
        {
            String url = null;
            if (linkUrl != null)
            {
                url = linkUrl;
                if (!url.startsWith(NativeBridge.get(7825)))
                {
                    url = NativeBridge.get(7826) + url;
                }
            }
            return url;
        }

        @Override
        public boolean onMenuItemSelected(MenuItem item)
        {
            // Item ids 0 and 1 match the ids added in onCreateMenu.
            switch (item.getItemId())
            {
                case 0:
                    // Produktinfo-Fragment oeffnen
                    openFragment(ProduktinfoFragment.class, 0, new ProduktinfoAction(message), null, -1);
                    break;
                case 1:
                    // Kontaktwunsch ausloesen
                    if (TanAvailabilityChecker.checkTanAvailable(this, getString(R.string.kontaktwunsch_title)))
                    {
                        ActivityNavigator.launchWithArg(NachrichtenDetailActivity.this, KontaktwunschActivity.class,
                                message);
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onCreateMenu(Menu menu)
        {
            boolean result = false;
            // The contact item (id 1) appears when a reply is requested or a product number is
            // set, product info (id 0) only with a product number; e.g. a message with a product
            // number but no reply flag gets both items, and one with neither gets none, so false
            // is returned.
            if (message.isRueckAntwort() || message.getProduktNummer() != null)
            {
                // Menueoption anbieten, wenn eine Rueckantwort gewuenscht wird
                // oder eine Produktnummer gesetzt ist
                menu.add(0, 1, 0, R.string.menu_kontaktwunsch);
                result = true;
            }
            if (message.getProduktNummer() != null)
            {
                // Menueoption nur anbieten, wenn eine Produktnummer gesetzt ist
                menu.add(0, 0, 0, R.string.menu_produktinfo);
                result = true;
            }
            return result;
        }
    }
}
