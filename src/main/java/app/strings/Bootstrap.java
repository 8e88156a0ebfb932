package app.strings;

/**
 * Loads the hidden-string table before the first lookup. The table is not part of the project, so
 * there is nothing to load: {@link NativeBridge} answers every number with its decimal text.
 */
public final class Bootstrap {

	private Bootstrap() {
	}

	public static void initialize() {
		// no table to load
	}

	public static void init() {
		initialize();
	}
}
