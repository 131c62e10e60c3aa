package com.bririvio.intelligent.utils;

/**
 * Wi-Fi 频段
 */
public class NetUtils {

    /** 频率（MHz）在 4900~5900 之间为 5G */
    public static boolean is5G(int frequency) {
        // Both bounds are exclusive, so 4900 and 5900 MHz count as not 5G; 2.4 GHz channels are
        // false.
        return frequency > 4900 && frequency < 5900;
    }
}
