/*
 * Static helpers in screen coordinates, where y grows downward. getAngle turns an offset into a
 * clockwise angle from straight up, and getSameAngleDifferRadius goes the other way by placing a
 * point at an angle and distance. Two distance tests decide whether a touch hits the rotate icon
 * or a circular point.
 */
package com.xm.ui.widget.drawgeometry.utils;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

/**
 * @brief 几何图形工具类
 */
public class GeometryUtils {

    /**
     * 获取与已知点是同一方向且相距一段距离的点
     *
     * @param angle        方向角度
     * @param distance     已知点与所求点之间的距离
     * @param geometryPint 已知点
     * @return 返回已知点angle方向上且相距distance的另一个点
     */
    public static GeometryPoints getSameAngleDifferRadius(float angle, float distance, GeometryPoints geometryPint) {
        // Angle 0 points up because the cosine term is negated: angle 90 and distance 10 from
        // (100, 100) give (110, 100). Angles below 0, or 360 and above, match no branch, and the
        // point stays at (0, 0).
        GeometryPoints tmp = new GeometryPoints(0, 0);
        if (angle >= 0 && angle < 90) {
            tmp.x = (float) Math.sin(Math.toRadians(angle)) * distance + geometryPint.x;
            tmp.y = -1 * (float) Math.cos(Math.toRadians(angle)) * distance + geometryPint.y;
        } else if (angle >= 90 && angle < 180) {
            tmp.x = (float) Math.sin(Math.toRadians(angle)) * distance + geometryPint.x;
            tmp.y = -1 * (float) Math.cos(Math.toRadians(angle)) * distance + geometryPint.y;
        } else if (angle >= 180 && angle < 270) {
            tmp.x = (float) Math.sin(Math.toRadians(angle)) * distance + geometryPint.x;
            tmp.y = -1 * (float) Math.cos(Math.toRadians(angle)) * distance + geometryPint.y;
        } else if (angle >= 270 && angle < 360) {
            tmp.x = (float) Math.sin(Math.toRadians(angle)) * distance + geometryPint.x;
            tmp.y = -1 * (float) Math.cos(Math.toRadians(angle)) * distance + geometryPint.y;
        }
        return tmp;
    }


    /**
     * 获得角度，直接调返回的角度值，没有经过处理
     *
     * @param x x的坐标
     * @param y y的坐标
     * @return 得到的角度
     */
    public static double getAngle(double x, double y) {
        // The result lies from 0 up to 360, clockwise from up: (0, -10) gives 0, (10, 0) gives 90
        // through case 4, (0, 10) gives 180 and (-10, 0) gives 270. A zero offset divides 0 by 0
        // and returns NaN.
        switch (getQuadrant(x, y)) {
            case 2: // 第二象限
                return 360d + Math.asin(x / Math.hypot(x, y)) * 180d / Math.PI;
            case 3: // 第三象限
                return 180d - Math.asin(x / Math.hypot(x, y)) * 180d / Math.PI;
            case 4:// 第四象限
                return 180d - Math.asin(x / Math.hypot(x, y)) * 180d / Math.PI;
            case 1:// 第一象限
                return Math.asin(x / Math.hypot(x, y)) * 180d / Math.PI;
            default:
                return 0;
        }
    }


    /**
     * 判断是不是旋转操作
     *
     * @param rotatePoint 旋转图标所在的点
     * @param movePoint   手指触屏的点
     * @return 如果手指触屏的点在旋转图标的点对应的误差范围内，则返回true，则说明移动是旋转操作
     */
    public static boolean isRotate(GeometryPoints rotatePoint, GeometryPoints movePoint) {
        boolean isRotate = false;
        if (rotatePoint != null && movePoint != null) {
            double distance = Math.hypot(rotatePoint.x - movePoint.x, rotatePoint.y - movePoint.y);
            // The 50 px limit is inclusive, and a null argument yields false.
            if (distance <= 50) {
                isRotate = true;
            }
        }
        return isRotate;
    }

    /**
     * 判断某一个点是否在圆形区域内
     *
     * @param circularPint 圆形区域
     * @param geometryPint 需要判断是否在该圆形区域内的点
     * @return 如果该点在圆形区域内则返回true
     */
    public static boolean pointInCircular(GeometryPoints circularPint, GeometryPoints geometryPint) {
        double distance = Math.hypot(geometryPint.x - circularPint.x, geometryPint.y - circularPint.y);
        // A point exactly on the circle's edge counts as inside.
        return distance <= circularPint.radius;
    }


    /**
     * 获取坐标所在的象限（屏幕坐标系，y轴向下）
     */
    public static int getQuadrant(double x, double y) {
        // Points on an axis go to fixed quadrants: y equal to 0 falls to 4 or 3, and x equal to 0
        // with negative y falls to 1.
        if (x >= 0) {
            return y >= 0 ? 4 : 1;
        }
        return y >= 0 ? 3 : 2;
    }

}
