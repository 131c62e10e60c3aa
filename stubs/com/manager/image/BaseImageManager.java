// Stand-in for the XM FunSDK (not served by any registry): the image managers' listener.
package com.manager.image;

import android.graphics.Bitmap;

public abstract class BaseImageManager {

    public interface OnImageManagerListener {
        void onDownloadResult(boolean isSuccess, String imagePath, Bitmap bitmap, int errorId, int seq);

        void onDeleteResult(boolean isSuccess, int seq);
    }

    protected OnImageManagerListener listener;

    public void setOnImageManagerListener(OnImageManagerListener listener) {
        this.listener = listener;
    }
}
