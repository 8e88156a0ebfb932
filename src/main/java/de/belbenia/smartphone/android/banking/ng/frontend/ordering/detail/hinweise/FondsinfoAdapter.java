/*
 * Builds a fixed row order for a fund detail list and renders each row from a FundDetails model.
 * The constructor joins the six KagRow constants, a separator, and the three FondInfoRow
 * constants. It then adds an optional separator followed by those DocumentRow constants whose PDF
 * is present, and finally a disclaimer section, and freezes the result in an array that
 * getSections hands out. Each enum constant supplies a label resource and a value getter, while
 * the createView, bindView and fillViews code in each enum fills the key and value text views of a
 * key-value cell. hasDocuments reports whether any document row made it into the list.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.FundDetails;
import app.ui.adapter2.SectionAdapter;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfFileInfo;
import de.sparda.banking.privat.R;
import ui.actionbar.ActionBarTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Diese Klasse modelliert einen Adapter, welcher fuer die Anzeige der Fondsstammdaten und der PDF Berichtsinformationen zustaendig ist.
 * Das Ergebnis dieser Fondstammdarstellung erscheint in {@link NGFondsinfoActivity} als eine Liste.
 */
public class FondsinfoAdapter extends SectionAdapter<FundDetails> {

    /**
     * Row sequence computed once in the constructor; later changes to the model cannot add or
     * remove rows, they only change the texts bound into them.
     */
    private SectionItem<FundDetails>[] rows;
    /**
     * Becomes true at the first DocumentRow that has a PDF, and also guards the loop so the
     * separator before the documents is inserted only once.
     */
    private boolean documentsAdded;

    public FondsinfoAdapter(Context context, FundDetails model) {
        super(context, model);

        List<SectionItem<FundDetails>> list = new ArrayList<SectionItem<FundDetails>>();

        // KAG
        list.addAll(Arrays.asList(KagRow.values()));

        // KAG -> Fondsstammdaten; Seperator wird eingefügt
        list.add(new Section(2, null, true, 32));
        list.addAll(Arrays.asList(FondInfoRow.values()));

        // Document rows are added in enum order, skipping any whose PDF is null. For example, if
        // only PROSPEKT and VEREINFACHT have a PDF, the list gains one separator followed by those
        // two rows; with no PDF at all, neither separator nor document rows are added and the
        // disclaimer follows the fund rows directly.
        for (DocumentRow row : DocumentRow.values()) {
            if (row.getPdf(model) != null) {
                if (!documentsAdded) {
                    documentsAdded = true;
                    list.add(new Section(2, null, true, 32));
                }
                list.add(row);
            }
        }

        // Disclaimer wird eingefügt
        list.add(new Section(2, context.getString(R.string.ordering_fondsinfo_disclaimer), false, 0));

        // Array fuer die Liste wird erzeugt
        rows = new SectionItem[list.size()];
        // toArray fills rows in place because the array was sized to exactly list.size().
        list.toArray(rows);
    }

    @Override
    public SectionItem<FundDetails>[] getSections() {
        return rows;
    }

    /**
     * NGFondsinfoActivity reads this to decide whether to install its click handler; it is fixed
     * once the constructor has run.
     */
    public boolean hasDocuments() {
        return documentsAdded;
    }


    /**
     * Diese Zeilen (KAG Info) stellen die Kapitalanlagegesellschaft dar
     */
    enum KagRow implements SectionItem<FundDetails> {

        KAG(R.string.ordering_fondsinfo_kag) {
            @Override
            public String getText(FundDetails details) {
                return details.getKagName();
            }
        },

        ADRESSE(R.string.ordering_fondsinfo_adresse) {
            @Override
            public String getText(FundDetails details) {
                return details.getKagStrasse();
            }
        },

        PLZ_ORT(R.string.ordering_fondsinfo_plz_ort) {
            @Override
            public String getText(FundDetails details) {
                // Joins postal code and city with a single space. If only one of them is present,
                // it is returned alone; if both are null, the result is null, which fillViews
                // replaces with the placeholder.
                String bankPlz = details.getKagPLZ();
                String bankCity = details.getKagStadt();

                String finalAdress;
                if (bankPlz != null) {
                    if (bankCity == null) {
                        finalAdress = bankPlz;
                    } else {
                        finalAdress = bankPlz + " " + bankCity;
                    }
                } else {
                    finalAdress = bankCity;
                }
                return finalAdress;
            }
        },

        FONDSDOMIZIL(R.string.ordering_fondsinfo_fondsdomizil) {
            @Override
            public String getText(FundDetails details) {
                return details.getKagLand();
            }
        },

        EMAIL(R.string.ordering_fondsinfo_email) {
            @Override
            public String getText(FundDetails details) {
                return details.getKagEmail();
            }
        },

        INTERNET(R.string.ordering_fondsinfo_internet) {
            @Override
            public String getText(FundDetails details) {
                return details.getKagUrl();
            }
        };

        private int labelRes;

        KagRow(int textResId) {
            this.labelRes = textResId;
        }

        /**
         * Raw value for the row; null or blank is allowed because fillViews passes it through the
         * placeholder helper.
         */
        abstract public String getText(FundDetails details);

        /**
         * Every KAG row yields null here, so none of them is a PdfFileInfo, the only item type the
         * fund info click handler acts on.
         */
        @Override
        public Object resolveItem(FundDetails details) {
            return null;
        }

        @Override
        public int getViewType() {
            // Shared by KAG and fund rows; document rows report 1 instead.
            return 0; // KeyValue
        }

        @Override
        public View createView(Context context, ViewGroup parent, FundDetails details) {
            // The six-slot array receives the cell's text views from inflateKeyValueCell;
            // fillViews then reads slot 0 as the key and slot 1 as the value.
            TextView[] refs = new TextView[6];
            View convertView = KeyValueCells.inflateKeyValueCell(context, parent, false, false, refs);
            fillViews(refs, details);
            // Theme styling runs after the texts are set, and only on newly inflated cells, not
            // when bindView rebinds a recycled one.
            ActionBarTheme.getCurrent().onStyleView(context, convertView, false, true, false);
            return convertView;
        }

        @Override
        public View bindView(Context context, View convertView, FundDetails details) {
            // A null convertView is returned unchanged without binding; otherwise the text views
            // are looked up again in the recycled cell rather than kept from createView.
            if (convertView != null) {
                TextView[] refs = KeyValueCells.findKeyValueViews(convertView, false);
                fillViews(refs, details);
            }
            return convertView;
        }

        public void fillViews(TextView[] refs, FundDetails details) {
            TextView key = refs[0];
            key.setText(labelRes);
            TextView value = refs[1];
            // The value goes through FormatUtils.placeholderIfBlank so that missing data is shown
            // in one uniform way.
            value.setText(FormatUtils.placeholderIfBlank(getText(details)));
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public int getItemId() {
            return 0;
        }
    }

    /**
     * @see KagRow
     */
    enum FondInfoRow implements SectionItem<FundDetails> {

        NAME(R.string.ordering_fondsinfo_name) {
            @Override
            public String getText(FundDetails details) {
                return details.getFondsName();
            }
        },

        WKN_ISIN(R.string.ordering_fondsinfo_wkn_isin) {
            @Override
            public String getText(FundDetails details) {
                // Each half gets its own placeholder, so a missing WKN or ISIN still leaves the "
                // / " separator and the other code visible. The combined string is checked again
                // in fillViews.
                return FormatUtils.placeholderIfBlank(details.getFondsWKN()) + " / " + FormatUtils.placeholderIfBlank(details.getFondsISIN());
            }
        },

        ART(R.string.ordering_fondsinfo_art) {
            @Override
            public String getText(FundDetails details) {
                return details.getFondsArt();
            }
        };

        private int labelRes;

        FondInfoRow(int textResId) {
            this.labelRes = textResId;
        }

        abstract public String getText(FundDetails details);


        @Override
        public Object resolveItem(FundDetails details) {
            // Delegates to getValue, which returns null for every fund row, so these rows carry no
            // item object either.
            return getValue(details);
        }

        public Object getValue(FundDetails details) {
            return null;
        }

        @Override
        public int getViewType() {
            return 0; // KeyValue
        }

        @Override
        public View createView(Context context, ViewGroup parent, FundDetails details) {
            TextView[] refs = new TextView[6];
            View convertView = KeyValueCells.inflateKeyValueCell(context, parent, false, false, refs);
            fillViews(refs, details);
            ActionBarTheme.getCurrent().onStyleView(context, convertView, false, true, false);
            return convertView;
        }

        @Override
        public View bindView(Context context, View convertView, FundDetails details) {
            if (convertView != null) {
                TextView[] refs = KeyValueCells.findKeyValueViews(convertView, false);
                fillViews(refs, details);
            }
            return convertView;
        }

        public void fillViews(TextView[] refs, FundDetails details) {
            TextView key = refs[0];
            key.setText(labelRes);
            TextView value = refs[1];
            value.setText(FormatUtils.placeholderIfBlank(getText(details)));
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public int getItemId() {
            return 0;
        }
    }

    /**
     * @see KagRow
     * @see FondInfoRow
     */
    enum DocumentRow implements SectionItem<FundDetails> {

        RECHENSCHAFT(R.string.ordering_fondsinfo_rechenschaft) {
            @Override
            public PdfFileInfo getPdf(FundDetails details) {
                return details.getRechenschaftPDF();
            }
        },

        HALBJAHR(R.string.ordering_fondsinfo_halbjahr) {
            @Override
            public PdfFileInfo getPdf(FundDetails details) {
                return details.getHalbjahrPDF();
            }
        },

        PROSPEKT(R.string.ordering_fondsinfo_prospekt) {
            @Override
            public PdfFileInfo getPdf(FundDetails details) {
                return details.getProspektPDF();
            }
        },

        VEREINFACHT(R.string.ordering_fondsinfo_vereinfacht) {
            @Override
            public PdfFileInfo getPdf(FundDetails details) {
                return details.getVereinfachtPDF();
            }
        };

        private int labelRes;

        DocumentRow(int textResId) {
            this.labelRes = textResId;
        }

        /**
         * Looks up the PDF for this document type; the constructor uses it as the filter that
         * decides whether the row appears at all.
         */
        abstract public PdfFileInfo getPdf(FundDetails details);

        @Override
        public Object resolveItem(FundDetails details) {
            // Returns the PdfFileInfo itself, the type the NGFondsinfoActivity click handler tests
            // for and opens.
            return getValue(details);
        }

        public Object getValue(FundDetails details) {
            return getPdf(details);
        }

        @Override
        public int getViewType() {
            // Document rows report view type 1 although they inflate the same key-value cell as
            // the other rows.
            return 1; // PDF-Dokument
        }

        @Override
        public View createView(Context context, ViewGroup parent, FundDetails details) {
            TextView[] refs = new TextView[6];
            View convertView = KeyValueCells.inflateKeyValueCell(context, parent, false, false, refs);
            fillViews(refs, details);
            ActionBarTheme.getCurrent().onStyleView(context, convertView, false, true, false);
            return convertView;
        }

        @Override
        public View bindView(Context context, View convertView, FundDetails details) {
            if (convertView != null) {
                TextView[] refs = KeyValueCells.findKeyValueViews(convertView, false);
                fillViews(refs, details);
            }
            return convertView;
        }

        public void fillViews(TextView[] refs, FundDetails details) {
            TextView key = refs[0];
            key.setText(labelRes);
            TextView value = refs[1];
            // Relies on getPdf being non-null, which the constructor checked before admitting this
            // row. The value column shows the file's size text rather than a name.
            PdfFileInfo file = getPdf(details);
            value.setText(FormatUtils.placeholderIfBlank(file.getSizeText()));
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public int getItemId() {
            return 0;
        }
    }
}
