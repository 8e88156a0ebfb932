/*
 * Renders each bank entry as a list row with two text lines: an account line built from the bank
 * code and a key, and a bank-name line with a default text when the name is blank. A row is
 * inflated from the layout only when no recycled view is passed in, and only newly inflated rows
 * get the current theme's text styling. Each row's values come from the array given to the
 * constructor, indexed by position.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.session.BankInfo;
import ui.actionbar.ActionBarTheme;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class BankListAdapter extends ArrayAdapter<BankInfo> {
  public BankListAdapter(Context context, int resource, int textViewResourceId, BankInfo[] banks) {
    super(context,resource, textViewResourceId,banks);
    // The adapter keeps its own reference to the array, and getView reads rows from it by position
    // rather than through the superclass item lookup.
    this.banks = banks;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Styling happens once per inflated row; a recycled convertView was already styled when it was
    // first inflated, so it is not styled again.
    boolean setStyles = false;
    if(convertView == null) {
      setStyles = true;
      convertView = LayoutInflater.from(getContext())
                                  .inflate(R.layout.bank_cell, parent, false);
    }
    TextView txtAccountInfo = (TextView) convertView.findViewById(R.id.lbl_bankcode_username);
    TextView txtBankname = (TextView) convertView.findViewById(R.id.lbl_bankname);
    if(setStyles) {
      ActionBarTheme theme = ActionBarTheme.getCurrent();
      Context context = getContext();
      theme.styleText(context, txtAccountInfo, ActionBarTheme.TextSize.NORMAL);
      theme.styleText(context, txtBankname, ActionBarTheme.TextSize.NORMAL);
    }

    BankInfo bankInfo = banks[position];
    String bankCode = bankInfo.getBankCode();
    String vrNetKey = bankInfo.getVRNetKey();
    // The account line has four cases: with neither value it shows a fixed text from NativeBridge;
    // with only the key it shows the key; with both it shows the code, a separator text and the
    // key; with only the code it shows the code.
    if(bankCode == null) {
      if(vrNetKey == null) {
        txtAccountInfo.setText(NativeBridge.get(9224));

      } else {
        txtAccountInfo.setText(vrNetKey);
      }
    } else {
      if(vrNetKey != null) {
        txtAccountInfo.setText(bankCode + NativeBridge.get(9225) + vrNetKey);
      } else {
        txtAccountInfo.setText(String.valueOf(bankCode));
      }
    }
    String bankName = bankInfo.getResolvedBankName();
    // A null name or one made only of whitespace, such as "  ", falls back to the default bank
    // name resource.
    if(bankName == null || bankName.trim().length() == 0) {
      txtBankname.setText(R.string.default_bank_name1);
    } else {
      txtBankname.setText(bankName);
    }
    return convertView;
  }
  private final BankInfo[] banks;
}
