/*
 * Shows a checklist screen with three pass/fail icons for a WalletCapabilities object: SDK
 * support, system feature and whether any auth mode exists. It can also show a continue button
 * that opens the wallet. createIntent puts a capabilities object into an intent extra. onCreate
 * reads a serializable extra into status after ButterKnife has filled the view fields, then runs
 * updateCheckImages and updateContinueButton. Both update methods read status, so they only work
 * after onCreate has assigned it.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class DigitaleKartenECheckActivity extends AppCompatActivity {

    public ImageView imageAndroidVersion;

    public ImageView imageNFC;

    public ImageView imageTanVerfahren;

    public LinearLayout layoutAndroidVersion;


    public Button buttonFortfahren;

    public TextView textInfoFortfahren;

    private WalletSupportChecker.WalletCapabilities status;

    /**
     * Sets one row's mark: the accepted drawable when the check passed, the rejected drawable
     * otherwise.
     */
    private void setCheckImage(final ImageView image, final boolean ok) {
        if (ok) {
            image.setImageResource(R.drawable.angenommen);
        } else {
            image.setImageResource(R.drawable.abgelehnt);
        }
    }

    /**
     * Button and hint appear only when status is usable but isSdkSupported is false. For example,
     * usable=true and sdk=false shows both, while usable=true and sdk=true hides them. GONE
     * removes them from the layout instead of leaving blank space.
     */
    private void updateContinueButton() {

        if (status.isUsable() && !status.isSdkSupported()) {
            buttonFortfahren.setVisibility(View.VISIBLE);
            textInfoFortfahren.setVisibility(View.VISIBLE);
            buttonFortfahren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the wallet with a null second argument, then finishes this screen so
                    // Back does not return to the checklist.
                    WalletLauncher.startWallet(DigitaleKartenECheckActivity.this, null);
                    DigitaleKartenECheckActivity.this.finish();
                }
            });

        } else {
            buttonFortfahren.setVisibility(View.GONE);
            textInfoFortfahren.setVisibility(View.GONE);
        }

    }

    private void updateCheckImages() {
        // Each icon maps to one capability check; a false result shows the rejected drawable for
        // that row.
        setCheckImage(imageAndroidVersion, status.isSdkSupported());
        setCheckImage(imageNFC, status.hasSystemFeature());
        setCheckImage(imageTanVerfahren, status.hasAnyAuthMode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_digitale_karten);

        setTitle(NativeBridge.get(12735));

        ActionBar ab = getSupportActionBar();
        if (ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        // Binding must come before the update calls below, since they write into the view fields
        // that the generated binding assigns.
        ButterKnife.bind(this);
        // If this extra is absent, status stays null and the update calls below throw a
        // NullPointerException when they call its methods.
        status = (WalletSupportChecker.WalletCapabilities) getIntent().getSerializableExtra(NativeBridge.get(12736));

        updateCheckImages();
        updateContinueButton();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // The Up arrow enabled in onCreate just finishes the activity; every other item goes to
        // the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the launch intent for this screen, carrying the capabilities object as a serializable
     * extra.
     */
    public static Intent createIntent(Context context, WalletSupportChecker.WalletCapabilities status) {
        Intent intent = new Intent(context, DigitaleKartenECheckActivity.class);
        intent.putExtra(NativeBridge.get(12734), status);
        return intent;
    }
}
