/*
 * Registers itself on the given Otto bus when built and forwards each LogEvent to Logger at the
 * matching level.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.impl.event.LogEvent;

public class LogEventSubscriber {

    private final com.squareup.otto.Bus bus;

    public LogEventSubscriber(com.squareup.otto.Bus bus) {
        this.bus = bus;
        this.bus.register(this);
    }

    @com.squareup.otto.Subscribe
    public void onLogEvent(LogEvent logEvent) {

        switch (logEvent.level) {
            case DEBUG:
                Logger.debug(logEvent.tag, logEvent.message);
                break;
            case ERROR:
                Logger.error(logEvent.tag, logEvent.message, logEvent.throwable);
                break;
            // Any level other than DEBUG or ERROR is logged as info; only the ERROR branch passes
            // the throwable along.
            default:
                Logger.info(logEvent.tag, logEvent.message);
                break;
        }

    }

}
