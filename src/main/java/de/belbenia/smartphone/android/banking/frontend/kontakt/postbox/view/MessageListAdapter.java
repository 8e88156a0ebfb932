/*
 * Shows a list of PostboxMessage entries as rows inflated from pf_korrespondenznachricht. setItems
 * replaces the backing list and notifies the list view. getView reuses recycled rows through a
 * view holder stored as a tag on each row. A row shows the recipient for replied messages and the
 * sender otherwise, plus subject, received date and an icon that is visible only for unread
 * messages.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxMessage;

import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

public class MessageListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount and getView work before setItems is first called.
     */
    private List<PostboxMessage> items = new ArrayList<PostboxMessage>();
    private final Context context;

    public MessageListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(List<PostboxMessage> items) {
        // The list is kept by reference, and null is replaced by an empty list so later size calls
        // do not fail.
        this.items = items;

        if (this.items == null) {
            this.items = new ArrayList<PostboxMessage>();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PostboxMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PostboxMessage entry = getItem(position);

        MessageViewHolder holder;
        if (view == null) {
            // New rows are inflated only when there is no recycled view. Their views are looked up
            // once through createHolder.
            view = ((LayoutInflater) context.getSystemService(NativeBridge.a(17854))).inflate(R.layout.pf_korrespondenznachricht, parent, false);
            holder = MessageViewHolder.createHolder(view);
            // The holder is stored under the layout id as tag key, and the else branch reads it
            // back with the same key.
            view.setTag(R.layout.pf_korrespondenznachricht, holder);
        } else {
            holder = (MessageViewHolder) view.getTag(R.layout.pf_korrespondenznachricht);
        }

        holder.senderView.setText(entry.isReplied() ? entry.getRecipientName() : entry.getSenderName());
        holder.subjectView.setText(entry.getSubject());
        holder.dateView.setText(entry.getReceivedDateText());
        // INVISIBLE hides the icon but keeps its layout space, so read and unread rows keep the
        // same layout.
        holder.unreadIcon.setVisibility(entry.isRead() ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    private static class MessageViewHolder {
        public ImageView unreadIcon;
        public TextView dateView;
        public TextView subjectView;
        public TextView senderView;

        public static MessageViewHolder createHolder(View view) {
            MessageViewHolder viewHolder = new MessageViewHolder();
            viewHolder.unreadIcon = (ImageView) view.findViewById(R.id.img_pf_krrspndz_ungelesen);

            TextView customerView = (TextView) view.findViewById(R.id.lbl_pf_krrspndz_kndnr);

            viewHolder.dateView = (TextView) view.findViewById(R.id.lbl_pf_krrspndz_indate);
            viewHolder.subjectView = (TextView) view.findViewById(R.id.lbl_pf_krrspndz_betreff);
            viewHolder.senderView = (TextView) view.findViewById(R.id.lbl_pf_krrspndz_empfnm);

            return viewHolder;
        }
    }

}
