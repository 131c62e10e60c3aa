package com.brivaro.doorbell.ui.widget.circledemo.bean;

/**
 * 图片信息
 */
public class PhotoInfo {
}
