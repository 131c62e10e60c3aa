/*
 * Declares the operations of a two-way video talk encoder: starting and stopping talk, camera
 * control and lens switching, supported sizes, audio recording and resource release.
 */
package com.manager.device.media.encode;

import android.util.Size;
import android.view.TextureView;

import com.lib.sdk.bean.encode.EncodeCameraBean;

public interface VideoEncodeManagerInterface {
    boolean startVideoTalk(TextureView cameraSurfaceView, EncodeCameraBean encodeCameraBean, int cameraLensType, boolean isVerticalScreen);

    void stopVideoTalk();

    void openCamera();

    void closeCamera();

    Size[] getSupportVideoSizeList(int cameraLensType);

    void changeCameraLensType(int cameraLensType);

    void startAudioRecord();

    void stopAudioRecord();

    boolean isCameraRecording();

    void release();
}
