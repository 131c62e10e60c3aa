/*
 * A translucent SurfaceView overlay that shows and edits one shape held by GeometryInfo. The shape
 * is built once the view has a size, either when the window first gains focus or when a type or
 * points are set after layout, and each change is rendered by locking the surface canvas.
 * ACTION_DOWN picks one operation for the gesture: move the whole shape, move one vertex, rotate,
 * or add or close a polygon vertex. Each ACTION_MOVE applies that operation and redraws, and a
 * second finger switches to pinch scaling. Before an edit the current points are pushed into
 * GeometryInfo's history, and RevokeStateListener is told when undo becomes available or
 * unavailable.
 */
package com.xm.ui.widget.drawgeometry.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.xm.ui.widget.drawgeometry.listener.GeometryInterface;
import com.xm.ui.widget.drawgeometry.listener.RevokeStateListener;
import com.xm.ui.widget.drawgeometry.model.GeometryInfo;
import com.xm.ui.widget.drawgeometry.model.GeometryPoints;
import com.xm.uilibrary.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 几何图形操作类
 * 1.支持缩放、旋转、单点位移和整体移动操作
 * 2.支持返回上一步操作和返回到初始状态
 */
public class DrawGeometry extends SurfaceView implements View.OnTouchListener, GeometryInterface{

    /**
     * 单顶点偏移
     */
    private static final int OPERATION_CHANGE_ONE_POINTS = 1;

    /**
     * 合并顶点
     */
    private static final int OPERATION_MERGE = 2;

    /**
     * 移动
     */
    private static final int OPERATION_MOVE = 0;

    /**
     * 旋转
     */
    private static final int OPERATION_ROTATE = 3;


    /**
     * A color value from the line_color attribute, red by default; the vertex loop, setTwinkle and
     * setLineColor set the paint back to it after temporary colors.
     */
    private int mLineColorId;

    /**
     * Chosen by touchDown on each press and read by touchMove for the rest of that gesture.
     */
    private int mOperationType = OPERATION_MOVE;

    /**
     * Last direction applied through setDirection or restored by revertToDefaultPoints; drawing
     * reads GeometryInfo's copy instead.
     */
    private int mDirection;

    /**
     * 记录操作过程中几何图形信息的类
     */
    private GeometryInfo mGeometryInfo;

    /**
     * Direction given to initDirection, which revertToDefaultPoints restores.
     */
    private int mDefaultDirection;

    /**
     * 历史的几何图形点的坐标数据，主要用于还原到默认的几何坐标
     */
    private GeometryPoints[] mDefaultPoints;


    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * Ticks in the current flash: even counts show the flash color, odd counts the line color, and
     * it resets to 0 at MAX_TWINKLECOUNT.
     */
    private int mTwinkleCount;

    private float preScale;

    private RevokeStateListener mRevokeStateListener;

    /**
     * 记录手指触屏时的坐标
     */
    private GeometryPoints mPoint;

    private float mRotate;

    /**
     * Type from the geometry_type attribute, handed to GeometryInfo after inflation; with 0,
     * initView builds nothing.
     */
    private int mGeometryType;

    /**
     * Value of mode while two fingers pinch; it shares the mode field with DRAG, and 0 means no
     * gesture.
     */
    private static final int ZOOM = 2;


    /**
     * 最大闪烁次数
     */
    private static final int MAX_TWINKLECOUNT = 20;

    /**
     * 闪烁间距时间
     */
    private static final int TWINKLE_TIME = 200;

    /**
     * Runs the flash started by setTwinkle; a new call cancels the previous timer first.
     */
    private Timer mTimer;

    private static final int MIN_DISTANCE = 0;
    /**
     * Finger spacing in pixels below which a pinch neither starts nor updates, which also keeps
     * oldDist away from zero in the scale ratio.
     */
    private static final float MIN_SPCE = 10;
    private static final float MIN_SCALE = 0.80f;
    private static final float MAX_SCALE = 2.0f;

    /**
     * 两指按下时的初始距离
     */
    private float oldDist = 1;

    /**
     * 触摸控制模式
     */
    private static final int DRAG = 1;
    /**
     * ACTION_DOWN sets DRAG and a wide enough second finger sets ZOOM. ACTION_POINTER_UP drops it
     * to 0, so lifting one of two fingers stops any further drag or pinch until the next
     * ACTION_DOWN.
     */
    private int mode = 0;

    /**
     * 缩放比例
     */
    private float mScale = 1;

    /**
     * 是否显示顶点
     */
    private boolean mIsShowPoint = true;

    /**
     * 是否显示旋转图标
     */
    private boolean mIsShowRotate = true;

    /**
     * 是否支持操作
     */
    private boolean mIsSupportOperation = true;

    /**
     * Resource id of the rotate icon; its bitmap size is passed to createGeometry, and the bitmap
     * is drawn on each frame.
     */
    private int mRoateIco;

    /**
     * SurfaceHolder 用于操作SurfaceView
     */
    private SurfaceHolder mHolder;

    /**
     * 是否初始化
     */
    private boolean mInit;


    public DrawGeometry(Context context) {
        super(context);
        init(null, 0);
    }

    public DrawGeometry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DrawGeometry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Must run before the paint is set up, because setColor below uses the mLineColorId read
        // here.
        initAttributes(attrs, defStyle);
        mHolder = getHolder();
        mGeometryInfo = new GeometryInfo();
        mPaint = new Paint();
        mPaint.setAlpha(100);
        mPaint.setColor(mLineColorId);
        mPaint.setStrokeWidth(3f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        setFocusable(true);
        setOnTouchListener(this);
        // Puts the surface above the window, and the translucent format lets content beneath show
        // through the areas each frame clears.
        this.setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 初始化UI化参数
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // With null attrs, as from the one-argument constructor, the defaults apply: the built-in
        // rotate icon, a red line and type 0.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DrawGeometry, defStyle, 0);
        mRoateIco = a.getResourceId(R.styleable.DrawGeometry_rotate_ico, R.mipmap.ic_xm_ui_rotate);
        mLineColorId = a.getColor(R.styleable.DrawGeometry_line_color, Color.RED);
        mGeometryType = a.getInteger(R.styleable.DrawGeometry_geometry_type, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation, when the attribute type is known, so GeometryInfo starts with
        // that type.
        if (mGeometryInfo != null) {
            mGeometryInfo.setGeometryType(mGeometryType);
        }
    }

    private void initAreaLineDirection(int direction) {
        mDirection = direction;
    }

    private void initView() {
        // Only a nonzero type is built. The bitmap is decoded just for its size, and mInit stays
        // false otherwise, so a later focus gain tries again.
        if (mGeometryInfo.getGeometryType() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mRoateIco);
            mGeometryInfo.createGeometry(mDefaultPoints, getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
            drawGeometry();
            bitmap.recycle();
            mInit = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 绘制几何图形和需要显示的定点等信息
     */
    private void drawGeometry() {
        Canvas mCanvas = mHolder.lockCanvas();
        // lockCanvas gives null while the surface is not ready, so that frame is skipped.
        if (mCanvas == null) {
            return;
        }
        // Clears the previous frame twice, once by color and once with a CLEAR paint, then
        // switches to SRC so later drawing replaces pixels instead of blending with them.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawPaint(mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        Path path = mGeometryInfo.createGeometryPath();

        //绘制区域
        if (path != null) {
            // One paint draws the fill at alpha 50 and the outline at alpha 200, so style and
            // alpha are reset before each.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(50);
            mCanvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            //绘制边线，可以编辑的时候绘制虚线框
            if (mIsSupportOperation) {
                // The dash stays on the shared paint until the vertex loop sets the path effect to
                // null.
                mPaint.setPathEffect(new DashPathEffect(new float[]{4, 8}, 1));
            }
            mPaint.setAlpha(200);
            mCanvas.drawPath(path, mPaint);
        }

        //只有可以支持操作的时候才需要显示顶点
        if (mIsShowPoint && mIsSupportOperation) {
            // Each vertex is a 10 px circle. Style and color are set per vertex because the paint
            // still carries the outline's stroke style and dash.
            for (int i = 0; i < mGeometryInfo.getPointsCount(); i++) {
                GeometryPoints geometryPoint = mGeometryInfo.getPoints(i);
                //未闭合多边形的第一个顶点空心显示
                if (i == 0 && !mGeometryInfo.isClosed() && mGeometryInfo.getGeometryType() == 9) {
                    mPaint.setStyle(Paint.Style.STROKE);
                }
                //带方向的线段第一个顶点用绿色显示
                else if (mGeometryInfo.getGeometryType() == 2 && (mGeometryInfo.getDirection() == 1 || mGeometryInfo.getDirection() == 2)) {
                    if (i == 0) {
                        mPaint.setColor(Color.GREEN);
                    } else {
                        mPaint.setColor(mLineColorId);
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                }
                mPaint.setPathEffect(null);
                mCanvas.drawCircle(geometryPoint.x, geometryPoint.y, 10.0f, mPaint);
            }
        }

        //绘制方向信息
        if (mGeometryInfo.getDirection() != 0) {
            Path directionPath = mGeometryInfo.getDirectionPath();
            if (directionPath != null) {
                mPaint.setStyle(Paint.Style.STROKE);
                mCanvas.drawPath(directionPath, mPaint);
            }
        }

        //绘制旋转中心点
        if (mIsSupportOperation && mIsShowRotate) {
            if (mGeometryInfo.isSupportRotate()) {
                // The icon is decoded for each frame and drawn centered on GeometryInfo's
                // operation point.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mRoateIco);
                mCanvas.drawBitmap(bitmap, mGeometryInfo.getOperationPoints().x - bitmap.getWidth() / 2, mGeometryInfo.getOperationPoints().y - bitmap.getWidth() / 2, mPaint);
            }
        }


        // Posts the frame and releases the canvas; every path after a successful lockCanvas has to
        // reach this call.
        mHolder.unlockCanvasAndPost(mCanvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Building waits for window focus because the shape is placed using the view's width and
        // height; once mInit is set, later focus changes do nothing.
        if (hasWindowFocus && !mInit) {
            initView();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed while editing is off.
        if (!mIsSupportOperation) {
            return false;
        }
        // Masking removes the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                return touchDown(event);
            case MotionEvent.ACTION_MOVE:
                return touchMove(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing when the second finger lands is the baseline for every pinch ratio
                // in touchMove; below MIN_SPCE the mode is left unchanged.
                oldDist = spacing(event);
                if (oldDist > MIN_SPCE) {
                    mode = ZOOM;
                }
                break;
        }
        return false;
    }

    /**
     * 手指按下
     */
    private boolean touchDown(MotionEvent event) {
        // Every press starts as a drag and records the point that touchMove treats as the previous
        // position.
        mode = DRAG;
        mPoint = new GeometryPoints(event.getX(), event.getY());
        // A vertex hit is checked first, then touches outside the shape (adding a polygon vertex,
        // or the rotate icon), and any other touch inside the shape moves it whole.
        if (mGeometryInfo.pointIsIntersection(mPoint)) {
            //此区域为特别区域，多边形的第一个点与其他的点作用不一样
            if (mGeometryInfo.getGeometryType() == 9) {
                // Pressing the first vertex of an open polygon with at least three points selects
                // merge, which touchUp then uses to close the polygon.
                if (mGeometryInfo.isSelectedFirstItem() && mGeometryInfo.getPointsCount() >= 3 && !mGeometryInfo.isClosed()) {
                    //可以闭合
                    mOperationType = OPERATION_MERGE;
                } else {
                    mOperationType = OPERATION_CHANGE_ONE_POINTS;
                }
            } else {
                mOperationType = OPERATION_CHANGE_ONE_POINTS;
            }
        } else if (!mGeometryInfo.pointInside(mPoint)) {
            //点击区域外需要判断是否可以添加点
            if (mGeometryInfo.getGeometryType() == 9 && !mGeometryInfo.isClosed()) {
                // Merge does nothing while dragging, so moving the finger after adding a vertex
                // changes no points.
                mOperationType = OPERATION_MERGE;
                // The snapshot is taken before the vertex is added, so undo removes it. The
                // listener is called only when GeometryInfo reports a stored snapshot.
                if (mGeometryInfo.addOperationPointsToHistory()) {
                    if (mRevokeStateListener != null) {
                        mRevokeStateListener.onRevokeEnable(true);
                    }
                }
                mGeometryInfo.addCustomAllPoints(mPoint);
                drawGeometry();
                // Returns early, so the shared history step below does not record a second
                // snapshot for this press.
                return true;
            } else if (mGeometryInfo.isRotate(mPoint)) {
                //判断可以旋转
                mOperationType = OPERATION_ROTATE;
            } else {
                // A press that hits nothing editable returns false without recording history.
                return false;
            }
        } else {
            mOperationType = OPERATION_MOVE;
        }
        // One snapshot per gesture, taken at the press, so a whole drag undoes in a single step.
        if (mGeometryInfo.addOperationPointsToHistory()) {
            if (mRevokeStateListener != null) {
                mRevokeStateListener.onRevokeEnable(true);
            }
        }
        return true;
    }

    /**
     * 发生滑动或者其他触屏活动之后
     */
    private boolean touchMove(MotionEvent event) {
        if (mode == ZOOM) {
            float distance = spacing(event);
            if (distance > MIN_SPCE) {
                // The square root damps the pinch: spreading from 100 px to 400 px gives 2.0, not
                // 4.0. The ratio is always taken against the spacing at the second finger's press,
                // not the previous move.
                float scale = (float) Math.sqrt(distance / oldDist);
                mScale = scale;
                if (mGeometryInfo.setScale(scale)) {
                    drawGeometry();
                }
            }
        } else if (mode == DRAG) {
            if (mOperationType == OPERATION_MOVE) {
                // mPoint is reset after each move below, so this is the step since the last event:
                // moving from x 100 to 112 shifts the shape 12 px.
                float x = event.getX() - mPoint.x;
                float y = event.getY() - mPoint.y;
                mGeometryInfo.moveAllPoints(x, y);
            } else if (mOperationType == OPERATION_CHANGE_ONE_POINTS) {
                mGeometryInfo.changeGeometry(mPoint);
            }
            if (mOperationType != OPERATION_MERGE) {
                drawGeometry();
                // The current position becomes the baseline for the next move and is the point
                // passed to the rotation below.
                mPoint.x = event.getX();
                mPoint.y = event.getY();
                if (mOperationType == OPERATION_ROTATE) {
                    // Rotation is applied after this frame has been drawn, so it shows on the next
                    // move event's frame.
                    mGeometryInfo.rotateCenterOfGeometry(mPoint);
                }
            }
        }
        return true;
    }

    private void touchUp(MotionEvent event) {
        //判断是否封闭
        if (!mGeometryInfo.isClosed() && mGeometryInfo.pointIsIntersection(mPoint) && mGeometryInfo.getGeometryType() == 9 && mGeometryInfo.isSelectedFirstItem() && mGeometryInfo.getPointsCount() >= 3) {
            mGeometryInfo.setClosed(true);
            // Passes the first vertex as the point for index pointsCount, one past the last
            // vertex.
            mGeometryInfo.changeGeometry(mGeometryInfo.getPointsCount(), mGeometryInfo.getPoints(0));
            drawGeometry();
        }
        // Dropped so that each gesture starts from its own ACTION_DOWN point.
        mPoint = null;
    }

    /**
     * 对多点触控的事件距离处理
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it needs two pointers; ACTION_POINTER_DOWN and moves in ZOOM
        // mode both have at least two.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 画线方法
     *
     * @param type 图形类型
     */
    public void setGeometryType(int type) {
        setGeometryType(type, null);
    }

    /**
     * 画线方法
     * @param type 图形类型
     * @param points 点坐标
     * @return 视图尚未测量出宽度时返回false
     */
    public boolean setGeometryType(int type, GeometryPoints[] points) {
        // Before the view is measured, only the type is stored and false is returned. initView
        // later builds from mDefaultPoints, not from the points passed here.
        boolean result = false;
        mGeometryInfo.setGeometryType(type);
        if (getWidth() != 0) {
            result = true;
            // The current points are saved before rebuilding, so the type change itself can be
            // undone.
            if (mGeometryInfo.addOperationPointsToHistory()) {
                if (mRevokeStateListener != null) {
                    mRevokeStateListener.onRevokeEnable(true);
                }
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mRoateIco);
            mGeometryInfo.createGeometry(points, getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
            drawGeometry();
            if(!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * 返回到上一步操作点
     */
    public void retreatToPreviousOperationPoints() {
        // Redraws only when GeometryInfo restored something, and turns undo off once no history
        // remains, including when this call used the last snapshot.
        if (mGeometryInfo.retreatToPreviousOperationPoints()) {
            drawGeometry();
        }
        if (!mGeometryInfo.hasOperationHistoryPoints()) {
            if (mRevokeStateListener != null) {
                mRevokeStateListener.onRevokeEnable(false);
            }
        }
    }

    /**
     * 回到初始化状态
     */
    public void revertToDefaultPoints() {
        if (mDefaultPoints != null) {
            // History is reset to the saved defaults, then clones are built so that later edits
            // leave mDefaultPoints untouched.
            mGeometryInfo.clearOperationHistory(mDefaultPoints);
            GeometryPoints[] points = new GeometryPoints[mDefaultPoints.length];
            for (int i = 0; i < points.length; i++) {
                try {
                    points[i] = mDefaultPoints[i].clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            mDirection = mDefaultDirection;
            // The type comes from the point count, as setGeometryPoints does with
            // dragPoints.length.
            mGeometryInfo.setGeometryType(points.length);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mRoateIco);
            mGeometryInfo.createGeometry(points, getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
            // Applied after the rebuild; its return value is not checked because drawGeometry runs
            // next anyway.
            mGeometryInfo.setDirection(mDirection);
            drawGeometry();
            bitmap.recycle();
        }
        // Undo is turned off even when there are no defaults and nothing was reverted.
        if (mRevokeStateListener != null) {
            mRevokeStateListener.onRevokeEnable(false);
        }
    }

    /**
     * 初始化方向
     */
    public void initDirection(int direction) {
        // Stores the direction that revertToDefaultPoints restores, then applies it.
        mDefaultDirection = direction;
        setDirection(direction);
    }

    /**
     * 设置方向
     */
    public void setDirection(int direction) {
        mDirection = direction;
        // Redraws only when GeometryInfo reports that the direction was applied.
        if (mGeometryInfo.setDirection(direction)) {
            drawGeometry();
        }
    }

    /**
     * 注册判断是否可以回到上一步操作
     */
    public void setOnRevokeStateListener(RevokeStateListener mRevokeStateListener) {
        this.mRevokeStateListener = mRevokeStateListener;
    }

    /**
     * 设置是否显示顶点
     *
     * @param isShowPoint 是否显示顶点
     */
    public void setShowPoint(boolean isShowPoint) {
        // Takes effect at the next drawGeometry; nothing redraws here, and the same holds for
        // setShowRotate and setSupportOperation.
        this.mIsShowPoint = isShowPoint;
    }


    /**
     * 设置是否显示旋转图标
     *
     * @param isShowRotate 是否显示旋转按钮
     */
    public void setShowRotate(boolean isShowRotate) {
        this.mIsShowRotate = isShowRotate;
    }

    /**
     * 旋转图形
     */
    public void rotateCenterOfPoints(float rotateAngle) {
        if (rotateAngle != 0) {
            // Rotates about the view's center rather than the shape's: a 1080 by 1920 view uses
            // (540, 960). A zero angle skips the rotation but still draws once.
            GeometryPoints center = new GeometryPoints(getWidth() / 2, getHeight() / 2);
            mGeometryInfo.rotateCenterOfPoints(center, rotateAngle);
            drawGeometry();
        }
        drawGeometry();
    }

    /**
     * 设置是否可以操作
     *
     * @param isSupportOperation 是否可以对区域进行旋转和移动
     */
    public void setSupportOperation(boolean isSupportOperation) {
        // When false, onTouch ignores every touch and the next frame leaves out the vertices and
        // the rotate icon.
        this.mIsSupportOperation = isSupportOperation;
    }

    /**
     * 获取点集合
     */
    @Override
    public GeometryPoints[] getAllPoints() {
        if(mGeometryInfo!=null)
            return mGeometryInfo.getAllPoints();
        else
            return null;
    }

    /**
     * 获取顶点集合
     */
    @Override
    public List<GeometryPoints> getVertex() {
        return mGeometryInfo.getAllPoint();
    }

    /**
     * 设置点集合
     */
    @Override
    public void setGeometryPoints(GeometryPoints[] dragPoints) {
        // The clones become the defaults that revertToDefaultPoints restores. The point count
        // becomes the geometry type, so four points give type 4, and a null array does nothing.
        if (dragPoints != null) {
            mDefaultPoints = new GeometryPoints[dragPoints.length];
            for (int i = 0; i < dragPoints.length; i++) {
                try {
                    mDefaultPoints[i] = dragPoints[i].clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            setGeometryType(dragPoints.length,dragPoints);
        }
    }

    /**
     * 设置画线颜色
     * @param colorId 颜色值
     */
    public void setLineColor(int colorId) {
        // Shows at the next redraw and becomes the color that flashes and vertex drawing return
        // to.
        mLineColorId = colorId;
        mPaint.setColor(colorId);
    }

    /**
     * 闪烁
     */
    public void setTwinkle(final int color) {
        // Cancels any flash already running so only one timer changes the paint.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // After a 100 ms delay it ticks every 200 ms on the timer's own thread, swapping colors
        // and redrawing each time. After 20 ticks the timer stops and the line color returns, so a
        // flash lasts about four seconds.
        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if ((mTwinkleCount % 2) == 0) {
                                    mPaint.setColor(color);
                                } else {
                                    mPaint.setColor(mLineColorId);
                                }
                                mTwinkleCount++;
                                if (mTwinkleCount >= MAX_TWINKLECOUNT) {
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                        mTimer = null;
                                    }
                                    mTwinkleCount = 0;
                                    mPaint.setColor(mLineColorId);
                                }
                                drawGeometry();
                            }
                        }

                ,
                100, TWINKLE_TIME
        );
    }

}
