package com.bririvio.intelligent.brivaro.bean;

/**
 * Element type of BrivaroDeviceListBean.bdylist; it has no fields.
 */
public class BdyList {
}
