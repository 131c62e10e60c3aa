/*
 * Hit-tests a touch against the segment from the first point to the second. Touches far outside
 * the segment's box are rejected, horizontal and vertical segments accept a 50 px band, and other
 * segments compare directions seen from the first point.
 */
package com.xm.ui.widget.drawgeometry.model;

import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;

public class LineDirectionPath extends DirectionPath {


    @Override
    protected boolean isPointInGeometry(int pointsCount, GeometryPoints[] geometryPointses, GeometryPoints geometryPoints) {
        // Rejects only when the touch is more than 50 px past both endpoints on one axis; with
        // endpoints at x 100 and 200, x 260 is rejected and x 240 goes on to the next tests.
        if ((geometryPoints.x - geometryPointses[0].x > 50 && geometryPoints.x - geometryPointses[1].x > 50)
                || (geometryPointses[0].x - geometryPoints.x > 50 && geometryPointses[1].x - geometryPoints.x > 50)
                || (geometryPoints.y - geometryPointses[0].y > 50 && geometryPoints.y - geometryPointses[1].y > 50)
                || (geometryPointses[0].y - geometryPoints.y > 50 && geometryPointses[1].y - geometryPoints.y > 50)
                ) {
            return false;
        }

        // A vertical segment is matched by horizontal distance alone, because the box test has
        // already bounded y.
        if (geometryPointses[1].x == geometryPointses[0].x) {
            if (Math.abs(geometryPointses[0].x - geometryPoints.x) < 50) {
                return true;
            }
        }

        if (geometryPointses[1].y == geometryPointses[0].y) {
            if (Math.abs(geometryPointses[0].y - geometryPoints.y) < 50) {
                return true;
            }
        }

        // Both angles come from getAngle on offsets from the first point, so they share one 0-360
        // scale; the difference wraps, so a line at 5 and a touch at 358 are 7 apart and match.
        float A = (float) GeometryUtils.getAngle((geometryPointses[1].x - geometryPointses[0].x), (geometryPointses[1].y - geometryPointses[0].y));
        float B = (float) GeometryUtils.getAngle((geometryPoints.x - geometryPointses[0].x), (geometryPoints.y - geometryPointses[0].y));
        if (Math.abs(A - B) < 10 || Math.abs(A - B) > 350) {
            return true;
        }

        return false;
    }
}
