/*
 * Draws each StockQuote of a result group as a double key-value cell showing ISIN or local code,
 * description, quote date and last price. A recycled cell reuses its text views via
 * KeyValueCells.findDoubleKeyValueViews, while a new cell is inflated and fills a six-slot
 * TextView array. Only slots 0 to 3 are written here; missing values show a placeholder.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.suche.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.StockQuote;
import app.ui.adapter2.SpecialRowAdapter;

import java.util.Date;
import java.util.List;

import app.strings.n_2;

/**
 * Kapselt die Behandlung und Bereitstellung der einzelnen Ergebniselemente
 *
 */
public class ResultAdapter extends SpecialRowAdapter<StockQuote>{
    
    /**
     * Overwritten on every getNormalView call, so it holds only the item bound last.
     */
    private StockQuote currentItem; 
    
    public ResultAdapter(final Context context, final List<StockQuote> theDataSourceList) {        
        // The list passed in becomes the adapter's data; the other arguments are SpecialRowAdapter
        // settings.
        super(context, 0, 0, true, true, theDataSourceList);
    }
  

    @Override
    public View getNormalView(final int position, View cell, ViewGroup parent) {
        final Context context = getContext();
        final TextView[] texts;
        
        
        //Zeichnet die normale View für die Hauptauflistung. 
        if (cell != null) {
            // cell recycled from an earlier use
            texts = KeyValueCells.findDoubleKeyValueViews(cell);
        } else {
            // create new cell from layout
            texts = new TextView[6];
            // inflateDoubleKeyValueCell fills the texts array with the new cell's views.
            cell = KeyValueCells.inflateDoubleKeyValueCell(context, parent, false, false, true, texts);
        }
        
        this.currentItem = getItem(position);
        
        // Bind Name Field
        String text = FormatUtils.placeholderIfBlank(currentItem.getDescription());
        // A blank description is replaced by the placeholder from FormatUtils.
        texts[1].setText(text);
                
        //Bind WKN/ISIN Field
        String instrumentID = currentItem.getIsin();
        // The ISIN is preferred; when it is null or empty, the local code (or a placeholder) is
        // shown instead.
        if (instrumentID != null && instrumentID.length() > 0) {
            texts[0].setText(instrumentID);
        }else{
            text = FormatUtils.placeholderIfBlank(currentItem.getLocalcode());
            texts[0].setText(text);
        }

        //Bind Datum Field
        Date datum = currentItem.getQuoteDateAsDate();
        // One placeholder serves both date and price when they are missing.
        final String placeholder = n_2.a(19656);
        text = placeholder;
        // A null quote date keeps the placeholder; otherwise the formatted local time is shown.
        if(datum != null){
            text = FormatUtils.formatLocalTime(datum);
            text = FormatUtils.placeholderIfBlank(text);
        }
        texts[2].setText(text);
        
        
        //Bind Wert Field
        text = placeholder;
        // The price is formatted with a unit only when its value is not null.
        if(currentItem.getLastPrice().getValue() != null){
            text = FormatUtils.formatAmountWithUnit(currentItem.getLastPrice().getValue().doubleValue(), n_2.a(19657));
        }
        texts[3].setText(text);
        
        return cell;
    }
}
