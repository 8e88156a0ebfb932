/*
 * Adapter for the chat list of a transaction: each row shows an optional picture, an optional text
 * and the avatar of one of two contacts, placed left or right by message direction. setData
 * replaces the messages and both contacts and redraws; getView recycles rows through a ViewHolder,
 * then runs bindChatImage, the text step and layoutBubble in that order. Taps on a chat picture go
 * to the ChatImageListener passed in. Because rows are reused, each bind step sets visibility and
 * alignment in both of its branches.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.ChatMessage;
import de.sparda.banking.privat.R;

import app.log.AppLogFacade;

import java.util.ArrayList;
import java.util.List;

import app.strings.n_2;

/**
 * Listadapter für Chateinträge:
 * Stellt passende Avatare, passende Chat-Images und Inhalt dar.
 * Macht auch das Layout passend
 */
public class GBChateintragAdapter extends BaseAdapter {
    private final Context context;
    private final ChatImageListener listener;
    /**
     * Never null after the constructor, since setData swaps null for an empty list; getCount
     * relies on that.
     */
    private List<ChatMessage> chatItems;
    private GeldboteKontaktItem ownContact;
    private GeldboteKontaktItem partnerContact;

    /**
     * @param context   Context
     * @param listener  Listener zum Klick auf ein Chatimage
     */
    public GBChateintragAdapter(Context context, ChatImageListener listener) {
        this.context = context;
        this.listener = listener;
        // Starts with an empty list and no contacts, so the list can be attached before any data
        // arrives.
        setData(null, null, null);
    }

    @Override
    public int getCount() {
        return chatItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated only when the list offers no recycled view; its holder is stored
        // as the tag and read back on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gb_chateintrag, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatMessage chatItem = getItem(position);

        // Bild anzeigen, wenn vorhanden
        bindChatImage(chatItem, holder);

        // Text anzeigen, wenn vorhanden
        AppLogFacade.logVerbose(n_2.a(20986), n_2.a(20985) + holder.lblChatText.getText());
        if (org.apache.commons.lang3.StringUtils.isEmpty(chatItem.getChatText())) {
            holder.lblChatText.setVisibility(View.GONE);
        } else {
            holder.lblChatText.setVisibility(View.VISIBLE);
            holder.lblChatText.setText(chatItem.getChatText());
        }

        // Layout anpassen
        layoutBubble(chatItem, holder);

        return convertView;
    }

    /**
     * Passing null for the list yields an empty chat; notifyDataSetChanged makes the list rebuild
     * its visible rows.
     */
    public void setData(List<ChatMessage> chatItems, GeldboteKontaktItem ownContact, GeldboteKontaktItem partnerContact) {
        this.chatItems = chatItems;
        if (this.chatItems == null) {
            this.chatItems = new ArrayList<>();
        }
        this.ownContact = ownContact;
        this.partnerContact = partnerContact;

        notifyDataSetChanged();
    }

    @Override
    public ChatMessage getItem(int position) {
        return chatItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Richtet Kontaktbild und Chatblase je nach Richtung des Eintrags aus
     */
    private void layoutBubble(ChatMessage chatItem, ViewHolder holder) {
        // These casts require the contact and chat layouts of the row to sit inside a
        // RelativeLayout.
        RelativeLayout.LayoutParams lpPortraits = (RelativeLayout.LayoutParams) holder.lytContactInfo.getLayoutParams();
        RelativeLayout.LayoutParams lpChatBubble = (RelativeLayout.LayoutParams) holder.lytChat.getLayoutParams();

        String logPrefix = n_2.a(20981);
        AppLogFacade.logDebug(n_2.a(20982), logPrefix + chatItem.isRichtungEingang());
        AppLogFacade.logDebug(n_2.a(20983), logPrefix + holder.lblChatText.getVisibility());

        // With isRichtungEingang true, the own contact and the out_message background go with
        // portrait left and bubble right of it; otherwise the partner contact and in_message go
        // with portrait right and bubble left of it.
        if (chatItem.isRichtungEingang()) {
            bindContactImage(ownContact, holder);

            holder.lytChat.setBackgroundResource(R.drawable.out_message);

            // Kontakt links, Chat rechts daneben
            lpPortraits.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0); // removeRule
            lpPortraits.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            // Setting a rule to 0 clears it; the opposite rule must be cleared because a reused
            // row may still hold it, and keeping both LEFT_OF and RIGHT_OF would pin the bubble on
            // both sides.
            lpChatBubble.addRule(RelativeLayout.LEFT_OF, 0);
            lpChatBubble.addRule(RelativeLayout.RIGHT_OF, holder.lytContactInfo.getId());
        } else {
            AppLogFacade.logDebug(n_2.a(20984), logPrefix + holder.lblChatText.getText());

            // Kontakt rechts, Chat links daneben
            bindContactImage(partnerContact, holder);

            holder.lytChat.setBackgroundResource(R.drawable.in_message);

            lpChatBubble.addRule(RelativeLayout.RIGHT_OF, 0);
            lpChatBubble.addRule(RelativeLayout.LEFT_OF, holder.lytContactInfo.getId());

            // Contact alignen
            lpPortraits.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lpPortraits.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        holder.lytContactInfo.setLayoutParams(lpPortraits);
        holder.lytChat.setLayoutParams(lpChatBubble);
    }

    /**
     * Bindet das Chatbild
     *
     * @param chatItem Chat item
     * @param holder   Holder
     */
    private void bindChatImage(final ChatMessage chatItem, ViewHolder holder) {
        // A message with a picture either shows the loaded bitmap and hides the loading label, or
        // starts loading into imgChat and shows the loading label.
        if (chatItem.hasChatImage()) {
            holder.lytChatImage.setVisibility(View.VISIBLE);
            if (chatItem.isChatImageLoaded()) {
                holder.imgChat.setImageBitmap(chatItem.getChatbild());
                holder.lblChatImageLoading.setVisibility(View.GONE);
            } else {
                chatItem.loadChatImage(holder.imgChat);
                holder.lblChatImageLoading.setVisibility(View.VISIBLE);
            }

            // Klick auf das Bild an den Listener melden
            holder.imgChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChatImageClick(chatItem);
                }
            });
        } else {
            holder.lytChatImage.setVisibility(View.GONE);
        }
        AppLogFacade.logVerbose(n_2.a(20980), n_2.a(20979) + holder.lytChatImage.getVisibility());
    }

    /**
     * Bindet das Kontaktbild
     *
     * @param contact Kontaktitem
     * @param holder  Holder
     */
    private void bindContactImage(GeldboteKontaktItem contact, ViewHolder holder) {
        final Bitmap image = contact.getImage(context);
        // Without a bitmap the initials are shown on the label's background, which must be a
        // GradientDrawable, tinted from the contact's hashCode; with one, the bitmap is shown
        // circle-cropped and the initials are hidden.
        if (image == null) {
            holder.imgContact.setVisibility(View.GONE);
            holder.lblContactInitials.setVisibility(View.VISIBLE);
            holder.lblContactInitials.setText(contact.getInitials());
            ((GradientDrawable) holder.lblContactInitials.getBackground())
                    .setColor(AvatarUtils.getContactColor(context, contact.hashCode()));
        } else {
            holder.imgContact.setVisibility(View.VISIBLE);
            holder.imgContact.setImageBitmap(AvatarUtils.circleCrop(image));
            holder.lblContactInitials.setVisibility(View.GONE);
        }
    }

    /**
     * Sind die ViewHolder, die Referenzen auf die Views in gb_chateintrag.xml halten
     */
    static class ViewHolder {
        // Contact portrait
        public RelativeLayout lytContactInfo;
        public ImageView imgContact;
        public TextView lblContactInitials;

        // Chatbubble
        public RelativeLayout lytChat;
        public FrameLayout lytChatImage;
        public TextView lblChatImageLoading;
        public ImageView imgChat;
        public TextView lblChatText;

        /**
         * Binding goes through GBChateintragAdapter$ViewHolder_ViewBinding, which fails if the row
         * view lacks any of the eight views.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Listener für Klicks auf Chat-Images
     */
    interface ChatImageListener {
        /**
         * Called from the chat picture's click listener with the message bound to that row.
         */
        void onChatImageClick(ChatMessage message);
    }
}
