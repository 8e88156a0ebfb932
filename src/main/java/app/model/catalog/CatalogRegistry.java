package app.model.catalog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.task.request.CodedResponse;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.strings.NativeBridge;

/**
 * Registry for catalogs.
 * 
 */
public class CatalogRegistry {

	/** Registered catalogs. */
	private Map<String, ItemCatalog> catalogs = new HashMap<String, ItemCatalog>();

	/** Set of enums linked. */
	private Set<ServerLinkable> linkedEnums;

	/**
	 * When true, a missing catalog or item goes to the missing or load hooks instead of yielding
	 * null.
	 */
	private boolean strict;

	/**
	 * Initializes with the specified parameter.
	 * 
	 * @param strict
	 *            defines if unknown catalogs are automatically loaded
	 */
	public CatalogRegistry(final boolean strict) {
		// Set once; nothing in this class changes it later.
		this.strict = strict;
	}

	/**
	 * Registers a catalog.
	 * 
	 * @param name
	 *            name of the catalog
	 * @param codeValues
	 *            values to add
	 * 
	 * @exception IllegalArgumentException
	 *                thrown if catalog is already registered
	 */
	public void registerCatalog(final String name, final CodedResponse.CodeValue[] codeValues) {
		// A repeated name throws and leaves the first catalog in place.
		if (catalogs.containsKey(name)) {
			throw new IllegalArgumentException(NativeBridge.decode(18595) + name);
		}

		// Duplicate codes inside codeValues collapse to the last item with that code.
		final ItemCatalog catalog = new ItemCatalog(name, codeValues);
		catalogs.put(name, catalog);
	}

	/**
	 * Called if a catalog is not registered (default throws an exception).
	 * 
	 * @param name
	 *            name of missing catalog
	 * 
	 * @return not implemented
	 */
	public ItemCatalog missingCatalog(final String name) {
		throw new IllegalArgumentException(NativeBridge.decode(18596) + name);
	}

	/**
	 * Gets a catalog by its name.
	 * 
	 * @param name
	 *            name of the catalog to find
	 * 
	 * @return found catalog (<code>null</code> if not found)
	 */
	public ItemCatalog getCatalog(final String name) {
		// Passes no activity. With strict on, a missing catalog goes to missingCatalog, which
		// throws by default; with strict off, it returns null.
		return findCatalog(null, name);
	}

	/**
	 * Finds a catalog by its name. If the catalog is not registered and
	 * <code>strict</code> is <code>true</code>, a <code>null</code>
	 * <code>activity</code> leads to {@link #missingCatalog(String)}, otherwise
	 * the catalog is loaded.
	 * 
	 * @param activity
	 *            current activity
	 * @param name
	 *            name of the catalog to find
	 * 
	 * @return found catalog (<code>null</code> if not found)
	 * @throws IllegalArgumentException
	 *             thrown if the catalog is missing, <code>strict</code>
	 *             is <code>true</code> and <code>activity</code> is <code>null</code>
	 */
	public ItemCatalog findCatalog(final ScreenDelegate<?, ?> activity, final String name) {
		// Get catalog from local cache
		ItemCatalog catalog = catalogs.get(name);

		// Catalog is not cached, and the registry is capable of synchronous or
		// asynchronous update
		if ((catalog == null) && strict) {
			if (activity == null) {
				return missingCatalog(name);
			}

			// The default loadCatalog throws. Whatever an override returns is not registered here.
			catalog = loadCatalog(activity, name);
		}

		return catalog;
	}

	/**
	 * Finds item of a catalog.
	 * 
	 * @param activity
	 *            current activity
	 * @param catalogName
	 *            name of the catalog to find
	 * @param code
	 *            code to find
	 * 
	 * @return found item (<code>null</code> if not found)
	 */
	public CatalogItem findItem(final ScreenDelegate<?, ?> activity, final String catalogName,
			final long code) {
		final ItemCatalog catalog = findCatalog(activity, catalogName);
		// A missing catalog is treated like a missing item.
		CatalogItem item = catalog == null ? null : catalog.getItem(code);
		if ((item == null) && strict) {
			if (activity == null) {
				// With the default missingCatalog, a missing catalog has already thrown in
				// findCatalog. So this hook sees only a known catalog that lacks the code.
				return missingItem(catalogName, code);
			}

			// The default loadItem throws, so strict mode with an activity needs an override.
			item = loadItem(activity, catalogName, code);
		}

		return item;
	}

	/**
	 * Links the given objects against their registered catalogs. Objects
	 * whose catalog exists are remembered and not linked again.
	 * 
	 * @return <code>false</code> if any object could not be linked
	 */
	public boolean linkEnums(final ScreenDelegate<?, ?> activity, final ServerLinkable[] toLink) {
		// Created on first use and kept for the life of the registry, so a recorded object is
		// never linked again.
		if (linkedEnums == null) {
			linkedEnums = new HashSet<ServerLinkable>();
		}

		boolean result = true;
		// toLink must not be null; an empty array returns true.
		for (ServerLinkable linkable : toLink) {
			// Relies on the equals and hashCode of ServerLinkable to spot objects already
			// recorded.
			if (!linkedEnums.contains(linkable)) {
				String enumName = linkable.getId();
				// Looks only in registered catalogs. Unlike findCatalog, it never calls a load
				// hook.
				ItemCatalog catalog = catalogs.get(enumName);
				// Short-circuit evaluation means linkServerEnum runs only when the catalog exists.
				// A null catalog and a false result both count as failure.
				if ((catalog == null) || (!linkable.linkServerEnum(catalog))) {
					// The default reportLinkFailure throws, so unless it is overridden, the first
					// failure ends the loop.
					reportLinkFailure(activity, enumName);
					result = false;
				}

				// Recorded whenever the catalog exists, even if linkServerEnum returned false, so
				// such an object is not retried. An object whose catalog is missing is tried again
				// on the next call.
				if (catalog != null) {
					linkedEnums.add(linkable);
					continue;
				}
			}
		}

		return result;
	}

	/**
	 * Called if an enum could not be linked. Not implemented here, always
	 * throws a {@link NullPointerException}.
	 * 
	 * @param activity
	 *            current activity
	 * @param enumName
	 *            name of the enum that could not be linked
	 */
	public void reportLinkFailure(final ScreenDelegate<?, ?> activity, final String enumName) {
		// Called once per failing object in linkEnums, before that object is recorded.
		throw new NullPointerException();
	}

	/**
	 * Is called if an item is not found in a catalog. Default implementation
	 * just throws an exception.
	 * 
	 * @param catalogName
	 *            name of the catalog
	 * @param code
	 *            code of the missing item
	 * 
	 * @return not implemented
	 */
	public CatalogItem missingItem(final String catalogName, final long code) {
		// String concatenation appends code as decimal text.
		throw new IllegalArgumentException(NativeBridge.decode(18593) + catalogName + NativeBridge.decode(18594) + code);
	}

	/**
	 * Loads item of a catalog. Not implemented here, always throws a
	 * {@link NullPointerException}.
	 * 
	 * @param activity
	 *            current activity
	 * @param catalogName
	 *            name of the catalog to find
	 * @param code
	 *            code to find
	 * 
	 * @return never returns normally
	 */
	public CatalogItem loadItem(final ScreenDelegate<?, ?> activity, final String catalogName, final long code) {
		// Reached for every missing item when strict is on and an activity is given.
		throw new NullPointerException();
	}

	/**
	 * Loads a catalog. Not implemented here, always throws a
	 * {@link NullPointerException}.
	 * 
	 * @param activity
	 *            current activity
	 * @param name
	 *            name of the catalog to find
	 * 
	 * @return never returns normally
	 */
	public ItemCatalog loadCatalog(final ScreenDelegate<?, ?> activity, final String name) {
		// Reached for every unregistered catalog when strict is on and an activity is given.
		throw new NullPointerException();
	}
}
