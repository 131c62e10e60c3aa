/*
 * Binds eleven views of a PreviewVideoActivity into its fields and routes play, back and download
 * clicks to the activity's onViewClicked. The constructor does all the binding at once. unbind
 * reverses it by nulling every field and detaching every listener, and it may run only once per
 * binding.
 */
package com.bririvio.intelligent.activity.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvio.intelligent.R;

/**
 * Binds the views of PreviewVideoActivity and clears them again; back, play and download send
 * their clicks to onViewClicked.
 */
public class PreviewVideoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; unbind sets it to null, which marks this
   * binding as used.
   */
  private PreviewVideoActivity target;

  /**
   * The three clickable views are also held here, so unbind can detach their listeners after it
   * has nulled the activity's fields.
   */
  private View tvPreviewBackView;
  private View tvPreviewDownloadView;
  private View playBtnView;

  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target) {
    // Looks views up under the window's decor view, so this form only works once the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewVideoActivity_ViewBinding(final PreviewVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not a
    // VideoView; the quoted text names the field in that error.
    target.vvPreviewVideo = Utils.findRequiredViewAsType(source, R.id.vv_preview_video, "field 'vvPreviewVideo'", VideoView.class);
    target.llPreviewControlBar = Utils.findRequiredViewAsType(source, R.id.ll_preview_control_bar, "field 'llPreviewControlBar'", LinearLayout.class);
    // A single lookup feeds both the typed field and the listener, so the two always refer to the
    // same view.
    View view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onViewClicked'");
    target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    // The debouncing listener drops a click that arrives while the previous one is still pending,
    // so a fast double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share onViewClicked; the activity tells them apart by the view
        // passed in.
        target.onViewClicked(p0);
      }
    });
    target.sbPreviewProgress = Utils.findRequiredViewAsType(source, R.id.sb_preview_progress, "field 'sbPreviewProgress'", SeekBar.class);
    target.tvPreviewTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_preview_time_total, "field 'tvPreviewTimeTotal'", TextView.class);
    target.tvPreviewTimeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_preview_time_current, "field 'tvPreviewTimeCurrent'", TextView.class);
    target.rlPreviewHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_preview_head_parent, "field 'rlPreviewHeadParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_preview_back, "field 'tvPreviewBack' and method 'onViewClicked'");
    target.tvPreviewBack = Utils.castView(view, R.id.tv_preview_back, "field 'tvPreviewBack'", TextView.class);
    tvPreviewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPreviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_title, "field 'tvPreviewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_preview_download, "field 'tvPreviewDownload' and method 'onViewClicked'");
    target.tvPreviewDownload = Utils.castView(view, R.id.tv_preview_download, "field 'tvPreviewDownload'", TextView.class);
    tvPreviewDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlReviewVideoParent = Utils.findRequiredViewAsType(source, R.id.rl_review_video_parent, "field 'rlReviewVideoParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // A second call ends here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vvPreviewVideo = null;
    target.llPreviewControlBar = null;
    target.playBtn = null;
    target.sbPreviewProgress = null;
    target.tvPreviewTimeTotal = null;
    target.tvPreviewTimeCurrent = null;
    target.rlPreviewHeadParent = null;
    target.tvPreviewBack = null;
    target.tvPreviewTitle = null;
    target.tvPreviewDownload = null;
    target.rlReviewVideoParent = null;

    // Each anonymous listener captures the activity, so the listener is removed to keep a view
    // that outlives the binding from holding the activity.
    tvPreviewBackView.setOnClickListener(null);
    tvPreviewBackView = null;
    tvPreviewDownloadView.setOnClickListener(null);
    tvPreviewDownloadView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
  }
}
