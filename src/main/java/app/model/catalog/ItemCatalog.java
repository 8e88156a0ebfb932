package app.model.catalog;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import app.task.request.CodedResponse;

/**
 * Represents a generic catalog which associates codes with items.
 * 
 */
public class ItemCatalog {

	/** Default comparator which compares items by their codes. */
	public static final Comparator<CatalogItem> codeComparator = SortOrder.CODE
			.comparator(true);

	/**
	 * Default comparator which compares items by their short descriptions.
	 */
	public static final Comparator<CatalogItem> shortDescriptionComparator = SortOrder.SHORT_DESCRIPTION
			.comparator(true);

	/** Name of the catalog. */
	private String name;

	/** Items by their codes. */
	private Map<Long, CatalogItem> itemsByCode;

	/**
	 * Initializes with the specified parameter.
	 * 
	 * @param name
	 *            name of the catalog
	 * @param codeValues
	 *            value items
	 */
	public ItemCatalog(final String name, final CodedResponse.CodeValue[] codeValues) {
		this.name = name;
		// Sized to the input; codeValues must not be null, and an empty array gives an empty
		// catalog.
		this.itemsByCode = new HashMap<Long, CatalogItem>(codeValues.length);
		for (final CodedResponse.CodeValue ccValue : codeValues) {
			addItem(ccValue);
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns all items of the catalog.
	 * 
	 * @return catalog items (must not be <code>null</code>, may be empty)
	 */
	public CatalogItem[] getItems() {
		// With no comparator, the order is whatever HashMap iteration gives, which is unspecified.
		return getSortedItems(null);
	}

	/**
	 * Returns an item by its code.
	 * 
	 * @param code
	 *            code of the item
	 * 
	 * @return found item or <code>null</code> if the item is not found
	 */
	public CatalogItem getItem(final long code) {
		// The long is boxed to match the Long keys; an unknown code gives null.
		return itemsByCode.get(code);
	}

	/**
	 * Returns all items, sorted if <code>itemComparator</code> is not
	 * <code>null</code>.
	 * 
	 * @param itemComparator
	 *            comparator to sort result (may be <code>null</code>)
	 * 
	 * @return items (must not be <code>null</code>)
	 */
	public CatalogItem[] getSortedItems(final Comparator<CatalogItem> itemComparator) {
		// Builds a fresh array on each call, so sorting or changing it never touches the catalog.
		final CatalogItem[] result = new CatalogItem[itemsByCode.size()];
		itemsByCode.values().toArray(result);

		if (itemComparator != null) {
			Arrays.sort(result, itemComparator);
		}

		return result;
	}

	/**
	 * Adds an item to the catalog.
	 * 
	 * @param codeValue
	 *            code of the item
	 */
	private void addItem(final CodedResponse.CodeValue codeValue) {

		// If a code repeats, the later value replaces the earlier item.
		final Long code = Long.valueOf(codeValue.getCode());

		// Use the display text if present, otherwise the text
		final String description = codeValue.getDisplayText() != null ? codeValue.getDisplayText()
				: codeValue.getText();

		// Add item to catalog
		itemsByCode.put(code, new CatalogItem(name, codeValue.getCode(), description));
	}

	/**
	 * Describes the sort order.
	 * 
	 */
	public enum SortOrder {

		/** Sort order is by code. */
		CODE {

			@Override
			public Object sortKey(final CatalogItem item) {
				return Long.valueOf(item.getCode());
			}

			@Override
			public Comparator<CatalogItem> comparator(final boolean reverse) {
				// Passing true, as codeComparator does, gives ascending codes; false gives
				// descending.
				return new Comparator<CatalogItem>() {
					/*
					 * (non-Javadoc)
					 * 
					 * @see java.util.Comparator#compare(java.lang.Object,
					 * java.lang.Object)
					 */
					@Override
					public int compare(final CatalogItem o1, final CatalogItem o2) {
						// Only the sign of the difference is used. For codes 5 and 3 it is 2.
						final long diff = o1.getCode() - o2.getCode();
						if (diff == 0) {
							return 0;
						}
						if (reverse) {
							// Ascending order: a diff of 2 returns 1, so code 5 sorts after code
							// 3.
							return diff > 0 ? 1 : -1;
						}

						// Descending order: a diff of 2 returns -1, so code 5 sorts before code 3.
						return diff <= 0 ? 1 : -1;
					}
				};
			}
		},

		/** Sort order is by short description. */
		SHORT_DESCRIPTION {

			@Override
			public Object sortKey(final CatalogItem item) {
				return item.getDescription();
			}

			@Override
			public Comparator<CatalogItem> comparator(final boolean reverse) {
				return new Comparator<CatalogItem>() {
					/*
					 * (non-Javadoc)
					 * 
					 * @see java.util.Comparator#compare(java.lang.Object,
					 * java.lang.Object)
					 */
					@Override
					public int compare(final CatalogItem o1, final CatalogItem o2) {
						// Equal descriptions fall back to the code, so items with the same text
						// still get a fixed order. Within one catalog, only an item compared with
						// itself gives 0.
						long diff = compareStrings(o1.getDescription(), o2.getDescription());
						if (diff == 0) {
							diff = o1.getCode() - o2.getCode();
						}
						if (diff == 0) {
							return 0;
						}
						if (reverse) {
							return diff > 0 ? 1 : -1;
						}

						return diff <= 0 ? 1 : -1;
					}
				};
			}
		};

		/**
		 * Extracts sort key.
		 * 
		 * @param item
		 *            item to extract the sort key from
		 * 
		 * @return extracted sort key
		 */
		public abstract Object sortKey(final CatalogItem item);

		/**
		 * Returns comparator used to sort the catalog.
		 * 
		 * @param reverse
		 *            <code>true</code> sorts in ascending order, <code>false</code> in
		 *            descending order
		 * 
		 * @return comparator (must not be <code>null</code>)
		 */
		public abstract Comparator<CatalogItem> comparator(final boolean reverse);

		/**
		 * Compares string sort keys.
		 * 
		 * @param item1
		 *            string representation of first sort key
		 * @param item2
		 *            string representation of second sort key
		 * 
		 * @return see {@link Comparable#compareTo(Object)}
		 */
		@SuppressWarnings("unchecked")
		public int compareStrings(final String item1, final String item2) {
			// null sorts like the empty string. It ties with "" and comes first in ascending
			// order, and the code then breaks the tie.
			final Comparable comp1 = item1 == null ? "" : item1; //$NON-NLS-1$
			final Comparable comp2 = item2 == null ? "" : item2; //$NON-NLS-1$

			return comp1.compareTo(comp2);
		};
	}
}
