/*
 * Shows one cat-eye record image full screen and lets the user save it to external storage.
 * onCreate reads the image URL and device type from the Intent, sets up the Glide options and the
 * Universal Image Loader singleton, then init chooses a loader by device type: three types go
 * through Glide with a rotation, and the rest go through Universal Image Loader. A tap closes the
 * screen. A long press opens a popup whose save button reloads the URL through Universal Image
 * Loader and writes the bitmap to a file. On API 30 and above, the all-files-access answer is
 * cached in SharedPreference under MANAGE_ALL_FILES_ACCESS_PERMISSION as "0" or "1", and that
 * cache decides whether the explanatory dialog is shown again.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.brivaro.tools.GlideRotateTransformation;
import com.bririvio.intelligent.utils.ImgUtil;
import com.bririvio.intelligent.utils.PermissionUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class LookCatEyeBigImgActivity extends BaseActivity {

    private static final String TAG = LookCatEyeBigImgActivity.class.getCanonicalName();
    /**
     * url is both the source shown on screen and the source the save button reloads, so both paths
     * use the same address.
     */
    private String url = "", from = "";
    private ImageView ivImg;
    private PopupWindow popupWindow;
    /**
     * Stays 0 when the Intent has no "devType" extra, which sends init to its last branch.
     */
    private int devType;
    /**
     * Built once in onCreate before init runs; init adds a rotation transform to it only for the
     * Glide device types.
     */
    private RequestOptions requestOptions;
    /**
     * Last value read from the cache by checkAndroid11FilePermission: empty when nothing is
     * cached, "0" for denied, "1" for allowed.
     */
    private String isAuthManageAllFiles = "";//是否授权访问所有文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_cat_eye_big_img);

        // The loader singleton must be initialised here, before init calls showEventImage and
        // before saveImgToSD uses it.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        Intent intent = getIntent();
        url = intent.getStringExtra("recordImgUrl");
        if (intent.hasExtra("devType")) {
            // Because hasExtra is checked first, the fallback 1008 applies only when the extra
            // exists but is not an int.
            devType = intent.getIntExtra("devType", 1008);
        }
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
        }
        Log.d(TAG, "图片url: " + url);

        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions.dontAnimate().priority(Priority.HIGH).skipMemoryCache(false).placeholder(R.color.color_f7f9fb)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // init must run after requestOptions is configured and before showToastTopNew, because it
        // binds rlTopToast; without it the banner's null check would skip the message.
        init();
        // Argument 1 marks the call from onCreate; onActivityResult passes 2 so that a refusal can
        // be reported.
        checkAndroid11FilePermission(1);//检查访问所有文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {//如果没有写sd卡权限
                showToastTopNew("文件存储权限使用说明：\n用于保存图片到本地");
                // Request code 0; the answer arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(LookCatEyeBigImgActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    /**
     * 检查Android 11访问所有文件权限
     */
    private void checkAndroid11FilePermission(int from) {
        // The parameter from shadows the field of the same name, so the checks below test the call
        // source, not the Intent extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//如果API >= 30
            if (!Environment.isExternalStorageManager()) {//如果没有全部文件权限
                isAuthManageAllFiles = SharedPreference.getInstance().getString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "");
                // With a cached answer, nothing is prompted: "1" and "0" are only logged and saved
                // again, and "0" shows a toast only on the return from settings.
                if (!TextUtils.isEmpty(isAuthManageAllFiles)) {//有缓存值
                    if (isAuthManageAllFiles.equals("1")) {//0：禁止 1：允许
                        Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");//0：禁止 1：允许
                    } else if (isAuthManageAllFiles.equals("0")) {//没有授权访问所有文件
                        Log.e(TAG, "myResponse: onCreate: 已拒绝访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");//0：禁止 1：允许
                        if (from == 2) {//从系统弹窗返回
                            showToast("已拒绝");
                        }
                    }
                } else {
                    // Reached only when nothing is cached, so once onActivityResult stores "0" or
                    // "1" this dialog is not shown again, even if access is still missing.
                    showTipManageAllFiles("图片保存、文件下载等操作，需要访问文件权限", 1);
                }
            } else {//已经授予了访问所有文件权限
                Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件2");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");//0：禁止 1：允许
            }
        }
    }

    /**
     * 管理所有文件的权限，提示弹窗
     */
    private DiagAlertDialog dialogTipManageAllFiles;

    /**
     * With from equal to 1, OK opens the system all-files-access page; any other value only
     * dismisses the dialog.
     */
    private void showTipManageAllFiles(String msg, int from) {
        dialogTipManageAllFiles = new DiagAlertDialog(this);
        dialogTipManageAllFiles.setTitle(R.string.tip);
        dialogTipManageAllFiles.setMessageNew(this, msg);
        dialogTipManageAllFiles.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipManageAllFiles.dismiss();
                if (from == 1) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The "package:" URI opens the settings page for this app instead of the list
                    // of all apps.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    // The result comes back to onActivityResult under REQUEST_CODE_PERMISSION.
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION);
                }
            }
        });
        dialogTipManageAllFiles.show();
    }

    private RelativeLayout rlTopToast;
    private TextView tvToast;
    /**
     * Message code for the delayed hide of the top banner; it is a Handler message, so sharing the
     * value 100 with REQUEST_CODE_PERMISSION causes no clash.
     */
    private final int TimerShowToast = 100;
    @SuppressLint("HandlerLeak")
    private Handler handlerTime = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Clears and hides the banner that showToastTopNew made visible.
            if (msg.what == TimerShowToast) {
                if (rlTopToast != null) {
                    tvToast.setText("");
                    rlTopToast.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 顶部显示提示，3秒后隐藏
     */
    private void showToastTopNew(String msg) {
        try {
            if (rlTopToast != null) {
                rlTopToast.setVisibility(View.VISIBLE);
                tvToast.setText(msg);
                // The hide message is posted with a 3000 ms delay, so the banner stays up about
                // three seconds.
                handlerTime.sendEmptyMessageDelayed(TimerShowToast, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showToastTopNew: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        url = "";
        try {
            if (rlTopToast != null) {
                Log.d(TAG, "onDestroy: rlTopToast");
                tvToast.setText("");
                rlTopToast.setVisibility(View.GONE);
            }
            // Removing pending messages keeps the delayed hide from touching views after the
            // activity is gone.
            handlerTime.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        ivImg = findViewById(R.id.iv_cat_eye_big_img);

        rlTopToast = findViewById(R.id.rl_top_toast);
        tvToast = findViewById(R.id.message);
        rlTopToast.setVisibility(View.GONE);

        // These three types load through Glide with the shared requestOptions. Every other value,
        // including 0 when no type was passed, uses showEventImage.
        if (devType == 1010 || devType == 1014 || devType == 1033) {//常规猫眼
            Log.d(TAG, "devuser: init: 猫眼类型：" + devType);
            // The transform is added to requestOptions, so the image shown here is rotated by -270
            // degrees before display.
            requestOptions.transform(new GlideRotateTransformation(LookCatEyeBigImgActivity.this, -270));//反向旋转270度
            Glide.with(this).
                    load(url).
                    apply(requestOptions).
                    into(ivImg);
        } else {
            if (devType == 1008) {//VL1猫眼类型
                Log.d(TAG, "devuser: init: VL1猫眼类型：" + devType + "");
                showEventImage(url, ivImg);
            } else {//其他
                Log.d(TAG, "devuser: init: 控慧猫眼类型：" + "");
                showEventImage(url, ivImg);
            }
        }


        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopSaveImg();
                // Returning true consumes the long press so the click handler does not also fire.
                return true;
            }
        });
    }

    private void showPopSaveImg() {
        // Builds the save popup. The focusable flag lets it take touches and Back, and
        // setOutsideTouchable lets a tap outside close it.
        popupWindow = new PopupWindow(this);

        View view = LayoutInflater.from(this).inflate(R.layout.pop_save_img, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        // 0xb0000000 is black with alpha 0xb0, a semi-transparent dark backdrop.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_look_cat_eye_big_img, null);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        Button btnSaveImg = view.findViewById(R.id.btn_save_img);
        btnSaveImg.setOnClickListener(listener);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(listener);

    }

    /**
     * One listener serves both popup buttons and tells them apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save_img:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    // url can be empty when the Intent carried no address; in that case a failure
                    // toast is shown instead of a load.
                    if (!TextUtils.isEmpty(url)) {
                        saveImgToSD(url);
                    } else {
                        showToast("保存失败");
                    }
                    break;
                case R.id.btn_cancel:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Loads the URL again through Universal Image Loader with disk and memory caching, so an image
     * already shown by that loader can come from cache. Only onLoadingComplete does any work.
     */
    public void saveImgToSD(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    // The name is the current time in milliseconds plus ".jpg", so two saves in
                    // different milliseconds do not overwrite each other.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    Log.d(TAG, "myResponse: 保存 fileName: " + fileName);

                    String path = "";
                    // On API 8 and above the file goes to external storage under
                    // MyApplication.pageName + "/image/video". Otherwise it goes to the loader's
                    // own cache directory of the same relative name.
                    if (Build.VERSION.SDK_INT >= 8) {
                        path = Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.pageName + "/image/video";
                        Log.d(TAG, "myResponse: onLoadingComplete000: " + path);
                    } else {
                        path = StorageUtils.getOwnCacheDirectory(LookCatEyeBigImgActivity.this, MyApplication.pageName + "/image/video").getPath();
                        Log.d(TAG, "myResponse: onLoadingComplete111: " + path);
                    }
                    // A null result is taken as failure and shown as the failure toast.
                    File file = ImgUtil.saveFile(loadedImage, fileName, path);

                    if (file != null) {
                        showToast("图片保存成功");
                        // The scan broadcast asks the media scanner to index the new file so that
                        // gallery apps can list it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    } else {
                        showToast("图片保存失败");
                    }
                    loadedImage.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * An empty url does nothing, so the ImageView keeps whatever it showed before. Loading, empty
     * and failed loads all show the same mipmap placeholder.
     */
    private void showEventImage(String url, final ImageView ivEvent) {
        if (!TextUtils.isEmpty(url)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_user_center_header)
                    .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                    .showImageOnFail(R.mipmap.ic_user_center_header)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

            ImageLoader.getInstance().displayImage(url, ivEvent, options);
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils decides whether every requested permission was granted. The outcome is
        // stored as the boolean "isGrantedPermission" for later reads.
        if (PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults)) {//所有权限被全部授予
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", true);
            Log.i(TAG, "onRequestPermissionsResult: 权限被全部允许");
        } else {//未授予权限
            SharedPreference.getInstance().saveBoolean(this, "isGrantedPermission", false);
            Log.i(TAG, "onRequestPermissionsResult: 权限不足");
            Toast.makeText(this, getResources().getString(R.string.permissions_lack), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code for the all-files-access settings screen started in showTipManageAllFiles.
     */
    private final int REQUEST_CODE_PERMISSION = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            //检查是否有权
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: 已授权访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");//0：禁止 1：允许
            } else {
                Log.d(TAG, "onActivityResult: 拒绝访问所有文件操作");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");//0：禁止 1：允许
            }
            // Re-runs the check with 2 after caching. If access is still missing and "0" was
            // stored, the user sees the "已拒绝" toast.
            checkAndroid11FilePermission(2);
        }
    }
}
