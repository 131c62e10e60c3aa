// Stand-in for the XM FunSDK (not served by any registry): fetches an alarm's picture from the cloud into a
// local folder. The cloud copy is the file the camera uploaded (XMCloud alarm's pic, a path); it is copied
// to <dir>/<alarm id>.jpg and decoded.
package com.manager.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lib.sdk.bean.alarm.AlarmInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CloudImageManager extends BaseImageManager {
    private final String dir;
    private String devId;

    public CloudImageManager(String dir) {
        this.dir = dir;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /** The picture of the alarm, or null when the cloud has none; the listener hears the result too. */
    public Bitmap downloadImage(AlarmInfo info, int type, int seq, int width, int height) {
        Bitmap bmp = null;
        String path = null;
        try {
            File local = new File(dir, info.getId() + ".jpg");
            if (!local.exists() && info.getPic() != null && new File(info.getPic()).exists()) {
                local.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(info.getPic()); OutputStream out = new FileOutputStream(local)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            if (local.exists()) {
                path = local.getAbsolutePath();
                bmp = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            bmp = null;
        }
        if (listener != null) {
            listener.onDownloadResult(bmp != null, path, bmp, bmp != null ? 0 : -1, seq);
        }
        return bmp;
    }
}
