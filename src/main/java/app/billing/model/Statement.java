/*
 * Pairs a balance with a list of transactions and carries both through a Parcel. The balance is
 * written with writeParcelable and the list with writeTypedList. The Parcel constructor reads them
 * back in that order, using Money's class loader and Transaction.CREATOR.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Statement implements Parcelable {
    private Money balance;
    private ArrayList<Transaction> transactions;

    public Statement() {

    }

    public void setBalance(Money value) {
        balance = value;
    }

    /**
     * Scans in list order and returns the first transaction whose type is CASH. It returns null
     * when the list is null, is empty or has no CASH entry.
     */
    public Transaction getCashTransaction() {
        Transaction cash = null;

        if (transactions != null) {
            for (Transaction entry : transactions) {
                if (entry.getType() == Transaction.AccountType.CASH) {
                    cash = entry;
                    break;
                }
            }
        }

        return cash;
    }

    public Money getBalance() {
        return balance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // write your object's data to the passed-in Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(balance, flags);
        out.writeTypedList(transactions);
    }

    public static final Parcelable.Creator<Statement> CREATOR
            = new Parcelable.Creator<Statement>() {
        @Override
        public Statement createFromParcel(Parcel in) {
            return new Statement(in);
        }

        @Override
        public Statement[] newArray(int size) {
            return new Statement[size];
        }
    };

    // constructor that restores an object from a Parcel
    public Statement(Parcel in) {
        balance = in.readParcelable(Money.class.getClassLoader());
        // createTypedArrayList is the counterpart of writeTypedList; a list written as null comes
        // back as null.
        transactions = in.createTypedArrayList(Transaction.CREATOR);
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(ArrayList<Transaction> value) {
        transactions = value;
    }
}
