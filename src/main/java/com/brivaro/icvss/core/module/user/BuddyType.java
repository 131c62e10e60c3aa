/*
 * Defines integer type codes for a WiFi camera, several client kinds and many door-lock models,
 * and gathers most of the lock codes into one private array. The class holds only static constants
 * and that array and has no methods, so a code means something only where other code compares a
 * value against these fields. Values are not assigned in order. Lock codes run from small numbers
 * through a 1000 block up to 24002, with one negative entry, and the client codes are mixed in
 * among them.
 */
package com.brivaro.icvss.core.module.user;

/**
 * <pre>设备类型
 * TYPE_CLIENT        外站成员
 * TYPE_CAMERA_C01    wifi摄像头C01
 * </pre>
 * 
 */
public class BuddyType {
    /**
     * Camera and client codes share one numbering space with the lock codes below: 9 falls between
     * lock codes 8 and 10, and 4 falls between 3 and 5.
     */
    public static final int TYPE_CAMERA_C01 = 9;
	public static final int TYPE_CLIENT = 4;

    /** ---------------门锁系列设备类型-------------- **/
    public static final int TYPE_WIFI_DOOR_R22 = 5;
    public static final int TYPE_WIFI_DOOR_R21 = 7;
    public static final int TYPE_WIFI_DOOR_R20 = 3;
    public static final int TYPE_WIFI_DOOR_A19 = 8;
    public static final int TYPE_WIFI_DOOR_A21 = 13;
    public static final int TYPE_WIFI_DOOR_A23 = 14;
    /**
     * This is the only negative type code, and DEVICE_TYPE leaves it out.
     */
    public static final int TYPE_WIFI_DOOR_C03 = -7;

    public static final int TYPE_WIFI_DOOR_R22E = 6;
    public static final int TYPE_WIFI_DOOR_R230 = 15;
    public static final int TYPE_WIFI_DOOR_R231 = 16;
    public static final int TYPE_WIFI_DOOR_R233 = 17;
    public static final int TYPE_WIFI_DOOR_R235 = 24;

    public static final int TYPE_WIFI_DOOR_A28 = 25;
    public static final int TYPE_WIFI_DOOR_A29 = 26;
    public static final int TYPE_WIFI_DOOR_M1 = 27;
    public static final int TYPE_WIFI_DOOR_M1F = 33;
    public static final int TYPE_WIFI_DOOR_R700 = 28;
    public static final int TYPE_WIFI_DOOR_S1 = 34;
    public static final int TYPE_WIFI_DOOR_S1_MAX = 67;
    public static final int TYPE_WIFI_DOOR_S1_PRO = 42;
    /**
     * Two constants are declared in one statement, 35 and 36, and DEVICE_TYPE leaves both out.
     */
    public static final int TYPE_WIFI_DOOR_A291 = 35,TYPE_WIFI_DOOR_R291 = 36;
    public static final int TYPE_WIFI_DOOR_T1 = 37;
    public static final int TYPE_WIFI_DOOR_D3N = 47;
    public static final int TYPE_WIFI_DOOR_H8 = 50;
    public static final int TYPE_WIFI_DOOR_H5 = 44;
    public static final int TYPE_WIFI_DOOR_H5S = 55;
    public static final int TYPE_WIFI_DOOR_H5F = 59;
    public static final int TYPE_WIFI_DOOR_R22D = 20;
    public static final int TYPE_WIFI_DOOR_JD1 = 43;
    public static final int TYPE_WIFI_DOOR_JD101 = 63;
    /**
     * JD1N jumps to 1013 while JD1 and JD101 use 43 and 63, so related models need not have nearby
     * codes.
     */
    public static final int TYPE_WIFI_DOOR_JD1N = 1013;
    public static final int TYPE_WIFI_DOOR_T21 = 46;
    public static final int TYPE_WIFI_DOOR_CE200 = 45;
    public static final int TYPE_WIFI_DOOR_CE200_SICHUAN = 51;
    public static final int TYPE_WIFI_DOOR_CE200_DINGDONG = 52;
    public static final int TYPE_WIFI_DOOR_T1C = 49;
    public static final int TYPE_WIFI_DOOR_CE100 = 48;
    /**
     * T2N and CE300 both hold 1012, so a type of 1012 equals either constant and the two cannot be
     * told apart by value.
     */
    public static final int TYPE_WIFI_DOOR_T2N  = 1012;
    public static final int TYPE_WIFI_DOOR_CE300  = 1012;
    public static final int TYPE_WIFI_DOOR_R16W = 12;
    public static final int TYPE_WIFI_DOOR_R22Q = 19;
    public static final int TYPE_WIFI_DOOR_R26F = 18;
    public static final int TYPE_WIFI_DOOR_R26S = 21;
    public static final int TYPE_WIFI_DOOR_R26T = 32;
    public static final int TYPE_WIFI_DOOR_R27 = 41;
    public static final int TYPE_WIFI_DOOR_R2701 = 62;
    public static final int TYPE_WIFI_DOOR_S2 = 38;
    public static final int TYPE_WIFI_DOOR_R23E = 10;
    public static final int TYPE_WIFI_DOOR_R26 = 11;
    public static final int TYPE_WIFI_DOOR_R237 = 29;
    public static final int TYPE_WIFI_DOOR_R22X = 22;
    public static final int TYPE_WIFI_DOOR_D1 = 1004;
    public static final int TYPE_WIFI_DOOR_E6 = 1005;
    public static final int TYPE_WIFI_DOOR_D1N = 1007;
    public static final int TYPE_WIFI_DOOR_VL1 = 1006;
    public static final int TYPE_WIFI_DOOR_VL8 = 1033;
    public static final int TYPE_WIFI_DOOR_VL1H_2053 = 1008;
    public static final int TYPE_WIFI_DOOR_V3 = 1009;
    public static final int TYPE_WIFI_DOOR_VL0 = 1010;
    public static final int TYPE_WIFI_DOOR_VL1H_1054 = 1011;
    public static final int TYPE_WIFI_DOOR_VL4 = 1016;
    public static final int TYPE_WIFI_DOOR_VL2 = 1014;
    public static final int TYPE_WIFI_DOOR_VM0 = 1015;
    public static final int TYPE_WIFI_DOOR_VM1 = 1017;
    public static final int TYPE_WIFI_DOOR_VM2A = 1018;
    public static final int TYPE_WIFI_DOOR_VM2C = 1025;
    public static final int TYPE_WIFI_DOOR_VM5 = 1024;
    public static final int TYPE_WIFI_DOOR_T3 = 64;
    /**
     * WS1 and WS2 use 24001 and 24002, the largest codes here and well outside the 1000 block.
     */
    public static final int TYPE_WIFI_DOOR_WS1 = 24001;
    public static final int TYPE_WIFI_DOOR_WS2 = 24002;
    public static final int TYPE_WIFI_DOOR_A27 = 39;
    public static final int TYPE_WIFI_DOOR_A2701 = 61;
    public static final int TYPE_WIFI_DOOR_A30 = 65;
    public static final int TYPE_WIFI_DOOR_CE200N = 66;
    public static final int TYPE_WIFI_DOOR_VL5WL = 1036;
    public static final int TYPE_WIFI_DOOR_VL5AI = 1038;
    public static final int TYPE_WIFI_DOOR_VL8XP = 1037;
    public static final int TYPE_WIFI_DOOR_VL1G = 1022;
	/**
	 * M1LOCK (1002) is a lock constant that DEVICE_TYPE leaves out, and the client codes 1001, 101
	 * and 103 declared beside it are not in the array either.
	 */
	public static final int TYPE_WIFI_DOOR_M1LOCK = 1002;
    public static final int TYPE_CLIENT_KAADAS = 1001;
	public static final int TYPE_ANDROID_CLIENT = 101;
	public static final int TYPE_CLIENT_COMMON = 103;

    public static final int TYPE_WIFI_DOOR_S31 = 58;

    public static final int TYPE_WIFI_DOOR_E1PRO = 1003;


    public static final int TYPE_WIFI_DOOR_R22H = 31;
    public static final int TYPE_WIFI_DOOR_R29 = 30;

    public static final int TYPE_WIFI_DOOR_T101 = 56;
    public static final int TYPE_WIFI_DOOR_T101V = 57;

    public static final int TYPE_WIFI_DOOR_H7 = 53;
    public static final int TYPE_WIFI_DOOR_HISENSE_H7 = 54;


    /**
     * Lists 73 entries, all drawn from the lock constants. 1012 appears twice because T2N and
     * CE300 share it, so the array holds 72 distinct values. It does not cover every lock
     * constant: R21, C03, R235, S1, A291, R291, T21, R16W, R23E, R237, M1LOCK, R22H, R29, T101 and
     * T101V are absent, and no camera or client code is included. Entries are not sorted by value,
     * and the trailing comma before the brace adds no element.
     */
    private static final int DEVICE_TYPE[] = {
            TYPE_WIFI_DOOR_R20,
            TYPE_WIFI_DOOR_R22,
            TYPE_WIFI_DOOR_R22E,
            TYPE_WIFI_DOOR_A23,
            TYPE_WIFI_DOOR_R230,
            TYPE_WIFI_DOOR_R231,
            TYPE_WIFI_DOOR_R233,
            TYPE_WIFI_DOOR_A19,
            TYPE_WIFI_DOOR_A21,
            TYPE_WIFI_DOOR_A28,
            TYPE_WIFI_DOOR_A29,
            TYPE_WIFI_DOOR_M1,
            TYPE_WIFI_DOOR_M1F,
            TYPE_WIFI_DOOR_R700,
            TYPE_WIFI_DOOR_T1,
            TYPE_WIFI_DOOR_A27,
            TYPE_WIFI_DOOR_A2701,
            TYPE_WIFI_DOOR_R27,
            TYPE_WIFI_DOOR_R2701,
            TYPE_WIFI_DOOR_S2,
            TYPE_WIFI_DOOR_R26,
            TYPE_WIFI_DOOR_R26F,
            TYPE_WIFI_DOOR_R22Q,
            TYPE_WIFI_DOOR_R22D,
            TYPE_WIFI_DOOR_R26S,
            TYPE_WIFI_DOOR_R26T,
            TYPE_WIFI_DOOR_R22X,
            TYPE_WIFI_DOOR_E1PRO,
            TYPE_WIFI_DOOR_D1,
            TYPE_WIFI_DOOR_D1N,
            TYPE_WIFI_DOOR_VM5,
            TYPE_WIFI_DOOR_D3N,
            TYPE_WIFI_DOOR_CE100,
            TYPE_WIFI_DOOR_CE200,
            TYPE_WIFI_DOOR_CE200_SICHUAN,
            TYPE_WIFI_DOOR_CE200_DINGDONG,
            TYPE_WIFI_DOOR_T1C,
            TYPE_WIFI_DOOR_E6,
            TYPE_WIFI_DOOR_JD1,
            TYPE_WIFI_DOOR_JD101,
            TYPE_WIFI_DOOR_H5,
            TYPE_WIFI_DOOR_H5S,
            TYPE_WIFI_DOOR_H5F,
            TYPE_WIFI_DOOR_H8,
            TYPE_WIFI_DOOR_H7,
            TYPE_WIFI_DOOR_HISENSE_H7,
            TYPE_WIFI_DOOR_S1_PRO,
            TYPE_WIFI_DOOR_S1_MAX,
            TYPE_WIFI_DOOR_S31,
            TYPE_WIFI_DOOR_VL1,
            TYPE_WIFI_DOOR_VL1H_1054,
            TYPE_WIFI_DOOR_VL1H_2053,
            TYPE_WIFI_DOOR_T2N,
            TYPE_WIFI_DOOR_CE300,
            TYPE_WIFI_DOOR_JD1N,
            TYPE_WIFI_DOOR_V3,
            TYPE_WIFI_DOOR_VL0,
            TYPE_WIFI_DOOR_VM0,
            TYPE_WIFI_DOOR_VL2,
            TYPE_WIFI_DOOR_VM2A,
            TYPE_WIFI_DOOR_VM1,
            TYPE_WIFI_DOOR_VL4,
            TYPE_WIFI_DOOR_VM2C,
            TYPE_WIFI_DOOR_T3,
            TYPE_WIFI_DOOR_WS1,
            TYPE_WIFI_DOOR_WS2,
            TYPE_WIFI_DOOR_A30,
            TYPE_WIFI_DOOR_CE200N,
            TYPE_WIFI_DOOR_VL1G,
            TYPE_WIFI_DOOR_VL5WL,
            TYPE_WIFI_DOOR_VL8XP,
            TYPE_WIFI_DOOR_VL5AI,
            TYPE_WIFI_DOOR_VL8,

    };
}
