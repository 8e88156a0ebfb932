/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview): its debug-log switch.
 */
package com.isseiaoki.simplecropview.util;

public class Logger {
    public static boolean enabled = false;
}
