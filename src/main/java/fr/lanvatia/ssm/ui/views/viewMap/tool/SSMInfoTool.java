package fr.lanvatia.ssm.ui.views.viewMap.tool;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import fr.lanvatia.ssm.model.stream.GeometryUtil;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;

/**
 * Information tool: a click on a segment shows the attributes of its feature.
 */
public class SSMInfoTool extends CursorTool {

    public static final String TOOL_NAME = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.info");
    public static final String TOOL_TIP = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.info.tooltip");
    /** How near, in pixels, a click must be to a segment. */
    private static final int CLICK_TOLERANCE = 5;

    public SSMInfoTool() {
    }

    @Override
    public void onMouseClicked(MapMouseEvent ev) {
        SimpleFeature feature = findFeature(ev.getWorldPos());
        if (feature != null) {
            JOptionPane.showMessageDialog((Component) getMapPane(), getInformation(feature), TOOL_NAME,
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Finds the feature nearest to a position, within the click tolerance.
     *
     * @param pos the position in map units
     * @return the feature, or null
     */
    public SimpleFeature findFeature(DirectPosition2D pos) {
        if (pos == null || getMapPane().getMapContent() == null) {
            return null;
        }
        double tolerance = CLICK_TOLERANCE * Math.abs(getMapPane().getScreenToWorldTransform().getScaleX());
        Point point = GeometryUtil.GEOMETRYFACTORY.createPoint(new Coordinate(pos.x, pos.y));
        SimpleFeature nearest = null;
        double nearestDistance = tolerance;
        for (Layer layer : getMapPane().getMapContent().layers()) {
            if (layer instanceof FeatureLayer) {
                FeatureIterator<?> it = ((FeatureLayer) layer).getFeatures().features();
                while (it.hasNext()) {
                    SimpleFeature feature = (SimpleFeature) it.next();
                    Geometry geometry = (Geometry) feature.getDefaultGeometry();
                    if (geometry != null && geometry.distance(point) <= nearestDistance) {
                        nearestDistance = geometry.distance(point);
                        nearest = feature;
                    }
                }
                it.close();
            }
        }
        return nearest;
    }

    /**
     * The attributes of a feature, one "name: value" a line, the geometry
     * left out.
     *
     * @param feature the feature
     * @return the text
     */
    public static String getInformation(SimpleFeature feature) {
        StringBuilder sb = new StringBuilder();
        for (AttributeDescriptor d : feature.getFeatureType().getAttributeDescriptors()) {
            Object value = feature.getAttribute(d.getLocalName());
            if (!(value instanceof Geometry)) {
                sb.append(d.getLocalName()).append(": ").append(value).append("\n");
            }
        }
        return sb.toString();
    }
}
