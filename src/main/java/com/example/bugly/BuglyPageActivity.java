/*
 * Builds a crash-test screen entirely in code, with no layout resource, from five text rows in one
 * FrameLayout. Tapping a row triggers one kind of failure: CrashReport's Java, ANR or native test
 * call, an integer division by zero, or a thrown RuntimeException. Each row is 300 px tall and
 * placed only by its top margin, at 0, 200, 400, 600 and 800 px.
 */
package com.example.bugly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyPageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// FrameLayout pins every child to the top-left, so the top margins below are the only
		// thing that separates the rows.
		FrameLayout main = new FrameLayout(this);
		
		// 设置Java Crash
		final TextView javaCrash = new TextView(this);
		javaCrash.setTextColor(Color.BLACK);
		javaCrash.setTextSize(30);
		javaCrash.setText("测试JAVA crash");
		// The first row has no margin, so it sits at the very top.
		main.addView(javaCrash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
		
		// 设置Java Crash事件
		javaCrash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashReport.testJavaCrash();
			}
		});		
		
		// 添加除零Crash
		final TextView nativeCrash = new TextView(this);
		nativeCrash.setTextColor(Color.BLACK);
		nativeCrash.setTextSize(30);
		nativeCrash.setText("测试除0 crash");
		FrameLayout.LayoutParams nativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
		// This is 200 px down while the rows are 300 px tall, so neighbouring rows overlap by 100
		// px, and later-added rows are drawn above earlier ones.
		nativeParams.setMargins(0, 200, 0, 0);
		main.addView(nativeCrash, nativeParams);
		
		// 设置除零Crash事件
		nativeCrash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The divisor is zero, so this throws ArithmeticException when the click runs; the
				// result is never used.
				int i = 1 / 0;
			}
		});
			
		  // 添加ANR Crash
        final TextView anrCrash = new TextView(this);
        anrCrash.setTextColor(Color.BLACK);
        anrCrash.setTextSize(30);
        anrCrash.setText("测试ANR crash");
        FrameLayout.LayoutParams anrParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
        anrParams.setMargins(0, 400, 0, 0);
        main.addView(anrCrash, anrParams);
        
        // 设置ANR Crash事件
        anrCrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReport.testANRCrash();
            }
        });
        
        
  		  // 添加Native Crash
        final TextView uploadSymtab = new TextView(this);
        uploadSymtab.setTextColor(Color.BLACK);
        uploadSymtab.setTextSize(30);
        uploadSymtab.setText("测试Native crash");
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
        p.setMargins(0, 600, 0, 0);
        main.addView(uploadSymtab, p);
        
        // 设置Native Crash事件
        uploadSymtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashReport.testNativeCrash();
            }
        });
        

        // 添加RuntimeException
        final TextView appCrash = new TextView(this);
        appCrash.setTextColor(Color.BLACK);
        appCrash.setTextSize(30);
        appCrash.setText("测试RuntimeException crash");
        FrameLayout.LayoutParams appParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
        appParams.setMargins(0, 800, 0, 0);
        main.addView(appCrash, appParams);

        // 设置RuntimeException事件
        appCrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing catches this unchecked exception, so it leaves the click handler on the
                // UI thread as an uncaught failure.
                throw new RuntimeException("测试");
            }
        });
        
        
		// This is called once all five rows are attached, so the whole tree becomes the activity's
		// content at once.
		setContentView(main);
	}
}
