// Stand-in for the XM FunSDK (not served by any registry): the battery report "Dev.ElectCapacity".
package com.lib.sdk.bean;

public class ElectCapacityBean {
    public int percent;
}
