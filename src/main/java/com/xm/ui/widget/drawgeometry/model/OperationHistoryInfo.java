/*
 * Holds one undo snapshot: the points as they were before an operation, how many points the shape
 * type had then, and the direction at that time. The setter keeps the array reference it is given,
 * so if a caller later edits that array, the snapshot changes too.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * @brief 保存操作历史的信息
 */
public class OperationHistoryInfo {

    /**
     * 操作前所有点的坐标
     */
    private GeometryPoints[] operationPoints;

    /**
     * 操作历史点的坐标时的几何图形类型所包含的点的个数
     */
    private int pointsCount;

    /**
     * 操作记录对应的方向
     */
    private int direction;

    public GeometryPoints[] getOperationPoints() {
        return operationPoints;
    }

    public void setOperationPoints(GeometryPoints[] operationPoints) {
        this.operationPoints = operationPoints;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getPointsCount() {
        return pointsCount;
    }

    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }
}
