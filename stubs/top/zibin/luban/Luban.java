/*
 * Stand-in for top.zibin.luban.Luban (Luban image compression, not served here): compresses one
 * picture to a JPEG in the app's cache on a worker thread and reports on the main thread. A
 * picture smaller than ignoreBy (KB) is copied as it is. Only the calls the app makes.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Luban {
    private static final int DEFAULT_QUALITY = 60;

    private final Context context;
    private Uri uri;
    private int ignoreBy = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * @param size in KB; a smaller picture is not compressed
     */
    public Luban ignoreBy(int size) {
        this.ignoreBy = size;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(file);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    private byte[] readSource() throws IOException {
        if (uri == null) {
            throw new IOException("no picture to compress");
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private File compress() throws IOException {
        byte[] source = readSource();
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            if (source.length <= ignoreBy * 1024L) {
                out.write(source);
                return target;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(source, 0, source.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, options);
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            // Unlike Luban, which turns a JPEG by its EXIF orientation before compressing, this
            // stub writes the decoded pixels as they are, so a rotated camera photo keeps its
            // stored layout.
            bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_QUALITY, out);
            bitmap.recycle();
            return target;
        } finally {
            out.close();
        }
    }

    /**
     * Halves the picture until its longer side is at most 1280 px.
     */
    private static int sampleSize(int width, int height) {
        // Luban picks its sample size from the ratio of the sides against its own thresholds,
        // while this stub only doubles it until the long side fits 1280 px: a 4000 px side gives
        // 4, so 1000 px.
        int longSide = Math.max(width, height);
        int sample = 1;
        while (longSide / sample > 1280) {
            sample *= 2;
        }
        return sample;
    }
}
