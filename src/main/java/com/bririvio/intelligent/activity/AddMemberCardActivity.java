/*
 * Lets the user pick one of a lock's enabled cards and bind it to a user authorization on the
 * server. Each resume fetches the lock's cards and keeps those with status "1" in cards, which the
 * popup adapter shows by reference. A row click stores cardId and cardIndex in fields, and the add
 * button sends them to updateCardUser. On success the screen either closes or first marks the card
 * through updateCardFingerPassForceType and opens SetDangerContactActivity. Every request treats
 * code 200 as success and 40002 as an expired token, which leads back to FirstActivity.
 */
package com.bririvio.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.bean.LocalCardBean;
import com.bririvio.intelligent.bean.LocalCardInfo;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.utils.AppUtils;
import com.bririvio.intelligent.utils.HttpRequest;
import com.bririvio.intelligent.utils.MyStringCallback;
import com.bririvio.intelligent.utils.SharedPreference;
import com.bririvio.intelligent.utils.TimeUtils;
import com.bririvio.intelligent.view.DiagAlertDialog;
import com.bririvio.intelligent.view.MySingleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for binding one of the lock's enabled cards to the user given by authId. When
 * selectCardType is "2" or the emergency switch is on, it also marks that card as an
 * emergency-contact card and then opens SetDangerContactActivity.
 */
public class AddMemberCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddMemberCardActivity.class.getName();

    private RelativeLayout rlSelectCardNumber;
    private TextView tvCardNumber;
    private ImageView ivIsDanger;
    private Button btnAddMemberCard;

    /**
     * Starts false on each new screen; only the switch click changes it, and only the bind success
     * handler reads it.
     */
    private boolean isSelectDanger = false;

    /**
     * Sent with every request; getStringExtra yields null if the caller omits the extra, which
     * replaces this empty default.
     */
    private String lockId = ""; //锁ID
    /**
     * Defaults to 0 when the extra is missing; sent as a decimal string in the bind and emergency
     * requests.
     */
    private int authId = 0; //用户授权ID
    /**
     * Only the exact value "2", or the emergency switch, changes the flow after binding. Any other
     * value, or no extra, with the switch off just closes the screen on success.
     */
    private String selectCardType = ""; //是否是设置紧急联系人，2：设置紧急联系人卡片
    /**
     * Only read by getCardNo, where an empty or null value selects one-based card numbering.
     */
    private String lockType = "";
    /**
     * Set by a popup row click or by onActivityResult; may stay empty, in which case the bind
     * request leaves it out.
     */
    private String cardId = ""; //选中的卡片ID
    /**
     * Empty means nothing chosen yet, and the add button refuses to send; it is not cleared when
     * the list reloads.
     */
    private String cardIndex = ""; //选中的卡片索引

    private LocalCardAdapter adapter; //声明适配器
    /**
     * Holds every card from the last successful fetch, before filtering by status.
     */
    private ArrayList<LocalCardInfo> cardsAll = new ArrayList<>(); //存储获取到的所有卡片信息
    /**
     * The adapter keeps a reference to this same list, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<LocalCardInfo> cards = new ArrayList<>(); //存储所有可用的卡片信息

    private MySingleDialog dialogTipNoCard;
    private DiagAlertDialog dialogTip;

    /**
     * Replaced by a new window each time the selector opens.
     */
    private PopupWindow windowSelectLocalCard;
    /**
     * Made visible while the card popup is open and hidden again by the popup's dismiss listener.
     */
    private View view_add_member_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_card);
        Intent intent = getIntent();
        lockId = intent.getStringExtra("lockId");
        authId = intent.getIntExtra("authId", 0);
        // hasExtra keeps the empty defaults for these two optional extras instead of letting them
        // become null.
        if (intent.hasExtra("selectCardType")) { //是否是设置紧急联系人，2：设置紧急联系人卡片
            selectCardType = intent.getStringExtra("selectCardType");
        }
        if (intent.hasExtra("lockType")) {
            lockType = intent.getStringExtra("lockType");
        }
        Log.d(TAG, "myResponse: onCreate: lockType: " + lockType);
        initView(AddMemberCardActivity.this, "添加卡片");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the list after returning from other screens, and
        // also on first start.
        getCardList(); //获取卡片列表
    }

    private void getCardList() {
        String getCardListUrl = HttpConstant.MAIN_URL + "smartlock/api/userManagement/deviceLocalCard";
        Map<String, String> cardListParams = new HashMap<>();
        cardListParams.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        // Same fixed value as in the other requests of this screen; the remaining common fields
        // come from app version and stored login.
        cardListParams.put("phoneType", "3");
        cardListParams.put("timestamp", TimeUtils.getCurTimestamp());
        cardListParams.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        cardListParams.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        cardListParams.put("lockId", lockId);
        HttpRequest.postCommon(AddMemberCardActivity.this, getCardListUrl, cardListParams, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String myResponse) {
                Log.d(TAG, "myResponse:" + myResponse);
                try {
                    Gson cardGson = new Gson();
                    LocalCardBean bean = cardGson.fromJson(myResponse, LocalCardBean.class);
                    // The response is read into LocalCardBean; only code 200 rebuilds the lists,
                    // and other codes leave them untouched.
                    if (bean.getCode() == 200) {
                        if (cardsAll != null) {
                            cardsAll.clear();
                        }
                        if (bean.getData() != null) {
                            cardsAll.addAll(bean.getData());
                        }
                        if (cards != null) {
                            // Notifying right after the clear keeps the adapter's count in step
                            // with the emptied list before it is refilled.
                            cards.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (cardsAll != null) {
                            for (int i = 0; i < cardsAll.size(); i++) { //遍历获取所有可用的卡片
                                if (cardsAll.get(i).getCardStatus().equals("1")) {
                                    // Resets the check mark so that no row shows as chosen after a
                                    // reload, even though cardIndex still holds the earlier
                                    // choice.
                                    cardsAll.get(i).setSelected(false);
                                    cards.add(cardsAll.get(i)); //所有启用状态的卡片
                                }
                            }
                        }
                        if (cards != null) {
                            // An empty result is only logged here; the user sees the no-card
                            // dialog when tapping the selector.
                            if (cards.size() <= 0) {
                                Log.d(TAG, "myResponse: 请先在门锁上添加卡片");
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(bean.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String myResponse) {
                Log.d(TAG, "myOnError:" + myResponse);
                showToast(getResources().getString(R.string.request_fail));
            }
        });
    }

    private void init() {
        rlSelectCardNumber = findViewById(R.id.rl_select_member_card_number);
        tvCardNumber = findViewById(R.id.tv_card_number);
        ivIsDanger = findViewById(R.id.iv_is_danger);
        btnAddMemberCard = findViewById(R.id.btn_add_member_card);
        view_add_member_card = findViewById(R.id.view_add_member_card);
        rlSelectCardNumber.setOnClickListener(this); //选择卡片编号
        ivIsDanger.setOnClickListener(this); //标记为胁迫卡/紧急联系人
        btnAddMemberCard.setOnClickListener(this); //添加卡片
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_member_card_number: //选择卡片编号
                // The popup opens only when at least one enabled card was loaded; otherwise a
                // dialog asks the user to add one on the lock.
                if (cards != null && cards.size() > 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // This view is hidden again by the popup's dismiss listener.
                    view_add_member_card.setVisibility(View.VISIBLE);
                    showSelectLocalCardWindow();
                }else{
                    Log.d(TAG, "myResponse: 请先在门锁上添加卡片");
                    showTipNoCard("请先在门锁上添加卡片");
                }
                break;
            case R.id.iv_is_danger: //标记为胁迫卡/紧急联系人
                // This toggle flips the flag and its icon; a successful bind with it on also
                // marks the card as an emergency contact.
                if (isSelectDanger) {
                    isSelectDanger = false;
                    ivIsDanger.setImageResource(R.mipmap.ic_switch_off);
                } else {
                    isSelectDanger = true;
                    ivIsDanger.setImageResource(R.mipmap.ic_switch_on);
                }
                break;
            case R.id.btn_add_member_card: //添加卡片
                // cardIndex alone gates the request; cardId may still be empty and is then
                // omitted.
                if (TextUtils.isEmpty(cardIndex)) {
                    showToast("请先选择卡片编号");
                } else {
                    changeLocalCardUser(cardId, cardIndex);
                }
                break;
        }
    }

    private void showSelectLocalCardWindow() { //选择本地卡片
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_window_select_local_finger_list, null);
        // Together with the next check this always builds a fresh window, dropping any earlier
        // one.
        if (windowSelectLocalCard != null) {
            windowSelectLocalCard = null;
        }
        if (windowSelectLocalCard == null) {
            windowSelectLocalCard = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        windowSelectLocalCard.setFocusable(true);
        // A transparent background combined with outside touches lets a tap beyond the window
        // close it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        windowSelectLocalCard.setBackgroundDrawable(dw);
        windowSelectLocalCard.setOutsideTouchable(true);
        windowSelectLocalCard.setAnimationStyle(R.style.popwin_anim_style);
        windowSelectLocalCard.showAtLocation((View) findViewById(R.id.rl_select_member_card_number), Gravity.RIGHT, 0, 0);
        // A touch delivered to the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (windowSelectLocalCard.isShowing()) {
                    windowSelectLocalCard.dismiss();
                }
                return false;
            }
        });
        windowSelectLocalCard.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: 选择卡片编号弹框消失");
                view_add_member_card.setVisibility(View.GONE);
            }
        });
        ListView lvLocalFinger = popupView.findViewById(R.id.lv_local_finger);
        // A new adapter over the shared cards list is created for each popup, so the adapter field
        // always refers to the visible list.
        adapter = new LocalCardAdapter(this, cards); //设置适配器数据源
        lvLocalFinger.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the enabled cards by number with a check mark on the chosen one; a row click records
     * the choice in the activity and closes the popup.
     */
    class LocalCardAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context mContext;
        ArrayList<LocalCardInfo> lists;

        public LocalCardAdapter(Context context, ArrayList<LocalCardInfo> lists) {
            this.mContext = context;
            this.lists = lists;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; nothing here reads it.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view, so the holder set as
            // tag is never reused.
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_local_finger_list_new, viewGroup, false);
            holder.rl_card_list = view.findViewById(R.id.rl_finger_list);
            holder.tv_card_num = view.findViewById(R.id.tv_finger_name);
            holder.iv_is_selected = view.findViewById(R.id.iv_finger_manager_right);
            view.setTag(holder);
            final LocalCardInfo bean = lists.get(i);
            // cardIndex must be a decimal integer string; getCardNo turns it into the shown
            // number, e.g. index "0" becomes "卡片1" for a lock type that uses one-based numbers.
            holder.tv_card_num.setText("卡片" + getCardNo(Integer.parseInt(bean.getCardIndex())));
            if (bean.isSelected()) {
                holder.iv_is_selected.setImageResource(R.mipmap.ic_chose_ok);
            } else {
                holder.iv_is_selected.setImageResource(R.mipmap.ic_chose_no);
            }
            holder.rl_card_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the choice into the activity fields that the add button later sends.
                    cardId = bean.getCardId();
                    cardIndex = bean.getCardIndex(); //获取到卡片索引
                    tvCardNumber.setText(getCardNo(Integer.parseInt(bean.getCardIndex())));
                    // Marks every row whose index equals the clicked one and clears the rest, e.g.
                    // indexes "0" and "3" with "3" clicked leave only "3" checked.
                    for (int i = 0; i < cards.size(); i++) {
                        if (cards.get(i).getCardIndex().equals(bean.getCardIndex())) {
                            cards.get(i).setSelected(true);
                        } else {
                            cards.get(i).setSelected(false);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Dismissing also runs the listener that hides the overlay view.
                    if (windowSelectLocalCard != null) {
                        windowSelectLocalCard.dismiss();
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            RelativeLayout rl_card_list;
            TextView tv_card_num;
            ImageView iv_is_selected;
        }
    }

    /**
     * Binds the chosen card to authId on the lock, then either finishes or continues to the
     * emergency-contact step.
     */
    private void changeLocalCardUser(String cardId, final String cardIndex) {
        String getCardListUrl = HttpConstant.MAIN_URL + "smartlock/api/userManagement/updateCardUser";
        Map<String, String> cardListParams = new HashMap<>();
        cardListParams.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        cardListParams.put("phoneType", "3");
        cardListParams.put("timestamp", TimeUtils.getCurTimestamp());
        cardListParams.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        cardListParams.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        cardListParams.put("authId", String.valueOf(authId));
        cardListParams.put("lockId", lockId);
        if (!TextUtils.isEmpty(cardId)) {
            cardListParams.put("cardId", cardId);
        }
        // The button handler only calls this with a non-empty cardIndex, so this field is sent on
        // that path.
        if (!TextUtils.isEmpty(cardIndex)) {
            cardListParams.put("cardIndex", cardIndex);
        }
        HttpRequest.postCommon(AddMemberCardActivity.this, getCardListUrl, cardListParams, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String myResponse) {
                Log.d(TAG, "myResponse:" + myResponse);
                try {
                    Gson cardGson = new Gson();
                    // Only the code of the response is used; its data is ignored.
                    LocalCardBean bean = cardGson.fromJson(myResponse, LocalCardBean.class);
                    if (bean.getCode() == 200) {
                        // The switch or a selectCardType of exactly "2" sends the flow on to
                        // updateEmergencyContact with the same cardIndex.
                        if (isSelectDanger || (!TextUtils.isEmpty(selectCardType) && selectCardType.equals("2"))) { //是否是设置紧急联系人，2：设置紧急联系人卡片
                            updateEmergencyContact(cardIndex);
                        } else {
                            AddMemberCardActivity.this.finish(); //关闭当前Activity
                        }
                    } else if (bean.getCode() == 40002) {
                        showTipTokenFail();
                    } else {
                        Toast.makeText(AddMemberCardActivity.this, ErrorCode.getInstance().getResId(bean.getCode()), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String myResponse) {
                Log.d(TAG, "myOnError:" + myResponse);
                Toast.makeText(AddMemberCardActivity.this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks the card at cardIndex as an emergency-contact entry for authId, then hands the same
     * lock, auth and index to SetDangerContactActivity.
     */
    private void updateEmergencyContact(String cardIndex) {
        String params = HttpConstant.MAIN_URL + "smartlock/api/auth/updateCardFingerPassForceType";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("versionCode", String.valueOf(AppUtils.getVersionCode(this)));
        paramsMap.put("phoneType", "3");
        paramsMap.put("timestamp", TimeUtils.getCurTimestamp());
        paramsMap.put("mobilephone", SharedPreference.getInstance().getString(context, "mobilePhone", ""));
        paramsMap.put("token", SharedPreference.getInstance().getString(context, "userToken", ""));
        paramsMap.put("lockId", lockId);
        paramsMap.put("authId", String.valueOf(authId));
        // authType, forceType and emergencyContactId are fixed values for this card case.
        paramsMap.put("authType", "card");
        paramsMap.put("indexId", cardIndex);
        paramsMap.put("forceType", "1"); //胁迫类型：紧急联系人
        paramsMap.put("emergencyContactId", "0");
        HttpRequest.postCommon(AddMemberCardActivity.this, params, paramsMap, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String myResponse) {
                Log.d(TAG, "myResponse: updateEmergencyContact: " + myResponse);
                try {
                    // Read with JSONObject rather than Gson; a missing code throws JSONException,
                    // which the catch below only prints.
                    JSONObject resultJson = new JSONObject(myResponse);
                    if (resultJson.getInt("code") == 200) {
                        Intent intent = new Intent(AddMemberCardActivity.this, SetDangerContactActivity.class);
                        intent.putExtra("fromType", "card");
                        intent.putExtra("lockId", lockId);
                        // authId travels as a string here, although this screen itself received it
                        // as an int.
                        intent.putExtra("authId", String.valueOf(authId));
                        intent.putExtra("index", cardIndex);
                        startActivity(intent);
                        // Finishing after the start means Back from the next screen skips this
                        // one.
                        AddMemberCardActivity.this.finish(); //关闭当前Activity
                    } else if (resultJson.getInt("code") == 40002) {
                        showTipTokenFail();
                    } else {
                        showToast(ErrorCode.getInstance().getResId(resultJson.getInt("code")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void myOnError(String myResponse) {
                Log.d(TAG, "myOnError:" + myResponse);
                showToast(context.getResources().getString(R.string.request_fail));
            }
        });
    }

    /**
     * The dialog is built once and reused; its text and handlers are set again on each call, and
     * both buttons just dismiss it.
     */
    private void showTipNoCard(String content) { //没有卡片提示
        if (dialogTipNoCard == null) {
            dialogTipNoCard = new MySingleDialog(this, false);
        }
        dialogTipNoCard.setTitle("提示");
        dialogTipNoCard.setMessage(content);
        dialogTipNoCard.setCancelButton(R.string.cancel);
        dialogTipNoCard.setSubmitButton(R.string.ok);
        dialogTipNoCard.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipNoCard.isShow()) {
                    dialogTipNoCard.dismiss();
                }
            }
        });
        dialogTipNoCard.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTipNoCard.isShow()) {
                    dialogTipNoCard.dismiss();
                }
            }
        });
        dialogTipNoCard.show();
    }

    private void showTipTokenFail() {
        // A new dialog is built on every call; only its OK button leads to tokenFail.
        dialogTip = new DiagAlertDialog(this);
        dialogTip.setTitle(R.string.tip);
        dialogTip.setMessageNew(this, getResources().getString(R.string.token_fail));
        dialogTip.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                tokenFail();
            }
        });
        dialogTip.show();
    }

    private void tokenFail() {
        // Records the forced logout and clears the scanned lock id before sending the user to
        // FirstActivity and closing this screen.
        SharedPreference.getInstance().saveBoolean(this, "isQuitLogin", true);
        MyApplication.getInstance().setLockIdScan("");
        Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish(); //关闭当前页面
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request 100 with data is read, and it sets the same fields as a row
        // click.
        if (requestCode == 100) {
            if (data != null) {
                try {
                    cardId = data.getStringExtra("cardId");
                    cardIndex = data.getStringExtra("cardIndex");
                    Log.d(TAG, "iot: cardIndex：" + cardIndex);
                    // cardId and cardIndex are already stored when this runs; a null or
                    // non-numeric index throws here, the catch prints it, and the label keeps its
                    // old text.
                    tvCardNumber.setText(getCardNo(Integer.valueOf(cardIndex)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getCardNo(int index) {
        // && binds tighter than ||, so the test is "lockType empty, or it contains none of these
        // markers"; then the number shown is index + 1, otherwise index itself. Example: index 0
        // with lockType "" gives "1", while a lockType containing "-YW-V2" gives "0".
        // TextUtils.isEmpty also treats null as empty, and short-circuiting then skips
        // toUpperCase.
        String cardNum = String.valueOf(TextUtils.isEmpty(lockType) || !lockType.toUpperCase().contains("-YW-V2") &&
                !lockType.toUpperCase().contains("-YW-V0") &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeE) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTE) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTZ) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeTW) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockType) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeKG) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeLG) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeYG) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDN) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeD) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeW) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW) &&
                !lockType.toUpperCase().contains(MyApplication.SingleBleLockTypeDW2) &&
                !lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M1) &&
                !lockType.toUpperCase().contains(MyApplication.VIDEO_XM_BLE_LOCK_M2) ? index + 1 : index);
        // Only results of one to three characters are shown; otherwise it returns "", e.g. index
        // 999 with one-based numbering gives "1000" and therefore "".
        return (cardNum.length() == 1 || cardNum.length() == 2 || cardNum.length() == 3) ? cardNum : "";
    }
}
