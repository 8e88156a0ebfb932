package app.model.catalog;

/**
 * Filter used in the catalogs.
 * 
 */
public interface CatalogItemFilter {

	/**
	 * Checks if an item matches the filter.
	 * 
	 * @param item
	 *            item to check
	 * 
	 * @return <code>true</code> if item matches the filter, <code>false</code> if not
	 */
	public boolean matches(final CatalogItem item);
}
