/*
 * Shows the opening screen of a registration flow inside the shared admin layout. It reads a
 * Session from the launching intent, builds a RegistrationFlowPresenter with it, and lets the
 * presenter pick which state to render. The presenter calls back into showDefault, showActive or
 * showWaiting. Each of these puts a different content view into the AdminViewHolder and sets up
 * the abort and next buttons. Button clicks, wired through the view binding, go back to the
 * presenter as cancelFlow or reroute.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AdminViewHolder;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import app.strings.NativeBridge;

public class GBRegisterStartActivity extends PresenterActivity
        implements RegistrationFlowPresenter.RegistrationFlowView {
    private RegistrationFlowPresenter flowPresenter;

    private AdminViewHolder viewHolder;


    /**
     * Static accessor that the UI-thread runnables below use to reach the holder created in
     * onCreate.
     */
    public static AdminViewHolder getViewHolder(GBRegisterStartActivity target) {
        return target.viewHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_adminlayout);
        // The holder must exist before the presenter is built, because updateView may call a show
        // method that reads viewHolder straight away.
        viewHolder = AdminViewHolder.create(this);
        ButterKnife.bind(this);

        // The title is the current session id from the SessionManager singleton.
        setTitle(SessionManager.getInstance().getSessionId());

        // getSerializableExtra returns null when the extra is absent, and that null is handed to
        // the presenter unchanged.
        de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session customer = (de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session) getIntent().getSerializableExtra(NativeBridge.getString(10998));

        flowPresenter = new RegistrationFlowPresenter(this, customer);
        // This call leads the presenter to choose one of the show methods below.
        flowPresenter.updateView();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session customer) {
        Intent intent = new Intent();
        intent.putExtra(NativeBridge.getString(10997), customer);
        return intent;
    }

    @Override
    public void showDefault() {
        // The show methods can be called from any thread, so the view changes are posted with
        // runOnUiThread, which runs at once when already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBTutorialView view = new GBTutorialView(GBRegisterStartActivity.this );
                AdminViewHolder holder = getViewHolder(GBRegisterStartActivity.this);
                holder.addContent(view.getRootView());
                holder.setAbortVisible(true);
                holder.setAbortText(R.string.gb_abort_btn);
                holder.setNextVisible(true);
                holder.setNextText(R.string.gb_register_btn);
            }
        });
    }

    @Override
    public void showActive() {
        // The content is inflated on the calling thread with no parent and stays detached until
        // addContent attaches it inside the posted runnable.
        final View view = LayoutInflater.from(this).inflate(R.layout.gb_reg_start_devicechange, null, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView titleView = (TextView)view.findViewById(R.id.txt_gbadmin_start_text);
                // The device-change text is formatted with the session id as its argument.
                titleView.setText(getString(R.string.gb_admin_changedevice_text, SessionManager.getInstance().getSessionId()));

                AdminViewHolder holder = getViewHolder(GBRegisterStartActivity.this);
                holder.addContent(view);
                holder.setAbortVisible(true);
                holder.setAbortText(R.string.gb_abort_btn);
                holder.setNextVisible(true);
                holder.setNextText(R.string.gb_enableapp_btn);
            }
        });
    }

    @Override
    public void showWaiting() {
        // Same pattern as showActive: inflate here, attach and configure the buttons on the UI
        // thread.
        final View view = LayoutInflater.from(this).inflate(R.layout.gb_reg_start_verifymobnr, null, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdminViewHolder holder = getViewHolder(GBRegisterStartActivity.this);
                holder.addContent(view);
                holder.setAbortVisible(true);
                holder.setAbortText(R.string.gb_abort_btn);
                holder.setNextVisible(true);
                holder.setNextText(R.string.gb_continue_btn);
            }
        });
    }




    @Override
    public void startActivityForResult(Intent intent, Class<?> cls, int requestCode) {
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The view binding attaches this to the abort button; control passes to the presenter.
     */
    public void onAbortClicked() {
    flowPresenter.cancelFlow();
    }

    /**
     * The view binding attaches this to the next button.
     */
    public void onNextClicked() {
    flowPresenter.reroute();
    }
}
