/*
 * Static helpers with no shared state that find views by id in the given item view or activity and
 * fill them. Contact headers get a picture or coloured initials. Transaction headers get a type,
 * date, status icon and coloured amount from a MoneyMessage. Message input gets a live character
 * counter and a way to close the soft keyboard.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.text.SimpleTextWatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction.TransactionStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction.TransactionType;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;
import de.belbenia.smartphone.android.banking.model.Payment;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class AvatarLoader {
    /**
     * Views missing from the layout are skipped, so one method serves headers with or without a
     * picture, initials or name label. A null bitmap shows the initials and hides the image;
     * otherwise the circle-cropped image shows and the initials hide. The name text is set in both
     * cases.
     */
    public static void bindAvatar(View itemView, Bitmap bitmap, int initialsBackground, String initials, String text) {
        ImageView imgAvatar = (ImageView) itemView.findViewById(R.id.gb_kontaktheader_img_kontaktimage);
        TextView lblInitials = (TextView) itemView.findViewById(R.id.gb_kontaktheader_lbl_kotaktinitials);
        TextView lblText = (TextView) itemView.findViewById(R.id.gb_kontaktheader_lbl_kotaktname);
        if (bitmap == null) {
            if (imgAvatar != null) {
                imgAvatar.setVisibility(View.GONE);
            }
            if (lblInitials != null) {
                lblInitials.setVisibility(View.VISIBLE);
                lblInitials.setText(initials);
                // The label's background must be a GradientDrawable, such as a shape drawable, or
                // this cast throws ClassCastException; setColor takes the given int as an ARGB
                // colour.
                GradientDrawable bgShape = (GradientDrawable) lblInitials.getBackground();
                bgShape.setColor(initialsBackground);
            }
        } else {
            if (imgAvatar != null) {
                imgAvatar.setVisibility(View.VISIBLE);
                Bitmap circleImg = AvatarUtils.circleCrop(bitmap);
                imgAvatar.setImageBitmap(circleImg);
            }
            if (lblInitials != null) {
                lblInitials.setVisibility(View.GONE);
            }
        }
        if (lblText != null) {
            lblText.setText(text);
        }
    }

    /**
     * Both views must exist in the activity's layout, as neither lookup is null-checked. The
     * counter starts at 0. After every edit it shows the text length through the
     * gb_msgcharscounter format, so typing "Hello" formats it with 5. The field is returned for
     * the caller to read.
     */
    public static EditText setupMessageField(final Activity activity) {
        final EditText txtMessage = (EditText) activity.findViewById(R.id.gb_txt_nachricht);
        final TextView counter = (TextView) activity.findViewById(R.id.gb_lbl_zeichencounter);
        counter.setText(activity.getString(R.string.gb_msgcharscounter, 0));
        txtMessage.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                counter.setText(activity.getString(R.string.gb_msgcharscounter, txtMessage.getText().toString().length()));
            }
        });
        return txtMessage;
    }

    /**
     * Does nothing when the activity is null, no view has focus, or the service lookup returns
     * null. Otherwise the focused view's window token tells the InputMethodManager which window's
     * keyboard to hide, with no extra flags.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(NativeBridge.getString(15703));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Each label is optional in the layout. With a null message only the amount label is filled,
     * from a formatter built on null payment data.
     */
    public static void bindVorgangHeader(View itemView, MoneyMessage message, Context context) {
        TextView lblVorgangsArt = (TextView) itemView.findViewById(R.id.gb_kontakthaeder_vorgangsart);
        TextView lblVorgangsBetrag = (TextView) itemView.findViewById(R.id.gb_kontakthaeder_vorgangsbetrag);
        TextView lblAendDatum = (TextView) itemView.findViewById(R.id.gb_letztebuchung_datum);
        ImageView imgStatus = (ImageView) itemView.findViewById(R.id.gb_status_image);
        GridLayout imgAvatar = (GridLayout) itemView.findViewById(R.id.gb_la_pic_inital);

        Payment zahlungsDaten = null;
        if (message != null) {
            final Drawable displayDrawable = getStatusDrawable(message, context);
            // The status icon runs only on API 17 or newer and only when the layout has a status
            // image. With a drawable, the type label is anchored right of the icon. Without one,
            // it is anchored right of the avatar grid and the icon leaves the layout. The label's
            // parent must be a RelativeLayout for the LayoutParams cast.
            if (imgStatus != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (displayDrawable != null) {
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lblVorgangsArt.getLayoutParams();
                    rp.addRule(RelativeLayout.RIGHT_OF, imgStatus.getId());
                    lblVorgangsArt.setLayoutParams(rp);
                    imgStatus.setVisibility(View.VISIBLE);
                    imgStatus.setImageDrawable(displayDrawable);
                } else if (lblVorgangsArt != null && imgAvatar != null) {
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lblVorgangsArt.getLayoutParams();
                    rp.addRule(RelativeLayout.RIGHT_OF, imgAvatar.getId());
                    lblVorgangsArt.setLayoutParams(rp);
                    imgStatus.setVisibility(View.GONE);
                }
            }
            if (lblVorgangsArt != null) {
                lblVorgangsArt.setText(message.getVorgangsArtText(context));
            }
            if (lblAendDatum != null) {
                lblAendDatum.setText(message.getVorgangAenderungDatumFormated(context));
            }
            zahlungsDaten = message.getZahlungsDaten();
        }
        if (lblVorgangsBetrag != null) {
            // Amount text and colour come from the same formatter; getColorId yields a colour
            // resource id that is resolved against the context.
            de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Payment formatter = new de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Payment(zahlungsDaten);
            String sAmount = formatter.getFormattedBetrag();
            lblVorgangsBetrag.setText(sAmount);
            lblVorgangsBetrag.setTextColor(ContextCompat.getColor(context, formatter.getBetragMetadaten().getColorId()));
        }
    }

    /**
     * Looks up the TransactionStatus for the message's getAusgabeStatus value within the
     * TransactionType of its getVorgangsart value. Returns null when no status matches, which the
     * caller treats as no icon.
     */
    private static Drawable getStatusDrawable(final MoneyMessage message, final Context context) {
        TransactionStatus status = TransactionStatus.getById(
                message.getAusgabeStatus(),
                TransactionType.getById(message.getVorgangsart()));
        if (status != null) {
            return status.getDrawable(context);
        } else {
            return null;
        }
    }
}
