package pssssqh;

import app.strings.NativeBridge;

/** Another name of the hidden-string lookup: see {@link NativeBridge}. */
public final class n_2 {

	private n_2() {
	}

	public static String a(int id) {
		return NativeBridge.lookup(id);
	}
}
