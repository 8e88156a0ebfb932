/*
 * Holds one library's license as type, title and text, and lets the type choose the screen that
 * shows it. The list screen builds these objects, and a tap calls openDetail on the item's type,
 * which passes the whole object on as a navigation argument, so it must stay Serializable.
 */
package de.belbenia.smartphone.android.banking.frontend.info;

import java.io.Serializable;

/**
 * Helfer-Klasse zum Speichern von Daten ueber Verwendete Bibliotheken und Ihre Lizenzen
 */

public class LicenseInfo implements Serializable{

	private final LicenseType type;
	private final String title;
	private final String text;

	public LicenseInfo(LicenseType type, String title, String text) {
		this.type = type;
		this.title = title;
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public LicenseType getType() {
		return type;
	}

	@Override
	public String toString() {
		// The list's ArrayAdapter renders each row with toString, so every row shows just the
		// title.
		return title;
	}

	public enum LicenseType {

		/**
		 * All three constants open the same detail activity; a new constant must supply its own
		 * openDetail, or the enum does not compile.
		 */
		SQLCIPHER {
			@Override
			public void openDetail(LizenzOverviewFragment.ListScreen fragment, LicenseInfo license) {
				fragment.navigateWithArg(LizenzDetailActivity.class, license);
			}
		},

		PDFREADER {
			@Override
			public void openDetail(LizenzOverviewFragment.ListScreen fragment, LicenseInfo license) {
				fragment.navigateWithArg(LizenzDetailActivity.class, license);
			}
		},

		BUTTERKNIFE {
			@Override
			public void openDetail(LizenzOverviewFragment.ListScreen fragment, LicenseInfo license) {
				fragment.navigateWithArg(LizenzDetailActivity.class, license);
			}
		};

		/**
		 * Diese Abstrakte Methode muss, AUCH ENUMS, fuer alle von ihr erbenden Typen
		 * eine Implementierung anbieten!
		 */
		public abstract void openDetail(LizenzOverviewFragment.ListScreen fragment, LicenseInfo license);
	}
}
