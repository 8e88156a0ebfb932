/*
 * Shows a single postbox message and offers delete, reply, compose and attachment actions. The
 * activity acts as the passive view of MessageDetailPresenter. onPostCreate creates the presenter
 * and passes it three intent extras through loadMessage. The presenter then fills the screen
 * through the MessageDetailView setters and drives the progress and error dialogs. Menu items and
 * button handlers only forward to the presenter. Both dialogs and presenter are assigned in
 * onPostCreate, so every callback that uses them requires onPostCreate to have run.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;

import app.log.PermissionCallback;

import app.log.PermissionRequester;

import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.Attachment;

import java.util.List;

import app.strings.NativeBridge;

public class PFKorrespondenzDetailActivity extends PostboxActivity implements MessageDetailPresenter.MessageDetailView {
    public Button btnAnhang;
    public TextView lblBetreff;
    public TextView lblDeleteDate;
    public TextView lblErhaltenAm;
    public TextView lblFrom;
    public TextView lblKundenNr;
    public TextView lblTo;
    public TextView lblVerlauf;
    public LinearLayout pnlAntwort;
    public TextView txtAntwort;
    /**
     * Created in onPostCreate. The progress, notice and error methods all go through it.
     */
    private DialogHelper dialogs;
    private MessageDetailPresenter presenter;
    /**
     * Built on the first attachment click and reused afterwards, so its list is the presenter's
     * attachment list at that first click.
     */
    private Dialog attachmentDialog;

    /**
     * PostboxItem is stored as a Serializable extra, which is why onPostCreate reads it back with
     * getSerializableExtra and a cast.
     */
    public static void putDetailExtras(Intent i, String customerNumber, PostboxItem kategorie, String docId) {
        i.putExtra(NativeBridge.get(19556), customerNumber);
        i.putExtra(NativeBridge.get(19557), kategorie);
        i.putExtra(NativeBridge.get(19558), docId);
    }

    /**
     * Lets the anonymous callbacks below reach the presenter field.
     */
    public static MessageDetailPresenter getPresenter(PFKorrespondenzDetailActivity pfKorrespondenzDetailActivity) {
        return pfKorrespondenzDetailActivity.presenter;
    }

    @Override
    public void setReceivedDate(String text) {
        this.lblErhaltenAm.setText(text);
    }

    @Override
    public void setHistory(String html) {
        // API 24 added the flags overload and deprecated the one-argument form. LinkMovementMethod
        // makes links in the history clickable and replaces the scrolling method set in onPostCreate.
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
        this.lblVerlauf.setText(spanned);
        this.lblVerlauf.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setDeletionDate(String deletionDate) {
        // The deletion date is inserted into the format string from resources with String.format.
        String statusText = String.format(this.getResources().getString(R.string.pf_krrspndzdtl_delete_date), deletionDate);
        this.lblDeleteDate.setText(statusText);
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showDocument(final String url) {
        final PermissionRequester.Host host = new PermissionRequester.Host() {
            @Override
            public void registerCallback(PermissionCallback callback) {
            }

            @Override
            public Activity getActivity() {
                return PFKorrespondenzDetailActivity.this;
            }
        };
        // The open call is posted to the UI thread, so showDocument can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PdfOpener.openPdfAttachment(host, url, null, null);
            }
        });
    }

    @Override
    public void showAttachmentButton() {
        this.btnAnhang.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressResource(int resourceId) {
        dialogs.showProgress(resourceId);
    }

    @Override
    public void showErrorResource(int resourceId) {
        // The notice is shown with a null action.
        dialogs.showNoticeResource(resourceId, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pf_korrespondenzdetail);
        ButterKnife.bind(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The attachment button stays hidden until showAttachmentButton. dialogs is assigned before the
        // presenter starts loading, so view callbacks that use it find it set.
        this.txtAntwort.setMovementMethod(new ScrollingMovementMethod());
        this.lblVerlauf.setMovementMethod(new ScrollingMovementMethod());
        this.btnAnhang.setBackgroundColor(Color.TRANSPARENT);
        this.btnAnhang.setVisibility(View.GONE);
        // Created before the presenter, because loadMessage may call back into progress or error
        // methods right away.
        this.dialogs = DialogHelper.create(this);
        this.presenter = new MessageDetailPresenter(this);
        this.presenter.loadMessage(this.getIntent().getStringExtra(NativeBridge.get(19559)), (PostboxItem) this.getIntent().getSerializableExtra(NativeBridge.get(19560)), this.getIntent().getStringExtra(NativeBridge.get(19561)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Each item is added only if the presenter allows that action at the moment the menu is
        // built. The ids 1, 2 and 3 are the ones onOptionsItemSelected checks.
        if (this.presenter.canDelete()) {
            menu.add(0, 1, 0, R.string.nachricht_loeschen);
        }

        if (this.presenter.canReplyToMessage()) {
            menu.add(0, 2, 0, R.string.nachricht_antworten);
        }

        if (this.presenter.canComposeMessage()) {
            menu.add(0, 3, 0, R.string.nachricht_erstellen);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 1) {
            // Deleting needs confirmation first. deleteMessage runs only on confirm, and cancel
            // does nothing.
            this.dialogs.showHinweisChoice(R.string.delete_message_warning, R.string.delete_message, R.string.abbrechen, new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    getPresenter(PFKorrespondenzDetailActivity.this).deleteMessage();
                }

                @Override
                public void cancel() {
                }
            });

        } else if (itemId == 2) {
            this.presenter.onReplyClicked();
        } else if (itemId == 3) {
            this.presenter.composeMessage();
        }

        // Returns false for every item, including the ones it handled.
        return false;
    }

    @Override
    public void startAttachmentIntent(Intent intent) {
        this.startActivity(intent);
    }

    @Override
    public void hideProgress() {
        dialogs.hideProgress();
    }

    @Override
    public void setRecipient(String recipient) {
        lblTo.setText(getString(R.string.pf_krrspndzdtl_to, recipient));
    }

    @Override
    public void showError(String err) {
        // Hides any running progress dialog first, so the error is not left beneath it.
        dialogs.hideProgress();
        dialogs.showError(err);
    }

    @Override
    public void setReplyText(final boolean showPanel, final String text) {
        // Posted to the UI thread. The reply panel is shown only when showPanel is true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PFKorrespondenzDetailActivity.this.txtAntwort.setText(text);
                PFKorrespondenzDetailActivity.this.pnlAntwort.setVisibility(showPanel ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setSubjectLine(String subject) {
        this.lblBetreff.setText(subject);
    }

    @Override
    public void setSender(String value) {
        this.lblFrom.setText(this.getString(R.string.pf_krrspndzdtl_from, value));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Tapping a list entry opens that attachment through the presenter. It does not dismiss the
     * dialog.
     */
    public void onAnhangButtonClicked() {
        if (attachmentDialog == null) {
            attachmentDialog = new Dialog(PFKorrespondenzDetailActivity.this);
            attachmentDialog.setContentView(R.layout.default_list_wrapped);
            attachmentDialog.setTitle(R.string.logon_prompt_user_selection);
            ListView liDialog = (ListView) attachmentDialog.findViewById(R.id.list);
            liDialog.setAdapter(new AttachmentAdapter(attachmentDialog.getContext(), presenter.getAttachments()));
            liDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    getPresenter(PFKorrespondenzDetailActivity.this).openAttachment((Attachment) adapterView.getItemAtPosition(index));
                }
            });
        }
        attachmentDialog.show();
    }

    public void onAntwortBearbeitenClicked() {
        presenter.editReply();
    }

    public void onAntwortSendenClicked() {
        presenter.sendMessage();
    }

    private class AttachmentAdapter extends ArrayAdapter<Attachment> {
        private Context context;

        public AttachmentAdapter(Context context, List<Attachment> values) {
            // Resource id 0 is never used for inflation, because getView inflates single_text_cell
            // itself.
            super(context, 0, values);
            this.context = context;
        }

        @Override
        public View getView(int index, View cell, ViewGroup parent) {
            PFKorrespondenzDetailActivity.ValueHolder holder;
            // For recycling, the holder is stored as a keyed tag, using the layout id as the key.
            // A reused cell gives back the same holder without another findViewById.
            if (cell == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(NativeBridge.get(4070));
                cell = inflater.inflate(R.layout.single_text_cell, parent, false);
                holder = PFKorrespondenzDetailActivity.ValueHolder.from(cell);
                cell.setTag(R.layout.single_text_cell, holder);
            } else {
                holder = (PFKorrespondenzDetailActivity.ValueHolder) cell.getTag(R.layout.single_text_cell);
            }

            Attachment item = super.getItem(index);
            // A null entry shows a fixed NativeBridge text instead of a file name.
            String value = item != null ? item.getFileName() : NativeBridge.get(4071);

            holder.valueLabel.setText(value);
            return cell;
        }
    }

    /**
     * Caches the lbl_value lookup for a cell, so each recycled cell looks up its label only once.
     */
    private static class ValueHolder {
        public TextView valueLabel;

        public static PFKorrespondenzDetailActivity.ValueHolder from(View cellView) {
            PFKorrespondenzDetailActivity.ValueHolder holder = new PFKorrespondenzDetailActivity.ValueHolder();
            holder.valueLabel = cellView.findViewById(R.id.lbl_value);
            return holder;
        }
    }

}
