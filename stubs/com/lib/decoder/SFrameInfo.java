// Stand-in for the XM FunSDK (not served by any registry): the frame description the native decoder fills for XMediaDec.
package com.lib.decoder;

public class SFrameInfo {
    public int[] params = new int[16];
}
