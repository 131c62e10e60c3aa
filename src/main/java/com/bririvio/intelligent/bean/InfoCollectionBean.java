/*
 * Immutable pair for one personal-data entry: set once in the constructor and read through two
 * getters, with content passed on as HTML text.
 */
package com.bririvio.intelligent.bean;

/**
 * 个人信息收集清单的一项：title 标题，content 为 HTML 片段（只用 &lt;b&gt; 和 &lt;br/&gt;）。
 */
public class InfoCollectionBean {
    private String title;
    private String content;

    public InfoCollectionBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
