/*
 * Binds door-lock event records into a RecyclerView list, with one extra footer row after the
 * events. Each event row shows a label for its event code, the time of day, and a thumbnail. The
 * thumbnail URL comes from icvss, built from the last path segment of a file URL and messageBid.
 * Devices of type 1010 and 1014 load that thumbnail through Glide with a rotation; all other types
 * load it through Universal Image Loader. Tapping the detail area opens a full-size image viewer
 * or a video player. Row taps and long presses are passed on to optional listeners.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.BrivaroAlarmRecordListActivity;
import com.bririvio.intelligent.activity.LookCatEyeBigImgActivity;
import com.bririvio.intelligent.activity.preview.PreviewVideoV2Activity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.brivaro.tools.GlideRotateTransformation;
import com.bririvio.intelligent.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URL;
import java.util.ArrayList;

/**
 * Rows 0 to mlist.size() - 1 are events, and row mlist.size() is the footer, so getItemCount,
 * getItemViewType and onBindViewHolder must keep the same count.
 */
public class BrivaroAlarmRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String TAG = "BrivaroAlarmRecordAdapter";

    private final int NORMAL_TYPE = 0;//正常type
    /**
     * 1111 differs from NORMAL_TYPE (0), and is the only value onCreateViewHolder and ViewHolder
     * treat as the footer.
     */
    public static int FOOT_TYPE = 1111;//显示底部View的type
    private Boolean isFootView = false;//是否显示底部view
    /**
     * Starts empty, so the footer shows blank text until setFootViewText is called.
     */
    private String footViewText = "";

    Context mContext;
    ArrayList<EventInfo> mlist;
    private String messageBid;
    /**
     * Turns an aid plus messageBid into the URL used for thumbnails, full images and video
     * downloads.
     */
    private ICVSSUserInstance icvss;
    private XRecyclerView listView;
    /**
     * Picks the image-loading path in onBindViewHolder and is also sent to the big-image activity.
     */
    private int devType;
    /**
     * Built once in the constructor and used only for the Glide path of device types 1010 and
     * 1014.
     */
    private RequestOptions requestOptions;


    /**
     * The list is stored by reference, so the caller's later changes appear once the adapter is
     * notified.
     */
    public BrivaroAlarmRecordAdapter(Context context, ArrayList<EventInfo> list, XRecyclerView listRv,
                                   String messageBid, ICVSSUserInstance icvss, int devType) {
        this.mContext = context;
        this.mlist = list;
        this.listView = listRv;
        this.messageBid = messageBid;
        this.icvss = icvss;
        this.devType = devType;

        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        // No animation, high priority, memory and disk caching of all data, and a light
        // placeholder color while loading.
        requestOptions
                .dontAnimate()
                .priority(com.bumptech.glide.Priority.HIGH)
                .skipMemoryCache(false)
                .placeholder(R.color.color_f7f9fb)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, and only the one matching viewType is returned.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brivaro_alarm_record, null);
        View rootHead = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_view, null);
        if (viewType == FOOT_TYPE) {
            return new ViewHolder(rootHead, FOOT_TYPE);
        } else {
            return new ViewHolder(root, NORMAL_TYPE);
        }
    }

    /**
     * Footer rows only get text; event rows get label, time, thumbnail and three listeners, set
     * again on every bind because holders are recycled.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        Log.d(TAG, getItemViewType(position) + "");
        // The footer position is always bound as the footer. Until setFootViewText is called it
        // shows empty text.
        if (getItemViewType(position) == FOOT_TYPE) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvFootView.setText(footViewText);
            viewHolder.tvFootView.setTextColor(mContext.getResources().getColor(R.color.colorTextBlue));
        } else {
            // Safe to index here because the footer position, the only one equal to mlist.size(),
            // took the other branch.
            final EventInfo event = mlist.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Codes with no case in getEvent show an empty label.
            viewHolder.tvEvent.setText(getEvent(event.getEvent()));
            // Keeps only what follows the first 11 characters of the formatted timestamp; a
            // shorter string throws StringIndexOutOfBoundsException.
            viewHolder.tvEventTime.setText(TimeUtils.getStrTime(event.getTimestamp()).substring(11));
            // Image type 1 is a still picture: the detail link is shown, the play icon is hidden,
            // and the thumbnail uses originFileUrl.
            if (event.getImageType() == 1) {
                viewHolder.ll_look_detail.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));

                String recordPath = null;
                Log.d(TAG, "myResponse: onBindViewHolder: originFileUrl: " + event.getOriginFileUrl());
                String aid = null;
                // The aid is the last "/" segment of the URL, e.g. "a/b/c123" gives "c123". A URL
                // that is empty or has no slash leaves aid null, and the null is still passed to
                // brivaroGetThumbUrl.
                if (!TextUtils.isEmpty(event.getOriginFileUrl()) && event.getOriginFileUrl().contains("/")) {
                    String[] originFileUrlSplit = event.getOriginFileUrl().split("/");
                    if (originFileUrlSplit.length > 0) {
                        aid = originFileUrlSplit[originFileUrlSplit.length - 1];
                    }
                }
                // A null URL leaves recordPath null, which shows the placeholder color.
                URL thumbUrl = icvss.brivaroGetThumbUrl(aid, messageBid);
                if (thumbUrl != null) {
                    recordPath = thumbUrl.toString();
                }

                // Types 1010 and 1014 take the Glide path with rotation; every other value uses
                // showEventImage with no rotation.
                switch (devType) {
                    case 1010:
                    case 1014:
                        Log.d(TAG, "lihua: onBindViewHolder: 猫眼类型：" + devType);
                        //图像转270度
                        requestOptions.transform(new GlideRotateTransformation(mContext, -270.0F));
                        Glide.with(mContext).load(recordPath).apply(requestOptions).into(viewHolder.ivUnlockType);
                        break;
                    default:
                        Log.d(TAG, "lihua: onBindViewHolder: VL1猫眼类型：" + devType);
                        showEventImage(recordPath, viewHolder.ivUnlockType);
                        break;
                }

            }
            //视频
            else if (event.getImageType() == 2) {
                // Image type 2 is a video: the play icon is shown, and the thumbnail aid comes
                // from previewFileUrl instead of originFileUrl.
                viewHolder.ll_look_detail.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.VISIBLE);
                viewHolder.ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));
                String recordPath = null;
                String aid = null;
                if (!TextUtils.isEmpty(event.getPreviewFileUrl()) && event.getPreviewFileUrl().contains("/")) {
                    String[] originFileUrlSplit = event.getPreviewFileUrl().split("/");
                    if (originFileUrlSplit.length > 0) {
                        aid = originFileUrlSplit[originFileUrlSplit.length - 1];
                    }
                }
                URL thumbUrl = icvss.brivaroGetThumbUrl(aid, messageBid);
                if (thumbUrl != null) {
                    recordPath = thumbUrl.toString();
                }
                showEventImage(recordPath, viewHolder.ivUnlockType);
            } else {
                // Any other image type has no media: the detail link and play icon are hidden and
                // the placeholder is shown.
                viewHolder.ll_look_detail.setVisibility(View.GONE);
                viewHolder.iv_play.setVisibility(View.GONE);
                // Stops any Glide load left on this recycled view from an earlier row, so it
                // cannot replace the placeholder.
                Glide.with(mContext).clear(viewHolder.ivUnlockType);
                showEventImage(null, viewHolder.ivUnlockType);
            }


            //查看详情
            viewHolder.ll_look_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Image rows open the big-image viewer; every other type reaches the video
                    // branch, though only type 2 shows the detail link.
                    if (event.getImageType() == 1) {
                        String recordImgPath = null;
                        String aid = null;
                        if (!TextUtils.isEmpty(event.getOriginFileUrl()) && event.getOriginFileUrl().contains("/")) {
                            String[] originFileUrlSplit = event.getOriginFileUrl().split("/");
                            if (originFileUrlSplit.length > 0) {
                                aid = originFileUrlSplit[originFileUrlSplit.length - 1];
                            }
                        }
                        URL imgUrl = icvss.brivaroGetThumbUrl(aid, messageBid);
                        if (imgUrl != null) {
                            // The full image URL is the thumbnail URL with ".jpg" appended. If the
                            // URL is null, the extra is null.
                            recordImgPath = imgUrl.toString() + ".jpg";
                        }
                        Log.d(TAG, "lh: onBindViewHolder: brivaro 图片路径: " + recordImgPath);
                        Intent intent = new Intent(mContext, LookCatEyeBigImgActivity.class);
                        intent.putExtra("recordImgUrl",recordImgPath);
                        intent.putExtra("devType",devType);
                        mContext.startActivity(intent);
                    } else {
                        // The video's aid and download URL come from originFileUrl, even though
                        // its thumbnail used previewFileUrl.
                        String recordVideoPath = null;
                        String aid = null;
                        if (!TextUtils.isEmpty(event.getOriginFileUrl()) && event.getOriginFileUrl().contains("/")) {
                            String[] originFileUrlSplit = event.getOriginFileUrl().split("/");
                            if (originFileUrlSplit.length > 0) {
                                aid = originFileUrlSplit[originFileUrlSplit.length - 1];
                            }
                        }
                        URL videoUrl = icvss.brivaroGetThumbUrl(aid, messageBid);
                        if (videoUrl != null) {
                            recordVideoPath = videoUrl.toString();
                        }
                        Log.d(TAG, "lh: onBindViewHolder: brivaro 视频路径: " + recordVideoPath);

                        Intent intent = new Intent(mContext, PreviewVideoV2Activity.class);
                        intent.putExtra("username", "");
                        intent.putExtra("bid", messageBid);
                        // The download folder is a static field of BrivaroAlarmRecordListActivity,
                        // and the file is named by the event timestamp.
                        intent.putExtra("filePath", BrivaroAlarmRecordListActivity.videoPicFolder);
                        intent.putExtra("fileName", event.getTimestamp());
                        intent.putExtra("fileDownloadUrl", recordVideoPath);
                        intent.putExtra("is_collect_enter", false);
                        intent.putExtra("not_support_collect", false);
                        intent.putExtra("aid", aid);
                        mContext.startActivity(intent);
                    }
                }
            });
            /**
             * 普通子条目点击事件
             */
            //添加事件，将position传递进去
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time rather than from the bound position, so the index stays
                    // right if rows moved after binding.
                    int layoutPosition = holder.getLayoutPosition();
                    final View itemView = ((ViewHolder) holder).itemView;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, layoutPosition);
                    }
                }
            });
            /**
             * 普通子条目长点击事件
             */
            //添加事件，将position传递进去
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                //长点击
                @Override
                public boolean onLongClick(View view) {
                    // Returning true below uses up the long press, so the plain click listener
                    // does not also fire.
                    int adapterPosition = holder.getAdapterPosition();
                    final View itemView = ((ViewHolder) holder).itemView;
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(itemView, adapterPosition);
                    }
                    //如果监听器方法返回true，就不会再触发单击事件
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // The extra row is the footer and is counted even when isFootView is false. A null list
        // yields 0 rows.
        return mlist == null ? 0 : mlist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The one position equal to the list size is the footer; a null list never gets here
        // because getItemCount returns 0.
        if (position == mlist.size()) {
            return FOOT_TYPE;//如果多了一条后，最后一条就设置为footer
        }
        return NORMAL_TYPE;
    }

    /**
     * Only stores the text. The footer shows it the next time it is bound, so the caller must
     * notify the adapter.
     */
    public void setFootViewText(String msg) {
        isFootView = true;
        footViewText = msg;
    }

    /**
     * One holder class serves both row types; the views for the other type stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvEvent, tvFootView;
        TextView tvEventTime;
        ImageView ivUnlockType;
        ImageView iv_play;
        LinearLayout ll_look_detail;

        public ViewHolder(View itemView, int i) {
            super(itemView);
            // Event views are looked up only for NORMAL_TYPE, so footer holders leave tvEvent,
            // ivUnlockType and the rest null.
            if (i == NORMAL_TYPE) {
                tvEvent = itemView.findViewById(R.id.tv_event);
                tvEventTime = itemView.findViewById(R.id.tv_event_time);
                ivUnlockType = itemView.findViewById(R.id.iv_unlock_img);
                iv_play = itemView.findViewById(R.id.iv_play);
                ll_look_detail = itemView.findViewById(R.id.ll_look_detail);

                //设置图片大小
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivUnlockType.getLayoutParams();
                // The thumbnail is square, with each side half the width stored in
                // BrivaroAlarmRecordListActivity minus 20px. A width of 1080 gives 520x520. The
                // width must already be set before any holder is created.
                layoutParams.width = BrivaroAlarmRecordListActivity.width / 2 - 20;
                layoutParams.height = BrivaroAlarmRecordListActivity.width / 2 - 20;
                ivUnlockType.setLayoutParams(layoutParams);
            } else if (i == FOOT_TYPE) {
                // Footer holders have only this view set.
                tvFootView = itemView.findViewById(R.id.tv_foot);
            }
        }
    }

    //增加的item的点击的回调的接口
    public onItemClickListener itemClickListener;

    /**
     * Gets the tapped row view and its layout position; with no listener set, taps do nothing.
     */
    public interface onItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Passing null turns off the callback, since the click handler checks for null.
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //增加的item的长按的回调的接口
    public onItemLongClickListener itemLongClickListener;

    public interface onItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(onItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * show event image
     *
     * @param path
     * @param ivUnlockType
     */
    private void showEventImage(String path, ImageView ivUnlockType) {
        Log.d("showEventImage", "showEventImage: " + path);
        // An empty or null path takes the else branch and never reaches ImageLoader.
        if (!TextUtils.isEmpty(path)) {
            // Loading, empty URI and failure all show the same placeholder color. Results are
            // cached in memory and on disk, and EXIF orientation is honored.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.color.color_f7f9fb)
                    .showImageForEmptyUri(R.color.color_f7f9fb)
                    .showImageOnFail(R.color.color_f7f9fb)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(path, ivUnlockType, options);
        } else {
            // Cancels any load still running for this recycled view, so an image from an earlier
            // row cannot appear, then shows the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(ivUnlockType);
            ivUnlockType.setImageResource(R.color.color_f7f9fb);
        }
    }

    /**
     * Maps event codes 0 to 31 and 50 to fixed Chinese labels, such as code 2 for a fingerprint
     * unlock.
     */
    private String getEvent(int event) {
        String eventStr = "";
        switch (event) {
            case 0:
                eventStr = "异常记录";
                break;
            case 1:
                eventStr = "密码开门";
                break;
            case 2:
                eventStr = "指纹开门";
                break;
            case 3:
                eventStr = "卡片开门";
                break;
            case 4:
                eventStr = "APP开门";
                break;
            case 5:
                eventStr = "远程开门";
                break;
            case 6:
                eventStr = "临时密码开门";
                break;
            case 7:
                eventStr = "胁迫密码开门";
                break;
            case 8:
                eventStr = "胁迫卡片开门";
                break;
            case 9:
                eventStr = "胁迫指纹开门";
                break;
            case 10:
                eventStr = "防撬报警";
                break;
            case 11:
                eventStr = "指纹试错报警";
                break;
            case 12:
                eventStr = "密码试错报警";
                break;
            case 13:
                eventStr = "卡片试错报警";
                break;
            case 14:
                eventStr = "干电池低电量";
                break;
            case 15:
                eventStr = "身份证开门";
                break;
            case 16:
                eventStr = "钥匙开门";
                break;
            case 17:
                eventStr = "长时间未关门";
                break;
            case 18:
                eventStr = "门未关好";
                break;
            case 19:
                eventStr = "锂电池低电量";
                break;
            case 20:
                eventStr = "人体侦测报警";
                break;
            case 21:
                eventStr = "有人按门铃";
                break;
            case 22:
                eventStr = "非法入侵";
                break;
            case 23:
                eventStr = "侵入报警";
                break;
            case 24:
                eventStr = "室内开门";
                break;
            case 25:
                eventStr = "门口徘徊";
                break;
            case 26:
                eventStr = "指静脉开锁";
                break;
            case 27:
                eventStr = "掌静脉开锁";
                break;
            case 28:
                eventStr = "指静脉尝试开锁被冻结";
                break;
            case 29:
                eventStr = "指静脉尝试开锁报警";
                break;
            case 30:
                eventStr = "掌静脉开锁被冻结";
                break;
            case 31:
                eventStr = "掌静脉开锁报警";
                break;
            case 50:
                eventStr = "人脸开门";
                break;
            // Codes 32 to 49, codes above 50 and negative codes fall through and return "".
            default:
                break;

        }
        return eventStr;
    }

}
