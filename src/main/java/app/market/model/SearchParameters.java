/*
 * Serializable search settings made of a search string, a security category code, a tab setting
 * and an underlying. StockQuote holds two of them, and the fields are exposed through getters
 * only.
 */
package app.market.model;

import java.io.Serializable;

public class SearchParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	private String searchString;

	private String securityCategoryCode;

	private Integer showTabs;

	private String underlying;

	public String getSearchString() {
		return searchString;
	}

	public String getSecurityCategoryCode() {
		return securityCategoryCode;
	}

	public Integer getShowTabs() {
		return showTabs;
	}

	public String getUnderlying() {
		return underlying;
	}

}
