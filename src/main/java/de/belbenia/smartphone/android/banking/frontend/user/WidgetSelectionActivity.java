/*
 * Lets the user choose which dashboard widgets are shown. The activity receives the currently
 * visible widget ids as its int[] parameter, builds the candidate widgets in createModel, and
 * returns the ids still checked when the done item is pressed. The model is a SelectionState
 * wrapping WidgetItem entries, shown in a multiple-choice ListView whose checks mirror each item's
 * checked flag. Ids the user unchecks are collected in selectedIds and stored as user-deleted
 * widgets on finish, while ids left checked are removed from that stored list, so app settings
 * keep both choices.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.dialog.messages.ResultCode;
import app.main.BankingApplication;
import app.session.AppSettings;
import app.session.BankInfo;
import app.session.SessionManager;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity for selecting the widgets on the main screen
 */
public class WidgetSelectionActivity extends BaseActivity<int[], WidgetSelectionActivity.SelectionState> {

  @Override
  public WidgetSelectionController createActivityDelegate() {
    return new WidgetSelectionController();
  }

  /**
   * state serializable containing the model
   */
  static final class SelectionState implements Serializable {

    /**
     * standard Serializable SVUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * contained widget info
     */
    private WidgetItem[] widgetInfo;

    public SelectionState() {
    }
  }

  /**
   * a class providing information about a specific widget
   */
  static final class WidgetItem implements Serializable {

    /**
     * id of widget
     */
    private int id;

    /**
     * label of widget
     */
    private String label;

    /**
     * is the widget currently activated
     */
    private boolean checked;

    /**
     * default constructor
     */
    public WidgetItem() {
    }

    /**
     * ArrayAdapter draws each row from toString, so the label is the text shown in the list.
     */
    @Override
    public String toString() {
      return label;
    }
  }

  /**
   * delegate handling the widget selection list
   */
  private final class WidgetSelectionController extends ActivityDelegate<int[], SelectionState> {

    /**
     * ids of widgets deselected by the user
     */
    private Set<Integer> selectedIds;

    /**
     * default Constructor
     */
    private WidgetSelectionController() {
      super(WidgetSelectionActivity.this, BankingApplication.lifecycleCallbacks);
    }

    @Override
    public boolean createMenu(Menu menu, MenuInflater inflater) {
      // Id 1 is the only id onMenuItemSelected acts on.
      MenuItem followingAction = menu.add(0, 1, 0, R.string.fertig_menu_item);
      followingAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      return true;
    }

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {

      setLayoutRes(R.layout.default_list_wrapped);

      ListView lv = (ListView) findViewById(R.id.list);

      // This is the model's own array, so the click listener below changes the same WidgetItem
      // objects that onMenuItemSelected later reads.
      final WidgetItem[] items = getModel().widgetInfo;
      ArrayAdapter<WidgetItem> adapter = new ArrayAdapter<WidgetSelectionActivity.WidgetItem>(WidgetSelectionActivity.this, android.R.layout.simple_list_item_multiple_choice,
          android.R.id.text1, items);
      lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

      lv.setAdapter(adapter);

      // List positions equal array indices because the adapter was built from this same array, so
      // the model's flags can be applied by index.
      int index = 0;
      for (WidgetItem next : items) {
        if (next.checked) {
          lv.setItemChecked(index, true);
        }
        index++;
      }

      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          final WidgetItem clickedItem = items[position];

          // The flag still holds the state from before this click. A checked item is being
          // unchecked, so its id joins the deleted set, which is created on first use; an item
          // being checked again leaves the set. Example: unchecking 1000 and then checking it
          // again leaves 1000 out of the set.
          if (clickedItem.checked) {
            if (selectedIds == null) {
              selectedIds = new HashSet<Integer>();
            }
            selectedIds.add(Integer.valueOf(clickedItem.id));
          } else {
            if (selectedIds != null) {
              selectedIds.remove(Integer.valueOf(clickedItem.id));
            }
          }

          clickedItem.checked = !clickedItem.checked;

          // The row is set from the model flag so the list and the model agree after each click.
          lv.setItemChecked(position, clickedItem.checked);

        }
      });

      ActionBarTheme.getCurrent().onStyleList(WidgetSelectionActivity.this, lv);
      WidgetSelectionActivity.this.setTitle(R.string.widget_selection_title);

      super.onCreateScreen(savedInstanceState);
    }

    @Override
    public SelectionState createModel() {

      SelectionState model = new SelectionState();

      // Fully qualified because the imported BankInfo is a different type, the one used for the
      // recent bank from AppSettings.
      de.belbenia.smartphone.android.banking.model.BankInfo bankInfo = null;
      UserAccount currentUser = SessionManager.getInstance().bankState().getCurrentUser();
      if (currentUser != null) {
        bankInfo = currentUser.getBank();
      }
      // Null when there is no current user or bank; widgets that depend on these functions then
      // pass false as alwaysShow and appear only if they are visible.
      final String availablePfbFunctions = bankInfo == null ? null : bankInfo.getAvailablePBFunctions();
      BankingFacade bankingFacade = BankingFacade.getInstance();

      List<WidgetItem> items = new ArrayList<WidgetSelectionActivity.WidgetItem>();

      // The ids currently visible on the dashboard; addWidget loops over this array, so it must
      // not be null.
      final int[] visibleWidgets = getParams();

      AppSettings appSettings = SessionManager.getInstance().bankState()
          .getApplicationSettings(WidgetSelectionActivity.this.getPresenter().getContext());
      BankInfo mostRecentBank = appSettings.findMostRecentBank();
      // true if there is no recent bank or the recent bank is a GAD bank
      boolean gadOrMainIsRelevent = (mostRecentBank == null) || mostRecentBank.isGAD();

      // These are widgets that the user has removed.
      int[] deletedWidgets = null;
      // A copy of the stored deleted ids is taken. When none are stored yet, 7000 is written to
      // settings as deleted, but deletedWidgets stays null for this pass, so addWidget treats 7000
      // as visible this time.
      if (appSettings.getUserDeletedWidgets() != null) {
        deletedWidgets = new int[appSettings.getUserDeletedWidgets().length];
        System.arraycopy(appSettings.getUserDeletedWidgets(), 0, deletedWidgets, 0, deletedWidgets.length);
      } else // Filialfinder is added to the user deleted widgets by default
        SessionManager.getInstance().bankState().getApplicationSettings(WidgetSelectionActivity.this)
            .addUserDeletedWidgets(Arrays.asList(Integer.valueOf(7000)), WidgetSelectionActivity.this);

      // Widgets are appended in this order, which is also the list order. A true last argument
      // keeps the widget in the list even when it is not visible, so these first two are always
      // offered.
      addWidget(items, 1000, getString(R.string.widget_accounts_overview_title), visibleWidgets, deletedWidgets, true);
      addWidget(items, 10003, getString(R.string.widget_last_transactions_title), visibleWidgets, deletedWidgets, true);
      // Needs an advisor on the bank and the feature enabled. If the widget is hidden, it is kept
      // only when PB function 6003 is available.
      if (bankInfo != null && bankInfo.getBerater() != null && bankingFacade.isBeraterEnabled())
        addWidget(items, 6003, getString(R.string.widget_mein_berater_title), visibleWidgets, deletedWidgets,
            availablePfbFunctions != null && de.belbenia.smartphone.android.banking.model.BankInfo.isPBFunctionAvailable(6003, availablePfbFunctions));
      BankAccess bankAccess = SessionManager.getInstance().bankState()
          .getAccess(SessionManager.getInstance().getOverrideUrl());
      // Set when any menu item id of the current access ends with the ufcid suffix; that alone is
      // enough to offer widget 8001.
      boolean widget8001AlreadyExists = false;
      if (bankAccess != null && bankAccess.getMenuDefinition() != null) {
        for (MenuNode mi : bankAccess.getMenuDefinition().getItems()) {
          if (mi.getMenuItemId().endsWith(getString(R.string.ufcid_suffix))) {
            widget8001AlreadyExists = true;
            break;
          }
        }
      }

      // The 8001 label joins the menu item's label, a separator string and the depot overview
      // text.
      if ((currentUser != null && bankingFacade.isAccountsEnabled() && MenuItemHelper.isItemAvailable(Integer.valueOf(8001),
          getString(R.string.ufcid_suffix), getContext()))
          || widget8001AlreadyExists)
        addWidget(items, 8001, MenuItemHelper.getItemLabel(Integer.valueOf(8001), getString(R.string.ufcid_suffix),
            getContext()) + NativeBridge.getString(11922) + getString(R.string.depotuebersicht), visibleWidgets, deletedWidgets,
            MenuItemHelper.isItemAvailable(Integer.valueOf(8001), getString(R.string.ufcid_suffix), getContext()));
      if (FeatureMenuEntry.DEPOT.isEnabled(getContext()))
        addWidget(items, 2200, getString(R.string.menu_item_brokerage), visibleWidgets, deletedWidgets,
            MenuItemHelper.isItemAvailable(Integer.valueOf(2200), getString(R.string.brokerageid_suffix), getContext()));
      // Only for a recent bank that is not GAD and has the postbox entry enabled; a hidden postbox
      // is kept only when PB functions are known at all.
      if (!gadOrMainIsRelevent && ContactMenuEntry.POSTFACH.isEnabled(getContext()))
        addWidget(items, 6001, getString(MenuItemHelper.getPostboxTitleResId()), visibleWidgets, deletedWidgets, availablePfbFunctions != null);
      // Inside these guards the alwaysShow argument repeats the guard, so each enabled feature is
      // always offered.
      if (FeatureMenuEntry.KREDITKARTENALERTS.isEnabled(getContext()))
        addWidget(items, 8002, getString(R.string.menu_item_kreditkartenalerts), visibleWidgets, deletedWidgets,
            FeatureMenuEntry.KREDITKARTENALERTS.isEnabled(getContext()));
      if (FeatureMenuEntry.MEINE_BANK.isEnabled(getContext()))
        addWidget(items, 6002, getString(R.string.widget_meinebank_title), visibleWidgets, deletedWidgets, FeatureMenuEntry.MEINE_BANK.isEnabled(getContext()));
      if (FeatureMenuEntry.SCAN_TO_BANK.isEnabled(getContext()))
        addWidget(items, 5008, getString(R.string.menu_item_scan_to_bank), visibleWidgets, deletedWidgets, FeatureMenuEntry.SCAN_TO_BANK.isEnabled(getContext()));
      if(bankingFacade.isPfmEnabled())
        addWidget(items, 3000, getString(R.string.widget_pfm_title), visibleWidgets, deletedWidgets, availablePfbFunctions != null && de.belbenia.smartphone.android.banking.model.BankInfo.isPBFunctionAvailable(3000, availablePfbFunctions));

      // showBankAd is true whenever gadOrMainIsRelevent is, and otherwise takes showBankadForTab.
      // Example: with no recent bank and no access, showBankAd and bankAdWasReloaded are both
      // true, so the ad widget is offered.
      boolean showBankadForTab = bankInfo != null &&
              (bankInfo.isLoadingExtendedSettings() || bankInfo.getBankWerbungDashboard() != null);
      boolean showBankAd = gadOrMainIsRelevent ? gadOrMainIsRelevent : showBankadForTab;
      boolean bankAdWasReloaded = bankAccess == null && showBankAd;
      boolean bankAdWasLoaded = bankAccess != null && bankAccess.getCurrentBank() != null &&
              bankAccess.getCurrentBank().getBankWerbungDashboard() != null;
      if (bankAdWasReloaded || bankAdWasLoaded)
        addWidget(items, 9998, getString(R.string.widget_bankad_title), visibleWidgets, deletedWidgets, true);
      if (bankingFacade.isFilialfinderEnabled())
        addWidget(items, 7000, getString(R.string.widget_filialfinder_title), visibleWidgets, deletedWidgets, true);
      // The array has exactly items.size() slots, so toArray fills it in place.
      WidgetItem[] itemArray = new WidgetItem[items.size()];
      items.toArray(itemArray);

      model.widgetInfo = itemArray;

      return model;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
      if (item.getItemId() == 1) {
        // Only ids that were unchecked here are added; unchanged entries already in settings stay.
        if (selectedIds != null) {
          SessionManager.getInstance().bankState().getApplicationSettings(WidgetSelectionActivity.this)
              .addUserDeletedWidgets(selectedIds, WidgetSelectionActivity.this);
        }
        // Checked ids are packed to the front. Example: with five widgets of which 1000 and 7000
        // are checked, next ends at 2 and the array shrinks to {1000, 7000}.
        WidgetItem[] widgets = getModel().widgetInfo;
        int[] outputWidgets = new int[widgets.length];
        int next = 0;
        for (WidgetSelectionActivity.WidgetItem element : widgets) {
          if (element.checked) {
            outputWidgets[next++] = element.id;
          }
        }
        // we parsed out enabled widgets to a maximum length of all widgets - so we shrink the output array
        // to the actual length
        if (outputWidgets.length > next) {
          int[] copy = new int[next];
          System.arraycopy(outputWidgets, 0, copy, 0, copy.length);
          outputWidgets = copy;
        }
        // Checked widgets are no longer user deleted
        SessionManager.getInstance().bankState().getApplicationSettings(WidgetSelectionActivity.this)
            .removeUserDeletedWidgets(outputWidgets, WidgetSelectionActivity.this);
        // The result holds the checked ids in list order.
        setResult(ResultCode.RESULT_OK, outputWidgets);
        setMasked(false);
      }
      return true;
    }

    /**
     * adds the given widget info (if provided)
     *
     * @param widgetList   list to append to
     * @param id           id of the widget
     * @param label        label of the widget
     * @param visibleIds   ids of widgets which should be automatically visible
     * @param userDeleteds ids of widgets which should be automatically hidden
     * @param alwaysShow   indicator if widget should always be shown
     */
    private void addWidget(List<WidgetItem> widgetList, int id, String label, int[] visibleIds, int[] userDeleteds,
                           boolean alwaysShow) {
      // For any id but 7000, and for 7000 when deleted ids exist and include it, a widget is
      // visible only if it is in visibleIds and not deleted. Id 7000 with a null deleted list, or
      // a list without it, is visible whatever visibleIds holds. Example: 7000 with deleted {6001}
      // is visible even if visibleIds is empty.
      boolean visible = false;
      // Filialfinder widget is checked if user deleted widgets exist and do not contain it
      if (id != 7000 || userDeleteds == null || containsId(id, userDeleteds)) {
        for (int next : visibleIds) {
          if (id == next) {
            // An id found in both arrays ends up unchecked, because the deleted list wins.
            visible = containsId(id, userDeleteds) == false;
            break;
          }
        }
      } else {
        visible = true;
      }
      // A hidden widget without alwaysShow is left out entirely; included widgets start checked
      // exactly when visible.
      if (alwaysShow || visible) {
        WidgetItem info = new WidgetItem();
        info.id = id;
        info.label = label;
        info.checked = visible;
        widgetList.add(info);
      }
    }

    /**
     * checks if the given id exists in the intarray.
     *
     * @param id       id value to seek
     * @param intArray array containing ids
     * @return true if the value was found in the array, false otherwise.
     */
    private boolean containsId(int id, int[] intArray) {
      // A null array counts as empty, which is the case for deletedWidgets on a first run.
      if (intArray == null) {
        return false;
      }
      boolean result = false;
      for (int next : intArray) {
        if (id == next) {
          result = true;
          break;
        }
      }
      return result;
    }
  }

}
