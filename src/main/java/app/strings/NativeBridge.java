package app.strings;

/**
 * The app's hidden-string lookup by number. The original table is not part of the project, so each
 * lookup returns the number's decimal text, the same for every call form; nothing is decoded.
 */
public final class NativeBridge {

	private NativeBridge() {
	}

	/** The one lookup behind every call form. */
	public static String lookup(int id) {
		return Integer.toString(id);
	}

	public static String a(int id) {
		return lookup(id);
	}

	public static String decode(int id) {
		return lookup(id);
	}

	public static String decrypt(int id) {
		return lookup(id);
	}

	public static String get(int id) {
		return lookup(id);
	}

	public static String getString(int id) {
		return lookup(id);
	}

	public static String lang(int id) {
		return lookup(id);
	}

	public static String resolve(int id) {
		return lookup(id);
	}

	public static String stringFor(int id) {
		return lookup(id);
	}

	public static String text(int id) {
		return lookup(id);
	}
}
