/* Stand-in for the GeoTools renderer (GeoTools is not served here): a plain painter that strokes
 * each feature of each feature layer with the first rule of the layer's style that accepts it. */
package org.geotools.renderer.lite;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.renderer.GTRenderer;
import org.geotools.styling.Rule;
import org.opengis.feature.simple.SimpleFeature;

public final class StreamingRenderer implements GTRenderer {
    private MapContent content;

    public void setMapContent(MapContent content) {
        this.content = content;
    }

    /**
     * This stub ignores paintArea and mapArea: only worldToScreen places the shapes, with no
     * clipping or reprojection.
     */
    public void paint(Graphics2D graphics, Rectangle paintArea, ReferencedEnvelope mapArea, AffineTransform worldToScreen) {
        if (content == null) {
            return;
        }
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (Layer layer : content.layers()) {
            // This stub skips any layer that is not a feature layer, whereas GeoTools also draws
            // grid coverage layers.
            if (layer instanceof FeatureLayer) {
                paintLayer(graphics, (FeatureLayer) layer, worldToScreen);
            }
        }
    }

    private void paintLayer(Graphics2D graphics, FeatureLayer layer, AffineTransform worldToScreen) {
        FeatureIterator<?> it = layer.getFeatures().features();
        while (it.hasNext()) {
            SimpleFeature feature = (SimpleFeature) it.next();
            for (Rule rule : layer.getStyle().rules()) {
                if (rule.getFilter().evaluate(feature)) {
                    graphics.setColor(rule.getStroke().getColor());
                    graphics.setStroke(new BasicStroke(rule.getStroke().getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    draw(graphics, (Geometry) feature.getDefaultGeometry(), worldToScreen);
                    break;
                }
            }
        }
        it.close();
    }

    private static void draw(Graphics2D graphics, Geometry geometry, AffineTransform worldToScreen) {
        if (geometry == null) {
            return;
        }
        for (int i = 0; i < geometry.getNumGeometries(); i++) {
            Geometry part = geometry.getGeometryN(i);
            // This stub strokes only a polygon's exterior ring, with no fill and no holes, and
            // draws each point as a filled 6-pixel disc whatever the style says.
            if (part instanceof Polygon) {
                graphics.draw(worldToScreen.createTransformedShape(path(((Polygon) part).getExteriorRing().getCoordinates())));
            } else if (part instanceof LineString) {
                graphics.draw(worldToScreen.createTransformedShape(path(part.getCoordinates())));
            } else if (part instanceof Point) {
                Point2D p = worldToScreen.transform(new Point2D.Double(part.getCoordinate().x, part.getCoordinate().y), null);
                graphics.fill(new Ellipse2D.Double(p.getX() - 3, p.getY() - 3, 6, 6));
            }
        }
    }

    private static Path2D path(Coordinate[] coordinates) {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < coordinates.length; i++) {
            if (i == 0) {
                path.moveTo(coordinates[i].x, coordinates[i].y);
            } else {
                path.lineTo(coordinates[i].x, coordinates[i].y);
            }
        }
        return path;
    }
}
