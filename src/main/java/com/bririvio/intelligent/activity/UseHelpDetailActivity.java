/*
 * Shows one help entry taken from the "useHelp" serializable extra, putting its title and content
 * into two text views. Every occurrence of a fixed brand string in either text is replaced with
 * `MyApplication.appName`. If the extra is missing, the text views keep whatever the layout gives
 * them.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.UseHelpInfo;

public class UseHelpDetailActivity extends BaseActivity {

    private static final String TAG = UseHelpDetailActivity.class.getName();
    private UseHelpInfo useHelpInfo ;
    private TextView tvTitle,tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_help_detail);
        Intent intent = getIntent();
        useHelpInfo = (UseHelpInfo) intent.getSerializableExtra("useHelp");
        initView(this,"使用帮助");
        init();
    }

    private void init(){
        tvTitle = findViewById(R.id.tv_use_help_title);
        tvContent = findViewById(R.id.tv_use_help_content);
        // A null check is needed because `getSerializableExtra` returns null when the extra is
        // missing.
        if(useHelpInfo!=null){
            String title ;
            if(useHelpInfo.getTittle().contains("琨山智能")){
                // `String.replace` swaps every occurrence, so a title that names the brand twice
                // gets the app name in both places.
                title = useHelpInfo.getTittle().replace("琨山智能", MyApplication.appName);
            }else{
                title = useHelpInfo.getTittle();
            }
            tvTitle.setText(title);
            String content ;
            if(useHelpInfo.getContent().contains("琨山智能")){
                content = useHelpInfo.getContent().replace("琨山智能",MyApplication.appName);
            }else{
                content = useHelpInfo.getContent();
            }
            tvContent.setText(content);
        }
    }

}
