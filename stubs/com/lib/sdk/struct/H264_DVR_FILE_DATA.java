// Stand-in for the XM FunSDK (not served by any registry): one recording found on the cloud or the card.
package com.lib.sdk.struct;

public class H264_DVR_FILE_DATA {
    private String startTimeOfYear;
    private String endTimeOfYear;

    public H264_DVR_FILE_DATA(String startTimeOfYear, String endTimeOfYear) {
        this.startTimeOfYear = startTimeOfYear;
        this.endTimeOfYear = endTimeOfYear;
    }

    public String getStartTimeOfYear() {
        return startTimeOfYear;
    }

    public String getEndTimeOfYear() {
        return endTimeOfYear;
    }
}
