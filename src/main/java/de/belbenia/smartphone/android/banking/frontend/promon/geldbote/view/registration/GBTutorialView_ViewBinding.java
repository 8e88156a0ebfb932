/*
 * Looks up the tutorial pager and tab bar and stores them in GBTutorialView's public fields. Both
 * lookups are required and type-checked, so the constructor fails if either view is missing or of
 * another class.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBTutorialView_ViewBinding implements Unbinder {
    public GBTutorialView_ViewBinding(GBTutorialView target, View source) {
        target.pager = Utils.findRequiredViewAsType(source, R.id.gb_reg_tutorial_pager, NativeBridge.getString(18066), ViewPager.class);
        
        target.tabbar = Utils.findRequiredViewAsType(source, R.id.gb_reg_tutorial_tabs, NativeBridge.getString(18067), TabLayout.class);
        
    }
    
    public void unbind() {
        
    }
}
