/*
 * Opens a lock's record screen with two swipeable tabs, an event list and an album. Lock and
 * gateway details from the Intent are stored in public static fields, and cloud-storage limits are
 * written into XMLockAlbumFragment's statics, so both fragments can read them without arguments. A
 * user whose role for this lock is 3 is sent away. Setup runs in this order: initView measures the
 * screen and finds the views, initFragment pairs tab titles with fragments, and initMagicIndicator
 * builds the tab strip and binds it to the ViewPager. onResume may close the screen depending on
 * global flags in MyApplication.
 */
package com.bririvio.intelligent.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.adapter.AttendencePagerAdapter;
import com.bririvio.intelligent.fragment.MainLockListFragment;
import com.bririvio.intelligent.fragment.XMLockAlbumFragment;
import com.bririvio.intelligent.fragment.XMLockRecordFragment;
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

import java.util.ArrayList;
import java.util.List;

public class XMMoreLockRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = XMMoreLockRecordActivity.class.getName();
    private ImageView ivBack;
    /**
     * Static fields outlive this activity; bindTime, lockType and bid are written only when their
     * extra is present, so otherwise the previous lock's values stay.
     */
    public static long bindTime;//锁绑定时间

    public static String bid = "";//锁型号
    public static String devId;//网关Id
    /**
     * Always overwritten in onCreate, so this becomes null when the extra is missing.
     */
    public static String lockId = "";
    public static String lockType = "";//锁的种类

    private ViewPager mViewPager;
    private List<String> mDataList = new ArrayList<>();
    private AttendencePagerAdapter mExamplePagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Full screen width in pixels, used to size each tab title to one third of it.
     */
    private int widthWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_more_lock_record);
        // Resets this global flag every time the screen is created.
        MyApplication.isBindBleDeviceFinish = false;

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        devId = intent.getStringExtra("devId");

        if (intent.hasExtra("bindTime")) {
            bindTime = intent.getLongExtra("bindTime", 0);
        }

        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");//绑定的锁类型
        }
        if (intent.hasExtra("bid")) {
            bid = intent.getStringExtra("bid");//锁型号
        }
        if (intent.hasExtra("daysLimit")) {//云存储还能存储多少天

            // The default 3 only applies if the extra exists with a different type, because
            // hasExtra has already been checked.
            XMLockAlbumFragment.daysLimit = intent.getIntExtra("daysLimit", 3);
        }
        if (intent.hasExtra("packageName")) {//云存储套餐名称
            XMLockAlbumFragment.packageName = intent.getStringExtra("packageName");
        }
        if (intent.hasExtra("expireStamp")) {//云存储到期时间
            XMLockAlbumFragment.expireStamp = intent.getLongExtra("expireStamp",0L);
        }


        // Skipped when lockId is empty or the shared lock list is empty, and then no role check
        // happens.
        if (!TextUtils.isEmpty(lockId) && MainLockListFragment.locks != null && MainLockListFragment.locks.size() > 0) {
            for (int i = 0; i < MainLockListFragment.locks.size(); i++) {
                if (MainLockListFragment.locks.get(i).getLockId().equals(lockId)) {//遍历找到与lockId相对应的对象
                    // finish() only schedules the close; onCreate still goes on to build the views
                    // and tabs below.
                    if (MainLockListFragment.locks.get(i).getRole() == 3) {//role 为 3 时关闭页面
                        finish();
                    }
                }
            }
        }

        // Must run before setData, which uses mViewPager and widthWindow.
        initView();

        setData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isAgainAddBrivaroDevice overrides isBindCatEye once and clears both flags; otherwise a set
        // isBindCatEye closes this screen on every resume.
        if (MyApplication.isAgainAddBrivaroDevice) {
            MyApplication.isBindCatEye = false;
            MyApplication.isAgainAddBrivaroDevice = false;
        } else if (MyApplication.isBindCatEye) {
            finish();
        }
    }

    private void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // For example, 1080 px makes each tab title 360 px wide, so two titles plus a 15 dp
        // divider do not fill the row.
        widthWindow = metric.widthPixels;  // 屏幕宽度（像素）

        ivBack = findViewById(R.id.iv_back);
        mViewPager = findViewById(R.id.view_pager_add_device_main);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void setData() {
        initFragment();
        mViewPager.setAdapter(mExamplePagerAdapter);
        //设置tab
        initMagicIndicator();
    }

    /**
     * Titles and fragments are added in the same order, because the adapter pairs them by index: 0
     * is events, 1 is album; calling this twice would add duplicates.
     */
    private void initFragment() {
        mDataList.add("事件记录");
        mDataList.add("相册记录");

        XMLockRecordFragment mainLockListFragment = new XMLockRecordFragment();
        // Gives the record fragment a direct reference to this activity; the album fragment relies
        // on the statics set in onCreate.
        mainLockListFragment.setXMMoreLockRecordActivity(this);
        fragments.add(mainLockListFragment);//把所有的Fragment依次加入集合
        fragments.add(new XMLockAlbumFragment());//把所有的Fragment依次加入集合


        mExamplePagerAdapter = new AttendencePagerAdapter(getSupportFragmentManager(),
                mDataList, fragments);
    }

    private void initMagicIndicator() {

        MagicIndicator magicIndicator = findViewById(R.id.tab_add_device_main);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Driven by mDataList, so the tab count follows the titles list, which gives 2
                // here.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                //颜色的传递
                simplePagerTitleView.setNormalColor(Color.parseColor("#676767"));
                simplePagerTitleView.setTextSize(16);
                // Width is fixed in pixels from widthWindow rather than taken from the text.
                simplePagerTitleView.setWidth(widthWindow / 3);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTextBlue));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick: " + index);
                        // A tap on a title moves the pager; ViewPagerHelper.bind carries swipes
                        // back to the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                // Wraps the title in a badge container, and the navigator receives that wrapper.
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(6.0f);
                linePagerIndicator.setColors(getResources().getColor(R.color.colorTextBlue));
                return linePagerIndicator;
            }
        });

        // The navigator must be attached before getTitleContainer returns the row of titles that
        // gets the divider.
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour only adds space; the overridden intrinsic width makes
        // each middle divider 15 dp wide.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(XMMoreLockRecordActivity.this, 15);
            }
        });
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        //页面切换回调
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // These callbacks only log; no page is loaded or refreshed on a switch.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 1) {
                    Log.d(TAG, "addOnPageChangeListener: onPageScrolled: 自动发现1111");
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    Log.d(TAG, "myResponse: onPageSelected: 手动添加");
                }else if (position == 1) {
                    Log.e(TAG, "myResponse: onPageSelected: 自动发现");
                    Log.d(TAG, "addOnPageChangeListener: onPageSelected: 自动发现222");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
