/*
 * The adapter holds the shown documents, the set of selected documents and the current mode, and
 * redraws the list after each change. Mode changes go through setSelectionMode, which also tells
 * the activity to adapt its button. Opening a document is handed to the presenter. Selection lives
 * in the adapter rather than in the row views, so getView restores it on recycled rows.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeBase;

import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the document list of one postbox category. In single selection a tap opens the
 * document; a long press switches to multi selection, where taps select and deselect rows.
 */
public class DocumentListAdapter extends BaseAdapter {

    public enum SelectionMode {
        SINGLESELECTION, MULTISELECTION
    }

    private final PFMitteilungActivity activity;
    private final DocumentListPresenter presenter;
    private List<PosteingangAnzeigeBase> items = new ArrayList<PosteingangAnzeigeBase>();
    /**
     * As a set, it stores a document once however often it is selected. Its insertion order is not
     * what callers see, because getSelectedItems follows list order.
     */
    private final Set<PosteingangAnzeigeBase> selected = new LinkedHashSet<PosteingangAnzeigeBase>();
    private SelectionMode selectionMode = SelectionMode.SINGLESELECTION;

    public DocumentListAdapter(PFMitteilungActivity activity, DocumentListPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void setItems(List<PosteingangAnzeigeBase> items) {
        // null becomes an empty list, so getCount and getView never see null.
        this.items = items != null ? items : new ArrayList<PosteingangAnzeigeBase>();
        // This drops selections of documents that are no longer listed, so a refresh cannot leave
        // hidden documents selected.
        selected.retainAll(this.items);
        notifyDataSetChanged();
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * The screen adapts its button and menu to the new mode.
     */
    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
        // The long press in getView also comes through here, so the activity's button follows
        // every mode change.
        activity.updateFabForSelection(selectionMode);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Only the selection changes here; the mode stays as it is.
        selected.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The selected documents in list order.
     */
    public List<PosteingangAnzeigeBase> getSelectedItems() {
        // Walking the list instead of the set keeps list order. For example, selecting row 3 and
        // then row 1 returns row 1 before row 3.
        List<PosteingangAnzeigeBase> result = new ArrayList<PosteingangAnzeigeBase>();
        for (PosteingangAnzeigeBase item : items) {
            if (selected.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PosteingangAnzeigeBase getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setItems changes the order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row may still carry the text, activation and listeners of another document,
        // so every one of them is set again below.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.pf_korrespondenznachricht, parent, false);
        }
        final PosteingangAnzeigeBase item = getItem(position);

        ((TextView) view.findViewById(R.id.lbl_pf_krrspndz_betreff)).setText(item.getKurzbezeichnung());
        ((TextView) view.findViewById(R.id.lbl_pf_krrspndz_indate)).setText(item.getErhaltenDatum());
        ((TextView) view.findViewById(R.id.lbl_pf_krrspndz_empfnm)).setText(item.getIdentifizierungsNummer());
        ImageView unreadIcon = (ImageView) view.findViewById(R.id.img_pf_krrspndz_ungelesen);
        // INVISIBLE keeps the space, so read and unread rows line up.
        unreadIcon.setVisibility(item.isGelesen() ? View.INVISIBLE : View.VISIBLE);
        // Rows are highlighted only in multi selection. In single selection no row shows as
        // selected, even if the set is not empty.
        view.setActivated(selectionMode == SelectionMode.MULTISELECTION && selected.contains(item));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View row) {
                if (selectionMode == SelectionMode.MULTISELECTION) {
                    // remove returns false when the document was not selected, so each tap toggles
                    // it.
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    notifyDataSetChanged();
                } else {
                    presenter.openDocument(item);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View row) {
                // In single selection, a long press starts multi selection with only the pressed
                // document selected. In multi selection it changes nothing.
                if (selectionMode == SelectionMode.SINGLESELECTION) {
                    selected.clear();
                    selected.add(item);
                    setSelectionMode(SelectionMode.MULTISELECTION);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return view;
    }
}
