/*
 * Shows a camera image full screen, lets the user save it as a JPEG, and manages the storage
 * permissions needed to save it. The image is not passed in the Intent: a caller sets the static
 * bitmap before starting the screen, and only the file name (alarmId) arrives as an extra.
 * onCreate checks the all-files permission on Android 11+ and the runtime write permission on
 * 6.0+. A long press opens a popup, and its save button writes the file and asks the media scanner
 * to index it. The all-files grant is cached as "1"/"0" in SharedPreference; onActivityResult
 * updates the cache and runs the check again.
 */
package com.bririvio.intelligent.activity.xm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.utils.ImgUtil;
import com.bririvio.intelligent.utils.PermissionUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class XMLookBigPicActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "XMLookBigPicActivity";
    private ImageView ivPic;
    /**
     * Static handoff from the caller, read once in init; onDestroy sets it back to null, so each
     * opening needs it set again.
     */
    public static Bitmap bitmap;//摄像头获取的原图
    private PopupWindow popupWindow;
    private RelativeLayout rlTopToast;
    private TextView tvToast;

    /**
     * Used as the saved file's base name, so saving the same alarm again replaces the earlier
     * file; a missing extra makes the name "null.jpg".
     */
    private String alarmId;//图片名

    private  DiagAlertDialog dialogTipManageAllFiles;

    private final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Cached all-files state read from SharedPreference: "1" granted, "0" refused, empty meaning
     * the user has not been asked yet.
     */
    private String isAuthManageAllFiles="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_cat_eye_big_img);

        alarmId = getIntent().getStringExtra("alarmId");

        init();

        // Runs after init so that rlTopToast exists for any banner this path shows.
        checkAndroid11FilePermission(1);

        if (Build.VERSION.SDK_INT >= 23) {
            // This is the pre-Android-11 write permission; the banner explains the request and
            // hides itself after 3 s through handlerTime.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                showToastTopNew("文件存储权限使用说明：\n用于图片保存");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
            }
        }

    }

    //Android 11 及以上检查管理所有文件权限；from：1 来自 onCreate，2 来自 onActivityResult
    private void checkAndroid11FilePermission(int from){
        // The live isExternalStorageManager result is checked before the cache, so a real grant
        // always wins and rewrites the cache to "1", whatever the settings page returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                //从本地缓存读取授权状态
                isAuthManageAllFiles = SharedPreference.getInstance().getString(this,"MANAGE_ALL_FILES_ACCESS_PERMISSION","");
                // The prompt dialog appears only when nothing is cached; once "0" is stored, later
                // openings do not ask again.
                if(!TextUtils.isEmpty(isAuthManageAllFiles)){
                    if(isAuthManageAllFiles.equals("1")){//已授权
                        Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件");
                        //缓存授权状态
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
                    }else if(isAuthManageAllFiles.equals("0")){//已拒绝
                        Log.e(TAG, "myResponse: onCreate: 已拒绝访问所有文件");
                        //缓存授权状态
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
                        // from == 2 means we have just come back from the settings page, so the
                        // refusal is shown; on a normal onCreate it stays silent.
                        if(from == 2){
                            showToast("已拒绝");
                        }
                    }
                }else{
                    //跳出提示框：图片保存、文件下载等操作，需要访问文件权限
                    showTipManageAllFiles("图片保存、文件下载等操作，需要访问文件权限",1);
                }
            }else{
                Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件2");
                //缓存授权状态
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            }
        }
    }

    /**
     * Only from == 1 opens the system page; with any other value the OK button just closes the
     * dialog.
     */
    private void showTipManageAllFiles(String content,int from){
        dialogTipManageAllFiles = new DiagAlertDialog(XMLookBigPicActivity.this);
        dialogTipManageAllFiles.setTitle(R.string.tip);
        dialogTipManageAllFiles.setMessageNew(XMLookBigPicActivity.this,content);
        dialogTipManageAllFiles.setPositiveButton(R.string.ok,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipManageAllFiles.dismiss();

                if (from == 1) {//跳转至系统的管理所有文件权限页面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    // Uses REQUEST_CODE_PERMISSION so that onActivityResult can tell this return
                    // apart and run the check again with from = 2.
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION);
                }

            }
        });
        dialogTipManageAllFiles.show();
    }

    /**
     * Handler message code for hiding the banner; it shares the value 100 with
     * REQUEST_CODE_PERMISSION, but the two are read on separate paths.
     */
    private final int TimerShowToast = 100;

    private void showToastTopNew(String info) {
        try {
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(info);
                // Each call queues its own hide message, so the earliest pending message hides the
                // banner even if a newer text is showing.
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: "+e.getMessage());
        }

    }

    //3s后隐藏toast
    Handler handlerTime = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Clears the text as well as hiding the view, so the banner shows nothing old when it
            // is next made visible.
            if (msg.what == TimerShowToast) {
                if(rlTopToast != null){
                    tvToast.setText("");
                    rlTopToast.setVisibility(View.GONE);
                }

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the image is not held after the screen closes.
        bitmap = null;

        try {
            if (rlTopToast != null) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }

            // Removes any pending hide messages so none reaches these views after destroy.
            handlerTime.removeCallbacksAndMessages(null);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void init() {
        ivPic = (ImageView) findViewById(R.id.iv_cat_eye_big_img);
        rlTopToast = (RelativeLayout)findViewById(R.id.rl_top_toast);
        tvToast = (TextView)findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);
        // With no bitmap, the screen still opens empty and only the load-failure toast appears.
        if (bitmap != null) {
            ivPic.setImageBitmap(bitmap);
        } else {
            showToast("加载图片失败");
        }

        ivPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bitmap != null) {
                    //保存
                    showPopSaveImg();
                }
                // Returning true when the popup is shown keeps the click listener from also running.
                return bitmap != null;
            }
        });
        ivPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the image is the way out of this screen.
        switch (v.getId()) {
            case R.id.iv_cat_eye_big_img:
                finish();
                break;
        }
    }

    /**
     * 保存图片提示框
     */
    private void showPopSaveImg() {

        // The popup is focusable, and setOutsideTouchable together with a background drawable lets
        // a tap outside close it; 0xb0000000 is black with alpha 0xb0 (176 of 255).
        popupWindow = new PopupWindow(this);
        //载入弹窗布局
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.pop_save_img, null);
        //弹窗初始化
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        //设置半透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        View view2 = LayoutInflater.from(this).inflate(R.layout.activity_look_cat_eye_big_img, null);

        // The anchor only supplies a window token for showAtLocation; Gravity.CENTER with zero
        // offsets centres the popup.
        popupWindow.showAtLocation(view2, Gravity.CENTER, 0, 0);
        //popupwindow里的按钮事件添加
        view.findViewById(R.id.btn_save_img).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }

    //定义popupwindow每个按钮监听
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons close the popup first, so it never stays open while a save is running
            // or a toast is showing.
            switch (view.getId()) {
                case R.id.btn_cancel:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.btn_save_img:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    //保存大图
                    if (bitmap != null) {
                        saveBitmap(bitmap, 0);
                    } else {
                        showToast("保存失败");
                    }
                    break;
            }
        }
    };

    private void saveBitmap(Bitmap bitmap, int index) {
        File file;
        String path;
        if (Build.VERSION.SDK_INT >= 8) {
            // Built with a trailing slash so that appending alarmId gives, for example,
            // ".../<pageName>/image/video/A1.jpg".
            path = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/image/video/";
            Log.d("", "myResponse: onLoadingComplete000: " + path);
        } else {
            path = StorageUtils.getOwnCacheDirectory(this, MyApplication.pageName + "/image/video/").getPath();
            Log.d("", "myResponse: onLoadingComplete111: " + path);
        }

        try {
            file = new File(path + alarmId + ".jpg");
            // mkdirs creates any missing folders on the way before createNewFile; an existing file
            // is kept and overwritten by the stream.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum, so the image is compressed as little as possible.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // ImgUtil.saveFile is given the same name and folder, and only its return value, null
            // or not, decides which toast appears and whether the scan runs.
            File file2 = ImgUtil.saveFile(bitmap, alarmId + ".jpg", path);
            if (file2 != null) {
                showToast("图片保存成功");
                //更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The broadcast asks the media scanner to index the file so that the gallery shows
                // it.
                Uri uri = Uri.fromFile(file2);
                intent.setData(uri);
                sendBroadcast(intent);
            } else {
                showToast("图片保存失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException only logs and returns; the user gets no toast on this path.
            Log.d("xxx", "saveBitmap: 2return");
            return;
        }

        Log.d("xxx", "saveBitmap: " + file.getAbsolutePath());
    }//end saveBitmap

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils decides whether every requested permission was granted; the result is
        // stored as the boolean "isGrantedPermission".
        if (PermissionUtils.requestPermissionsResult(this,
                requestCode, permissions, grantResults)) {//权限被完全接受
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", true);
            Log.i(TAG, "onRequestPermissionsResult: 权限被全部允许");
        } else {//权限不被完全接受
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", false);
            Log.i(TAG, "onRequestPermissionsResult: 权限不足");
            Toast.makeText(this, getResources().getString(R.string.permissions_lack),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the all-files settings page is handled here; other request codes
        // pass through to super.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Stores the answer reported by the page; the check that follows can replace it with
            // "1" if the system reports the permission as granted.
            if (resultCode == RESULT_OK) {//-1则代表同意
                Log.d(TAG, "onActivityResult: 已授权访问所有文件操作");
                //缓存授权状态
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            } else {//被拒绝
                Log.d(TAG, "onActivityResult: 拒绝访问所有文件操作");
                //缓存授权状态
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
            }
            //重新检查授权状态
            checkAndroid11FilePermission(2);
        }
    }
}
