/*
 * Shows one fixed paragraph about how the warranty start date is set, under the title passed to
 * initView.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.intelligent.R;

public class WarrantyDateActivity extends BaseActivity {
    String TAG = WarrantyDateActivity.class.getName();
    TextView tvInstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_date_instruction);
        initView(this, "保质期");
        init();
    }

    private void init() {
        // This lookup must come after setContentView in onCreate, or findViewById returns null and
        // setText throws.
        tvInstruction = (TextView) findViewById(R.id.tv_warranty_date_instruction);

        String txt = "保质期起始日期默认为出厂日期+180天，同时部分产品支持以联网使用日期作为保质期起始日期，实际日期以保修卡为准。";

        tvInstruction.setText(txt);
    }
}
