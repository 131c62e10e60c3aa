/*
 * Read-only reply wrapper with no message field; compare getCode() with 200 before using
 * getData().
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * feedBack/getFeedBackList 的返回：code 200 为成功，data 为反馈列表。
 */
public class FeedbackBean {
    private int code;
    private List<FeedbackInfo> data;

    public int getCode() {
        return code;
    }

    public List<FeedbackInfo> getData() {
        return data;
    }
}
