// Stand-in for the XM UI library (not served by any registry): the direction arrow of a drawn line or area: an arrow across the middle of the first edge, to one
// side (direction 1), the other (2) or both (3).
package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

public abstract class DirectionPath {
    private static final float ARROW = 40f;
    private static final float HEAD = 12f;
    private Path path;

    public void createDirection(int pointsCount, GeometryPoints[] points, int direction) {
        path = new Path();
        if (pointsCount < 2 || points == null || points.length < 2 || points[0] == null || points[1] == null) {
            return;
        }
        float mx = (points[0].x + points[1].x) / 2;
        float my = (points[0].y + points[1].y) / 2;
        float dx = points[1].x - points[0].x;
        float dy = points[1].y - points[0].y;
        float len = (float) Math.hypot(dx, dy);
        if (len == 0) {
            return;
        }
        float nx = -dy / len;
        float ny = dx / len;
        if (direction == 1 || direction == 3) {
            arrow(mx, my, nx, ny);
        }
        if (direction == 2 || direction == 3) {
            arrow(mx, my, -nx, -ny);
        }
    }

    private void arrow(float x, float y, float nx, float ny) {
        float ex = x + nx * ARROW;
        float ey = y + ny * ARROW;
        path.moveTo(x, y);
        path.lineTo(ex, ey);
        path.moveTo(ex, ey);
        path.lineTo(ex - nx * HEAD - ny * HEAD, ey - ny * HEAD + nx * HEAD);
        path.moveTo(ex, ey);
        path.lineTo(ex - nx * HEAD + ny * HEAD, ey - ny * HEAD - nx * HEAD);
    }

    /** Whether a touch point lies on / in the geometry of pointsCount points. */
    protected abstract boolean isPointInGeometry(int pointsCount, GeometryPoints[] points, GeometryPoints point);

    public Path getDirectionPath() {
        return path;
    }
}
