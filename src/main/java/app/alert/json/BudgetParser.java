/*
 * Turns a JSON payload into a list of dated groups of cash-flow entries. parseGroups builds one
 * CashFlowEntry per array element in the currentItem field, then findMatchingGroup scans the
 * groups for one in the same period as that entry. The entry is appended to that group, or it
 * starts a new MonthBar group. After the loop, whether or not an error occurred,
 * MonthBar.fillMissingMonths is applied to the groups, and getGroups exposes the list.
 */
package app.alert.json;

import app.accounts.MonthBar;
import app.billing.model.DayRecord;
import app.billing.model.Transaction;
import app.billing.model.CashFlowEntry;
import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BudgetParser {

    /**
     * Entry being built for the current array element; findMatchingGroup reads its date, so it
     * must be set before that call, and it is cleared after each element.
     */
    private CashFlowEntry currentItem;
    /**
     * Grows across calls, since parseGroups only appends to it and never clears it.
     */
    private ArrayList<DayRecord> groups = new ArrayList<>();

    /**
     * Linear scan that returns the first group whose date FinanceDateUtils.isSamePeriod matches
     * against the current entry's date, or null when none matches or the list is empty.
     */
    private DayRecord findMatchingGroup(){
        if(this.groups!=null){
            for(DayRecord group : groups){
                if(FinanceDateUtils.isSamePeriod(currentItem.getDate(),group.getDate()))
                    return group;
            }
        }
        return null;
    }

    public ArrayList<DayRecord> getGroups() {
        return groups;
    }

    public boolean parseGroups(String result){
        boolean isValid = false;
        JSONArray list;
        String TAG_DATE = NativeBridge.decode(21165);
        String TAG_ACCOUNT_ID = NativeBridge.decode(21166);
        String TAG_TYPE = NativeBridge.decode(21167);
        String TAG_PARENT_ID = NativeBridge.decode(21168);
        String TAG_BALANCE = NativeBridge.decode(21169);
        try {
            JSONObject obj = new JSONObject(result);
            // Get the array inside the outer object
            list = obj.getJSONObject(NativeBridge.decode(21170)).getJSONArray(NativeBridge.decode(21171));
            // Loop through all...
            for (int i = 0; i < list.length(); i++) {
                // Read values from a single JSON object
                JSONObject issue = list.getJSONObject(i);
                this.currentItem = new CashFlowEntry();
                if(issue.has(TAG_BALANCE)) {
                    // Stored as an absolute value, so a balance of -42.5 becomes income 42.5.
                    this.currentItem.setIncome(Math.abs(issue.getDouble(TAG_BALANCE)));
                }
                if(issue.has(TAG_PARENT_ID)) {
                    this.currentItem.setSpending(issue.getDouble(TAG_PARENT_ID));
                }
                if(issue.has(TAG_TYPE)) {
                    this.currentItem.setAccountType(Transaction.AccountType.fromCode(issue.getInt(TAG_TYPE)));
                }
                if(issue.has(TAG_ACCOUNT_ID)) {
                    this.currentItem.setAccountId(issue.getLong(TAG_ACCOUNT_ID));
                }
                if(issue.has(TAG_DATE)) {
                    // A fixed decoded suffix is appended to the raw date text before it is parsed
                    // as a date-time.
                    String md2 = issue.getString(TAG_DATE)+NativeBridge.decode(21172);
                    this.currentItem.setDate(FinanceDateUtils.parseDateTime(md2));
                }
                // Find relevant group
                DayRecord found = findMatchingGroup();

                if(found!=null){
                    found.getTransactions().add(this.currentItem);
                } else {
                    // The first entry of a period supplies the group's date; for example, three
                    // entries spread over two periods give two groups.
                    DayRecord group = new MonthBar();
                    group.setTransactions(new ArrayList<CashFlowEntry>());
                    group.getTransactions().add(this.currentItem);
                    group.setDate(this.currentItem.getDate());
                    this.groups.add(group);
                }

                this.currentItem = null;

            }
            // Reached only if every element parsed; on an exception, groups already built stay in
            // the list and false is returned.
            isValid = true;
        } catch (Exception e) {
        }
        MonthBar.fillMissingMonths(this.groups);
        return isValid;
    }
}
