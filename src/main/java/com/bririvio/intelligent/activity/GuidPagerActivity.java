/*
 * First-run guide screen: onCreate reads the isFirstEnter flag (default true) from
 * SharedPreference, and when it is false goes straight to WelcomeActivity. On the first run it
 * stores false at once, then builds the pages and indicator dots in initDate before initView wires
 * up the ViewPager. Page changes keep exactly one dot disabled to mark the current page, and the
 * jump button, which opens WelcomeActivity, is shown only on the last page.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页界面 是第一次进入程序才显示的界面
 */

public class GuidPagerActivity extends BaseActivity {
    private ViewPager pager;
    private LinearLayout dotLayout = null;
    private List<ImageView> images = new ArrayList<>();
    private List<ImageView> dots = new ArrayList<>();
    /**
     * The array length sets both the number of pages and the number of dots built in initDate.
     */
    private int currentImages[] = new int[]{R.mipmap.ic_lock_manager_bg_new,
            R.mipmap.ic_lock_manager_bg_new, R.mipmap.ic_lock_manager_bg_new
    };
    private ImageView turnPage;// 跳转到页面

    private boolean isFirstEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否是第一次启动
        isFirstEnter = SharedPreference.getInstance().getBoolean(context, "isFirstEnter", true);
        // Returning users are forwarded and this activity is finished, so the guide stays out of
        // the back stack.
        if (!isFirstEnter) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            // The flag is cleared before the guide is built, so later launches skip it even if the
            // user leaves this one midway.
            SharedPreference.getInstance().saveBoolean(context, "isFirstEnter", false);
            setContentView(R.layout.activity_guidance);
            // Must run before initView, because the adapter and the page listener read the images
            // and dots lists that initDate fills.
            initDate();
            initView();
        }

    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.viewPager_Main);
        turnPage = (ImageView) findViewById(R.id.turn_page);// 跳转到首页面
        turnPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GuidPagerActivity.this, WelcomeActivity.class));
                finish();
            }
        });
        pager.setAdapter(new MyAdapter());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setEnabled(true);
                }
                // Dots show state through enabled; all are re-enabled first, then the selected
                // page's dot alone is disabled.
                dots.get(position).setEnabled(false);

                // With three images the jump button is visible only at position 2.
                if (position == images.size() - 1) {
                    turnPage.setVisibility(View.VISIBLE);
                } else {
                    turnPage.setVisibility(View.GONE);
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 初始化引导图片和指示点
     */
    private void initDate() {
        dotLayout = findViewById(R.id.dotLayout);
        for (int i = 0; i < currentImages.length; i++) {
            ImageView im = new ImageView(GuidPagerActivity.this);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving the memory for
            // these full-screen bitmaps at the cost of transparency.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            im.setImageBitmap(BitmapFactory.decodeStream(getResources()
                    .openRawResource(currentImages[i]), null, opt));
            im.setScaleType(ImageView.ScaleType.FIT_XY);
            images.add(im);

            ImageView imageView = new ImageView(GuidPagerActivity.this);
            imageView.setImageResource(R.drawable.dot_selector);
            // The first dot starts disabled to match page 0, because onPageSelected is not called
            // for the initial page.
            if (i == 0) {
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
            // The index stored as the tag lets the shared click handler move the pager to that
            // dot's page.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    pager.setCurrentItem(position);
                }
            });

            dots.add(imageView);
            dotLayout.addView(imageView);
        }
    }

    /**
     * 引导页ViewPager的适配器
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page reuses the prebuilt ImageView at that position, and that view is returned
            // as the key object, which isViewFromObject compares by identity.
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
