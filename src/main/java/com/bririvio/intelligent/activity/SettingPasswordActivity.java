/*
 * Hosts a two-tab pager for setting a lock password, with a Bluetooth page and a remote page each
 * backed by its own fragment. onCreate copies the lock id, auth id, MAC address and parent id from
 * the intent into public static fields, then builds the pager and its tab strip. Titles and
 * fragments go into two parallel lists in the same order, so tab i shows fragment i. The indicator
 * is bound to the ViewPager, so tapping a title and swiping the pager stay in step.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.AttendencePagerAdapter;
import com.bririvio.intelligent.fragment.BluetoothSetPassFragment;
import com.bririvio.intelligent.fragment.FarSetPassFragment;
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

public class SettingPasswordActivity extends BaseActivity {
    private static final String TAG = SettingPasswordActivity.class.getName();
    private ViewPager mViewPager;
    private AttendencePagerAdapter mExamplePagerAdapter;
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private int widthWindow;
    /**
     * These are static, so the values belong to the class rather than this instance and each
     * onCreate overwrites them; getStringExtra yields null when the extra is absent, replacing the
     * "" default.
     */
    public static String lockId = "";
    public static String mDeviceAddress = "";
    public static int authId;
    public static int parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        // Missing int extras default to 0.
        authId = intent.getIntExtra("authId", 0);
        mDeviceAddress = intent.getStringExtra("mac");
        parentId = intent.getIntExtra("parentId", 0);
        // The two-argument initView is inherited from BaseActivity; the no-argument one below
        // belongs to this class.
        initView(this, "设置密码");
        initView();
        setData();
    }

    /**
     * Caches the screen width in pixels for sizing the tab titles, so it must run before
     * initMagicIndicator.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthWindow = dm.widthPixels;
        mViewPager = findViewById(R.id.view_pager_set_pass_main);
    }

    /**
     * Order matters: the fragments and adapter must exist before setAdapter, and the indicator is
     * bound only after the pager has its adapter.
     */
    private void setData() {
        initFragment();
        mViewPager.setAdapter(mExamplePagerAdapter);
        initMagicIndicator();
    }

    /**
     * Index 0 is Bluetooth and index 1 is remote in both lists, so adding to one list without the
     * other would misalign titles and pages. Each call appends, so a second call would duplicate
     * the tabs.
     */
    private void initFragment() {
        mDataList.add(context.getResources().getString(R.string.bluetooth_setting));
        mDataList.add(context.getResources().getString(R.string.far_setting));
        fragments.add(new BluetoothSetPassFragment());
        fragments.add(new FarSetPassFragment());
        mExamplePagerAdapter = new AttendencePagerAdapter(getSupportFragmentManager(), mDataList, fragments);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.tab_set_pass_main);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            // Each title is a color-transition text view wrapped in a badge view, with width set
            // to a third of the screen; on a 1080 px screen each tab is 360 px, so the two tabs
            // fill two thirds. Tapping a title switches the pager to that index.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //可以包围任何一种导航样式，让它增加小红点的功能
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#676767"));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setWidth(widthWindow / 3);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTextBlue));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick: " + index);
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A single underline in the same blue as the selected title text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(6);
                indicator.setColors(getResources().getColor(R.color.colorTextBlue));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, not at the ends. The
        // ColorDrawable gets no color and only reports a width, which leaves a 15 dp gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            /**
             * 返回分隔线的宽度，单位：px，这里为15dp对应得px
             */
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(SettingPasswordActivity.this, 15);
            }
        });
        // Forwards the pager's scroll and selection events to the indicator, so the underline
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // This listener only logs and changes no state.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled: " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
