/*
 * Holds one parsed lock log entry as both display text and raw numbers, plus a showDate flag for
 * list layout; every field has a getter and setter.
 */
package com.bririvio.intelligent.bean;

/**
 * 门锁蓝牙日志的一条记录（LockBleRecordUtils 从锁的日志分页解析）
 */
public class LockLogInfo {

    /**
     * Parse and multiply by 1000 for millisecond APIs, e.g. "5" gives 5000.
     */
    private String timestamp;   // 秒
    private String logFrom;     // 来源（开锁方式）
    private String logType;     // 操作类型
    /**
     * Raw numeric codes behind logType and logFrom, kept so code can branch on numbers instead of
     * display text.
     */
    private int logTypeNum;
    private int logFromNum;
    private String logId;       // 操作者编号
    /**
     * Display flag, not part of the log itself; it stays false until set.
     */
    private boolean showDate;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public int getLogTypeNum() {
        return logTypeNum;
    }

    public void setLogTypeNum(int logTypeNum) {
        this.logTypeNum = logTypeNum;
    }

    public int getLogFromNum() {
        return logFromNum;
    }

    public void setLogFromNum(int logFromNum) {
        this.logFromNum = logFromNum;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
