/*
 * Renders a contact's transactions as list rows. setData swaps in the list and the contact name
 * and asks the list to redraw. getView inflates or reuses a row, caches its child views in a
 * ViewHolder stored as a tag, and fills each field from the Transaction. formatDate turns the
 * change time into a relative label or a fixed-pattern date.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.VorgangUtils;
import de.sparda.banking.privat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.strings.NativeBridge;

public class VorgangListAdapter extends BaseAdapter {
    /**
     * Locale.GERMANY fixes any locale-dependent parts of the looked-up pattern's output, whatever
     * the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(NativeBridge.lookup(8610), Locale.GERMANY);
    private List<Transaction> kontakte = new ArrayList();
    private String contactName = NativeBridge.lookup(8611);
    private final Context context;

    public VorgangListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is replaced with an empty one, so getCount returns 0 instead of throwing;
     * contactName is stored as given.
     */
    public void setData(List<Transaction> data, String contactName) {
        this.kontakte = data;
        this.contactName = contactName;
        if (this.kontakte == null) {
            this.kontakte = new ArrayList();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.kontakte.size();
    }

    public Transaction getItem(int position) {
        return this.kontakte.get(position);
    }

    /**
     * The position doubles as the ID, so an ID names a slot rather than a transaction and can
     * point elsewhere after setData.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Transaction vorgang = this.kontakte.get(position);
        ViewHolder holder;
        // Rows are recycled: only a null convertView is inflated, and a reused one must carry its
        // holder under the gb_vorgang layout key that setTag uses here.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(NativeBridge.lookup(8613))).inflate(R.layout.gb_vorgang, parent, false);
            holder = ViewHolder.create(convertView);
            convertView.setTag(R.layout.gb_vorgang, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.gb_vorgang);
        }
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so the unread marker keeps its space when
        // hidden.
        holder.imageUnread.setVisibility(vorgang.isNeueNachtichtenVorhanden() ? 0 : 4);
        holder.typeView.setText(vorgang.getVorgangsArt().getStrId());
        holder.dateView.setText(formatDate(vorgang.getAenderungsZeitpunkt()));
        // The initiator sees the gb_vorgang_to text and the other side sees gb_vorgang_from, each
        // filled with the contact name.
        holder.fromToView.setText(this.context.getString(vorgang.isInitiator() ? R.string.gb_vorgang_to : R.string.gb_vorgang_from, new Object[]{this.contactName}));
        holder.statusHolder.bind(vorgang.getStatus(), this.context);
        holder.amountView.setText(vorgang.getZahlungsdaten().getFormattedBetrag());
        holder.amountView.setTextColor(ContextCompat.getColor(this.context, vorgang.getZahlungsdaten().getBetragMetadaten().getColorId()));
        // Both branches set a colour because recycled rows keep the previous one; -1 as an ARGB
        // int is opaque white.
        convertView.setBackgroundColor(vorgang.isAbgeschlossen() ? Color.parseColor(NativeBridge.lookup(8614)) : -1);
        return convertView;
    }

    // Shows "today" or "yesterday" for recent dates, otherwise the formatted date
    private String formatDate(Date date) {
        if (date == null) {
            return NativeBridge.lookup(8612);
        }
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, so dates match by calendar
        // day in the default time zone and the time of day is ignored.
        Calendar cpt = Calendar.getInstance();
        cpt.setTime(date);
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        if (cpt.get(1) == today.get(1) && cpt.get(2) == today.get(2) && cpt.get(5) == today.get(5)) {
            return this.context.getString(R.string.geldbote_heute);
        }
        // Calendar rolls month and year over here, so on the first of a month a time on the
        // previous month's last day still reads as yesterday.
        today.add(5, -1);
        if (cpt.get(1) == today.get(1) && cpt.get(2) == today.get(2) && cpt.get(5) == today.get(5)) {
            return this.context.getString(R.string.geldbote_gestern);
        }
        return this.dateFormat.format(date);
    }

    private static class ViewHolder {
        public TextView amountView;
        public TextView dateView;
        public ImageView imageUnread;
        public TextView typeView;
        public VorgangUtils.Vorgangstatusholder statusHolder;
        public TextView fromToView;

        public static ViewHolder create(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.imageUnread = (ImageView) convertView.findViewById(R.id.img_gb_vorgang_ungelesen);
            holder.amountView = (TextView) convertView.findViewById(R.id.lbl_gb_vorgang_betrag);
            holder.dateView = (TextView) convertView.findViewById(R.id.lbl_gb_vorgang_indate);
            holder.typeView = (TextView) convertView.findViewById(R.id.lbl_gb_vorgang_art);
            holder.fromToView = (TextView) convertView.findViewById(R.id.lbl_gb_vorgang_fromto);
            holder.statusHolder = new VorgangUtils.Vorgangstatusholder(convertView);
            return holder;
        }
    }
}
