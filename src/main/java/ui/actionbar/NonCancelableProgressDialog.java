/*
 * A progress dialog that the back key cannot cancel and that turns down search requests.
 */
package ui.actionbar;

import android.app.ProgressDialog;
import android.content.Context;

public class NonCancelableProgressDialog extends ProgressDialog {
	public NonCancelableProgressDialog(Context context) {
		super(context);

		setCancelable(false);
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
