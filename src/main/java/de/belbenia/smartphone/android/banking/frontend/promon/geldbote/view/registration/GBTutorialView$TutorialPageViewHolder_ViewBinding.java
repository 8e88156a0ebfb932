/*
 * Binds one tutorial page's picture and text views into TutorialPageViewHolder when the holder's
 * constructor calls ButterKnife.bind. Both ids are required, so a page layout missing either fails
 * when the page is built.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBTutorialView$TutorialPageViewHolder_ViewBinding implements Unbinder {
    public GBTutorialView$TutorialPageViewHolder_ViewBinding(GBTutorialView.TutorialPageViewHolder target, View source) {
        target.imgPicture = Utils.findRequiredViewAsType(source, R.id.gb_tutorial_page_picture, NativeBridge.getString(2255), ImageView.class);
        
        target.lblText = Utils.findRequiredViewAsType(source, R.id.gb_tutorial_page_text, NativeBridge.getString(2256), TextView.class);
        
    }
    
    public void unbind() {
        
    }
}
