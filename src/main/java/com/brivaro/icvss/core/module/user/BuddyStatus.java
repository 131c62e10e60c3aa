package com.brivaro.icvss.core.module.user;

/** 设备的在线状态枚举 */
public enum BuddyStatus {
	/** 边界 */
	BEGIN(-1),
	/** 离线 */
	OFFLINE(0),
	/** 在线 */
	ONLINE(1),
	/** 呼叫中 */
	CALLING(2),
	/** 图片下载中 */
	DOWNLOADING(3),
	/** 设备升级需要断开直接主动退出登陆 */
	UPGRADING(4),
	/** 未知 */
	UNKNOWN(5),
	/** 边界 */
	END(6);

	/** 状态码 */
	public int code;

	/** 构造 */
	private BuddyStatus(int code) {
		// Codes are consecutive from -1, which code(int) relies on for indexing.
		this.code = code;
	}

	/**
	 * <p>
	 * 功能描述：判断是否处于在线状态
	 * <p>
	 * 使用方法：判断是否处于在线状态，在范围[1,4]内就是在线
	 */
	public boolean isOnline() {
		// ONLINE through UPGRADING (1 to 4) count as online. UNKNOWN and both bounds do not.
		return code >= ONLINE.code && code < UNKNOWN.code;
	}

	/**
	 * <p>
	 * 功能描述：把设备在线状态的码值转换为在线状态<br>
	 * <p>
	 * 使用方法：此函数将码值转换为枚举值
	 * 
	 * @param code
	 *            :在线状态码值
	 */
	public static BuddyStatus code(int code) {
		// Codes at or beyond BEGIN/END, such as -1, 6 or 99, map to UNKNOWN.
		if (code <= BuddyStatus.BEGIN.code || code >= BuddyStatus.END.code) {
			return BuddyStatus.UNKNOWN;
		}
		// Declaration order is BEGIN at index 0, so code + 1 is the index. For example, code 2
		// gives values()[3], which is CALLING. Reordering the constants breaks this.
		return BuddyStatus.values()[code + 1];
	}
}
