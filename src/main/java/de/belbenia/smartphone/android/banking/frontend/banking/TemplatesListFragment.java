/*
 * Shows the user's transfer templates from the server in a list grouped by the first letter of
 * each template's short name, with a search field that narrows the list. The controller loads
 * through loadTemplates, and TemplatesLoadCallback groups the reply with groupTemplates, stores it
 * in TemplatesListState.allTemplates and hands it to showSections. Typing filters that stored full
 * list into the adapter without another request. Results from TransactionProcessFragment either
 * remove a deleted template from both the shown and the stored sections, copy back a template
 * version, or set a flag that onResumeHook turns into a reload. The state object keeps the loaded
 * sections and the tapped position across recreation of the screen.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.main.BankingApplication;
import app.bank.setup.AmountFormatter;
import app.banking.request.AccountFilterRequest;
import app.banking.order.TemplateHolder;
import app.session.SessionManager;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.ui.adapter2.SectionedAdapter;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.validation.rule.StringLengthRule;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.KeyValueCells;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Template;
import de.belbenia.smartphone.android.banking.model.TransferTemplate;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Fragment shell typed by its argument and state classes; all screen behaviour lives in the
 * delegate it creates.
 */
public class TemplatesListFragment extends BaseFragment<TemplatesListFragment.TemplatesListArguments, TemplatesListFragment.TemplatesListState> {
	
	@Override
	public TemplatesListController createFragmentDelegate() {
		return new TemplatesListController();
	}
	
	/**
	 * Zeigt die Vorlagen gruppiert nach dem Anfangsbuchstaben ihrer Kurzbezeichnung an. Über die
	 * {@link TemplatesListArguments} kann die Liste auf ein Konto und einen Vorlagentyp eingeschränkt werden.
	 */
	private final class TemplatesListController extends FragmentDelegate<TemplatesListArguments, TemplatesListState> {
		
		/**
		 * Created on the first showSections call and reused afterwards; stays null until then,
		 * which the search watcher checks.
		 */
		private TemplateSectionAdapter adapter;
		
		/**
		 * Attached once after the first finished load; later loads only make it visible again.
		 */
		private EmptyViewHelper emptyHint;
		
		private ListView listView;
		
		/**
		 * Looked up from the session only when the arguments carry an account id but no account
		 * number; buildAccountNumbers falls back to its number.
		 */
		private BankContract account;
		
		/**
		 * Set by result handling instead of reloading at once; onResumeHook clears it and reloads,
		 * so the request runs when the list is visible again.
		 */
		private boolean reloadPending = false;

		private TemplatesListController() {
			super(TemplatesListFragment.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public boolean createMenu(final Menu menu, final MenuInflater menuInflater) {
			// onMenuItemClicked does not check the item id and treats any click as this add
			// action.
			menu.add(0, 1, 0, null).setIcon(R.drawable.menu_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}
		
		@Override
		public boolean onMenuItemClicked(final MenuItem menuitem) {
			final TemplatesListArguments params = getParams();
			final String accountNumber = params == null ? null : params.accountId;
			// Opens the transaction screen with a new, empty template; the account id is null when
			// no arguments were given.
			showFragmentWithArgs(TransactionProcessFragment.class, 0,
					new TransactionProcessFragment.TransactionParams(accountNumber, new TransferTemplate()),
					RequestCode.UNDEFINED_REQUEST_CODE_0, null, -1);
			return true;
		}
		
		@Override
		public TemplatesListState createModel() {
			return new TemplatesListState();
		}
		
		@Override
		public void onCreateScreen(final Bundle savedInstanceState) {
			inflateView(R.layout.templates_list);

			listView = (ListView) findViewById(R.id.list);
			ActionBarTheme.getCurrent().onStyleList(getContext(), listView);

			final TemplatesListArguments params = getParams();
			
			// Title source order: the account number from the arguments, else the number of the
			// account found by id, else the generic all-templates title.
			String title = null;

			if (params != null) {
				title = params.accountNumber;
				if (title == null && params.accountId != null) {
					this.account = SessionManager.getInstance().bankState()
							.getAccount(params.accountId);
					if (this.account != null)
						title = this.account.getNummer();
				}
			}
			
			if (title == null) {
				setTitleRes(R.string.templates_title_all);
			} else {
				setTitleText(formatString(R.string.templates_title, new Object[] { title }));
			}

			final FieldBinder<TemplatesListState> binder = new FieldBinder<TemplatesListState>(this);

			// The anonymous rule always passes null as the second argument to the parent check, so
			// only the entered text is validated.
			BindingRule searchRule = binder.bind(R.id.txt_templates_search,
					BindingRule.plainText, new StringLengthRule(true, 1) {

						@Override
						public String validate(String input, String other) {
							return super.validate(input, null);
						}
					}, R.string.templates_filter_hint, new String[] { NativeBridge.decode(7315) })
					.getDefaultBinding();
			searchRule.setEnabled(Boolean.TRUE);
			searchRule.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// The editor action listener only hides the keyboard; filtering is driven by the text
			// watcher on every change.
			searchRule.setEditorActionListener(new SearchEditorActionListener());
			searchRule.setTextWatcher(new SearchTextWatcher());

			addBinder(binder);
			notifyRefresh();
			
			TemplatesListState state = getModel();
			TemplateSection[] sections = state.allTemplates;
			// allTemplates is also null after a load that found nothing, so a recreated screen
			// reloads in that case as well.
			if (sections == null) {
				loadTemplates();
			} else if ( state.filter == null || state.filter.length() == 0 ) {
				// Restores the list from the stored sections without a request, reapplying the
				// saved filter when one is present.
				showSections(sections);
			} else {
				showSections(buildFilteredSections(state.filter));
			}
			
			super.initialize(savedInstanceState);
		}

		/**
		 * Handles three outcomes of the transaction screen: OK with a template oid removes that
		 * template from the list, OK without an extra, or a finished transaction for this account,
		 * schedules a reload, and a cancel with a template copies its version back.
		 */
		@Override
		public void onResultDelivered(final RequestCode requestCode, final ResultCode result, final Intent resultValue) {
			if (result == ResultCode.RESULT_OK) {
				Serializable extra = getResultExtra(resultValue);
				if (extra == null) {
					reloadPending = true;
					return;
				}

				TemplatesListState state = getModel();
				// selectedTemplateIndex is the adapter position stored on the last tap; the quick
				// path checks whether that position still holds the template with the returned
				// oid.
				int index = state.selectedTemplateIndex;

				if (index < adapter.getCount()) {

					// Adapter positions count section headers too, so the position is turned into
					// a section index and an index inside that section.
					int sectionIndex = adapter.getSectionForPosition(index);
					TemplateSection[] sections = adapter.getSections();
					TemplateSection section = sections[sectionIndex];
					int sectionPosition = adapter.getPositionInSection(index);

					if (section.templates[sectionPosition].getId().getOid().equals(extra)) {
						removeTemplate(sections, section, sectionIndex, sectionPosition);
						return;
					}
				}

				// Sonst wird die gesamte angezeigte Liste nach der Vorlage durchsucht.
				int count = adapter.getCount();
				TemplateSection section = null;
				int sectionIndex = -1;
				int sectionPosition = -1;			

				for (int i = 0; i < count; i++) {
					Object item = adapter.getItem(i);
					if (item instanceof TemplateSection) {
						section = (TemplateSection) item;
						sectionIndex++;
						sectionPosition = -1;						
					} else if (item instanceof TransferTemplate) {
						sectionPosition++;
						if (extra.equals(((TransferTemplate) item).getId().getOid())) {
							removeTemplate(adapter.getSections(), section, sectionIndex, sectionPosition);
							return;
						}
					}
				}
			} else if (result == ResultCode.RESULT_CANCELED && resultValue != null) {
				boolean found = false;
				Template templateParam = (Template) getResultExtra(resultValue);
				String oid = templateParam.getOid();
				int index = getModel().selectedTemplateIndex;
				if (index < adapter.getCount()) {
					Object selectedItem = adapter.getItem(index);
					if (selectedItem instanceof TransferTemplate) {
						Template template = ((TransferTemplate) selectedItem).getId();
						if (template.getOid().equals(oid)) {
							template.setVersion(templateParam.getVersion());
							found = true;
						}
					}
				}
				
				if (!found) {
					// The break leaves only the inner loop, so every stored section is still
					// walked.
					TemplateSection[] sections = getModel().allTemplates;
					for (TemplateSection s : sections) {
						TransferTemplate[] templates = s.templates;
						for (TransferTemplate t : templates) {
							Template template = t.getId();
							if (template.getOid().equals(oid)) {
								template.setVersion(templateParam.getVersion());
								break;
							}
						}
					}
				}
			} else if (result == ResultCode.TRANSACTION_FINISHED) {
				final TemplatesListArguments params = getParams();
				// A list for all accounts reloads after any finished transaction; an account-bound
				// list only when the returned extra equals its account id.
				String param = params == null ? null : params.accountId;
				if (param == null || param.equals(getResultExtra(resultValue)))
					reloadPending = true;
			}
			
		}
		
		@Override
		public void onResumeHook() {
			super.onResumeHook();
			if (reloadPending) {
				reloadPending = false;
				loadTemplates();
			}
		}
		
		/**
		 * Builds the account list for the template request, always ending with the entry from
		 * NativeBridge.decode(7313). With account number 123 the result is [123, that entry]; with
		 * three session accounts it has four entries, and with none just that entry.
		 */
		private String[] buildAccountNumbers() {
			TemplatesListArguments params = getParams();
			String topAcc = params == null ? null : params.accountNumber;

			if (topAcc == null && this.account != null) {
				topAcc = this.account.getNummer();
			}

			String[] accountNumbers;

			if (topAcc != null) {
				accountNumbers = new String[2];
				accountNumbers[0] = topAcc;
				accountNumbers[1] = NativeBridge.decode(7313);
			} else {
				// all accounts
				AccountFilter.TemplateType at = null;
				if (params != null)
					at = params.templateFilter;

				// The optional template type narrows which session accounts are included.
				accountNumbers = SessionManager.getInstance().bankState()
						.getAllAccountNumbersForTemplatesRequest(at);

				if (accountNumbers == null)
					accountNumbers = new String[] { NativeBridge.decode(7313) };
				else {
					String[] tempNumbers = new String[accountNumbers.length + 1];
					System.arraycopy(accountNumbers, 0, tempNumbers, 0,
							accountNumbers.length);
					tempNumbers[tempNumbers.length - 1] = NativeBridge.decode(7313);
					accountNumbers = tempNumbers;
				}
			}
			
			return accountNumbers;
		}		
		
		/**
		 * The request runs through the delegate's queue with a progress message; the reply arrives
		 * in TemplatesLoadCallback.onSuccessHook.
		 */
		private void loadTemplates() {
			final Caller caller = ServiceProvider.getInstance().createTemplateListRequest();

			String[] accountNumbers = buildAccountNumbers();

			AccountFilterRequest params = new AccountFilterRequest(accountNumbers,
					null);

			enqueueRequest(caller, params, new TemplatesLoadCallback(), getString(R.string.progress_load_templates), true, true);
		}
		
		/**
		 * Replaces the shown sections with a filtered copy; a null result empties the list. The
		 * filter text is not written to the state here.
		 */
		private void filterTemplates(String text) {
			TemplateSection[] sections = buildFilteredSections(text);
			adapter.setSections(sections);
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * Keeps section order and keys and drops sections with no match; returns null when nothing
		 * is loaded or nothing matches. The kept sections are new objects, not the stored ones,
		 * which removeTemplate relies on when it compares by identity.
		 */
		private TemplateSection[] buildFilteredSections(String text) {
			TemplateSection[] sections = getModel().allTemplates;
			TemplateSection[] result = null;
			
			if (sections == null) return null;
			
			List<TemplateSection> resultSections = new ArrayList<TemplateSection>();
			
			for (TemplateSection section: sections) {
				List<TransferTemplate> sectionTemplates = new ArrayList<TransferTemplate>();
				
				for (TransferTemplate template: section.templates) {
					if (matchesFilter(template, text)) {
						sectionTemplates.add(template);
					}
				}
				
				if (!sectionTemplates.isEmpty()) {
					TransferTemplate[] templates = new TransferTemplate[sectionTemplates.size()];
					sectionTemplates.toArray(templates);
					resultSections.add(new TemplateSection(section.key, templates));
				}
			}
			
			if (!resultSections.isEmpty()) {
				result = new TemplateSection[resultSections.size()];
				resultSections.toArray(result);
			}
			
			return result;
		}
		
		/**
		 * A template matches if the filter occurs in the recipient name, recipient account, short
		 * name or any purpose line.
		 */
		private boolean matchesFilter(TransferTemplate template, String text) {
			if (matchesText(template.getEmpfaengerName(), text)) {
				return true;
			}

			if (matchesText(template.getEmpfaengerKontoId(), text)) {
				return true;
			}
			
			if (matchesText(template.getId().getKurzBezeichnung(), text)) {
				return true;
			}
			
			String[] purposes = template.getVerwendungszwecke();
			if ( purposes != null ) { 
				for (String purpose : purposes) {
					if (matchesText(purpose, text)) {
						return true;
					}
				}
			}

			return false;
		}
		
		/**
		 * Only the item text is lowercased here; callers pass an already lowercased filter, so
		 * filter "mie" matches "Miete".
		 */
		private boolean matchesText(String itemText, String filterText) {
			if (itemText == null) return false;
			
			itemText = itemText.toLowerCase(Locale.getDefault());
			
			return itemText.contains(filterText);
		}
		
		/**
		 * The first call creates the adapter and the click listener; later calls only swap the
		 * sections.
		 */
		private void showSections(final TemplateSection[] sections) {
			if (adapter == null) {
				adapter = new TemplateSectionAdapter(sections);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> parent, final View selectedView, final int selectedItemPosition, 
						final long selectedItemId) {
		
						final TemplatesListArguments params = getParams();
						final Object item = adapter.getItem(selectedItemPosition);
						
						if (item instanceof TransferTemplate) {
							final TransferTemplate template = (TransferTemplate) item;
							
							// In pick mode the tapped template is returned to the caller instead
							// of being opened.
							if (params != null && params.pickMode) {
								finishWithResult(template);
								setMasked(false);
							} else {
								// Only displayable templates open the transaction screen; the
								// position is remembered so onResultDelivered can find the
								// template again quickly.
								if (template.isAnzeigbar() ) {
									getModel().selectedTemplateIndex = selectedItemPosition;
									String params_ = params == null ? null : params.accountId;		
									showFragmentWithArgs(TransactionProcessFragment.class, 0,
											new TransactionProcessFragment.TransactionParams(params_, template),
											RequestCode.UNDEFINED_REQUEST_CODE_0, null, -1);
								}
								else {
									showInfoDialog(getString(R.string.template_no_show_message), null);
								}
							}
							
						}
					}
				});
			} else {
				adapter.setSections(sections);
				adapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * Removes the template first from the sections shown in the adapter, then from
		 * state.allTemplates. When the list is unfiltered both are the same section objects, and a
		 * shortened section is not shortened twice.
		 */
		private void removeTemplate(final TemplateSection[] sections, final TemplateSection section, int sectionIndex, int sectionPosition) {

			final TransferTemplate template = section.templates[sectionPosition];
			final TemplateSection remainingSection;
			
			// A section holding only this template is dropped whole. With three sections and
			// sectionIndex 1, the copies keep index 0 and move index 2 to index 1.
			if (section.templates.length == 1) {
				if (sections.length == 1) {
					adapter.setSections((TemplateSection[]) null);
				} else {
					final TemplateSection[] newSections = new TemplateSection[sections.length - 1];
					System.arraycopy(sections, 0, newSections, 0, sectionIndex);					
					System.arraycopy(sections, sectionIndex + 1, newSections, sectionIndex, newSections.length - sectionIndex);
										
					adapter.setSections(newSections);
				}
				remainingSection = null;
			} else {
				final TransferTemplate[] newTemplates = new TransferTemplate[section.templates.length - 1];
				System.arraycopy(section.templates, 0, newTemplates, 0, sectionPosition);
				System.arraycopy(section.templates, sectionPosition + 1, newTemplates, sectionPosition, newTemplates.length - sectionPosition);

				// The section array is replaced inside the existing object, so when unfiltered the
				// stored section already lacks the template and matches remainingSection below.
				section.templates = newTemplates;
				adapter.setSections(sections);
				remainingSection = section;
			}
			
			adapter.notifyDataSetChanged();

			final TemplatesListState state = getModel();
			final TemplateSection[] allSections = state.allTemplates;
			// The probe carries only the key because sections compare by key; the binary search
			// works because groupTemplates stores sections sorted by key.
			final TemplateSection compare = new TemplateSection(section.key, null);
			
			sectionIndex = Arrays.binarySearch(allSections,  compare);
			
			TemplateSection allSection = allSections[sectionIndex];
			// Reached when the shown section was a filtered copy or was dropped whole, so the
			// stored section still holds the template.
			if (allSection != remainingSection) {
				if (allSection.templates.length == 1) {
					if (allSections.length == 1) {
						state.allTemplates = null;
					} else {
						final TemplateSection[] newSections = new TemplateSection[allSections.length - 1];
						System.arraycopy(allSections, 0, newSections, 0, sectionIndex);					
						System.arraycopy(allSections, sectionIndex + 1, newSections, sectionIndex, newSections.length - sectionIndex);
						state.allTemplates = newSections;
					}
				} else {
					// Die Suche beginnt an der Position der Vorlage in der angezeigten Liste.
					final int length = allSection.templates.length;
					
					// Filtering keeps order, so the template's position in the full section is at
					// or after its filtered position. For a full section [a, b, c] shown filtered
					// as [c], the search starts at 0 and stops at 2.
					while (sectionPosition < length && allSection.templates[sectionPosition] != template) {
						sectionPosition++;
					}
					if (sectionPosition >= length) {
						sectionPosition = -1;
					}
					
					if ( sectionPosition != -1 ) {
						TransferTemplate[] newTemplates = new TransferTemplate[length - 1];
						System.arraycopy(allSection.templates, 0, newTemplates, 0, sectionPosition);
						System.arraycopy(allSection.templates, sectionPosition + 1, newTemplates, sectionPosition, newTemplates.length - sectionPosition);

						allSection.templates = newTemplates;
					}
				}
			}
		}

		/**
		 * Applies the optional type filter, skips templates not meant for the overview and groups
		 * the rest by sectionKey. TreeSets order templates by their own compareTo and sections by
		 * key; templates that compare equal collapse into one. Returns null when no template is
		 * left.
		 */
		private TemplateSection[] groupTemplates(final TransferTemplate[] templates) {
			if (templates == null || templates.length == 0) {
				return null;
			}
			
			final Map<String, Set<TransferTemplate>> sections = new HashMap<String, Set<TransferTemplate>>();
			
			final TemplatesListArguments params = getParams();
			final AccountFilter.TemplateType templateType = params == null ? null : params.templateFilter;
			
		 	for (final TransferTemplate t: templates) {
		 		if (templateType == null || templateType.accepts(t)) {
			 		if ( t.isAnzeigbarInUebersicht() == false )
			 			continue;
			 		
		 			final String key = sectionKey(t);
		 			
					Set<TransferTemplate> group = sections.get(key);
					if (group == null) {
						group = new TreeSet<TransferTemplate>();
						sections.put(key,  group);
					}
					group.add(t);
		 		}
			}

			final Set<TemplateSection> resultSections = new TreeSet<TemplateSection>();
			for (final Map.Entry<String, Set<TransferTemplate>> section: sections.entrySet()) {
				final String key = section.getKey();
				final Set<TransferTemplate> group = section.getValue();
				final TransferTemplate[] groupArray = new TransferTemplate[group.size()];
				
				group.toArray(groupArray);
				resultSections.add(new TemplateSection(key, groupArray));
			}

			int sectionSize = resultSections.size();
			TemplateSection[] result = null;
			if (sectionSize > 0) {
				result = new TemplateSection[sectionSize];
				resultSections.toArray(result);
			}
			
			return result;
		}
		
		/**
		 * The first letter of the short name, upper-cased, is the key when it is A to Z or Ä, Ö or
		 * Ü; "miete" gives "M". Anything else, including an empty or missing short name, shares
		 * the key from NativeBridge.decode(7314).
		 */
		private String sectionKey(final TransferTemplate template) {
			final String shortText = template.getId().getKurzBezeichnung();
	
			String key;
			
			if (shortText != null && shortText.length() > 0) {
				char c = Character.toUpperCase(shortText.charAt(0));
				
				if (c >= 'A' && c <= 'Z' || c == '\u00c4' || c == '\u00d6' || c == '\u00dc') {
					key = String.valueOf(c);
				}
				else {
					key = NativeBridge.decode(7314);
				}
			} else {
				key = NativeBridge.decode(7314);
			}
			
			return key;
		}		
		
	 	/**
	 	 * Feeds the sections to SectionedAdapter, which places each key as a header row before
	 	 * that section's templates.
	 	 */
	 	private final class TemplateSectionAdapter extends SectionedAdapter<TemplateSection, TransferTemplate> {
	 		
	 		private TemplateSectionAdapter(final TemplateSection[] sections) {
	 			super(TemplatesListController.this.getContext(), sections, TemplateSection.class);
	 		}

	 		@Override
	 		public int getSectionItemCount(final TemplateSection section) {
	 			return section.templates.length;
	 		}

	 		@Override
	 		public TransferTemplate getSectionItem(final TemplateSection section, final int itemIndex) {
	 			return section.templates[itemIndex];
	 		}

	 		@Override
	 		public String getSectionTitle(final TemplateSection section, @SuppressWarnings("unused") final int itemIndex) {
	 			return section.key;
	 		}

	 		/**
	 		 * Reuses a recycled six-value cell when one is given, otherwise inflates one and fills
	 		 * the text view array. The cast assumes the position is a template row, not a header.
	 		 */
	 		@Override
	 		public View getItemView(final int position, final View convertView, final ViewGroup parent) {
	 			final Context ctx = getContext();

	 			final View root;
	 			final TextView[] items;
	 			if (convertView != null) {
	 				items = KeyValueCells.findSixValueViews(convertView);
	 				root = convertView;
	 			} else {
	 				items = new TextView[6];
	 				root = KeyValueCells.inflateSixValuesCell(ctx, parent, false, items);
	 			}

	 			final TransferTemplate template = (TransferTemplate) getItem(position);
	 			
	 			items[0].setText(template.getEmpfaengerName());
	 			items[1].setText(template.getId().getKurzBezeichnung());
	
	 			// Only the first purpose line is shown; without one the field is cleared so a
	 			// recycled cell keeps no old text.
	 			if (template.getVerwendungszwecke() != null && template.getVerwendungszwecke().length > 0)
		 			items[2].setText(template.getVerwendungszwecke()[0]);
	 			else
	 				items[2].setText(null);
	 				
	 			items[3].setText(template.getEmpfaengerKontoId());
	 			AmountFormatter.setAmountText(ctx, items[4], template.getBetrag());
	 			// The last field shows the SEPA or the normal transfer label, depending on
	 			// checkSEPA.
	 			items[5].setText(TemplatesListController.this.getString(template.checkSEPA() ? R.string.transaction_sepa : R.string.transaction_normal));
	
	 			ActionBarTheme.getCurrent().onStyleView(ctx, root, true, true, true);
	 			
	 			return root;
	 		}
	 	}
	 	
	 	/**
		 * Lädt die Vorlagen, gruppiert sie und zeigt sie in der Liste an.
		 */
	 	private final class TemplatesLoadCallback extends BankingTask<AccountFilterRequest, TemplateHolder, Void> {
	 		
	 		private TemplatesLoadCallback() {
	 			super(TemplatesListController.this, true, true, BankingApplication.getLockRouter());
	 		}

			@Override
		 	public void onSuccessHook(final Request<AccountFilterRequest, Void> requestObject, final TemplateHolder repliedTemplates) {

		 		final TemplatesListState state = getModel();
				final TemplateSection[] sections = groupTemplates(repliedTemplates.getTemplates());
				
				state.allTemplates = sections;
				if (sections == null) {
					final TemplatesListArguments params = getParams();
					final int messageRes;
					if ( params != null && (params.accountNumber != null || params.accountId != null) ) {
						messageRes = R.string.templates_message_no_templates_for_account;
					} else {
						messageRes = R.string.templates_message_no_templates;
					} 
					showInfoDialog(getString(messageRes), null);					
					if ( adapter != null ) {
						adapter.setSections((TemplateSection[]) null);	
						adapter.notifyDataSetChanged();
					}
				} else {
					state.filter = null;
					showSections(sections);
				}
				
				if (emptyHint == null) {
					emptyHint = EmptyViewHelper.attach(getContext(), listView, LinearLayout.LayoutParams.WRAP_CONTENT, getString(R.string.templates_no_templates));
				} else {
					emptyHint.setVisibility(View.VISIBLE);
				}
				
			}
		 	
	 	}
	 	
		/**
		 * Handles the keyboard's Done action by hiding the keyboard and consuming the event.
		 */
		private class SearchEditorActionListener implements TextView.OnEditorActionListener {

			@Override
			public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {

				ActivityWindowUtils.hideKeyboard(getActivity(), v);
				
				return true;
			}
		}		
		
		/**
		 * Lowercases the typed text before filtering, which matchesText expects; changes before
		 * the first load are ignored.
		 */
		private class SearchTextWatcher implements TextWatcher {

			@Override
			public void afterTextChanged(final Editable arg0) {
				if (adapter != null) {
					String filter = arg0 == null ? null : arg0.toString()
							.toLowerCase(Locale.getDefault());
					filterTemplates(filter);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence arg0, final int arg1,
					final int arg2, final int arg3) {
				// nothing to do here
			}

			@Override
			public void onTextChanged(final CharSequence arg0, final int arg1,
					final int arg2, final int arg3) {
				// nothing to do here
			}
		}
		
	}
	
	/**
	 * A group of templates under one key. Order, equality and hash use only the key, so a probe
	 * with the same key and no templates finds a section by binary search. The template array is
	 * not final so removeTemplate can shorten it in place.
	 */
	private static final class TemplateSection implements Comparable<TemplateSection>, Serializable {
		private final String key;
		private TransferTemplate[] templates;
		
		private TemplateSection(final String key, final TransferTemplate[] templates) {
			this.key = key;
			this.templates = templates;
		}
		
		@Override
		public int compareTo(final TemplateSection another) {
			return this.key.compareTo(another.key);
		}
		
		/**
		 * Gibt genau dann true zurück, wenn der Schlüsselwert der beiden
		 * TemplateSection übereinstimmt.
		 * 
		 * @param object das andere TemplateSection, gegen das dieser Aufruf verglichen wird
		 * 
		 * @return true genau dann, wenn die beiden Schlüssel übereinstimmen
		 * 
		 * @see Object#equals(Object)
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object)
				return true;
			
			if (object instanceof TemplateSection) {
				return this.key.equals(((TemplateSection) object).key);
			} else {
				return false;
			}
		}
		
		@Override
		public int hashCode() {
			return this.key.hashCode();
		}
		
		@Override
		public String toString() {
			return key;
		}
			
	}	
	
	/**
	 * Hält die geladenen Vorlagen und den Zustand der Liste.
	 */
	static class TemplatesListState implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Full grouped result of the last load, sorted by key; filtering always starts from this
		 * and never changes it.
		 */
		private TemplateSection[] allTemplates;
		/**
		 * Read when the screen is rebuilt to reapply a filter; cleared by each successful load.
		 */
		private String filter;
		/**
		 * Adapter position of the last opened template, headers included.
		 */
		private int selectedTemplateIndex;
		
		public TemplatesListState() {
		}
	}	
	

	/**
	 * Restricts the list to one account by id or number, optionally to one template type, and with
	 * pickMode returns a tapped template to the caller instead of opening it.
	 */
	public static class TemplatesListArguments implements Serializable {
		
		private final String accountId;
		
		private String accountNumber;
		
		private AccountFilter.TemplateType templateFilter;
		
		private boolean pickMode;
		
		/**
		 * Account-bound list with no number, no type filter and pick mode off.
		 */
		public TemplatesListArguments(final String accountId) {
			this.accountId = accountId;
		}
		
		public TemplatesListArguments(final String accountNumber, final String accountId,
				final AccountFilter.TemplateType templateFilter, final boolean pickMode) {
			this.accountNumber = accountNumber;
			this.accountId = accountId;
			this.templateFilter = templateFilter;
			this.pickMode = pickMode;
		}
	}
}
