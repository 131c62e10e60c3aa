/*
 * Stand-in for net.sourceforge.zbar.Config (ZBar's Android binding, native, not served here):
 * the scanner settings the app passes to ImageScanner.setConfig.
 */
package net.sourceforge.zbar;

public class Config {
    /** Scan density along x (every n-th column). */
    public static final int X_DENSITY = 256;
    /** Scan density along y (every n-th row). */
    public static final int Y_DENSITY = 257;
}
