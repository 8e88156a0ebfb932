/*
 * Wraps a ViewStub that inflates into a fixed line holding a label, a text field and an image
 * button, and links the field to a TextFieldBinder. bind may come before or after inflate. If
 * called earlier, its arguments are parked and inflate builds the binding from them. The view
 * setters need a prior successful inflate, because the label, field and button stay null until
 * then.
 */
package de.belbenia.smartphone.android.common.frontend.activity.widget;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.IdRes;
import app.core.LayoutRes;
import app.ui.binding.TextFieldBinder;
import app.validation.format.TextConverter;
import app.validation.rule.ValidationRule;

public class EmbeddableLine<M, T> {
	private View root;
	private ViewStub stub;
	private int stubId;

	private View inflatedView;
	private TextView label;
	private EditText textField;
	private ImageButton button;

	private TextFieldBinder<M, T> binding;
	private TextConverter<T> pendingModel;
	private ValidationRule<? super T> pendingValidator;
	private String[] pendingOptions;

	public EmbeddableLine(ViewStub stub) {
		this.stub = stub;
	}

	/**
	 * Returns the new binding once the field exists. Before inflation it stores the arguments and
	 * returns null, so callers must fetch the binding later with getBinding.
	 */
	public TextFieldBinder<M, T> bind(TextConverter<T> model, ValidationRule<? super T> validator, String[] keyPath) {
		if (textField != null) {
			binding = new TextFieldBinder<M, T>(textField, model, validator, label);
			if (keyPath != null) {
				binding.setKeyPath(keyPath);
			}
			return binding;
		} else {
			pendingModel = model;
			pendingValidator = validator;
			pendingOptions = keyPath;
			return null;
		}
	}

	/**
	 * Returns true only on the call that inflates. It returns false if the line is already
	 * inflated, or if no stub can be found, as after reset.
	 */
	public boolean inflate() {
		if (inflatedView == null) {
			ViewStub s = stub;
			if (s == null && root != null) {
				s = (ViewStub) root.findViewById(stubId);
			}
			if (s != null) {
				s.setLayoutResource(LayoutRes.embeddable_line);

				inflatedView = s.inflate();
				label = (TextView) inflatedView.findViewById(IdRes.lbl_label);
				textField = (EditText) inflatedView.findViewById(IdRes.txt_text);
				button = (ImageButton) inflatedView.findViewById(IdRes.btn_button);

				if (pendingModel != null) {
					binding = new TextFieldBinder<M, T>(textField, pendingModel, pendingValidator, label);
					if (pendingOptions != null) {
						binding.setKeyPath(pendingOptions);
					}
				}
				return true;
			}
		}
		return false;
	}

	public View getInflatedView() {
		return inflatedView;
	}

	public TextFieldBinder<M, T> getBinding() {
		return binding;
	}

	public void setVisibility(int visibility) {
		inflatedView.setVisibility(visibility);
	}
	
	public void setLabel(String labelText) {
		label.setText(labelText);
	}

	public void addTextWatcher(TextWatcher textWatcher) {
		textField.addTextChangedListener(textWatcher);
	}
	
	public void setText(String text) {
		textField.setText(text);
		// Writing new text also clears any validation error shown on the field.
		textField.setError(null);
	}

	public void setButtonClickListener(View.OnClickListener onClickListener) {
		button.setOnClickListener(onClickListener);
	}

	public void setButtonIcon(int iconRes) {
		button.setImageResource(iconRes);
	}
	
	public void setButtonVisibility(int visibility) {
		button.setVisibility(visibility);
	}

	/**
	 * Releases the binding and drops every view reference, stub included, so this instance cannot
	 * inflate again.
	 */
	public void reset() {
		if (binding != null) {
			binding.release();
		}

		root = null;
		stub = null;
		inflatedView = null;
		label = null;
		textField = null;
		button = null;

		binding = null;
		pendingModel = null;
		pendingValidator = null;
	}
}
