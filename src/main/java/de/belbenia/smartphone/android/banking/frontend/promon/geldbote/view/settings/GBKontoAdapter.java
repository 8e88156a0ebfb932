/*
 * Adapts a list of Account objects for a Spinner, showing each account's IBAN and name both in the
 * closed spinner and in its dropdown. setAccounts swaps the backing list and notifies the spinner.
 * getView and getDropDownView inflate gb_registration_data_kto once per row, keep a
 * KontoViewHolder in the view's tag, and refill its two text views when the row is reused.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

public class GBKontoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never null, because it starts empty and setAccounts replaces null with an empty list, so
	 * getCount works before any data arrives.
	 */
	private List<Account> accounts = new ArrayList<Account>();

	public GBKontoAdapter(Context context) {
		this.context = context;
	}

	public void setAccounts(List<Account> accounts) {
		// The caller's list is kept by reference, so later changes to it appear after the next
		// notifyDataSetChanged.
		this.accounts = accounts;
		if(this.accounts==null) this.accounts = new ArrayList<Account>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Account itself, which GBChangeKontoActivity casts back from getSelectedItem.
		// An out-of-range position throws from List.get.
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Return a view for the current item in the dropdown list
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored as the tag; reused rows then skip the view lookups.
		if(convertView == null) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(NativeBridge.a(21074));
			convertView = li.inflate(R.layout.gb_registration_data_kto, parent, false);
			convertView.setTag(new KontoViewHolder(convertView));
		}

		KontoViewHolder holder = (KontoViewHolder) convertView.getTag();
		Account kto = accounts.get(position);
		holder.iban.setText(kto.getIban());
		holder.ktoname.setText(kto.getKontoname());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Same steps as getDropDownView, so the closed spinner shows the selected account in the
		// same row layout.
		if(convertView == null) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(NativeBridge.a(21075));
			convertView = li.inflate(R.layout.gb_registration_data_kto, parent, false);
			convertView.setTag(new KontoViewHolder(convertView));
		}

		KontoViewHolder holder = (KontoViewHolder) convertView.getTag();
		Account kto = accounts.get(position);
		holder.iban.setText(kto.getIban());
		holder.ktoname.setText(kto.getKontoname());
		return convertView;
	}


	class KontoViewHolder {
		public TextView iban;

		public TextView ktoname;

		public KontoViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
