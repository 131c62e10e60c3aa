package com.brivaro.doorbell.ui.widget.circledemo.bean;

/**
 * 评论项
 */
public class CommentItem {
}
