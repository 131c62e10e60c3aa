/*
 * Empty Serializable base with a fixed serialVersionUID for subclasses to share.
 */
package com.brivaro.doorbell.ui.widget.circledemo.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
