/*
 * Shows the list of tranches of a holding and lets the user pick one. A delegate loads a list
 * layout, builds a button bar and attaches the tranche adapter to the list. The adapter turns the
 * bar's right button on and off through setSelectionEnabled as the user checks boxes. Pressing
 * that button sets the adapter's index of the chosen tranche as the RESULT_OK result.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.bestand;

import android.os.Bundle;
import android.widget.ListView;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.ResultCode;

import java.io.Serializable;

/**
 * Activity zur Auswahl einer Tranche eines Orderbestandes.
 */
public class NGOrderTranchenActivity extends BaseActivity<Serializable, Void> {

    @Override
    public TranchenDelegate createActivityDelegate() {
        return new TranchenDelegate();
    }

    final class TranchenDelegate extends ActivityDelegate<Serializable, Void> implements ButtonBar.ButtonBarListener {

        private OrderTranchenAdapter adapter;
        private ButtonBar selector;

        private TranchenDelegate() {
            super(NGOrderTranchenActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedState) {
            setLayoutRes(R.layout.ng_ordering_detail_list);
            // The selector has to exist before the adapter is built, because the adapter's
            // constructor may call setSelectionEnabled, which uses selector.
            selector = ButtonBar.create(NGOrderTranchenActivity.this, this);
            selector.setLeftClickable(false);
            selector.setRightClickable(false);
            ListView list = (ListView) findViewById(R.id.list);
            adapter = new OrderTranchenAdapter(this);
            list.setAdapter(adapter);
            super.onCreateScreen(savedState);
        }

        /**
         * Aktiviert bzw. deaktiviert die Schaltfläche, mit der die gewählte Tranche bestätigt werden kann.
         * 
         * @param enabled
         *            Soll die Schaltfläche aktiviert oder deaktiviert werden?
         */
        public void setSelectionEnabled(boolean enabled) {
            selector.setRightEnabled(enabled);
        }

        @Override
        public void onLeftClick() {
            // The left button only calls setMasked(false) and sets no result.
            setMasked(false);
        }

        @Override
        public void onRightClick() {
            // The result is the position of the chosen tranche in StockOrder's tranche array. For
            // example, it is 2 when the third tranche is checked.
            setResult(ResultCode.RESULT_OK, adapter.indexOfSelected());
            setMasked(false);
        }
    }
}
