// Stand-in for the XM FunSDK (not served by any registry): one device of the account as the SDK keeps it (serial, name, type, login, state).
package com.manager.db;

import com.basic.G;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.lib.sdk.struct.SDBDeviceInfo;

import java.io.Serializable;

public class XMDevInfo implements Serializable {
    private String devId;
    private String devName;
    private int devType;
    /** 0 offline, 1 online, 2 asleep, 3 waking, 4 woken, 5 deep sleep, 6 going to sleep. */
    private int devState;
    private int devMasterCtrlState;
    private String devUserName = "admin";
    private String devPassword = "";
    private String devToken;
    private String cloudCryNum;
    private OtherShareDevUserBean otherShareDevUserBean;

    public XMDevInfo() {
    }

    public void sdbDevInfoToXMDevInfo(SDBDeviceInfo info) {
        devId = G.ToString(info.st_0_Devmac);
        devName = G.ToString(info.st_1_Devname);
        devUserName = G.ToString(info.st_4_loginName);
        devPassword = G.ToString(info.st_5_loginPsw);
        devType = info.st_7_nType;
    }

    /** A device another account shared: its login travels in the share's powers (FunSDK.EncDevInfo). */
    public void shareDevInfoToXMDevInfo(OtherShareDevUserBean bean) {
        otherShareDevUserBean = bean;
        devId = bean.getDevId();
        devName = bean.getDevName();
        try {
            String powers = bean.getPowers();
            if (powers != null) {
                String enc = com.alibaba.fastjson.JSON.parseObject(powers).getString("devInfo");
                String[] p = new String(android.util.Base64.decode(enc, android.util.Base64.NO_WRAP), "UTF-8").split(",", -1);
                devUserName = p[1];
                devPassword = p[2];
                devType = Integer.parseInt(p[3]);
            }
        } catch (Exception e) {
            // a share without login keeps the defaults
        }
    }

    public OtherShareDevUserBean getOtherShareDevUserBean() {
        return otherShareDevUserBean;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public int getDevType() {
        return devType;
    }

    public int getDevState() {
        return devState;
    }

    public void setDevState(int devState) {
        this.devState = devState;
    }

    public int getDevMasterCtrlState() {
        return devMasterCtrlState;
    }

    public void setDevMasterCtrlState(int devMasterCtrlState) {
        this.devMasterCtrlState = devMasterCtrlState;
    }

    public String getDevUserName() {
        return devUserName;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public void setDevToken(String devToken) {
        this.devToken = devToken;
    }

    public void setCloudCryNum(String cloudCryNum) {
        this.cloudCryNum = cloudCryNum;
    }
}
