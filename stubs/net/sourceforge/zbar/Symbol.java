/*
 * Stand-in for net.sourceforge.zbar.Symbol (ZBar's Android binding, not served here): one code
 * found in an image.
 */
package net.sourceforge.zbar;

public class Symbol {
    public static final int QRCODE = 64;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    /** The text the code holds. */
    public String getData() {
        return data;
    }
}
