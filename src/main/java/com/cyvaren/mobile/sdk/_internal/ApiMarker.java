package com.cyvaren.mobile.sdk._internal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or member that is reached by reflection or from outside the SDK and so must keep
 * its name.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ApiMarker {
}
