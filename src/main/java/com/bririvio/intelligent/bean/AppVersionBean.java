/*
 * Only getters are exposed; check getCode() before reading getData(), which may be null.
 */
package com.bririvio.intelligent.bean;

/**
 * appVersion/version 的返回：code 200 为成功，data 为线上版本。
 */
public class AppVersionBean {
    private int code;
    private AppVersionInfo data;

    public int getCode() {
        return code;
    }

    public AppVersionInfo getData() {
        return data;
    }
}
