// Stand-in for the XM FunSDK (not served by any registry): the device types of low-power door cameras, with their product ids.
package com.lib.constant;

public enum DevType {
    IDR("xmjp_idr"),
    PEEPHOLE("xmjp_peephole"),
    DEV_CZ_IDR("xmjp_czidr"),
    EE_DEV_DOORLOCK("xmjp_doorlock"),
    EE_DEV_DOORLOCK_V2("xmjp_doorlock_v2"),
    EE_DEV_LOW_POWER("xmjp_lowpower"),
    EE_DEV_DOORLOCK_PEEPHOLE("xmjp_doorlock_peephole");

    private final String pid;

    DevType(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }
}
