/*
 * Renders DocumentInfo items as list rows that show each document's short name. Row views are
 * reused through a holder stored in the view's tag.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBTermsDocumentsAdapter extends ArrayAdapter<de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.DocumentInfo> {

    public GBTermsDocumentsAdapter(Context context) {
        // The layout id passed to super is unused for rendering, because getView is overridden and
        // inflates rows itself.
        super(context, R.layout.gb_registration_terms_documents);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged with its holder once. Recycled rows already carry the
        // tag, so the cast below holds for every row built here.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(NativeBridge.getString(2970));
            convertView = inflater.inflate(R.layout.gb_registration_terms_documents, parent, false);
            convertView.setTag(new DocumentViewHolder(convertView));
        }

        DocumentViewHolder holder = (DocumentViewHolder) convertView.getTag();

        // A null item leaves a recycled row showing the text from its previous use.
        if (getItem(position) != null) {
            holder.name.setText(getItem(position).getBezeichnungKurz());
        }

        return convertView;
    }

    class DocumentViewHolder {
        public TextView name;

        public DocumentViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
