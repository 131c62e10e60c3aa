package com.brivaro.iot.api;

/**
 * Callbacks from the media layer; several are called on the TaskExecutor thread, so
 * implementations should not assume the UI thread.
 */
public interface IOTListener {

	/**
	 * 底层自己创建 channel 的通知
	 * 
	 * @param uid
	 * @param channelId
	 * @param width
	 * @param height
	 */
	void onStartMedia(String uid, int channelId, int width, int height);

	/**
	 * 底层推拉流通道关闭的通知
	 * 
	 * @param channelId
	 */
	void onChannelClosed(int channelId);

	/**
	 * 底层创建channel成功后的通知
	 * 
	 * @param channelId
	 * @param width
	 * @param height
	 */
	void onChannelCreated(int channelId, int width, int height);

	/**
	 * 当接收到标识有效的音频包时通知外层，以便控制视频显示的屏蔽层取消显示 通知在接收第一包有效的音频包时进行，即每一次音频通话的过程只标识一次
	 */
	void onVideoDataPlaying();

	/**
	 * 构造 functionSession 标识
	 * 
	 * @param channelId
	 * @param width
	 * @param height
	 */
	void onChannelIdUpdate(int channelId, int width, int height);

	/** 接收到视频数据 */
	void onVideoData(byte[] data, int length);

	/** 接收到音频数据 */
	void onAudioData(byte[] data, int length);

	/** 接收到图片数据 */
	void onImgData(String uid, int format, byte[] data, int imgType);

	/** 音频过滤打印提示 */
	void onVideoTooFrequently();

	/** 已存在对应的会话 */
	void onSessionIsExists();

}
