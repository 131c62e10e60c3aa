/*
 * Three-constant network selector; the shown code attaches no behavior to it.
 */
package com.brivaro.icvss.core.iface;

public enum NetWorkType {
    INTENT,
    WLAN,
    ALL
}
