package app.dialog.messages;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;

/**
 * Handles action events from soft keyboard. The keyboard is hidden and then
 * <ul>
 * <li>the given view is clicked if it is enabled
 * (<code>new EditorActionHandler(activity, myButton, true)</code>), or</li>
 * <li>the given view gets the focus
 * (<code>new EditorActionHandler(activity, myButton, false)</code>). When the view
 * loses the focus again, its previous focus listener is restored.</li>
 * </ul>
 */
public class EditorActionHandler implements OnEditorActionListener {
	
	/**
	 * Held for the handler's lifetime; the view is read again when the wrapper listener restores
	 * focus settings.
	 */
	private Activity activity;
	private View view;
	private boolean clickOnAction;

	/**
	 * Constructor.
	 * 
	 * @param activity must not be null.
	 * @param view view that is clicked or focused on the action.
	 * @param clickOnAction if true, a view click is performed otherwise
	 *        the focus is set on the control element .
	 */
	public EditorActionHandler (Activity activity, View view, boolean clickOnAction) {
		this.activity = activity;
		this.view = view;
		this.clickOnAction = clickOnAction;
	}

	/**
	 * Always returns true, so the action is consumed and the text view's default handling for it
	 * does not run.
	 */
	@Override
	public boolean onEditorAction (final TextView v, int actionId, KeyEvent event) {
		// Hide keyboard
		//
		ActivityWindowUtils.hideKeyboard(activity, v);
		
		if(clickOnAction) {
			// A disabled view is left alone, but the keyboard is still hidden and the action still
			// consumed.
			if(view.isEnabled()) view.performClick();
		} else {
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			// Captured before replacing it so the first focus loss can put it back; until then the
			// previous listener receives no focus events.
			final OnFocusChangeListener pListener = view.getOnFocusChangeListener();
			
			view.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange (View v, boolean hasFocus) {
					if(!hasFocus) {
						// Touch-mode focusability was only needed to take the focus, so it is
						// switched off again once the focus leaves.
						getView(EditorActionHandler.this).setFocusableInTouchMode(false);
						getView(EditorActionHandler.this).setOnFocusChangeListener(pListener);
					}
				}
			});
		}
		return true;
	}
	
	public static View getView (EditorActionHandler eah) {
		return eah.view;
	}

}
