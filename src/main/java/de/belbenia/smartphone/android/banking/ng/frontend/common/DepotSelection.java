/*
 * Keeps one depot-selection panel that is inflated once and moved between screens. init builds the
 * singleton, preselecting a depot by number or else the first depot contract, and attach reparents
 * its root view into the calling screen's container and records that screen and its listener, so
 * init must run first. The selected contract, host screen, listener and flags are static and
 * shared by every screen. Tapping a list row stores the new contract, clears the depot number in
 * DepotSession, refreshes the labels and notifies the listener; reset drops the panel so the next
 * init rebuilds it.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.depot.session.DepotSession;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.session.SessionManager;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;
import ui.animation.MarginAnimation;

import de.belbenia.smartphone.android.banking.frontend.common.AccountsAdapter;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview.NGOrderbuchFragment;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.math.BigDecimal;

public final class DepotSelection {
    private ViewGroup root;
    private ViewGroup panel;
    private TextView depotLabel;
    private TextView accountLabel;
    private TextView valueLabel;
    private Button orderButton;
    private ImageView slideIcon;
    private ListView accountList;
    private SlideToggle slideToggle;
    /**
     * Single panel shared by all screens; null until init runs and again after reset.
     */
    private static volatile DepotSelection instance;
    /**
     * Receives the selection when a row tap changes the depot; replaced only when attach sees a
     * different screen.
     */
    private static AccountSelectionListener listener;
    /**
     * Depot contract whose data the panel shows; it survives reset and is only replaced by the
     * constructor or setSelectedAccount.
     */
    private static BankContract selectedAccount;
    /**
     * Screen that currently hosts the panel; attach compares against it to skip re-attaching to
     * the same screen.
     */
    private static ScreenDelegate<?, ?> currentActivity;
    /**
     * Recomputed by every update from the WERTPAPIERORDER permission of the selected contract.
     */
    private static boolean hasOrderPermission;
    private AccountsAdapter adapter;
    /**
     * Set on every attach call; SlideToggle ignores taps while it is false.
     */
    private static boolean slideAllowed;
    /**
     * Number passed to the last init; it is read only when the panel is constructed, so an init
     * while an instance exists does not change the selection.
     */
    private static String selectedAccountNumber;

    public static BankContract selectedAccount() {
        return selectedAccount;
    }

    /**
     * Redraws the list row of the given contract; does nothing before init or after reset.
     */
    public static void refreshAccount(BankContract account) {
        if(instance != null) {
            EmptyViewHelper.refreshItem(instance.accountList, account);
        }
    }

    public static boolean hasOrderPermission() {
        return hasOrderPermission;
    }

    private void attachTo(ViewGroup target, boolean showOrderButton) {
        ViewGroup parent = (ViewGroup) this.root.getParent();
        // Already in this container: nothing is touched, so button visibility and background stay
        // as set by the earlier attach.
        if(parent == target) {
        }
        else {
            // A view can have only one parent, so the root is removed from the previous screen
            // before being added here.
            if(parent != null) {
                ((ViewGroup) this.root.getParent()).removeView(this.root);
            }

            target.addView(this.root);
            int invisible = 4;
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden order button still keeps its
            // layout space.
            this.orderButton.setVisibility((showOrderButton) ? 0 : invisible);
            this.root.setBackgroundResource(ActionBarTheme.getCurrent().resolveResource(300));
        }
    }

    /**
     * Leaves selectedAccount and selectedAccountNumber in place; the next init builds a fresh
     * panel that reads selectedAccountNumber again.
     */
    public static void reset() {
        instance = null;
        currentActivity = null;
        listener = null;
    }

    // Creates the shared panel once; the given account number preselects a depot
    public static void init(ScreenDelegate<?, ?> host, String accountNumber) {
        DepotSelection.selectedAccountNumber = accountNumber;
        if(instance == null) {
            instance = new DepotSelection(host);
        }
    }

    public static void attach(ViewGroup target, ScreenDelegate<?, ?> activity, AccountSelectionListener selectionListener, boolean showOrderButton, boolean allowSlide) {
        DepotSelection.slideAllowed = allowSlide;
        // Repeated attaches from the same screen change only slideAllowed; target, listener and
        // order-button flag are then ignored. instance must already exist here.
        if(DepotSelection.currentActivity != activity) {
            DepotSelection.currentActivity = activity;
            DepotSelection.listener = selectionListener;
            DepotSelection.instance.attachTo(target, showOrderButton);
        }
    }

    public static ViewGroup getPanel(DepotSelection d) {
        return d.panel;
    }

    public static SlideToggle getSlideToggle(DepotSelection d) {
        return d.slideToggle;
    }

    public static void refreshPanel(DepotSelection d, ScreenDelegate host, boolean notifyListener) {
        d.update(host, notifyListener);
    }

    public static BankContract currentAccount() {
        return DepotSelection.selectedAccount;
    }

    public static ScreenDelegate getActivity() {
        return DepotSelection.currentActivity;
    }

    public static boolean isSlideAllowed() {
        return DepotSelection.slideAllowed;
    }

    private DepotSelection(ScreenDelegate<?, ?> host) {
        super();
        ViewGroup inflated = (ViewGroup) LayoutInflater.from(host.getActivity()).inflate(R.layout.ng_depot_selection, null);
        this.root = inflated;
        this.panel = (ViewGroup) inflated.findViewById(R.id.pnl_depot_selection);
        this.depotLabel = (TextView) this.panel.findViewById(R.id.lbl_depot);
        this.accountLabel = (TextView) this.panel.findViewById(R.id.lbl_abwicklungskonto);
        this.valueLabel = (TextView) this.panel.findViewById(R.id.lbl_depotwert);
        this.orderButton = (Button) this.panel.findViewById(R.id.btn_orderbuch);
        this.orderButton.setOnClickListener(new OrderbookClickListener());
        // Only contracts passing DepotAccountFilter are grouped; groups[0] is read below, so at
        // least one depot group must exist.
        AccountGroup[] groups = SessionManager.getInstance().bankState().getGroupedAccounts(new DepotAccountFilter());
        int actionBackground = ActionBarTheme.getCurrent().resolveResource(310);
        // The slide control is wired only when more than one depot is selectable, e.g. two groups,
        // or one group with two contracts; with a single depot slideToggle and slideIcon stay null
        // and the depot label takes the action background instead.
        if(groups.length > 1 || groups[0].getVertragsgegenstaende().length > 1) {
            this.slideToggle = new SlideToggle();
            View slideAction = this.panel.findViewById(R.id.pnl_slide_action);
            slideAction.setOnClickListener(this.slideToggle);
            slideAction.setBackgroundResource(actionBackground);
            this.slideIcon = (ImageView) this.panel.findViewById(R.id.img_slide_icon);
            this.slideIcon.setImageResource(R.drawable.btn_slide_down);
            this.slideIcon.setColorFilter(ContextCompat.getColor(host.getContext(), R.color.slide_down_icon));
        }
        else {
            this.depotLabel.setBackgroundResource(actionBackground);
        }

        this.panel.findViewById(R.id.bottom_border).setBackgroundColor(ContextCompat.getColor(host.getContext(), ActionBarTheme.getCurrent().getDefaultTextColor()));
        this.accountList = (ListView) this.panel.findViewById(R.id.list);
        // Without a preset number the first contract of the first group is shown; otherwise the
        // contract is looked up by number in the bank state.
        if(DepotSelection.selectedAccountNumber == null) {
            DepotSelection.selectedAccount = groups[0].getVertragsgegenstaende()[0];
        }
        else {
            DepotSelection.selectedAccount = SessionManager.getInstance().bankState().getAccount(DepotSelection.selectedAccountNumber);
        }

        // Labels are filled with notification off, so no listener hears about the initial
        // selection.
        this.update(host, false);
        this.adapter = new DepotRowAdapter(host.getActivity(), groups);
        this.accountList.setAdapter(this.adapter);
        this.accountList.setOnItemClickListener(new AccountItemClickListener());
    }

    public static ImageView getSlideIcon(DepotSelection d) {
        return d.slideIcon;
    }

    /**
     * Fills the depot, settlement-account and value labels from selectedAccount and recomputes
     * hasOrderPermission; with refreshListener true it also collapses the list first and tells the
     * listener last.
     */
    private void update(ScreenDelegate<?, ?> host, boolean refreshListener) {
        if (refreshListener) {
            // true means collapse only: an open list closes, a closed one stays closed.
            slideToggle.setExpanded(true);
        }
        this.depotLabel.setText(host.getActivity().getString(R.string.depot, this.selectedAccount.getNummer()));
        String nummer;
        // A contract without a Liquiditaetskonto, or one whose number is null, leaves the account
        // label empty.
        if (this.selectedAccount.getLiquiditaetskonto() == null) {
            nummer = null;
        } else {
            nummer = this.selectedAccount.getLiquiditaetskonto().getKontonummer();
        }
        if (nummer == null) {
            this.accountLabel.setText((CharSequence) null);
        } else {
            this.accountLabel.setText(host.getActivity().getString(R.string.abwicklungs_konto, nummer));
        }
        // A missing depot value is shown with a fixed placeholder text instead of an amount.
        if (this.selectedAccount.getDepotwert() != null) {
            this.valueLabel.setText(host.getActivity().getString(R.string.depot_wert, FormatUtils.formatAmountWithUnit(this.selectedAccount.getDepotwert().doubleValue(), this.selectedAccount.getWaehrung())));
        } else {
            this.valueLabel.setText(host.getActivity().getString(R.string.depot_wert, NativeBridge.decode(19925)));
        }
        if (this.selectedAccount.hasPermission(Permission.WERTPAPIERORDER)) {
            hasOrderPermission = true;
        } else {
            hasOrderPermission = false;
            // The info dialog appears on each update of a contract lacking the order permission,
            // including the first one in the constructor.
            host.showInfoDialog(host.getActivity().getString(R.string.hinweis_keine_orderberechtigung), null);
        }
        // The listener, if any, hears about the selection only after all labels and the permission
        // flag are current.
        if (refreshListener && listener != null) {
            listener.onAccountSelected(this.selectedAccount);
        }
    }
    /**
     * Changes only the static selection; the labels stay stale until update runs.
     */
    public static BankContract setSelectedAccount(BankContract account) {
      selectedAccount = account;
      return account;
    }

    public static AccountsAdapter getAdapter(DepotSelection d) {
        return d.adapter;
    }

    public interface AccountSelectionListener {
        void onAccountSelected(BankContract account);
    }

    private final class AccountItemClickListener implements AdapterView.OnItemClickListener {
        AccountItemClickListener() {
            super();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = getAdapter(DepotSelection.this).getItem(position);
            // Rows whose item is not a BankContract are ignored.
            if(item instanceof BankContract) {
                // A new depot is stored, DepotSession's depot number is cleared, then the panel is
                // redrawn with notification; tapping the already selected depot only collapses the
                // list.
                if(item != DepotSelection.selectedAccount()) {
                    DepotSelection.setSelectedAccount(((BankContract) item));
                    DepotSession.getInstance().setDepotNr(null);
                    DepotSelection.refreshPanel(DepotSelection.this, DepotSelection.getActivity(), true);
                }
                else {
                    DepotSelection.getSlideToggle(DepotSelection.this).setExpanded(true);
                }
            }
        }
    }

    /**
     * Draws each depot row as a key/value cell next to a loading spinner.
     */
    private static final class DepotRowAdapter extends AccountsAdapter {
        private DepotRowAdapter(Context context, AccountGroup[] groups) {
            super(context, groups);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            Context context = this.getContext();
            TextView[] views = null;
            // New rows get the spinner layout and have the cell stub inflated into it, filling the
            // six-slot views array; recycled rows look up their existing cells.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ng_loading_indicator_right, parent, false);
                views = new TextView[6];
                KeyValueCells.inflatePlusCellStub(context, (ViewStub)convertView.findViewById(R.id.plh_content), views);
            }
            else {
                views = KeyValueCells.findKeyValueViews(convertView, true);
            }

            ProgressBar progress = (ProgressBar)convertView.findViewById(R.id.prg_loading_indicator);
            BankContract account = (BankContract)this.getItem(position);
            views[1].setText(account.getBezeichnung());
            views[0].setText(account.getNummer());
            BigDecimal depotwert = account.getDepotwert();
            // No value yet: the amount is blank and the spinner shows (0 is View.VISIBLE, 8 is
            // View.GONE) only while the contract reports it is loading.
            if(depotwert == null) {
                views[2].setText(null);
                progress.setVisibility((account.isLoadingValue()) ? 0 : 8);
            }
            else {
                views[2].setText(FormatUtils.formatAmountWithUnit(depotwert.doubleValue(), account.getWaehrung()));
                progress.setVisibility(View.GONE);
            }

            ActionBarTheme.getCurrent().onStyleView(context, convertView, false, true, true);
            return convertView;
        }
    }

    // Slides the account list in and out by animating the panel's top margin
    private final class SlideToggle implements View.OnClickListener {
        /**
         * true while the list is shown with the panel margin at 0.
         */
        private boolean expanded;
        private MarginAnimation closeAnimation;
        private MarginAnimation openAnimation;
        /**
         * Margin from the layout when the toggle is built; the collapsed position both animations
         * run to or from.
         */
        private int topMargin;

        SlideToggle() {
            super();
            this.topMargin = ((RelativeLayout.LayoutParams)DepotSelection.getPanel(DepotSelection.this).getLayoutParams()).topMargin;
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing while the current screen disallows sliding; setExpanded still works.
            if(DepotSelection.isSlideAllowed()) {
                this.animate(false);
            }
        }

        /**
         * Passing true only collapses; passing false toggles like a tap but ignores slideAllowed.
         */
        public void setExpanded(boolean collapseOnly) {
            this.animate(collapseOnly);
        }

        /**
         * The opposite animation is cancelled before starting so two margin animations never
         * overlap. Animations are built on first use with the screen current at that moment and
         * then reused, each running 400 ms with acceleration. E.g. when expanded: the margin runs
         * from 0 to topMargin, the icon switches to slide-down and expanded becomes false.
         */
        private void animate(boolean collapseOnly) {
            if(this.expanded) {
                if(this.openAnimation != null) {
                    this.openAnimation.cancel();
                }

                if(this.closeAnimation == null) {
                    this.closeAnimation = MarginAnimation.newInstance(DepotSelection.getActivity().getActivity(), DepotSelection.getPanel(DepotSelection.this), 0, this.topMargin, 400L, new AccelerateInterpolator());
                }

                this.closeAnimation.start();
                DepotSelection.getSlideIcon(DepotSelection.this).setImageResource(R.drawable.btn_slide_down);
                this.expanded = false;
            }
            else if(!collapseOnly) {
                if(this.closeAnimation != null) {
                    this.closeAnimation.cancel();
                }

                if(this.openAnimation == null) {
                    this.openAnimation = MarginAnimation.create(DepotSelection.getActivity().getActivity(), DepotSelection.getPanel(DepotSelection.this), this.topMargin, 0, 400L, new AccelerateInterpolator());
                }

                this.openAnimation.start();
                DepotSelection.getSlideIcon(DepotSelection.this).setImageResource(R.drawable.btn_slide_up);
                this.expanded = true;
            }
        }
    }

    private static final class OrderbookClickListener implements View.OnClickListener {
        OrderbookClickListener() {
            super();
        }

        @Override
        public void onClick(View view) {
            // Opens the order book on whichever screen currently hosts the panel.
            DepotSelection.getActivity().showFragment(NGOrderbuchFragment.class, 0, null, -1);
        }
    }

}
