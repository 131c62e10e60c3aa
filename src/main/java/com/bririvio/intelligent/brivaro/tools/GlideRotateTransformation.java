/*
 * Glide transformation that rotates each loaded bitmap by a fixed angle. The angle takes part in
 * the disk cache key, equals and hashCode, so Glide caches and reuses results separately for each
 * angle.
 */
package com.bririvio.intelligent.brivaro.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * @des Glide 图片旋转（角度为顺时针度数，负数为逆时针）
 */
public class GlideRotateTransformation extends BitmapTransformation {

    private static final String ID = "com.bririvio.intelligent.brivaro.tools.GlideRotateTransformation";
    /**
     * The UTF-8 bytes of the class id start every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final float rotateRotationAngle;

    public GlideRotateTransformation(Context context, float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        // A positive angle turns the image clockwise on screen. For example, -90 turns it a
        // quarter turn counterclockwise.
        matrix.postRotate(rotateRotationAngle);
        // The new bitmap is sized to the rotated bounds, so 90 degrees on a 400x300 image gives
        // 300x400. filter=true smooths the result.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The four bytes of the float angle follow the id, so rotations of 90 and 180 get
        // different disk cache entries.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(rotateRotationAngle).array());
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another rotation with the same angle.
        return o instanceof GlideRotateTransformation
                && ((GlideRotateTransformation) o).rotateRotationAngle == rotateRotationAngle;
    }

    @Override
    public int hashCode() {
        // Built from the same id and angle that equals and the cache key use.
        return ID.hashCode() + Float.floatToIntBits(rotateRotationAngle);
    }
}
