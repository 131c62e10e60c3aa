/*
 * Stitches a list of image files into one horizontal strip of a given width. Each image gets an
 * equal slice, in list order or reversed, and the strip is shown as this view's image. The strip
 * is built by compose, or on the first window focus change after attach once layout has given a
 * width, and it is recycled on detach. A touch's x position is mapped to a step value from 0 to
 * the step count and passed to the listener. When enabled, a red frame also moves to the touched
 * slice, and a bubble indicator follows the last touch x.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.utils.XUtils;
import com.xm.ui.widget.data.BubbleIndicator;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 *@function :   根据截图拼接成全景
 */
public class PanoramaView extends AppCompatImageView implements View.OnTouchListener{
    private Bitmap               mBitmap;
    private int                  mHeight;
    private Paint                mPaint;
    private ArrayList<String>    mImgList;
    private OnPanoramaViewListener mListener;
    /**
     * Set once the focus-change build has been tried during this attach; cleared on detach so the
     * next attach tries again.
     */
    private boolean              mIsInit;
    private float                mTouchX, mTouchY;
    private boolean              mIsPositiveSeq;
    private int                  mHorSteps;
    private int                  mPicNum;
    private boolean              mIsShowTouchFlag;      /*按下时是否显示框的标志*/
    private int                  mPosition;               /*显示在哪张图片上的位置*/
    private String                mTouchPicPath;           /*显示到哪张图片*/
    private BubbleIndicator       mBubbleIndicator;
    /**
     * Callbacks for touch tracking and for a finished strip; onSeleted receives the step value
     * computed from the touch x.
     */
    public interface OnPanoramaViewListener{
        public void onSeleted(int value);
        public void onCreatePanorama(Bitmap bitmap);
        public void onStartTrackingTouch();
        public void onStopTrackingTouch();
    }
    public PanoramaView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
    private void init(Context context, AttributeSet attrs, int defStyle){
        mBubbleIndicator = new BubbleIndicator(context);
        mBubbleIndicator.createImageViewFloater(context, attrs, defStyle, "100");

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);

        setOnTouchListener(this);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Frames one slice: with width 400 and 4 images each slice is 100 px, so position 2 draws
        // from x 200 to 300.
        if(mIsShowTouchFlag && (getWidth()>0) && (mPicNum > 0)){
            int w = getWidth() / mPicNum;

            canvas.drawRect(mPosition*w, 0, (mPosition+1)*w, getBottom(), mPaint);
        }
    }

    /**
     * @Function: initPanoramaView
     * @Description: 初始化
     *@Param:
     * picnum: 设置多长的图片
     * horSteps: 设置步进值
     * position: 当前进度
     *@Return:
     **/
    public void initPanoramaView(int picnum, int horSteps, int position){
        // Maps a step value to a slice index for the frame, using the order set by the last
        // compose. With 4 images and 100 steps, position 50 gives slice 2, and position 100 gives
        // 4, which is clamped to 3. In reversed order, position 0 gives 4, clamped to 3, and
        // position 100 gives 0. horSteps must not be zero, because it is the divisor.
        mPicNum = picnum;
        mHorSteps = horSteps;
        if(mIsPositiveSeq){
            mPosition   = position * picnum / horSteps;
            mPosition    = mPosition >= picnum ? (picnum-1) : mPosition;
        }else{
            mPosition   = picnum - (position * picnum / horSteps);
            mPosition    = mPosition >= picnum ? (picnum-1) : mPosition;
        }
    }
    public void setBitmap(Bitmap bitmap){
        mBitmap = bitmap;
        if(mBitmap != null)
            setImageBitmap(mBitmap);
    }

    /**
     * @Function: setImagePath
     * @Description: 设置文件图片
     *@Param:
     * imgPath: 文件路径
     *@Return:
     **/
    public void setImagePath(String imgPath){
        // A null or missing path keeps whatever bitmap is already held and shows it again.
        if(imgPath != null){
            File file = new File(imgPath);
            if(file.exists()){
                mBitmap = BitmapFactory.decodeFile(imgPath);
            }
        }

        if(mBitmap != null)
            setImageBitmap(mBitmap);
    }

    /**
     * @Function: setImagePath
     * @Description: 设置文件图片列表
     *@Param:
     * imgList: 图片列表
     *@Return:
     **/
    public void setImagePath(ArrayList<String> imgList){
        // The list is copied so later changes by the caller do not alter the strip; a null or
        // empty list keeps the previous one. Nothing is decoded until the strip is built.
        if((imgList != null) && (!imgList.isEmpty())){
            mImgList = (ArrayList<String>) imgList.clone();
        }
    }

    private void createBitmaps(int width){
        if(mImgList == null)
            return;

        int picNum = mImgList.size();
        // The image count replaces any count given to initPanoramaView, so the frame and touch
        // slices match the strip.
        mPicNum = picNum;
        Bitmap[] bitmaps = new Bitmap[picNum];
        // Each slice gets the integer share of the width: 1000 px over 3 images gives 333 px
        // slices and leaves 1 px blank at the right.
        int newWidth = width/picNum;

        // Files are decoded with a target height of 0, so only the width ratio sets the sample
        // size, and each image is reduced to roughly the slice width rather than scaled exactly.
        if(mIsPositiveSeq){
            for(int index=0; index<mPicNum; ++index)
                bitmaps[index] = getDealWithBitmap(mImgList.get(index), newWidth, 0);
        }else{
            // Reversed order fills from the end of the list: with 3 files, file 2 lands in slice 0
            // and file 0 in slice 2.
            for(int index=(picNum-1); index>=0; --index)
                bitmaps[mPicNum-1-index] = getDealWithBitmap(mImgList.get(index), newWidth, 0);
        }

        //按宽度拼图
        mHeight = 0;
        for(int index=0; index<picNum && mHeight==0; ++index)
            mHeight = bitmaps[index] != null ? bitmaps[index].getHeight() : 0;
        // If no file decoded, the previous strip, if any, stays in place and the listener is not
        // told.
        if(mHeight == 0)
            return;
        // The strip takes the height of the first image that decodes; images of other heights are
        // drawn top aligned at that size, and a missing or undecodable file leaves its slice blank.
        mBitmap = Bitmap.createBitmap(width, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        for(int index=0; index<picNum; ++index){
            if(bitmaps[index] != null)
                canvas.drawBitmap(bitmaps[index], newWidth*index, 0, null);
        }

        if(mListener != null)
            mListener.onCreatePanorama(mBitmap);
    }

    /**
     * Sets the order before building, since createBitmaps and later touches read it; a zero width
     * skips the build but still shows any bitmap already held.
     */
    public void compose(boolean isPositiveSeq, int width){
        //positive
        mIsPositiveSeq = isPositiveSeq;

        //create bitmap
        if(width != 0){
            createBitmaps(width);
        }

        if(mBitmap != null)
            setImageBitmap(mBitmap);
    }

    /**
     * Uses the laid-out width, so before layout nothing is built here and the focus-change build
     * can supply the strip later.
     */
    public void compose(boolean positiveFlag){
        //positive
        mIsPositiveSeq = positiveFlag;

        //create bitmap
        if(getWidth() != 0){
            createBitmaps(getWidth());
        }

        if(mBitmap != null)
            setImageBitmap(mBitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The bitmap is recycled on detach and the image cleared, so it must be composed again before
        // the view is shown again; the next focus change builds it again as well.
        if(mBitmap != null){
            setImageDrawable(null);
            mBitmap.recycle();
            mBitmap = null;
        }
        mIsInit = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // With no bitmap or no step count the event is not consumed, which also avoids dividing by
        // a zero step count.
        if((mBitmap == null) || (mHorSteps == 0))
            return false;

        // The last touch position is kept because showIndicator and moveIndicator place the bubble
        // at it.
        mTouchX = event.getX();
        mTouchY = event.getY();

        if(mListener != null){
            // Down starts tracking and reports a value; up and cancel only end tracking; any other
            // action, such as a move, reports a value again.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                mListener.onStartTrackingTouch();
                if(mIsPositiveSeq){
                    // The step value is x scaled to the step count and truncated: width 400, 100
                    // steps and x 150 give 37, or 63 in reversed order.
                    mListener.onSeleted((int) (mTouchX*mHorSteps/getWidth()));
                }else{
                    mListener.onSeleted(mHorSteps-(int) (mTouchX*mHorSteps/getWidth()));
                }
            }else if((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)){
                mListener.onStopTrackingTouch();
            }else{
                if(mIsPositiveSeq){
                    mListener.onSeleted((int) (mTouchX*mHorSteps/getWidth()));
                }else{
                    mListener.onSeleted(mHorSteps-(int) (mTouchX*mHorSteps/getWidth()));
                }
            }
        }

        if(mIsShowTouchFlag){
            // The frame follows the touched slice: x 150 on a 400 px view with 4 images gives
            // slice 1; only the upper end is clamped.
            mPosition   = (int) (mTouchX*mPicNum/getWidth());
            mPosition    = mPosition >= mPicNum ? (mPicNum-1) : mPosition;
            invalidate();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Builds the strip once per attach, on the first focus change after layout gives a width,
        // unless a bitmap was already set.
        if(!mIsInit){
            if(getWidth() != 0 && mBitmap == null){
                //create bitmap
                createBitmaps(getWidth());
                if(mBitmap != null)
                    setImageBitmap(mBitmap);
            }
            mIsInit = true;
        }
    }

    public void setOnPanormaViewListener(OnPanoramaViewListener listener){
        mListener = listener;
    }


    public static  Bitmap getDealWithBitmap(String path, int width, int height){
        // 获取图片的宽度和高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        int bWidth = options.outWidth;
        int bHeight = options.outHeight;
        // A missing or undecodable file has no size; it decodes to null, as below.
        if(bWidth <= 0 || bHeight <= 0)
            return null;

        // A non-positive target side falls back to the image's own size, which makes that side's
        // ratio 1.
        width = (width > 0 ? width : bWidth);
        height = (height > 0 ? height : bHeight);
        // The sample size is the larger integer ratio of source to target: 1920x1080 into 480x270
        // gives 4. A source smaller than the target gives 0, which is raised to 1 next. The
        // decoder only reduces by this factor, so the result is not resized to exactly the target.
        options.inSampleSize = bWidth / width > bHeight / height ?
                bWidth / width : bHeight / height;

        options.inSampleSize =  options.inSampleSize > 0 ? options.inSampleSize : 1;

        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        return bmp;
    }

    public  static Bitmap getDealWithBitmap(String path, int inSampleSize){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        if(bitmap != null)
            bitmap.recycle();

        bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    /**
     * True while a strip or image bitmap is held; false after detach until the next build.
     */
    public boolean isEffective(){
        return (mBitmap != null) ? true : false;
    }

    public void setShowTouchFlag(boolean showTouchFlag) {
        mIsShowTouchFlag = showTouchFlag;
    }

    public void showIndicator(int winOrigin){
        mBubbleIndicator.setDirection(winOrigin);
        mBubbleIndicator.showIndicator(this, mTouchX);
    }

    public void moveIndicator(String filepath){
        if(filepath != null){
            // A new path decodes a 128x72 dp preview and moves the bubble with it.
            // StringUtils.contains returns false while no path is recorded, so the first call
            // always decodes. A path contained in the last one only moves the bubble. The path is
            // recorded even if decoding fails, so repeating it shows no new preview.
            if(!StringUtils.contains(mTouchPicPath, filepath)){
                mTouchPicPath = filepath;
                Bitmap bitmap = getDealWithBitmap(filepath, XUtils.dp2px(getContext(), 128), XUtils.dp2px(getContext(), 72));
                if(bitmap != null){
                    mBubbleIndicator.moveIndicator((int)mTouchX, bitmap);
                }
            }else{
                mBubbleIndicator.moveIndicator((int)mTouchX);
            }
        }
    }

    public void moveIndicator(Bitmap bitmap){
        mBubbleIndicator.moveIndicator((int)mTouchX, bitmap);
    }

    public void hideIndicator(){
        mBubbleIndicator.hideIndicator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The indicator gets the new size before the base class handles the change.
        mBubbleIndicator.changeScreenSize(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
