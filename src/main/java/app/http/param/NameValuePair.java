/*
 * Holds one request parameter and URL-encodes it with URLEncoder. The separator placed between
 * name and value, and the charset name, are both fetched from NativeBridge at encode time.
 */
package app.http.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.strings.NativeBridge;

public class NameValuePair {

	private String name;
	private String value;

	public NameValuePair(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	/**
	 * A null value still yields the encoded name followed by the separator. A null name ignores
	 * the value and returns a fixed NativeBridge string. UnsupportedEncodingException propagates
	 * when the fetched charset name is not supported, and QueryString catches it.
	 */
	public String encode() throws UnsupportedEncodingException {

		String ret = "";

		if (name != null) {

			String separator = NativeBridge.getString(17513);
			String encoding = NativeBridge.getString(17514);

			if (value != null) {

				ret = URLEncoder.encode(name, encoding) + separator
						+ URLEncoder.encode(this.value, encoding);

			} else {

				ret = URLEncoder.encode(name, encoding) + separator;

			}

		} else {

			ret = NativeBridge.getString(17515);

		}

		return ret;

	}

}
