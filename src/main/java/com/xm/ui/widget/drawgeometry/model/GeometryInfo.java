/*
 * Holds one editable shape on a drawing area and does the geometry behind editing it: default
 * vertex layouts per type, hit tests for vertices, the rotate handle, the outline and the
 * interior, and moving, dragging, rotating and scaling. A caller first picks a type with
 * setGeometryType, which sizes the point arrays, then calls createGeometry to fill them. After
 * that it feeds touch points to pointIsIntersection, changeGeometry, moveAllPoints,
 * rotateCenterOfGeometry or setScale, and rebuilds the outline with createGeometryPath. Each edit
 * keeps the drawn vertices, their unrotated copies, the bounding-box centre and the rotate handle
 * in step, and vertex snapshots can be pushed and popped for undo.
 */
package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two index-aligned arrays describe the shape: mAllPoints holds the vertices as drawn, and
 * mOriginalPoints holds the same vertices turned back by mAngle about mCenterPoints, so a rotation
 * is always recomputed from the unrotated copy rather than from the previous drawn position.
 */
public class GeometryInfo {
    /** 无图像*/
    public static final int GEOMETRY_NULL = 0;
    /** 圆形*/
    public static final int GEOMETRY_CIRCULAR = 1;
    /** 线*/
    public static final int GEOMETRY_LINE = 2;
    /** 三角形*/
    public static final int GEOMETRY_TRIANGLE = 3;
    /** 矩形（ 9宫格*/
    public static final int GEOMETRY_RECTANGLE = 4;
    /**
     * Four-corner type whose default lower corners take their y from areaWidth / 2; because
     * setGeometryType sizes the arrays by the type value, this type gets 12 slots of which 4 are
     * used.
     */
    public static final int GEOMETRY_RECTANGLE_SMALL = 12;
    /** 五边形*/
    public static final int GEOMETRY_PENTAGON = 5;
    /** L形*/
    public static final int GEOMETRY_L = 6;
    /** 自定义*/
    public static final int GEOMETRY_CUSTOM = 9;
    /** 八边形*/
    public static final int GEOMETRY_AO = 8;
    /** 梯形*/
    public static final int GEOMETRY_TRAPEZOID = 10;
    /**
     * Four-vertex trapezoid whose default top edge sits at two fifths of the height instead of one
     * fifth; its value gives 11 array slots, 4 used.
     */
    public static final int GEOMETRY_TRAPEZOID_SMALL = 11;
    /**
     * Four-vertex type whose default left side runs from a quarter of the width at the top to
     * seven twenty-fourths at the bottom, so its sides are not mirror images; 13 slots, 4 used.
     */
    public static final int GEOMETRY_TRAPEZOID_NO_MATCH = 13;
    /** 用户可设置的最大可绘制的图形的边数*/
    public static final int MAX_CUSTOM_COUNT = 8;

    /**
     * Gap added after the icon width when the rotate handle is placed beyond vertex 0's distance
     * from the centre.
     */
    private static final int DISTANCE = 30;
    /**
     * Touch tolerance shared by the vertex hit test, the rotate handle hit test and the line hit
     * test, in the same units as the point coordinates.
     */
    private static final int RADIUS = 50;
    /**
     * Default shrink limit: setScale refuses to shrink once the centre's half-diagonal is below
     * this.
     */
    private static final int MIN_RADIUS = 200;
    /** 图形类型*/
    private int mGeometryType = GEOMETRY_NULL;
    /** 图形的中心点*/
    private GeometryPoints mCenterPoints;
    /**
     * Vertices as currently drawn. Its length is set by setGeometryType to the type value, which
     * can exceed the vertex count, so only indexes below mAllPointsCount hold live vertices.
     */
    private GeometryPoints[] mAllPoints;
    /** 绘制图形总点数量*/
    private int mAllPointsCount;
    /**
     * Index of the vertex picked by the last successful pointIsIntersection, or -1 when none; the
     * one-argument changeGeometry edits this vertex.
     */
    private int mCheckedPointsItem = -1;
    /** 图形最后旋转的角度*/
    private float mAngle = 0;
    /** 图形是否支持旋转操作*/
    private boolean isSupportRotate = false;
    /** 用户的操作能达到的最大半径*/
    private float mMaxRadius;
    /** 用户的操作能达到的最小半径*/
    private float mMinRadius = MIN_RADIUS;
    /**
     * Area size passed to every GeometryPoints.checkLegality call and reused by undo; only the
     * five-argument createGeometry sets it, so it stays 0 until that overload runs.
     */
    private int mAreaWidth;
    private int mAreaHeight;
    /**
     * Rotate handle: a point on a circle around the centre, whose radius field holds that circle's
     * radius.
     */
    private GeometryPoints mOperationPoints;
    /**
     * Reused by createGeometryPath, so a Path returned earlier is overwritten by the next build.
     */
    private Path mPath;
    /**
     * Last scale accepted by setScale, starting at 0; it only decides whether a new value counts
     * as growing or shrinking.
     */
    private float mScale;
    /**
     * Angle of unrotated vertex 0 around the centre; the handle sits at this angle plus mAngle.
     */
    private float mOriginalAngle;
    /**
     * Unrotated copies of the vertices, index-aligned with mAllPoints and sized the same way.
     */
    private GeometryPoints[] mOriginalPoints;
    /**
     * Width of the handle icon, added to the handle's distance from the centre.
     */
    private float mIconWidth;
    private boolean mIsClosed;
    /**
     * Direction code handed to mDirectionPath; 0 means no direction path is built.
     */
    private int mDirection = 0;
    private DirectionPath mDirectionPath;
    /**
     * Undo stack of vertex snapshots; the last entry added is the first restored.
     */
    private List<OperationHistoryInfo> mOperationHistoryList;
    /**
     * Starts with empty arrays and a zero centre, so the for-each loops in checkLegality and
     * getAllPoint run over nothing before a type is chosen.
     */
    public GeometryInfo(){
        mAllPoints = new GeometryPoints[0];
        mOriginalPoints = new GeometryPoints[0];
        mCenterPoints = new GeometryPoints(0,0,0);
        mOperationHistoryList = new ArrayList<OperationHistoryInfo>();
    }

    /**
     * Switches to a new shape type and discards the previous shape. reset runs first and nulls the
     * arrays and centre, so they are rebuilt here before anything else uses them; the arrays get
     * type slots, e.g. GEOMETRY_AO gets 8 and GEOMETRY_CUSTOM gets 9, one more than
     * MAX_CUSTOM_COUNT. No vertices exist until createGeometry or addCustomAllPoints fills them.
     * Lines get a LineDirectionPath and every other type an AreaDirectionPath.
     */
    public void setGeometryType(int type){
        reset();
        mGeometryType = type;
        mAllPoints = new GeometryPoints[type];
        mOriginalPoints = new GeometryPoints[type];
        mCenterPoints = new GeometryPoints(0,0,0);
        if(mGeometryType == GEOMETRY_LINE){
            mDirectionPath = new LineDirectionPath();
        }else{
            mDirectionPath = new AreaDirectionPath();
        }
    }

    public int getGeometryType(){
        return mGeometryType;
    }
    /**
     * 返回图形的中心点
     */
    public GeometryPoints getCenterPoints(){
        return mCenterPoints;
    }

    /**
     * Replaces the centre object itself; findCenterPoints later writes its fields into whatever
     * object is stored here.
     */
    public void setCenterPoints(GeometryPoints points){
        mCenterPoints = points;
    }


    /**
     * Returns the live array, including trailing unused slots that may be null.
     */
    public GeometryPoints[] getAllPoints(){
       return mAllPoints;
    }

    /**
     * Returns the live vertex, or null for an index at or past the vertex count; item must not be
     * negative.
     */
    public GeometryPoints getPoints(int item){
        if(mAllPoints != null && item < mAllPointsCount){
            return mAllPoints[item];
        }
        return null;
    }

    /**
     * Stores separate clones in both arrays, so the caller's object and the two arrays never share
     * an instance. Writes at or past mAllPointsCount are dropped, which is why createGeometry sets
     * the count before calling this. A failed clone is printed and stops the write at that point.
     */
    private void setPoints(int item,GeometryPoints points){
        if(mAllPoints != null && item < mAllPointsCount){
            try {
                mAllPoints[item] = points.clone();
                mOriginalPoints[item] = points.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Translates the whole shape by (x, y) while keeping its rotation angle.
     */
    public void moveAllPoints(float x, float y){
        for (GeometryPoints point : mAllPoints) {
            if(point != null){
                point.x += x;
                point.y += y;
                point.checkLegality(mAreaWidth,mAreaHeight);
            }
        }
        for (GeometryPoints point : mOriginalPoints) {
            if(point != null){
                point.x += x;
                point.y += y;
                point.checkLegality(mAreaWidth,mAreaHeight);
            }

        }
        // The centre has moved with the vertices, so it is recomputed before the unrotated copies
        // are rebuilt around it.
        findCenterPoints();
        // Each unrotated copy keeps the drawn vertex's distance from the centre and has mAngle
        // taken off its angle, replacing the translated copy; a negative result is wrapped once,
        // e.g. a vertex at 10 degrees with mAngle 30 gives -20, stored as 340.
        for (int i = 0; i < mAllPointsCount; i++) {
            float angle =(float) GeometryUtils.getAngle(mAllPoints[i].x - mCenterPoints.x,mAllPoints[i].y - mCenterPoints.y) - mAngle;
            if(angle < 0){
                angle+=360;
            }
            GeometryPoints points2 = GeometryUtils.getSameAngleDifferRadius(
                    angle
                    ,(float)Math.hypot(mAllPoints[i].x - mCenterPoints.x,mAllPoints[i].y - mCenterPoints.y)
                    ,mCenterPoints);
            mOriginalPoints[i] = points2;
        }
        // Moves the rotate handle to follow the new centre at the same angle.
        createOperationGeometry(mAngle);
    }
    /**
     * Drags the vertex chosen by the last pointIsIntersection; with nothing chosen (-1) the call
     * does nothing.
     */
    public void changeGeometry(GeometryPoints point){
        changeGeometry(mCheckedPointsItem,point);
    }
    /**
     * Moves one vertex to the touch point and rebuilds the unrotated copies the same way as
     * moveAllPoints. Negative items are ignored; an item at or past the count skips the vertex
     * update but still refreshes centre, copies and handle.
     */
    public void changeGeometry(int item,GeometryPoints point){
        if(item < 0){
            return;
        }
        checkLegality();
        if(item < mAllPointsCount){
            // For a circle the touch sets the radius instead of moving the centre: dragging to a
            // point 80 units from vertex 0 makes the radius 80 in both arrays.
            if(mGeometryType == GEOMETRY_CIRCULAR){
                float radius = (float) Math.hypot(point.x - mAllPoints[item].x,point.y - mAllPoints[item].y);
                mAllPoints[item].radius = radius;
                mOriginalPoints[item].radius = radius;
            }else {
                // Stores the given object itself, so later changes the caller makes to that object
                // move this vertex too.
                mAllPoints[item] = point;
            }
        }
        findCenterPoints();
        for (int i = 0; i < mAllPointsCount; i++) {
            float angle =(float) GeometryUtils.getAngle(mAllPoints[i].x - mCenterPoints.x,mAllPoints[i].y - mCenterPoints.y) - mAngle;
            if(angle < 0){
                angle+=360;
            }
            GeometryPoints points2 = GeometryUtils.getSameAngleDifferRadius(
                    angle
                    ,(float)Math.hypot(mAllPoints[i].x - mCenterPoints.x,mAllPoints[i].y - mCenterPoints.y)
                    ,mCenterPoints);
            mOriginalPoints[i] = points2;
        }
        createOperationGeometry(mAngle);
    }
    /**
     * Appends one vertex to an open custom outline and returns whether it was taken. The eighth
     * vertex closes the outline and enables rotation, so the ninth array slot is never written
     * here; any other type, or a closed outline, gets false.
     */
    public boolean addCustomAllPoints(GeometryPoints point){
        if(mGeometryType == GEOMETRY_CUSTOM && !mIsClosed){
            mAllPoints[mAllPointsCount] = point;
            mAllPointsCount++;
            if(mAllPointsCount >= MAX_CUSTOM_COUNT){
                mIsClosed = true;
                isSupportRotate = true;
            }
            return true;
        }
        return false;
    }
    /**
     * Rebuilds and returns the shared outline path, or null when there are no vertices. Vertices
     * pass through checkLegality first, and the direction path is refreshed afterwards from the
     * same vertices.
     */
    public Path createGeometryPath(){
        if(mAllPointsCount <= 0){
            return null;
        }
        if(mPath == null){
            mPath = new Path();
        }
        mPath.reset();
        checkLegality();
        switch (mGeometryType){
            case GEOMETRY_CIRCULAR:
                mPath.addCircle(mAllPoints[0].x, mAllPoints[0].y, mAllPoints[0].radius, Path.Direction.CCW);
                break;
            case GEOMETRY_CUSTOM:
                // Custom outlines follow entry order and skip null slots; they join back to vertex
                // 0 only once closed.
                mPath.moveTo(mAllPoints[0].x,mAllPoints[0].y);
                for (int i = 1; i < mAllPointsCount; i++) {
                    if(mAllPoints[i] != null){
                        mPath.lineTo(mAllPoints[i].x,mAllPoints[i].y);
                    }
                }
                if(mIsClosed){
                    mPath.lineTo(mAllPoints[0].x,mAllPoints[0].y);
                    isSupportRotate = true;
                }
                break;
            default:
                // Other types go from vertex 0 down through the vertices in reverse index order,
                // e.g. a triangle traces 0, 2, 1, 0 and a two-vertex line traces 0, 1, 0.
                mPath.moveTo(mAllPoints[0].x,mAllPoints[0].y);
                for (int i = mAllPointsCount - 1; i < mAllPointsCount && i >= 0; i--) {
                    mPath.lineTo(mAllPoints[i].x,mAllPoints[i].y);
                }
                mPath.close();
        }
        // The subpath is closed only for closed shapes, so an open custom outline stays open.
        if(mIsClosed){
            mPath.close();
        }
        createDirection();
        return mPath;
    }
    /**
     * Runs GeometryPoints.checkLegality with the area size on every non-null point in both arrays,
     * including slots past the vertex count.
     */
    private void checkLegality(){
        for (GeometryPoints point : mAllPoints) {
            if(point != null){
                point.checkLegality(mAreaWidth,mAreaHeight);
            }
        }
        for (GeometryPoints point : mOriginalPoints) {
            if(point != null){
                point.checkLegality(mAreaWidth,mAreaHeight);
            }
        }
    }
    /**
     * Whether a touch lands on the shape: inside any circle, near the line, or inside a polygon;
     * an open custom outline never counts as hit.
     */
    public boolean pointInside(GeometryPoints points){
        switch (mGeometryType){
            case GEOMETRY_CIRCULAR:
                return pointInCircular(points);
            case GEOMETRY_LINE:
                return pointInLine(points);
            default:
                return (mIsClosed && pointInGeometry(points));
        }
    }

    /**
     * Loops over every vertex although a circle has one; a point exactly on the rim counts as
     * inside.
     */
    private boolean pointInCircular(GeometryPoints points){
        for (int i = 0; i < mAllPointsCount; i++) {
            if(Math.hypot(points.x - mAllPoints[i].x, points.y -mAllPoints[i].y) <= mAllPoints[i].radius){
                return true;
            }
        }
        return false;
    }
    /**
     * Line hit test in three steps; expects both endpoints in slots 0 and 1.
     */
    private boolean pointInLine(GeometryPoints points){
        // Rejects the point when it lies more than RADIUS past both endpoints on the same side
        // along x or y, that is, outside the endpoints' box grown by 50 on every side.
        if((points.x - mAllPoints[0].x > RADIUS
                && points.x - mAllPoints[1].x > RADIUS)
                || (mAllPoints[0].x - points.x > RADIUS
                && mAllPoints[1].x - points.x > RADIUS)
                || (points.y - mAllPoints[0].y > RADIUS
                && points.y - mAllPoints[1].y > RADIUS)
                || (mAllPoints[0].y - points.y > RADIUS
                && mAllPoints[1].y - points.y > RADIUS)){
            return false;
        }
        // Vertical and horizontal lines are hit within 50 units across their length.
        if(mAllPoints[1].x == mAllPoints[0].x && Math.abs(mAllPoints[0].x - points.x) < RADIUS){
            return true;
        }
        if(mAllPoints[1].y == mAllPoints[0].y && Math.abs(mAllPoints[0].y - points.y) < RADIUS){
            return true;
        }
        // Otherwise the point counts when the direction from endpoint 0 to it is within 10 degrees
        // of the line's direction, so the accepted band widens with distance from endpoint 0,
        // since the tolerance is an angle rather than a distance.
        return Math.abs(
                (float) GeometryUtils.getAngle(
                        mAllPoints[1].x - mAllPoints[0].x
                        , mAllPoints[1].y - mAllPoints[0].y)
                - (float) GeometryUtils.getAngle(
                        points.x - mAllPoints[0].x
                        , points.y - mAllPoints[0].y)) < 10;
    }
    /**
     * 射线法判断点是否在多边形内
     */
    private boolean pointInGeometry(GeometryPoints points) {
        boolean c = false;
        int count = 0;
        // Casts a ray from the point toward larger y and counts the edges it crosses, pairing each
        // vertex with the next and the last with vertex 0; an odd count means inside.
        for(int i = 0; i < mAllPointsCount; i++) {
            double k = 0;
            int tempJ = i+1;
            if(tempJ >= mAllPointsCount){
                tempJ = 0;
            }
            // Vertical edges keep k at 0, but A and B are then both false, so they are never
            // counted.
            if (mAllPoints[tempJ].x != mAllPoints[i].x) {
                k = (mAllPoints[tempJ].y - mAllPoints[i].y) / (mAllPoints[tempJ].x - mAllPoints[i].x);
            }
            // The half-open x ranges count a vertex shared by two edges only once.
            boolean A = mAllPoints[i].x <= points.x && points.x < mAllPoints[tempJ].x;
            boolean B = mAllPoints[tempJ].x <= points.x && points.x < mAllPoints[i].x;
            // C holds when the edge, at the point's x, lies at a larger y than the point.
            boolean C = points.y < k * (points.x - mAllPoints[i].x) + mAllPoints[i].y;
            if ((A || B) && C) {
                count++;
            }
        }
        // For the square (0,0), (0,10), (10,10), (10,0) and point (5,5), only edge (0,10)-(10,10)
        // passes both the range and C, so count is 1 and the point is inside.
        if (count % 2 != 0) {
            c = true;
        }
        return c;
    }
    /**
     * Hit test for editing: for a circle, true when the touch is within 5000 units of the rim; for
     * other shapes, picks the first vertex within RADIUS and records it in mCheckedPointsItem, so
     * the lower index wins when vertices overlap. A null slot reached before a match ends the
     * search with false. The circle branch leaves mCheckedPointsItem as it was.
     */
    public boolean pointIsIntersection(GeometryPoints points){
        if(points == null){
            return false;
        }
        if(mGeometryType == GEOMETRY_CIRCULAR ){
            if(Math.abs(Math.hypot(points.x - mAllPoints[0].x,points.y - mAllPoints[0].y) - mAllPoints[0].radius) <= 5000.0){
                return true;
            }
        }else{
            for (int i = 0; i < mAllPointsCount; i++) {
                if(mAllPoints[i] == null){
                    return false;
                }
                if(Math.hypot(points.x - mAllPoints[i].x,points.y - mAllPoints[i].y) <= RADIUS){
                    mCheckedPointsItem = i;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Fills the vertices for the current type, from points when it has exactly the type's vertex
     * count and otherwise from a default layout scaled to the area. Each branch sets
     * mAllPointsCount before any setPoints call, because setPoints drops writes at or past the
     * count. mMaxRadius becomes the area width, the centre is recomputed and the handle is placed
     * with no added rotation; mAngle itself is not changed here.
     */
    public void createGeometry(GeometryPoints[] points, int areaWidth, int areaHeight){
        mMaxRadius = areaWidth;
        boolean isAllHavePoints = true;
        if(mGeometryType == GEOMETRY_LINE){
            mAllPointsCount = 2;
            if(points == null || points.length != 2){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight / 4));
                setPoints(1,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight * 3 / 4));
            }
            isSupportRotate = false;
        }else if(mGeometryType == GEOMETRY_TRIANGLE){
            mAllPointsCount = 3;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 3){
                isAllHavePoints = false;
                // Default triangle: three vertices at angles 0, 240 and 120 on a circle of a third
                // of the height around the area centre; the division is on ints, e.g. height 1000
                // gives radius 333.
                float radius = (float) (areaHeight / 3);
                setPoints(0,GeometryUtils.getSameAngleDifferRadius(
                        0
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(1,GeometryUtils.getSameAngleDifferRadius(
                        240
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(2,GeometryUtils.getSameAngleDifferRadius(
                        120
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
            }
            isSupportRotate = true;
        }else if(mGeometryType == GEOMETRY_CIRCULAR){
            mAllPointsCount = 1;
            mIsClosed = true;
            // A circle's centre is fixed at the area middle here; findCenterPoints skips circles
            // and never moves it.
            mCenterPoints.x = areaWidth / 2;
            mCenterPoints.y = areaHeight / 2;
            if(points == null || points.length != 1){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 2
                        ,areaHeight / 2
                        ,areaHeight / 4));
            }
            isSupportRotate = false;
        }else if(mGeometryType == GEOMETRY_RECTANGLE){
            // Default rectangle spans the middle half of the area both ways, e.g. 800x600 gives
            // corners from (200,150) to (600,450).
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 4){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight / 4));
                setPoints(1,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight * 3 / 4));
                setPoints(2,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight * 3 / 4));
                setPoints(3,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight / 4));
            }
        }else if(mGeometryType == GEOMETRY_PENTAGON){
            mAllPointsCount = 5;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 5){
                isAllHavePoints = false;
                // Default pentagon: five vertices 72 degrees apart on a circle of a third of the
                // height, listed by falling angle after 0.
                float radius = (float) (areaHeight / 3);
                setPoints(0,GeometryUtils.getSameAngleDifferRadius(
                        0
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(1,GeometryUtils.getSameAngleDifferRadius(
                        288
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(2,GeometryUtils.getSameAngleDifferRadius(
                        216
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(3,GeometryUtils.getSameAngleDifferRadius(
                        144
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
                setPoints(4,GeometryUtils.getSameAngleDifferRadius(
                        72
                        ,radius
                        ,new GeometryPoints(areaWidth / 2, areaHeight / 2)));
            }
        }else if(mGeometryType == GEOMETRY_L){
            // Default L shape: the middle-half square with its upper-right quarter cut out, traced
            // down the left side, along the bottom and back up through the notch.
            mAllPointsCount = 6;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 6){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight / 4));
                setPoints(1,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight * 3 / 4));
                setPoints(2,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight * 3 / 4));
                setPoints(3,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight / 2));
                setPoints(4,new GeometryPoints(
                        areaWidth/ 2
                        ,areaHeight/ 2));
                setPoints(5,new GeometryPoints(
                        areaWidth/ 2
                        ,areaHeight / 4));
            }
        }else if(mGeometryType == GEOMETRY_AO){
            // Default eight-vertex outline: a frame from a fifth to four fifths of the height with
            // a notch cut in from the right between two and three fifths, giving a C-like shape.
            mAllPointsCount = 8;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 8){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight / 5));
                setPoints(1,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight * 4 / 5));
                setPoints(2,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight * 4 / 5));
                setPoints(3,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight * 3 / 5));
                setPoints(4,new GeometryPoints(
                        areaWidth/ 2
                        ,areaHeight * 3 / 5));
                setPoints(5,new GeometryPoints(
                        areaWidth/ 2
                        ,areaHeight * 2 / 5));
                setPoints(6,new GeometryPoints(
                        areaWidth *3/ 4
                        ,areaHeight * 2 / 5));
                setPoints(7,new GeometryPoints(
                        areaWidth *3/ 4
                        ,areaHeight / 5));
            }
        }else if(mGeometryType == GEOMETRY_TRAPEZOID){
            // Default trapezoid: top edge from a third to two thirds of the width at a fifth of
            // the height, bottom edge from a quarter to three quarters at four fifths.
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 4){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 3
                        ,areaHeight / 5));
                setPoints(1,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight * 4 / 5));
                setPoints(2,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight * 4 / 5));
                setPoints(3,new GeometryPoints(
                        areaWidth * 2 / 3
                        ,areaHeight * 1 / 5));
            }
        }else if(mGeometryType == GEOMETRY_TRAPEZOID_SMALL){
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 4){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 3
                        ,areaHeight * 2 / 5));
                setPoints(1,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight * 4 / 5));
                setPoints(2,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight * 4 / 5));
                setPoints(3,new GeometryPoints(
                        areaWidth * 2 / 3
                        ,areaHeight * 2 / 5));
            }
        }else if(mGeometryType == GEOMETRY_RECTANGLE_SMALL){
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 4){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight / 4));
                setPoints(1,new GeometryPoints(
                        areaWidth / 4
                        ,areaWidth / 2));
                setPoints(2,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaWidth / 2));
                setPoints(3,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight / 4));
            }
        }else if(mGeometryType == GEOMETRY_TRAPEZOID_NO_MATCH){
            mAllPointsCount = 4;
            mIsClosed = true;
            isSupportRotate = true;
            if(points == null || points.length != 4){
                isAllHavePoints = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight / 5));
                setPoints(1,new GeometryPoints(
                        areaWidth * 7 / 24
                        ,areaHeight * 4 / 5));
                setPoints(2,new GeometryPoints(
                        areaWidth * 3 / 4
                        ,areaHeight * 4 / 5));
                setPoints(3,new GeometryPoints(
                        areaWidth * 2 / 3
                        ,areaHeight * 1 / 5));
            }
        }
        else{
            // Custom and any other type: 1 to 8 given points become a closed, rotatable outline;
            // otherwise the outline restarts open with one vertex at a quarter of the area, ready
            // for addCustomAllPoints.
            if(points != null && points.length >= 1 && points.length <= GeometryInfo.MAX_CUSTOM_COUNT){
                mAllPointsCount = points.length;
                mIsClosed = true;
                isSupportRotate = true;
            }else{
                isAllHavePoints = false;
                mAllPointsCount = 1;
                mIsClosed = false;
                isSupportRotate = false;
                setPoints(0,new GeometryPoints(
                        areaWidth / 4
                        ,areaHeight / 4));
            }
        }
        // points is non-null here because every branch that leaves isAllHavePoints true has
        // checked it; points are cloned in, and any at or past mAllPointsCount are dropped.
        if(isAllHavePoints){
            for (int i = 0; i < points.length; i++) {
               setPoints(i,points[i]);
            }
        }
        // The centre comes first because the handle's distance and angle are measured from it.
        findCenterPoints();
        createOperationGeometry(0);
    }

    public void createGeometry(int areaWidth, int areaHeight) {
        createGeometry(null,areaWidth,areaHeight);
    }
    /**
     * The icon width is stored after the shape is built, so the handle placed inside
     * createGeometry uses the previous width until the handle is next updated.
     */
    public void createGeometry(int areaWidth, int areaHeight,int iconWidth,int iconHeight) {
        createGeometry(areaWidth,areaHeight);
        mIconWidth = iconWidth;
    }

    /**
     * The only overload that records the area size, which legality checks and undo rely on; it too
     * stores the icon width after the handle has been placed.
     */
    public void createGeometry(GeometryPoints[] points, int areaWidth, int areaHeight,int iconWidth,int iconHeight) {
        createGeometry(points,areaWidth,areaHeight);
        mIconWidth = iconWidth;
        mAreaWidth = areaWidth;
        mAreaHeight = areaHeight;
    }

    /**
     * Builds the direction path from the live vertices only when a non-zero direction is set.
     */
    private void createDirection() {
        if(mDirection != 0 && mDirectionPath != null){
            mDirectionPath.createDirection(mAllPointsCount,mAllPoints,mDirection);
        }
    }


    /**
     * Places the rotate handle for a rotation of angle degrees, only for rotatable shapes. Its
     * distance from the centre is unrotated vertex 0's distance plus the icon width plus DISTANCE,
     * e.g. 100 + 40 + 30 = 170, and its direction is vertex 0's unrotated angle plus angle. An
     * existing handle object is updated in place.
     */
    private void createOperationGeometry(float angle) {
        if(isSupportRotate){
            float radius = (float) (Math.hypot(
                    mOriginalPoints[0].x - mCenterPoints.x
                    ,mOriginalPoints[0].y - mCenterPoints.y) + mIconWidth + DISTANCE);
            mOriginalAngle = (float) GeometryUtils.getAngle(
                    mOriginalPoints[0].x - mCenterPoints.x
                    ,mOriginalPoints[0].y - mCenterPoints.y);

            GeometryPoints points = GeometryUtils.getSameAngleDifferRadius((angle+ mOriginalAngle) % 360, radius, mCenterPoints);
            if(mOperationPoints == null){
                mOperationPoints = new GeometryPoints(points.x,points.y,radius);
            }else{
                mOperationPoints.x = points.x;
                mOperationPoints.y = points.y;
                mOperationPoints.radius = radius;
            }
        }
    }

    public int getPointsCount(){
        return mAllPointsCount;
    }
    /**
     * Marks the outline closed or open; for a custom outline it also enables rotation, even when
     * opening it.
     */
    public void setClosed(boolean isClosed){
        mIsClosed = isClosed;
        if(mGeometryType == GEOMETRY_CUSTOM){
            isSupportRotate = true;
        }
    }
    public boolean isClosed() {
        return mIsClosed;
    }

    /**
     * Clears the shape before a type change; the nulled arrays and centre must be reassigned
     * before use, as setGeometryType does. Direction, scale, size limits, area size, icon width
     * and history are kept.
     */
    private void reset(){
        mIsClosed = false;
        mCenterPoints = null;
        mOperationPoints = null;
        mOriginalPoints = null;
        mAllPoints = null;
        mAllPointsCount = 0;
        mPath = null;
        mCheckedPointsItem = -1;
        mOriginalAngle = 0;
        mAngle = 0;
        isSupportRotate = false;
    }

    /**
     * True when the last vertex hit was vertex 0.
     */
    public boolean isSelectedFirstItem() {
        return mCheckedPointsItem == 0;
    }

    /**
     * A touch within RADIUS of the handle starts a rotation; always false for shapes without
     * rotation or before a handle exists.
     */
    public boolean isRotate(GeometryPoints point) {
        if(isSupportRotate && mOperationPoints != null && Math.hypot(point.x - mOperationPoints.x,point.y - mOperationPoints.y) <= RADIUS){
            return true;
        }
        return false;
    }

    public boolean isSupportRotate(){
        return isSupportRotate;
    }
    /**
     * Overrides the rotation flag; later type changes and createGeometry set it again.
     */
    public void setSupportRotate(boolean isSupportRotate){
        this.isSupportRotate = isSupportRotate;
    }
    /**
     * Rotates the shape about its centre to follow a dragged touch, which must not sit on the
     * centre. The touch is projected onto the handle's circle by scaling its offset from the
     * centre, so the handle keeps its distance. mAngle becomes the handle's angle minus
     * mOriginalAngle, wrapped into 0 to 360, e.g. handle at 120 with original 90 gives 30.
     */
    public void rotateCenterOfGeometry(GeometryPoints geometryPoints){
        float radius1 = (float) Math.hypot(mOperationPoints.x - mCenterPoints.x,mOperationPoints.y - mCenterPoints.y);
        float radius2 =(float) Math.hypot(geometryPoints.x - mCenterPoints.x,geometryPoints.y - mCenterPoints.y);
        mOperationPoints.x = (geometryPoints.x - mCenterPoints.x) * radius1 / radius2 + mCenterPoints.x;
        mOperationPoints.y = (geometryPoints.y - mCenterPoints.y) * radius1 / radius2 + mCenterPoints.y;
        mAngle = ((float) GeometryUtils.getAngle(mOperationPoints.x - mCenterPoints.x,mOperationPoints.y - mCenterPoints.y) - mOriginalAngle + 360) % 360;

        // Each vertex is recomputed from its unrotated copy, so the result depends only on the
        // latest angle: a copy at 200 degrees with mAngle 30 is drawn at 230. Vertices at the
        // centre have no angle and are left where they are; the existing point objects are updated
        // in place.
        for (int i = 0; i < mAllPointsCount; i++) {
            System.out.println("----x:"+mOriginalPoints[i].x + "y:"+mOriginalPoints[i].y);
            System.out.println("----x2:"+mAllPoints[i].x + "y2:"+mAllPoints[i].y);
            float temX = mOriginalPoints[i].x - mCenterPoints.x;
            float temY = mOriginalPoints[i].y - mCenterPoints.y;
            if(temX == 0 && temY == 0){
                continue;
            }
            float oldAngle = (float) GeometryUtils.getAngle(temX,temY);
            float mAngel2 = (mAngle + oldAngle) % 360;
            float r = (float)Math.hypot(mOriginalPoints[i].x - mCenterPoints.x,mOriginalPoints[i].y - mCenterPoints.y);
            System.out.println("angle:"+mAngle+"oldAngle:"+oldAngle+"totalAngel:"+mAngel2);
            GeometryPoints points = GeometryUtils.getSameAngleDifferRadius(mAngel2, r, mCenterPoints);
            mAllPoints[i].x = points.x;
            mAllPoints[i].y = points.y;
        }
    }

    /**
     * Rotates the vertices by the given angle about an arbitrary pivot. The parameter hides the
     * field of the same name, and neither the field, the unrotated copies, the centre nor the
     * handle is updated. Each new vertex takes its angle from the unrotated copy and its distance
     * from the current vertex, and replaces the old point object.
     */
    public void rotateCenterOfPoints(GeometryPoints geometryPoints, float mAngle) {
        // This loops over the slots in use, up to mAllPointsCount.
        for (int i = 0; i < mAllPointsCount ; i++) {
            float angle = (float) GeometryUtils.getAngle(
                    mOriginalPoints[i].x - geometryPoints.x,
                    mOriginalPoints[i].y - geometryPoints.y);
            mAllPoints[i] = GeometryUtils.getSameAngleDifferRadius(
                    (angle + mAngle) % 360,
                    (float)Math.hypot(
                            mAllPoints[i].x - geometryPoints.x,
                            mAllPoints[i].y - geometryPoints.y)
                    ,geometryPoints);
        }
    }

    /**
     * Sets the centre to the middle of the vertices' bounding box and its radius to half the box
     * diagonal; circles, lines and open outlines keep their existing centre. The scan stops at the
     * first null slot, so unused slots are ignored, e.g. a box from (100,200) to (300,400) gives
     * centre (200,300) and radius about 141.4.
     */
    private void findCenterPoints(){
        float[] bounds = new float[4];
        if(mGeometryType == GeometryInfo.GEOMETRY_CIRCULAR || mGeometryType == GeometryInfo.GEOMETRY_LINE || !mIsClosed ){
            return;
        }
        float x = mCenterPoints.x ;
        float y = mCenterPoints.y;
        // bounds holds the bounding box: minX, minY, maxX, maxY. The centre is
        // the middle of the box, not the average of the vertices.
        bounds[0] = mAllPoints[0].x;
        bounds[1] = mAllPoints[0].y;
        bounds[2] = mAllPoints[0].x;
        bounds[3] = mAllPoints[0].y;
        for (GeometryPoints point : mAllPoints) {
            if(point == null){
                break;
            }
            if(bounds[0] > point.x ){
                bounds[0] = point.x;
            }
            if(bounds[1] > point.y ){
                bounds[1] = point.y;
            }
            if(bounds[2] < point.x){
                bounds[2] = point.x;
            }
            if(bounds[3] < point.y){
                bounds[3] = point.y;
            }
        }
        mCenterPoints.x = (bounds[0] + bounds[2]) / 2;
        mCenterPoints.y = (bounds[1] + bounds[3]) / 2;
        mCenterPoints.radius =(float) Math.hypot((bounds[0] - bounds[2])/2,((bounds[1] - bounds[3])/2));
    }

    /**
     * Never returns null: without a handle a fresh zero point is returned, and writes to it affect
     * nothing here.
     */
    public GeometryPoints getOperationPoints() {
        return mOperationPoints == null ? new GeometryPoints(0,0,0):mOperationPoints;
    }

    /**
     * Stores the direction used by the next path build; always returns true.
     */
    public boolean setDirection(int direction){
        mDirection = direction;
        return true;
    }
    /**
     * Scales a polygon about its centre, returning false for empty, line and circle types. A
     * larger scale than the last accepted one is refused once the centre radius exceeds
     * mMaxRadius, a smaller one once it is below mMinRadius. Distances are multiplied by the
     * square root of scale, so scale acts on area: 4 doubles each distance. The factor applies to
     * the current vertices on each accepted call, not to a fixed base size.
     */
    public boolean setScale(float scale){
        if(mGeometryType == GeometryInfo.GEOMETRY_NULL || mGeometryType == GeometryInfo.GEOMETRY_LINE || mGeometryType == GeometryInfo.GEOMETRY_CIRCULAR){
            return false;
        }
        if(mScale < scale){
            if(mCenterPoints.radius > mMaxRadius){
                return false;
            }
        }
        if(mScale > scale){
            if(mCenterPoints.radius < mMinRadius){
                return false;
            }
        }
        mScale = scale;
        System.out.println("scale:"+scale+"radius:"+mCenterPoints.radius);
        for (int i = 0; i < mAllPointsCount ; i++) {
            float radius =(float) Math.hypot(mAllPoints[i].x - mCenterPoints.x,mAllPoints[i].y - mCenterPoints.y);
            float angel = (float) GeometryUtils.getAngle(mAllPoints[i].x - mCenterPoints.x,mAllPoints[i].y - mCenterPoints.y) ;
            mAllPoints[i] = GeometryUtils.getSameAngleDifferRadius(angel
                    ,(float)(radius * Math.sqrt(scale)),mCenterPoints);
            // The unrotated copy gets the same distance at the angle with mAngle taken off,
            // wrapped into 0 to 360.
            mOriginalPoints[i] = GeometryUtils.getSameAngleDifferRadius((angel - mAngle + 360) % 360
                    ,(float)(radius * Math.sqrt(scale)),mCenterPoints);
        }
        // Keeps the half-diagonal in step for the next limit check without rescanning the box.
        mCenterPoints.radius *= Math.sqrt(scale);
        createOperationGeometry(mAngle);
        return true;
    }
    /**
     * Returns the non-null vertices, including any in unused slots, after passing each through
     * checkLegality; the list holds the stored objects, not copies.
     */
    public List<GeometryPoints> getAllPoint(){
        List<GeometryPoints> points = new ArrayList<GeometryPoints>();
        for (int i = 0; i < mAllPoints.length; i++) {
            if(mAllPoints[i] != null){
                mAllPoints[i].checkLegality(mAreaWidth,mAreaHeight);
                points.add(mAllPoints[i]);
            }
        }
        return points;
    }

    public int getDirection() {
        return mDirection;
    }

    /**
     * Path built by mDirectionPath during the last createGeometryPath, or null before a type is
     * set.
     */
    public Path getDirectionPath() {
        if(mDirectionPath != null){
            return mDirectionPath.getDirectionPath();
        }
        return null;
    }
    /**
     * Empties the undo stack; the argument is not used.
     */
    public void clearOperationHistory(GeometryPoints[] originalPoints){
        if(mOperationHistoryList != null){
            mOperationHistoryList.clear();
        }
    }

    /**
     * Pushes a snapshot of the used vertices, plus the direction and vertex count, onto the undo
     * stack. Returns false with nothing pushed when there are no vertices or a used slot is null.
     * Each vertex is cloned, so later edits leave the snapshot alone; a failed clone leaves a null
     * in it.
     */
    public boolean addOperationPointsToHistory(){

        if(mAllPoints == null || mAllPoints.length < mAllPointsCount || mAllPointsCount <= 0 || mOperationHistoryList == null){
            return false;
        }
        OperationHistoryInfo operationHistoryInfo = new OperationHistoryInfo();
        GeometryPoints[] newPoints = null;

        newPoints = new GeometryPoints[mAllPointsCount];
        for (int i = 0; i < mAllPointsCount; i++) {
            if(mAllPoints[i] == null){
                return  false;
            }
            try {
                newPoints[i] = mAllPoints[i].clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }

        operationHistoryInfo.setOperationPoints(newPoints);
        operationHistoryInfo.setDirection(mDirection);
        operationHistoryInfo.setPointsCount(mAllPointsCount);
        mOperationHistoryList.add(operationHistoryInfo);
        return true;
    }
    /**
     * Pops the newest snapshot and rebuilds the shape from it with the stored area size; returns
     * false when the stack is empty or the entry has no points. mAllPoints becomes an array
     * exactly as long as the snapshot, and createGeometry clones the points back in when their
     * count fits the type. Only points and count are read back; the saved direction and the
     * current mAngle are left as they are.
     */
    public boolean retreatToPreviousOperationPoints(){
        if(mOperationHistoryList != null){
            int i = mOperationHistoryList.size() - 1;
            if(i>=0){
                OperationHistoryInfo operationHistoryInfo = mOperationHistoryList.get(i);
                if(operationHistoryInfo != null){
                    GeometryPoints[] operationPoints = operationHistoryInfo.getOperationPoints();
                    if( operationPoints != null){
                        mAllPoints =  operationPoints.clone();
                        mAllPointsCount = operationHistoryInfo.getPointsCount();
                        mOperationHistoryList.remove(operationHistoryInfo);
                        createGeometry(mAllPoints, mAreaWidth,mAreaHeight);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * True when at least one snapshot can be restored.
     */
    public boolean hasOperationHistoryPoints() {
        if(mOperationHistoryList != null){
            return !mOperationHistoryList.isEmpty();
        }
        return false;
    }
}
