// Stand-in for the XM FunSDK (not served by any registry): the size and frame rate of the phone's video sent to the device.
package com.lib.sdk.bean.encode;

public class EncodeVideoBean {
    private int srcwidth;
    private int srcheight;
    private int dstwidth;
    private int dstheight;
    private int fps = 15;

    public int getSrcwidth() {
        return srcwidth;
    }

    public void setSrcwidth(int srcwidth) {
        this.srcwidth = srcwidth;
    }

    public int getSrcheight() {
        return srcheight;
    }

    public void setSrcheight(int srcheight) {
        this.srcheight = srcheight;
    }

    public int getDstwidth() {
        return dstwidth;
    }

    public void setDstwidth(int dstwidth) {
        this.dstwidth = dstwidth;
    }

    public int getDstheight() {
        return dstheight;
    }

    public void setDstheight(int dstheight) {
        this.dstheight = dstheight;
    }

    public int getFps() {
        return fps;
    }
}
