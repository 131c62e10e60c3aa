/*
 * Shows a two-tab album screen, with a photo list page and a video list page in a ViewPager under
 * a tab strip whose titles and underline follow the pager. onCreate initialises the image loader
 * and reads the launching Intent into the static lockId and imageType fields. It then runs
 * initView, which finds the views and measures the screen width, and setData, which builds the
 * fragments and adapter, wires the tab strip and picks the starting page from imageType. The two
 * static fields are public, so other classes can read them without a reference to this activity.
 * onResume closes the screen whenever MyApplication.isBindCatEye is set.
 */
package com.bririvio.intelligent.activity;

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
import com.bririvio.intelligent.adapter.AttendencePagerAdapter;
import com.bririvio.intelligent.fragment.PicRecordListFragment;
import com.bririvio.intelligent.fragment.VideoRecordListFragment;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册 activity
 * */
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PhotoAlbumActivity.class.getName();

    /**
     * Static and only reset at class load, so a launch whose Intent lacks an imageType extra keeps
     * whatever value an earlier launch stored; only "1" and "2" choose a page in setData.
     */
    public static String imageType = "1";  //1:图片  2 : 视频
    /**
     * Overwritten on every onCreate; it becomes null when the Intent carries no lockId extra,
     * since getStringExtra returns null for a missing key.
     */
    public static String lockId = "";
    private ViewPager mViewPager;

    private ImageView ivBack;

    /**
     * Screen width in pixels, measured in initView; each tab title is set to a quarter of it.
     */
    private int widthWindow;

    /**
     * Tab titles, index-aligned with fragments: index 0 is the photo list and index 1 the video
     * list, and its size is the tab count the navigator reports.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private AttendencePagerAdapter mExamplePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);

        Log.d(TAG, "alipush: onCreate");

        // The default configuration is built and handed to the shared ImageLoader on each creation
        // of this screen, before any list fragment is attached.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        // 默认显示 图片 或者 视频
        if(intent.hasExtra("imageType")) {
            imageType = intent.getStringExtra("imageType");
            Log.d(TAG, "onCreate: alipush: 相册类型：" + imageType);
        }

        // initView must run before setData, which uses mViewPager and, through the title views,
        // widthWindow.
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

        Log.d(TAG, "alipush: onResume");

        // Checked on every return to the foreground, so a flag set elsewhere while this screen is
        // covered closes it as soon as it is shown again.
        if(MyApplication.isBindCatEye) {
            finish();
        }
    }



    private void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Full display width in pixels; for example 1080 gives titles of 270 pixels each in
        // getTitleView.
        widthWindow = metric.widthPixels;

        ivBack = findViewById(R.id.iv_back);
        mViewPager = findViewById(R.id.view_pager_photo_album_main);

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :  //返回
                finish();
                break;

            default :
                break;
        }
    }

    /**
     * Order matters: initFragment creates the adapter that setAdapter needs, the indicator is
     * bound after the pager has its adapter, and the starting page is chosen last so the bound
     * indicator reflects it.
     */
    private void setData() {
        initFragment();

        mViewPager.setAdapter(mExamplePagerAdapter);

        initMagicIndicator();

        // 显示 图片 或者 视频
        if(!TextUtils.isEmpty(imageType)) {
            // Any other non-empty value, and an empty or null one, leaves the pager on its default
            // first page.
            if(imageType.equals("1")) {
                Log.d(TAG, "alipush: 默认显示 图片");
                mViewPager.setCurrentItem(0);
            }
            else if(imageType.equals("2")) {
                Log.d(TAG, "alipush: 默认显示 视频");
                mViewPager.setCurrentItem(1);
            }
        }
    }

    private void initFragment() {
        mDataList.add("照片");
        mDataList.add("视频");

        fragments.add(new PicRecordListFragment());  //tab1 照片列表
        fragments.add(new VideoRecordListFragment());  //tab2 视频列表

        // The adapter receives both lists, so a tab added here needs a matching title and fragment
        // at the same index.
        mExamplePagerAdapter = new AttendencePagerAdapter(getSupportFragmentManager(), mDataList, fragments);
    }

    private void initMagicIndicator() {
        Log.d(TAG, "alipush: initMagicIndicator");
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.tab_photo_album_main);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two, from the titles added in initFragment.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The colour-changing title is wrapped in a badge container, and the container is
                // what the navigator receives.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#676767"));
                simplePagerTitleView.setTextSize(16);
                // A quarter of the screen each, so the two titles together span half the screen
                // width before the divider is added.
                simplePagerTitleView.setWidth(widthWindow / 4);

                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTextBlue));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.d(TAG, "onClick: " + index);

                        // Clicking a title jumps the pager to the page at the same index, and the
                        // bound indicator then follows.
                        mViewPager.setCurrentItem(index);

                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(6);
                indicator.setColors(getResources().getColor(R.color.colorTextBlue));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        //下面两句话实现标题之间的间隔
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider only supplies a width: its intrinsic width is 15 dp converted to pixels, and
        // SHOW_DIVIDER_MIDDLE places it between titles, not at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(PhotoAlbumActivity.this, 15);
            }
        });
        // Binding makes the title colours and underline follow pager scrolls and page changes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);  //绑定ViewPager
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only logs the change; the list fragments are not notified from here.
                if(position == 0) {
                    Log.d(TAG, "myResponse: onPageSelected: 图片列表");
                }
                else if(position == 1) {
                    Log.e(TAG, "myResponse: onPageSelected: 视频列表");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
