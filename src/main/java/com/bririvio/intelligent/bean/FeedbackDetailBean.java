/*
 * Read-only wrapper for one feedback item; read getData() only when getCode() is 200.
 */
package com.bririvio.intelligent.bean;

/**
 * feedBack/getQuestionDetail 的返回：code 200 为成功，data 为这条反馈。
 */
public class FeedbackDetailBean {
    private int code;
    private FeedbackInfo data;

    public int getCode() {
        return code;
    }

    public FeedbackInfo getData() {
        return data;
    }
}
