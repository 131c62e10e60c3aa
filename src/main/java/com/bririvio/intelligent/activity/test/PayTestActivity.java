/*
 * Demo payment screen that requests order data from the server when it is created and lets a
 * button pass that order string to PayDemoActivity. Both requests send the same form fields: app
 * version code, phone type "3", current timestamp, and the stored phone number and token. The
 * order callback stores the data field in orderStrFromAlipay when code is 200, and otherwise shows
 * the message mapped to that error code. The button reads the same field, so what it passes
 * depends on whether a successful order response has arrived. The package-info response is logged
 * and parsed but not stored.
 */
package com.bririvio.intelligent.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 付款Demo
 */
public class PayTestActivity extends BaseActivity implements View.OnClickListener {

    String TAG = PayTestActivity.class.getName();
    /**
     * Holds the last non-200 code as a field so the Runnable posted to the UI thread can read it,
     * since an anonymous class can only capture fields or effectively final locals.
     */
    int errorCode = 0;

    /**
     * Written only in getPayOrderInfo on a code-200 response, and null until then.
     */
    private String orderStrFromAlipay;

    private Button btnAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_test);

        initView(this, "支付");

        init();
        getPayOrderInfo();
        getCloudPackageInfo();
    }

    private void init() {
        btnAlipay = (Button) findViewById(R.id.btn_alipay);
        btnAlipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alipay:
                Intent intent = new Intent(this, PayDemoActivity.class);
                // A click before a successful order response puts a null extra under "orderStr".
                intent.putExtra("orderStr", orderStrFromAlipay);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取商品订单信息
     */
    private void getPayOrderInfo(){
        String url = HttpConstant.MAIN_URL + "smartlock/api/pay/getOrderStrFromAli";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        // Phone number and token are read with an empty-string default, so the request is still
        // built when nothing is stored.
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));

        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "getPayOrderInfo: myResponse:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing or non-integer "code" throws JSONException into the catch below,
                    // leaving the order string and any toast unchanged.
                    int status_code = json.getInt("code");
                    if (status_code == 200) {
                        orderStrFromAlipay = json.getString("data");
                    }else {
                        // Reads the same value already held in status_code.
                        errorCode = json.getInt("code");
                        // The toast is shown through runOnUiThread so the view update happens on
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(ErrorCode.getInstance().getResId(errorCode));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                // Network or server failures show the generic request_fail message, not a
                // code-specific one.
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 获取云存储套餐信息
     */
    private void getCloudPackageInfo() {
        String url = HttpConstant.MAIN_URL + "smartlock/api/cloudStorage/getPackageInfo";
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "getCloudPackageInfo: myResponse:" + response);
                try {
                    // the response is only parsed; its result is not used yet
                    new JSONObject(response).getInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "getCloudPackageInfo: myOnError:" + error);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }
}
