/*
 * Immutable holder for one mocked response body that MockInterceptor serves.
 */
package net.dramevan;

public class MockResponse {

    private final String value;

    public MockResponse(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
