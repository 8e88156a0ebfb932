/*
 * Two orderings for listed items: by person or by product.
 */
package app.finance.common;

public enum SortMode {
    SORT_BY_PERSON,
    SORT_BY_PRODUCT,
}
