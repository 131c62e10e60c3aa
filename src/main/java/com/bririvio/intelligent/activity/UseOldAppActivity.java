/*
 * Shows users a QR code and a copyable link for downloading an older app build. It displays fixed
 * instructions and an underlined link; a long press on the link copies the download URL to the
 * clipboard. On start it posts the version code, phone type, timestamp, stored phone number and
 * token to the server, and a 200 reply may replace the default URL and version. The success,
 * parse-failure and error paths all call createQRCode, so the QR image is drawn from whichever URL
 * is current once the request finishes.
 */
package com.bririvio.intelligent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.utils.ZXingUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件描述：老版本app二维码下载页面
 */
public class UseOldAppActivity extends BaseActivity {
    String TAG = UseOldAppActivity.class.getName();
    private TextView tvTip;
    private TextView tvOldAppLink;
    private ImageView ivAppQRCode;

    Bitmap bitmap;
    /**
     * Default download address, kept whenever the server gives no non-empty oldAppLink; both the
     * copy action and the QR code read this field.
     */
    String urlOldApp = "http://testserver.example:1100/upload/android/smartlock_1.4.11.apk";
    String version = "1.4.11";

    ClipboardManager mClipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_old_app);
        // Fetched before init registers the long-click listener, which copies through this
        // manager.
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        initView(this, "操作说明");
        init();
        getOldAppLink();
    }

    private void init() {
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvOldAppLink = (TextView) findViewById(R.id.tv_old_app_link);
        ivAppQRCode = (ImageView) findViewById(R.id.iv_old_app_link);

        String strTip = "APP最新版本因系统更新原因，将不再兼容该类型设备，老版本APP会继续支持，请点击下方链接下载老版APP使用。\n" +
                "1.长按复制下方链接，保存到手机本地或在手机浏览器中打开；\n" +
                "2.高版本更新低版本APP，可能会安装失败或被禁止安装，请先卸载当前APP；\n" +
                "3.在手机浏览器中打开复制后的链接，下载APP安装包并安装APP；";
        tvTip.setText(strTip);
        // setFlags replaces the paint's entire flag set, so anti-aliasing has to be switched back
        // on in the next step.
        tvOldAppLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        tvOldAppLink.getPaint().setAntiAlias(true);

        tvOldAppLink.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyText(urlOldApp);
                // Returning false leaves the long press unconsumed, so any other long-click
                // handling on the view still runs.
                return false;
            }
        });
    }

    private void copyText(String msg) {
        // 创建一个 ClipData对象，存放要复制的文字
        ClipData mClipData = ClipData.newPlainText("copy from demo", msg);
        // 将ClipData内容放到系统剪贴板里
        mClipboardManager.setPrimaryClip(mClipData);
        showToast("复制成功");
    }

    /**
     * 获取老版app下载链接
     */
    private void getOldAppLink(){
        String url = HttpConstant.MAIN_URL + "smartlock/api/appVersion/getLinkForOldApp";
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        params.put("phoneType", "3");
        params.put("timestamp", TimeUtils.getCurTimestamp());
        // Phone number and token fall back to empty strings when nothing has been stored.
        String phone = SharedPreference.getInstance().getString(context, "mobilePhone", "");
        params.put("mobilephone", phone);
        String token = SharedPreference.getInstance().getString(context, "userToken", "");
        params.put("token", token);
        HttpRequest.postCommon(this, url, params, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:getOldAppLink:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // The URL is replaced only when the key exists and holds text, so a
                        // missing or empty value keeps the default.
                        if (jsonObject.has("oldAppLink") && !TextUtils.isEmpty(jsonObject.getString("oldAppLink"))){
                            urlOldApp = jsonObject.getString("oldAppLink");
                        }
                        if (jsonObject.has("versionCode")){
                            version = jsonObject.getString("versionCode");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // The finally block draws the QR code even when parsing throws or the code is
                    // not 200, using the default URL in those cases.
                    createQRCode();
                }
            }

            @Override
            public void myOnError(String e) {
                Log.d(TAG, "myOnError:" + e);
                // A failed request still renders the QR code, from the default URL.
                createQRCode();
            }
        });
    }

    private void createQRCode(){
        // With an empty URL nothing is drawn, and the image view keeps its current content.
        if(!TextUtils.isEmpty(urlOldApp)) {
            int w = ivAppQRCode.getWidth();
            int h = ivAppQRCode.getWidth();
            bitmap = ZXingUtils.createQRImage(urlOldApp, w, h);
            if (bitmap != null) {
                ivAppQRCode.setImageBitmap(bitmap);
            }
        }
    }


}
