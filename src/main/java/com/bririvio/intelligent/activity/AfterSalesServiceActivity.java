/*
 * Shows the after-sales page: operating instructions built from the app name, an official-account
 * QR overlay and a customer-service phone number. Tapping the small image shows the overlay, and
 * tapping the overlay or pressing a key hides it. Tapping the number asks for confirmation before
 * opening the dialer.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.view.MyDialogNew;

public class AfterSalesServiceActivity extends BaseActivity implements View.OnClickListener {
    String TAG = AfterSalesServiceActivity.class.getName();
    private LinearLayout llWeiXinAccount;
    private ImageView ivWeiXinAccount;
    private TextView tvOperateInstruction;
    private TextView tvCustomerServiceTel;
    private MyDialogNew dialogCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_service);
        initView(this, "售后服务");
        init();
    }

    private void init() {
        llWeiXinAccount = (LinearLayout) findViewById(R.id.ll_weixin_account);
        ivWeiXinAccount = (ImageView) findViewById(R.id.iv_weixin_account);
        tvOperateInstruction = (TextView) findViewById(R.id.tv_operate_instruction);
        tvCustomerServiceTel = (TextView) findViewById(R.id.tv_customer_service_tel);

        // The app name is read from resources, so the two numbered steps name whichever app this
        // build is.
        String instructions = "1." + getResources().getString(R.string.app_name) + "公众号二维码截图，保存到本地；\n"
                + "2.打开微信，选择保存的图片，识别二维码；";
        tvOperateInstruction.setText(instructions);

        ivWeiXinAccount.setOnClickListener(this);
        tvCustomerServiceTel.setOnClickListener(this);
        llWeiXinAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin_account:
                llWeiXinAccount.setVisibility(View.GONE);
                break;
            case R.id.iv_weixin_account:
                llWeiXinAccount.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_customer_service_tel:
                showCall("呼叫：" + getResources().getString(R.string.phone));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is visible, any key, not only back, is consumed to hide it; otherwise
        // the key goes to the default handling.
        if (llWeiXinAccount.getVisibility() == View.VISIBLE) {
            llWeiXinAccount.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCall(String msg) {
        // The dialog is built once and reused; the title, texts and both listeners are set again
        // on every call, so the message always matches msg.
        if (dialogCall == null) {
            dialogCall = new MyDialogNew(this, false);
        }
        dialogCall.setTitle("");
        dialogCall.setMessage(msg);
        dialogCall.setCancelButton(R.string.cancel);
        dialogCall.setSubmitButton(R.string.ok);
        dialogCall.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCall.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getResources().getString(R.string.phone)));
                startActivity(intent);
            }
        });
        dialogCall.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCall.isShow()) {
                    dialogCall.dismiss();
                }
            }
        });
        dialogCall.show();
    }
}
