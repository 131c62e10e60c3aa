package com.bririvio.intelligent.bean;

import java.io.Serializable;

/**
 * 一条使用帮助：tittle 标题，content 内容。作为 Intent 的 extra "useHelp" 传给帮助详情页面。
 */
public class UseHelpInfo implements Serializable {
    /**
     * Sent as a Serializable Intent extra, so every field must stay serializable.
     */
    private String tittle;
    private String content;

    public String getTittle() {
        return tittle;
    }

    public String getContent() {
        return content;
    }
}
