/*
 * Binds the pdf_name TextView of one document row into DocumentViewHolder.name when the adapter
 * first inflates that row. Binding fails if the row layout lacks that id.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBTermsDocumentsAdapter$DocumentViewHolder_ViewBinding implements Unbinder {
    public GBTermsDocumentsAdapter$DocumentViewHolder_ViewBinding(GBTermsDocumentsAdapter.DocumentViewHolder target, View source) {
        target.name = Utils.findRequiredViewAsType(source, R.id.pdf_name, NativeBridge.getString(4022), TextView.class);
        
    }
    
    public void unbind() {
        
    }
}
