// Stand-in for the XM FunSDK (not served by any registry): the payload that comes with a FunSDK message.
package com.lib;

public class MsgContent {
    public int sender;
    public int seq;
    public String str;
    public byte[] pData;
    public int arg3;

    public MsgContent() {
    }

    public MsgContent(int seq, String str, byte[] pData) {
        this.seq = seq;
        this.str = str;
        this.pData = pData;
    }
}
