/*
 * String keys for a record identified by _id, bid and userName, with separate flag keys for
 * alarms, image info and visitors plus an image info amount; the class has no behaviour.
 */
package com.brivaro.doorbell.entity;

public class AlarmUnreadTag {
    public final static String ID = "_id";
    public final static String BID = "bid";
    public final static String USERNAME = "userName";
    public final static String ALARM_UNREAD_FLAG = "alarmFlag";
    public final static String IMAGE_INFO_UNREAD_FLAG = "imageInfoUnreadFlag";
    public final static String VISITORS_UNREAD_FLAG = "visitorUnreadFlag";
    public final static String IMAGE_INFO_AMOUNT = "imageInfoAmount";
    public final static String IMAGE_INFO_FLAG = "imageInfoFlag";
}
