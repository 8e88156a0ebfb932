package com.cyvaren.mobile.sdk._internal.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the objects that live as long as one capture channel (one Injector): a binding so marked
 * is created once per Injector.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ChannelScope {
}
