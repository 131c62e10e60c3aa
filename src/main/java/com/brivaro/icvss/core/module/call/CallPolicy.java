/*
 * Settings holder that describes what a call may use: audio play and record, two-way talk, video,
 * device kinds, frame rates, codec choices and the connection modes allowed. Every setting is a
 * public field, readable and writable directly or through its getter and setter, and both paths
 * touch the same field with no validation or copying. CallSession.startPlay2 passes one of these
 * to the native VideoCall when media starts, so values must be in place before that call.
 */
package com.brivaro.icvss.core.module.call;

public class CallPolicy {

  /**
   * 是否需要播放音频(默认需要)
   */
  public boolean hasAudioPlay = true;

  /**
   * 是否需要采集音频
   */
  public boolean hasAudioRecord = true;
  /**
   * 是否支持双向对讲
   */
  public boolean hasDoubleTalk = false;

  /**
   * The device-kind and video flags all default to false, while audio play and audio record
   * default to true.
   */
  public boolean hasDeviceM1 = false;

  public boolean hasDeviceT1 = false;

  public boolean hasVideoPlay = false;

  public boolean hasVideoRecord = false;


  /**
   * Starts at 15; the separate t1Framerate field also starts at 15 and is set independently of
   * this one.
   */
  public int frameRate = 15;
  public int maxCallCount = 1;//call的个数

  /**
   * soundType and audioType are separate fields with the same description; the full constructor
   * sets only soundType, so audioType keeps 0 unless it is written directly.
   */
  public int soundType = 0;//音频编码类型

  /**
   * The pause defaults differ: the play flag starts false and the record flag starts true.
   */
  public boolean defaultPauseAudioPlay = false;
  public boolean defaultPauseAudioRecord = true;
  /**
   * 各种打洞模式是否使能
   */
  public boolean hasP2P = true;
  /**
   * All four connection-mode flags start true and must be turned off one by one.
   */
  public boolean hasTURN = true;
  public boolean hasWLan = true;
  public boolean hasRelay = true;

  /**
   * 非实时语音模式
   */
  public boolean useVoiceOnly = false;
  /**
   * 是否开启enet
   */
  public boolean hasENet = false;

  /**
   * h265开关
   */
  public int openH265 = 0;

  /**
   * 音频编码类型
   */
  public int audioType = 0;

  //传输t1的帧率
  public int t1Framerate = 15;

  /**
   * Deprecated and not taken by the full constructor, though toString still prints it; it stays
   * true unless the field is written directly.
   */
  @Deprecated
  public boolean enableUDT = true;

  /**
   * Leaves every field at its declared default.
   */
  public CallPolicy() {
  }

  /**
   * Sets nineteen fields in the parameter order shown; audioType, t1Framerate and enableUDT are
   * not parameters and keep their declared defaults. Many neighbouring parameters share the
   * boolean type, so swapped arguments still compile, and positions must be matched carefully.
   */
  public CallPolicy(boolean hasAudioPlay, boolean hasAudioRecord, boolean hasDoubleTalk,
                    boolean hasDeviceM1, boolean hasDeviceT1, boolean hasVideoPlay,
                    boolean hasVideoRecord, int frameRate, int maxCallCount, int soundType,
                    boolean defaultPauseAudioPlay, boolean defaultPauseAudioRecord,
                    boolean hasP2P, boolean hasTURN, boolean hasWLan, boolean hasRelay,
                    boolean useVoiceOnly, boolean hasENet,int openH265) {
    super();
    this.hasAudioPlay = hasAudioPlay;
    this.hasAudioRecord = hasAudioRecord;
    this.hasDoubleTalk = hasDoubleTalk;
    this.hasDeviceM1 = hasDeviceM1;
    this.hasDeviceT1 = hasDeviceT1;
    this.hasVideoPlay = hasVideoPlay;
    this.hasVideoRecord = hasVideoRecord;
    this.frameRate = frameRate;
    this.maxCallCount = maxCallCount;
    this.soundType = soundType;
    this.defaultPauseAudioPlay = defaultPauseAudioPlay;
    this.defaultPauseAudioRecord = defaultPauseAudioRecord;
    this.hasP2P = hasP2P;
    this.hasTURN = hasTURN;
    this.hasWLan = hasWLan;
    this.hasRelay = hasRelay;
    this.useVoiceOnly = useVoiceOnly;
    this.hasENet = hasENet;
    this.openH265 = openH265;
  }

  /**
   * The getters and setters below read and write the public fields with no checks, so any value,
   * including a zero or negative frame rate, is stored as given.
   */
  public boolean isHasAudioPlay() {
    return hasAudioPlay;
  }

  public void setHasAudioPlay(boolean hasAudioPlay) {
    this.hasAudioPlay = hasAudioPlay;
  }

  public boolean isHasAudioRecord() {
    return hasAudioRecord;
  }

  public void setHasAudioRecord(boolean hasAudioRecord) {
    this.hasAudioRecord = hasAudioRecord;
  }

  public boolean isHasDoubleTalk() {
    return hasDoubleTalk;
  }

  public void setHasDoubleTalk(boolean hasDoubleTalk) {
    this.hasDoubleTalk = hasDoubleTalk;
  }

  public boolean isHasDeviceM1() {
    return hasDeviceM1;
  }

  public void setHasDeviceM1(boolean hasDeviceM1) {
    this.hasDeviceM1 = hasDeviceM1;
  }

  public boolean isHasDeviceT1() {
    return hasDeviceT1;
  }

  public void setHasDeviceT1(boolean hasDeviceT1) {
    this.hasDeviceT1 = hasDeviceT1;
  }

  public boolean isHasVideoPlay() {
    return hasVideoPlay;
  }

  public void setHasVideoPlay(boolean hasVideoPlay) {
    this.hasVideoPlay = hasVideoPlay;
  }

  public boolean isHasVideoRecord() {
    return hasVideoRecord;
  }

  public void setHasVideoRecord(boolean hasVideoRecord) {
    this.hasVideoRecord = hasVideoRecord;
  }

  public int getFrameRate() {
    return frameRate;
  }

  public void setFrameRate(int frameRate) {
    this.frameRate = frameRate;
  }

  public int getMaxCallCount() {
    return maxCallCount;
  }

  public void setMaxCallCount(int maxCallCount) {
    this.maxCallCount = maxCallCount;
  }

  public int getSoundType() {
    return soundType;
  }

  public void setSoundType(int soundType) {
    this.soundType = soundType;
  }

  public boolean isDefaultPauseAudioPlay() {
    return defaultPauseAudioPlay;
  }

  public void setDefaultPauseAudioPlay(boolean defaultPauseAudioPlay) {
    this.defaultPauseAudioPlay = defaultPauseAudioPlay;
  }

  public boolean isDefaultPauseAudioRecord() {
    return defaultPauseAudioRecord;
  }

  public void setDefaultPauseAudioRecord(boolean defaultPauseAudioRecord) {
    this.defaultPauseAudioRecord = defaultPauseAudioRecord;
  }

  public boolean isHasP2P() {
    return hasP2P;
  }

  public void setHasP2P(boolean hasP2P) {
    this.hasP2P = hasP2P;
  }

  public boolean isHasTURN() {
    return hasTURN;
  }

  public void setHasTURN(boolean hasTURN) {
    this.hasTURN = hasTURN;
  }

  public boolean isHasWLan() {
    return hasWLan;
  }

  public void setHasWLan(boolean hasWLan) {
    this.hasWLan = hasWLan;
  }

  public boolean isHasRelay() {
    return hasRelay;
  }

  public void setHasRelay(boolean hasRelay) {
    this.hasRelay = hasRelay;
  }

  public boolean isUseVoiceOnly() {
    return useVoiceOnly;
  }

  public void setUseVoiceOnly(boolean useVoiceOnly) {
    this.useVoiceOnly = useVoiceOnly;
  }

  public boolean isHasENet() {
    return hasENet;
  }

  public void setHasENet(boolean hasENet) {
    this.hasENet = hasENet;
  }

  public int getOpenH265() {
    return openH265;
  }

  public void setOpenH265(int openH265) {
    this.openH265 = openH265;
  }

  /**
   * Prints the constructor's nineteen fields plus enableUDT; audioType and t1Framerate are not
   * included.
   */
  @Override
  public String toString() {
    return "CallPolicy{" +
        "hasAudioPlay=" + hasAudioPlay +
        ", hasAudioRecord=" + hasAudioRecord +
        ", hasDoubleTalk=" + hasDoubleTalk +
        ", hasDeviceM1=" + hasDeviceM1 +
        ", hasDeviceT1=" + hasDeviceT1 +
        ", hasVideoPlay=" + hasVideoPlay +
        ", hasVideoRecord=" + hasVideoRecord +
        ", frameRate=" + frameRate +
        ", maxCallCount=" + maxCallCount +
        ", soundType=" + soundType +
        ", defaultPauseAudioPlay=" + defaultPauseAudioPlay +
        ", defaultPauseAudioRecord=" + defaultPauseAudioRecord +
        ", hasP2P=" + hasP2P +
        ", hasTURN=" + hasTURN +
        ", hasWLan=" + hasWLan +
        ", hasRelay=" + hasRelay +
        ", useVoiceOnly=" + useVoiceOnly +
        ", hasENet=" + hasENet +
        ", openH265=" + openH265 +
        ", enableUDT=" + enableUDT +
        '}';
  }
}
