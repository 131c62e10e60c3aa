package com.brivaro.doorbell.entity;

/**
 * 分享用户事件数据
 */
public class ShareUserInfo {
}
