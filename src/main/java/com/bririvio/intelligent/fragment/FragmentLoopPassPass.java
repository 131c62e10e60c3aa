/*
 * Lets the user pick the start and end date-time of a recurring password, and opens its record
 * list. The picker's result does not come back to this fragment directly. showTimePicker stores a
 * code (3 start, 4 end) and the dialog in fields of the host activity, which is the picker's
 * callback; the host then passes the text to setData. Only the two labels change here; no time
 * value is kept.
 */
package com.bririvio.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.TemporaryPassCHActivity;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

/**
 * 循环密码页面：选每次生效的开始、结束时间，查看循环密码记录（记录页可删除）。
 * 时间选择框由宿主页打开并回调，宿主按 timeTemp（3 开始、4 结束）把结果交给 setData。
 */
public class FragmentLoopPassPass extends Fragment implements View.OnClickListener {

    /**
     * Set by the constructor or, when the no-argument constructor was used, taken from
     * getActivity() in onCreateView.
     */
    TemporaryPassCHActivity temporaryPassCHActivity;
    private TextView tvStartTime, tvEndTime;

    public FragmentLoopPassPass() {
    }

    public FragmentLoopPassPass(TemporaryPassCHActivity temporaryPassCHActivity) {
        this.temporaryPassCHActivity = temporaryPassCHActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must happen before any click, because every click path dereferences the host.
        if (temporaryPassCHActivity == null) {
            temporaryPassCHActivity = (TemporaryPassCHActivity) getActivity();
        }
        View root = inflater.inflate(R.layout.fragment_loop_pass_v3, container, false);
        tvStartTime = root.findViewById(R.id.tv_limit_pass_start_time);
        tvEndTime = root.findViewById(R.id.tv_limit_pass_end_time);
        root.findViewById(R.id.rl_limit_pass_start_time).setOnClickListener(this);
        root.findViewById(R.id.rl_limit_pass_end_time).setOnClickListener(this);
        root.findViewById(R.id.tv_history_list).setOnClickListener(this);
        return root;
    }

    /**
     * 宿主的时间选择回调：timeTemp 3 为开始、4 为结束；dataStr 为 yyyy-MM-dd HH:mm。
     */
    public void setData(int timeTemp, String dateStr, String dataStr, long millis) {
        // Codes other than 3 and 4 are ignored, so the 1 and 2 used by FragmentOnLinPass leave
        // these labels unchanged.
        if (timeTemp == 3) {
            tvStartTime.setText(dataStr);
        } else if (timeTemp == 4) {
            tvEndTime.setText(dataStr);
        }
    }

    /**
     * timeTemp is set before the dialog is shown so the host can tell which field the result
     * belongs to. Type.ALL gives a full date-and-time wheel, and the minimum of now blocks past
     * times.
     */
    private void showTimePicker(int timeTemp, String title) {
        temporaryPassCHActivity.timeTemp = timeTemp;
        temporaryPassCHActivity.dialogAll = new TimePickerDialog.Builder()
                .setThemeColor(getResources().getColor(R.color.white))
                .setTitleStringId(title)
                .setType(Type.ALL)
                .setCallBack(temporaryPassCHActivity)
                .setMinMillseconds(System.currentTimeMillis())
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(18)
                .build();
        temporaryPassCHActivity.dialogAll.show(temporaryPassCHActivity.getSupportFragmentManager(), "所有");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_limit_pass_start_time:
                showTimePicker(3, "开始时间");
                break;
            case R.id.rl_limit_pass_end_time:
                showTimePicker(4, "结束时间");
                break;
            case R.id.tv_history_list:
                // 4 is the code this page passes to the host for its record list;
                // FragmentOnLinPass passes 2 for its own.
                temporaryPassCHActivity.starActivity(4);
                break;
        }
    }
}
