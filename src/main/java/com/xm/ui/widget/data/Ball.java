package com.xm.ui.widget.data;

/**
 * Plain motion state for one ball; fields are public and unchecked, so callers keep units
 * consistent.
 */
public class Ball {
	 public float aX;//加速度的横坐标分量
     public float aY;//加速度的纵坐标分量
     public float vX;//速度的横坐标分量
     public float vY;//速度的纵坐标分量
     public float x;//坐标x
     public float y;//坐标y
     public float r;//球半径
     public int color;
}
