/*
 * Shows EventInfo records as RecyclerView rows, followed by one trailing footer row whose text the
 * caller sets. Each event row shows a label looked up from a code table and a time cut from the
 * record's timestamp. When the record has a URL, the row also shows either a JPG loaded through
 * the image loader or, for other URLs, a bitmap already held in MyApplication.memoryCache.
 * getItemViewType places the footer at index mlist.size(), and onCreateViewHolder and ViewHolder
 * use that same type to decide which layout and which views a holder keeps. Tapping a row's detail
 * area opens a picture or a video screen, chosen by the URL suffix.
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

public class VideoRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ArrayList<EventInfo> mlist;
    String TAG = "VideoRecordAdapter";
    /**
     * Used as the footer's view type, so it must differ from NORMAL_TYPE (0).
     */
    public static int FOOT_TYPE = 1111;
    private Boolean isFootView = false;
    private String footViewText = "";
    private final int NORMAL_TYPE = 0;


    public VideoRecordAdapter(Context context,ArrayList<EventInfo> mList, XRecyclerView mListView){
        this.mContext = context;
        this.mlist = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_record_new, null);
        // Both layouts are inflated on every call. viewType picks which one is wrapped, and the
        // same type tells the holder which views to look up.
        View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_view, null);
        if(viewType ==FOOT_TYPE){
            return new ViewHolder(footView,FOOT_TYPE);
        }else{
            return new ViewHolder(inflate,NORMAL_TYPE);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.d("xjj",getItemViewType(position)+"");
        // The footer position is always bound as the footer. Until setFootViewText is called
        // it shows empty text.
        if(getItemViewType(position) == FOOT_TYPE){
            ((ViewHolder) holder).tvFootView.setText(footViewText);
            ((ViewHolder) holder).tvFootView.setTextColor(mContext.getResources().getColor(R.color.colorTextBlue));
        }else{
            // Only reached for positions below mlist.size(), so the index is in range.
            final EventInfo event = mlist.get(position);
            ((ViewHolder) holder).tvEvent.setText(getEvent(event.getEvent()));
            ((ViewHolder) holder).tvEventTime.setText(TimeUtils.getStrTime(event.getTimestamp()).substring(11));
            if (!TextUtils.isEmpty(event.getUrl())) {
                // Upper-casing first makes ".jpg", ".Jpg" and ".JPG" all match. A URL ending in
                // "jpeg" does not match and takes the cache path.
                if (event.getUrl().toUpperCase().endsWith("JPG")) {
                    ((ViewHolder) holder).ll_look_detail.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).iv_play.setVisibility(View.GONE);
                    ((ViewHolder) holder).ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));
                    showEventImage(event.getUrl(), ((ViewHolder) holder).ivUnlockType);
                }else{
                    ((ViewHolder) holder).ll_look_detail.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).iv_play.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).ivUnlockType.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f9fb));
                    ((ViewHolder) holder).ivUnlockType.setImageBitmap(null);
                    // A key that maps to null leaves the image cleared.
                    if (MyApplication.memoryCache.containsKey(event.getUrl())) {
                        Bitmap bitmap = MyApplication.memoryCache.get(event.getUrl());
                        if (bitmap != null) {
                            ((ViewHolder) holder).ivUnlockType.setImageBitmap(bitmap);
                        }
                    }
                }
            }else{
                ((ViewHolder) holder).ll_look_detail.setVisibility(View.INVISIBLE);
            }




            ((ViewHolder) holder).ll_look_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看

                    if(event.getUrl().toUpperCase().endsWith("JPG")){
                        Intent intent = new Intent(mContext, LookCatEyeBigImgActivity.class);
                        intent.putExtra("recordImgUrl",event.getUrl());
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, LookVideoWVActivity.class);
                        intent.putExtra("recordVideoUrl",event.getUrl());
                        mContext.startActivity(intent);
                    }

                }
            });

            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position can briefly lag the adapter position right after a data
                    // change.
                    int pos = ((ViewHolder) holder).getLayoutPosition();
                    View view = ((ViewHolder) holder).itemView;
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,pos);
                    }
                }
            });

            ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Can be RecyclerView.NO_POSITION (-1) if the row was removed before the long
                    // press was handled.
                    int pos = ((ViewHolder) holder).getAdapterPosition();
                    View view = ((ViewHolder) holder).itemView;
                    if(itemLongClickListener!=null){
                        itemLongClickListener.onItemLongClick(view,pos);
                    }
                    // Returning true consumes the long press, so the item's click listener does
                    // not also fire.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer. Otherwise there is one extra row
        // for the footer: 3 events give 4 rows, and an empty list gives only the footer.
        if (mlist == null) {
            return 0;
        } else {
            return  mlist.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 events, positions 0 to 2 are NORMAL_TYPE and position 3 is the footer. mlist is
        // never null here, because a null list reports zero rows and no position is ever asked
        // for.
        if (position == mlist.size()) {
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;
    }

    /**
     * 设置是否显示footView
     * @param footViewText
     */
    public void setFootViewText(String footViewText) {
        // Nothing is notified here, so the new text appears only when the footer position is next
        // bound.
        this.isFootView = true;
        this.footViewText = footViewText;
    }

    /**
     * 单击、长按事件监听
     */
    public onItemClickListener itemClickListener;
    public onItemLongClickListener itemLongClickListener;

    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }
    public interface onItemLongClickListener{
        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickListener(onItemClickListener listener){
        this.itemClickListener = listener;
    }
    public void setOnItemLongClickListener(onItemLongClickListener listener){
        this.itemLongClickListener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFootView;
        TextView tvEvent;
        TextView tvEventTime;
        ImageView ivUnlockType;
        ImageView iv_play;
        LinearLayout ll_look_detail;

        /**
         * type must be the value that getItemViewType returned. The holder only fills the fields
         * for that type, and the other type's fields stay null.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            if(type==NORMAL_TYPE) {
                tvEvent = (TextView) itemView.findViewById(R.id.tv_event);
                tvEventTime = (TextView) itemView.findViewById(R.id.tv_event_time);
                ivUnlockType = (ImageView) itemView.findViewById(R.id.iv_unlock_img);
                iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
                ll_look_detail = (LinearLayout) itemView.findViewById(R.id.ll_look_detail);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ivUnlockType.getLayoutParams();
                // Makes the thumbnail a square of half the width read from PicRecordListFragment,
                // minus 20 pixels; a width of 1080 gives 520 by 520. The width is read when each
                // holder is created, so it must be set before the list first lays out.
                linearParams.width=PicRecordListFragment.width/2 - 20;
                linearParams.height=PicRecordListFragment.width/2 - 20;
                ivUnlockType.setLayoutParams(linearParams);
            }else if(type == FOOT_TYPE){
                tvFootView = (TextView) itemView.findViewById(R.id.tv_foot);

            }
        }

    }




    /**
     * 展示事件图片
     * @param imgUrl
     * @param ivEvent
     */
    private void showEventImage(String imgUrl, ImageView ivEvent){
        // An empty URL does nothing and leaves the view as it was. The default picture is shown
        // while loading and on failure, with memory and disk caching and EXIF orientation
        // respected.
        Log.d("showEventImage", "showEventImage: "+imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_default_pic)
                    .showImageForEmptyUri(R.mipmap.ic_default_pic)
                    .showImageOnFail(R.mipmap.ic_default_pic)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imgUrl, ivEvent, options);
        }
    }

    /**
     * 返回事件
     * @param event
     * @return
     */
    private  String getEvent(int event) {
        // Maps event codes 0 to 25 to fixed labels. Any other code, such as 26 or -1, matches no
        // case, so the empty string is returned and the row's event text is blank.
        String e = "";
        switch (event) {
            case 0:
                e = "异常记录";
                break;
            case 1:
                e = "密码开门";
                break;
            case 2:
                e = "指纹开门";
                break;

            case 3:
                e = "卡片开门";
                break;
            case 4:
                e = "APP开门";
                break;
            case 5:
                e = "远程开门";
                break;
            case 6:
                e = "临时密码开门";
                break;
            case 7:
                e = "胁迫密码开门";
                break;
            case 8:
                e = "胁迫卡片开门";
                break;
            case 9:
                e = "胁迫指纹开门";
                break;
            case 10:
                e = "防撬报警";
                break;
            case 11:
                e = "指纹试错报警";
                break;
            case 12:
                e = "密码试错报警";
                break;
            case 13:
                e = "卡片试错报警";
                break;
            case 14:
                e = "干电池低电量";
                break;
            case 15:
                e = "身份证开门";
                break;
            case 16:
                e = "钥匙开门";
                break;
            case 17:
                e = "长时间未关门";
                break;
            case 18:
                e = "门未关好";
                break;
            case 19:
                e = "锂电池低电量";
                break;
            case 20:
                e = "人体侦测报警";
                break;
            case 21:
                e = "有人按门铃";
                break;
            case 22:
                e = "非法入侵";
                break;
            case 23:
                e = "侵入报警";
                break;
            case 24:
                e = "室内开门";
                break;
            case 25:
                e = "门口徘徊";
                break;
        }
        return e;
    }

}
