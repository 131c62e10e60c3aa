// Stand-in for the XM FunSDK (not served by any registry): the push service's init info (account, password, push token).
package com.lib.Mps;

public class SMCInitInfo {
    public byte[] st_0_user = new byte[512];
    public byte[] st_1_password = new byte[512];
    public byte[] st_2_token = new byte[256];
}
