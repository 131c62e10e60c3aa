/*
 * Shows a help screen that explains how to split a dual-band router's Wi-Fi into two separately
 * named networks, followed by four underlined text links. init binds the views, styles the links,
 * fills in the instructions and registers the activity as the click listener for each link.
 * onClick maps the tapped link's id to a help page address and a title, then starts
 * RouterWebActivity with both values as extras.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.intelligent.R;

public class RouterSetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "com.bririvio.intelligent.activity.RouterSetActivity";

    private TextView tvRouterSetInstruction;    // 介绍

    private TextView tvNetgearRouter;   // 网件路由器
    private TextView tvAsusRouter;      // 华硕路由器
    private TextView tvDLinkRouter;     // D-Link路由器
    private TextView tvTPLinkRouter;    // TP-Link路由器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_set);
        initView(this, "常见问题");
        // This call must come after setContentView, because init looks up views that exist only
        // once the layout is inflated.
        init();
    }


    private void init() {

        tvRouterSetInstruction = findViewById(R.id.tv_router_set_instruction);
        tvNetgearRouter = findViewById(R.id.tv_router_set_netgear);
        tvAsusRouter = findViewById(R.id.tv_router_set_asus);
        tvDLinkRouter = findViewById(R.id.tv_router_set_d_link);
        tvTPLinkRouter = findViewById(R.id.tv_router_set_tp_link);

        // setFlags replaces the whole flag set with only the underline bit, which also clears
        // anti-aliasing. The setAntiAlias call that follows turns it back on, so each pair of
        // calls must stay in this order.
        tvNetgearRouter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNetgearRouter.getPaint().setAntiAlias(true);
        tvAsusRouter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAsusRouter.getPaint().setAntiAlias(true);
        tvDLinkRouter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvDLinkRouter.getPaint().setAntiAlias(true);
        tvTPLinkRouter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTPLinkRouter.getPaint().setAntiAlias(true);

        // Any text the layout gives this view is replaced here, so changes to the instructions
        // belong in this call.
        tvRouterSetInstruction.setText(
                "如果您的路由器同时支持2.4Ghz和5Ghz两个的Wi-Fi，但是在手机的Wi-Fi搜索页面中却只能搜到一个Wi-Fi名称，请参考以下操作步骤：\n" +
                        "\n" +
                        "1、 进入路由器的“无线设置（Wireless）”页面（进入方法通常在路由器背面的标签上）。\n" +
                        "\n" +
                        "2、 找到2.4Ghz的设置页面，将Wi-Fi名称（SSID）更改为“xxx-2.4G”，保存设置。\n" +
                        "\n" +
                        "3、 找到5Ghz的设置页面，将Wi-Fi名称（SSID）更改为“xxx-5G” ，保存设置。\n" +
                        "\n" +
                        "4、 更名完成后，即可在手机的Wi-Fi搜索页面中分别找到“xxx-2.4G”和“xxx-5G”两个Wi-Fi名称了。\n" +
                        "\n" +
                        "注：由于Wi-Fi名称已变更，所有连接该无线路由器的设备都需要重新连网，如果未对密码发生变更则依然为原密码。\n" +
                        "\n" +
                        "以下为一些常见路由器品牌的具体设置流程。\n");

        // All four links share onClick below, which tells them apart by view id.
        tvNetgearRouter.setOnClickListener(this);
        tvAsusRouter.setOnClickListener(this);
        tvDLinkRouter.setOnClickListener(this);
        tvTPLinkRouter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every case builds the same kind of intent. The keys "url" and "routerType" must match
        // the ones RouterWebActivity reads, or that screen falls back to its default page and
        // title.
        switch (view.getId()) {
            case R.id.tv_router_set_netgear:
                intent = new Intent(this, RouterWebActivity.class);
                intent.putExtra("url", "http://www.router-help.example/upload/apphelp/netgear.html");
                intent.putExtra("routerType", "网件路由器");
                startActivity(intent);
                break;
            case R.id.tv_router_set_asus:
                intent = new Intent(this, RouterWebActivity.class);
                intent.putExtra("url", "http://www.router-help.example/upload/apphelp/asus.html");
                intent.putExtra("routerType", "华硕路由器");
                startActivity(intent);
                break;
            case R.id.tv_router_set_d_link:
                intent = new Intent(this, RouterWebActivity.class);
                intent.putExtra("url", "http://www.router-help.example/upload/apphelp/dlink.html");
                intent.putExtra("routerType", "D-Link路由器");
                startActivity(intent);
                break;
            case R.id.tv_router_set_tp_link:
                intent = new Intent(this, RouterWebActivity.class);
                intent.putExtra("url", "http://www.router-help.example/upload/apphelp/tplink.html");
                intent.putExtra("routerType", "TP-Link路由器");
                startActivity(intent);
                break;
            // Ids other than the four links do nothing.
            default:
                break;
        }
    }
}
