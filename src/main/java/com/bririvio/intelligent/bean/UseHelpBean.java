/*
 * Read-only wrapper with no message field; check getCode() for 200 before reading the UseHelpInfo
 * list.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * appConfig/helpConfig 的返回：code 200 为成功，data 为帮助列表。
 */
public class UseHelpBean {
    private int code;
    private List<UseHelpInfo> data;

    public int getCode() {
        return code;
    }

    public List<UseHelpInfo> getData() {
        return data;
    }
}
