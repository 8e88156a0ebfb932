/*
 * Lists the four HTTP verbs the http layer uses, each rendering as its uppercase name.
 */
package app.http;

public enum HttpMethod {

	GET, POST, PUT, DELETE;

	@Override
	public String toString() {
		// The empty default can only be returned for a constant that has no case in the switch.
		String ret = "";
		switch (this) {
		case GET:
			ret = "GET";
			break;
		case POST:
			ret = "POST";
			break;
		case PUT:
			ret = "PUT";
			break;
		case DELETE:
			ret = "DELETE";
			break;
		}
		return ret;
	}

}
