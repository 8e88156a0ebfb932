/*
 * Joins name-value pairs into an ampersand-separated query string, with each pair encoded by
 * NameValuePair.encode.
 */
package app.http;

import app.http.param.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class QueryString {

	public static String toQueryString(List<NameValuePair> values) {

		StringBuilder builder = new StringBuilder();

		try {

			// A null list gives an empty string. The ampersand goes before every pair except the
			// first, so three pairs give p1&p2&p3.
			if (values != null) {

				for (NameValuePair param : values) {

					if (builder.length() != 0) {
						builder.append('&');
					}

					builder.append(param.encode());

				}

			}

		} catch (UnsupportedEncodingException e) {

			// returns what was built before the failure

		}

		return builder.toString();

	}

}
