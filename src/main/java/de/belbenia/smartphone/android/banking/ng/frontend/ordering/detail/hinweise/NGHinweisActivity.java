/*
 * Displays a fixed notice that consent was not given, with a button bar whose cancel button is
 * hidden. The delegate sets the layout, fills and styles the text label, and then calls the base
 * onCreateScreen. Both button callbacks only clear the masked state and set no result.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.messages.ButtonBar;
import app.main.BankingApplication;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;

/**
 * Zeigt den Hinweis an, dass die Zustimmung nicht erteilt wurde.
 */
public class NGHinweisActivity extends BaseActivity<Serializable, Void>
{
    @Override
    public HinweisContent createActivityDelegate() {

        return new HinweisContent();
    }


    final class HinweisContent extends ActivityDelegate<Serializable,Void> implements ButtonBar.ButtonBarListener
    {
        /**
         * Created in onCreateScreen and used there only to hide the left button; INVISIBLE, unlike
         * GONE, keeps that button's space in the bar.
         */
        private ButtonBar buttonBar;

        private HinweisContent()
        {
            super(NGHinweisActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState)
        {
            setLayoutRes(R.layout.ng_ordering_hinweis);

             //Buttons erzeugen
             buttonBar = ButtonBar.create(NGHinweisActivity.this, this, R.string.button_cancel, R.string.button_confirm, this);

             //cancel(left) button ausblenden
             buttonBar.getLeftButton().setVisibility(View.INVISIBLE);

             TextView lblValue = (TextView) findViewById(R.id.lbl_value);
             lblValue.setText(R.string.orderhinweis_zustimmung_nicht_erteilt);
             ActionBarTheme.getCurrent().styleText(NGHinweisActivity.this, lblValue, ActionBarTheme.TextSize.NORMAL);

             super.onCreateScreen(savedInstanceState);  
        }

        @Override
        public void onLeftClick()
        {
            // The hidden cancel button still routes here; like confirm, it only unmasks the screen
            // without setting a result.
            setMasked(false);
        }

        @Override
        public void onRightClick()
        {
            setMasked(false);
        }

    }


}
