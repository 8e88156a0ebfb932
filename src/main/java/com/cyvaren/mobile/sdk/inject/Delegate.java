package com.cyvaren.mobile.sdk.inject;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the wrapped implementation a proxy is given (as opposed to the proxy itself, which is bound
 * to the same interface).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Delegate {
}
