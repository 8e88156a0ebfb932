/*
 * Screen fragment for entering a SEPA recipient. Its delegate binds the IBAN, BIC and related
 * fields of the TransferDraft, shows a country spinner and address panel only for Belbenia
 * accounts, and shows the reference panel when no reference text exists. When the draft reports an
 * IBAN-only mode, a BIC lookup by IBAN starts either on leaving the IBAN field or from
 * isModelValid. BicResolveCallback writes the found BIC into the model, refreshes the bank field
 * and, for a lookup started by validation, reruns the inherited validation before unmasking the
 * screen. The resolving flag keeps lookups from overlapping and stays set while onCreateScreen
 * builds the screen.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.model.catalog.CatalogItem;
import app.model.catalog.ItemCatalog;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.task.request.ResponseMessage;
import app.ui.adapter2.FilteredSpinnerAdapter;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.dialog.task.AbstractTaskHandler;
import app.dialog.task.TaskExecutor;
import app.log.StringUtils;
import app.log.ValidationMessages;
import app.banking.request.IbanRequest;
import app.banking.order.BankInfoResponse;
import app.session.SessionManager;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecipientDetailSepaActivity extends StatefulRecipientDetailFragment {
    /**
     * Each fragment gets its own SepaRecipientDetailState as its delegate.
     */
    @Override public SepaRecipientDetailState createFragmentDelegate() { return new SepaRecipientDetailState(); }
    
/**
 * Holds the BIC lookup state and the optional country spinner. The resolving flag blocks a second
 * lookup while one is pending, and it is also held true during setup in onCreateScreen.
 */
private final class SepaRecipientDetailState extends DetailDelegate {
                /**
                 * Cleared only in BicResolveCallback.onFinished and at the end of onCreateScreen.
                 */
                private boolean resolving;
		/**
		 * Built in initControls; reloadData and canRefresh iterate over it, so both need
		 * initControls to have run first.
		 */
		private List<TextFieldBinder<TransferDraft, ?>> fieldControls;
		private FilteredSpinnerAdapter countryAdapter;
		/**
		 * Created once in initControls for every account, but it gets an adapter in bindFields
		 * only for Belbenia accounts.
		 */
		private Spinner countrySpinner;
		private LinearLayout referenceLayout;
		/**
		 * Hides the hint label; onCreateScreen picks this method or hideHintForTemplate depending
		 * on whether the draft is a template.
		 */
		private void hideHint() {
				final int[] hintLabelIds = { R.id.lbl_hint };
				for(final int id : hintLabelIds) {
						final View hintView = findViewById(id);
						hintView.setVisibility(View.GONE);
				}
		}

		private void hideHintForTemplate() {
				final int[] hintLabelIds = { R.id.lbl_hint };
				for(final int id : hintLabelIds) {
						final View hintView = findViewById(id);
						hintView.setVisibility(View.GONE);
				}
		}

		/**
		 * Relabels the account and bank fields as IBAN and BIC, then sets up the address part
		 * according to the account type and decides whether the reference panel is visible.
		 */
		private void bindFields() {
				final TransferDraft o = this.getModel();
				final TextView lblRecipientAccount = (TextView)findViewById(R.id.lbl_empfaenger_konto);
				final TextView lblRecipientBank = (TextView)findViewById(R.id.lbl_empfaenger_bank);
				lblRecipientAccount.setText(R.string.transaction_recipient_iban);
				lblRecipientBank.setText(R.string.transaction_recipient_bic);
				this.referenceLayout = (LinearLayout)findViewById(R.id.pnl_sepa_ref_nr);
				if(o.getAccount().isBelbeniaAccount()) {
						// The country catalog comes from the SEPA country code configuration,
						// sorted by short description, with a no-selection text.
						this.countryAdapter = new FilteredSpinnerAdapter(
								getContext(),
								SessionManager.getInstance().bankState().getEnumManager().getCatalog(BankingUtils.ConfigKey.SEPA_LAENDERCODES.getId()),
								ItemCatalog.SortOrder.SHORT_DESCRIPTION,
								TransactionRecipientDetailSepaActivity.this.getString(R.string.no_selection_enum),
								ItemCatalog.shortDescriptionComparator);
						// countrySpinner must already exist here; onCreateScreen runs initControls
						// before bindFields.
						this.countrySpinner.setAdapter(this.countryAdapter);
						this.countrySpinner.setPrompt(TransactionRecipientDetailSepaActivity.this.getString(R.string.prompt_enum_selection));
						final CatalogItem land = o.getEmpfaenger().getLand();
						if(land != null) {
								this.countryAdapter.selectItem(land, this.countrySpinner);
						}
				} else {
						findViewById(R.id.pnl_sepa_adresse).setVisibility(View.GONE);
				}
				// The panel is shown when the reference array is empty or its first line is empty;
				// a null array hides it, and so does a filled first line.
				if (o.getVerwendungszwecke() != null && (o.getVerwendungszwecke().length == 0 || StringUtils.isEmpty(o.getVerwendungszwecke()[0]))) {
                                    this.referenceLayout.setVisibility(View.VISIBLE);
                                } else {
                                    this.referenceLayout.setVisibility(View.GONE);
                                }
		}
    
		/**
		 * Reads the IBAN field with validation, so a null or invalid IBAN never needs a lookup.
		 * Otherwise a lookup is needed when the IBAN starts with a looked-up prefix and the draft
		 * is IBAN-only, or when it starts differently and the draft is IBAN-only for international
		 * transfers.
		 */
		private boolean checkBicLookupRequired() {
			final TextFieldBinder ibanControl = this.getDefaultListener().getBinding(R.id.txt_empfaenger_konto);
			final List<String> errors = new ArrayList<String>();
			final String iban = (String)ibanControl.loadValue(errors, true);
			if(iban != null && errors.size() == 0) {
				if((iban.startsWith(NativeBridge.lookup(11921)) && getModel().isIbanOnlyAvailable())
						|| (!iban.startsWith(NativeBridge.lookup(11921)) && getModel().isIbanOnlyInternationalAvailable())) {
					return true;
				}
			}
			return false;
		}
		
		private final class BicResolveCallback extends AbstractTaskHandler<IbanRequest, BankInfoResponse, Void> {
			/**
			 * True when the lookup was started from isModelValid, so that a successful result
			 * finishes that validation.
			 */
			private boolean keepState;
			public BicResolveCallback(boolean keepState) {
				super(SepaRecipientDetailState.this, true);
				this.keepState = keepState;
			}
			
			@Override
			public void onSuccessHook(Request<IbanRequest,Void> inRequest, BankInfoResponse result) {
				// Only the model changes here; onFinished refreshes the bank field from it.
				SepaRecipientDetailState.this.getModel().getEmpfaenger().setBic(result.getStrBIC());
			}
			
			@Override
			public void onFailureHook(Request<IbanRequest,Void> inRequest, BankInfoResponse result) {
				// Any earlier BIC is cleared so that a failed lookup leaves no stale value. The
				// dialog then shows the first server message, or a generic text when there is
				// none.
				SepaRecipientDetailState.this.getModel().getEmpfaenger().setBic(null);
				final ResponseMessage[] messages = result.getMessages();
				if(messages != null && messages.length > 0) {
					final ResponseMessage message = messages[0];
					SepaRecipientDetailState.this.showInfoDialog(message.getText(), null);
				} else {
					SepaRecipientDetailState.this.showInfoDialog(this.getActivity().getString(R.string.transaction_error_resolve_iban), null);
				}
			}
			
			@Override
			public void onFinished(Request<IbanRequest,Void> inRequest, boolean success) {
				// Runs after both success and failure, so the bank field, when its binding exists,
				// shows the model's current BIC, whether found or cleared.
				final TextFieldBinder bankControl = SepaRecipientDetailState.this.getDefaultListener().getBinding(R.id.txt_empfaenger_bank);
				if(bankControl != null) {
					bankControl.readValue(SepaRecipientDetailState.this.getModel());
					bankControl.getDefaultBinding().apply(SepaRecipientDetailState.this.getContext());
				}
				if(success) {
					if(this.keepState) {
						// inherited validation, without another BIC lookup
						if(SepaRecipientDetailState.super.isModelValid()) {
							// Unmasking happens only when that validation passes.
							SepaRecipientDetailState.this.setMasked(false);
						}
					}
				}
				// Cleared on every outcome so that later triggers can start a new lookup.
				SepaRecipientDetailState.this.resolving = false;
			}
		}
		
		/**
		 * @param keepState true for bic resolution on continue button.
		 */
    private boolean startBicLookup(boolean keepState) {
				// While a lookup is pending, nothing new starts and the call returns keepState:
				// true on the continue path and false on the focus path.
				if(resolving) return keepState;
				final TextFieldBinder ibanControl = getDefaultListener().getBinding(R.id.txt_empfaenger_konto);
				final List<String> errors = new ArrayList<String>();
				final String iban = (String)ibanControl.loadValue(errors, true);
				// A null or invalid IBAN starts nothing and returns false, leaving resolving
				// unchanged.
				if(iban != null && errors.size() == 0) {
					// Set before the request is queued, so any trigger that arrives while the
					// request runs returns early above.
					resolving = true;
					final ServiceClient serviceClient = ServiceProvider.getInstance().createBankInfoRequest();

					{
						final Request request = serviceClient.createRequest(new IbanRequest(iban), null);
						// The callback carries keepState, which onFinished uses to decide whether
						// to rerun validation.
						final BicResolveCallback callback = new BicResolveCallback(keepState);
						final TaskExecutor.TaskRequest taskRequest = new TaskExecutor.TaskRequest(serviceClient, callback);
						taskRequest.setRequest(request);
						// Returns true once the request is queued; its outcome reaches
						// BicResolveCallback.
						this.enqueueRequest(taskRequest);
					}
					return true;
				} else { return false; }
		}

		@Override
		public void reloadData() {
			final TransferDraft o = this.getModel();
                        // Template drafts, as judged by isTemplate(false), keep their field
                        // contents and skip the reload.
                        if(o.isTemplate(false))
                            return;
			// Each binder copies its value from the draft, and its default rule is enabled and
			// reapplied, so every bound field ends up enabled.
			for(final TextFieldBinder<TransferDraft, ?> binder : this.fieldControls) {
				binder.readValue(o);
                                BindingRule def = binder.getDefaultBinding();
                                def.setEnabled(true);
				def.apply(this.getContext());
			}
			// The adapter exists only for Belbenia accounts.
			if(this.countryAdapter != null) {
				this.countryAdapter.selectItem(o.getEmpfaenger().getLand(), this.countrySpinner);
			}
		}
                
		@Override
		public boolean isModelValid() {
			// When a lookup is needed, validation is reported as failed for now; the lookup with
			// keepState true completes it later in BicResolveCallback.onFinished.
			if(checkBicLookupRequired()) {
				this.startBicLookup(true);
				return false;
			} else {
				return super.isModelValid();
			}
		}
		
		@Override
		public boolean canRefresh() {
			for(final TextFieldBinder<TransferDraft,?> binder : this.fieldControls) {
				// Returns true as soon as any bound field holds text; when all fields are empty
				// the result is false.
				if(binder.getText().length() > 0) return true;
			}
			return false;
		}

		@Override
		public void onValidate(final TransferDraft inRequest, final List<String> errors) {
			// The base checks run first, and the country rule below is added only for Belbenia
			// accounts.
			super.onValidate(inRequest, errors);
			final TransferDraft o = this.getModel();
			if(o.getAccount().isBelbeniaAccount()) {
				// countryAdapter is non-null here because bindFields creates it under the same
				// Belbenia check.
				final CatalogItem country = this.countryAdapter.getSelectedItem(this.countrySpinner);
				final String street;
				// The street comes from the model's first address line, or from the address field
				// when the model has none.
				if(o.getEmpfaenger().getAdresse1() != null) street = o.getEmpfaenger().getAdresse1();
				else street = (String)this.getDefaultListener().getBinding(R.id.txt_empfaenger_sepa_adresse).getValue();
				// A street with no selected country adds a required-selection error; without a
				// street, no country is required.
				if(street != null && country == null) {
					final ValidationMessages msg = ValidationMessages.getInstance();
					errors.add(msg.getRequiredSelectionMessage(
							TransactionRecipientDetailSepaActivity.this.getString(R.string.transaction_recipient_country),
							TransactionRecipientDetailSepaActivity.this.getString(R.string.validation_error_article_unbestimmt_genitiv),
							TransactionRecipientDetailSepaActivity.this.getString(R.string.validation_error_suffix_genitiv)
					));
					this.countryAdapter.setSelectedPosition(0);
				} else {
					this.countryAdapter.setSelectedPosition(-1);
					// The selected country is stored on the recipient and may be null when no
					// street was given.
					o.getEmpfaenger().setLand(country);
				}
			}
		}
		
		@Override
		public void onCreateScreen(final Bundle outState) {
				this.setContentLayout(R.layout.transaction_recipient_detail_sepa);
				super.onCreateScreen(outState);
				if(this.getModel().isTemplate(true)) hideHintForTemplate();
				else hideHint();
				// Held true while the controls are built and filled, so any focus change during
				// setup returns early in startBicLookup instead of starting a lookup.
				this.resolving = true;
				// The order matters: initControls creates the binders and the country spinner that
				// bindFields and reloadData use.
				this.initControls();
				this.bindFields();
				this.reloadData();
				this.resolving = false;
		}

		private void initControls() {
				final Context context = this.getContext();
				// The binder is registered on this delegate before the field controls are built on
				// top of it.
				final FieldBinder<TransferDraft> defaultListener = new FieldBinder<TransferDraft>(this);
				this.addBinder(defaultListener);
				this.fieldControls = TransactionFormHelper.buildSepaRecipientFields(context, defaultListener);
				// The focus listener, and with it the focus-triggered lookup, is installed only
				// when the draft offers an IBAN-only mode.
				if(getModel().isIbanOnlyAvailable() || getModel().isIbanOnlyInternationalAvailable()) {
					final EditText ibanControl  = (EditText)this.findViewById(R.id.txt_empfaenger_konto);
					ibanControl.setOnFocusChangeListener(new IbanFocusListener());
				}

				// The spinner is created only once, so a repeated call does not add a second
				// spinner to the placeholder.
				if(this.countrySpinner == null) {
						this.countrySpinner = new AppCompatSpinner(context);
						final ViewGroup placeholder = (ViewGroup)this.findViewById(R.id.pnl_empfaenger_sepa_land_placeholder);
						placeholder.addView(this.countrySpinner);
				}
				this.notifyRefresh();
		}

		@Override
		public TransferDraft createModel() {
			return TransferDraft.getCurrentInstance();
		}

		/**
		 * Starts the BIC lookup when the IBAN field loses focus.
		 */
		private final class IbanFocusListener implements View.OnFocusChangeListener {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// This runs only when the field is left. With keepState false, a successful lookup
				// just fills in the BIC without validating or unmasking.
				if(!hasFocus && checkBicLookupRequired()) startBicLookup(false);
			}
		}
		
}
}
