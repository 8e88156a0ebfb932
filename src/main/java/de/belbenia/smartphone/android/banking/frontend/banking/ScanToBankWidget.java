/*
 * A dashboard logo tile for the scan-to-bank feature: it hands LogoTileWidget two fixed
 * identifiers, its logo and background drawables and the SCAN_TO_BANK menu entry.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.sparda.banking.privat.R;

public class ScanToBankWidget extends LogoTileWidget {
    public ScanToBankWidget() {
        super(5008, 5008, R.drawable.widget_logo_scantobank, R.drawable.widget_background_scantobank, FeatureMenuEntry.SCAN_TO_BANK);
    }    
}
