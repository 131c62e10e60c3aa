// Stand-in for the XM UI library (not served by any registry): a point of a drawn geometry (x, y; radius of
// a circle or handle).
package com.xm.ui.widget.drawgeometry.model;

public class GeometryPoints implements Cloneable {
    public float x;
    public float y;
    public float radius;

    public GeometryPoints(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public GeometryPoints(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    /** Keeps the point inside the drawing area (0..width, 0..height). */
    public void checkLegality(int width, int height) {
        x = Math.max(0, Math.min(width, x));
        y = Math.max(0, Math.min(height, y));
    }

    @Override
    public GeometryPoints clone() throws CloneNotSupportedException {
        return (GeometryPoints) super.clone();
    }
}
