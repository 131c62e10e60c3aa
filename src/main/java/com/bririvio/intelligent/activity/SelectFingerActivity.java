/*
 * Lets the user pick which finger a newly enrolled fingerprint belongs to, then saves that name to
 * the server before moving on. onCreate reads the lock and authorization details from the
 * launching intent. init binds the views, shows only the palm chosen by selectPalm and starts with
 * the finish button disabled. onClick keeps one highlighted choice, stores a label pick in
 * fingerNameWhich and a palm-image pick in fingerNameNew, and enables the finish button on every
 * click. The finish button posts the chosen name through updateFingerName, and only a code-200
 * reply reaches next, which passes the intent data on to AddFingerSuccessActivity and closes this
 * screen.
 */
package com.bririvio.intelligent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;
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
 * Acts as its own click listener: init registers this activity on every finger label, finger image
 * and the finish button, so all selection logic runs through the single onClick switch.
 */
public class SelectFingerActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Log tag, built from the fully qualified class name, that prefixes every Log.d call here.
	 */
	String	TAG	= SelectFingerActivity.class.getName();
	private Button btnNext;
	//右手
	private RelativeLayout	rlPalmRight;
	/**
	 * The numbered right-hand images are the ones whose icon flips between ok and no. The
	 * doubled-digit twins (ivRight11 and so on) share the same click cases but never have their
	 * icon changed.
	 */
	private ImageView	ivRight1;
	private ImageView	ivRight2;
	private ImageView	ivRight3;
	private ImageView	ivRight4;
	private ImageView	ivRight5;
	private ImageView	ivRight11;
	private ImageView	ivRight22;
	private ImageView	ivRight33;
	private ImageView	ivRight44;
	private ImageView	ivRight55;
	//左手
	private RelativeLayout	rlPalmLeft;
	/**
	 * Left-hand counterparts of the right-hand images; they follow the same rule, where only the
	 * single-digit views show the selected icon.
	 */
	private ImageView	ivLeft1;
	private ImageView	ivLeft2;
	private ImageView	ivLeft3;
	private ImageView	ivLeft4;
	private ImageView	ivLeft5;
	private ImageView	ivLeft11;
	private ImageView	ivLeft22;
	private ImageView	ivLeft33;
	private ImageView	ivLeft44;
	private ImageView	ivLeft55;
	private ImageView	ivPalm;
	//手指名称
	private TextView	tvFinger1;
	private TextView	tvFinger2;
	private TextView	tvFinger3;
	private TextView	tvFinger4;
	private TextView	tvFinger5;
	/**
	 * The identifiers in these fields come straight from the launching intent and are not changed
	 * here. They are sent to the server or forwarded to the next screen as they are.
	 */
	private String	lockId	= "";	//锁id
	private String	authId	= "";	//权限Id
	private String	bleKey	= "";	//bleKey
	private String	mDeviceAddress	= "";	//mac
	/**
	 * Fingerprint index from the intent. It is sent as "index" in the update request and forwarded
	 * again by next.
	 */
	private String fingerIndex = "";
	private String fingerName = "";
	/**
	 * Stays "" unless the intent carries a "cardStatus" extra. It is only passed through to the
	 * next screen.
	 */
	private String cardStatus = "";
	/**
	 * Hand-plus-finger name set by the palm image clicks. It takes priority over fingerNameWhich
	 * when the finish button is pressed.
	 */
	String fingerNameNew = "";
	/**
	 * Only 1 and 2 change the layout. For 0 or any other value, init leaves both palm layouts as
	 * the XML defines them.
	 */
	private int selectPalm = 0;//0没有选，1左手，2右手
	/**
	 * Finger-only name set by the label clicks, used as the fallback name when no palm image was
	 * tapped.
	 */
	private String fingerNameWhich = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_palm_finger);
		Intent intent = getIntent();
		lockId = intent.getStringExtra("lockId");
		authId = intent.getStringExtra("authId");
		bleKey = intent.getStringExtra("bleKey");
		mDeviceAddress = intent.getStringExtra("mac");
		// Defaults to 0 when the extra is missing, so neither branch in init runs.
		selectPalm = intent.getIntExtra("selectPalm",0);
		fingerIndex = intent.getStringExtra("fingerIndex");
		fingerName = intent.getStringExtra("fingerName");
		// Guarded by hasExtra so the field keeps its "" default instead of becoming null when the
		// extra is absent; next then forwards "" rather than null.
		if(intent.hasExtra("cardStatus")){
			cardStatus = intent.getStringExtra("cardStatus");
		}
		Log.d(TAG, "myResponse: onCreate: lockId: "+lockId );
		Log.d(TAG, "myResponse: onCreate: authId: "+authId );
		Log.d(TAG, "myResponse: onCreate: mDeviceAddress: "+mDeviceAddress );
		Log.d(TAG, "myResponse: onCreate: fingerIndex: "+fingerIndex );
		Log.d(TAG, "myResponse: onCreate: fingerName: "+fingerName );
		// Title for the base activity's header. It must run after setContentView, because the
		// header views live in this layout.
		initView(SelectFingerActivity.this,"添加指纹");
		// Runs last, after the intent fields are read, because it branches on selectPalm.
		init();
	}

	/**
	 * Must run after setContentView; every findViewById here depends on
	 * activity_select_palm_finger being inflated.
	 */
	private void init() {
		rlPalmRight = (RelativeLayout) findViewById(R.id.rl_select_palm_right);
		rlPalmLeft = (RelativeLayout) findViewById(R.id.rl_select_palm_left);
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
		ivPalm = (ImageView) findViewById(R.id.iv_palm);
		tvFinger1 = (TextView) findViewById(R.id.tv_finger_1);
		tvFinger2 = (TextView) findViewById(R.id.tv_finger_2);
		tvFinger3 = (TextView) findViewById(R.id.tv_finger_3);
		tvFinger4 = (TextView) findViewById(R.id.tv_finger_4);
		tvFinger5 = (TextView) findViewById(R.id.tv_finger_5);
		btnNext = (Button) findViewById(R.id.btn_select_palm_finger_finish);
		// Example: selectPalm == 1 shows only the left palm, so only the left-hand image cases in
		// onClick can be reached from the screen.
		if(selectPalm == 1){
			rlPalmLeft.setVisibility(View.VISIBLE);
			rlPalmRight.setVisibility(View.GONE);
		}else if(selectPalm == 2){
			rlPalmLeft.setVisibility(View.GONE);
			rlPalmRight.setVisibility(View.VISIBLE);
		}
		//初始化按钮状态
		btnNext.setBackgroundResource(R.drawable.shape_button_ground_gray_no_sound);
		btnNext.setTextColor(getResources().getColor(R.color.colorTextTip));
		// Disabled until the first click, so the finish button cannot send an update before a
		// finger has been chosen.
		btnNext.setEnabled(false);
		// Each registration below maps a view to a case in onClick; a view left out here would
		// never update the selection.
		tvFinger1.setOnClickListener(this);
		tvFinger2.setOnClickListener(this);
		tvFinger3.setOnClickListener(this);
		tvFinger4.setOnClickListener(this);
		tvFinger5.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// The single-digit and doubled-digit images are both registered so that tapping either one
		// selects the same finger.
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
	 * Any click on a registered view, including the finish button itself, first turns the finish
	 * button into its active blue, enabled state. So after one selection it stays enabled for the
	 * rest of this screen's life.
	 */
	@Override
	public void onClick(View v) {
		//点击一项就自动可以点击，所以先置为可点击状态，方便下面统一处理
		btnNext.setBackgroundResource(R.drawable.shape_button_ground_blue);
		btnNext.setTextColor(getResources().getColor(R.color.white));
		btnNext.setEnabled(true);
		// The label cases and the palm-image cases write to different fields, so a label pick and
		// an image pick can both be held at once; the finish case then decides which one is sent.
		switch (v.getId()) {
			// Each label case repeats the button activation done above the switch, then highlights
			// its own label and resets the other four to gray text on a gray circle.
			case R.id.tv_finger_1://拇指
				fingerNameWhich = "拇指";
				//去掉其他项的选中状态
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
			// Same pattern as the thumb case; only the highlighted label and the stored name
			// change.
			case R.id.tv_finger_2://食指
				fingerNameWhich = "食指";
				//去掉其他项的选中状态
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
			case R.id.tv_finger_3://中指
				fingerNameWhich = "中指";
				//去掉其他项的选中状态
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
			// Ring finger label, handled like the others; fingerNameWhich is overwritten, so only
			// the last label tapped counts.
			case R.id.tv_finger_4://无名指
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
			case R.id.tv_finger_5://小指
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
			//选中右手指
			case R.id.iv_right_finger_1:
			case R.id.iv_right_finger_11:
				// The stored name combines hand and finger, for example "右手拇指" for the right
				// thumb. This exact text becomes authName in the request.
				fingerNameNew = "右手拇指";
				ivRight1.setImageResource(R.mipmap.ic_select_finger_ok);
				ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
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
			case R.id.iv_right_finger_3:
			case R.id.iv_right_finger_33:
				fingerNameNew = "右手中指";
				ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight3.setImageResource(R.mipmap.ic_select_finger_ok);
				ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight5.setImageResource(R.mipmap.ic_select_finger_no);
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
			case R.id.iv_right_finger_5:
			case R.id.iv_right_finger_55:
				fingerNameNew = "右手小指";
				ivRight1.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight2.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight3.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight4.setImageResource(R.mipmap.ic_select_finger_no);
				ivRight5.setImageResource(R.mipmap.ic_select_finger_ok);
				break;
			//选中左手指
			case R.id.iv_left_finger_1:
			case R.id.iv_left_finger_11:
				fingerNameNew = "左手拇指";
				ivLeft1.setImageResource(R.mipmap.ic_select_finger_ok);
				ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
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
			case R.id.iv_left_finger_3:
			case R.id.iv_left_finger_33:
				fingerNameNew = "左手中指";
				ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft3.setImageResource(R.mipmap.ic_select_finger_ok);
				ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft5.setImageResource(R.mipmap.ic_select_finger_no);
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
			case R.id.iv_left_finger_5:
			case R.id.iv_left_finger_55:
				fingerNameNew = "左手小指";
				ivLeft1.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft2.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft3.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft4.setImageResource(R.mipmap.ic_select_finger_no);
				ivLeft5.setImageResource(R.mipmap.ic_select_finger_ok);
				break;
			// The finish button reaches this case only after an earlier click has enabled it, so
			// at least one selection field has been written by then, though it may be a label or
			// an image pick.
			case R.id.btn_select_palm_finger_finish:
				// fingerNameNew is set only by the palm image cases, not by the tv_finger_* cases.
				// Tapping only a finger label enables this button but leaves fingerNameNew as "",
				// so the label choice in fingerNameWhich is sent instead.
				updateFingerName(fingerNameNew.isEmpty() ? fingerNameWhich : fingerNameNew, fingerIndex);
				break;
			default:
				break;
		}
	}
	/**
	 * 请求更新授权名称
	 * @param fingerNameNew
	 * @param fingerIndex
     */
	private void updateFingerName(final String fingerNameNew, String fingerIndex){
		// Builds the endpoint from the shared base URL; the request sends form fields from the map
		// below.
		String url = HttpConstant.MAIN_URL + "smartlock/api/auth/v3/updateAuthName";
		Map<String, String> map = new HashMap<String, String>();
		// Common request fields (app version, phone type "3", timestamp, stored phone number and
		// token) go in before the authorization-specific fields.
		map.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
		map.put("phoneType", "3");
		map.put("timestamp", TimeUtils.getCurTimestamp());
		// Both the stored phone number and the token fall back to "" when missing, so the request
		// is still sent and the server's reply code decides the outcome.
		map.put("mobilephone", SharedPreference.getInstance().getString(context,"mobilePhone", ""));
		map.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
		map.put("authId", authId);//权限id
		// Sends the parameter, which shadows the field of the same name; it is declared final so
		// the callback below can capture it and pass it to next.
		map.put("authName",fingerNameNew);//权限名称
		map.put("authType", "finger");//权限类型
		// Sends the parameter, although next later forwards the fingerIndex field. Both hold the
		// same value because onClick passes the field in.
		map.put("index", fingerIndex);//指纹序号
		// Posts asynchronously; the false flag and R.string.loading go to HttpRequest.postCommon,
		// and the result arrives in one of the two callbacks below.
		HttpRequest.postCommon(this,url,map,false,R.string.loading,new MyStringCallback() {
			@Override
			public void myResponse(String myResponse) {
				// The raw reply is logged before parsing, so a reply that fails to parse can still
				// be seen in the log.
				Log.d(TAG, "myResponse:" + myResponse);
				try {
					JSONObject object = new JSONObject(myResponse);
					// The reply code is read with getInt; if the "code" key is missing or not a
					// number, the catch below swallows the exception and the screen stays as it is
					// without a message.
					if (object.getInt("code") == 200) {
						next(fingerNameNew);
					} else if (object.getInt("code") != 40002) {
						// Any code other than 200 and 40002 is shown as a toast, with its text
						// resource looked up through ErrorCode; code 40002 shows nothing here.
						showToast(ErrorCode.getInstance().getResId(object.getInt("code")));
					}
				} catch (Exception e) {
					// Parsing failures are only printed, so the user can press the finish button
					// again and resend the request.
					e.printStackTrace();
				}
			}
			@Override
			public void myOnError(String error) {
				Log.d(TAG, "myOnError:" + error);
				// A transport failure shows a generic request-failed toast; the selection is kept,
				// so a retry sends the same name.
				showToast(context.getResources().getString(R.string.request_fail));
			}
		});
	}
	/**
	 * Called only after a successful update, so the name it forwards matches what the server
	 * stored.
	 */
	private void next(String fingerNameNew){
		Intent intent = new Intent(this, AddFingerSuccessActivity.class);
		intent.putExtra("authId",authId);//权限Id
		intent.putExtra("lockId",lockId);//锁Id
		intent.putExtra("mac",mDeviceAddress);//mac地址
		intent.putExtra("bleKey",bleKey);//bleKey
		// Uses the field rather than a parameter; it holds the index that came in with the intent.
		intent.putExtra("fingerIndex", fingerIndex);//指纹编号
		// The new name is forwarded under the same "fingerName" key this activity read from its
		// own intent.
		intent.putExtra("fingerName", fingerNameNew);//指纹名称
		// Forwards "" when this screen was opened without a cardStatus extra.
		intent.putExtra("cardStatus", cardStatus);
		startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack, so pressing back
		// on the success screen does not return here to rename the finger again.
		finish();
	}
}
