package net.torranor;

/**
 * One static request header: a name and its value.
 */
public class HttpHeader {

    private final String name;
    private final String value;

    public HttpHeader(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
