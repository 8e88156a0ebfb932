/*
 * Turns CardTransaction items into rows of the kka_auth_cell layout for a ListView. getView reuses
 * rows through the ViewHolder kept in each row's tag. It draws a row bold when the transaction
 * time is later than the cutoff given at construction, and fills the texts through the private
 * format helpers. New data arrives through replaceItems, which swaps the whole content and then
 * tells the list to redraw.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CardTransaction;
import de.sparda.banking.privat.R;

import app.log.AppLogFacade;
import app.log.FormatUtils;

import app.strings.NativeBridge;

import java.util.Date;
import java.util.List;

public class KKAKartenAnsichtAdapter extends ArrayAdapter<CardTransaction> {

    /**
     * Holds a row's text views so that getView looks them up only once per inflated row;
     * ButterKnife.bind fills the fields through the generated ViewBinding.
     */
    static class ViewHolder {
        public TextView txtAutorisiert;
        public TextView txtOrt;
        public TextView txtBetrag;
        public TextView txtDatum;
        public TextView txtOriginalBetrag;
        public TextView txtName;

        public ViewHolder(View rowView) {
            ButterKnife.bind(this, rowView);
        }
    }

    private LayoutInflater inflater;

    /**
     * Transactions whose time in epoch milliseconds is strictly greater than this value are drawn
     * bold.
     */
    private long cutoffMillis;

    public KKAKartenAnsichtAdapter(Context context, long cutoffMillis) {
        super(context, R.layout.kka_auth_cell);
        inflater = LayoutInflater.from(context);
        this.cutoffMillis = cutoffMillis;
    }

    private String formatRelativeDate(CardTransaction transaction) {
        final String dateStr;
        Date transaktionsZeitpunktAsDate = transaction.getTransaktionsZeitpunktAsDate();

        if (transaktionsZeitpunktAsDate != null) {
            // With a one-day minimum resolution and a two-day transition, a purchase from
            // yesterday reads as a relative day plus the time, while one from five days ago shows
            // as an absolute date with the weekday.
            dateStr = (String) DateUtils.getRelativeDateTimeString(getContext(), transaktionsZeitpunktAsDate.getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS * 2, DateUtils.FORMAT_SHOW_WEEKDAY);
        }
        else {
            // A missing time is logged and replaced by a fixed text, so the row still shows a date
            // field instead of failing.
            AppLogFacade.logError(NativeBridge.lookup(4502), NativeBridge.lookup(4503));
            dateStr = NativeBridge.lookup(4504);
        }
        return dateStr;
    }

    private String authorizationText(CardTransaction transaction) {
        String antwortcode = transaction.getAntwortcode();
        // Only one exact response code counts as authorized; any other value, null included, shows
        // the rejected text.
        if (NativeBridge.lookup(4505).equals(antwortcode)) {
            return getContext().getString(R.string.kka_autorized);
        } else {
            return getContext().getString(R.string.kka_rejected);
        }
    }

    public void replaceItems(List<CardTransaction> transactions) {
        // Because the adapter is cleared first, a null list leaves it empty rather than keeping
        // the old rows.
        clear();
        if (transactions != null) {
            addAll(transactions);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the lookups are skipped. A
        // new row is inflated without attaching it to parent, since the ListView adds it itself.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.kka_auth_cell, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        
        CardTransaction transaction = getItem(position);
        
        // Example: with a cutoff of 1000, a time of 1001 makes the row bold, while a time of 1000
        // or a missing time keeps it normal.
        if(transaction.getTransaktionsZeitpunktAsDate() != null && transaction.getTransaktionsZeitpunktAsDate().getTime() > cutoffMillis) {
	        holder.txtAutorisiert.setTypeface(holder.txtAutorisiert.getTypeface(), Typeface.BOLD);
	        holder.txtDatum.setTypeface(holder.txtDatum.getTypeface(), Typeface.BOLD);
	        holder.txtName.setTypeface(holder.txtName.getTypeface(), Typeface.BOLD);
	        holder.txtBetrag.setTypeface(holder.txtBetrag.getTypeface(), Typeface.BOLD);
	        holder.txtOrt.setTypeface(holder.txtOrt.getTypeface(), Typeface.BOLD);
	        holder.txtOriginalBetrag.setTypeface(holder.txtOriginalBetrag.getTypeface(), Typeface.BOLD);
        }
        else {
	        // The normal branch is needed because recycled rows may still carry bold from an
	        // earlier item; Typeface.create with NORMAL strips that style from the current face.
	        holder.txtAutorisiert.setTypeface(Typeface.create(holder.txtAutorisiert.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
	        holder.txtDatum.setTypeface(Typeface.create(holder.txtDatum.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
	        holder.txtName.setTypeface(Typeface.create(holder.txtName.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
	        holder.txtBetrag.setTypeface(Typeface.create(holder.txtBetrag.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
	        holder.txtOrt.setTypeface(Typeface.create(holder.txtOrt.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
	        holder.txtOriginalBetrag.setTypeface(Typeface.create(holder.txtOriginalBetrag.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        }

        holder.txtAutorisiert.setText(authorizationText(transaction));
        holder.txtDatum.setText(formatRelativeDate(transaction));
        // A null merchant name is replaced by a fixed fallback text.
        String haendlerName = (transaction.getHaendlerName() != null) ?
                                transaction.getHaendlerName() :
                                NativeBridge.lookup(4506);
        holder.txtName.setText(haendlerName);
        double amount = transaction.getUmsatzBetrag();
        holder.txtBetrag.setText(FormatUtils.formatAmountWithUnit(amount, transaction.getUmsatzWaehrung()));
        
        int textColor = ContextCompat.getColor(getContext(), R.color.textColorPrimary);
        // Only amounts below zero get the negative_balance color; zero and positive amounts use
        // the primary text color.
        if(amount < 0) {
        	textColor = ContextCompat.getColor(getContext(), R.color.negative_balance);
        }
        
        holder.txtBetrag.setTextColor(textColor);
        
        holder.txtOriginalBetrag.setText(formatOriginalAmount(transaction));
        // When both merchant name and place equal two fixed values, both amounts are hidden but
        // keep their space (INVISIBLE), and the place is shown alone. Otherwise both amounts are
        // shown and the place is joined with the country by a fixed separator.
        if(NativeBridge.lookup(4507).equals(transaction.getHaendlerName()) && NativeBridge.lookup(4508).equals(transaction.getHaendlerOrt())) {
        	holder.txtBetrag.setVisibility(View.INVISIBLE);
        	holder.txtOriginalBetrag.setVisibility(View.INVISIBLE);
        	holder.txtOrt.setText(transaction.getHaendlerOrt());
    	} else {
        	holder.txtBetrag.setVisibility(View.VISIBLE);
        	holder.txtOriginalBetrag.setVisibility(View.VISIBLE);
    	    holder.txtOrt.setText(transaction.getHaendlerOrt() + NativeBridge.lookup(4509) + transaction.getHaendlerLand());
    	}		
        
        return convertView;
    }

    private String formatOriginalAmount(CardTransaction transaction) {
        // A second amount is shown only when an original currency exists and differs from the
        // posting currency; otherwise a fixed text is returned.
        if (transaction.getUmsatzWaehrungOriginal() == null || transaction.getUmsatzWaehrungOriginal().equals(transaction.getUmsatzWaehrung())) {
            return NativeBridge.lookup(4501);
        } else {
            return FormatUtils.formatAmountWithUnit(transaction.getUmsatzBetragOriginal(), transaction.getUmsatzWaehrungOriginal());
        }
    }
}
