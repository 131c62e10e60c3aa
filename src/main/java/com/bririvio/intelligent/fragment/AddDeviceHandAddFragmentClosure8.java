/*
 * Handles the server reply to a lock-binding request made from AddDeviceHandAddFragment. Code 200
 * marks MainLockListFragment for a data reload, opens MainNewActivity and finishes the current
 * activity. Code 40002 shows the fragment's token-failure tip, and other codes map through
 * ErrorCode to a toast. A transport error shows the request-failed string.
 */
package com.bririvio.intelligent.fragment;

import android.content.Intent;
import android.util.Log;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.MainNewActivity;
import com.bririvio.intelligent.http.ErrorCode;
import com.bririvio.intelligent.utils.MyStringCallback;

import org.json.JSONObject;

class AddDeviceHandAddFragmentClosure8 extends MyStringCallback {
    final AddDeviceHandAddFragment fragment;

    AddDeviceHandAddFragmentClosure8(final AddDeviceHandAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void myResponse(String response) {
        Log.d(AddDeviceHandAddFragment.TAG, "myResponse:" + response);

        // A malformed body or a missing "code" key throws JSONException inside the try; the catch
        // only prints it, so the user sees nothing.
        try {
            JSONObject json = new JSONObject(response);

            if (json.getInt("code") == 200) {
                Log.d(AddDeviceHandAddFragment.TAG, "myResponse:绑定门锁成功");
                MainLockListFragment.firstGetData = 1;//重新获取数据
                Intent intent = new Intent(fragment.getActivity(), MainNewActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().finish();

            } else {

                if (json.getInt("code") == 40002) {
                    fragment.showTipTokenFail();
                } else {
                    fragment.showToast(ErrorCode.getInstance().getResId(json.getInt("code")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void myOnError(String response) {
        Log.d(AddDeviceHandAddFragment.TAG, "myOnError:" + response);
        try {
            // The try keeps an exception here from escaping the callback, for example a
            // NullPointerException when the fragment no longer has an activity.
            AddDeviceHandAddFragment.access$000(fragment,
                    fragment.getActivity().getResources().getString(R.string.request_fail));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
