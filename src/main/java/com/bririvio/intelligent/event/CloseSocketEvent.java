package com.bririvio.intelligent.event;

/**
 * 关闭Socket的事件
 */

public class CloseSocketEvent {
}
