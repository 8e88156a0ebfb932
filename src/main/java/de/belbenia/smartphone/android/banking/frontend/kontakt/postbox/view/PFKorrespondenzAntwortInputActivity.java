/*
 * Lets the user edit a reply text. onCreate binds the edit field and fills it from a string extra.
 * The single menu item returns the text as a result with code 100, but only when the text is
 * non-empty; it then hides the keyboard and finishes. Leaving with back never sets a result, so
 * the edited text is not handed back.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;

import app.strings.NativeBridge;

public class PFKorrespondenzAntwortInputActivity extends PostboxActivity {
	public EditText txtAntwort;

	/**
	 * The caller fills the intent this way before starting the screen.
	 */
	public static void putReplyText(Intent i, String mitteilung) {
		i.putExtra(NativeBridge.get(18841), mitteilung);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nachricht_antwort);
		ButterKnife.bind(this);

		final String antwort = getIntent().getStringExtra(NativeBridge.get(18842));
		txtAntwort.setText(antwort);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the value onOptionsItemSelected checks. It is always shown in the action
		// bar, with its text.
		menu.add(0, 0, 0, getString(R.string.fertig_menu_item));
		androidx.core.view.MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			String antwort = txtAntwort.getText().toString();
			// Null or empty text skips setResult, so the activity finishes without any reply being
			// handed back.
			if (!org.apache.commons.lang3.StringUtils.isEmpty(antwort)) {
				Intent i = new Intent();
				i.putExtra(NativeBridge.get(18843), antwort);
				setResult(100, i);
			}

			// The keyboard is hidden before finish so it does not stay open over the previous
			// screen.
			ActivityWindowUtils.hideKeyboard(this, txtAntwort);
			this.finish();
		}

		// The result is false even when item 0 was handled.
		return false;
	}
}
