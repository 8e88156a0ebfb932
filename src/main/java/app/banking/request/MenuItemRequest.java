package app.banking.request;

import de.belbenia.smartphone.android.banking.rbf.RBFMenuArguments;

/**
 * Request mit der Menüpunktbezeichnung.
 */
public class MenuItemRequest {
	/**
	 * Menüpunktbezeichnung.
	 */
	private String menuItemId;

	/**
	 * @param menuArguments Information über einen Menüpunkt.
	 */
	public MenuItemRequest(RBFMenuArguments menuArguments) {
		// menuArguments and its menu item must not be null; only the id is kept.
		this.menuItemId = menuArguments.getMenuItem().getId();
	}


	public String getMenuItemId() {
		return menuItemId;
	}
}
