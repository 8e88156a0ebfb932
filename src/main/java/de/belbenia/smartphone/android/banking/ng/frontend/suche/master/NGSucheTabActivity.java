/*
 * Runs the securities search entry screen: the user types a term, and the search button or the
 * keyboard's search action sends a SecuritySearchRequest without a category. SearchCallback
 * delivers the answer to onSearchLoaded, which lists the result groups (tabs) per category, or,
 * when there are none and the term has the length and format of a WKN or ISIN, shows hint texts
 * and a buy menu item that leads to ordering. Tapping a tab whose quotes are not loaded yet sends
 * a category search; when its answer carries tabs, handleTabsResult attaches the quotes to the
 * selected tab and opens NGSucheResultActivity. The delegate's fields, set mainly in
 * onSearchLoaded, are shared by the listeners and the menu callbacks.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.suche.master;

import app.depot.request.SecuritySearchRequest;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.bank.setup.TanAvailabilityChecker;
import app.depot.session.DepotSession;
import app.main.BankingApplication;
import app.market.model.SearchGroup;
import app.response.SearchResponse;
import app.order.request.OrderRequest;
import app.session.SessionManager;
import ui.actionbar.ActionBarTheme;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.rule.StringLengthRule;
import app.http.caller.Caller;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise.NGHinweisActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.suche.details.NGSucheResultActivity;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;

import app.strings.n_2;

public class NGSucheTabActivity extends BaseActivity<Serializable, NGSucheTabActivity.SearchState> {
    
    /**
     * Single-entry array passed to the search field binding in onCreateScreen.
     */
    private final static String[] searchCategories = {n_2.a(16905)};

    public static String[] getSearchCategories() {
        return searchCategories;
    }

    @Override
    public ActivityDelegate<Serializable, NGSucheTabActivity.SearchState> createActivityDelegate() {
        return new SearchTabScreen();
    }

    class SearchTabScreen extends ActivityDelegate<Serializable, SearchState> {
        /**
         * Copied from the model when a search starts, so later tab searches use the term that
         * produced the current tabs.
         */
        private String searchTerm; // der eingegebene Suchstring
        private ListView resultList; // Ergebnisliste für die verschiedenen Kategorien
        private SearchTabAdapter adapter; // Adapter für die Tabs
        private SearchGroup[] tabs; // Ergebnissliste der jeweiligen Tabs
        private SearchGroup selectedItem; // Gewähltes SuchErgebnis
        /**
         * Set in onSearchLoaded; 0 together with a WKN or ISIN length makes the buy item visible.
         */
        private int resultCount; // Anzahl an Ergebniselementen
        private int searchLength; // Anzahl an Zeichen im Suchstring
        private TextView searchHintView, wknIsinView, noResultView, defaultView, orderView; // Textbereiche der
                                                                                           // Suchmaske
        private Caller<SecuritySearchRequest, SearchResponse, Void> loader;
        /**
         * After a no-result WKN/ISIN search exactly one of wkn and isin is set; both go into the
         * order request.
         */
        private String wkn; // WKN um direkt zum Ordering springen zu können
        private String isin; // ISIN um direkt zum Ordering springen zu können

        public SearchTabScreen() {
            super(NGSucheTabActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Toggles only the four hint views; list and default text are handled by the callers.
         */
        private void setResultViewsVisibility(int visibility) {
            searchHintView.setVisibility(visibility);
            wknIsinView.setVisibility(visibility);
            noResultView.setVisibility(visibility);
            orderView.setVisibility(visibility);
        }

        /**
         * Prueft um Fall keiner Ergebnisse, ob es möglich ist ob eine WKN / ISIN eingegeben wurde.
         */
        private boolean checkPendingNavigation() {
            // Überprüfung auf kein Ergebnis und ISIN/WKN
            if (resultCount == 0 && (searchLength == 6 || searchLength == 12)
                && searchTerm.matches(getString(R.string.suche_wkn_isin_regex))) {
                // Example: no tabs and a 12-character term matching suche_wkn_isin_regex give
                // true.
                return true;
            }
            return false;
        }

        /**
         * Holt die Referenzen zu den Hinweis-Views und setzt deren Texte.
         */
        private void takePendingNavigation() {
            // Looked up each time results arrive; onSearchLoaded calls this first because the hint
            // view fields are only set here.
            searchHintView = (TextView)findViewById(R.id.txt_suchbegriff);
            searchHintView.setText(R.string.suche_suchbegriff);
            wknIsinView = (TextView)findViewById(R.id.txt_WKN_ISIN);
            // Shows the model's current search string in the WKN/ISIN hint.
            wknIsinView.setText(getModel().searchString);
            noResultView = (TextView)findViewById(R.id.txt_noresult);
            noResultView.setText(R.string.suche_noresult);
            orderView = (TextView)findViewById(R.id.txt_order);
            orderView.setText(R.string.suche_order);
        }

        @Override
        public boolean prepareOptionsMenu(Menu menu) {
            // Item id 1 is the buy item added in prepareMenu.
            MenuItem item = menu.findItem(1);
            if (item == null) // no options menu for this fragment -> abort
                return false;
            // The buy item is shown only while checkPendingNavigation holds.
            boolean visible = checkPendingNavigation();
            item.setVisible(visible);
            return visible;
        }
        
        /**
        * {@inheritDoc}
        */
        @Override
        public boolean allowsFragments() {
            // Fragments are allowed only while BankingApplication.isSecure returns true.
            return BankingApplication.isSecure();
        }
        
        @Override
        public SearchState createModel() {
            // The model's searchString is read as the search term by the listeners.
            return new SearchState();
        }


        @Override
        public void onCreateScreen(Bundle savedState) {
            super.onCreateScreen(savedState);
            setLayoutRes(R.layout.ng_suche);
            NGSucheTabActivity.this.setTitle(R.string.suche_oview_title);
            this.loader = ServiceProvider.getInstance().getSearchCaller();
            FieldBinder binder = new FieldBinder<>(NGSucheTabActivity.this);
            // Binds the search field as plain text with a string length rule, the hint text and
            // the category array.
            BindingRule r = binder.bind(R.id.txt_search_field, BindingRule.plainText, new StringLengthRule(true, 2),
                R.string.suche_hint, NGSucheTabActivity.getSearchCategories()).getDefaultBinding();
            // Configures text input with 35 and the pattern from suche_regex.
            r.setInputState(TextInputConfig.of(35, getString(R.string.suche_regex)));
            // 3 is Android's EditorInfo.IME_ACTION_SEARCH, so the keyboard offers a search action.
            r.setImeOptions(3);
            r.setEditorActionListener(new EditorActionListener());
            registerListener(binder);
            // Refreshes the bound views after the binder is registered.
            notifyRefresh();

            ((ImageButton)findViewById(R.id.btn_search)).setOnClickListener(new SearchClickListener());

            this.resultList = (ListView)findViewById(R.id.list);
            this.adapter = new SearchTabAdapter(NGSucheTabActivity.this);
            this.resultList.setAdapter(adapter);
            // Tabs are drawn by SearchTabAdapter and handled by ResultClickListener.
            this.resultList.setOnItemClickListener(new ResultClickListener());
            this.defaultView = (TextView)findViewById(R.id.txt_default);
            this.defaultView.setText(R.string.suche_oview_hinweis);

            ActionBarTheme.getCurrent().onStyleList(NGSucheTabActivity.this, this.resultList);
        }

        /**
         * s is the search term, t a category code (null for all categories), l the third request
         * argument and txt the loading message.
         */
        private void runSearch(String s, String t, int l, String txt) {
            enqueueRequest(this.loader, new SecuritySearchRequest(s, t, l), new SearchCallback(this), txt, true,
                true);
        }

        private class EditorActionListener implements TextView.OnEditorActionListener {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a valid model starts a search; true is returned either way, so the action
                // is always consumed.
                if (isModelValid()) {
                    searchTerm = getModel().searchString;
                    String txt = SearchTabScreen.this.formatString(R.string.suche_lade_suchergebnis, new Object[]{searchTerm});
                    ActivityWindowUtils.hideKeyboard(NGSucheTabActivity.this, v);
                    // A general search uses no category and 0 as third argument.
                    runSearch(getModel().searchString, null, 0, txt);
                }
                return true;
            }			
        }

        private class SearchClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Same steps as the keyboard action, started from the search button.
                if (isModelValid()) {
                    searchTerm = getModel().searchString;
                    ActivityWindowUtils.hideKeyboard(NGSucheTabActivity.this, v);
                    String txt = SearchTabScreen.this.formatString(R.string.suche_lade_suchergebnis, new Object[]{searchTerm});
                    runSearch(getModel().searchString, null, 0, txt);
                }
            }
        }

        private class ResultClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View listCell, int position, long id) {
                // Before the first results arrive there are no tabs to select.
                if (tabs == null) {
                    return;
                }
                // Positions match the tabs array set on the adapter in onSearchLoaded.
                selectedItem = tabs[position];

                // A tab without quotes triggers a search for its category; the loading text names
                // the category via getCategoryName.
                if (selectedItem.getSuchergebnis() == null) {
                    String t = selectedItem.getSuchParameter().getSecurityCategoryCode();
                    String txt = SearchTabScreen.this.formatString(R.string.suche_lade,
                        new Object[]{SearchTabAdapter.getCategoryName(t)});
                    runSearch(searchTerm, t, 0, txt);
                } else {
                    // A tab with quotes opens the result screen directly with the whole group.
                    ActivityNavigator.launchWithArg(getOuterActivity(), NGSucheResultActivity.class,
                        selectedItem);
                }
            }
        }

        public void onSearchLoaded(SearchResponse response) {
            // Lets the menu be rebuilt for the new response; it runs again below once the WKN/ISIN
            // state is known.
            invalidateMenu();
            takePendingNavigation();

            this.tabs = response.getTabs();
            // Taken from searchTerm, not from the field, so it matches the term actually searched.
            this.searchLength = searchTerm.length();

            if (this.tabs == null || this.tabs.length == 0) {
                // Handelt es sich um eine WKN/ISIN-suche oder ein einfaches nicht vorhandenes Ergbnis?
                this.resultCount = 0;
                // Empties the list so no tabs from a previous search remain.
                this.adapter.clear();
                // Anzahl der Zeichen für WKN==6 , ISIN==12 && Prüfung auf WKN/ISIN-Format
                if ((searchLength == 6 || searchLength == 12)
                    && searchTerm.matches(getString(R.string.suche_wkn_isin_regex))) {

                    // A 6-character term is kept as WKN and a 12-character one as ISIN, the other
                    // value being cleared.
                    if (searchLength == 6) {
                        this.wkn = this.searchTerm;
                        this.isin = null;
                    }
                    if (searchLength == 12) {
                        this.isin = this.searchTerm;
                        this.wkn = null;
                    }
                    setResultViewsVisibility(View.VISIBLE);
                    this.resultList.setVisibility(View.GONE);
                    this.defaultView.setVisibility(View.GONE);
                    // resultCount and searchLength are now set, so the menu is evaluated again and
                    // shows the buy item.
                    invalidateMenu();

                } else {
                    // Ausgabe der Hinweisbereiche
                    setResultViewsVisibility(View.GONE);
                    // Plain no-result case: list hidden, default hint and no-result text shown.
                    this.resultList.setVisibility(View.GONE);
                    this.defaultView.setVisibility(View.VISIBLE);
                    this.noResultView.setVisibility(View.VISIBLE);
                }
            } else {
                setResultViewsVisibility(View.GONE);
                this.defaultView.setVisibility(View.GONE);
                this.resultList.setVisibility(View.VISIBLE);

                // A non-zero count keeps the buy item hidden.
                this.resultCount = this.tabs.length;

                // Runs before the adapter gets the new tabs, so a pending tab search opens its
                // result screen.
                handleTabsResult(response);

                this.adapter.setItems(this.tabs);
                this.adapter.notifyDataSetChanged();
            }
        }

        private void handleTabsResult(SearchResponse response) {
            if (this.tabs == null) {
                this.tabs = response.getTabs();
            }

            // A selected tab without quotes means this response answers its category search; the
            // quotes are attached and the result screen opens.
            if (this.selectedItem != null && this.selectedItem.getSuchergebnis() == null) {
                this.selectedItem.setSuchergebnis(response.getSuchergebnis());
                ActivityNavigator.launchWithArg(this.getOuterActivity(), NGSucheResultActivity.class, this.selectedItem);

            }
        }

        /**
         * Lets the inner listener classes launch activities from the outer activity.
         */
        final NGSucheTabActivity getOuterActivity() {
            return NGSucheTabActivity.this;
        }

        @Override
        public boolean prepareMenu(Menu menu) {
            // Adds the buy item with id 1; it stays hidden unless checkPendingNavigation holds.
            MenuItem item = menu.add(Menu.NONE, 1, 0, R.string.menu_item_kaufen);
            if (!checkPendingNavigation()) {
                // no pending navigation operation -> disable menu
                item.setVisible(false);
                return false;
            }

            return true;
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            BankAccess account = SessionManager.getInstance().bankState().getB21Zugang();
            // If getB21Zugang returns an account, TAN availability is checked for it, otherwise in
            // general; the item title is passed along.
            if (account != null ? TanAvailabilityChecker.checkAccountTanAvailable(this, item.getTitle().toString(), account) : TanAvailabilityChecker.checkTanAvailable(this, item.getTitle().toString())) {
                boolean skip = DepotSession.getInstance().isDorvanorRequirementsMet();
                boolean depotsPresent = DepotSession.getInstance().isConsentGiven();
                // When isDorvanorRequirementsMet is true and isConsentGiven false,
                // NGHinweisActivity opens instead of the ordering fragment.
                if (skip && !depotsPresent) {
                    navigateTo(NGHinweisActivity.class);
                } else {
                    // Opens ordering for the WKN or ISIN kept from the no-result search, with no
                    // instrument id.
                    showFragmentWithArgs(NGOrderingFragment.class, 0, OrderRequest.create(new OrderRequest.InstrumentRef(null, isin, wkn), false), null, -1);
                }
            }
            // Returns false on every path.
            return false;
        }

    }

    /**
     * Screen model kept by the delegate; it implements Serializable and fixes serialVersionUID at
     * 1.
     */
    static class SearchState implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Read through getModel() as the term for a new search and for the WKN/ISIN hint.
         */
        private String searchString;

        public SearchState() {}
    }

}
