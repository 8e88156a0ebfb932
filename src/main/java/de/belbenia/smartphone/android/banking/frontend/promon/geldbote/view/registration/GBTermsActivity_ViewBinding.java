/*
 * Fills GBTermsActivity's public view fields and attaches its handlers during ButterKnife.bind.
 * Tapping a list item calls showPdf with the tapped position, abort calls onAbortClicked, and next
 * calls onAcceptClicked. Every lookup is required, so a layout missing any of these ids fails
 * binding.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBTermsActivity_ViewBinding implements Unbinder {
    public GBTermsActivity_ViewBinding(GBTermsActivity target, View source) {
        View view;

        view = Utils.findRequiredView(source, R.id.gb_reg_documents_list, NativeBridge.getString(5416));
        // castView checks that the found view is a ListView; the same view is then cast to
        // AdapterView to attach the item listener.
        target.doclist = Utils.castView(view, R.id.gb_reg_documents_list, NativeBridge.getString(5417), ListView.class);
    	((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view2, int position, long id) {
                // The row position goes straight to adapter.getItem in showPdf.
                target.showPdf(position);
            }
        });
        // Both labels are required TextViews; showPrices and onCreate write into them.
        target.lblCosts = Utils.findRequiredViewAsType(source, R.id.gb_reg_terms_lbl_register_costs, NativeBridge.getString(5418), TextView.class);
        target.regTermsIntroText = Utils.findRequiredViewAsType(source, R.id.gb_reg_terms_intro, NativeBridge.getString(5419), TextView.class);
        
        view = Utils.findRequiredView(source, R.id.gb_adminlyt_btnAbort, NativeBridge.getString(5420));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAbortClicked();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.gb_adminlyt_btnNext, NativeBridge.getString(5421));
        // The next button is routed to onAcceptClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptClicked();
            }
        });
        
    }
    
    public void unbind() {
        
}
}
