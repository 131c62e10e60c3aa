/*
 * Holds an immutable ring notification made of an image URL and a timestamp. Both are fixed at
 * construction and exposed by getters, and toString prints both fields.
 */
package com.bririvio.intelligent.event;

/**
 * 门铃来电状态
 */
public class RingEvent {
    private final String url;//  Image url
    private final long createTime;// 时间戳

    public RingEvent(String imgUrl, long ts) {
        this.url = imgUrl;
        this.createTime = ts;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "RingEvent{" +
                "url='" + url + '\'' +
                ", createTime=" + createTime +
                '}';
    }

}
