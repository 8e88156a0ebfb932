package app.strings;

/** Another name of the hidden-string lookup: see {@link NativeBridge}. */
public final class strings {

	private strings() {
	}

	public static String a(int id) {
		return NativeBridge.lookup(id);
	}

	public static String lookup(int id) {
		return NativeBridge.lookup(id);
	}
}
