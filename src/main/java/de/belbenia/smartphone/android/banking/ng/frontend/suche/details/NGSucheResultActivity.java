/*
 * Shows the securities of one search result group as a list and loads further results on demand.
 * The activity builds a ResultScreen delegate whose onCreateScreen takes the SearchGroup passed as
 * screen parameter, copies its quotes into a ResultAdapter and adds a special load-more row while
 * the group's total is larger than the number loaded. Tapping that row enqueues a
 * SecuritySearchRequest for the same search string and category, and ResultCallback hands the
 * response back to appendResults. Tapping any other row opens the factsheet fragment for that
 * quote.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.suche.details;

import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import app.depot.request.SecuritySearchRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.http.caller.Caller;
import app.main.BankingApplication;
import app.market.model.SearchGroup;
import app.market.model.StockQuote;
import app.response.SearchResponse;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentNavigation;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

import app.strings.n_2;

public class NGSucheResultActivity extends BaseActivity<SearchGroup, Void> {

    
    @Override
    public ActivityDelegate<SearchGroup, Void> createActivityDelegate() {
        return new ResultScreen();
    }
    
    class ResultScreen extends ActivityDelegate<SearchGroup, Void>{
        private ListView listView;
        private ResultAdapter adapter;
        private SearchGroup result;
        private StockQuote[] items;
        /**
         * Number of quotes loaded so far; onItemClick treats list position count as the load-more
         * row.
         */
        private int count;
        /**
         * Search string and category code of the original search, reused so follow-up requests
         * continue the same query.
         */
        private String suchstring;
        private String wertpapierklasse;
        private Caller<SecuritySearchRequest, SearchResponse, Void> loader;

        public ResultScreen() {
            super(NGSucheResultActivity.this, BankingApplication.lifecycleCallbacks);
        }
        
        
        /**
         * Es wird geprüft, ob es noch ausstehende Nachladevorgänge gibt und bindet ggf.
         * den zusätzlichen Eintrag an.
         */
        private void checkPendingNavigation(){
            //Gesamtergebnis != Anzahl aktuelle Ergebnisse   +   Nachladbare Ergebnisse  
            if(Integer.parseInt( result.getAnzahl()) != this.count){
            //binden des Sonderzellen-Eintrags
            adapter.setSpecialRow(R.layout.extended_array_adapter_special_cell,R.string.suche_weitere_ergebnisse);
                
            }
            else{
                //Sonderzelle auf Null setzen
                adapter.setSpecialRow(null, null);
            }       
        }
        
        /**
         * Called by ResultCallback after a load-more request. Example: 20 loaded plus 20 received
         * gives an array of 40 and count 40, and if the group total is 40 the special row is
         * removed.
         */
        public void appendResults(SearchResponse response) {
            final StockQuote[] newItems = response.getSuchergebnis();
            
            // Old quotes come first and new ones after, so the positions of rows already shown
            // stay the same.
            final StockQuote[] arr = new StockQuote[items.length + newItems.length];
            System.arraycopy(items, 0, arr, 0, items.length);
            System.arraycopy(newItems, 0, arr, items.length, newItems.length);
            this.items = arr;
            // count must be updated before checkPendingNavigation, which compares it with the
            // group's total.
            this.count = items.length;
            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
        
            checkPendingNavigation();
        }

        @Override
        public void onCreateScreen(Bundle savedState) {
            super.onCreateScreen(savedState);
            setLayoutRes(R.layout.ng_suche_detail);
            // The title joins the group name and its total count with fixed separator strings.
            NGSucheResultActivity.this.setTitle(getParams().getBezeichnung() + n_2.a(8731) + getParams().getAnzahl() + n_2.a(8732));
            // result is kept because checkPendingNavigation reads the group total from it.
            this.result = getParams();
            this.items = result.getSuchergebnis();
            // A group without quotes starts with count 0.
            this.count = items != null ? items.length : 0;
            this.suchstring = getParams().getSuchParameter().getSearchString();
            this.wertpapierklasse = getParams().getSuchParameter().getSecurityCategoryCode();
            this.listView = (ListView) findViewById(R.id.list);
            // The same search caller is used for every load-more request of this screen.
            this.loader = ServiceProvider.getInstance().getSearchCaller();
            List<StockQuote> data = new ArrayList<StockQuote>();

            // Adapter, click listener and list styling are set up only when the group carries
            // quotes.
            if (items != null) {
                for (StockQuote item : items) {
                    data.add(item);
                }
                this.adapter = new ResultAdapter(NGSucheResultActivity.this, data);
                // Decides on the special row before the adapter is attached to the list.
                checkPendingNavigation();
                listView.setOnItemClickListener(new ItemClickListener());
                listView.setAdapter(adapter);
                ActionBarTheme.getCurrent().onStyleList(NGSucheResultActivity.this, listView);
            }
        }
        
        private class ItemClickListener implements AdapterView.OnItemClickListener{

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position count is the row after the last quote, i.e. the load-more row.
                if (position == ResultScreen.this.count) {
                    // Passes the number already loaded as the third request argument, e.g. 20
                    // after the first page, with a loading text from suche_lade.
                    enqueueRequest(ResultScreen.this.loader, new SecuritySearchRequest(suchstring, wertpapierklasse, ResultScreen.this.count),
                            new ResultCallback(ResultScreen.this), formatString(R.string.suche_lade, new Object[]{n_2.a(6352)}), true,true);
                } else {
                    // Other positions index straight into items, which holds the quotes in adapter
                    // order.
                    StockQuote instr = items[position];
                    // Opens the factsheet for the quote's instrument id and ISIN, added with
                    // back-stack mode ADD.
                    openFragmentWithArg(NGFactsheetFragment.class, 0,
                            new NGFactsheetFragment.FactsheetArgs(instr.getInstrumentId(), instr.getIsin()),
                            BackStackPolicy.Mode.ADD);
                }
            }
            
        }
    }
}
