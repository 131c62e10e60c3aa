/*
 * Shows lock EventInfo records as RecyclerView rows, each with a label looked up from the event
 * code, a time string and a media thumbnail. One extra footer row, whose text comes from
 * setFootViewText, follows the events. getItemViewType marks the position just past the list as
 * the footer, onCreateViewHolder builds a holder of the matching type, and onBindViewHolder fills
 * either the footer or an event row. A URL ending in JPG is treated as a picture loaded through
 * ImageLoader, and any other non-empty URL as a video whose thumbnail comes from
 * MyApplication.memoryCache. Tapping the detail area opens the matching viewer.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.LookCatEyeBigImgActivity;
import com.bririvio.intelligent.activity.LookVideoWVActivity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.fragment.PicRecordListFragment;
import com.bririvio.intelligent.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PicRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for event rows. FOOT_TYPE marks the single footer row. Both values are compared in
     * onCreateViewHolder and in the ViewHolder constructor, so they must stay different.
     */
    private final int NORMAL_TYPE = 0;
    public static int FOOT_TYPE = 1111;

    String TAG = "PicRecordAdapter";
    Context mContext;
    ArrayList<EventInfo> mlist;


    /**
     * Stays false until setFootViewText is first called.
     */
    private Boolean isFootView = false;
    private String footViewText = "";

    /**
     * The list is kept by reference, so the caller's later changes appear after a notify call, and
     * the footer is always counted after its last element.
     */
    public PicRecordAdapter(Context mContext, ArrayList<EventInfo> mlist, XRecyclerView mXRvEvent) {
        this.mContext = mContext;
        this.mlist = mlist;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_record_new, null);
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_view, null);
        // FOOT_TYPE gets the footer layout, with only tvFootView looked up; any other viewType
        // gets an event row.
        if (viewType == FOOT_TYPE) {
            return new ViewHolder(view1, FOOT_TYPE);
        } else {
            return new ViewHolder(view, NORMAL_TYPE);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        Log.d("xjj", "" + getItemViewType(position));
        // Footer holders set only tvFootView and event holders never set it, so this branch must
        // agree with the type the holder was created with, or the fields used below are null.
        if (getItemViewType(position) == FOOT_TYPE) {
            // the footer row stays blank until a footer text has been set
            if (isFootView) {
                ViewHolder h = (ViewHolder) holder;
                h.tvFootView.setText(footViewText);
                h.tvFootView.setTextColor(mContext.getResources().getColor(R.color.colorTextBlue));
            }
        } else {


            final EventInfo eventInfo = mlist.get(position);
            ViewHolder pHolder = (ViewHolder) holder;
            // getEvent returns an empty string for codes outside 0 to 25, which leaves the label
            // blank.
            pHolder.tvEvent.setText(getEvent(eventInfo.getEvent()));
            // substring(11) drops the first 11 characters of the formatted timestamp. It throws
            // StringIndexOutOfBoundsException if TimeUtils returns a shorter string.
            pHolder.tvEventTime.setText(TimeUtils.getStrTime(eventInfo.getTimestamp()).substring(11));

            String url = eventInfo.getUrl();

            // An empty or null URL makes the detail area INVISIBLE, which keeps its space in the
            // layout, and skips all thumbnail work.
            if (!TextUtils.isEmpty(url)) {
                // The URL is upper-cased first, so .jpg, .JPG and .Jpg all count as pictures. A
                // .jpeg URL does not, because it ends in EG, and takes the video path.
                if (url.toUpperCase().endsWith("JPG")) {
                    ((ViewHolder) holder).ll_look_detail.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).iv_play.setVisibility(View.GONE);
                    ((ViewHolder) holder).ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));
                    showEventImage(eventInfo.getUrl(), ((ViewHolder) holder).ivUnlockType);
                } else {
                    ((ViewHolder) holder).ll_look_detail.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).iv_play.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));
                    ((ViewHolder) holder).ivUnlockType.setImageBitmap(null);
                    // Thumbnails for non-JPG URLs come only from this cache, keyed by the URL. The
                    // bitmap was cleared just before, so on a cache miss a recycled row shows no
                    // image rather than the previous event's thumbnail.
                    if (MyApplication.memoryCache.containsKey(eventInfo.getUrl())) {
                        Bitmap bitmap = MyApplication.memoryCache.get(eventInfo.getUrl());
                        if (bitmap != null) {
                            ((ViewHolder) holder).ivUnlockType.setImageBitmap(bitmap);
                        }
                    }
                }
            } else {
                ((ViewHolder) holder).ll_look_detail.setVisibility(View.INVISIBLE);
            }

            ((ViewHolder) holder).ll_look_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the JPG test at tap time on the URL captured at bind time, so the
                    // viewer that opens matches the kind of thumbnail shown.
                    if (eventInfo.getUrl().toUpperCase().endsWith("JPG")) {
                        Intent intent = new Intent(mContext, LookCatEyeBigImgActivity.class);
                        intent.putExtra("recordImgUrl", eventInfo.getUrl());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LookVideoWVActivity.class);
                        intent.putExtra("recordVideoUrl", eventInfo.getUrl());
                        mContext.startActivity(intent);
                    }

                }
            });

            pHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Position as currently laid out, read at tap time.
                    int layoutPosition = ((ViewHolder) holder).getLayoutPosition();
                    View view = ((ViewHolder) holder).itemView;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, layoutPosition);
                    }
                }
            });
            pHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Can be NO_POSITION (-1) if the item was removed before the layout updated.
                    int adapterPosition = ((ViewHolder) holder).getAdapterPosition();
                    View view = ((ViewHolder) holder).itemView;
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(view, adapterPosition);
                    }
                    // Consumes the long press whether or not a listener is set, so no click
                    // follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer: with 3 events the count is 4 and position 3 is the footer.
        // A null list gives 0 rows, so getItemViewType is never reached with a null list.
        return mlist == null ? 0 : mlist.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the list size is the footer; positions 0 to size-1 are event
        // rows.
        if (position == mlist.size()) {
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;
    }

    // item尾部加载中或者没有更多的实现
    public void setFootViewText(String text) {
        // Only stores state. The footer shows the new text the next time its row is bound, so the
        // caller has to notify the adapter for it to appear at once.
        isFootView = true;
        footViewText = text;
    }


    /**
     * Holds either the event-row views or the footer text view, chosen by the type passed in. The
     * fields of the other type stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvEvent;

        TextView tvEventTime;
        ImageView ivUnlockType;
        ImageView iv_play;
        LinearLayout ll_look_detail;
        TextView tvFootView;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == NORMAL_TYPE) {
                tvEvent = (TextView) itemView.findViewById(R.id.tv_event);
                tvEventTime = (TextView) itemView.findViewById(R.id.tv_event_time);
                ivUnlockType = (ImageView) itemView.findViewById(R.id.iv_unlock_img);
                iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
                ll_look_detail = (LinearLayout) itemView.findViewById(R.id.ll_look_detail);
                // Makes the thumbnail a square of half the fragment's recorded width minus 20
                // pixels; for example, width 1080 gives 520 by 520. PicRecordListFragment.width
                // must be set before rows are created, and the image view's parent must be a
                // RelativeLayout for this cast to succeed.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivUnlockType.getLayoutParams();
                params.width = PicRecordListFragment.width / 2 - 20;
                params.height = PicRecordListFragment.width / 2 - 20;
                ivUnlockType.setLayoutParams(params);
            } else if (type == FOOT_TYPE) {
                tvFootView = (TextView) itemView.findViewById(R.id.tv_foot);
            }

        }
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set; while null, row taps are ignored.
     */
    public onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface onItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public onItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    /**
     * Loads a picture with the default-picture placeholder shown while loading, for an empty URI
     * and on failure, caching in memory and on disk. An empty URL does nothing, so the image view
     * keeps whatever it showed before.
     */
    private void showEventImage(String imgurl, ImageView imageView) {
        Log.d("showEventImage", "showEventImage: " + imgurl);
        if (!TextUtils.isEmpty(imgurl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    //设置图片在下载期间显示的图片
                    .showImageOnLoading(R.mipmap.ic_default_pic)
                    //设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.mipmap.ic_default_pic)
                    //设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.mipmap.ic_default_pic)
                    //设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    //设置下载的图片是否缓存在SD卡中
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imgurl, imageView, options);

        }

    }

    /**
     * Maps event codes 0 through 25 to fixed display labels through the switch. Any other code,
     * including negative ones, returns the empty string.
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
        }
        return eventStr;
    }
}
