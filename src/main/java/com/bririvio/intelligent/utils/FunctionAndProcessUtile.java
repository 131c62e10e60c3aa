/*
 * Builds the app-wide list of function codes for one lock model from three server lookups. The
 * constructor splits the model string on "-", clears the shared list, shows a progress dialog and
 * requests the first part, the second part and the two joined. Each callback appends the returned
 * entries to listData and counts itself through requestDone. When all three have returned, bulid
 * keeps the entries whose model matches, splits their comma-separated codes into
 * MyApplication.functAndProcess, removes duplicates and some codes based on the finger and card
 * status, then broadcasts FUN_AND_PROCS and closes the dialog.
 */
package com.bririvio.intelligent.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BaseActivity;
import com.bririvio.intelligent.bean.FunctionAndProcessBean;
import com.bririvio.intelligent.http.HttpConstant;
import com.bririvio.intelligent.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class FunctionAndProcessUtile {

    String TAG = FunctionAndProcessUtile.class.getName();
    Context mContext;
    BaseActivity mBaseActivity;


    List<String> list;

    /**
     * Collects entries from all three responses. The same entry can arrive more than once, and
     * repeated codes are merged later in bulid.
     */
    List<FunctionAndProcessBean.FunctionAndProcessPage.FunctionAndProcessList> listData = new ArrayList<>();

    /**
     * Action of the broadcast sent once the merged code list is ready.
     */
    public static String FUN_AND_PROCS = "FUN_AND_PROCS";

    public FunctionAndProcessUtile(Context context, BaseActivity baseActivity, String lockType, String fingerStatus, String cardStatus) {
        this.mContext = context;
        this.mBaseActivity = baseActivity;
        this.mCardStatus = cardStatus;
        this.mFingerStatus = fingerStatus;

        // lockType must contain at least one "-", since list.get(1) is read below. For "A-B-C" the
        // list is [A, B, C], and C is never requested.
        list = Arrays.asList(lockType.split("-"));


        mLockType = lockType;
        // Both are cleared before any request goes out, because every response appends to them.
        MyApplication.functAndProcess.clear();
        listData.clear();

        // Closed only at the end of bulid, after the third callback.
        MyProgressDialog.showProgressDialog(context, "加载中...");
        // 分别请求两段型号及完整型号的功能列表，三个都返回后再合并
        getData(list.get(0));
        getData(list.get(1));
        // Three requests go out; bulid runs only after the third response, successful or not,
        // counted by field i.
        getData(list.get(0) + "-" + list.get(1));
    }


    String mLockType;

    /**
     * Counts finished requests, successful or failed; bulid runs once all three have finished.
     */
    int i = 0;

    private void requestDone() {
        i++;
        if (i == 3) {
            bulid();
        }
    }

    public void bulid() {

        // An entry is kept if its model equals any of the four names. For "A-B-C" those are "A-B",
        // "A-B-C", "A" and "B". For "A-B" the first two are the same.
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getProductModel().equals(list.get(0) + "-" + list.get(1)) ||
                    listData.get(i).getProductModel().equals(mLockType) ||
                    listData.get(i).getProductModel().equals(list.get(0)) ||
                    listData.get(i).getProductModel().equals(list.get(1))) {
                // "1,5,50" becomes the three codes 1, 5 and 50.
                List<String> lockDataFuns = Arrays.asList(listData.get(i).getData().split(","));
                MyApplication.functAndProcess.addAll(lockDataFuns);
            }
        }

        // LinkedHashSet keeps the first occurrence of each code in order, so [1,5,1,7] becomes
        // [1,5,7]. The field then points to a new list, and anyone holding the old reference will
        // not see it.
        MyApplication.functAndProcess = new ArrayList<>(new LinkedHashSet<String>(MyApplication.functAndProcess));
        // After de-duplication there is at most one "50", so removing it once is enough.
        if (MyApplication.functAndProcess.contains("1") && MyApplication.functAndProcess.contains("50")) {
            int index = MyApplication.functAndProcess.indexOf("50"); //获取字符串在列表中的位置
            if (index >= 0) MyApplication.functAndProcess.remove(index);
        }

        if (!TextUtils.isEmpty(mFingerStatus) && mFingerStatus.equals("2")) { //指纹不支持屏蔽
            int index = MyApplication.functAndProcess.indexOf("5"); //获取字符串在列表中的位置
            if (index >= 0) MyApplication.functAndProcess.remove(index);
        }

        if (!TextUtils.isEmpty(mCardStatus) && mCardStatus.equals("2")) { //卡片不支持屏蔽
            int index = MyApplication.functAndProcess.indexOf("7"); //获取字符串在列表中的位置
            if (index >= 0) MyApplication.functAndProcess.remove(index);
        }
        Log.e(TAG,"cardStatus=="+mCardStatus);
        Log.e(TAG,"mFingerStatus=="+mFingerStatus);


        Log.e(TAG, new Gson().toJson(MyApplication.functAndProcess));
        // Sent only after the list is final, so receivers read the complete result.
        Intent intent = new Intent(FUN_AND_PROCS);
        mContext.sendBroadcast(intent);
        MyProgressDialog.dismissProgressDialog(mContext);

    }

   private String mFingerStatus = "";
   private String mCardStatus = "";


    private void getData(String lockData) {
        String urlUpdate = HttpConstant.MAIN_URL + "smartlock/api/lock/selectModelFunctionList";
        Map<String, String> mapUpdate = new HashMap<>();
        mapUpdate.put("versionCode", String.valueOf(AppUtils.getVersionCode(mContext)));
        mapUpdate.put("phoneType", "3");
        mapUpdate.put("timestamp", TimeUtils.getCurTimestamp());
        mapUpdate.put("mobilephone", SharedPreference.getInstance().getString(mContext, "mobilePhone", ""));
        mapUpdate.put("token", SharedPreference.getInstance().getString(mContext, "userToken", ""));
        mapUpdate.put("page", "1");
        // Asks for a single page of up to 999 rows. Rows beyond that are not fetched.
        mapUpdate.put("limit", "999");
        mapUpdate.put("productModel", lockData);


        // isShowProgress is false, so postCommon neither shows its own dialog nor checks the
        // network, and the constructor's dialog covers the wait.
        HttpRequest.postCommon(mContext, urlUpdate, mapUpdate, false, R.string.loading, new MyStringCallback() {
            @Override
            public void myResponse(String response) {
                Log.d(TAG, "myResponse:" + response);
                try {
                    Gson g = new Gson();
                    FunctionAndProcessBean bean = g.fromJson(response, FunctionAndProcessBean.class);
                    // Only code 0 or 200 adds data. Other codes still count toward the three.
                    if (bean.getCode() == 0 || bean.getCode() == 200) {
                        listData.addAll(bean.getPage().getList());
                    }
                    requestDone();
                } catch (Exception e) {
                    e.printStackTrace();
                    requestDone();
                }
            }

            @Override
            public void myOnError(String error) {
                Log.d(TAG, "myOnError:" + error);
                // Each failed request shows its own toast, so up to three can appear.
                mBaseActivity.showToast(mContext.getResources().getString(R.string.request_fail));
                requestDone();
            }
        });
    }
}
