/*
 * Binds InComingCallActivity's views to its fields and sends taps on four of them to
 * onViewClicked: the hang-up, voice call, video call and reply voice views. The constructor fills
 * the fields and keeps each clickable view so that unbind() can clear its listener. unbind() then
 * nulls the activity's fields and throws if it is run a second time.
 */
package com.bririvio.intelligent.activity.brivaro;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

public class InComingCallActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind() clears it, and its null check rejects a second unbind.
     */
    private InComingCallActivity target;

    /**
     * These hold the four views given click listeners, so unbind() can detach those listeners
     * later.
     */
    private View view7f090732;
    private View view7f090734;
    private View view7f090733;
    private View view7f090886;

    /**
     * Searches the whole window through the decor view, so it must run after the activity's
     * content view is set.
     */
    public InComingCallActivity_ViewBinding(InComingCallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InComingCallActivity_ViewBinding(final InComingCallActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required. A missing id or a view of another class throws with the quoted
        // field name instead of leaving the field null.
        target.tvIncomingDevImage = Utils.findRequiredViewAsType(source, R.id.tv_incomingDevImage, "field 'tvIncomingDevImage'", ImageView.class);
        target.tvIncomingDevName = Utils.findRequiredViewAsType(source, R.id.tv_incomingDevName, "field 'tvIncomingDevName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_Hangup, "field 'tvHangup' and method 'onViewClicked'");
        target.tvHangup = Utils.castView(view, R.id.tv_Hangup, "field 'tvHangup'", TextView.class);
        view7f090732 = view;
        // The debouncing listener drops a click arriving before its posted re-enable runs. The
        // flag is shared across listeners, so rapid taps on hang-up and answer deliver only the
        // first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_VoiceCalls, "field 'tvVoiceCalls' and method 'onViewClicked'");
        target.tvVoiceCalls = Utils.castView(view, R.id.tv_VoiceCalls, "field 'tvVoiceCalls'", TextView.class);
        view7f090734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_VideoCall, "field 'tvVideoCall' and method 'onViewClicked'");
        target.tvVideoCall = Utils.castView(view, R.id.tv_VideoCall, "field 'tvVideoCall'", TextView.class);
        view7f090733 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linearIncoming = Utils.findRequiredViewAsType(source, R.id.linear_incoming, "field 'linearIncoming'", RelativeLayout.class);
        target.ivVisitorPicDef = Utils.findRequiredViewAsType(source, R.id.iv_visitor_pic_def, "field 'ivVisitorPicDef'", ImageView.class);
        target.ivVisitorPicE6 = Utils.findRequiredViewAsType(source, R.id.iv_visitor_pic_e6, "field 'ivVisitorPicE6'", ImageView.class);
        target.tvIncomingOpType = Utils.findRequiredViewAsType(source, R.id.tv_incoming_opType, "field 'tvIncomingOpType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_reply_voice, "field 'tvReplyVoice' and method 'onViewClicked'");
        target.tvReplyVoice = Utils.castView(view, R.id.tv_reply_voice, "field 'tvReplyVoice'", TextView.class);
        view7f090886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTopToast = Utils.findRequiredViewAsType(source, R.id.rl_top_toast, "field 'rlTopToast'", RelativeLayout.class);
        // The field tvToast is found through the id message, so the layout must hold a TextView
        // under exactly that id.
        target.tvToast = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvToast'", TextView.class);
    }

    @Override
    public void unbind() {
        InComingCallActivity target = this.target;
        // Throwing here when the target is already null makes a repeated unbind an error rather
        // than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIncomingDevImage = null;
        target.tvIncomingDevName = null;
        target.tvHangup = null;
        target.tvVoiceCalls = null;
        target.tvVideoCall = null;
        target.linearIncoming = null;
        target.ivVisitorPicDef = null;
        target.ivVisitorPicE6 = null;
        target.tvIncomingOpType = null;
        target.tvReplyVoice = null;
        target.rlTopToast = null;
        target.tvToast = null;

        // Each listener captures the activity, so it is cleared to stop a longer-lived view from
        // keeping the activity reachable.
        view7f090732.setOnClickListener(null);
        view7f090732 = null;
        view7f090734.setOnClickListener(null);
        view7f090734 = null;
        view7f090733.setOnClickListener(null);
        view7f090733 = null;
        view7f090886.setOnClickListener(null);
        view7f090886 = null;
    }
}
