package com.zaltero.uiextensions.annots.polygon;

import com.zaltero.sdk.common.fxcrt.PointFArray;
import com.zaltero.uiextensions.annots.AnnotContent;

/** The properties of a polygon annotation: those of any annotation, its vertexes and cloud style. */
public interface PolygonAnnotContent extends AnnotContent {
    PointFArray getVertexes();

    boolean isPolygonCloud();
}
