/*
 * Shows a finger picker for both hands and reacts to each tap by toasting the chosen finger's
 * name. It also switches that hand's five indicator icons so that, after the tap, one shows the
 * "ok" image and four show "no". onCreate inflates the layout and sets the title through the base
 * class. init then looks up all twenty image views and sends every tap to onClick on this
 * activity. In onClick two view ids map to each finger, and a branch rewrites only the tapped
 * hand's icons, so the left and right choices stay independent and live only in the icons.
 */
package com.bririvio.intelligent.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;

public class SelectFingerTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Right-hand indicator icons 1 to 5; onClick is the only place their images are switched
     * between the ok and no resources.
     */
    private ImageView ivRight1;
    private ImageView ivRight2;
    private ImageView ivRight3;
    private ImageView ivRight4;
    private ImageView ivRight5;
    /**
     * Second set of right-hand click targets: onClick treats each like the matching single-digit
     * view (11 like 1, 22 like 2, and so on), and their own images are never changed in this
     * class.
     */
    private ImageView ivRight11;
    private ImageView ivRight22;
    private ImageView ivRight33;
    private ImageView ivRight44;
    private ImageView ivRight55;
    /**
     * Left-hand counterparts of the right-hand fields, with the same split: 1 to 5 change image,
     * while 11 to 55 only receive clicks.
     */
    private ImageView ivLeft1;
    private ImageView ivLeft2;
    private ImageView ivLeft3;
    private ImageView ivLeft4;
    private ImageView ivLeft5;
    private ImageView ivLeft11;
    private ImageView ivLeft22;
    private ImageView ivLeft33;
    private ImageView ivLeft44;
    private ImageView ivLeft55;
    String TAG = SelectFingerTestActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in init, since a missing one makes
        // findViewById return null and the following setOnClickListener call would throw.
        setContentView(R.layout.activity_select_palm_finger);
        // initView comes from BaseActivity and receives the screen title, which reads "select
        // finger test".
        initView(this, "选择手指测试");
        // Must run after setContentView, because init looks its views up in the layout inflated
        // there.
        init();

    }

    /**
     * Binds all twenty views and registers this activity as their one shared click listener, so
     * every tap ends up in the switch in onClick.
     */
    private void init() {
        ivRight1 = (ImageView) findViewById(R.id.iv_right_finger_1);
        ivRight2 = (ImageView) findViewById(R.id.iv_right_finger_2);
        ivRight3 = (ImageView) findViewById(R.id.iv_right_finger_3);
        ivRight4 = (ImageView) findViewById(R.id.iv_right_finger_4);
        ivRight5 = (ImageView) findViewById(R.id.iv_right_finger_5);
        ivRight11 = (ImageView) findViewById(R.id.iv_right_finger_11);
        ivRight22 = (ImageView) findViewById(R.id.iv_right_finger_22);
        ivRight33 = (ImageView) findViewById(R.id.iv_right_finger_33);
        ivRight44 = (ImageView) findViewById(R.id.iv_right_finger_44);
        ivRight55 = (ImageView) findViewById(R.id.iv_right_finger_55);

        ivLeft1 = (ImageView) findViewById(R.id.iv_left_finger_1);
        ivLeft2 = (ImageView) findViewById(R.id.iv_left_finger_2);
        ivLeft3 = (ImageView) findViewById(R.id.iv_left_finger_3);
        ivLeft4 = (ImageView) findViewById(R.id.iv_left_finger_4);
        ivLeft5 = (ImageView) findViewById(R.id.iv_left_finger_5);
        ivLeft11 = (ImageView) findViewById(R.id.iv_left_finger_11);
        ivLeft22 = (ImageView) findViewById(R.id.iv_left_finger_22);
        ivLeft33 = (ImageView) findViewById(R.id.iv_left_finger_33);
        ivLeft44 = (ImageView) findViewById(R.id.iv_left_finger_44);
        ivLeft55 = (ImageView) findViewById(R.id.iv_left_finger_55);

        // With a single shared listener, onClick can tell the views apart only by their id.
        ivRight1.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        ivRight3.setOnClickListener(this);
        ivRight4.setOnClickListener(this);
        ivRight5.setOnClickListener(this);
        ivRight11.setOnClickListener(this);
        ivRight22.setOnClickListener(this);
        ivRight33.setOnClickListener(this);
        ivRight44.setOnClickListener(this);
        ivRight55.setOnClickListener(this);
        ivLeft1.setOnClickListener(this);
        ivLeft2.setOnClickListener(this);
        ivLeft3.setOnClickListener(this);
        ivLeft4.setOnClickListener(this);
        ivLeft5.setOnClickListener(this);
        ivLeft11.setOnClickListener(this);
        ivLeft22.setOnClickListener(this);
        ivLeft33.setOnClickListener(this);
        ivLeft44.setOnClickListener(this);
        ivLeft55.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Cases come in pairs that fall through to one body, so either view of a pair runs the
        // same branch; an id with no case does nothing.
        switch (v.getId()) {
            // Example: tapping iv_right_finger_11 lands here, toasts "right thumb", marks ivRight1
            // ok and resets ivRight2 to ivRight5 to no, leaving every left-hand icon as it was.
            case R.id.iv_right_finger_1:
            case R.id.iv_right_finger_11:
                showToast("右手拇指");
                // All five icons are rewritten, not just the new and the previous one, so the
                // earlier selection never has to be remembered.
                ivRight1.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            // Right index finger: the same pattern, with only ivRight2 set to ok.
            case R.id.iv_right_finger_2:
            case R.id.iv_right_finger_22:
                showToast("右手食指");
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_right_finger_3:
            case R.id.iv_right_finger_33:
                showToast("右手中指");
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_right_finger_4:
            case R.id.iv_right_finger_44:
                showToast("右手无名指");
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            // Right little finger: only ivRight5 gets the ok image.
            case R.id.iv_right_finger_5:
            case R.id.iv_right_finger_55:
                showToast("右手小指");
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_ok);
                break;
            // Left-hand branches mirror the right-hand ones but touch only ivLeft1 to ivLeft5, so
            // a left choice never clears a right one.
            case R.id.iv_left_finger_1:
            case R.id.iv_left_finger_11:
                showToast("左手拇指");
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_2:
            case R.id.iv_left_finger_22:
                showToast("左手食指");
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_3:
            case R.id.iv_left_finger_33:
                showToast("左手中指");
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_4:
            case R.id.iv_left_finger_44:
                showToast("左手无名指");
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_5:
            case R.id.iv_left_finger_55:
                showToast("左手小指");
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_ok);
                // Each break stops fall-through into the next finger's case, which would otherwise
                // overwrite the icons just set.
                break;
        }
    }
}
