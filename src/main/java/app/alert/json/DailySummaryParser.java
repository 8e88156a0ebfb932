/*
 * Builds one DailyStatement per dated key of a JSON summary object and stores it in a map keyed by
 * the first ten characters of that key. parseDailySummaries walks down to the summary object, then
 * for each key reads the opening and closing balances and turns two optional arrays into
 * TransactionSummary lines. From the second array it also collects Adjustment records. Each line
 * is labelled from a sub-account looked up in ReportDataSource, with sub-account 0 as the
 * fallback. The lines are merged by TransactionSummary.groupTransactions before the statement is
 * stored, and getDailySummaries returns the map.
 */
package app.alert.json;

import app.accounts.TransactionSummary;
import f.g.a.a.reports.ReportDataSource;
import app.finance.AppConfig;
import app.billing.model.Member;
import app.billing.model.Adjustment;
import app.billing.model.PaymentType;
import app.billing.model.Money;
import app.billing.model.NamedItem;
import app.billing.model.DailyStatement;
import app.billing.model.BankingService;
import app.billing.model.Transaction;
import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailySummaryParser {

    /**
     * Shared across calls and never cleared here; a later statement whose key has the same first
     * ten characters replaces the earlier one.
     */
    private HashMap<String, DailyStatement> dailySummaries = new HashMap<>();

    public HashMap<String, DailyStatement> getDailySummaries() {
        return this.dailySummaries;
    }

    public boolean parseDailySummaries(String result){
        boolean isValid = false;
        JSONArray list;
        JSONObject obj;
        JSONObject summaries;

        String TAG_TYPE = NativeBridge.decode(21129);
        String TAG_ACCOUNT_IDS = NativeBridge.decode(21130);
        String TAG_ACCOUNT_TYPES = NativeBridge.decode(21131);
        String TAG_FLAG = NativeBridge.decode(21132);
        String TAG_DAYS = NativeBridge.decode(21133);
        String TAG_WEEKS = NativeBridge.decode(21134);
        String TAG_CLOSING = NativeBridge.decode(21135);
        String TAG_OPENING = NativeBridge.decode(21136);
        String TAG_ADJUSTMENT = NativeBridge.decode(21137);
        String TAG_REQUESTED = NativeBridge.decode(21138);
        String TAG_SUMMARY = NativeBridge.decode(21139);
        String TAG_ACCOUNT_ID = NativeBridge.decode(21140);
        String TAG_DESCRIPTION = NativeBridge.decode(21141);
        String TAG_AMOUNT = NativeBridge.decode(21142);

        try {
            // Both nested objects must exist; if either is missing, getJSONObject throws and the
            // method returns false without touching the map.
            obj = new JSONObject(result).getJSONObject(TAG_REQUESTED).getJSONObject(TAG_SUMMARY);
            Iterator<String> keys = null;
            try {
                keys = obj.keys();
            } catch (Exception e1) {
            }
            // Each key of the summary object is one day's statement, and its value holds the
            // balances and line arrays.
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    summaries = obj.getJSONObject(key);
                    // The key doubles as the date: a date-time parse is tried first, and a
                    // date-only parse is used only when that returns null.
                    Date d = FinanceDateUtils.parseDateTime(key);
                    if(d==null)
                        d = FinanceDateUtils.parseDate(key);
                    // Two keys that differ only after the tenth character share one map entry; a
                    // key shorter than ten characters throws here, which ends the whole method
                    // with false.
                    String dk = key.substring(0,10);
                    DailyStatement s = new DailyStatement();
                    s.setDate(d);
                    // Every Money value in this method is built with the current session id from
                    // AppConfig.
                    if(summaries.has(TAG_OPENING))
                        s.setOpeningBalance(new Money(summaries.getDouble(TAG_OPENING),AppConfig.getInstance().getSessionId()));
                    if(summaries.has(TAG_CLOSING))
                        s.setClosingBalance(new Money(summaries.getDouble(TAG_CLOSING),AppConfig.getInstance().getSessionId()));
                    // Difference between the two balances
                    double growth = s.getOpeningBalance().getValue() - s.getClosingBalance().getValue();
                    // Reserve is opening minus closing, so an opening of 100 and a closing of 80
                    // give 20, and a rising balance gives a negative reserve.
                    s.setReserve(new Money(growth,AppConfig.getInstance().getSessionId()));
                    // Instantiate two main lists
                    ArrayList<PaymentType> journal = new ArrayList<>();
                    // The list is attached to the statement before it is filled, so adjustments
                    // added below appear in the statement directly.
                    ArrayList<Adjustment> adjustments = new ArrayList<>();
                    s.setAdjustments(adjustments);
                    // Process transactions
                    if(summaries.has(TAG_WEEKS)) {
                        // Lines from this array carry only the account, amount and memo, and every
                        // line is stamped with the day's date d.
                        list = summaries.getJSONArray(TAG_WEEKS);
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject entry = list.getJSONObject(i);
                            // A missing account id defaults to 0, which is also the fallback
                            // sub-account used when the lookup finds nothing.
                            long accountId = 0L;
                            if(entry.has(TAG_ACCOUNT_ID)) {
                                accountId = entry.getLong(TAG_ACCOUNT_ID);
                            }
                            TransactionSummary overview = new TransactionSummary();
                            overview.setDate(d);
                            if(entry.has(TAG_AMOUNT))
                                overview.setAmount(new Money(entry.getDouble(TAG_AMOUNT),AppConfig.getInstance().getSessionId()));
                            overview.setCategoryId(accountId);
                            Member account = ReportDataSource.getInstance().getSubAccount(accountId);
                            if (account == null)
                                account = ReportDataSource.getInstance().getSubAccount(0);
                            // When neither the entry's sub-account nor sub-account 0 exists, the
                            // label and colour stay unset.
                            if (account != null) {
                                overview.setCategoryLabel(account.getLabel());
                                overview.setCategoryColor(account.getColor());
                            }
                            if(entry.has(TAG_DESCRIPTION))
                                overview.setMemo(entry.getString(TAG_DESCRIPTION));
                            // Add to collection
                            journal.add(overview);
                        }
                    }
                    if(summaries.has(TAG_DAYS)) {
                        // Lines from this array carry extra fields (posted flag, batch number,
                        // ledger id and method) and may carry a nested adjustment object.
                        list = summaries.getJSONArray(TAG_DAYS);
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject entry = list.getJSONObject(i);
                            long accountId = 0L;
                            if(entry.has(TAG_ACCOUNT_ID)) {
                                accountId = entry.getLong(TAG_ACCOUNT_ID);
                            }
                            TransactionSummary overview = new TransactionSummary();
                            overview.setDate(d);
                            if(entry.has(TAG_AMOUNT))
                                overview.setAmount(new Money(entry.getDouble(TAG_AMOUNT),AppConfig.getInstance().getSessionId()));
                            overview.setCategoryId(accountId);
                            Member account = ReportDataSource.getInstance().getSubAccount(accountId);
                            if (account == null)
                                account = ReportDataSource.getInstance().getSubAccount(0);
                            if (account != null) {
                                overview.setCategoryLabel(account.getLabel());
                                overview.setCategoryColor(account.getColor());
                            }
                            if(entry.has(TAG_DESCRIPTION))
                                overview.setMemo(entry.getString(TAG_DESCRIPTION));
                            if(entry.has(TAG_FLAG))
                                overview.setPosted(entry.getBoolean(TAG_FLAG));
                            if(entry.has(TAG_ACCOUNT_TYPES))
                                overview.setBatchNumber(entry.getLong(TAG_ACCOUNT_TYPES));
                            if(entry.has(TAG_ACCOUNT_IDS))
                                overview.setLedgerId(entry.getLong(TAG_ACCOUNT_IDS));
                            if(entry.has(TAG_TYPE))
                                overview.setMethod(Transaction.AccountType.fromCode(entry.getInt(TAG_TYPE)));
                            // Add to collection
                            journal.add(overview);
                            // Add adjustments
                            if(entry.has(TAG_ADJUSTMENT)){
                                // The separate try drops a malformed adjustment while keeping its
                                // line, which was already added to the journal.
                                try{
                                    Adjustment adjustment = new Adjustment();
                                    // The adjustment id is the line's account id, so an entry
                                    // without one gets id 0.
                                    adjustment.setId(accountId);
                                    NamedItem unit = ReportDataSource.getInstance().getSubAccount(accountId);
                                    if(unit==null)
                                        unit = ReportDataSource.getInstance().getSubAccount(0);
                                    if(unit!=null)
                                        adjustment.setName(unit.getLabel());

                                    if(entry.has(TAG_DESCRIPTION))
                                        adjustment.setLabel(entry.getString(TAG_DESCRIPTION));
                                    if(entry.has(TAG_AMOUNT))
                                        adjustment.setSource(new Money(entry.getDouble(TAG_AMOUNT),AppConfig.getInstance().getSessionId()));
                                    // Each optional field is read from the nested adjustment
                                    // object, which is fetched and cast again from entry for every
                                    // check; a value that is not an object makes the cast throw,
                                    // and the adjustment is skipped.
                                    if(((JSONObject) entry.get(TAG_ADJUSTMENT)).has(NativeBridge.decode(21143)))
                                        adjustment.setQuantity(((JSONObject) entry.get(TAG_ADJUSTMENT)).getLong(NativeBridge.decode(21144)));
                                    if(((JSONObject) entry.get(TAG_ADJUSTMENT)).has(NativeBridge.decode(21145)))
                                        adjustment.setTotal(((JSONObject) entry.get(TAG_ADJUSTMENT)).getLong(NativeBridge.decode(21146)));
                                    if(((JSONObject) entry.get(TAG_ADJUSTMENT)).has(NativeBridge.decode(21147)))
                                        adjustment.setFlagged(((JSONObject) entry.get(TAG_ADJUSTMENT)).getBoolean(NativeBridge.decode(21148)));
                                    if(((JSONObject) entry.get(TAG_ADJUSTMENT)).has(NativeBridge.decode(21149)))
                                        adjustment.setMemo(((JSONObject) entry.get(TAG_ADJUSTMENT)).getString(NativeBridge.decode(21150)));
                                    if(((JSONObject) entry.get(TAG_ADJUSTMENT)).has(NativeBridge.decode(21151)))
                                        overview.setSourceType(BankingService.parseSource(((JSONObject) entry.get(TAG_ADJUSTMENT)).getString(NativeBridge.decode(21152))));
                                    if(((JSONObject) entry.get(TAG_ADJUSTMENT)).has(NativeBridge.decode(21153)))
                                        adjustment.setDestination(new Money(((JSONObject) entry.get(TAG_ADJUSTMENT)).getDouble(NativeBridge.decode(21154)),AppConfig.getInstance().getSessionId()));
                                    if(((JSONObject) entry.get(TAG_ADJUSTMENT)).has(NativeBridge.decode(21155)))
                                        adjustment.setLevel(((JSONObject) entry.get(TAG_ADJUSTMENT)).getInt(NativeBridge.decode(21156)));
                                    // An adjustment is kept only when its quantity is nonzero and
                                    // its consolidation state is something other than
                                    // NON_CONSOLIDATED; one whose quantity stays 0 is dropped.
                                    if(adjustment.getQuantity()!=0L && adjustment.getConsolidation() != Adjustment.ConsolidationState.NON_CONSOLIDATED){
                                        adjustments.add(adjustment);
                                    }
                                }catch(Exception e2){
                                    // Skip this adjustment
                                }
                            }
                        }
                    }
                    // Group transactions
                    s.setLines(TransactionSummary.groupTransactions(journal));
                    // Add to summary collection
                    dailySummaries.put(dk,s);
                } catch (Exception e) {
                    // A failure for any key ends the method with false. Statements already stored
                    // for earlier keys stay in the map, and org.json does not fix key order, so
                    // which statements remain can vary.
                    return false;
                }
            }

            // True only when every key was processed without an exception.
            isValid = true;
        } catch (Exception e) {
        }

        return isValid;
    }
}
