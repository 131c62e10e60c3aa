/*
 * Sizes a TextureView from the screen width and, five seconds after creation, draws a raw image
 * resource onto it once. onCreate binds a SurfaceView and the TextureView. initUI registers this
 * activity as the SurfaceView holder's callback and sets the TextureView's layout size. A Handler
 * later runs refreshSurface on the thread that created it. The surface callbacks only log and
 * store the holder they receive, which onDestroy uses to unregister the callback.
 */
package com.bririvio.intelligent.activity.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.brivaro.icvss.utils.ELog;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.ScreenUtils;

import java.io.InputStream;

public class TextureTestActivity extends Activity implements SurfaceHolder.Callback {
    SurfaceView surfaceView;
    TextureView textureView;
    String TAG = TextureTestActivity.class.getName();
    private Paint paint = null;
    private Canvas canvas = null;
    private SurfaceHolder mCreateHolder = null;
    private int screenHeightDip;
    private int screenWidthDip;
    private boolean config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_video_call_layout_test);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        textureView = (TextureView) findViewById(R.id.texture_view_new);
        initUI();

        // The delayed runnable draws only if the TextureView's surface is available by then;
        // otherwise lockCanvas returns null and nothing is drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSurface();
            }
        },5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCreateHolder is assigned in initUI during onCreate, so it is set by the time this runs.
        mCreateHolder.removeCallback(this);
    }

    private void initUI(){
        mCreateHolder = surfaceView.getHolder();
        mCreateHolder.addCallback(this);
        setVideoSize();
    }

    private void setVideoSize(){
        screenWidthDip = ScreenUtils.getScreenWidth(this);
        screenHeightDip = ScreenUtils.getScreenHeight(this);
        ELog.i(TAG,"myResponse:  screen w and h: ",screenWidthDip," ",screenHeightDip);
        getVerticalPixel();
        config = false;
    }

    private void getVerticalPixel(){
        // Integer math multiplies before dividing: a width of 1080 gives 1080*1334/750 = 1920
        // (1920.96 truncated), so the view becomes 1920 wide, 1080 high and centered.
        int w = screenWidthDip*1334/750;
        int h= screenWidthDip;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w,h);
        params.gravity= Gravity.CENTER;
        textureView.setLayoutParams(params);
    }

    private void refreshSurface() {
        Bitmap bitmap = null;
        try {
            if (paint == null) {
                paint = new Paint();
            }

            // Antialias, dither and bitmap filtering smooth the image when it is scaled into the
            // destination rectangle.
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            InputStream iStr = getResources().openRawResource(R.raw.ic_test);
            BitmapDrawable mbd = new BitmapDrawable(iStr);
            bitmap = mbd.getBitmap();

            canvas = textureView.lockCanvas();
            Log.d(TAG, "refreshSurface: height: "+screenWidthDip*3/2+" width: "+screenWidthDip);
            // Same size as the layout set in getVerticalPixel, anchored at the canvas's top-left
            // corner.
            RectF rf = new RectF(0,0,screenWidthDip*1334/750,screenWidthDip);
            if(canvas != null){
                // A null source rectangle draws the whole bitmap, scaled to fill rf; posting the
                // canvas shows the frame.
                canvas.drawBitmap(bitmap, null,rf,paint);
                textureView.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "refreshSurface: "+e.getMessage());
        } finally {
            // Runs whether drawing succeeded or threw, releasing the bitmap's pixels; nothing uses
            // the bitmap after this point.
            if (bitmap != null){
                bitmap.recycle();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        ELog.e(TAG," SurfaceView页面被创建 ");
        // Each callback only logs and replaces mCreateHolder with the holder passed in; the
        // SurfaceView is never drawn to in this class.
        mCreateHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        ELog.e(TAG," SurfaceView页面被改变 ");
        mCreateHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        ELog.e(TAG," SurfaceView页面被销毁 ");
        mCreateHolder = surfaceHolder;
    }
}
