/*
 * Carries one door or alarm event from a reply, plus two client-only fields for list display.
 * Server fields are strings except event and imageType, so callers parse timestamp and the other
 * text values before any time math. showDate and bitmap are transient, so serialized forms leave
 * them out; display code fills them through their setters.
 */
package com.bririvio.intelligent.bean;

import android.graphics.Bitmap;

/**
 * 一条开门记录或报警记录：event 为事件编号（0..9 开门，10 起报警，110 初始化），timestamp 为秒；
 * url 为抓拍图片（.jpg）或视频，imageType 1 图片、2 视频。showDate、bitmap 只在客户端用。
 */
public class EventInfo {
    private String id;
    private String lockId;
    /**
     * Kept as int, unlike most fields here, so it can be compared directly against the number
     * ranges in the class comment.
     */
    private int event;
    private String name;   // 开门人
    /**
     * Parse to long and multiply by 1000 for millisecond APIs, e.g. "90" gives 90000.
     */
    private String timestamp;   // 秒
    private String eventType;   // 1 开门记录，2 报警
    private String alarmId;
    /**
     * Media address; check imageType before choosing image or video handling.
     */
    private String url;
    /**
     * Plain int code; values other than 1 and 2 are not given a meaning here.
     */
    private int imageType;
    /**
     * Two more media addresses beside url, kept as plain text with no checking.
     */
    private String originFileUrl;
    private String previewFileUrl;
    /**
     * Creation time as text, separate from timestamp; its format is not fixed here.
     */
    private String createTime;
    /**
     * Transient, so serialized forms omit it; it stays false until set.
     */
    private transient boolean showDate;   // 是否显示日期行
    /**
     * Transient and null until a thumbnail is stored with setBitmap; a Bitmap holds its pixel
     * memory for as long as this object is kept.
     */
    private transient Bitmap bitmap;   // 视频缩略图

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getOriginFileUrl() {
        return originFileUrl;
    }

    public void setOriginFileUrl(String originFileUrl) {
        this.originFileUrl = originFileUrl;
    }

    public String getPreviewFileUrl() {
        return previewFileUrl;
    }

    public void setPreviewFileUrl(String previewFileUrl) {
        this.previewFileUrl = previewFileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
