/*
 * Reads an order string from the launching Intent and, on a button tap, passes it to the Alipay
 * PayTask on a worker thread. The result map comes back to the main thread through a main-looper
 * Handler, where it re-enables the button and shows success or failure text.
 */
package com.bririvio.intelligent.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;

import java.util.Map;

/**
 * 支付宝支付测试：用支付测试页面取到的订单串（extra "orderStr"）调起支付，显示支付结果。
 */
public class PayDemoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PayDemoActivity.class.getName();

    private String orderStr;
    private Button btnPay;
    private TextView tvPayResult;
    /**
     * Bound to the main looper so the worker thread can post UI updates back.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_demo);
        initView(this, "支付宝支付");
        orderStr = getIntent().getStringExtra("orderStr");

        btnPay = findViewById(R.id.btn_pay);
        tvPayResult = findViewById(R.id.tv_pay_result);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // Covers both a missing extra (null) and an empty string, showing a toast instead of
            // starting payment.
            if (TextUtils.isEmpty(orderStr)) {
                showToast("订单信息获取失败");
                return;
            }
            pay();
        }
    }

    /**
     * 支付宝的支付调用会阻塞，放在子线程里执行，结果回到主线程显示
     */
    private void pay() {
        // Disabled while a payment runs so a second tap cannot start another; re-enabled only in
        // the posted result handler.
        btnPay.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDemoActivity.this);
                // Runs on the worker thread; true asks the SDK to show its own loading indicator.
                final Map<String, String> result = alipay.payV2(orderStr, true);
                Log.d(TAG, "pay: result: " + result);
                // result is final so the posted Runnable can read it on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnPay.setEnabled(true);
                        showPayResult(result.get("resultStatus"), result.get("memo"));
                    }
                });
            }
        }).start();
    }

    private void showPayResult(String resultStatus, String memo) {
        // resultStatus 为 9000 则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            tvPayResult.setText("支付成功");
        } else {
            // memo is replaced by an empty string when null; a null resultStatus shows as "null".
            tvPayResult.setText("支付失败：" + resultStatus + " " + (memo == null ? "" : memo));
        }
    }
}
