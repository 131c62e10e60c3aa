// Stand-in for the XM FunSDK (not served by any registry): the door-lock command sent through the camera (GetUsrInfo, RemoteOneKeyUnlock).
package com.lib.sdk.bean.doorlock;

public class OPDoorLockProCmd {
    public static final int JSON_ID = 2046;
    public static final String JSON_NAME = "OPDoorLockProCmd";
    public String Cmd;
    public String Arg1;
    public String Arg2;
}
