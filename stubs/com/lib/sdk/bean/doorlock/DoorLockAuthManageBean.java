// Stand-in for the XM FunSDK (not served by any registry): a door lock behind the camera, from the GetUsrInfo command.
package com.lib.sdk.bean.doorlock;

public class DoorLockAuthManageBean {
    public String DoorLockID;
}
