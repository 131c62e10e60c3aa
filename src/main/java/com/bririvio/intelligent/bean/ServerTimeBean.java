/*
 * Wraps the server clock reply with code and message; the nested ServerTime holds the value as a
 * long.
 */
package com.bririvio.intelligent.bean;

/**
 * lock/getServerTimestamp 的返回：data.timestamp 为服务器时间（秒）。
 */
public class ServerTimeBean {
    private int code;
    private String msg;
    private ServerTime data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ServerTime getData() {
        return data;
    }

    public void setData(ServerTime data) {
        this.data = data;
    }

    public static class ServerTime {
        /**
         * Seconds as long; multiply by 1000L for millisecond APIs, e.g. 2 gives 2000, since
         * millisecond values quickly pass the int range.
         */
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
