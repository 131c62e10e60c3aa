package com.brivaro.icvss.core.iface;

/**
 * 角色类型：CLIENT 或 DEVICE
 * 
 */
public enum ICVSSRoleType {

    /**
     * The trailing numbers match ordinal() order; reordering the constants changes them.
     */
    DEVICE, // 0
    CLIENT // 1

}
