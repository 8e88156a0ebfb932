/*
 * Shows the migration_secure_sign layout and binds a tap on secure_go_download to onClick. That
 * method opens a link built from the package name in R.string.securego_package and then closes the
 * screen. The single menu item only closes the screen.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

/**
 * Migration Screen, that guides the Customer through the SecureGo download.
 */
public class MigrationSecureSignActivity extends AppCompatActivity {
    /**
     * Read in onCreate and appended to both URI prefixes in onClick, so it is null until onCreate
     * has run.
     */
    private String securePackage;

    public void onClick() {
        String navigationPackageReference = NativeBridge.resolve(9188);
        // Tries the first URI first. If no activity handles it, ActivityNotFoundException switches
        // to the second URI, which uses the same action.
        try {
            Intent appLinkIntent = new Intent(navigationPackageReference);
            appLinkIntent.setData(Uri.parse(NativeBridge.resolve(9189) + securePackage));
            startActivity(appLinkIntent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(navigationPackageReference);
            webIntent.setData(Uri.parse(NativeBridge.resolve(9190) + securePackage));
            startActivity(webIntent);
        }
        // Reached after either start succeeds. If the second start throws as well, the exception
        // leaves before finish runs.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.migration_secure_sign);

        // Must follow setContentView, so that secure_go_download exists when the listener is
        // attached.
        ButterKnife.bind(this);

        securePackage = getString(R.string.securego_package);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.next_button));
        MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 0 is the one added in onCreateOptionsMenu. Returning false leaves the event
        // unconsumed.
        if (item.getItemId() == 0) {
            finish();
        }
        return false;
    }
}
