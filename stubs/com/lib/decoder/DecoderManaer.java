// Stand-in for the XM FunSDK (not served by any registry): the registry of hardware decoders. Without the native player hardware decoding is off.
package com.lib.decoder;

import java.util.ArrayList;
import java.util.List;

public class DecoderManaer {
    private static final List<Object> decoders = new ArrayList<>();

    public static boolean IsEnableHDec() {
        return false;
    }

    public static synchronized void AddHDec(Object dec) {
        decoders.add(dec);
    }

    public static synchronized void ReleaseHDec(Object dec) {
        decoders.remove(dec);
    }
}
