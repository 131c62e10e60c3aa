/*
 * Read-only record of one feedback item; as Serializable it can travel in an Intent with all five
 * fields.
 */
package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 一条意见反馈：status 2 已处理，3 处理中，其他未处理；processDescription 为客服回复。
 * 作为 Intent 的 extra 传给反馈详情页面。
 */
public class FeedbackInfo implements Serializable {
    private int id;
    private int status;
    /**
     * Creation time as text, shown as received; parse it before any comparison.
     */
    private String createTime;
    private String description;
    private String processDescription;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getProcessDescription() {
        return processDescription;
    }
}
