package de.belbenia.smartphone.android.banking.pfm.frontend;

import android.app.Activity;
import android.content.Context;

import com.cyvaren.R;

import f.g.a.a.callbacks.ListStyler;
import f.g.a.a.callbacks.ListStylerProvider;

/**
 * This class is a concrete implementation of the {@link ListStylerProvider}. It contains
 * functionality to provide the app name.
 * <p>
 * For the app name we just need to get a string resource.
 *
 */

public class AppNameProvider implements ListStylerProvider {

	private String appName;

	/**
	 * The name is resolved once from the context given here and is not refreshed later.
	 */
	public AppNameProvider(Context context) {
		appName = context.getString(R.string.app_name);
	}

	@Override
	public String getName() {
		return appName;
	}

	/**
	 * Always null, so no list styler is provided.
	 */
	@Override
	public ListStyler getListStyler(Activity activity) {
		return null;
	}
}
