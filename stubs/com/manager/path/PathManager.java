// Stand-in for the XM FunSDK (not served by any registry): the SDK's folders in the app's storage.
package com.manager.path;

import android.content.Context;

import java.io.File;

public class PathManager {
    private static PathManager instance;
    private final File root;

    private PathManager(Context context) {
        root = context.getApplicationContext().getFilesDir();
    }

    public static synchronized PathManager getInstance(Context context) {
        if (instance == null) {
            instance = new PathManager(context);
        }
        return instance;
    }

    public String getTempImages() {
        File d = new File(root, "xm/temp_images");
        d.mkdirs();
        return d.getAbsolutePath();
    }
}
