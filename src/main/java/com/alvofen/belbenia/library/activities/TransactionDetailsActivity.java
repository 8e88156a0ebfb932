/*
 * Shows one transaction as six fixed rows: date, merchant memo, category, income/spending type,
 * amount, and an "include in analysis" checkbox or an informational line. Callers first store the
 * transaction and the cash flag through the static setters. onCreate then copies the transaction
 * into editedTransaction, and all edits change only that copy. Tapping a row opens a date, text,
 * category, choice or amount dialog, whose callback writes into the copy and redraws the list.
 * Menu items start a TransactionTask to create, update or delete, and onTaskResult shows the
 * outcome, finishing the screen on success. In cash mode the screen offers create only; otherwise
 * it offers edit, save or cancel, plus delete for cash-pending transactions.
 */
package com.alvofen.belbenia.library.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.finance.common.AlertsController;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.StyleResources;
import app.finance.common.ViewIds;
import f.g.a.a.dialogs.AmountDialog;
import f.g.a.a.dialogs.CategoryPicker;
import f.g.a.a.dialogs.ChoiceDialog;
import f.g.a.a.dialogs.TextInputDialog;
import app.accounts.TransactionSummary;
import app.tasks.TaskListener;
import app.tasks.TransactionTask;
import app.alert.text.AlertUiUtils;
import app.billing.model.Member;
import app.billing.model.Money;
import app.finance.util.FinanceDateUtils;
import app.finance.util.DialogHelper;
import app.finance.ui.DatePickerHelper;

import java.util.ArrayList;
import java.util.Date;

public class TransactionDetailsActivity extends BaseActivity implements TaskListener,
		TextInputDialog.TextInputListener, AmountDialog.AmountCallback, CategoryPicker.CategorySelectedListener,
		DatePickerHelper.DateSelectedListener, ChoiceDialog.ChoiceListener
{
	/**
	 * Static, so it outlives one instance and is shared with the static getter that the adapter
	 * uses. It is cleared only when the activity really finishes.
	 */
	private static TransactionSummary transaction;      // the RAW transaction
	/**
	 * When true, the screen creates a new cash transaction: every row is editable and the only
	 * menu action is create.
	 */
	private static boolean cashTransaction;

	private ListView listView;
	private Menu menu;

	/**
	 * Read by the adapter and by the menu builder. Toggled by the edit and cancel menu items.
	 */
	private boolean editing = false;
	public TransactionTask task = null;
	/**
	 * Working copy that the dialogs change and that the create and update tasks send. Cancel
	 * rebuilds it from the raw transaction.
	 */
	private TransactionSummary editedTransaction = new TransactionSummary();
	private View lastItemLine;

	@Override
	public void onDestroy()
	{
		if (task != null)
		{
			// Cancels a task still running so that it does not report into a destroyed screen.
			task.cancel(true);
		}
		// Kept when the screen is only recreated (a rotation), which shows the same transaction.
		if (isFinishing())
		{
			transaction = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.initActivity(savedInstanceState, true);
		// Replaces the base layout that initActivity set with the list layout.
		setContentView(LayoutResources.spf_base_list_view);
		if (cashTransaction)
		{
			setTitle(getString(StringResourceIds.cash_transaction_title));
		} else
		{
			setTitle(getString(StringResourceIds.spf_transaction_title));
		}

		listView = (ListView) findViewById(ViewIds.spf_base_list);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setScrollbarFadingEnabled(true);
		listView.setOnItemClickListener(itemClickListener);

		lastItemLine = findViewById(ViewIds.last_item_line_view);

		// Without a transaction no adapter is set, so the list stays empty and the bottom line is
		// hidden.
		if (transaction != null)
		{
			lastItemLine.setVisibility(View.VISIBLE);
			copyTransactionToEdit();
			listView.setAdapter(new TransactionDetailsAdapter());
		} else
		{
			lastItemLine.setVisibility(View.INVISIBLE);
		}

		if (listDecorator != null)
		{
			listDecorator.styleList(this, listView);
		}
	}

	// Click listener for list of header details.
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Rows map by position: 0 date, 1 memo, 2 category, 3 type, 4 amount. Row 5 has its
			// own checkbox, and the list delivers clicks only for rows that the adapter's
			// isEnabled allows.
			if (position == 0)
			{
				DatePickerHelper datePicker = new DatePickerHelper(TransactionDetailsActivity.this,
								getString(StringResourceIds.transaction_details_date),
								editedTransaction.getDate(),
								TransactionDetailsActivity.this);
				datePicker.show();
			} else if (position == 1)
			{
				TextInputDialog textInputDialog = new TextInputDialog(TransactionDetailsActivity.this,
								getString(StringResourceIds.transaction_details_merchant),
								getString(StringResourceIds.dialog_select),
								getString(StringResourceIds.dialog_cancel),
								editedTransaction.getMemo(),
								TransactionDetailsActivity.this);
				textInputDialog.show();
			} else if (position == 2)
			{
				new CategoryPicker(false, TransactionDetailsActivity.this, TransactionDetailsActivity.this).show();
			} else if (position == 3)
			{
				int currentType = 0;
				// The choice preselects from the sign. For example, an amount of -12.5 gives index
				// 1 (spending) and 12.5 gives index 0 (income).
				if ((editedTransaction.getAmount().getValue()) < 0)
				{
					currentType = 1;
				}
				ArrayList<String> items = new ArrayList<String>();
				items.add(getString(StringResourceIds.money_sign_income));
				items.add(getString(StringResourceIds.money_sign_spending));
				ChoiceDialog choiceDialog = new ChoiceDialog(TransactionDetailsActivity.this,
								getString(StringResourceIds.transaction_details_type),
								currentType,
								items,
								TransactionDetailsActivity.this);
				choiceDialog.show();
			} else if (position == 4)
			{
				Money money = editedTransaction.getAmount();
				// The dialog title follows the current sign, and the dialog gets the current Money
				// value. The entered number is later signed by applyAmount.
				Dialog dialog = new AmountDialog(TransactionDetailsActivity.this,
								getString((money.getValue()) < 0 ?
											StringResourceIds.money_sign_spending : StringResourceIds.money_sign_income),
								getString(StringResourceIds.dialog_select),
								getString(StringResourceIds.dialog_cancel),
								money,
								false,
								TransactionDetailsActivity.this);
				dialog.show();
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Item ids: 0 create, 1 save (update), 2 cancel edit, 3 start editing, 4 ask to delete.
		// The same ids are used in buildOptionsMenu.
		if (item.getItemId() == 0)
		{
			progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.transaction_details_creating));
			task = new TransactionTask(editedTransaction, TransactionTask.TransactionAction.ADD_CASH_TRANSACTION, this);
			task.execute();
		} else if (item.getItemId() == 1)
		{
			progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.transaction_details_updating));
			task = new TransactionTask(editedTransaction, TransactionTask.TransactionAction.UPDATE_TRANSACTION, this);
			task.execute();
		} else if (item.getItemId() == 2)
		{
			editing = false;
			// Cancelling rebuilds the copy from the raw transaction, which drops every unsaved
			// change.
			copyTransactionToEdit();
			listView.invalidateViews();
		} else if (item.getItemId() == 3)
		{
			editing = true;
			listView.invalidateViews();
		} else if (item.getItemId() == 4)
		{
			AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this, StyleResources.CustomAlertDialogStyle);
			deleteBuilder.setTitle(getString(StringResourceIds.dialog_warning));
			deleteBuilder.setMessage(getString(StringResourceIds.transaction_details_delete_confirm));
			deleteBuilder.setPositiveButton(getString(StringResourceIds.dialog_yes), dialogClickListener);
			deleteBuilder.setNegativeButton(getString(StringResourceIds.dialog_no), dialogClickListener);
			deleteBuilder.show();
		}
		// Rebuilt after every selection so that the items match the new editing state. The method
		// returns true whatever item was chosen.
		buildOptionsMenu();
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Keeps the menu for buildOptionsMenu, which needs it set before onOptionsItemSelected can
		// call it.
		this.menu = menu;
		buildOptionsMenu();
		return true;
	}

	public void buildOptionsMenu()
	{
		// All five ids are removed first, so repeated calls never add duplicate items.
		menu.removeItem(0);
		menu.removeItem(1);
		menu.removeItem(2);
		menu.removeItem(3);
		menu.removeItem(4);
		if (cashTransaction)
		{
			MenuItem item = menu.add(0, 0, 0, StringResourceIds.menu_create);
			item.setIcon(ResourceIds.ic_menu_add);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		} else
		{
			if (editing)
			{
				MenuItem saveItem = menu.add(0, 1, 0, StringResourceIds.menu_save);
				saveItem.setIcon(ResourceIds.ic_menu_save);
				MenuItem cancelItem = menu.add(0, 2, 0, StringResourceIds.menu_cancel_edit);
				cancelItem.setIcon(ResourceIds.ic_menu_close_clear_cancel);
				saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} else
			{
				// Edit is offered only for transactions that are not unscheduled. Delete depends
				// only on the cash-pending flag, so it also shows during editing.
				if (transaction.isUnscheduled() == false)
				{
					MenuItem item = menu.add(0, 3, 0, StringResourceIds.menu_edit);
					item.setIcon(ResourceIds.ic_menu_edit);
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
			}
			if (transaction.isCashPending())
			{
				MenuItem item = menu.add(0, 4, 0, StringResourceIds.menu_delete);
				item.setIcon(ResourceIds.ic_menu_delete);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
		}
	}

	public void copyTransactionToEdit()
	{
		editedTransaction.setKey(transaction.getKey());
		editedTransaction.setMethod(transaction.getMethod());
		editedTransaction.setTimestamp(transaction.getTimestamp());
		editedTransaction.setCategory(transaction.getCategory());
		editedTransaction.setMemo(transaction.getMemo());
		editedTransaction.setCleared(transaction.isCleared());
		editedTransaction.setCategoryColor(transaction.getCategoryColor());
		editedTransaction.setCategoryId(transaction.getCategoryId());
		editedTransaction.setCategoryLabel(transaction.getCategoryLabel());
		editedTransaction.setDate(transaction.getDate());
		// The amount gets a new Money, because applyAmount and onChoiceSelected change the copy's
		// Money in place through setValue, and a shared object would also change the raw
		// transaction.
		editedTransaction.setAmount(new Money(transaction.getAmount().getValue(), transaction.getAmount().getCurrencyCode()));
		editedTransaction.setPosted(transaction.isPosted());
	}

	private class TransactionDetailsAdapter extends BaseAdapter
	{
		public int getCount()
		{
			// The row count is fixed at six, whatever the transaction holds.
			return 6;
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView;
			// convertView is ignored, so each call inflates a new row.
			LayoutInflater layoutInflater = getLayoutInflater();
			int rowLayoutId = LayoutResources.transaction_details_row;

			// inflate view
			if (position == 5)
			{
				// Row 5 is a plain text line for unscheduled transactions outside cash mode.
				// Otherwise it is a checkbox bound to the copy's posted flag.
				if (((getTransaction().isUnscheduled() == true) && (isCashTransaction() == false)))
				{
					rowLayoutId = LayoutResources.transaction_details_text_row;
					rowView = layoutInflater.inflate(rowLayoutId, parent, false);
					TextView textView = (TextView) rowView.findViewById(ViewIds.transaction_details_text_view);
					textView.setText(getString(StringResourceIds.transaction_details_generated_periodic_payments));
				} else
				{
					rowLayoutId = LayoutResources.standard_list_checkbox_row;
					rowView = layoutInflater.inflate(rowLayoutId, parent, false);
					TextView posted = (TextView) rowView.findViewById(ViewIds.standard_list_checkbox_row_title);
					CheckBox checkbox = (CheckBox) rowView.findViewById(ViewIds.standard_list_checkbox);
					posted.setText(getString(StringResourceIds.transaction_details_include_in_analysis));
					// The state is set before the listener is attached, so filling the row does
					// not write back into the copy.
					checkbox.setChecked(editedTransaction.isPosted());

					// The checkbox can be changed only in cash mode or while editing.
					if ((isCashTransaction() == true) || (editing == true))
					{
						checkbox.setEnabled(true);
					} else
					{
						checkbox.setEnabled(false);
					}
					checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							editedTransaction.setPosted(isChecked);
						}
					});
				}
			} else
			{
				rowView = layoutInflater.inflate(rowLayoutId, parent, false);
				TextView title = (TextView) rowView.findViewById(ViewIds.transaction_details_row_title);
				TextView content = (TextView) rowView.findViewById(ViewIds.transaction_details_row_content);
				String titleText = pssssqh.n_2.a(336);
				// Both texts start from the same value, and rows 0 to 4 replace them below.
				String contentText = titleText;
				LinearLayout linearLayout = (LinearLayout) rowView.findViewById(ViewIds.transaction_details_editing_linear_layout);
				LinearLayout.LayoutParams visible = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout.LayoutParams invisible = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				// Weight 2 shows the editing area beside the row, and weight 0 with zero width
				// hides it.
				visible.weight = 2;
				invisible.weight = 0;
				if (position == 0)
				{
					titleText = getString(StringResourceIds.transaction_details_date);
					contentText = editedTransaction.getFormattedDate();
					// Rows 0 to 2 show the editing area while editing or in cash mode.
					if ((editing == true) || (isCashTransaction() == true))
					{
						linearLayout.setLayoutParams(visible);
					} else
					{
						linearLayout.setLayoutParams(invisible);
					}
				} else if (position == 1)
				{
					titleText = getString(StringResourceIds.transaction_details_merchant);
					contentText = editedTransaction.getMemo();
					if ((editing == true) || (isCashTransaction() == true))
					{
						linearLayout.setLayoutParams(visible);
					} else
					{
						linearLayout.setLayoutParams(invisible);
					}
				} else if (position == 2)
				{
					titleText = getString(StringResourceIds.transaction_details_category);
					contentText = editedTransaction.getCategoryLabel();
					if ((editing == true) || (isCashTransaction() == true))
					{
						linearLayout.setLayoutParams(visible);
					} else
					{
						linearLayout.setLayoutParams(invisible);
					}
				} else if (position == 3)
				{
					titleText = getString(StringResourceIds.transaction_details_type);
					contentText = AlertUiUtils.getMoneySign(editedTransaction.getAmount().getValue());

					// The type and amount rows show the editing area in cash mode, or while
					// editing a cash-pending transaction.
					if (((editing == true) && (getTransaction().isCashPending() == true))
									|| (isCashTransaction() == true))
					{
						linearLayout.setLayoutParams(visible);
					} else
					{
						linearLayout.setLayoutParams(invisible);
					}

				} else if (position == 4)
				{
					titleText = getString(StringResourceIds.transaction_details_amount);
					// Shown without a sign, because row 3 already shows the direction.
					contentText = editedTransaction.getAmount().formatAbsolute();
					if (((editing == true) && (getTransaction().isCashPending() == true))
									|| (isCashTransaction() == true))
					{
						linearLayout.setLayoutParams(visible);
					} else
					{
						linearLayout.setLayoutParams(invisible);
					}
				}
				title.setText(titleText);
				content.setText(contentText);
			}

			return rowView;
		}

		/**
		 * Decides which rows accept taps: all six in cash mode; rows 0 to 4 while editing a
		 * cash-pending transaction; rows 0 to 2 while editing another transaction; none otherwise.
		 * For example, editing a non-pending transaction leaves the type row disabled.
		 */
		public boolean isEnabled(int position)
		{
			boolean result = false;
			if (isCashTransaction())
			{
				result = true;
			} else if (editing == true)
			{
				if (getTransaction().isCashPending() == true)
				{
					if (position != 5)
					{
						result = true;
					}
				} else
				{
					if ((position == 0) || (position == 1) || (position == 2))
					{
						result = true;
					}
				}
			}
			return result;
		}
	}

	@Override
	public void onTaskResult(int taskType, int resultCode)
	{
		// Branch 160 reports deletion, 161 reports update and 162 reports creation. resultCode 0
		// is success and 1 is failure; other codes only dismiss the dialog.
		if (taskType == 160)
		{
			if (resultCode == 0)
			{
				AlertsController.getInstance().enableAllActivities();

				DialogHelper.showMessage(this,
								getString(StringResourceIds.transaction_details_delete_success), true);
				finish();
				// Runs after finish(), and starts the alerts task again once the change has been
				// stored.
				AlertsController.getInstance().startAlertsTask(0, true);
			} else if (resultCode == 1)
			{
				DialogHelper.showMessage(this, getString(StringResourceIds.dialog_failed),
								getString(StringResourceIds.transaction_details_delete_error), true);
			}
		} else if (taskType == 161)
		{
			if (resultCode == 0)
			{
				AlertsController.getInstance().enableAllActivities();
				// After an update, the edited copy replaces the entry held by the calendar screen.
				CalendarTransactionsActivity.replaceTransaction(editedTransaction);
				DialogHelper.showMessage(this,
								getString(StringResourceIds.transaction_details_update_success), true);
				finish();
				AlertsController.getInstance().startAlertsTask(0, true);
			} else if (resultCode == 1)
			{
				DialogHelper.showMessage(this, getString(StringResourceIds.dialog_failed),
								getString(StringResourceIds.transaction_details_update_error), true);
			}
		} else if (taskType == 162)
		{
			if (resultCode == 0)
			{
				AlertsController.getInstance().enableAllActivities();
				DialogHelper.showMessage(this,
								getString(StringResourceIds.transaction_details_create_success), true);
				finish();
				AlertsController.getInstance().startAlertsTask(0, true);
			} else if (resultCode == 1)
			{
				DialogHelper.showMessage(this, getString(StringResourceIds.dialog_failed),
								getString(StringResourceIds.transaction_details_create_error), true);
			}
		}
		// Dismissed for every task type and result code, including those with no branch.
		progressDialog.dismiss();
	}

	public static TransactionSummary getTransaction()
	{
		return transaction;
	}

	public static boolean isCashTransaction()
	{
		return cashTransaction;
	}

	@Override
	public void onTextEntered(TextInputDialog dialog, String text)
	{
		editedTransaction.setMemo(text);
		listView.invalidateViews();
	}

	@Override
	public void onCategorySelected(Member category)
	{
		editedTransaction.setCategoryId(category.getKey());
		editedTransaction.setCategoryLabel(category.getLabel());
		listView.invalidateViews();
	}

	public void applyAmount(double amount)
	{
		// The dialog gives a magnitude, and the current sign is kept. For example, a current -20
		// with 35 entered becomes -35, and a current 0 or positive amount stays positive.
		if ((editedTransaction.getAmount().getValue()) < 0)
		{ //current transaction is a spending (negative)
			amount = amount * -1;
		}
		editedTransaction.getAmount().setValue(amount);
		listView.invalidateViews();
	}

	@Override
	public void onAmountEntered(AmountDialog dialog, double amount)
	{
		applyAmount(amount);
	}

	@Override
	public void onDateChosen(DatePickerHelper datePickerHelper, Date date)
	{
		// A future date is rejected with a message, and the copy keeps its old date.
		if (FinanceDateUtils.isInFuture(date) == false)
		{
			editedTransaction.setDate(date);
			listView.invalidateViews();
		} else
		{
			DialogHelper.showMessage(this, getString(StringResourceIds.dialog_invalid_data),
							getString(StringResourceIds.transaction_details_entered_future_date), true);
		}
	}

	@Override
	public void onChoiceSelected(ChoiceDialog dialog, int choiceIndex)
	{
		double amount = 0;
		// Index 0 (income) makes the amount positive and index 1 (spending) makes it negative. For
		// example, 15 with index 1 becomes -15, and -15 with index 0 becomes 15.
		if (choiceIndex == 0)
		{
			amount = Math.abs(editedTransaction.getAmount().getValue());
		} else if (choiceIndex == 1)
		{
			amount = Math.abs(editedTransaction.getAmount().getValue()) * -1;
		}
		editedTransaction.getAmount().setValue(amount);
		listView.invalidateViews();
	}

	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Only the positive button deletes; the negative button just closes the dialog.
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				// This is to delete the transaction
				progressDialog = AlertUiUtils.showDialog(TransactionDetailsActivity.this,
								getString(StringResourceIds.transaction_details_deleting));

				// Deletion sends the raw transaction, not the edited copy.
				task = new TransactionTask(getTransaction(), TransactionTask.TransactionAction.DELETE_TRANSACTION,
								TransactionDetailsActivity.this);
				task.execute();
			}
		}
	};

	/**
	 * Must be called before the activity is started, because onCreate reads this value to fill the
	 * list and set the bottom line.
	 */
	public static void setTransaction(TransactionSummary transactionSummary)
	{
		TransactionDetailsActivity.transaction = transactionSummary;
	}

	/**
	 * Must be set before start as well, because it picks the title, the menu and which rows can be
	 * edited.
	 */
	public static void setCashTransaction(boolean val)
	{
		TransactionDetailsActivity.cashTransaction = val;
	}
}
