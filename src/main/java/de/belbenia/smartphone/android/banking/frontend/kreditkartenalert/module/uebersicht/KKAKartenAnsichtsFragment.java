/*
 * Shows one credit card with its logo, name, limit and open-to-buy value, a usage bar, and a
 * scrolling list of its transactions. The fragment acts as the view of a CardPresenter.
 * onCreateView builds the presenter and the list, onStart binds the presenter together with the
 * parent fragment's presenter, and onResume asks for the first page. The presenter pushes results
 * back through the CardView2 methods. Scrolling past the middle of the list asks for more items,
 * and showUmsaetze either replaces the list content or shows an error footer.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class KKAKartenAnsichtsFragment extends Fragment implements CardPresenter.CardView2 {
    public ImageView imageCard;
    public View emptyView;
    public ListView list;
    public ProgressBar otbProgress;
    public TextView limit;
    public TextView cardName;
    public TextView otb;

    private KKAKartenAnsichtAdapter adapter;
    public ProgressBar loadingView;
    private View errorFooter;

    public CardPresenter presenter;

    /**
     * The card number and the cutoff travel in the arguments Bundle, so they survive the system
     * recreating the fragment.
     */
    public static KKAKartenAnsichtsFragment newInstance(String karteNr, long cutoffMillis) {
        KKAKartenAnsichtsFragment kkaKartenAnsichtsFragment = new KKAKartenAnsichtsFragment();

        final Bundle args = new Bundle();
        args.putString(NativeBridge.lookup(12486), karteNr);
        args.putLong(NativeBridge.lookup(12487), cutoffMillis);
        kkaKartenAnsichtsFragment.setArguments(args);

        return kkaKartenAnsichtsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.kka_auth_view, container, false);
        ButterKnife.bind(this, rootView);

        // It is created in code rather than from the layout and serves as a list footer while more
        // items load.
        loadingView = new ProgressBar(getContext());

        long cutoffMillis = getArguments().getLong(NativeBridge.lookup(12489));
        presenter = new CardPresenter(cutoffMillis);

        final View errorView = buildErrorView(NativeBridge.lookup(12490));
        // Adding and removing a footer before setAdapter makes the ListView wrap its adapter for
        // footers. Older platform levels need this before footers can be added after setAdapter,
        // as finishLoadingMore and showUmsaetze do.
        list.addFooterView(errorView);
        list.removeFooterView(errorView);
        adapter = new KKAKartenAnsichtAdapter(getContext(), presenter.getCardId());
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load more once the last visible item is past the middle of the list
                if (list != null && (list.getLastVisiblePosition() * 2 > totalItemCount)) {
                    // Example: with 20 items and the last visible item at position 12, 12 * 2 = 24
                    // > 20, so 8 visible rows ask for 24 more. onScroll fires on each scroll step,
                    // so this call can repeat while the condition holds.
                    presenter.loadMore(visibleItemCount * 3);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        return rootView;
    }

    private View buildErrorView(String errorMessage) {
        final View errorView = LayoutInflater.from(getContext()).inflate(R.layout.kka_auth_error_cell, null, false);
        ((TextView) errorView.findViewById(R.id.txt_error)).setText(errorMessage);
        return errorView;
    }

    @Override
    public void setUsedPercent(int percentage) {
        // A value of zero or above sets the bar directly and removes any gray tint. A negative
        // value such as -1 fills the bar to 100 and tints it gray.
        if(percentage >= 0) {
            otbProgress.setProgress(percentage);
            otbProgress.getProgressDrawable().clearColorFilter();
        } else {
            otbProgress.setProgress(100);
            otbProgress.getProgressDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void setCreditLimit(String creditLimit) {
        limit.setText(creditLimit);
    }

    @Override
    public void setCardName(String cardName) {
        this.cardName.setText(cardName);
    }

    @Override
    public void setOtb(String otb) {
        this.otb.setText(otb);
    }

    @Override
    public void finishLoadingMore() {
        // Adds the progress footer at the end of the list; showUmsaetze removes it again when
        // results arrive.
        list.addFooterView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUmsaetze(final CreditCardUpdate creditCardUpdate) {
        // Results may arrive on another thread, so all list changes are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading footer and any earlier error footer are removed first, so each
                // update starts from a list without footers.
                list.removeFooterView(loadingView);
                if (errorFooter != null) {
                    list.removeFooterView(errorFooter);
                    errorFooter = null;
                }

                String vgNummer = creditCardUpdate.getVgNummer();
                // A non-null vgNummer is treated as an error: its text becomes a footer, and the
                // current items stay unchanged.
                if (vgNummer != null) {
                    errorFooter = errorViewFor(KKAKartenAnsichtsFragment.this, vgNummer);
                    list.addFooterView(errorFooter);
                    return;
                }

                final KKAKartenAnsichtAdapter adapter = getAdapter(KKAKartenAnsichtsFragment.this);
                adapter.replaceItems(creditCardUpdate.getUmsaetze());
                
                // The empty view shows only when the list has no items after the update, which
                // includes the case where getUmsaetze returned null.
                if(getAdapter(KKAKartenAnsichtsFragment.this).isEmpty()) {
                	emptyView.setVisibility(View.VISIBLE);
                }
                else {
                	emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStart() {
        final String karteNr = getArguments().getString(NativeBridge.lookup(12488));
        // The result of getParentFragment() must be a KKAUebersichtFragment, or this cast throws. Binding happens
        // before super.onStart().
        presenter.bind(this, ((KKAUebersichtFragment) getParentFragment()).getCardPresenter(), karteNr);
        super.onStart();
    }
    
    @Override
    public void onResume() {
    	// Loads the first page before super.onResume(), after onStart has bound the presenter.
    	presenter.loadFirstPage();
    	super.onResume();
    }

    @Override
    public void setCardLogo(int cardImage) {
        imageCard.setImageDrawable(ContextCompat.getDrawable(getContext(), cardImage));
    }

    /**
     * These static accessors let the anonymous Runnable in showUmsaetze reach the private
     * buildErrorView and adapter.
     */
    public static View errorViewFor(KKAKartenAnsichtsFragment fragment, String errorMessage) {
        return fragment.buildErrorView(errorMessage);
    }

    public static KKAKartenAnsichtAdapter getAdapter(KKAKartenAnsichtsFragment fragment) {
        return fragment.adapter;
    }
}
