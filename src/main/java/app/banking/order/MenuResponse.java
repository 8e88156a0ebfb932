/*
 * Holds the menu definition as one ItemList.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.ItemList;

public class MenuResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private ItemList menuDefinition;

	public ItemList getMenuDefinition() {
		return menuDefinition;
	}

}
