/*
 * Shows one recurring payment pattern as a nine-row list and lets the user create, edit or delete
 * it. Before launch, callers set the static new-pattern flag and the pending pattern. onCreate
 * either copies the pending pattern into the working pattern or fills in defaults, and the adapter
 * draws every row from that working copy. Tapping a row opens a dialog whose callback writes the
 * chosen value into the working pattern and redraws the list. The options menu is rebuilt after
 * every action. Create, update and delete run in a PeriodicPaymentTask, and onTaskResult dismisses
 * the progress dialog and closes the screen on success.
 */
package com.alvofen.belbenia.library.activities;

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

import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.StyleResources;
import app.finance.common.ViewIds;
import app.accounts.AccountItem;
import app.accounts.RecurringItem;
import f.g.a.a.dialogs.AmountDialog;
import f.g.a.a.dialogs.CategoryPicker;
import f.g.a.a.dialogs.ChoiceDialog;
import f.g.a.a.dialogs.TextInputDialog;
import f.g.a.a.reports.ReportDataSource;
import app.tasks.PeriodicPaymentTask;
import app.tasks.TaskListener;
import app.alert.text.AlertUiUtils;
import app.finance.AppConfig;
import app.finance.util.DialogHelper;
import app.billing.model.BankingService;
import app.billing.model.Member;
import app.billing.model.Money;
import app.billing.model.Transaction;
import app.finance.ui.DatePickerHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * CalendarPatternDetailsActivity.java
 * 
 * Option to show information about an Calendar pattern and edit it
 */

public class CalendarPatternDetailsActivity extends BaseActivity implements
		TaskListener, TextInputDialog.TextInputListener, AmountDialog.AmountCallback,
		CategoryPicker.CategorySelectedListener, DatePickerHelper.DateSelectedListener,
		ChoiceDialog.ChoiceListener {

	/**
	 * Task running the create/update/delete of the pattern in a secondary
	 * thread
	 */
	public PeriodicPaymentTask runningTask = null;

	/**
	 * Activity Views
	 */
	private boolean editing = false;
	/**
	 * Redrawn with invalidateViews after every change to the pattern, so each row is rebuilt from
	 * the current field values.
	 */
	private ListView listView = null;
	/**
	 * The three choice dialogs are kept as fields because onChoiceSelected tells them apart by
	 * object identity. Each is replaced whenever its row is tapped again.
	 */
	private ChoiceDialog accountDialog;
	private ChoiceDialog signDialog;
	private ChoiceDialog periodDialog;
	/**
	 * Kept for the same identity check in onDateChosen. A picker that was never opened stays null
	 * and so never matches.
	 */
	private DatePickerHelper startDatePicker;
	private DatePickerHelper endDatePicker;
	/**
	 * Working copy edited in place by every dialog callback and handed as-is to the create, update
	 * or delete task. It is never replaced, only mutated, so the adapter always reads the latest
	 * values.
	 */
	private RecurringItem pattern = new RecurringItem();
	/**
	 * Captured in onPrepareOptionsMenu. rebuildMenu dereferences it, so it must be set before any
	 * menu rebuild.
	 */
	private Menu optionsMenu;

	/**
	 * Pattern represented in the interface
	 */
	private static boolean newPatternMode = false;
	/**
	 * Shared by every instance and set through setPendingPattern before the screen opens. Non-null
	 * means an existing pattern is shown; null means the screen starts from defaults. onDestroy
	 * clears it when the screen finishes, so each launch must set it again.
	 */
	private static RecurringItem pendingPattern = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView so the base setup is in place before the layout and the list
		// decorator are used.
		super.initActivity(savedInstanceState, true);

		setContentView(LayoutResources.spf_base_list_view);
		// The title depends only on the static flag, so it must be set before the screen opens.
		if (newPatternMode)
			setTitle(getString(StringResourceIds.calendar_new_pattern_title));
		else
			setTitle(getString(StringResourceIds.calendar_pattern_title));

		listView = (ListView) findViewById(ViewIds.spf_base_list);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setScrollbarFadingEnabled(true);
		listView.setOnItemClickListener(itemClickListener);
		// An existing pattern's fields are copied rather than shared, which lets Cancel edit
		// restore them later by calling loadPendingPattern again.
		if (pendingPattern != null) {
			loadPendingPattern();
		} else {
			// Initialize to default values if it is a new entry
			pattern.setAmount(new Money(0.0, AppConfig.getInstance()
					.getSessionId()));
			pattern.setFrequency(BankingService.Frequency.WEEKLY);
			pattern.setStartDate(new Date());
			pattern.setActive(true);

			// The first entry of the shared transaction list becomes the default account. If the
			// list is null or empty, the payment method and total stay unset.
			if ((ReportDataSource.getInstance().getTransactions() != null)
					&& (ReportDataSource.getInstance().getTransactions().size() > 0)) {
				Transaction transaction = ReportDataSource.getInstance()
						.getTransactions().get(0);
				pattern.setPaymentMethod(transaction.getType());
				pattern.setTotal(transaction.getKey());
			}
		}

		PatternDetailsAdapter adapter = new PatternDetailsAdapter();
		listView.setAdapter(adapter);

		// listDecorator comes from the base class and may be absent, in which case the list keeps
		// its plain style.
		if (listDecorator != null)
			listDecorator.styleList(this, listView);
	}

	@Override
	public void onDestroy() {
		// Cancelling stops a pending create, update or delete from reporting back to a screen that
		// is gone.
		if (runningTask != null)
			runningTask.cancel(true);
		// Cleared so a later launch without a pattern set starts from defaults instead of reusing
		// this one; kept when the screen is only recreated (a rotation), which shows it again.
		if (isFinishing())
			pendingPattern = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu ids match those added in rebuildMenu: 0 create, 1 save, 2 cancel edit, 3 edit, 4
		// delete.
		if (item.getItemId() == 0) {
			// Create and save use the same isValid check. Invalid data shows a message and starts
			// no task.
			if (pattern.isValid()) {
				progressDialog = AlertUiUtils
						.showDialog(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.pattern_details_creating));
				runningTask = new PeriodicPaymentTask(pattern,
						PeriodicPaymentTask.PeriodicPaymentAction.ADD_PERIODIC_PAYMENT,
						this);
				runningTask.execute();
			} else
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.dialog_invalid_data),
								getString(StringResourceIds.pattern_details_fill_all_required_fields),
								true);
		} else if (item.getItemId() == 1) {
			if (pattern.isValid()) {
				progressDialog = AlertUiUtils
						.showDialog(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.pattern_details_updating));
				runningTask = new PeriodicPaymentTask(pattern,
						PeriodicPaymentTask.PeriodicPaymentAction.UPDATE_PERIODIC_PAYMENT,
						this);
				runningTask.execute();
			} else
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.dialog_invalid_data),
								getString(StringResourceIds.pattern_details_fill_all_required_fields),
								true);
		} else if (item.getItemId() == 2) {
			// Cancel edit throws away changes by copying the pending pattern back over the working
			// one. This branch can only be reached for an existing pattern, since id 2 is offered
			// only outside new-pattern mode.
			editing = false;
			loadPendingPattern();
			listView.invalidateViews();
		} else if (item.getItemId() == 3) {
			editing = true;
			listView.invalidateViews();
		} else if (item.getItemId() == 4) {
			// Both buttons share one listener, which starts deletion only on the positive button.
			// The negative button just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(CalendarPatternDetailsActivity.this, StyleResources.CustomAlertDialogStyle);
			builder.setTitle(getString(StringResourceIds.dialog_warning));
			builder.setMessage(getString(StringResourceIds.pattern_details_delete_confirm));
			builder.setPositiveButton(getString(StringResourceIds.dialog_yes),
					confirmDeleteListener);
			builder.setNegativeButton(getString(StringResourceIds.dialog_no),
					confirmDeleteListener);
			builder.show();
		}
		// Runs after every item, including create and save, so the menu reflects any change to the
		// editing flag at once.
		rebuildMenu();

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is stored here so that onOptionsItemSelected can rebuild it later without
		// waiting for the framework.
		optionsMenu = menu;
		rebuildMenu();
		return true;
	}

	/**
	 * Restore the pattern information from the saved one discarding any
	 * modification
	 */
	public void loadPendingPattern() {
		// Requires pendingPattern to be non-null, or the first getter throws. The Money is rebuilt
		// from value and currency so that in-place setValue calls on the working amount do not
		// reach the pending pattern. Dates and the other fields are assigned directly.
		pattern.setKey(pendingPattern.getKey());
		pattern.setLabel(pendingPattern.getLabel());
		pattern.setAmount(new Money(pendingPattern.getAmount().getValue(),
				pendingPattern.getAmount().getCurrencyCode()));
		pattern.setCategoryId(pendingPattern.getCategoryId());
		pattern.setCategoryColor(pendingPattern.getCategoryColor());
		pattern.setCategoryLabel(pendingPattern.getCategoryLabel());
		pattern.setStartDate(pendingPattern.getStartDate());
		pattern.setEndDate(pendingPattern.getEndDate());
		pattern.setFrequency(pendingPattern.getFrequency());
		pattern.setActive(pendingPattern.isActive());
		pattern.setTotal(pendingPattern.getTotal());
		pattern.setPaymentMethod(pendingPattern.getPaymentMethod());
	}

	/**
	 * Update the available options in the menu
	 */
	public void rebuildMenu() {
		// All five ids are removed first so that items are never duplicated, whichever set was
		// shown before. Removing an id that is not present has no effect.
		optionsMenu.removeItem(0);
		optionsMenu.removeItem(1);
		optionsMenu.removeItem(2);
		optionsMenu.removeItem(3);
		optionsMenu.removeItem(4);

		// A new pattern offers only Create. An existing one offers Save plus Cancel edit while
		// editing, or Edit otherwise, and always offers Delete.
		if (newPatternMode) {
			MenuItem item = optionsMenu.add(0, 0, 0,
					StringResourceIds.menu_create);
			item.setIcon(ResourceIds.ic_menu_add);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		} else {
			if (editing) {
				// Save option
				MenuItem saveItem = optionsMenu.add(0, 1, 0,
						StringResourceIds.menu_save);
				saveItem.setIcon(ResourceIds.ic_menu_save);
				// Cancel edit option
				MenuItem cancelItem = optionsMenu.add(0, 2, 0,
						StringResourceIds.menu_cancel_edit);
				cancelItem.setIcon(ResourceIds.ic_menu_close_clear_cancel);

				saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} else {
				// Edit Option
				MenuItem item = optionsMenu.add(0, 3, 0,
						StringResourceIds.menu_edit);
				item.setIcon(ResourceIds.ic_menu_edit);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}

			// Delete Option
			MenuItem item = optionsMenu.add(0, 4, 0,
					StringResourceIds.menu_delete);
			item.setIcon(ResourceIds.ic_menu_delete);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}

	// ------------------------------------------------------------------------
	// Base listeners
	// ------------------------------------------------------------------------
	@Override
	public void onTaskResult(int taskCode, int resultCode) {
		// The task codes match the three task actions: 250 delete, 240 update, 230 create. Result
		// 0 is success and 1 is failure. Any other result shows no message, but the progress
		// dialog is still dismissed below.
		if (taskCode == 250) { // delete
			if (resultCode == 0) {
				// Notify the Calendar to query results again
				CalendarActivity.setNeedsRefresh(true);
				CalendarPeriodicPaymentsActivity.setNeedsRefresh(true);
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.pattern_details_delete_success),
								true);
				// Finishing here also triggers onDestroy, which clears the pending pattern so the
				// deleted one is not reopened.
				finish();
			} else if (resultCode == 1) {
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.dialog_failed),
								getString(StringResourceIds.pattern_details_delete_error),
								true);
			}
		} else if (taskCode == 240) { // update
			if (resultCode == 0) {
				// Notify the Calendar to query results again
				CalendarActivity.setNeedsRefresh(true);
				CalendarPeriodicPaymentsActivity.setNeedsRefresh(true);
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.pattern_details_update_success),
								true);
				finish();
			} else if (resultCode == 1) {
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.dialog_failed),
								getString(StringResourceIds.pattern_details_update_error),
								true);
			}
		} else if (taskCode == 230) { // create
			if (resultCode == 0) {
				// Notify the Calendar to query results again
				CalendarActivity.setNeedsRefresh(true);
				CalendarPeriodicPaymentsActivity.setNeedsRefresh(true);
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.pattern_details_create_success),
								true);
				finish();
			} else if (resultCode == 1) {
				DialogHelper
						.showMessage(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.dialog_failed),
								getString(StringResourceIds.pattern_details_create_error),
								true);
			}
		}
		// Every task result reaches this line, so the dialog opened before execute() is always
		// closed. progressDialog must therefore have been set before the task started.
		progressDialog.dismiss();
	}

	@Override
	public void onTextEntered(TextInputDialog dialog, String text) {
		// Text from the source row's dialog becomes the label. The row is redrawn to show it.
		pattern.setLabel(text);
		listView.invalidateViews();
	}

	@Override
	public void onCategorySelected(Member member) {
		// The category's key, first name and color are all stored on the pattern, so the category
		// row can be drawn without looking the category up again.
		pattern.setCategoryId(member.getKey());
		pattern.setCategoryLabel(member.getFirstName());
		pattern.setCategoryColor(member.getColor());
		listView.invalidateViews();
	}

	/**
	 * The amount dialog returns a magnitude, and this method reapplies the current sign. For
	 * example, a current value of -12.5 with 20 entered stores -20. A current value of 0 or more
	 * stores +20. Only the type row changes the sign.
	 */
	public void applySignedAmount(double absoluteValue) {
		double value = absoluteValue;
		// keep the sign of the current amount (negative for a spending)
		if (pattern.getAmount().getValue() < 0)
			value = absoluteValue * -1.0;
		// Mutates the Money already held by the pattern instead of replacing it.
		pattern.getAmount().setValue(value);
		listView.invalidateViews();
	}

	@Override
	public void onAmountEntered(AmountDialog dialog, double value) {
		applySignedAmount(value);
	}

	@Override
	public void onDateChosen(DatePickerHelper dialog, Date date) {
		// Compares by identity with the stored pickers to find out which row opened this picker.
		if (dialog == startDatePicker) {
			if (pattern.getEndDate() != null) {
				// The check is strict: a start date equal to the end date is accepted. A later
				// start date is rejected with a message and the old start date is kept.
				if (date.after(pattern.getEndDate()))
					DialogHelper.showMessage(this,
							getString(StringResourceIds.dialog_invalid_data),
							getString(StringResourceIds.pattern_details_end_date_before_begin_date),
							true);
				else
					pattern.setStartDate(date);
			} else
				pattern.setStartDate(date);

		} else if (dialog == endDatePicker) {
			if (pattern.getStartDate() != null) {
				// The reverse check for the end date. The same day as the start date is allowed,
				// an earlier day is refused, and with no start date any end date is taken.
				if (date.before(pattern.getStartDate()))
					DialogHelper.showMessage(this,
							getString(StringResourceIds.dialog_invalid_data),
							getString(StringResourceIds.pattern_details_end_date_before_begin_date),
							true);
				else
					pattern.setEndDate(date);

			} else
				pattern.setEndDate(date);
		}
		listView.invalidateViews();
	}

	@Override
	public void onChoiceSelected(ChoiceDialog dialog, int which) {
		if (dialog == signDialog) {
			// Option 0 forces a positive magnitude and option 1 a negative one. For example, -30
			// and option 0 gives 30, and 30 and option 1 gives -30. An index outside these two
			// would set the amount to 0.
			double value = 0;
			if (which == 0)
				value = Math.abs(pattern.getAmount().getValue());
			else if (which == 1)
				value = Math.abs(pattern.getAmount().getValue()) * -1;

			pattern.getAmount().setValue(value);
		} else if (dialog == periodDialog) {
			// The list position is used directly as the frequency code, so the order of the seven
			// period options in the click handler must match the codes of
			// BankingService.Frequency.
			pattern.setFrequency(BankingService.Frequency.fromCode(which));
		} else if (dialog == accountDialog) {
			// Guards against an index beyond the current transaction list. An out-of-range choice
			// changes nothing.
			if (which < ReportDataSource.getInstance().getTransactions().size()) {
				Transaction transaction = ReportDataSource.getInstance()
						.getTransactions().get(which);
				pattern.setPaymentMethod(transaction.getType());
				pattern.setTotal(transaction.getKey());
			}
		}
		listView.invalidateViews();
	}

	// ------------------------------------------------------------------------
	// Checking listeners
	// ------------------------------------------------------------------------
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,
                View view, int which, long id) {
			// Row positions match the adapter: 0 source, 1 category, 2 account, 3 amount, 4 type,
			// 5 period, 6 start date, 7 end date. Row 8 is never enabled, so it never reaches this
			// listener.
			if (which == 0) {
				TextInputDialog dialog = new TextInputDialog(
						CalendarPatternDetailsActivity.this, getString(StringResourceIds.pattern_details_source),
						getString(StringResourceIds.dialog_select), getString(StringResourceIds.dialog_cancel),
						pattern.getLabel(), CalendarPatternDetailsActivity.this);
				dialog.show();
			} else if (which == 1) {
				CategoryPicker picker = new CategoryPicker(false,
						CalendarPatternDetailsActivity.this,
						CalendarPatternDetailsActivity.this);
				picker.show();
			} else if (which == 2) {
				ArrayList<String> options = new ArrayList<String>();
				int position = 0;
				// Builds one option per transaction. Every element is cast to AccountItem for its
				// title, so a transaction of any other type would throw here.
				for (int i = 0; i < ReportDataSource.getInstance()
						.getTransactions().size(); i++) {
					Transaction transaction = ReportDataSource.getInstance()
							.getTransactions().get(i);
					options.add(((AccountItem) transaction).displayTitle());
					// Preselects the entry whose key and type both match the pattern's total and
					// payment method. If none matches, the first entry is preselected.
					if ((transaction.getKey() == pattern.getTotal())
							&& (transaction.getType() == pattern.getPaymentMethod()))
						position = i;
				}
				accountDialog = new ChoiceDialog(
						CalendarPatternDetailsActivity.this,
						getString(StringResourceIds.pattern_details_account), position,
						options, CalendarPatternDetailsActivity.this);
				accountDialog.show();
			} else if (which == 3) {

				// The pattern's own Money is passed, and the title says spending for a negative
				// value and income otherwise. The callback keeps that sign through
				// applySignedAmount.
				Money amount = pattern.getAmount();
				AmountDialog dialog = new AmountDialog(
						CalendarPatternDetailsActivity.this,
						amount.getValue() < 0 ? getString(StringResourceIds.spending)
								: getString(StringResourceIds.income),
						getString(StringResourceIds.dialog_select), getString(StringResourceIds.dialog_cancel), amount,
						false, CalendarPatternDetailsActivity.this);
				dialog.show();
			} else if (which == 4) {
				// Preselects spending (1) for a negative amount and income (0) otherwise, matching
				// the option order below.
				int position = 0;
				if (pattern.getAmount().getValue() < 0)
					position = 1;
				ArrayList<String> options = new ArrayList<String>();
				options.add(getString(StringResourceIds.money_sign_income));
				options.add(getString(StringResourceIds.money_sign_spending));
				signDialog = new ChoiceDialog(
						CalendarPatternDetailsActivity.this,
						getString(StringResourceIds.pattern_details_type), position, options,
						CalendarPatternDetailsActivity.this);
				signDialog.show();
			} else if (which == 5) {
				ArrayList<String> options = new ArrayList<String>();
				options.add(getString(StringResourceIds.calendar_pattern_weekly));
				options.add(getString(StringResourceIds.calendar_pattern_monthly_twice));
				options.add(getString(StringResourceIds.calendar_pattern_monthly));
				options.add(getString(StringResourceIds.calendar_pattern_every_two_months));
				options.add(getString(StringResourceIds.calendar_pattern_anual_twice));
				options.add(getString(StringResourceIds.calendar_pattern_anual));
				options.add(getString(StringResourceIds.calendar_pattern_only_once));
				// The current frequency code is the preselected index, which depends on the same
				// code-to-position order used in onChoiceSelected.
				periodDialog = new ChoiceDialog(
						CalendarPatternDetailsActivity.this,
						getString(StringResourceIds.pattern_details_period), pattern
								.getFrequency().getCode(), options,
						CalendarPatternDetailsActivity.this);
				periodDialog.show();
			} else if (which == 6) {
				// A new picker is created on each tap and replaces the field, so onDateChosen
				// compares against the latest one.
				startDatePicker = new DatePickerHelper(
						CalendarPatternDetailsActivity.this,
						getString(StringResourceIds.pattern_details_start_date),
						pattern.getStartDate(),
						CalendarPatternDetailsActivity.this);
				startDatePicker.show();
			} else if (which == 7) {
				endDatePicker = new DatePickerHelper(
						CalendarPatternDetailsActivity.this,
						getString(StringResourceIds.pattern_details_end_date),
						pattern.getEndDate(), CalendarPatternDetailsActivity.this);
				endDatePicker.show();
			}
		}
	};

	// ------------------------------------------------------------------------
	// Alert listeners
	// ------------------------------------------------------------------------
	private DialogInterface.OnClickListener confirmDeleteListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the Yes button starts deletion. The progress dialog is shown first so that
			// onTaskResult has one to dismiss.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				progressDialog = AlertUiUtils
						.showDialog(
								CalendarPatternDetailsActivity.this,
								getString(StringResourceIds.pattern_details_deleting));
				runningTask = new PeriodicPaymentTask(
						pattern,
						PeriodicPaymentTask.PeriodicPaymentAction.DELETE_PERIODIC_PAYMENT,
						CalendarPatternDetailsActivity.this);
				runningTask.execute();
			}
		}
	};

	// ------------------------------------------------------------------------
	// Class to populate the Details list
	// ------------------------------------------------------------------------
	private class PatternDetailsAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is overwritten on both branches, so every row is inflated fresh on each
			// call.
			View rowView = convertView;
			LayoutInflater inflater = getLayoutInflater();

			// The last row holds the active flag as a checkbox instead of a title and value pair.
			if (position == 8) {
				rowView = inflater.inflate(
						LayoutResources.standard_list_checkbox_row, parent, false);
				TextView title = (TextView) rowView
						.findViewById(ViewIds.standard_list_checkbox_row_title);

				CheckBox checkBox = (CheckBox) rowView
						.findViewById(ViewIds.standard_list_checkbox);
				title.setText(getString(StringResourceIds.calendar_pattern_details_confirmed));
				checkBox.setChecked(pattern.isActive());

				// The checkbox can be changed only for a new pattern or while editing. Otherwise
				// it shows the stored state read-only.
				if (!CalendarPatternDetailsActivity.isNewPatternMode()
						&& !CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this))
					checkBox.setEnabled(false);
				else
					checkBox.setEnabled(true);

				// A fresh listener is attached on each redraw and writes straight into the working
				// pattern. No list refresh is needed, because the checkbox already shows its own
				// state.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						pattern.setActive(isChecked);
					}
				});
			} else {
				rowView = inflater.inflate(
						LayoutResources.calendar_pattern_details_row, parent, false);
				TextView title = (TextView) rowView
						.findViewById(ViewIds.pattern_details_row_title);
				TextView description = (TextView) rowView
						.findViewById(ViewIds.pattern_details_row_content);

				// This layout gets weight 2 when the row is editable and weight 0 otherwise. With
				// its width fixed at 0, a weight of 0 gives it no space at all, so it is hidden
				// when the row is read-only.
				LinearLayout linearLayout = (LinearLayout) rowView.findViewById(ViewIds.pattern_details_editing_linear_layout);
				LinearLayout.LayoutParams paramsWeight2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
				paramsWeight2.weight = 2.0f;

				LinearLayout.LayoutParams paramsWeight0 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
				paramsWeight0.weight = 0.0f;

				String text = pssssqh.n_2.a(9736);
				String content = text;

				// Each branch sets the title, the value shown for that field, and the weight of
				// the editing area. The text fallback above stays in place only for a position
				// none of the branches covers.
				if (position == 0) {
					text = getString(StringResourceIds.pattern_details_source);
					content = pattern.getLabel();
					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);
				} else if (position == 1) {
					text = getString(StringResourceIds.pattern_details_category);
					content = pattern.getCategoryLabel();
					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);

				} else if (position == 2) {
					text = getString(StringResourceIds.pattern_details_account);
					content = pattern.getName();
					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);

				} else if (position == 3) {
					text = getString(StringResourceIds.pattern_details_amount);
					// Shows the magnitude only. The sign appears separately in the type row below.
					content = pattern.getAmount().formatAbsolute();
					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);
				} else if (position == 4) {
					text = getString(StringResourceIds.pattern_details_type);
					content = AlertUiUtils.getMoneySign((pattern
							.getAmount().getValue()));
					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);
				} else if (position == 5) {
					text = getString(StringResourceIds.pattern_details_period);
					content = pattern.getFrequencyText();
					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);
				} else if (position == 6) {
					text = getString(StringResourceIds.pattern_details_start_date);
					content = pattern.getStartDateText();
					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);
				} else if (position == 7) {
					text = getString(StringResourceIds.pattern_details_end_date);
					content = pattern.getEndDateText();
					// With no end date, a fixed placeholder is shown instead of an empty value.
					if ((content == null) || (content.length() == 0))
						content = pssssqh.n_2.a(9737);

					if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
						linearLayout.setLayoutParams(paramsWeight2);
					else
						linearLayout.setLayoutParams(paramsWeight0);
				}
				title.setText(text);
				description.setText(content);
			}
			return rowView;
		}

		@Override
		public boolean isEnabled(int position) {
			// The checkbox row is never clickable as a list item, because its checkbox handles
			// input itself. Other rows accept taps only in new-pattern or editing mode, which is
			// why the click listener never fires in view mode.
			if (position == 8)
				return false;
			else if (CalendarPatternDetailsActivity.isEditing(CalendarPatternDetailsActivity.this) || CalendarPatternDetailsActivity.isNewPatternMode())
				return true;
			else
				return false;
		}

		@Override
		public int getCount() {
			// Fixed at nine rows, positions 0 to 8, matching the branches in getView and in the
			// click handler.
			return 9;
		}

		@Override
		public Object getItem(int position) {
			// Rows are drawn from the activity's pattern, not from adapter items, so no item
			// object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	// ------------------------------------------------------------------------
	// Getters
	// ------------------------------------------------------------------------
	public static boolean isNewPatternMode() {
		// Static helpers give the adapter and outside code access to per-instance state through an
		// explicit activity argument.
		return newPatternMode;
	}

	public static boolean isEditing(CalendarPatternDetailsActivity activity) {
		return activity.editing;
	}

	public static DatePickerHelper getStartDatePicker(
			CalendarPatternDetailsActivity activity) {
		return activity.startDatePicker;
	}

	public static DatePickerHelper getEndDatePicker(
			CalendarPatternDetailsActivity activity) {
		return activity.endDatePicker;
	}

	public static ChoiceDialog getPeriodDialog(
			CalendarPatternDetailsActivity activity) {
		return activity.periodDialog;
	}

	public static ChoiceDialog getSignDialog(
			CalendarPatternDetailsActivity activity) {
		return activity.signDialog;
	}

	public static ChoiceDialog getAccountDialog(
			CalendarPatternDetailsActivity activity) {
		return activity.accountDialog;
	}

	public static RecurringItem getPattern(
			CalendarPatternDetailsActivity activity) {
		return activity.pattern;
	}

	// ------------------------------------------------------------------------
	// Setters
	// ------------------------------------------------------------------------
	public static void setNewPatternMode(boolean newMode) {
		// Unlike pendingPattern, onDestroy never resets this flag, so each launch should set it
		// explicitly.
		newPatternMode = newMode;
	}

	public static ChoiceDialog setAccountDialog(
			CalendarPatternDetailsActivity activity, ChoiceDialog dialog) {
		// Each setter stores the dialog or picker on the given activity and returns the same
		// object, so a call can be chained.
		activity.accountDialog = dialog;
		return dialog;
	}

	public static ChoiceDialog setSignDialog(
			CalendarPatternDetailsActivity activity, ChoiceDialog dialog) {
		activity.signDialog = dialog;
		return dialog;
	}

	public static ChoiceDialog setPeriodDialog(
			CalendarPatternDetailsActivity activity, ChoiceDialog dialog) {
		activity.periodDialog = dialog;
		return dialog;
	}

	public static DatePickerHelper setStartDatePicker(
			CalendarPatternDetailsActivity activity, DatePickerHelper picker) {
		activity.startDatePicker = picker;
		return picker;
	}

	public static DatePickerHelper setEndDatePicker(
			CalendarPatternDetailsActivity activity, DatePickerHelper picker) {
		activity.endDatePicker = picker;
		return picker;
	}

	public static void setPendingPattern(RecurringItem pattern) {
		// Stored statically so that the next instance can read it in onCreate.
		pendingPattern = pattern;
	}

}
