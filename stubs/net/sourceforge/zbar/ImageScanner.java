/*
 * Stand-in for net.sourceforge.zbar.ImageScanner (ZBar's Android binding, a native library, not
 * served here). It reads the codes with ZXing (com.google.zxing:core, served): the luminance
 * plane ("Y800"/"GREY", or the Y plane at the start of an NV21 preview frame) inside the crop box.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private List<Symbol> results = new ArrayList<>();

    /**
     * Scan density and symbology settings. ZXing reads every row and column of the crop box and
     * all formats, so the settings the app makes (densities) change nothing here.
     */
    public void setConfig(int symbology, int config, int value) {
    }

    /**
     * ZBar's cache of results between video frames; each frame is read on its own here.
     */
    public void enableCache(boolean enable) {
    }

    /**
     * @return the number of codes found (0 or 1)
     */
    public int scanImage(Image image) {
        results = new ArrayList<>();
        if (image == null || image.data == null || image.width <= 0 || image.height <= 0
                || image.data.length < image.width * image.height) {
            return 0;
        }
        int left = Math.max(0, Math.min(image.cropX, image.width - 1));
        int top = Math.max(0, Math.min(image.cropY, image.height - 1));
        int width = Math.max(1, Math.min(image.cropWidth, image.width - left));
        int height = Math.max(1, Math.min(image.cropHeight, image.height - top));
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
                    image.height, left, top, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            results.add(new Symbol(result.getText()));
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }

    public void destroy() {
        results = new ArrayList<>();
    }
}
