/*
 * Holds one page of temporary password records: an outer code and message, and a HistoryInfo with
 * paging counts and the rows. The nested classes mirror the reply's nesting, so every field has a
 * getter and setter and no logic. Time fields stay as strings, so callers parse them before
 * comparing or formatting.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * 临时密码记录（tempPassRecord/listData）的返回：data 为一页记录。
 */
public class HistoryBean {
    private int code;
    private String msg;
    /**
     * One page; the paging counts sit beside the list rather than in the outer wrapper.
     */
    private HistoryInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public HistoryInfo getData() {
        return data;
    }

    public void setData(HistoryInfo data) {
        this.data = data;
    }

    public static class HistoryInfo {
        /**
         * Records across all pages, not the length of list.
         */
        private int totalCount;
        /**
         * Number of the page returned; whether counting starts at 0 or 1 is not set here.
         */
        private int currPage;
        /**
         * Compare currPage with totalPage to see whether another page is left, e.g. with pages
         * counted from 1, currPage 2 and totalPage 3 leave one more page.
         */
        private int totalPage;
        /**
         * Rows of this page only.
         */
        private List<InfoList> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getCurrPage() {
            return currPage;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<InfoList> getList() {
            return list;
        }

        public void setList(List<InfoList> list) {
            this.list = list;
        }

        public static class InfoList {
            /**
             * Password digits kept as text, so leading zeros survive, e.g. "0123" stays four
             * digits.
             */
            private String pass;
            /**
             * Text, though it is a number on the lock; parse before arithmetic.
             */
            private String passIndex;   // 锁内编号
            /**
             * Text codes, so compare with "2" or "4" using equals, not ==.
             */
            private String passType;   // 2 期限，4 循环
            /**
             * Read it as a string of characters rather than a number, so leading zeros are kept.
             */
            private String weekDay;   // 循环密码的星期位（8 位）
            /**
             * Daily bounds stored as text beside startTime and endTime; their format is not fixed
             * by this class.
             */
            private String dayStart;
            private String dayEnd;
            private String createTime;
            /**
             * Parse and multiply by 1000 for millisecond clocks, e.g. "3600" becomes 3600000;
             * endTime works the same way.
             */
            private String startTime;   // 秒
            private String endTime;   // 秒
            /**
             * Text, so compare with "0" using equals.
             */
            private String cyclicPassStatus;   // 0 有效

            public String getPass() {
                return pass;
            }

            public void setPass(String pass) {
                this.pass = pass;
            }

            public String getPassIndex() {
                return passIndex;
            }

            public void setPassIndex(String passIndex) {
                this.passIndex = passIndex;
            }

            public String getPassType() {
                return passType;
            }

            public void setPassType(String passType) {
                this.passType = passType;
            }

            public String getWeekDay() {
                return weekDay;
            }

            public void setWeekDay(String weekDay) {
                this.weekDay = weekDay;
            }

            public String getDayStart() {
                return dayStart;
            }

            public void setDayStart(String dayStart) {
                this.dayStart = dayStart;
            }

            public String getDayEnd() {
                return dayEnd;
            }

            public void setDayEnd(String dayEnd) {
                this.dayEnd = dayEnd;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getCyclicPassStatus() {
                return cyclicPassStatus;
            }

            public void setCyclicPassStatus(String cyclicPassStatus) {
                this.cyclicPassStatus = cyclicPassStatus;
            }
        }
    }
}
