/*
 * Stores one catalog entry as a type name, a numeric code and a display description, all fixed at
 * construction. Equality and hashing use only the type name and the code, so two items with the
 * same name and code are equal even when their descriptions differ.
 */
package app.model.catalog;

import java.io.Serializable;

/**
 * Data class for catalog items.
 * 
 */
public class CatalogItem implements Serializable {

	private final String typeName;

	private final long code;

	private final String description;

	/**
	 * The constructor does not check for null. A null typeName makes equals and hashCode throw
	 * NullPointerException.
	 */
	public CatalogItem(final String typeName, final long code, final String description) {
		this.typeName = typeName;
		this.code = code;
		this.description = description;
	}

	/**
	 * @return the code
	 */
	public final long getCode() {
		return code;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(final Object o) {
		return (o instanceof CatalogItem) && typeName.equals(((CatalogItem) o).typeName)
				&& (code == ((CatalogItem) o).code);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits of the code. Codes 1 and 4294967297 therefore hash
		// alike under one type name, but equals still tells them apart by comparing the full long.
		return typeName.hashCode() + (31 * (int) code);
	}
}
