// Stand-in for the XM UI library (not served by any registry): what a geometry drawing view offers.
package com.xm.ui.widget.drawgeometry.listener;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import java.util.List;

public interface GeometryInterface {
    GeometryPoints[] getAllPoints();

    List<GeometryPoints> getVertex();

    void setGeometryPoints(GeometryPoints[] points);
}
