/*
 * Carries a search term, a security category code and an integer offset for a search, each stored
 * unchanged and read back through getters. The string handed to the Command constructor comes from
 * NativeBridge by a fixed index.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class SecuritySearchRequest extends Command {

	private String searchString;
	private String securityCategoryCode;
	private int offset;

	public SecuritySearchRequest(String searchTerm, String securityCategory, int offset) {
		super(NativeBridge.getString(4000));

		this.searchString = searchTerm;
		this.securityCategoryCode = securityCategory;
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	public String getSearchString() {
		return searchString;
	}

	public String getSecurityCategoryCode() {
		return securityCategoryCode;
	}
}
