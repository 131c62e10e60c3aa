/*
 * Holds one server error notice: a numeric code and an error type, plus reason, status,
 * notification text and a URL. Values are set through the six-argument constructor or the setters
 * and read back through the getters. The five key strings cover code, reason, status, notification
 * and url. errorType has no key constant among them.
 */
package com.brivaro.icvss.core.module.user;

/**
 * 功能描述：服务器异常通知类
 * 
 */
public class ServerErrorNotify {
    public static final String CODE_KEY = "code";
    public static final String REASON_KEY = "reason";
    public static final String STATUS_KEY = "status";
    public static final String NOTIFICATION_KEY = "notification";
    public static final String URL_KEY = "url";
    
    private int code;
    /**
     * Kept separate from code; nothing in this class derives one value from the other.
     */
    private int errorType;
    private String reason;
    private String status;
    private String notification;
    private String url;
    
    public ServerErrorNotify() {
    }

    /**
     * Assigns all six fields exactly as passed, with no checks. Null strings stay null, and
     * toString then prints them as "null".
     */
    public ServerErrorNotify(int code, int errorType, String reason,
            String status, String notification, String url) {
        super();
        this.code = code;
        this.errorType = errorType;
        this.reason = reason;
        this.status = status;
        this.notification = notification;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Includes errorType even though no key constant names it, so the printed form shows every
        // field.
        return "ServerErrorNotify [code=" + code + ", errorType=" + errorType
                + ", reason=" + reason + ", status=" + status
                + ", notification=" + notification + ", url=" + url + "]";
    }
}
