/*
 * Hosts the password pages for one lock. It reads the lock id, auth id, lock type, parent id, role
 * and Bluetooth MAC from the launching intent, then builds a ViewPager of password fragments with
 * a MagicIndicator tab strip above it. Each fragment gets this activity in its constructor, and
 * the activity exposes public helpers for copying, sharing by WeChat or SMS, opening history and
 * handling an expired token. It is also the time picker's date listener: a picked time is
 * formatted and passed to the term and loop fragments, chosen by the public timeTemp field.
 */
package com.bririvio.intelligent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.AttendencePagerAdapter;
import com.bririvio.intelligent.fragment.FragmentLoopPassPass;
import com.bririvio.intelligent.fragment.FragmentOnLinPass;
import com.bririvio.intelligent.fragment.TemporaryPassFragment;
import com.bririvio.intelligent.utils.IsInstallAppUtil;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.pager_indicator.BadgePagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.ColorTransitionPagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.CommonNavigator;
import com.bririvio.intelligent.view.pager_indicator.CommonNavigatorAdapter;
import com.bririvio.intelligent.view.pager_indicator.IPagerIndicator;
import com.bririvio.intelligent.view.pager_indicator.IPagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.LinePagerIndicator;
import com.bririvio.intelligent.view.pager_indicator.MagicIndicator;
import com.bririvio.intelligent.view.pager_indicator.SimplePagerTitleView;
import com.bririvio.intelligent.view.pager_indicator.UIUtil;
import com.bririvio.intelligent.view.pager_indicator.ViewPagerHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementing OnDateSetListener lets a TimePickerDialog report the chosen time straight to this
 * activity.
 */
public class TemporaryPassCHActivity extends BaseActivity implements OnDateSetListener{

    @BindView(R.id.tab_add_pass)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager_pass)
    ViewPager viewPager;

    public TimePickerDialog dialogAll;
    public String lockId = "";
    public int authId = 0;
    public String lockType = "";
    /**
     * These defaults stay when the intent lacks the matching extra; only role 1 gets all three
     * tabs (see initFragment).
     */
    public int parentId = 5;
    public int role = 5;
    /**
     * Chooses where onDateSet sends a picked time: every value reaches the term fragment, and only
     * 3 or 4 also reach the loop fragment.
     */
    public int timeTemp = 1;

    public DiagAlertDialog dialogTip;
    public ClipboardManager mClipboardManager;
    public PopupWindow windowSharePass;
    public String mDeviceAddress;

    private IWXAPI api;
    /**
     * Shares made through the WeChat SDK go to a chat session scene.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession; //分享到微信好友
    private AttendencePagerAdapter mExamplePagerAdapter;
    /**
     * Tab titles, in the same order as fragments. List.of is immutable, so initFragment replaces
     * the list rather than removing entries; its size must match the fragment count for tabs and
     * pages to line up.
     */
    private List<String> mDataList = List.of("临时密码", "期限密码", "循环密码");
    private List<Fragment> fragments = new ArrayList<>();
    TemporaryPassFragment temporaryPassFragment;
    FragmentOnLinPass fragmentOnLinPass;
    FragmentLoopPassPass fragmentLoopPassPass;

    private static final String TAG = TemporaryPassCHActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_pass_v3);
        // Must run before initFragment, which sets the adapter on the bound viewPager.
        ButterKnife.bind(this);

        // Created once per activity and reused by shareToWx; the false argument turns off the
        // SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID, false);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so lockId can become null and
        // override the "" default. authId likewise falls back to 0.
        lockId = intent.getStringExtra("lockId");
        Log.d(TAG, "lockId:" + lockId);
        authId = intent.getIntExtra("authId", 0);
        // The hasExtra guards keep the field defaults when an optional extra is missing.
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        if (intent.hasExtra("parentId")) {
            parentId = intent.getIntExtra("parentId", 5);
        }

        if (intent.hasExtra("role")) {
            role = intent.getIntExtra("role", 5);
        }
        if (intent.hasExtra("mac")) {
            mDeviceAddress = intent.getStringExtra("mac");
            Log.d(TAG, "dev: onCreate: 设备蓝牙Mac：" + mDeviceAddress);
        }

        // initFragment must come first, because it may shrink mDataList, and initMagicIndicator
        // reads that list to count the tabs.
        initView(this, "临时密码");
        initFragment();
        initMagicIndicator();
    }

    /**
     * All three fragments are always constructed, but only role 1 puts the term and loop pages
     * into the pager. For example, role 5 gives one fragment and a one-title list. The unused
     * fragments still exist, so the null checks in onDateSet pass for them anyway.
     */
    private void initFragment() {
        temporaryPassFragment = new TemporaryPassFragment(this);
        fragmentOnLinPass = new FragmentOnLinPass(this);
        fragmentLoopPassPass = new FragmentLoopPassPass(this);

        fragments.add(temporaryPassFragment);
        if (role == 1) {
            fragments.add(fragmentOnLinPass);
            fragments.add(fragmentLoopPassPass);
        } else {
            mDataList = List.of("临时密码");
        }

        // The adapter pairs titles with fragments by position.
        mExamplePagerAdapter = new AttendencePagerAdapter(getSupportFragmentManager(), mDataList, fragments);
        viewPager.setAdapter(mExamplePagerAdapter);
    }

    /**
     * Builds the tab strip from mDataList and links it to the pager, so taps and swipes stay in
     * sync.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list by reporting zero tabs.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setNormalBgColor(R.drawable.shape_button_ground_bg_gray_no_padding);
                simplePagerTitleView.setPadding(UIUtil.dip2px(TemporaryPassCHActivity.this, 15), 0, UIUtil.dip2px(TemporaryPassCHActivity.this, 15), 0);
                simplePagerTitleView.setEval(false);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.c_btn_color_bk_no_press_solid));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setSelectedBgColor(R.drawable.shape_button_ground_gray_bg_blue_no_padding);
                // index is captured per title, so tapping title i moves the pager to page i.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "onClick: " + index);
                        viewPager.setCurrentItem(index);
                    }
                });

                // The badge view wraps the title so the navigator receives a single
                // IPagerTitleView.
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A line height of 0 hides the underline; the selected tab is shown only by the
                // title's colour and background.
                indicator.setLineHeight(0);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//设置间隔显示
        // A ColorDrawable created with no colour draws transparent, so only its 15dp intrinsic
        // width matters, and it acts as a gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable(){
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(TemporaryPassCHActivity.this, 15);//设置间隔大小
            }
        });

        // Forwards pager scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Every callback is empty, so page changes need no work in the activity.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Puts passStr on the system clipboard as plain text under a fixed label, then shows a toast.
     */
    public void copyText(String passStr) {
        ClipData mClipData = ClipData.newPlainText("copy from demo", passStr);
        mClipboardManager.setPrimaryClip(mClipData);
        showToast("复制成功");
    }

    /**
     * Opens the history list for this lock; type tells that screen which password kind to list.
     * mac may be null if the launching intent had no mac extra.
     */
    public void starActivity(int type) {
        Intent intent = new Intent(this, HistoryListerActivity.class);
        intent.putExtra("lockId", lockId);
        intent.putExtra("passType", type);
        intent.putExtra("mac", mDeviceAddress);
        startActivity(intent);
    }

    /**
     * The term fragment always gets a seconds-precision string and an hour-precision string, plus
     * the raw millis. For example, a pick at 14:05:30 gives "…14:05:30" and "…14". Both
     * SimpleDateFormat objects use the device's default locale and time zone.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Log.d(TAG, "SelectTime: " + millseconds);
        Date selectedDate = new Date(millseconds);
        if (fragmentOnLinPass != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH");
            String dateStr = dateFormat.format(selectedDate);
            String dataStr = timeFormat.format(selectedDate);
            fragmentOnLinPass.setData(timeTemp, dateStr, dataStr, millseconds);
        }

        // For timeTemp 3 or 4, both fragments receive the same pick. The loop fragment gets an
        // empty first string and a minute-precision string, such as "…14:05" for the pick above.
        if (fragmentLoopPassPass != null && (timeTemp == 3 || timeTemp == 4)) {
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dataStr = dataFormat.format(selectedDate);
            fragmentLoopPassPass.setData(timeTemp, "", dataStr ,millseconds);
        }
    }

    /**
     * 弹框，分享界面
     */
    public void showSharePass(final String passStr) {
        // Builds a full-screen popup with WeChat, SMS, copy and cancel actions, all of which share
        // passStr.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_window_share_pass, null);
        LinearLayout llShareWX = (LinearLayout) view.findViewById(R.id.ll_share_wx);
        // The WeChat option is hidden only when MyApplication.ClientId equals "4".
        if(MyApplication.ClientId.equals("4")){
            llShareWX.setVisibility(View.GONE);
        }else{
            llShareWX.setVisibility(View.VISIBLE);
        }

        if (windowSharePass != null){
            windowSharePass = null;
        }
        // A new popup is built on each call, and the field always points at the latest one, which
        // the button handlers dismiss.
        windowSharePass = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowSharePass.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        windowSharePass.setBackgroundDrawable(dw);
        // Focusable plus outside-touchable lets a back press or a touch outside close the popup.
        windowSharePass.setOutsideTouchable(true);
        // Centred in the window, anchored to btn_share_pass, which is looked up in this activity's
        // layout.
        windowSharePass.showAtLocation((View) findViewById(R.id.btn_share_pass), Gravity.CENTER, 0, 0);
        // Touches that reach the root view itself, and not a child that handles them, dismiss the
        // popup. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSharePass.isShowing()) {
                    windowSharePass.dismiss();
                }
                return false;
            }
        });

        ImageView ivShareWX = (ImageView) view.findViewById(R.id.iv_share_wx);
        ImageView ivShareSMS = (ImageView) view.findViewById(R.id.iv_share_sms);
        ImageView ivCopyPass = (ImageView) view.findViewById(R.id.iv_copy_pass);
        TextView tvCancelSharePass = (TextView) view.findViewById(R.id.tv_cancel_share_pass);

        // Each action closes the popup before acting, so it does not stay over the next screen or
        // toast.
        ivShareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
                shareToWx(passStr);
            }
        });

        ivShareSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
                // An smsto: URI with no recipient opens the messaging app with passStr supplied as
                // sms_body.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("sms_body", passStr);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);
            }
        });

        ivCopyPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
                copyText(passStr);
            }
        });

        tvCancelSharePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (windowSharePass != null) {
                    windowSharePass.dismiss();
                }
            }
        });
    }

    /**
     * 文字消息分享到微信聊天窗口
     */
    private void shareToWx(String txt){
        // Shows a toast and stops only when both install checks fail; if either one succeeds,
        // sharing goes ahead.
        if(!IsInstallAppUtil.isWeixinAvilible(getApplicationContext()) &&
            !IsInstallAppUtil.isWeChatInstalled(getApplicationContext())){
            showToast("请先安装微信后再分享");
            return;
        }

        // The text goes both into the media object and into the message description.
        WXTextObject textObj = new WXTextObject();
        textObj.text = txt;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = txt;
        msg.mediaTagName = "我是mediaTagName啊";

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type prefix plus the current millis, so for example "text" at
        // 1000 ms gives "text1000".
        req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;

        //调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 构造一个用于唯一标识一个微信请求的transaction字符串
     */
    private String buildTransaction(final String type) {
        // A null type gives the millis alone. Two calls in the same millisecond with the same type
        // return equal strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 提示框，token失效
     */
    public void showTipTokenFail() {
        // Each call builds a new dialog and stores it in dialogTip, which the OK handler closes
        // before logging out.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        //显示文本信息
        dialogTip.setMessageNew(this,getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    /**
     * 重新登录
     */
    private void tokenFail(){
        // Sets the isQuitLogin flag, clears the scanned lock id, then opens FirstActivity. finish
        // removes this screen, so pressing back does not return to it.
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

}
