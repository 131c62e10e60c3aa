/*
 * String keys for one call record and four int codes for the kind of call; the class holds no
 * state.
 */
package com.brivaro.doorbell.entity;

public class CallHistory {
    public final static String ID = "_id";
    public final static String BID = "bid";
    public final static String USERNAME = "userName";
    public final static String DEVNICK = "devNick";
    public final static String UID = "uid";
    public final static String NID = "nid";
    public final static String FID = "fid";
    public final static String PATH = "path";
    public final static String TIME = "time";
    public final static String TYPE = "type";
    public final static String STATUS = "status";
    /**
     * The codes 0 to 3 are all distinct although two describe direction and two describe outcome,
     * so one value alone records only one of these.
     */
    public final static int OUTGOING_CALL = 0;
    public final static int IN_COMING_CALL = 1;
    public final static int MISSED = 2;
    public final static int ANSWER = 3;
}
