/*
 * Keeps one app-wide progress dialog through a lazily created singleton. It remembers the owner's
 * activity class, the message and the cancel listener. show reuses the current dialog for the same
 * activity instance when the cancel button's presence still matches the listener, and otherwise
 * builds a new one. dismissFor with completely false hides the dialog but keeps this state, so
 * restoreDialog can show it again for a new activity of the same class.
 */
package ui.actionbar;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.core.StringResources;

import app.ui.dialog.RatingDialogController;

public class ProgressDialogHelper {
	
	private Class<? extends Activity> activityClass;

	private NonCancelableProgressDialog dialog;
	private View.OnClickListener cancelListener;

	private static ProgressDialogHelper instance;

	private String message;

	public static void hideDialog(Activity activity, boolean completely) {
		if(instance != null) {
			instance.dismissFor(activity, completely);
		}
	}
	
	public static void dismissDialog(Activity activity) {
		hideDialog(activity, true);
	}

	public static ProgressDialogHelper getInstance() {
		if(instance == null) {
			instance = new ProgressDialogHelper();
		}
		
		return instance;
	}
	
	@SuppressWarnings("deprecation")
	public synchronized void show(final Activity activity, final View.OnClickListener cancelListener, String message) {
		NonCancelableProgressDialog dialog = null;

		if((this.dialog == null) || (this.dialog.getOwnerActivity() != activity)) {
			dialog = null;
		}
		else {
			Button button = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			
			boolean cancelButtonIsPresent = ((button != null) && button.isShown());
			
			// A cancel button is not added to or removed from an existing dialog, so a mismatch in
			// either direction dismisses it and a new dialog is built.
			if(
				((!cancelButtonIsPresent) && (cancelListener != null)) ||
				((cancelButtonIsPresent) && (cancelListener == null))
			) {
				this.dialog.dismiss();
			}
			else {
				dialog = this.dialog;
			}
		}

		this.cancelListener = cancelListener;
		this.message = message;
		this.activityClass = activity.getClass();

		if(dialog == null) {
			dialog = RatingDialogController
					.getInstance()
					.createDialogBuilder(activity);

			dialog.setOwnerActivity(activity);

			if(cancelListener != null) {
				// The no-op listener is a placeholder, because the Button's own click listener is
				// replaced further down.
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(StringResources.button_cancel), new NoOpListener());
			}

			dialog.setMessage(message);
			dialog.show();
		}
		else {
			dialog.setMessage(message);

			if(!dialog.isShowing()) {
				dialog.show();
			}
		}

		this.dialog = dialog;

		// getButton returns the button only after the dialog has been shown, so the listener is
		// attached last. Setting it on the Button directly bypasses the dialog's own
		// dismiss-on-click.
		if(cancelListener != null) {
			Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

			button.setOnClickListener(cancelListener);
		}
	}

	public static void restoreDialog(Activity activity) {
		if(instance != null) {
			instance.refresh(activity);
		}
	}

	/**
	 * True while a dialog is tracked, including one hidden by dismissFor with completely false.
	 */
	public boolean isShowing() {
		return (this.dialog != null);
	}
	
	public synchronized void dismiss() {
		if(this.dialog != null) {
			this.dialog.dismiss();
			
			this.dialog = null;
		}
	}
	
	public synchronized void dismissFor(Activity activity, boolean completely) {
		if(this.dialog != null) {
			if((activity.getClass() == this.activityClass)) {
				this.dialog.dismiss();
				
				if(completely) {
					this.dialog = null;
				}
			}
		}
	}
	
	public void refresh(Activity activity) {
		if(
			(this.dialog != null) && 
			(
				activity.getClass() == this.activityClass
			)
		) {
			show(activity, this.cancelListener, this.message);
		}
	}

	private static final class NoOpListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {}
	}
}
