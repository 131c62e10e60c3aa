/*
 * Declares an activity that takes clicks and ignores them.
 */
package com.bririvio.intelligent.activity;

import android.view.View;

public class LockSetting270Activity  extends BaseActivity implements View.OnClickListener{

    @Override
    public void onClick(View view) {
    }
}
