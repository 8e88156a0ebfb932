/*
 * Lets the user split a cash amount into counts of 5, 10, 20 and 50 notes, then returns the chosen
 * split to the caller. onCreate reads the amount and the account text from FragmentArgs and
 * pre-fills the counts with distributeAmount. It then wires one NoteStepper to each denomination's
 * plus and minus buttons. The steppers and the confirm listener share noteCounts and
 * remainingAmount, so the running total stays in step with the counts. Confirming wraps both in a
 * NoteSelection and sets it as the OK result.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.mcash;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.messages.ResultCode;
import app.main.BankingApplication;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.model.DenominationCount;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class ScheinauswahlFragment extends BaseFragment<ScheinauswahlFragment.FragmentArgs, Void>
{
	@Override
	public NoteSelectionView createFragmentDelegate()
	{
		return new NoteSelectionView();
	}

	/**
	 * Input from the caller: the amount to split into notes and the account text shown in the
	 * header.
	 */
	static class FragmentArgs implements Serializable
	{
		private int amount;
		private String account;

		public FragmentArgs(int amount, String account)
		{
			this.amount = amount;
			this.account = account;
		}
	}

	/**
	 * Result set on confirm: the count for each denomination and the total of the selected notes.
	 */
	static class NoteSelection implements Serializable
	{
		private DenominationCount[] notes;
		private int sum;

		public NoteSelection(DenominationCount[] notes, int sum)
		{
			this.notes = notes;
			this.sum = sum;
		}

		public int getSum()
		{
			return sum;
		}

		public DenominationCount[] getNotes()
		{
			return notes;
		}
	}

	private class NoteSelectionView extends FragmentDelegate<FragmentArgs, Void>
	{
		/**
		 * Maps each denomination to its note count. SparseIntArray keeps keys in ascending order,
		 * so index 0 is the 5 note and index 3 the 50 note, and distributeAmount walks by that
		 * index.
		 */
		private final SparseIntArray noteCounts = new SparseIntArray(4);

		private TextView sumView;
		private TextView accountLabel;
		/**
		 * Starts as the requested amount and then tracks the total of the selected notes: each
		 * plus adds one denomination and each minus takes one away.
		 */
		private int remainingAmount;

		private ImageButton subNote5;
		private TextView amountNote5;
		private ImageButton addNote5;

		private ImageButton subNote10;
		private TextView amountNote10;
		private ImageButton addNote10;

		private ImageButton subNote20;
		private TextView amountNote20;
		private ImageButton addNote20;

		private ImageButton subNote50;
		private TextView amountNote50;
		private ImageButton addNote50;

		private Button confirmButton;

		public NoteSelectionView()
		{
			super(ScheinauswahlFragment.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			remainingAmount = getInput().amount;

			setContentView(R.layout.scheinart_mask);

			sumView = (TextView) findViewById(R.id.txt_sum_value);
			confirmButton = (Button) findViewById(R.id.button_mtin);
			accountLabel = (TextView) findViewById(R.id.account_selection);

			accountLabel.setText(getInput().account);

			addNote5 = (ImageButton) findViewById(R.id.btn_add_note5);
			subNote5 = (ImageButton) findViewById(R.id.btn_sub_note5);
			amountNote5 = (TextView) findViewById(R.id.txt_amount_note5);

			addNote10 = (ImageButton) findViewById(R.id.btn_add_note10);
			subNote10 = (ImageButton) findViewById(R.id.btn_sub_note10);
			amountNote10 = (TextView) findViewById(R.id.txt_amount_note10);

			addNote20 = (ImageButton) findViewById(R.id.btn_add_note20);
			subNote20 = (ImageButton) findViewById(R.id.btn_sub_note20);
			amountNote20 = (TextView) findViewById(R.id.txt_amount_note20);

			addNote50 = (ImageButton) findViewById(R.id.btn_add_note50);
			subNote50 = (ImageButton) findViewById(R.id.btn_sub_note50);
			amountNote50 = (TextView) findViewById(R.id.txt_amount_note50);

			// Kontrolliertes Verteilen
			distributeAmount();

			// The steppers are created only after distributeAmount has run, because each one reads
			// its count from noteCounts to set its first label.
			new NoteStepper(amountNote5, addNote5, subNote5, 5);
			new NoteStepper(amountNote10, addNote10, subNote10, 10);
			new NoteStepper(amountNote20, addNote20, subNote20, 20);
			new NoteStepper(amountNote50, addNote50, subNote50, 50);

			confirmButton.setOnClickListener(new ConfirmClickListener());

			// The first total shown is the input amount, since the pre-filled notes add up to it.
			sumView.setText(NativeBridge.a(18222) + remainingAmount);
			updateConfirmButton();
		}

		private class NoteStepper implements View.OnClickListener
		{
			private TextView label;
			private ImageButton subButton;
			private ImageButton addButton;
			private int denomination;

			/**
			 * One listener serves both buttons, so onClick tells them apart by comparing the
			 * clicked view.
			 */
			public NoteStepper(TextView label, ImageButton addButton, ImageButton subButton, int denomination)
			{
				this.label = label;
				this.addButton = addButton;
				this.subButton = subButton;
				this.denomination = denomination;

				addButton.setOnClickListener(this);
				subButton.setOnClickListener(this);
				label.setText(noteCounts.get(denomination) + NativeBridge.a(18809));

			}

			@Override
			public void onClick(View view)
			{
				if (view == addButton) {
					noteCounts.put(denomination, noteCounts.get(denomination) + 1);
					remainingAmount += denomination;
				} else if (noteCounts.get(denomination) > 0 && view == subButton) {
					noteCounts.put(denomination, noteCounts.get(denomination) - 1);
					remainingAmount -= denomination;
				}
				String suffix = NativeBridge.a(18810);
				label.setText(noteCounts.get(denomination) + suffix);
				sumView.setText(remainingAmount + suffix);
				updateConfirmButton();
			}
		}


		private class ConfirmClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				// The total passed back is the running sum of the selected notes, not the input
				// amount.
				NoteSelection results = new NoteSelection(toNoteArray(), remainingAmount);
				setResult(ResultCode.RESULT_OK, results);
				finish(false);
			}
		}

		private void distributeAmount()
		{
			// The four denominations are seeded with zero only when the map is empty; otherwise
			// the distribution adds to the counts already present.
			final boolean need_reset = noteCounts.size() == 0;

			if (need_reset) {
				noteCounts.put(5, 0);
				noteCounts.put(10, 0);
				noteCounts.put(20, 0);
				noteCounts.put(50, 0);
			}

			int idx = 0;
			int remain = remainingAmount;

			// Walks up the denominations; steps back when a note does not fit, stays on the largest one
			while (remain > 0) {
				// Example for 100: 5, 10, 20 and 50 are taken (remain 15). Then the 50 and the 20
				// do not fit, so idx falls back to 10 (remain 5). Next the 20 and the 10 fail and
				// a 5 closes it, giving 5×2, 10×2, 20×1 and 50×1.
				int denom = noteCounts.keyAt(idx);
				int rest = remain - denom;
				if (rest >= 0) {
					int currentCounter = noteCounts.get(denom);
					noteCounts.put(denom, currentCounter + 1);
					idx++;
					if (idx == noteCounts.size()) {
						idx = noteCounts.size() - 1;
					}
					remain = rest;
				} else if (rest < 0) {
					idx--;
				}
			}
		}

		private DenominationCount[] toNoteArray()
		{
			// Builds one DenominationCount per map entry in ascending denomination order,
			// including entries whose count is zero.
			DenominationCount[] noteArray = new DenominationCount[noteCounts.size()];

			if (noteCounts == null || noteCounts.size() <= 0) {
				return null;
			}

			for (int idx = 0; idx < noteCounts.size(); ++idx) {
				int denom = noteCounts.keyAt(idx);
				noteArray[idx] = new DenominationCount(denom, noteCounts.get(denom));
			}
			return noteArray;
		}

		private void updateConfirmButton()
		{
			// Confirm stays enabled only while the selected total is positive, so an all-zero
			// selection cannot be submitted.
			if (remainingAmount > 0) {
				confirmButton.setEnabled(true);
			} else {
				confirmButton.setEnabled(false);
			}
		}
	}
}
