/*
 * Exposes a single compile-time debug flag, fixed to true.
 */
package com.selnotia.smartparty.Config;

public class DebugConfig {
    public static final boolean DEBUG = true;
}
