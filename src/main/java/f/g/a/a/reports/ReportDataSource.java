/*
 * Lazily created singleton store. It turns the selected transactions inherited from
 * AccountStoreBase into name/value pairs and serves the default alert rules from
 * AlertTextFormatter. buildSummaryRows emits two pairs per selected transaction, its key and its
 * type code, with names built around an index that counts only selected transactions. The flag
 * picks one of two naming schemes.
 */
package f.g.a.a.reports;

import app.alert.text.AlertTextFormatter;
import app.billing.model.AlertRule;
import app.billing.model.Transaction;
import app.finance.store.AccountStoreBase;
import app.http.param.NameValuePair;

import java.util.LinkedList;
import java.util.List;

import app.strings.NativeBridge;

public class ReportDataSource extends AccountStoreBase {
    private static ReportDataSource instance;

    /**
     * The synchronized method and block both lock the class, so concurrent callers get one shared
     * instance.
     */
    public static synchronized ReportDataSource getInstance() {
        ReportDataSource reportDataSource;
        synchronized (ReportDataSource.class) {
            if (instance == null) {
                instance = new ReportDataSource();
            }
            reportDataSource = instance;
        }
        return reportDataSource;
    }

    public List<NameValuePair> buildSummaryRows(boolean firstKeyFormat) {
        String key;
        List<NameValuePair> pairs = new LinkedList<>();
        // Counts selected transactions only, so names stay consecutive: if the 2nd and 5th
        // transactions are selected, they get indexes 0 and 1.
        int i = 0;
        for (Transaction transaction : this.transactions) {
            String typeCode;
            if (transaction.isSelected()) {
                if (firstKeyFormat) {
                    String prefix;
                    pairs.add(new NameValuePair((prefix = NativeBridge.a(8599)) + i + NativeBridge.a(8600), Long.valueOf(transaction.getKey()).toString()));
                    key = prefix + i + NativeBridge.a(8601);
                    typeCode = Integer.valueOf(transaction.getType().getCode()).toString();
                } else {
                    String suffix;
                    pairs.add(new NameValuePair(NativeBridge.a(8602) + i + (suffix = NativeBridge.a(8603)), Long.valueOf(transaction.getKey()).toString()));
                    key = NativeBridge.a(8604) + i + suffix;
                    typeCode = Integer.valueOf(transaction.getType().getCode()).toString();
                }
                // The type-code pair always follows its key pair, so the list alternates key and
                // type for each selected transaction.
                pairs.add(new NameValuePair(key, typeCode));
                i++;
            }
        }
        return pairs;
    }

    @Override
    public synchronized List<AlertRule> getAlertRules() {
        return AlertTextFormatter.getDefaultRules();
    }

    /**
     * Private, so getInstance is the only way to obtain the store.
     */
    private ReportDataSource() {
    }
}
