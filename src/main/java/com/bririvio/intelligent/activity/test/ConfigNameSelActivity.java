/*
 * Shows a fixed list of configuration names and, when one is tapped, finishes with RESULT_OK and
 * an Intent. The Intent carries the entry's jsonName and display name, an empty jsonData and the
 * fixed command number. Row position indexes CONFIGS directly, so the list order and the table
 * order must match.
 */
package com.bririvio.intelligent.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;

/**
 * 设备配置名称选择：点击一项，把 jsonName、configName、jsonData、cmdId 返回给设备配置测试页面。
 */
public class ConfigNameSelActivity extends BaseActivity {

    private static final String TAG = ConfigNameSelActivity.class.getName();
    /**
     * 设备配置测试页面认识的配置：jsonName 与显示名称。
     */
    private static final String[][] CONFIGS = {
            {"NetWork.PMS", "NetWork.PMS"},
            {"FbExtraStateCtrl", "FbExtraStateCtrl"},
    };
    /**
     * 获取配置的命令号
     */
    private static final int CMD_GET_CONFIG = 1042;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_name_sel);
        initView(this, "选择配置名称");

        // Takes column 1 of each row for display; names[i] comes from CONFIGS[i], so a tapped
        // position maps back to the same row.
        String[] names = new String[CONFIGS.length];
        for (int i = 0; i < CONFIGS.length; i++) {
            names[i] = CONFIGS[i][1];
        }
        ListView lvConfigName = findViewById(R.id.lv_config_name);
        lvConfigName.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvConfigName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("jsonName", CONFIGS[position][0]);
                data.putExtra("configName", CONFIGS[position][1]);
                // Always empty on the way out; the receiver gets no payload from this screen.
                data.putExtra("jsonData", "");
                data.putExtra("cmdId", CMD_GET_CONFIG);
                // The result is set before finish so the caller's onActivityResult receives it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
