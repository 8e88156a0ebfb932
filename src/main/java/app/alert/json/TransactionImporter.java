/*
 * Converts a JSON transaction payload into a Statement of AccountItem rows. parseTransactions
 * replaces the result field with a fresh Statement and reads its balance from the data object. For
 * each element of an array in that object, it builds a Reservation from the element and from the
 * element's nested note object. Each entry of the note's account array becomes an AccountItem that
 * is linked to that Reservation and appended to the statement's transactions, and getResult
 * returns the statement.
 */
package app.alert.json;

import app.finance.common.StringResourceIds;
import app.accounts.AccountItem;
import app.finance.AppConfig;
import app.billing.model.Money;
import app.billing.model.Reservation;
import app.billing.model.Statement;
import app.billing.model.Transaction;
import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionImporter {

    /**
     * Replaced on each call once the input parses as JSON; if a later step fails, the partly
     * filled statement stays here.
     */
    private Statement result = new Statement();

    public Statement getResult() {
        return result;
    }

    public boolean parseTransactions(String result){
        boolean isValid = false;
        JSONArray list;

        String TAG_REFERENCE = NativeBridge.decode(20339);
        String TAG_CARD_NUMBER = NativeBridge.decode(20340);
        String TAG_ACCOUNT_TYPE = NativeBridge.decode(20341);
        String TAG_PARENT_ID = NativeBridge.decode(20342);
        String TAG_ACCOUNT = NativeBridge.decode(20343);
        String TAG_DATE = NativeBridge.decode(20344);
        String TAG_CONFIRMED = NativeBridge.decode(20345);
        String TAG_NOTE = NativeBridge.decode(20346);
        String TAG_ID = NativeBridge.decode(20347);
        String TAG_DATA = NativeBridge.decode(20348);
        String TAG_BALANCE = NativeBridge.decode(20349);
        String TAG_AMOUNT = NativeBridge.decode(20350);
        String TAG_ACCOUNT_ID = NativeBridge.decode(20351);

        try {
            JSONObject obj = new JSONObject(result);
            Statement statement = new Statement();
            this.result = statement;
            // The balance is required: a missing data object or balance throws, and the method
            // returns false.
            statement.setBalance(new Money(obj.getJSONObject(TAG_DATA).getDouble(TAG_BALANCE),AppConfig.getInstance().getSessionId()));
            this.result.setTransactions(new ArrayList<Transaction>());
            list = obj.getJSONObject(TAG_DATA).getJSONArray(NativeBridge.decode(20352));
            // Loop through all...
            for (int i = 0; i < list.length(); i++) {
                // Read values from a single JSON object
                JSONObject issue = list.getJSONObject(i);
                // The Reservation is not added to the statement; it is reachable only through the
                // rows that reference it, so an element without a note object or an account array
                // adds nothing.
                Reservation reservation = new Reservation();
                if (issue.has(TAG_BALANCE))
                    reservation.setAmount(new Money(issue.getDouble(TAG_BALANCE),AppConfig.getInstance().getSessionId()));
                if (issue.has(TAG_ACCOUNT_ID))
                    reservation.setKey(issue.getLong(TAG_ACCOUNT_ID));
                if (issue.has(TAG_ID))
                    reservation.setLabel(issue.getString(TAG_ID));
                if (issue.has(TAG_NOTE)) {
                    JSONObject details = issue.getJSONObject(TAG_NOTE);
                    if (details.has(TAG_AMOUNT))
                        reservation.setNote(details.getString(TAG_AMOUNT));
                    if (details.has(TAG_ACCOUNT_ID))
                        reservation.setTimestamp(details.getLong(TAG_ACCOUNT_ID));
                    if (details.has(TAG_CONFIRMED))
                        reservation.setConfirmed(details.getBoolean(TAG_CONFIRMED));
                    if (details.has(TAG_DATE))
                        reservation.setDate(FinanceDateUtils.parseDate(details.getString(TAG_DATE)));
                    if (details.has(TAG_ACCOUNT)) {
                        JSONArray items = details.getJSONArray(TAG_ACCOUNT);
                        // looping through all rows and adding to list
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject c = items.getJSONObject(j);
                            AccountItem row = new AccountItem();
                            // Unlike the other fields, this one is read without a has check, so a
                            // row that lacks it throws and stops the whole parse with false,
                            // keeping the rows added so far.
                            row.setSelected(c.getBoolean(NativeBridge.decode(20353)));
                            if (c.has(TAG_PARENT_ID))
                                row.setMerchant(new Money(c.getDouble(TAG_PARENT_ID),AppConfig.getInstance().getSessionId()));
                            if (c.has(TAG_AMOUNT)) {
                                // A value equal to the decoded marker, ignoring case, is shown as
                                // the localized plural cash label, while the note below keeps the
                                // raw value.
                                if(c.getString(TAG_AMOUNT).equalsIgnoreCase(NativeBridge.decode(20354)))
                                    row.setAccountName(AppConfig.getInstance().getContext().getString(StringResourceIds.account_cash_plural));
                                else
                                    row.setAccountName(c.getString(TAG_AMOUNT));
                                row.setNote(c.getString(TAG_AMOUNT));
                            }
                            if (c.has(TAG_ACCOUNT_ID))
                                row.setKey(c.getLong(TAG_ACCOUNT_ID));
                            if (c.has(TAG_ACCOUNT_TYPE))
                                row.setType(Transaction.AccountType.fromCode(c.getInt(TAG_ACCOUNT_TYPE)));
                            if (c.has(TAG_CARD_NUMBER))
                                row.setAccountNumber(c.getString(TAG_CARD_NUMBER));
                            if(c.has(TAG_REFERENCE))
                                row.setDescription(c.getString(TAG_REFERENCE));
                            // Every row from one element shares the same Reservation instance, so
                            // a change to it is seen through all of them.
                            row.setAccount(reservation);
                            // adding row to accounts list
                            this.result.getTransactions().add(row);
                        }
                    }
                }
            }
            // True only when all elements and rows parsed without an exception.
            isValid = true;
        } catch (Exception e) {
        }

        return isValid;
    }
}
