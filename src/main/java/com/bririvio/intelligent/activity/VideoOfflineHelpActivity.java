/*
 * Shows a help screen of numbered steps for a device that is offline. The first step ends in a
 * phrase that is coloured blue and made clickable through spans, and tapping it opens
 * RouterSetActivity. The other steps are plain text placed in a second TextView.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.bririvio.intelligent.R;

public class VideoOfflineHelpActivity extends BaseActivity {
    private TextView tvHelp1;
    private TextView tvHelp2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_offline_help);
        initView(this, "设备不在线");
        init();
    }

    private void init() {

        tvHelp1 = (TextView) findViewById(R.id.tv_video_offline_help1);
        tvHelp2 = (TextView) findViewById(R.id.tv_video_offline_help2);

        // This phrase is the link text. It occurs once in content, at the end, so indexOf(suoZi)
        // gives the start of every span below.
        String suoZi = "常见路由器的设置方法";

        String content = "1.检查设备连接wifi是否是双频（2.4G/5G）网络，若是，拆分为2.4G、5G网络后，重新添加设备配2.4GHz wifi网络 "+suoZi+"；";

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // Each span runs from the phrase start to content.length(), so the trailing full-width
        // semicolon after the phrase is also clickable and blue.
        spannableString.setSpan(new TextViewURLSpan(), content.indexOf(suoZi), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //通过StyleSpan来设置字体样式。粗体、斜体等等
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), content.indexOf(suoZi), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //ForegroundColorSpan 改变字体颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextBlue)), content.indexOf(suoZi), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The ClickableSpan only gets taps because LinkMovementMethod is set on this TextView just
        // after; without it the text shows but clicking does nothing.
        tvHelp1.setText(spannableString);

        // 使TextView有浏览器的超链接特性并且实现超链接的效果
        tvHelp1.setMovementMethod(LinkMovementMethod.getInstance());

        tvHelp2.setText("2.若设备连接wifi是2.4G，在门锁前人体侦测或按门铃片刻，查看设备是否显示“在线”；\n\n3.若2操作后，设备未显示“在线”，扣掉锂电池后重新安装上电，APP查看设备在线状态；\n\n4.若3操作后，设备未显示“在线”，重启wifi路由器后，扣掉锂电池后重新安装上电，APP查看设备在线状态；\n\n5.若以上都不行，检测设备电池是否有电；");
    }

    /**
     * A non-static inner class, so it can use the activity's resources and startActivity.
     * updateDrawState does not call super, so the default link colour and underline from
     * ClickableSpan are not applied; only the blue set here is used.
     */
    class TextViewURLSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorTextBlue));
        }

        @Override
        public void onClick(View widget) {
            // Opens the router setup screen on top of this one. This activity is not finished, so
            // Back returns here.
            Intent intent = new Intent(VideoOfflineHelpActivity.this, RouterSetActivity.class);
            startActivity(intent);
        }
    }


}
