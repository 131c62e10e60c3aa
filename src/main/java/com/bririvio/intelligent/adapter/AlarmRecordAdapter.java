/*
 * Binds a list of lock event records into RecyclerView rows. Each row shows an optional day
 * header, an event description with an alarm icon, the time of day, and a preview of the record's
 * picture or video. URLs ending in JPG are loaded through Universal Image Loader. Any other URL is
 * treated as a video, and MediaMetadataRetriever grabs a frame from it on a fixed pool of
 * background threads. Each grabbed frame is posted to the row's ImageView, stored in this
 * adapter's LRU cache and in MyApplication.memoryCache, and set on the matching
 * AlarmRecordListActivity.events entry, so later binds reuse it. Preview clicks open a full-size
 * screen, and row clicks and long clicks go to listeners the caller sets.
 */
package com.bririvio.intelligent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.intelligent.MyApplication;
import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.AlarmRecordListActivity;
import com.bririvio.intelligent.activity.LookCatEyeBigImgActivity;
import com.bririvio.intelligent.activity.LookVideoWVActivity;
import com.bririvio.intelligent.bean.EventInfo;
import com.bririvio.intelligent.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = "AlarmRecordAdapter";
    Context mContext;
    /**
     * The list is held by reference, not copied, so getItemCount and onBindViewHolder read
     * whatever the caller has put in it.
     */
    ArrayList<EventInfo> mlist;
    /**
     * Null until setOnItemClickListener is called, and row clicks are ignored while it stays null;
     * itemLongClickListener behaves the same way.
     */
    public onItemClickListener itemClickListener;
    public onItemLongClickListener itemLongClickListener;
    private String timeTemp = "";
    /**
     * Video frames keyed by URL, with a size budget in bytes that the constructor sets.
     */
    private LruCache<String, Bitmap> mMemoryCache = null;
    /**
     * Created lazily by getThreadPool and set back to null by cancelTask, so a later frame grab
     * builds a fresh pool.
     */
    private ExecutorService mImageThreadPool = null;

    public AlarmRecordAdapter(Context context, ArrayList<EventInfo> list) {
        mContext = context;
        mlist = list;
        // maxMemory is in bytes, so the LRU budget below is measured in bytes, e.g. a 256 MB heap
        // gives a 32 MB cache; a heap beyond 2 GB is measured in long and the budget capped to an int.
        final long memClass = Runtime.getRuntime().maxMemory();
        Log.e(TAG, "maxMemory = " + memClass);
        final int cacheSize = (int) Math.min(memClass / 8, Integer.MAX_VALUE);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry costs rowBytes × height. For example, a 640×480 ARGB_8888 frame is
                // 2560 × 480 = 1,228,800 bytes, so a 32 MB budget holds about 27 such frames
                // before the least recently used one is evicted.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * Looks up each row view once, so binding a recycled row does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View lineTop;
        TextView tvDate;
        View lineBottom;
        ImageView ivAlarmType;
        TextView tvEvent;
        TextView tvEventTime;
        ImageView ivUnlockType;
        ImageView iv_play;
        RelativeLayout rl_look_detail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_time_date);
            ivAlarmType = itemView.findViewById(R.id.iv_alarm_type);
            tvEvent = itemView.findViewById(R.id.tv_event);
            tvEventTime = itemView.findViewById(R.id.tv_event_time);
            ivUnlockType = itemView.findViewById(R.id.iv_unlock_img);
            iv_play = itemView.findViewById(R.id.iv_play);
            lineTop = itemView.findViewById(R.id.line_record_top);
            lineBottom = itemView.findViewById(R.id.line_record_bottom);
            rl_look_detail = itemView.findViewById(R.id.rl_look_detail);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes on the root of item_alarm_record are not
        // turned into RecyclerView layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_record, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
        final EventInfo event = mlist.get(i);

        // isShowDate marks the rows that begin a new day, and only those rows show the date
        // header.
        if (event.isShowDate()) {
            ((ViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
            // The code reads the date from the first 10 characters of TimeUtils.getStrTime, the
            // year at 0-4, the month at 5-7 and the day at 8-10. It compares this against the
            // current time in seconds, so a record from the same calendar day is labelled 今天
            // instead of a full date.
            if (TimeUtils.getStrTime(event.getTimestamp()).substring(0, 10).equals(TimeUtils.getStrTime(String.valueOf(System.currentTimeMillis() / 1000)).substring(0, 10))) {
                ((ViewHolder) holder).tvDate.setText("今天");
            } else {
                ((ViewHolder) holder).tvDate.setText(TimeUtils.getStrTime(event.getTimestamp()).substring(0, 4) + "年" + TimeUtils.getStrTime(event.getTimestamp()).substring(5, 7) + "月" + TimeUtils.getStrTime(event.getTimestamp()).substring(8, 10) + "日");
            }
        } else {
            ((ViewHolder) holder).tvDate.setVisibility(View.GONE);
        }

        // A null or empty URL makes the preview INVISIBLE rather than GONE, so the row keeps the
        // same layout as rows that have media.
        if (!TextUtils.isEmpty(event.getUrl())) {
            // The suffix check ignores case, so "a.jpg" and "A.JPG" load as images, but "a.jpeg"
            // becomes "A.JPEG", does not end in JPG, and takes the video path.
            if (event.getUrl().toUpperCase().endsWith("JPG")) {
                ((ViewHolder) holder).rl_look_detail.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_play.setVisibility(View.GONE);
                ((ViewHolder) holder).ivUnlockType.setImageResource(R.mipmap.ic_default_pic);
                // The placeholder set just before this call keeps a recycled row from briefly
                // showing the previous row's picture while the load runs.
                showEventImage(event.getUrl(), ((ViewHolder) holder).ivUnlockType);
            } else {
                ((ViewHolder) holder).rl_look_detail.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_play.setVisibility(View.VISIBLE);
                // The video preview is looked up in order: the bitmap already on the event, then
                // MyApplication.memoryCache, and only then a new frame grab.
                Bitmap bitmap = event.getBitmap();
                if (null == bitmap) {
                    // A key mapped to null marks a grab that cutVideoFrameImage started but has
                    // not yet stored, and that case starts another grab.
                    if (MyApplication.memoryCache.containsKey(event.getUrl())) {
                        Bitmap videoThumbBitmap = MyApplication.memoryCache.get(event.getUrl());
                        if (videoThumbBitmap == null) {
                            // The listener is empty. The frame reaches the view through the post
                            // in getVideoThumbnail instead.
                            cutVideoFrameImage(event.getUrl(), ((ViewHolder) holder).ivUnlockType, i, new OnFrameImageLoaderListener() {
                                @Override
                                public void onImageLoader(Bitmap bitmap, String url) {

                                }
                            });
                            // This read follows the null just stored by cutVideoFrameImage, so it
                            // finds a frame only if the pool task has already finished. Otherwise
                            // the default picture stays until the frame is posted.
                            Bitmap bitmap2 = MyApplication.memoryCache.get(event.getUrl());
                            if (bitmap2 != null) {
                                ((ViewHolder) holder).ivUnlockType.setImageBitmap(bitmap2);
                            } else {
                                ((ViewHolder) holder).ivUnlockType.setImageResource(R.mipmap.ic_default_pic);
                            }
                        } else {
                            ((ViewHolder) holder).ivUnlockType.setImageBitmap(videoThumbBitmap);

                        }
                    } else {
                        cutVideoFrameImage(event.getUrl(), ((ViewHolder) holder).ivUnlockType, i, new OnFrameImageLoaderListener() {
                            @Override
                            public void onImageLoader(Bitmap bitmap, String url) {

                            }
                        });
                        // Same as above: the grab was only queued, so this usually finds nothing
                        // yet and falls back to the default picture.
                        Bitmap bitmap1 = MyApplication.memoryCache.get(event.getUrl());
                        if (bitmap1 != null) {
                            ((ViewHolder) holder).ivUnlockType.setImageBitmap(bitmap1);
                        } else {
                            ((ViewHolder) holder).ivUnlockType.setImageResource(R.mipmap.ic_default_pic);
                        }
                    }
                } else {
                    ((ViewHolder) holder).ivUnlockType.setImageBitmap(bitmap);
                }
            }
        } else {
            ((ViewHolder) holder).rl_look_detail.setVisibility(View.INVISIBLE);
        }

        ((ViewHolder) holder).tvEvent.setText(getEvent(event.getEvent(), ((ViewHolder) holder).ivAlarmType));
        ((ViewHolder) holder).tvEventTime.setText(TimeUtils.getStrTime(event.getTimestamp()).substring(11));

        ((ViewHolder) holder).rl_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the event captured when the row was bound, with the same JPG
                // suffix rule as the preview. The URL goes to the image screen as "recordImgUrl"
                // and to the video screen as "recordVideoUrl".
                if (event.getUrl().toUpperCase().endsWith("JPG")) {
                    Intent intent0 = new Intent(mContext, LookCatEyeBigImgActivity.class);
                    intent0.putExtra("recordImgUrl", event.getUrl());
                    mContext.startActivity(intent0);
                } else {
                    Intent intent0 = new Intent(mContext, LookVideoWVActivity.class);
                    intent0.putExtra("recordVideoUrl", event.getUrl());
                    mContext.startActivity(intent0);
                }

            }
        });


        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row click reports the layout position, while the long click below reports
                // the adapter position. The two differ only while adapter changes are waiting to
                // be laid out.
                int pos = ((ViewHolder) holder).getLayoutPosition();
                View view = ((ViewHolder) holder).itemView;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, pos);
                }
            }
        });

        ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = ((ViewHolder) holder).getAdapterPosition();
                View view = ((ViewHolder) holder).itemView;
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, pos);
                }
                // Returning true consumes the long press, so the itemView click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        // Replaces any earlier listener, and passing null turns row clicks off.
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface onItemLongClickListener {


        void onItemLongClick(View view, int position);
    }

    /**
     * 获取线程池的方法
     */
    public ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    mImageThreadPool = Executors.newFixedThreadPool(15);
                }
            }
        }
        return mImageThreadPool;
    }

    /**
     * 获取事件的描述文字，并为部分报警事件设置图标
     */
    private String getEvent(int event, ImageView ivType) {
        String eventType = "";
        // Event codes not listed here give an empty string. Only some codes set an icon; the
        // icon is cleared first so a recycled row for an icon-less code shows none.
        ivType.setImageDrawable(null);
        // For example, code 7 sets the password-wrong icon and the text 胁迫密码开门, while codes 1 to 6
        // set text only. Some icons are shared, such as code 12 reusing code 7's icon.
        switch (event) {
            case 0:
                eventType = "异常记录";
                break;
            case 1:
                eventType = "密码开门";
                break;
            case 2:
                eventType = "指纹开门";
                break;
            case 3:
                eventType = "卡片开门";
                break;
            case 4:
                eventType = "APP开门";
                break;
            case 5:
                eventType = "远程开门";
                break;
            case 6:
                eventType = "临时密码开门";
                break;
            case 7:
                ivType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                eventType = "胁迫密码开门";
                break;
            case 8:
                ivType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                eventType = "胁迫卡片开门";
                break;
            case 9:
                ivType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                eventType = "胁迫指纹开门";
                break;
            case 10:
                ivType.setImageResource(R.mipmap.ic_alarm_bad_lock);
                eventType = "防撬报警";
                break;
            case 11:
                ivType.setImageResource(R.mipmap.ic_alarm_finger_wrong);
                eventType = "指纹试错报警";
                break;
            case 12:
                ivType.setImageResource(R.mipmap.ic_alarm_password_wrong);
                eventType = "密码试错报警";
                break;
            case 13:
                ivType.setImageResource(R.mipmap.ic_alarm_card_wrong);
                eventType = "卡片试错报警";
                break;
            case 14:
                ivType.setImageResource(R.mipmap.ic_alarm_low_power);
                eventType = "干电池低电量";
                break;
            case 15:
                eventType = "身份证开门";
                break;
            case 16:
                eventType = "钥匙开门";
                break;
            case 17:
                eventType = "长时间未关门";
                break;
            case 18:
                ivType.setImageResource(R.mipmap.ic_alarm_door_not_closed);
                eventType = "门未关好";
                break;
            case 19:
                ivType.setImageResource(R.mipmap.ic_alarm_low_power);
                eventType = "锂电池低电量";
                break;
            case 20:
                ivType.setImageResource(R.mipmap.ic_alarm_body_sport);
                eventType = "人体侦测报警";
                break;
            case 21:
                ivType.setImageResource(R.mipmap.ic_alarm_door_ring);
                eventType = "有人按门铃";
                break;
            case 22:
                ivType.setImageResource(R.mipmap.ic_alarm_invade);
                eventType = "非法入侵";
                break;
            case 23:
                ivType.setImageResource(R.mipmap.ic_alarm_invade_ring);
                eventType = "侵入报警";
                break;
            case 24:
                ivType.setImageResource(R.mipmap.ic_indoor_unlock);
                eventType = "室内开门";
                break;
            case 25:
                ivType.setImageResource(R.mipmap.ic_alarm_body_sport);
                eventType = "门口徘徊";
                break;
        }
        return eventType;
    }

    /**
     * 显示指定事件對應的图片
     */
    private void showEventImage(String imageUrl, ImageView ivEvent) {
        Log.d("showEventImage", "showEventImage: " + imageUrl);
        // With an empty URL nothing is loaded, and the view keeps whatever the caller set.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The default picture is shown while loading, for an empty URI and on failure. Results
            // are cached in memory and on disk, and EXIF orientation is applied.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_default_pic)
                    .showImageForEmptyUri(R.mipmap.ic_default_pic)
                    .showImageOnFail(R.mipmap.ic_default_pic)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(imageUrl, ivEvent, options);
        }
    }


    /**
     * 获取视频第一帧的代码
     */
    private Bitmap getVideoThumbnail(String url, ImageView ivImage, int pos) {
        // Runs on a pool thread, called from the task in cutVideoFrameImage, so it blocks only
        // that thread while the video is read.
        Log.d(TAG, ": 视频开始截图");
        Log.d(TAG, ": dbg: 截图前 position: " + pos);
        Log.d(TAG, ": dbg: 截图前 url: " + url);
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // The header-map form is used on API 14 and above and accepts remote URLs. The
            // path-only form is the fallback below that.
            if (Build.VERSION.SDK_INT >= 14) {
                media.setDataSource(url, new HashMap<String, String>());
            } else {
                media.setDataSource(url);
            }
            bitmap = media.getFrameAtTime();
            if (null != bitmap) {
                Log.e(TAG, ": dbg: 截图后 position: " + pos);
                Log.e(TAG, ": dbg: 截图后 url: " + url);
                // Called from the pool thread, so the view update is posted to the main thread.
                final Bitmap frame = bitmap;
                ivImage.post(new Runnable() {
                    @Override
                    public void run() {
                        ivImage.setImageBitmap(frame);
                    }
                });
                // A frame is stored in three places. addBitmapToMemoryCache keeps any entry
                // already there, the application map is overwritten, and the event at pos in
                // AlarmRecordListActivity.events gets the frame so later binds skip the caches.
                addBitmapToMemoryCache(url, bitmap);
                MyApplication.memoryCache.put(url, bitmap);
                AlarmRecordListActivity.events.get(pos).setBitmap(bitmap);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Runs whether the grab succeeded or not, so the retriever is released every time.
                // The IOException that release declares on newer platforms is rethrown unchecked.
                media.release();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        Log.v("bitmap", "bitmap=" + bitmap);
        Log.e(TAG, ": 视频截图完成");
        return bitmap;
    }

    /**
     * 根据视频的URL异步获取视频的第一帧
     */
    public Bitmap cutVideoFrameImage(final String url, final ImageView ivImage, int pos,
                                     final OnFrameImageLoaderListener listener) {
        // 先放一张默认的图片
        ivImage.setImageResource(R.mipmap.ic_default_pic);
        // The null entry marks this URL as being grabbed. onBindViewHolder tells this mark apart
        // from a missing key with containsKey.
        MyApplication.memoryCache.put(url, null);
        /**
         * 运用Handler机制来回调截图结果
         */
        final Handler handler = new Handler() {
            // The Handler was built with no Looper, so it uses the looper of the thread that
            // called cutVideoFrameImage. That is the main thread when onBindViewHolder calls it,
            // so the listener runs on the UI thread.
            public void handleMessage(android.os.Message msg) {
                listener.onImageLoader((Bitmap) msg.obj, url);
            }
        };

        /**
         * 开启一个子线程来获取视频的第一帧
         */
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; getVideoThumbnail posts the bitmap to ivImage
                // and writes into AlarmRecordListActivity.events by pos, so pos must still index
                // the same event when the task finishes.
                Bitmap bitmap = getVideoThumbnail(url, ivImage, pos);
                // A failed grab sends no message, so the listener is never called for that URL.
                if (bitmap == null) {
                    return;
                }
                // 把截图交给Handler回调
                android.os.Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                // The message carries only the bitmap; the URL reaches the listener through the
                // captured url variable.
                handler.sendMessage(msg);
            }
        });
        // Always null. The frame is delivered later through the view, the caches and the listener.
        return null;
    }

    public interface OnFrameImageLoaderListener {
        public void onImageLoader(Bitmap bitmap, String urlPath);
    }

    /**
     * 添加截图到缓存
     */
    public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        Log.e(TAG, ": 截图 key = " + url);
        // The first frame stored for a URL wins, and a null bitmap is ignored. The lookup also
        // marks an existing entry as recently used.
        if (getBitmapFormMemCache(url) == null) {
            if (null != bitmap) {
                mMemoryCache.put(url, bitmap);
            }
        }
    }

    /**
     * 从缓存中获取截图
     */
    public Bitmap getBitmapFormMemCache(String url) {
        // LruCache.get marks the entry most recently used, so frames that are read often survive
        // eviction longer.
        return mMemoryCache.get(url);
    }

    /**
     * 获取缓存截图，没有则返回null
     */
    public Bitmap showCacheBitmap(String url) {
        // Returns the same thing as getBitmapFormMemCache, just with two lookups. A missing URL
        // gives null.
        if (getBitmapFormMemCache(url) != null) {
            return getBitmapFormMemCache(url);
        }
        return null;
    }

    /**
     * Synchronized on the adapter instance. shutdownNow interrupts running grabs and drops queued
     * ones, and the field is cleared so getThreadPool builds a new pool when needed.
     */
    public synchronized void cancelTask() {
        if (mImageThreadPool != null) {
            // 取消所有正在下载或等待下载的任务
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }
}
