/*
 * Wraps a numeric status code. A few codes have shared constants, and fromCode returns the shared
 * instance for those and a new object for any other code. isOk tests identity with OK, so new
 * StatusCode(0) is not ok while fromCode(0) is. matchesAnyCode compares the numeric values
 * instead.
 */
package app.session2;

import java.util.ArrayList;
import java.util.List;

public class StatusCode
{


    /**
     * Success here is code 0, not HTTP 200.
     */
    public static final StatusCode OK = new StatusCode(0);
    public static final StatusCode REDIRECT = new StatusCode(308);
    public static final StatusCode NOT_FOUND = new StatusCode(404);
    public static final StatusCode BAD_REQUEST = new StatusCode(400);


    public static final StatusCode APP_UPDATE = new StatusCode(1201);

    private static final List<StatusCode> KNOWN_CODES = new ArrayList<StatusCode>();

    static {
        KNOWN_CODES.add(OK);
        KNOWN_CODES.add(REDIRECT);
        KNOWN_CODES.add(NOT_FOUND);
        KNOWN_CODES.add(BAD_REQUEST);
        KNOWN_CODES.add(APP_UPDATE);
    }


    private final int code;

    public StatusCode(int code) {
        this.code = code;

    }

    public int getCode() {
        return code;
    }

    public boolean isServerError() {
        // Only 550 to 560 inclusive count as server errors, so 500 and 503 do not.
        return code>=550 && code<=560;
    }

    public boolean isOk() {
        return this == OK;
    }

    public boolean matchesAnyCode(StatusCode ... codes) {
        final int[] prim = new int[codes.length];
        for(int i = 0; i < codes.length; i++) {
            prim[i]=codes[i].code;
        }
        return matchesAnyCode(prim);
    }

    /**
     * With no arguments the result is false.
     */
    public boolean matchesAnyCode(int ...codes) {
        for(int foo : codes) {
            if (code == foo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search over the five known codes; an unknown code such as -1 gets a fresh instance
     * that no == check against a constant matches.
     */
    public static StatusCode fromCode(int code) {
        StatusCode result = new StatusCode(code);
        for(StatusCode check : KNOWN_CODES) {
            if (check.code == code) {
                result = check;
                break;
            }
        }
        return result;
    }
}
