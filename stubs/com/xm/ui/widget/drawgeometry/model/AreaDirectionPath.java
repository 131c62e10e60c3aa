// Stand-in for the XM UI library (not served by any registry): the direction arrow of a drawn area; a touch is in the area by the even-odd ray rule.
package com.xm.ui.widget.drawgeometry.model;

public class AreaDirectionPath extends DirectionPath {
    @Override
    protected boolean isPointInGeometry(int pointsCount, GeometryPoints[] pts, GeometryPoints p) {
        boolean in = false;
        for (int i = 0, j = pointsCount - 1; i < pointsCount; j = i++) {
            if ((pts[i].y > p.y) != (pts[j].y > p.y)
                    && p.x < (pts[j].x - pts[i].x) * (p.y - pts[i].y) / (pts[j].y - pts[i].y) + pts[i].x) {
                in = !in;
            }
        }
        return in;
    }
}
