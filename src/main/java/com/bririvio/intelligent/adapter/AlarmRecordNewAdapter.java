/*
 * Shows a list of EventInfo records in a RecyclerView, followed by one footer row after the last
 * record. getItemCount adds one slot to the list size, getItemViewType marks that last slot as the
 * footer, and onCreateViewHolder and ViewHolder pick the layout and view ids for each type.
 * onBindViewHolder fills an event row with a label from getEvent, a time and a thumbnail area
 * whose click opens an image or a video screen, depending on how the URL ends. Row clicks and long
 * presses go to the listeners set through the two setters, and the footer shows text only after
 * setFootViewText has been called.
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
import com.bririvio.intelligent.activity.AlarmRecordListNewActivity;
import com.bririvio.intelligent.activity.LookCatEyeBigImgActivity;
import com.bririvio.intelligent.activity.LookVideoWVActivity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AlarmRecordNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
String TAG = "AlarmRecordNewAdapter";
/**
 * Must differ from NORMAL_TYPE, because the same value is returned by getItemViewType and checked
 * both in onCreateViewHolder and in the ViewHolder constructor.
 */
public static int FOOT_TYPE = 1111;
private final int NORMAL_TYPE = 0;
Context mContext;
ArrayList<EventInfo> mlist;
private XRecyclerView listView;
public onItemClickListener itemClickListener; // 声明自定义的接口
//声明监听事件
public onItemLongClickListener itemLongClickListener;
/**
 * Stays false until setFootViewText is called, and until then onBindViewHolder leaves the footer
 * row unbound.
 */
private Boolean isFootView = false;
private String footViewText = "";


public AlarmRecordNewAdapter(Context context, ArrayList<EventInfo> data, XRecyclerView listView) {
    this.mContext = context;
    this.mlist = data;
    this.listView = listView;
}

@NonNull
@Override
public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_record_new, null);
    View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_view, null);
    // The same viewType is passed to ViewHolder so that it looks up only the view ids that exist
    // in the chosen layout.
    if (viewType == FOOT_TYPE) {
        return new ViewHolder(footView, FOOT_TYPE);
    } else {
        return new ViewHolder(view, NORMAL_TYPE);
    }
}

@Override
public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    Log.d("xjj", "" + getItemViewType(position));
    if (getItemViewType(position) == FOOT_TYPE) {
        // 尾部条目没有对应的数据，未设置文字时不显示
        if (!isFootView) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvFootView.setText(footViewText);
        viewHolder.tvFootView.setTextColor(mContext.getResources().getColor(R.color.colorTextBlue));
    } else {
        // Here position is below mlist.size(), because the slot at index size is always the
        // footer, so get cannot go past the end.
        EventInfo event = mlist.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvEvent.setText(getEvent(event.getEvent()));
        // Keeps the characters from index 11 onward; for a string in the form yyyy-MM-dd HH:mm:ss
        // this leaves HH:mm:ss.
        viewHolder.tvEventTime.setText(TimeUtils.getStrTime(event.getTimestamp()).substring(11));
        // 如果有URL,显示图片/视频
        if (!TextUtils.isEmpty(event.getUrl())) {
            // The test ignores case, so "a.jpg" and "A.JPG" take the image branch, while "a.jpeg"
            // ends in "PEG" and takes the video branch.
            if (event.getUrl().toUpperCase().endsWith("JPG")) {
                viewHolder.ll_look_detail.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.GONE);
                viewHolder.ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));
                showEventImage(event.getUrl(), viewHolder.ivUnlockType);
            } else {
                viewHolder.ll_look_detail.setVisibility(View.VISIBLE);
                viewHolder.iv_play.setVisibility(View.VISIBLE);
                viewHolder.ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));
                // Holders are recycled, so the old bitmap is cleared first; otherwise a cache miss
                // would leave the previous row's picture showing.
                viewHolder.ivUnlockType.setImageBitmap(null);
                // Video rows get a picture only when MyApplication.memoryCache already holds a
                // bitmap for this URL; nothing is loaded here.
                if (MyApplication.memoryCache.containsKey(event.getUrl())) {
                    Bitmap bit = MyApplication.memoryCache.get(event.getUrl());
                    if (bit != null) {
                        viewHolder.ivUnlockType.setImageBitmap(bit);
                    }
                }
            }
        } else
            viewHolder.ll_look_detail.setVisibility(View.INVISIBLE);

        // 监听事件
        viewHolder.ll_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same suffix test as the binding above, so a click opens the screen that
                // matches the thumbnail shown.
                if (event.getUrl().toUpperCase().endsWith("JPG")) {
                    Intent intent = new Intent(mContext, LookCatEyeBigImgActivity.class);
                    intent.putExtra("recordImgUrl", event.getUrl());
                    mContext.startActivity(intent);
                } else {
                    // 查看视频
                    Intent intent = new Intent(mContext, LookVideoWVActivity.class);
                    intent.putExtra("recordVideoUrl", event.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
        // 每个ITEM的点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not taken from the bind
                // call, so it follows rows that have moved since binding.
                int position = holder.getLayoutPosition();
                View itemView = ((ViewHolder) holder).itemView;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position);
                }
            }
        });
        // 每个ITEM的长按事件
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                View itemView = ((ViewHolder) holder).itemView;
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(itemView, position);
                }
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

}

@Override
public int getItemCount() {
    // The extra one is the footer slot; a null list gives no rows at all, footer included.
    return mlist == null ? 0 : mlist.size() + 1;
}

/**
 * 根据条目位置判断类型
 */
@Override
public int getItemViewType(int position) {
    // With 3 events, positions 0 to 2 are event rows and position 3 is the footer.
    if (position == mlist.size()) {
        return FOOT_TYPE;
    } else {
        return NORMAL_TYPE;
    }
}

class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvEvent;
    ImageView ivUnlockType;
    TextView tvEventTime;
    ImageView iv_play;
    LinearLayout ll_look_detail;
    TextView tvFootView;

    /**
     * Only the fields for the given viewType are assigned; the fields of the other type stay null.
     */
    public ViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == NORMAL_TYPE) {
            tvEvent = itemView.findViewById(R.id.tv_event);
            tvEventTime = itemView.findViewById(R.id.tv_event_time);
            ivUnlockType = (ImageView) itemView.findViewById(R.id.iv_unlock_img);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            ll_look_detail = (LinearLayout) itemView.findViewById(R.id.ll_look_detail);
            RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) ivUnlockType.getLayoutParams();
            // Makes the thumbnail a square whose side, in pixels, is half the activity's width
            // minus 20; for example a width of 1080 gives 520.
            ivLayoutParams.width = AlarmRecordListNewActivity.width / 2 - 20;
            ivLayoutParams.height = AlarmRecordListNewActivity.width / 2 - 20;
            ivUnlockType.setLayoutParams(ivLayoutParams);
        } else if (viewType == FOOT_TYPE) {
            tvFootView = (TextView) itemView.findViewById(R.id.tv_foot);
        }
    }
}

/**
 * Turns the footer on and stores its text; the adapter is not notified here, so the text appears
 * the next time the footer row is bound.
 */
public void setFootViewText(String footViewText) {
    isFootView = true;
    this.footViewText = footViewText;
}

//自定义的点击事件时定义接口
public interface onItemClickListener {
    void onItemClick(View view, int position);
}

public interface onItemLongClickListener {
    void onItemLongClick(View view, int position);
}

//设置点击监听
public void setOnItemClickListener(onItemClickListener listener) {
    this.itemClickListener = listener;
}

//设置长按监听
public void setOnItemLongClickListener(onItemLongClickListener longClickListener) {
    this.itemLongClickListener = longClickListener;

}

/**
 * 显示事件图片
 */
private void showEventImage(String imageUrl, ImageView ivEvent) {
    // Builds fresh options on each call, uses one placeholder drawable for loading, empty URI and
    // failure, and caches in memory and on disk. An empty URL does nothing.
    Log.d("showEventImage", "showEventImage: " + imageUrl);
    DisplayImageOptions options;
    ImageLoader imageLoader;
    if (!TextUtils.isEmpty(imageUrl)) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_pic) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_default_pic)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_default_pic)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();//是否考虑JPEG图像EXIF参数（旋转，翻转）
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, ivEvent, options);
    }
}

/**
 * Maps event codes 0 to 25 to fixed labels; any other code yields an empty string.
 */
private String getEvent(int index) {
    String eventStr = "";
    switch (index) {
        case 0: {
            eventStr = "异常记录";
            break;
        }
        case 1: {
            eventStr = "密码开门";
            break;
        }
        case 2: {
            eventStr = "指纹开门";
            break;
        }
        case 3: {
            eventStr = "卡片开门";
            break;
        }
        case 4: {
            eventStr = "APP开门";
            break;
        }
        case 5: {
            eventStr = "远程开门";
            break;
        }
        case 6: {
            eventStr = "临时密码开门";
            break;
        }
        case 7: {
            eventStr = "胁迫密码开门";
            break;
        }


        case 8: {
            eventStr = "胁迫卡片开门";
            break;
        }
        case 9: {
            eventStr = "胁迫指纹开门";
            break;
        }
        case 10: {
            eventStr = "防撬报警";
            break;
        }
        case 11: {
            eventStr = "指纹试错报警";
            break;
        }
        case 12: {
            eventStr = "密码试错报警";
            break;
        }
        case 13: {
            eventStr = "卡片试错报警";
            break;
        }
        case 14: {
            eventStr = "干电池低电量";
            break;
        }
        case 15: {
            eventStr = "身份证开门";
            break;
        }
        case 16: {
            eventStr = "钥匙开门";
            break;
        }
        case 17: {
            eventStr = "长时间未关门";
            break;
        }
        case 18: {
            eventStr = "门未关好";
            break;
        }
        case 19: {
            eventStr = "锂电池低电量";
            break;
        }
        case 20: {
            eventStr = "人体侦测报警";
            break;
        }
        case 21: {
            eventStr = "有人按门铃";
            break;
        }
        case 22: {
            eventStr = "非法入侵";
            break;
        }
        case 23: {
            eventStr = "侵入报警";
            break;
        }
        case 24: {
            eventStr = "室内开门";
            break;
        }
        case 25: {
            eventStr = "门口徘徊";
            break;
        }

    }
    return eventStr;
}
}
