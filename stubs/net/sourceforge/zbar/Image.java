/*
 * Stand-in for net.sourceforge.zbar.Image (ZBar's Android binding, not served here): a camera
 * frame to scan, its size, format and the crop box (x, y, width, height) to look in.
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    int cropX, cropY, cropWidth, cropHeight;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        setCrop(0, 0, width, height);
    }

    public void setCrop(int x, int y, int w, int h) {
        cropX = x;
        cropY = y;
        cropWidth = w;
        cropHeight = h;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
