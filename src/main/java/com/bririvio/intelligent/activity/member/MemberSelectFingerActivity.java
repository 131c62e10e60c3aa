/*
 * Lets the user pick which finger a fingerprint authorization belongs to, renames that
 * authorization on the server, then opens the success screen. onCreate copies the lock,
 * authorization, key, address and finger values from the launching intent into fields. init shows
 * one palm and wires every finger image, finger label and the finish button to the single onClick
 * handler. Each tap in onClick enables the finish button and records a name in fingerNameNew or
 * fingerNameWhich, and the finish tap hands one of them to updateFingerName. updateFingerName
 * posts the rename and, only on a 200 code, calls next, which forwards the intent values plus the
 * chosen name and closes this screen.
 */
package com.bririvio.intelligent.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One listener instance serves all 26 clickable views registered in init (5 labels, the finish
 * button, 10 left and 10 right finger images), and onClick tells them apart only by view id.
 */
public class MemberSelectFingerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fully qualified class name, used as the tag for every Log.d call in this activity.
     */
    String TAG = MemberSelectFingerActivity.class.getName();
    /**
     * The empty-string initial values of these intent-backed fields last only until onCreate,
     * where getStringExtra overwrites them and yields null for any extra the caller did not
     * supply.
     */
    private String lockId = "";
    /**
     * Sent as authId in the rename request and forwarded to the success screen, so it names the
     * authorization being renamed.
     */
    private String authId = "";
    private String bleKey = "";
    /**
     * Read from the "mac" extra and only passed on in next under the same key.
     */
    private String mDeviceAddress = "";
    /**
     * Taken from the intent and used unchanged both as the request's index and as the forwarded
     * fingerIndex; nothing on this screen alters it.
     */
    private String fingerIndex = "";
    /**
     * Only logged in onCreate; next forwards the name chosen on this screen under "fingerName",
     * not this incoming value.
     */
    private String fingerName = "";
    /**
     * Carried through untouched from the incoming intent to the success screen.
     */
    private String selectFingerType = "";
    // 左手拇指    右手拇指    左手食指    左手中指    左手无名指
    // 右手食指    右手中指    右手无名指    左手小指    右手小指
    String fingerNameNew = "";
    /**
     * 1 shows the left palm and 2 the right; getIntExtra yields 0 when the extra is absent, and
     * then init changes neither palm's visibility, so the layout's own settings apply.
     */
    private int selectPalm = 0;
    /**
     * Written by the finger label taps; the finish button sends it when no palm finger was tapped.
     */
    private String fingerNameWhich = "";

    /**
     * Each palm has two image rows per finger: ivLeft1 to ivLeft5 swap between the ok and no icons
     * to show the pick, while ivLeft11 to ivLeft55 are extra tap targets for the same fingers
     * whose images are never changed.
     */
    private RelativeLayout rlPalmLeft;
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


    /**
     * Mirrors the left palm: ivRight1 to ivRight5 show the selection state, ivRight11 to ivRight55
     * only route taps to the same finger cases.
     */
    private RelativeLayout rlPalmRight;
    private ImageView ivRight1;
    private ImageView ivRight2;
    private ImageView ivRight3;
    private ImageView ivRight4;
    private ImageView ivRight5;
    private ImageView ivRight11;
    private ImageView ivRight22;
    private ImageView ivRight33;
    private ImageView ivRight44;
    private ImageView ivRight55;

    /**
     * Finger labels without a hand side; a tap writes a bare finger name into fingerNameWhich and
     * highlights only the tapped label.
     */
    private TextView tvFinger1;
    private TextView tvFinger2;
    private TextView tvFinger3;
    private TextView tvFinger4;
    private TextView tvFinger5;

    /**
     * Finish button; disabled and gray from init until the first tap on any registered view.
     */
    private Button btnNext;

    private ImageView ivPalm;

    /**
     * Reads all incoming extras before building the view so the fields are ready when init and
     * later clicks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_palm_finger);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so these fields may be null rather than
        // empty from here on.
        lockId = intent.getStringExtra("lockId");
        authId = intent.getStringExtra("authId");
        bleKey = intent.getStringExtra("bleKey");
        mDeviceAddress = intent.getStringExtra("mac");
        // Default 0 means neither palm branch in init matches.
        selectPalm = intent.getIntExtra("selectPalm", 0);
        fingerIndex = intent.getStringExtra("fingerIndex");
        fingerName = intent.getStringExtra("fingerName");
        selectFingerType = intent.getStringExtra("selectFingerType");
        Log.d(TAG, "myResponse: onCreate: lockId: " + lockId);
        Log.d(TAG, "myResponse: onCreate: authId: " + authId);
        Log.d(TAG, "myResponse: onCreate: mDeviceAddress: " + mDeviceAddress);
        Log.d(TAG, "myResponse: onCreate: fingerIndex: " + fingerIndex);
        Log.d(TAG, "myResponse: onCreate: fingerName: " + fingerName);
        // Sets the title through the base activity; init runs after setContentView because its
        // findViewById calls need the inflated activity_select_palm_finger layout.
        initView(this, "添加指纹");
        init();
    }


    /**
     * Binds every view, shows the palm chosen by selectPalm, puts the finish button in its
     * disabled state and registers this activity as the click listener for all tap targets.
     */
    private void init() {
        rlPalmRight = findViewById(R.id.rl_select_palm_right);
        rlPalmLeft = findViewById(R.id.rl_select_palm_left);

        ivRight1 = findViewById(R.id.iv_right_finger_1);
        ivRight2 = findViewById(R.id.iv_right_finger_2);
        ivRight3 = findViewById(R.id.iv_right_finger_3);
        ivRight4 = findViewById(R.id.iv_right_finger_4);
        ivRight5 = findViewById(R.id.iv_right_finger_5);
        ivRight11 = findViewById(R.id.iv_right_finger_11);
        ivRight22 = findViewById(R.id.iv_right_finger_22);
        ivRight33 = findViewById(R.id.iv_right_finger_33);
        ivRight44 = findViewById(R.id.iv_right_finger_44);
        ivRight55 = findViewById(R.id.iv_right_finger_55);

        ivLeft1 = findViewById(R.id.iv_left_finger_1);
        ivLeft2 = findViewById(R.id.iv_left_finger_2);
        ivLeft3 = findViewById(R.id.iv_left_finger_3);
        ivLeft4 = findViewById(R.id.iv_left_finger_4);
        ivLeft5 = findViewById(R.id.iv_left_finger_5);
        ivLeft11 = findViewById(R.id.iv_left_finger_11);
        ivLeft22 = findViewById(R.id.iv_left_finger_22);
        ivLeft33 = findViewById(R.id.iv_left_finger_33);
        ivLeft44 = findViewById(R.id.iv_left_finger_44);
        ivLeft55 = findViewById(R.id.iv_left_finger_55);
        ivPalm = findViewById(R.id.iv_palm);
        tvFinger1 = findViewById(R.id.tv_finger_1);
        tvFinger2 = findViewById(R.id.tv_finger_2);
        tvFinger3 = findViewById(R.id.tv_finger_3);
        tvFinger4 = findViewById(R.id.tv_finger_4);
        tvFinger5 = findViewById(R.id.tv_finger_5);
        btnNext = findViewById(R.id.btn_select_palm_finger_finish);
        // Only values 1 and 2 are handled; any other value leaves both palm containers as the
        // layout declares them.
        if (selectPalm == 1) {// 左手掌
            rlPalmLeft.setVisibility(View.VISIBLE);
            rlPalmRight.setVisibility(View.GONE);
        } else if (selectPalm == 2) {// 右手掌
            rlPalmLeft.setVisibility(View.GONE);
            rlPalmRight.setVisibility(View.VISIBLE);
        }
        // Starting disabled means the finish case in onClick cannot run before a finger image or
        // label has been tapped, because only those taps enable the button.
        btnNext.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
        btnNext.setTextColor(getResources().getColor(R.color.colorTextTip));
        btnNext.setEnabled(false);
        // Labels, button and all finger images share this single listener, so any new tappable
        // view must also get a case in onClick to have an effect beyond enabling the button.
        tvFinger1.setOnClickListener(this);
        tvFinger2.setOnClickListener(this);
        tvFinger3.setOnClickListener(this);
        tvFinger4.setOnClickListener(this);
        tvFinger5.setOnClickListener(this);
        btnNext.setOnClickListener(this);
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

    /**
     * Every click first turns the finish button blue and enabled, then the switch records the
     * picked name and updates the icons or label highlights, or sends the rename on the finish
     * tap.
     */
    @Override
    public void onClick(View view) {

        // Runs before the switch for every registered view, the finish button included, so after
        // any tap the button stays enabled for the rest of the screen's life.
        btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
        btnNext.setTextColor(getResources().getColor(R.color.white));
        btnNext.setEnabled(true);
        // Paired ids such as iv_left_finger_1 and iv_left_finger_11 share one case, so both images
        // of a finger give the same result.
        switch (view.getId()) {
            // Example: tapping iv_left_finger_11 sets fingerNameNew to 左手拇指, marks ivLeft1 ok and
            // ivLeft2 to ivLeft5 no; the tapped ivLeft11 itself keeps its image.
            case R.id.iv_left_finger_1:
            case R.id.iv_left_finger_11:
                fingerNameNew = "左手拇指";
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            // Right-hand cases touch only ivRight1 to ivRight5, so switching hands never resets
            // the other palm's icons; only one palm is normally visible.
            case R.id.iv_right_finger_1:
            case R.id.iv_right_finger_11:
                fingerNameNew = "右手拇指";
                ivRight1.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_2:
            case R.id.iv_left_finger_22:
                fingerNameNew = "左手食指";
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_right_finger_2:
            case R.id.iv_right_finger_22:
                fingerNameNew = "右手食指";
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_3:
            case R.id.iv_left_finger_33:
                fingerNameNew = "左手中指";
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_right_finger_3:
            case R.id.iv_right_finger_33:
                fingerNameNew = "右手中指";
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_4:
            case R.id.iv_left_finger_44:
                fingerNameNew = "左手无名指";
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_ok);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_right_finger_4:
            case R.id.iv_right_finger_44:
                fingerNameNew = "右手无名指";
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_ok);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
                break;
            case R.id.iv_left_finger_5:
            case R.id.iv_left_finger_55:
                fingerNameNew = "左手小指";
                ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
                ivLeft5.setImageResource(R.mipmap.ic_select_finger_ok);
                break;
            case R.id.iv_right_finger_5:
            case R.id.iv_right_finger_55:
                fingerNameNew = "右手小指";
                ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
                ivRight5.setImageResource(R.mipmap.ic_select_finger_ok);
                break;

            // Label cases set fingerNameWhich and restyle the five labels (white text on the blue
            // circle for the pick, gray for the rest) but leave fingerNameNew and all palm images
            // untouched.
            case R.id.tv_finger_1:
                fingerNameWhich = "拇指";
                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);
                tvFinger1.setTextColor(getResources().getColor(R.color.white));
                tvFinger1.setBackgroundResource(R.drawable.shape_button_ground_gray_circle_bg_blue);
                tvFinger2.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger3.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger4.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger5.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger2.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger3.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger4.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger5.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                break;
            case R.id.tv_finger_2:
                fingerNameWhich = "食指";
                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);
                tvFinger2.setTextColor(getResources().getColor(R.color.white));
                tvFinger2.setBackgroundResource(R.drawable.shape_button_ground_gray_circle_bg_blue);
                tvFinger1.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger3.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger4.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger5.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger1.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger3.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger4.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger5.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                break;
            case R.id.tv_finger_3:
                fingerNameWhich = "中指";
                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);
                tvFinger3.setTextColor(getResources().getColor(R.color.white));
                tvFinger3.setBackgroundResource(R.drawable.shape_button_ground_gray_circle_bg_blue);
                tvFinger1.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger2.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger4.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger5.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger1.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger2.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger4.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger5.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                break;
            case R.id.tv_finger_4:
                fingerNameWhich = "无名指";
                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);
                tvFinger4.setTextColor(getResources().getColor(R.color.white));
                tvFinger4.setBackgroundResource(R.drawable.shape_button_ground_gray_circle_bg_blue);
                tvFinger1.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger2.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger3.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger5.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger1.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger2.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger3.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger5.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                break;
            case R.id.tv_finger_5:
                fingerNameWhich = "小指";
                btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
                btnNext.setTextColor(getResources().getColor(R.color.white));
                btnNext.setEnabled(true);
                tvFinger5.setTextColor(getResources().getColor(R.color.white));
                tvFinger5.setBackgroundResource(R.drawable.shape_button_ground_gray_circle_bg_blue);
                tvFinger1.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger2.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger3.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger4.setTextColor(getResources().getColor(R.color.color_666666));
                tvFinger1.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger2.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger3.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                tvFinger4.setBackgroundResource(R.drawable.shape_button_ground_circle_bg_gray);
                break;

            // Once any palm image is tapped, fingerNameNew stays non-empty for the rest of the
            // screen, so later label taps do not change what is sent: tapping iv_right_finger_3
            // then tv_finger_5 sends 右手中指, while tapping only tv_finger_5 sends 小指.
            case R.id.btn_select_palm_finger_finish:
                // Only the palm finger images assign fingerNameNew; tapping a label under
                // tv_finger_1 to tv_finger_5 sets fingerNameWhich, which is sent when no palm
                // finger was tapped. fingerIndex is the value received from the intent, not
                // anything chosen on this screen.
                updateFingerName(fingerNameNew.isEmpty() ? fingerNameWhich : fingerNameNew, fingerIndex);
                break;
        }
    }

    /**
     * 更新指纹名称
     */
    private void updateFingerName(String fingerNameNew, String fingerIndex) {
        // The parameters shadow the fields of the same names; the request and the success callback
        // use the passed name, which is the one chosen in onClick.
        String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";

        // Form fields for the rename call: phoneType is fixed at "3", and the phone number and
        // token come from shared preferences, falling back to an empty string when nothing is
        // stored under mobilePhone or userToken.
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        map.put("phoneType", "3");
        map.put("timestamp", TimeUtils.getCurTimestamp());
        map.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        map.put("authId", authId);
        // authName carries the chosen label, either a hand-specific name such as 左手食指 or a bare
        // one such as 食指, depending on what was tapped.
        map.put("authName", fingerNameNew);
        // authType is always "finger" here, and index reuses the value received in the intent.
        map.put("authType", "finger");
        map.put("index", fingerIndex);
        // myResponse handles a returned body and myOnError a failed request; the boolean and the
        // loading string resource are passed through to HttpRequest as they stand.
        HttpRequest.postCommon(this, url, map, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String responseString) {
                Log.d(TAG, "myResponse:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only code 200 moves on to the success screen; 40002 reaches an empty branch
                    // with no toast and no navigation, and any other code shows the message
                    // ErrorCode maps it to. In each non-200 case the user stays here with the
                    // button still enabled and can tap finish again.
                    if (jsonObject.getInt("code") == 200) {
                        next(fingerNameNew);
                    } else if (jsonObject.getInt("code") == 40002) {

                    } else {
                        showToast(ErrorCode.getInstance().getResId(jsonObject.getInt("code")));
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or lacks an integer "code", throws here; the
                    // exception is only printed, so the screen shows nothing and stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String responseString) {
                Log.d(TAG, "myOnError:" + responseString);
                // A failed request shows the generic request_fail string and leaves the current
                // selection in place for another try.
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * 跳转到添加指纹成功页面
     */
    private void next(String fingerNameNew) {
        // Carries the incoming lock, authorization, key, address, index and finger type forward
        // unchanged and replaces only the finger name with the one just saved.
        Intent mainIntent = new Intent(this, MemberAddFingerSuccessActivity.class);
        mainIntent.putExtra("authId", authId);
        mainIntent.putExtra("lockId", lockId);
        mainIntent.putExtra("mac", mDeviceAddress);
        mainIntent.putExtra("bleKey", bleKey);
        // Reads the field, which holds the same value that was sent as index in the rename
        // request.
        mainIntent.putExtra("fingerIndex", fingerIndex);
        mainIntent.putExtra("fingerName", fingerNameNew);
        mainIntent.putExtra("selectFingerType", selectFingerType);
        startActivity(mainIntent);
        // Closing this activity after starting the success screen keeps the back button from
        // returning to the finger picker.
        finish();
    }
}
