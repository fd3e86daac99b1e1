/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing;

import java.awt.geom.AffineTransform;

import com.vividsolutions.jts.geom.Envelope;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;
import org.geotools.swing.tool.CursorTool;

public interface MapPane {
    MapContent getMapContent();

    ReferencedEnvelope getDisplayArea();

    void setDisplayArea(Envelope envelope);

    void reset();

    void setCursorTool(CursorTool tool);

    AffineTransform getScreenToWorldTransform();

    AffineTransform getWorldToScreenTransform();
}
