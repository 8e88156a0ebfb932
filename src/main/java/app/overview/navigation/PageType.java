/*
 * Maps each kind of page to the code string that page links carry, compared exactly and
 * case-sensitively.
 */
package app.overview.navigation;

public enum PageType {
	TEASERLIST("teaserlist"), ARTICLE("article"), ARTICLEV2("articlev2"), EVENTLIST("event"),;

	private String code;

	PageType(String code) {
		this.code = code;
	}

	/**
	 * Null or any unlisted string matches no constant.
	 */
	public boolean matches(final String pageType) {
		return code.equals(pageType);
	}

}
