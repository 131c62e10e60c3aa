/*
 * Lets the signed-in user change the profile picture, open password and account-security screens,
 * bind the login phone number to the XM account, and sign out. The picture path is a chain of
 * callbacks: the popup's listener sets imageType and checks runtime permissions, then the gallery
 * (request 0) or camera (request 1) result starts a crop (request 2). The crop result is
 * compressed with Luban, uploaded as a multipart form, and the returned URL is saved and shown.
 * imageType, mCutUri and popupWindow carry state between these steps. Sign-out unlinks device
 * alarms, logs out of the account and push services, clears login preferences and returns to
 * FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.xm.DevPushService;
import com.bririvio.intelligent.brivaro.service.DoorBellService;
import com.bririvio.intelligent.brivaro.sharedpreferences.BrivaroPreference;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.okhttp.OkHttpUtils;
import com.bririvio.intelligent.okhttp.builder.PostFormBuilder;
import com.bririvio.intelligent.okhttp.callback.StringCallback;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.CircleImageView;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MyDialogNew;
import com.bririvio.intelligent.view.MyProgressDialog;
import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareManager;
import com.manager.db.XMUserInfo;
import com.manager.push.XMPushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Handles clicks for its own rows directly; the picture-source popup buttons go to the separate
 * listener field instead.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AccountSettingActivity.class.getName();
    private RelativeLayout rlModifyHeader, rlModifyLoginPass, rlLogoutAccount, rlBindXMAccountTel;
    private CircleImageView civHeader;
    private TextView tvQuit, tvBindXMAccountTel;
    private PopupWindow popupWindow;
    private MyDialogNew dialogTip;
    /**
     * Where the crop step writes its output; set by CutForPhoto or CutForCamera and read by
     * pictureCompression once the crop returns, so it must be set before request 2 finishes.
     */
    private Uri mCutUri;
    private File cutFile;//裁剪后的File
    private XMPushManager xmPushManager;
    private XMUserInfo xmUserInfo;
    private CloudPushService mPushService;
    private ShareManager shareManager;
    /**
     * Copy of the stored "MANAGE_ALL_FILES_ACCESS_PERMISSION" preference: "1" means granted, "0"
     * means refused, and empty means the user has not yet been asked.
     */
    private String isAuthManageAllFiles = "";
    private DiagAlertDialog dialogTipManageAllFiles;
    private final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Set by the popup listener before permissions() runs, and read again after the permission
     * answer arrives, so it decides which picker opens even when the grant comes back
     * asynchronously.
     */
    private int imageType = 0;//0选择图片，1照相
    private BrivaroPreference brivaroPreference = null;

    /**
     * Stored answers to earlier runtime permission requests ("1" granted, "0" denied, empty never
     * asked), reloaded by permissions() each time a picture source is chosen.
     */
    String permissionPhoneState = "", permissionWriteStore = "", permissionCamera = "";
    /**
     * Request codes for ActivityCompat.requestPermissions, matched in onRequestPermissionsResult;
     * they work out to 1, 2 and 3.
     */
    private final int BASE_VALUE_PERMISSION = 0;
    private final int PERMISSION_REQ_ID_READ_PHONE_STATE = BASE_VALUE_PERMISSION + 1;
    private final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = BASE_VALUE_PERMISSION + 2;
    private final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        // The preference helper must exist before init() runs, because quit() writes through it
        // later.
        initView(this, "账号设置");

        if (brivaroPreference == null) {
            brivaroPreference = new BrivaroPreference(AccountSettingActivity.this);
        }

        init();
        // Push manager and alias service are fetched once here and used at sign-out; quit()
        // fetches the push manager again if this returns null.
        xmPushManager = DevPushService.getXMPushManager();
        shareManager = ShareManager.getInstance(AccountSettingActivity.this);
        mPushService = PushServiceFactory.getCloudPushService();
    }

    @Override
    protected void onDestroy() {
        // Releases the ShareManager instance obtained in onCreate; a failure is only logged so
        // teardown continues.
        super.onDestroy();
        try {
            if (shareManager != null) {
                shareManager.unInit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the row views, shows the avatar last saved by a successful upload (or the placeholder
     * when none is stored), and routes every row click to onClick.
     */
    private void init() {
        rlModifyHeader = (RelativeLayout) findViewById(R.id.rl_modify_header);
        rlModifyLoginPass = (RelativeLayout) findViewById(R.id.rl_modify_login_pass);
        rlLogoutAccount = (RelativeLayout) findViewById(R.id.rl_logout_account);
        civHeader = (CircleImageView) findViewById(R.id.civ_account_set_header);
        tvQuit = (TextView) findViewById(R.id.tv_quit);
        rlBindXMAccountTel = (RelativeLayout) findViewById(R.id.rl_bind_xm_tel);
        tvBindXMAccountTel = (TextView) findViewById(R.id.tv_xm_bind_tel);

        String url = SharedPreference.getInstance().getString(AccountSettingActivity.this, "userHeader", "");
        showHeadImage(url);

        rlModifyHeader.setOnClickListener(AccountSettingActivity.this);
        rlModifyLoginPass.setOnClickListener(AccountSettingActivity.this);
        rlLogoutAccount.setOnClickListener(AccountSettingActivity.this);
        tvQuit.setOnClickListener(AccountSettingActivity.this);
        rlBindXMAccountTel.setOnClickListener(AccountSettingActivity.this);
    }

    //获取雄迈个人信息
    private void updateXMUserInfo() {
        xmUserInfo = XMAccountManager.getInstance().getXmUserInfo();
        if (xmUserInfo != null) {
            Log.d(TAG, "xiongmai: updateXMUserInfo: " + "账号：" + xmUserInfo.getUserName() + " 绑定手机号：" + xmUserInfo.getPhoneNo());
            if (!TextUtils.isEmpty(xmUserInfo.getPhoneNo())) {
                tvBindXMAccountTel.setText(xmUserInfo.getPhoneNo());
            } else {
                tvBindXMAccountTel.setText("未绑定");
            }
        } else {
            Log.d(TAG, "xiongmai: updateXMUserInfo: xmUserInfo is null");
        }
    }

    //上传文件到服务器
    private void updateImage(String picPath) {

        final File file = new File(picPath);

        String url = HttpConstant.MAIN_URL + "smartlock/api/user/uploadUserImage";

        Map<String, String> headers = new HashMap<>();
        headers.put("versionCode", String.valueOf(AppUtils.getVersionCode(AccountSettingActivity.this)));
        headers.put("phoneType", "3");
        headers.put("timestamp", TimeUtils.getCurTimestamp());
        // Login phone, token and user id come from preferences; empty strings are sent when they
        // are missing.
        headers.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        headers.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        headers.put("userId", SharedPreference.getInstance().getString(context, "userId", ""));
        headers.put("clientId", MyApplication.ClientId);
        ((PostFormBuilder) OkHttpUtils.post().url(url)).params(headers)
                .addFile("image", file.getName(), file)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyProgressDialog.dismissProgressDialog(context);
                        e.printStackTrace();
                        showToast(context.getResources().getString(R.string.request_fail));
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyProgressDialog.dismissProgressDialog(context);
                        Log.d(TAG, "myResponse: onResponse: " + response);

                        try {
                            // A malformed body or missing field throws here and is only logged, so
                            // the user sees no toast. The file is still deleted below.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                JSONObject data = object.getJSONObject("data");
                                String url = data.getString("imageUrl");
                                SharedPreference.getInstance().saveString(AccountSettingActivity.this, "userHeader", url);
                                showHeadImage(url);
                                showToast("头像修改成功");
                            } else if (code == 40002) {
                                showTipTokenFail();
                            } else {
                                showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });

        // Runs right after the request is queued, not after the reply, so the popup closes while
        // the upload is still in flight.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    //绑定雄迈手机账号
    private void bindXMAccountTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        XMAccountManager.getInstance().bindPhoneAccount(tel, "123456", new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msg) {
                Log.d(TAG, "xiongmai: bindXMAccountTel: onSuccess: msgId: " + msg + " 绑定雄迈账号手机号成功");
                showToast("绑定账号成功");
                updateXMUserInfo();
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                Log.d(TAG, "xiongmai: bindXMAccountTel: onFailed: msgId: " + msgId + " errorId: " + errorId + " 绑定雄迈账号手机号失败");
                if (errorId == -604010) {
                    Log.e(TAG, "xiongmai: bindXMAccountTel: onFailed: 验证码错误");
                }
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent ex) {
                Log.d(TAG, "xiongmai: bindXMAccountTel: onFunSDKResult: message: " + msg + " msgContent: " + ex);
            }
        });
    }

    //检查Android11文件管理权限
    private void checkAndroid11FilePermission(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                isAuthManageAllFiles = SharedPreference.getInstance().getString(AccountSettingActivity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "");
                if (!TextUtils.isEmpty(isAuthManageAllFiles)) {
                    if (isAuthManageAllFiles.equals("1")) {
                        Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
                    } else if (isAuthManageAllFiles.equals("0")) {
                        Log.e(TAG, "myResponse: onCreate: 已拒绝访问所有文件");
                        SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
                        if (type == 2) {
                            showToast("已拒绝");
                        }
                    }
                } else {
                    showTipManageAllFiles("修改头像需要访问文件权限，请给予此权限，否则将影响头像修改", 1);
                }
            } else {
                Log.d(TAG, "myResponse: onCreate: 已授权访问所有文件2");
                SharedPreference.getInstance().saveString(this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
            }
        }
    }

    /**
     * Builds a new dialog on every call. Only type 1 opens the system all-files-access screen for
     * this package, with request code REQUEST_CODE_PERMISSION; any other type just closes the
     * dialog.
     */
    private void showTipManageAllFiles(String msg, int type) {
        dialogTipManageAllFiles = new DiagAlertDialog(AccountSettingActivity.this);
        dialogTipManageAllFiles.setTitle(R.string.tip);
        dialogTipManageAllFiles.setMessageNew(AccountSettingActivity.this, msg);
        dialogTipManageAllFiles.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipManageAllFiles.dismiss();
                if (type == 1) {
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION);
                }
            }
        });
        dialogTipManageAllFiles.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The all-files check runs first, but it does not block the popup, which opens at once
            // whichever way the user answers.
            case R.id.rl_modify_header://修改头像
                checkAndroid11FilePermission(1);
                popupWindow = new PopupWindow(AccountSettingActivity.this);
                View popupWindow_view = LayoutInflater.from(AccountSettingActivity.this).inflate(R.layout.activity_select_pic, null, false);

                popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);

                // ARGB colour: alpha 0xb0 (176 of 255) over black gives a dimmed backdrop. A
                // background is also what lets outside touches close the popup on older platform
                // versions.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                @SuppressLint("ResourceType") View rooView = inflater.inflate(R.layout.activity_account_setting, null);
                popupWindow.showAtLocation(rooView, Gravity.CENTER, 0, 0);

                popupWindow_view.findViewById(R.id.localPhotos_btn2).setOnClickListener(listener);
                popupWindow_view.findViewById(R.id.photograph_btn2).setOnClickListener(listener);
                popupWindow_view.findViewById(R.id.cancel_btn2).setOnClickListener(listener);
                break;

            case R.id.rl_modify_login_pass://修改登录密码
                startActivity(new Intent(AccountSettingActivity.this, ModifyLoginPasswordActivity.class));
                break;

            case R.id.rl_logout_account://账号安全
                startActivity(new Intent(AccountSettingActivity.this, AccountSecureActivity.class));
                break;

            case R.id.tv_quit://退出
                showQuitTip(context.getResources().getString(R.string.quit_tip));
                break;

            // When there is no cached XM record, or the record has no phone, binds the phone saved
            // at login under "loginMobilePhone"; a record that already has a phone only shows the
            // "already bound" toast.
            case R.id.rl_bind_xm_tel://绑定雄迈手机号
                if (xmUserInfo != null) {
                    if (TextUtils.isEmpty(xmUserInfo.getPhoneNo())) {
                        String filePath = SharedPreference.getInstance().getString(AccountSettingActivity.this, "loginMobilePhone", "");
                        bindXMAccountTel(filePath);
                    } else {
                        showToast("已绑定");
                    }
                } else {
                    Log.e(TAG, "xiongmai: onClick: xmUserInfo is null");
                    String filePath = SharedPreference.getInstance().getString(AccountSettingActivity.this, "loginMobilePhone", "");
                    bindXMAccountTel(filePath);
                }

                break;
        }
    }

    /**
     * From Android 6 (M) on, checks only the permission the chosen source needs: CAMERA for
     * imageType 1, WRITE_EXTERNAL_STORAGE otherwise. Each branch makes the same call whatever the
     * stored flag holds; checkSelfPermission reads the flag itself. Before M, permissions are
     * granted at install, so the picker opens directly.
     */
    public void permissions() {
        int permission = Build.VERSION.SDK_INT;
        if (permission >= Build.VERSION_CODES.M) {

            permissionPhoneState = SharedPreference.getInstance().getString(AccountSettingActivity.this, "PERMISSION_REQ_READ_PHONE_STATE", "");
            permissionWriteStore = SharedPreference.getInstance().getString(AccountSettingActivity.this, "PERMISSION_REQ_WRITE_EXTERNAL_STORAGE", "");
            permissionCamera = SharedPreference.getInstance().getString(AccountSettingActivity.this, "PERMISSION_REQ_CAMERA", "");

            if (imageType == 1) {
                if (!TextUtils.isEmpty(permissionCamera)) {
                    if (permissionCamera.equals("0")) {
                        checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
                    } else {
                        checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
                    }
                } else {
                    checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA);
                }
            } else {
                if (!TextUtils.isEmpty(permissionWriteStore)) {
                    if (permissionWriteStore.equals("0")) {
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
                    } else {
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
                }
            }
        } else {
            if (imageType == 0) {
                localSelection();
            } else {
                cameraPic();
            }
        }
    }


    /**
     * Decides between launching and asking. If the permission is missing and an earlier answer is
     * stored, no request is made and the user is told to enable it in system settings. If nothing
     * is stored, a usage note is shown and the request is made, with the reply going to
     * onRequestPermissionsResult. If the permission is already granted, "1" is stored and the
     * picker opens only when imageType matches that permission.
     */
    private void checkSelfPermission(String permission, int requestCode) {
        Log.d(TAG, "checkSelfPermission: " + permission + " " + requestCode);

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                if (!TextUtils.isEmpty(permissionCamera)) {
                    showToast("请在应用设置中打开相机权限");
                } else {
                    showToastTop("相机权限使用说明：\n用于拍照设置头像");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!TextUtils.isEmpty(permissionWriteStore)) {
                    showToast("请在设置应用中打开媒体文件权限");
                } else {
                    showToastTop("媒体文件权限使用说明：\n用于从相册获取图片设置头像");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            }
        } else {
            Log.d(TAG, "checkSelfPermission: " + permission + " 已允许");
            if (permission.equals(Manifest.permission.CAMERA)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_CAMERA", "1");
                if (imageType == 1) {
                    cameraPic();
                }
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                SharedPreference.getInstance().saveString(this, "PERMISSION_REQ_WRITE_EXTERNAL_STORAGE", "1");
                if (imageType == 0) {
                    localSelection();
                }
            }
        }
    }

    /**
     * Handles the three popup buttons. Gallery sets imageType 0 and camera sets 1 before
     * permissions() runs, because every later step reads that field.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.localPhotos_btn2: //图库
                    imageType = 0;
                    permissions();
                    break;
                case R.id.photograph_btn2: //拍照
                    imageType = 1;
                    permissions();
                    break;
                case R.id.cancel_btn2:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    //本地 选择照片
    private void localSelection() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //拍照
    private void cameraPic() {
        //拍摄的图片存放到App的外部缓存目录
        File outputImagePath = new File(getExternalCacheDir(), "head.png");
        //创建content类型的uri，以适配Android7.0的FileUriExposedException
        //同时需要在CutForCamera()方法融入 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (outputImagePath.exists()) {
                outputImagePath.delete();
            }
            outputImagePath.createNewFile();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                String auth = getResources().getString(R.string.fileprovider);
                // The authority must match a FileProvider declared in the manifest, otherwise
                // getUriForFile throws and the catch below drops the shot.
                imageUri = FileProvider.getUriForFile(AccountSettingActivity.this, auth, outputImagePath);
            } else {
                imageUri = Uri.fromFile(outputImagePath);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 1 sends the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选取照片后裁剪
    private Intent CutForPhoto(Uri uri) {
        Intent intent = null;
        try {
            //直接裁剪
            intent = new Intent("com.android.camera.action.CROP");
            //设置裁剪之后的图片路径文件
            cutFile = new File(Environment.getExternalStorageDirectory().getPath(), "pic.png");
            if (cutFile.exists()) { //如果已经存在，则先删除
                cutFile.delete();
                Log.d(TAG, "CutForPhoto: " + cutFile.getPath());
            }
            cutFile.createNewFile();
            Log.d(TAG, "CutForPhoto: " + cutFile.toString());
            //初始化 uri
            Uri outputUri = null; //真实的 uri
            // A plain file Uri is used for the output here; the camera path handles the input Uri
            // differently.
            outputUri = Uri.fromFile(cutFile);
            mCutUri = outputUri;
            Log.d(TAG, "CutForPhoto: mCutUri: " + mCutUri.toString());

            intent.putExtra("crop", true);
            // 裁剪框的比例，1：1
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 裁剪后输出图片的尺寸大小
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);//若为false则表示不返回数据

            // The source comes from the gallery result; when it is null, the intent carries no
            // data and only output extras.
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }

            intent.putExtra("noFaceDetection", true);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "iot：CutForPhoto: " + e.getMessage());
        }
        return intent;
    }

    //为拍照裁剪
    private Intent CutForCamera(String path, String filename) {
        Intent intent = null;
        try {
            //删除上一次截图的临时文件
            File cutPath = new File(Environment.getExternalStorageDirectory().getPath(), "headimage.png");

            if (cutPath.exists()) { //如果已经存在，则先删除
                cutPath.delete();
            }
            cutPath.createNewFile();

            //初始化intent
            intent = new Intent("com.android.camera.action.CROP");
            // 照片路径
            File file = new File(path, filename);

            //判断Android7.0
            Uri imageUri; //返回来的uri
            Uri outputUri = null; //真实的uri 用于保存图片到路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //设置intent为可读取
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //通过FileProvider创建一个content类型的Uri
                String auth = getResources().getString(R.string.fileprovider);
                imageUri = FileProvider.getUriForFile(AccountSettingActivity.this, auth, file);
            } else {
                imageUri = Uri.fromFile(file);
            }

            //指定裁剪图片输出目录
            outputUri = Uri.fromFile(cutPath);
            mCutUri = outputUri;
            Log.d(TAG, "CutForCamera: mCutUri: " + mCutUri.toString());

            intent.putExtra("crop", true);
            // 裁剪框的比例，1：1
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 裁剪后输出图片的尺寸大小
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);

            if (imageUri != null) {
                intent.setDataAndType(imageUri, "image/*");
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("noFaceDetection", true);//去除人脸检测
            // JPEG output is asked for, although the output file name ends in .png.
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return intent;
    }

    //裁剪结束后进行图片压缩
    private void pictureCompression() {
        //将照片加入相册中
        Intent file = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mCutUri);
        sendBroadcast(file);

        try {
            Luban.with(this)
                    //使用路径的方式压缩图片
                    .load(mCutUri)
                    //小于该值不压缩
                    .ignoreBy(150)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            //根据压缩后的文件路径进行上传
                            updateImage(file.getPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();

            // Runs right after launch() queues the work. If popupWindow is null, the exception is
            // caught below and only logged.
            popupWindow.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {

            Log.d(TAG, "devuser: onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
            switch (requestCode) {
                case PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE:
                    // An empty grantResults array, which happens when the request is interrupted,
                    // counts as a denial here.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "devuser: onRequestPermissionsResult: WRITE_EXTERNAL_STORAGE 写外部存储权限已申请");
                        SharedPreference.getInstance().saveString(AccountSettingActivity.this, "PERMISSION_REQ_WRITE_EXTERNAL_STORAGE", "1");
                        if (imageType == 0) {
                            localSelection();
                        } else {
                            cameraPic();
                        }
                    } else {
                        Log.d(TAG, "devuser: onRequestPermissionsResult: 无写外部存储权限");
                        SharedPreference.getInstance().saveString(AccountSettingActivity.this, "PERMISSION_REQ_WRITE_EXTERNAL_STORAGE", "0");
                    }
                    break;
                case PERMISSION_REQ_ID_CAMERA:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "devuser: onRequestPermissionsResult: CAMERA 相机权限已申请");
                        SharedPreference.getInstance().saveString(AccountSettingActivity.this, "PERMISSION_REQ_CAMERA", "1");
                        if (imageType == 0) {
                            localSelection();
                        } else {
                            cameraPic();
                        }
                    } else {
                        Log.d(TAG, "devuser: onRequestPermissionsResult: 无相机权限");
                        SharedPreference.getInstance().saveString(AccountSettingActivity.this, "PERMISSION_REQ_CAMERA", "0");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://从相册中选择照片并返回
                try {
                    if (resultCode == RESULT_OK) {
                        // An empty data string means nothing usable was picked; the method returns
                        // early and the popup stays open.
                        String fileStr = data.getDataString();
                        if (TextUtils.isEmpty(fileStr)) {
                            return;
                        } else {
                            Uri uri = data.getData();//原图片地址
                            //开始裁剪图片
                            startActivityForResult(CutForPhoto(uri), 2);
                        }
                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                } catch (Exception e) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                break;
            case 1://调用相机后返回
                if (resultCode == RESULT_OK) {
                    //照片路径
                    String path = getExternalCacheDir().getPath();
                    if (TextUtils.isEmpty(path)) {
                        return;
                    } else {
                        //开始裁剪图片
                        startActivityForResult(CutForCamera(path, "head.png"), 2);
                    }
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                break;
            case 2://剪辑完照片返回
                if (resultCode == RESULT_OK) {
                    //压缩后上传图片
                    pictureCompression();
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                break;

            case REQUEST_CODE_PERMISSION:
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "onActivityResult: 已授权访问所有文件操作");
                    SharedPreference.getInstance().saveString(AccountSettingActivity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "1");
                } else {
                    Log.d(TAG, "onActivityResult: 拒绝访问所有文件操作");
                    // The stored answer follows the result code. The check below still calls
                    // Environment.isExternalStorageManager(), so an actual grant is recorded as
                    // "1" even if Settings returned a non-OK code.
                    SharedPreference.getInstance().saveString(AccountSettingActivity.this, "MANAGE_ALL_FILES_ACCESS_PERMISSION", "0");
                }
                checkAndroid11FilePermission(2);
                break;
        }
    }

    /**
     * Reuses one dialog instance and sets its listeners again on each call. Confirming runs
     * quit(); cancelling only closes the dialog.
     */
    private void showQuitTip(String content) {
        if (dialogTip == null) {
            dialogTip = new MyDialogNew(AccountSettingActivity.this, false);
        }

        dialogTip.setTitle("");//标题, setTitle 必须在 setMessage 前面
        dialogTip.setMessage(content);//内容
        dialogTip.setCancelButton(R.string.cancel);//左边按钮
        dialogTip.setSubmitButton(R.string.ok);//右边按钮
        dialogTip.setOk(new View.OnClickListener() {//右边按钮监听
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                quit();
            }
        });
        dialogTip.setCancel(new View.OnClickListener() {//左边按钮监听
            @Override
            public void onClick(View v) {
                if (dialogTip.isShow()) {
                    dialogTip.dismiss();
                }
            }
        });
        dialogTip.show();
    }

    /**
     * Signs out of every service in turn. It unlinks alarm pushes for each XM device, logs out of
     * the XM account, stops DevPushService, and starts removing push aliases. It logs out the
     * doorbell service if that is logged in, then resets the login and ring preferences. Finally
     * it returns to FirstActivity and finishes. Any exception stops the steps that follow and is
     * only logged, so the screen stays open.
     */
    private void quit() {
        try {
            MyApplication.isChangeAccount = 1;
            List<String> list = XMAccountManager.getInstance().getDevList();
            if (list != null && list.size() > 0) {
                if (xmPushManager != null) {
                    xmPushManager.unLinkAllAlarm(list);
                    for (int i = 0; i < list.size(); i++) {
                        // Per-device flag key: the id in lower case followed by "xmDevPushState",
                        // so "AB12" becomes "ab12xmDevPushState".
                        SharedPreference.getInstance().saveString(AccountSettingActivity.this, list.get(i).toLowerCase() + "xmDevPushState", "0");
                    }
                } else {
                    xmPushManager = DevPushService.getXMPushManager();
                    if (xmPushManager != null) {
                        xmPushManager.unLinkAllAlarm(list);
                        for (int i = 0; i < list.size(); i++) {
                            SharedPreference.getInstance().saveString(AccountSettingActivity.this, list.get(i).toLowerCase() + "xmDevPushState", "0");
                        }
                    }
                }
            }

            XMAccountManager.getInstance().logout();

            // 停止前台通知栏通知
            Intent stopDevicePushIntent = new Intent(AccountSettingActivity.this, DevPushService.class);
            stopService(stopDevicePushIntent);

            //删除阿里云推送别名
            mPushService.listAliases(new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG, "aliPush: init cloudchannel listAliases=                   " + s);
                    remoMPush(s);
                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });

            if (DoorBellService.icvss != null) {
                if (DoorBellService.icvss.brivaroIsLogin()) {
                    Log.d(TAG, "loginStatus: devuser: quit: 移康已登录，退出登录");
                    DoorBellService.icvss.brivaroUserLogOut(true);
                } else {
                    Log.d(TAG, "loginStatus: devuser: quit: 移康未登录");
                }
            } else {
                Log.e(TAG, "loginStatus: devuser: quit: DoorBellService.icvss is null");
            }

            // "isQuitLogin" true and "isAutoLogin" false are set together, so the next launch
            // shows the login flow instead of signing in again.
            brivaroPreference.putBoolean("ring_call", false);
            SharedPreference.getInstance().saveString(context, "isBrivaroLogin", "0");//移康保持连接状态(0断开，1连上)
            SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
            SharedPreference.getInstance().saveBoolean(context, "isAutoLogin", false);
            MyApplication.getInstance().setLockIdScan("");
            Intent intent = new Intent(AccountSettingActivity.this, FirstActivity.class);
            startActivity(intent);
            AccountSettingActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "xiongmai: devuser: quit: " + e.getMessage());
        }
    }

    /**
     * Shared by remoMPush and the remo callbacks: the alias list and the position of the next
     * alias to remove.
     */
    String[] strings;
    int aliasIndex = 0;

    /**
     * Splits the comma-separated alias list and starts removing from aliasIndex, for example "a,b"
     * becomes ["a","b"] and "a" goes first. The saved user token is used as the alias only when
     * the array is empty.
     */
    private void remoMPush(String data) {
        String[] split = data.split(",");
        strings = split;
        if (strings != null && strings.length > 0) {
            remo(strings[aliasIndex]);
        } else {
            String token = SharedPreference.getInstance().getString(AccountSettingActivity.this, "userToken", "");
            remo(token);
        }
    }

    /**
     * Removes one alias at a time. Each callback, success or failure, moves aliasIndex forward and
     * removes the next entry, so one failure does not stop the chain. For ["a","b","c"] the index
     * goes 1, 2, 3 and stops once it reaches the length.
     */
    private void remo(String alias) {
        mPushService.removeAlias(alias, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                aliasIndex++;
                if (aliasIndex < strings.length) {
                    remo(strings[aliasIndex]);
                }
                Log.e(TAG, "aliPush: 阿里云推送 删除别名成功：" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                aliasIndex++;
                if (aliasIndex < strings.length) {
                    remo(strings[aliasIndex]);
                }
                Log.e(TAG, "aliPush: 阿里云推送 删除别名失败：errorCode: " + s + ", errorMsg:" + s1 + "\n");
            }
        });
    }

    private DiagAlertDialog dialogTipToken;

    /**
     * Shown when the upload reply carries code 40002. Confirming runs tokenFail, which sends the
     * user back to FirstActivity.
     */
    private void showTipTokenFail() {
        dialogTipToken = new DiagAlertDialog(AccountSettingActivity.this);
        dialogTipToken.setTitle(R.string.tip);
        dialogTipToken.setMessageNew(AccountSettingActivity.this, getResources().getString(R.string.token_fail));
        dialogTipToken.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipToken.dismiss();
                tokenFail();
            }
        });
        dialogTipToken.show();
    }

    /**
     * Marks the session as signed out, clears the scanned lock id and returns to FirstActivity.
     * Unlike quit(), it does not unlink pushes, remove aliases or log out the other services.
     */
    private void tokenFail() {
        SharedPreference.getInstance().saveBoolean(context, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(AccountSettingActivity.this, FirstActivity.class);
        startActivity(intent);
        AccountSettingActivity.this.finish();
    }

    /**
     * Shows the avatar in civHeader, caching it in memory and on disk. The same placeholder
     * appears while loading, for an empty or null URL, and on failure, so a missing "userHeader"
     * shows the default image.
     */
    private void showHeadImage(String url) {
        try {
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_user_center_header)
                    .showImageForEmptyUri(R.mipmap.ic_user_center_header)
                    .showImageOnFail(R.mipmap.ic_user_center_header)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            //加载网络资源
            ImageLoader.getInstance().displayImage(url, civHeader, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
