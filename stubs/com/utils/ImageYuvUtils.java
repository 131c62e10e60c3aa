// Stand-in for the XM FunSDK (not served by any registry): copies a camera frame (YUV_420_888) out as
// I420 bytes (Y plane, then U, then V), rotated by 0 / 90 / 180 / 270 degrees.
package com.utils;

import android.media.Image;

import java.nio.ByteBuffer;

public class ImageYuvUtils {

    public static byte[] getBytesFromImageAsType(Image image, int type, int rotation) {
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] out = new byte[w * h * 3 / 2];
        int pos = 0;
        Image.Plane[] planes = image.getPlanes();
        for (int p = 0; p < 3; p++) {
            int pw = p == 0 ? w : w / 2;
            int ph = p == 0 ? h : h / 2;
            ByteBuffer buf = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixStride = planes[p].getPixelStride();
            byte[] plane = new byte[pw * ph];
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    plane[y * pw + x] = buf.get(y * rowStride + x * pixStride);
                }
            }
            byte[] r = rotate(plane, pw, ph, rotation);
            System.arraycopy(r, 0, out, pos, r.length);
            pos += r.length;
        }
        return out;
    }

    private static byte[] rotate(byte[] src, int w, int h, int rotation) {
        int deg = ((rotation % 360) + 360) % 360;
        if (deg == 0) {
            return src;
        }
        byte[] dst = new byte[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i;
                if (deg == 90) {
                    i = x * h + (h - 1 - y);
                } else if (deg == 180) {
                    i = (h - 1 - y) * w + (w - 1 - x);
                } else {
                    i = (w - 1 - x) * h + y;
                }
                dst[i] = src[y * w + x];
            }
        }
        return dst;
    }
}
