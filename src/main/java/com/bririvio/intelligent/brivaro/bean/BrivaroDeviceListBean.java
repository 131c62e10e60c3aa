/*
 * Holds localupg, a BdyList list and method, with no accessors.
 */
package com.bririvio.intelligent.brivaro.bean;

import java.util.ArrayList;

public class BrivaroDeviceListBean {
    private int localupg;
    private ArrayList<BdyList> bdylist;
    private String method;
}
