package com.brivaro.doorbell.ui.widget.circledemo.bean;

/**
 * 点赞项
 */
public class FavortItem {
}
