/*
 * Builds a service-order form at runtime from a FormSection's field list, validates it, then
 * submits it either directly or through a TAN dialog. onCreateScreen walks the fields and creates
 * dropdowns, checkboxes, link rows, plain labels or bound text and date inputs. The user-editable
 * views go into editableViews, and the text and date inputs share one FieldBinder. The right
 * button first checks the model, hands the values to the FormSection and switches to a read-only
 * confirm state. A second press enqueues a ServiceOrderTanRequest, while the left button, a
 * failure or a cancellation returns to the editable state via notifyRefresh.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import app.main.BankingApplication;
import app.banking.request.ServiceOrderTanRequest;
import app.banking.order.OrderReservation;
import app.session.SessionManager;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.format.ParseResult;
import app.validation.format.TextConverter;
import app.validation.rule.DateRangeRule;
import app.validation.rule.DecimalRangeRule;
import app.validation.rule.RangeRule;
import app.validation.rule.StringLengthRule;
import app.validation.rule.ValidationRule;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.log.ValidationMessages;

import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.FormField;
import de.belbenia.smartphone.android.banking.model.FormSection;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.WebViewFragment;
import de.sparda.banking.privat.R;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.NativeBridge;

/**
 * Activity shell for the form; all screen logic is supplied by the ServiceFormDelegate that
 * createActivityDelegate returns.
 */
public class ServiceAuftragActivity extends BaseActivity<FormSection,Map<String,Serializable>> {

	/**
	 * Fixed bounds used by createFieldForType as both minimum and maximum for two field types, so
	 * those inputs must have exactly 8 or exactly 5 characters.
	 */
	private static final BigDecimal DECIMAL_FIVE = new BigDecimal(5);
	private static final BigDecimal DECIMAL_EIGHT = new BigDecimal(8);

	public static BigDecimal getDecimalFive() {
		return DECIMAL_FIVE;
	}

	public static BigDecimal getDecimalEight() {
		return DECIMAL_EIGHT;
	}

	@Override
	public ServiceFormDelegate createActivityDelegate() {
		return new ServiceFormDelegate();
	}

	/**
	 * Has two states: an editable form (editMode false) and a read-only confirmation (editMode
	 * true). It acts as the ButtonBar listener that moves between them.
	 */
	private class ServiceFormDelegate extends ActivityDelegate<FormSection,Map<String,Serializable>> implements ButtonBar.ButtonBarListener{

		/**
		 * Set to true by notifyMenuChanged and false by notifyRefresh; the button handlers decide
		 * their action from it.
		 */
		private boolean editMode;
		private ButtonBar buttonBar;
		/**
		 * Holds spinners, checkboxes and the date picker and reset buttons, but not the bound
		 * EditTexts. The state methods enable or disable them all, and onValidate reads values
		 * from the spinners and checkboxes.
		 */
		private List<View> editableViews = new ArrayList<>();
		/**
		 * Stays null unless the bank allows service orders without a TAN; null makes
		 * notifyMenuChanged use the default confirm label.
		 */
		private String confirmButtonText;

		public ServiceFormDelegate() {
			super(ServiceAuftragActivity.this, BankingApplication.lifecycleCallbacks);
		}
		
		@Override
		public void onCreateScreen(Bundle savedState) {
			
			// The layout must be set before the findViewById calls below can find the headline and
			// form panel.
			this.setLayoutRes(R.layout.serviceform);

			FormSection formSection = this.getParams();
			TextView tvHeadline = (TextView) this.findViewById(R.id.lbl_headline);
			TextView tvSubHeadline = (TextView) this.findViewById(R.id.lbl_subheadline);
			
			Activity activity = this.getActivity();

			ActionBarTheme theme = ActionBarTheme.getCurrent();
			theme.styleText(activity, tvHeadline, ActionBarTheme.TextSize.LARGE);
			theme.styleText(activity, tvSubHeadline, ActionBarTheme.TextSize.SMALL);
			
			tvHeadline.setText( formSection.getDetailUeberschrift());
			tvSubHeadline.setText(formSection.getDetailSubUeberschrift());
			
			LinearLayout panelForm = (LinearLayout)findViewById(R.id.pnl_form);
			LinearLayout.LayoutParams generic_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			generic_params.bottomMargin = (int)DisplayUtils.dpToPx(activity, 5.0F);
			
			// Views are appended in array order, so the server's element order is the on-screen
			// order.
			FormField[] elements = formSection.getElemente();	
			
			// Created lazily by the first text or date field and then threaded through every later
			// call; it stays null if the form has no such field.
			FieldBinder<Map<String,Serializable>> fieldBinder = null;
			for ( FormField element : elements ){
				String[] values = element.getValues();
				// A non-null values array makes the field a dropdown. An empty array adds nothing
				// at all, not even the label, and a null array falls through to the other field
				// types.
				if ( values != null){
					if ( values.length > 0 ){
						TextView textView = new TextView(activity);
						textView.setSingleLine(false);
						textView.setText(element.getLabel());
						panelForm.addView(textView );
						
						AppCompatSpinner spinner = new AppCompatSpinner(activity);
						spinner.setTag(element);
						
						// Copied into an ArrayList because Arrays.asList is fixed-size and the
						// prompt must be appended. Example: values {"A","B"} gives A, B, prompt,
						// so getCount() is 3 and the prompt sits at index 2.
						List<String> list = new ArrayList<String>(Arrays.asList(values));
						list.add(getResources().getString(R.string.serviceform_selection_prompt));
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, list) {
							@Override
							public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View view;
								// The prompt entry (last item) is not shown in the dropdown list
								if (position == getCount() - 1) {
									TextView txtView = new TextView(getContext());
									view = txtView;
									txtView.setHeight(0);
									txtView.setVisibility(View.GONE);
								} else {
									// Passing null instead of convertView means a fresh view is
									// always inflated, so the zero-height prompt view is never
									// recycled for a real entry.
									view = super.getDropDownView(position, null, parent);
								}
								parent.setVerticalScrollBarEnabled(false);
								return view;
							}
						};
						spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner.setAdapter(spinnerArrayAdapter);

						// With no initial selection the hidden prompt is selected. In the
						// two-value example that is index 2, which isNotInOptions later rejects
						// for required fields.
						int indexOfInitialSelection = element.indexOfInitialSelection();
						if(indexOfInitialSelection > -1){
							spinner.setSelection(indexOfInitialSelection);
						} else {
							spinner.setSelection(spinnerArrayAdapter.getCount() - 1);
						}
						panelForm.addView(spinner, generic_params);
						
						editableViews.add(spinner);
					}
				} else {
					
					String type = element.getType();
					String label;
					// Checkbox branch. If the field also has a link URL, the link row is placed
					// above with a 10 dp top margin, the checkbox gets the same bottom margin, and
					// a fixed label replaces the field label.
					if ( NativeBridge.get(4209).equals(type) ){
						LinearLayout.LayoutParams switch_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						if ( element.getLinkUrl() != null ){
							LinearLayout.LayoutParams inner_switch_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							inner_switch_params.topMargin = (int)DisplayUtils.dpToPx(activity, 10.0F);
							panelForm.addView(createLinkView(activity, element), inner_switch_params );						
							switch_params.bottomMargin = inner_switch_params.topMargin;
							label = NativeBridge.get(4210);
						} else {
							label = element.getLabel();
						}

						CheckBox checkBox = new AppCompatCheckBox(activity);
						checkBox.setTag(element);				
						checkBox.setText(label);
						if ( element.getSwitchDefault() ){
							checkBox.setChecked(true);
						}
						panelForm.addView(checkBox, switch_params );

						editableViews.add(checkBox);
						
					} else if ( element.getLinkUrl() != null){
						panelForm.addView(createLinkView(activity, element), generic_params );						
					} else if ( NativeBridge.get(4211).equals(type) ){
						TextView textView = new TextView(activity);
						textView.setSingleLine(false);
						textView.setText(element.getLabel());
						panelForm.addView(textView, generic_params );						
					} else {
						label = element.getLabel();
							
						View view = LayoutInflater.from(activity).inflate(R.layout.embeddable_line, null);
						TextView labelTextView = (TextView)view.findViewById(R.id.lbl_label);
						labelTextView.setText(label);
						
						panelForm.addView(view, generic_params);

						fieldBinder = createFieldForType(fieldBinder, view, type, element);
					}						
				}
			}
			
			// The binder is registered only if at least one text or date field created it.
			if ( fieldBinder != null ){
				setFieldBinder(fieldBinder);
			}
			
			notifyModelChanged();

			BankInfo bankInfo = SessionManager.getInstance().bankState().getCurrentUser().getBank();
			// The confirm label override is read only for banks that execute service orders
			// without a TAN.
			if ( bankInfo.isServiceauftragOhneTAN() ){
				confirmButtonText = bankInfo.getConfirmButtonText(NativeBridge.get(4212));
			}

			// The button bar must exist before notifyRefresh, because that method sets its
			// buttons.
			this.buttonBar = ButtonBar.create(activity, this, 0, 0, this);

			this.notifyRefresh();
			
			// Subscribes to both transaction outcomes so that the result handlers below can unmask
			// the screen or return to editing.
			this.listenForResult(ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY);
			this.listenForResult(ResultCode.TRANSACTION_CANCELLED);
			super.onCreateScreen(savedState);
		}

	    /**
	     * Reads only tagged spinners and checkboxes from editableViews; bound text fields are not
	     * handled here. Field errors end the method before the at-least-one check runs.
	     */
	    @Override
	    public void onValidate(Map<String, Serializable> formValues, List<String> errors) {

			// Get element-Values 
			for ( View view : editableViews ){
				Object tag = view.getTag();
				if ( (tag != null) && (tag instanceof FormField) ){
					FormField formField = (FormField)tag;

					// An unchecked required checkbox adds an error and is skipped, so its value is
					// not written to the model.
					if ( view instanceof CheckBox){
						CheckBox checkBox = (CheckBox)view;
						boolean checked = checkBox.isChecked();

						// Handle required Checkboxes
						if ( checked == false && formField.isRequired() ){							
							String errorMessage = formatString(R.string.serviceform_validation_error_confirm, formField.getLabel());
							errors.add(errorMessage);
							continue;
						}

						if( formValues!= null ){
							formValues.put(formField.getId(), checked);
						}						
					} else if ( view instanceof Spinner){
						Spinner spinner = (Spinner)view;
						String selection = (String)spinner.getSelectedItem();

						// Handle required Dropdown
						if ( formField.isRequired() && isNotInOptions(selection, formField.getValues())) {
							ValidationMessages validationMessages = ValidationMessages.getInstance();
							String requiredSelectionMessage;
							String selectionText = NativeBridge.get(4208);
							// The same selection text is passed for both of the last two message
							// arguments.
							requiredSelectionMessage = validationMessages.getRequiredSelectionMessage(formField.getLabel(), selectionText, selectionText);
							errors.add(requiredSelectionMessage);
						}

						// The selection is stored even when it failed the check above, including
						// the prompt text.
						if( formValues!= null ){
							formValues.put(formField.getId(), selection);
						}		
					}
				}
			}
		
        	if ( errors.size() > 0 ){
	            return;
        	}
			
			FormField[] elements = this.getParams().getElemente();	
				
			// The flag starts true and is cleared by the first element that is required or has a
			// non-null model value. Example: three optional fields whose ids are all missing from
			// the model leave it true and add the error.
			boolean atLeastOneFilled = true;
			for ( FormField element : elements ){
				String elementId = element.getId();
				if ( element.isRequired() || !element.isRequired() && formValues!= null && formValues.get(elementId) != null ){
					atLeastOneFilled = false;
					break;
				}
			}
			
			if ( atLeastOneFilled == true ){
				errors.add(this.getString(R.string.serviceform_validation_error_atleastone));				
			}
	    }

		/**
		 * Returns true when the selection is null, there are no options, or no option matches.
		 * StringUtils.equals compares null-safely, so the appended prompt text, which is not among
		 * the options, returns true.
		 */
		private boolean isNotInOptions(String str, String[] options) {
			if (options == null || str == null) {
				return true;
			}
			for(String option : options) {
				if(StringUtils.equals(str, option)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Inflates a row showing the link text as key and the field label as value; the whole row
		 * is clickable.
		 */
		private View createLinkView(Context context, final FormField element){

			View view = LayoutInflater.from(context).inflate(R.layout.service_form_link_view, null);

			TextView linkKeyView = (TextView)view.findViewById(R.id.lbl_key );
			linkKeyView.setSingleLine(false);
			linkKeyView.setText(element.getLinkText());

			TextView linkValueView = (TextView)view.findViewById(R.id.lbl_value);
			linkValueView.setSingleLine(false);
			linkValueView.setText(element.getLabel());
			
			view.setOnClickListener(new LinkClickListener(element));
			return view;	
		}
		
		/**
		 * Each click starts a new LinkOpenTask, so repeated clicks make repeated requests.
		 */
		private final class LinkClickListener implements View.OnClickListener{
			private FormField link;
			
			public LinkClickListener(FormField link){
				this.link = link;
			}
						
			@Override
			public void onClick(View view) {
			    new LinkOpenTask().execute(link);
			}	
		}
		

		 /**
		  * Requests the link URL off the UI thread to decide how to open it. An IOException is
		  * logged and the method always returns null.
		  */
		 private class LinkOpenTask extends AsyncTask<FormField, Void, String>{
		
			@Override
			public String doInBackground(FormField...link) {				
				
				HttpURLConnection con = null;
				try {
					String linkUrl = link[0].getLinkUrl();
					URL url = new URL(linkUrl );					
				    con = (HttpURLConnection) url.openConnection();
				    // getResponseCode sends the request. A 301, 302 or 303 response marks it as a
				    // redirect; any other non-200 code keeps the original URL.
				    int responseCode = con.getResponseCode();
					boolean redirect = false;
					if (responseCode != HttpURLConnection.HTTP_OK) {
						if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
								|| responseCode == HttpURLConnection.HTTP_MOVED_PERM
									|| responseCode == HttpURLConnection.HTTP_SEE_OTHER)
							redirect = true;
					}

					String newUrl = linkUrl;
					// Follow the redirect target given by the server
					if (redirect) {
						// Only one redirect hop is read from the header; the target is not
						// requested again.
						newUrl = con.getHeaderField(NativeBridge.get(11652));
					}
					// A URL ending in either suffix opens as a PDF from the redirect target.
					// Otherwise the web view fragment gets the original field, so it loads the
					// original link URL rather than newUrl.
					if ( newUrl.endsWith(NativeBridge.get(11653)) || newUrl.endsWith(NativeBridge.get(11654)) ){
						PdfOpener.openPdfAttachment(ServiceAuftragActivity.this.getPresenter().getHostActivity(), newUrl, null, null );
					} else {
						ServiceFormDelegate.this.showFragmentWithArgs(WebViewFragment.class, 0, new LinkWebViewConfig(link[0]), null, -1);						
					}
				} catch (IOException ex ) {
					String message = ex.getMessage();
					AppLogFacade.logError(NativeBridge.get(11655), message );
				} finally {
					// Disconnects in finally so the connection is released on both the success and
					// the IOException path.
					if (con != null) {
						con.disconnect();
					}
				}
				
				return null;
			}

		 }		

		/**
		 * Binds one inflated line to the shared binder and returns it, creating it if the caller
		 * passed null. Date fields get a picker, three types go to createTextField, and the rest
		 * get decimal or length-checked plain text.
		 */
		private FieldBinder<Map<String,Serializable>> createFieldForType(FieldBinder<Map<String,Serializable>> fieldBinder, View view, String type, final FormField element){
			
			final TextFieldBinder<Map<String,Serializable>,Date> boundField;

			if ( NativeBridge.get(4197).equals(type) ){
				BigDecimal min = element.getEvalMin();
				BigDecimal max = element.getEvalMax();
				// The eval bounds are read as epoch milliseconds; for example, a value of 0
				// becomes 1970-01-01 UTC.
				Date minDate = (min == null)?null:new Date(min.longValue());
				Date maxDate = (max == null)?null:new Date(max.longValue());
				boolean required=element.isRequired();				
								
				fieldBinder = fieldBinder == null ? new FieldBinder<Map<String,Serializable>>(this) : fieldBinder;
				
				boundField= fieldBinder.bind(
						(EditText) view.findViewById(R.id.txt_text),
						new TextConverter<Date>(){
 
					// parse ignores the typed text and returns the date stored in the model under
					// the field id. Dates therefore enter only through the picker, which is why
					// the EditText binding is disabled below.
					@Override
					public ParseResult<Date> parse(Editable input, String errMsg) {
						Map<String, Serializable> model = ServiceFormDelegate.this.getModel();
						Date dateFromModel  = (Date)model.get(element.getId());
						return new ParseResult<Date>(dateFromModel, null);
					}

					@Override
					public String format(Date value) {
						return FormatUtils.formatLocalDate(value);
					}
				}, new DateRangeRule(minDate, maxDate, required), element.getLabel(), element.getId());
				boundField.getDefaultBinding().setEnabled(false);


				ImageButton dateBtn = (ImageButton)view.findViewById(R.id.btn_button);

				dateBtn.setImageResource(R.drawable.ic_btn_datum);
				// The picker opens on the minimum date when the field has no value yet.
				dateBtn.setOnClickListener(new DatePickerClickListener(element, minDate, boundField));
				editableViews.add(dateBtn);

				// Only optional date fields get the visible reset button, because a required date
				// cannot be cleared back to empty.
				if ( !required ){
					ImageButton resetBtn = (ImageButton)view.findViewById(R.id.btn_button2);
					resetBtn.setImageResource(R.drawable.ic_btn_loeschen);
					resetBtn.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Clear binder
							boundField.clear();
						}
					});
					resetBtn.setVisibility(View.VISIBLE);
			
					editableViews.add(resetBtn);
				}
			} else if (NativeBridge.get(4198).equals(type) || NativeBridge.get(4199).equals(type) || NativeBridge.get(4200).equals(type)) {

				fieldBinder =  createTextField(fieldBinder, view, type, element);
				
			} else {
				BigDecimal min;
				BigDecimal max;
			
				boolean showDecimals = false;
				String inputType =element.getInputType();
				boolean required=element.isRequired();
				// Decimal input: a RangeRule is built only when at least one bound exists.
				// Otherwise DecimalRangeRule gets null and only checks whether the field is
				// required.
				if( NativeBridge.get(4201).equals(inputType)){
					min = element.getEvalMin();
					max = element.getEvalMax();

					RangeRule<BigDecimal> rule;
					if (min==null && max==null) {
						rule = null;
					} else {
						rule = new RangeRule<>(min, max);
					}

					fieldBinder = fieldBinder == null ? new FieldBinder<Map<String,Serializable>>(this) : fieldBinder;
			       	BindingRule bindingRule = fieldBinder.bind((EditText) view.findViewById(R.id.txt_text), BindingRule.decimalConverter,
							new DecimalRangeRule(rule, required), element.getLabel(), element.getId()).getDefaultBinding();
					bindingRule.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					if (max != null) {
						bindingRule.setInputState(TextInputConfig.withMaxValue(max, 0));
					}

					view.findViewById(R.id.btn_button).setVisibility(View.GONE);
					view.findViewById(R.id.btn_button2).setVisibility(View.GONE);

				} else {
					// Three fixed types use the lengths 1 to 10, exactly 8 or exactly 5, with a
					// numeric keyboard. Any other type takes its bounds from the element and uses
					// a numeric keyboard only for one input type.
					if ( NativeBridge.get(4202).equals(type) ){
						min = BigDecimal.ONE;
						max = BigDecimal.TEN;
						showDecimals = true;
					} else if ( NativeBridge.get(4203).equals(type) ){
						min = getDecimalEight();
						max = getDecimalEight();
						showDecimals = true;
					} else if ( NativeBridge.get(4204).equals(type) ){
						min = getDecimalFive();
						max = getDecimalFive();
						showDecimals = true;
					} else {
						min = element.getEvalMin();
						max = element.getEvalMax();
						showDecimals = NativeBridge.get(4205).equals(inputType);
					}

					// The rule depends on the bounds. Both bounds give a full length rule, a
					// minimum alone gives a minimum-only rule, a required field without a minimum
					// gets a null check, and otherwise there is no rule. A maximum without a
					// minimum only limits input, not validation.
					ValidationRule rule;
					if (min!=null) {
						if (max!=null) {
							rule = new StringLengthRule(required, min.intValue(), max.intValue(), null);
						} else {
							rule = new StringLengthRule(required, min.intValue());
						}
					} else if (element.isRequired()) {
						rule = BindingRule.nullCheckRule;
					} else {
						rule = null;
					}
			       	fieldBinder = fieldBinder == null ? new FieldBinder<Map<String,Serializable>>(this) : fieldBinder;
			       	
			       	TextFieldBinder<Map<String,Serializable>,?> textField = fieldBinder.bind(
			       			(EditText) view.findViewById(R.id.txt_text),
			       			BindingRule.plainText,
			       			rule, element.getLabel(), element.getId());
			       	// The input limit reuses max, so for the exact-8 type both the rule and the
			       	// input cap are 8.
			       	if( max != null ){
						textField.getDefaultBinding().setInputState(TextInputConfig.of(max.intValue(), null));			    	   
			       	}
			       	if ( showDecimals ){
			       		// "showDecimals" switches to a numeric keyboard.
			       		textField.getDefaultBinding().setInputType(InputType.TYPE_CLASS_NUMBER);
			       	}
			       	
					view.findViewById(R.id.btn_button).setVisibility(View.GONE);
					view.findViewById(R.id.btn_button2).setVisibility(View.GONE);
				}
			}
			
			return fieldBinder;			
		}


		/**
		 * Configures one of three text types with a validation regex and an input config. The
		 * first type has no line limit (-1), the second is capped at 34 and the third at 11.
		 */
		private FieldBinder<Map<String, Serializable>> createTextField(FieldBinder<Map<String, Serializable>> fieldBinder, View view,
																	   String type, final FormField element) {
			String regexOfModel;
			StringLengthRule rule;
			int maxLines = -1;
			if( NativeBridge.get(4206).equals(type) ){
				regexOfModel = getString( R.string.regex_bankmessage_email_eingabe);
				rule = new StringLengthRule(element.isRequired(), 0, getString(R.string.regex_bankmessage_email) );
			} else if ( NativeBridge.get(4207).equals(type)){
				maxLines = 34;
				regexOfModel = getString( R.string.regex_sepa_iban_bic);
				// Adds a length check on top of the regex: when the base check passes and the
				// upper-cased value starts with a fixed prefix, it must be exactly 22 characters
				// long. Example: a valid 20-character value with that prefix gets the
				// invalid-format message.
				rule = new StringLengthRule(element.isRequired(),0, getString(R.string.regex_sepa_iban_check)) {
					@Override
					public String validate(String value, String description) {
						final String wrongIbanForBic = super.validate(value, description);

						if (wrongIbanForBic == null && value != null && value.length() != 22 && value.toUpperCase().startsWith(NativeBridge.get(11729))) {
							return ValidationMessages.getInstance().getInvalidFormatMessage(description);
						} else {
							return wrongIbanForBic;
						}
					}
				};
			} else {
				maxLines = 11;
				regexOfModel = getString( R.string.regex_sepa_iban_bic);
				rule = new StringLengthRule(element.isRequired(), 0, getString(R.string.regex_sepa_bic_check));
			}

			fieldBinder = fieldBinder == null ? new FieldBinder<Map<String,Serializable>>(this) : fieldBinder;
			fieldBinder.bind(
					(EditText) view.findViewById(R.id.txt_text),
					BindingRule.plainText,
					rule,
					element.getLabel(), element.getId()
			).getDefaultBinding().setInputState(TextInputConfig.of(maxLines, regexOfModel));

			view.findViewById(R.id.btn_button).setVisibility(View.GONE);
			view.findViewById(R.id.btn_button2).setVisibility(View.GONE);

			return fieldBinder;
		}

		/**
		 * Opens a DatePickerDialog for a date field and writes the picked date into the model,
		 * then asks the bound field to re-read it.
		 */
		private final class DatePickerClickListener implements View.OnClickListener{

			 private final FormField element;
			 private final Date initialDate;
			 private final TextFieldBinder<Map<String, Serializable>, Date> boundField;

			public DatePickerClickListener(FormField element, Date initialDate,
											TextFieldBinder<Map<String, Serializable>, Date> boundField){
				this.element = element;
				this.initialDate = initialDate;
				this.boundField =  boundField;
			}

			@Override
			public void onClick(View view) {
				// The picker starts at the field's current date, else at the minimum date, else at
				// today, because a new GregorianCalendar holds the current time.
				final Date date = boundField.getValue();
				final Calendar c = new GregorianCalendar();

				// Show ValueField-Date in DatePicker initially
				if ( date == null ){
					if ( initialDate != null ){
						c.setTime(initialDate);					
					}					
				} else {
					c.setTime(date);
				}

					new DatePickerDialog(ServiceFormDelegate.this.getActivity(), new DatePickerDialog.OnDateSetListener(){
				
				   // Only year, month and day are replaced, so the stored Date keeps the time of
				   // day of whichever start date was used. DatePicker months are zero-based, as
				   // Calendar.MONTH is.
				   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					   c.set(Calendar.YEAR, year);
					   c.set(Calendar.MONTH, monthOfYear);
					   c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					   Map<String, Serializable> formValues = ServiceFormDelegate.this.getModel();
					   formValues.put(element.getId(), c.getTime());
					   boundField.readValue(formValues);
				   }
				  },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();				
			}
		}
		
		/**
		 * Editable state: re-enables every collected view, hides the left button and labels the
		 * right button as the check action.
		 */
		@Override
		public void notifyRefresh() {
			this.editMode = false;

			super.notifyRefresh();

			for ( View view : this.editableViews ){
				view.setEnabled(true);
			}
			
			this.buttonBar.setLeftButtonVisible(false);
			this.buttonBar.setRightText(R.string.bankmessage_button_check);
		}
		
		/**
		 * Confirm state: freezes the collected views and shows a change button on the left and a
		 * confirm button on the right.
		 */
		@Override
		public void notifyMenuChanged() {
			this.editMode = true;

			super.notifyMenuChanged();

			for ( View view : this.editableViews ){
				view.setEnabled(false);
			}
			
			this.buttonBar.setLeftText(R.string.bankmessage_button_change);
			this.buttonBar.setLeftButtonVisible(true);
			if (confirmButtonText == null) {
				this.buttonBar.setRightText(R.string.bankmessage_button_confirm);
			} else {
				this.buttonBar.setRightText(confirmButtonText);
			}
		}
		
		@Override
		public void onLeftClick() {
			// The change button is only visible in the confirm state; there it returns to editing.
			if ( this.editMode == true ){
				this.notifyRefresh();
			}
		}

	 	/**
	 	 * In the editable state, a model that passes the check is copied into the FormSection
	 	 * before the confirm state is shown. In the confirm state the order is submitted.
	 	 */
	 	@Override  
		public void onRightClick() {
			if ( this.editMode == true ){
				AuthMode authMode = SessionManager.getInstance().bankState().getSelectedAuthMode(this.getActivity());
				final BankInfo bankInfo = SessionManager.getInstance().bankState().getCurrentUser().getBank();
				Caller caller;
				BankingTask<ServiceOrderTanRequest,OrderReservation,Void> callback;
				// Banks without TAN use DirectExecutionCallback. Otherwise a TanDialogHandler
				// collects the TAN, and its input options take the bank's confirm wording when one
				// exists.
				if ( bankInfo.isServiceauftragOhneTAN() ){
					caller = ServiceProvider.getInstance().createLoginRequest();
					callback = new DirectExecutionCallback();
				} else {
					caller = ServiceProvider.getInstance().createLogoutRequest();
					callback = new TanDialogHandler<ServiceOrderTanRequest, OrderReservation, Void>(
							this, true, authMode, RequestCode.TAN_INPUT,
							this.getString(R.string.success_message_execute_transaction_default),
							BankingApplication.getLockRouter(), null) {
						        @Override
							public TanInputParams createParams(OrderReservation response, String preferredAuthModeName) {
								TanInputParams params = super.createParams(response, preferredAuthModeName);
								String confirmWording = bankInfo.getConfirmButtonText(NativeBridge.get(11819));
								if (confirmWording != null) {
									params.setInputOptions(0, true, false, 0, confirmWording,0);
								}
								return params;
							}
					};
				}
				// The request is built from the FormSection, which holds the values passed to
				// handleValues in the edit step, and from the selected auth mode's name.
				ServiceOrderTanRequest request = new ServiceOrderTanRequest(this.getParams(), authMode.getName());
				this.enqueueRequest(caller, request, callback, this.getString(R.string.progress_check_service_form), true, true);
			}else{
				if (this.checkModel(this.getModel()) == true){
					this.getParams().handleValues(this.getModel());
					this.notifyMenuChanged();
				}
			}
	 	}
		
		@Override
		public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent params) {
			// Only TAN dialog results are handled: success unmasks the screen, and anything else
			// returns to editing.
			if (requestCode == RequestCode.TAN_INPUT) {
				if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
					this.setMasked(false);
				} else {
					this.notifyRefresh();
				}
			}
		}
	 	
		@Override  
		public void onResultsReplay(ResultCode resultCode, Serializable[] params) {
			// Replayed results get the same success or refresh handling as results delivered
			// directly.
			if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
				this.setMasked(false);				
			} else {
				this.notifyRefresh();
			}
		}

		@Override
		public Map<String, Serializable> createModel() {
			// The model starts empty and is keyed by field id; values arrive from onValidate, the
			// binder and the date picker.
			return new HashMap<>();
		}

		/**
		 * Used when no TAN is needed: success shows a message and unmasks the screen when it is
		 * dismissed; failure returns to the editable form.
		 */
		private final class DirectExecutionCallback extends BankingTask<ServiceOrderTanRequest, OrderReservation, Void> {
			public DirectExecutionCallback() {
				super(ServiceFormDelegate.this, true, true, BankingApplication.getLockRouter());
			}

			@Override
			public void onSuccessHook(Request<ServiceOrderTanRequest, Void> request, OrderReservation response) {
				ServiceFormDelegate.this.showMessage(R.string.success_message_execute_transaction_default, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ServiceFormDelegate.this.setMasked(false);
					}
				});
			}

			@Override
			public void onFailureHook(Request<ServiceOrderTanRequest, Void> request, OrderReservation response) {
				ServiceFormDelegate.this.notifyRefresh();
			}
		}
	}

	/**
	 * Web view settings for a link field: the title is the field label, the page is the link URL
	 * and no script runs after load.
	 */
	private static final class LinkWebViewConfig implements WebViewFragment.WebViewConfig{

		private FormField element;
		
		public LinkWebViewConfig(FormField element){
			this.element = element;
		}

		@Override
		public ActivityRedirector getApplicationStateChecker() {
			return BankingApplication.lifecycleCallbacks;
		}

		@Override
		public String getTitle(Context context) {
			return element.getLabel();
		}

		@Override
		public String getUrl(Context context) {
			return this.element.getLinkUrl();
		}

		@Override
		public List<String> postLoadJavascript() {
			return null;
		}
		
		@Override
		public void configureWebView(WebSettings settings) {
			// Overview mode with a wide viewport fits the page to the screen, and zoom lets the
			// user enlarge it.
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);			
		}

	}
}
