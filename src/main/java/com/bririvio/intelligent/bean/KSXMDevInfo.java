/*
 * Serializable subclass of XMDevInfo that adds no fields or behaviour.
 */
package com.bririvio.intelligent.bean;

import com.manager.db.XMDevInfo;

import java.io.Serializable;

public class KSXMDevInfo extends XMDevInfo implements Serializable {
}
