/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.coverage.grid;

import java.awt.geom.AffineTransform;

import org.geotools.metadata.iso.spatial.PixelTranslation;
import org.geotools.referencing.operation.transform.AffineTransform2D;
import org.opengis.geometry.Envelope;
import org.opengis.metadata.spatial.PixelOrientation;
import org.opengis.referencing.operation.MathTransform;

/** A width x height grid laid over an envelope, row 0 at the top. */
public class GridGeometry2D {
    private final int width;
    private final int height;
    private final Envelope envelope;

    public GridGeometry2D(int width, int height, Envelope envelope) {
        this.width = width;
        this.height = height;
        this.envelope = envelope;
    }

    /** The grid to world transform, anchored at the given point of the pixel. */
    public MathTransform getGridToCRS2D(PixelOrientation orientation) {
        double sx = envelope.getSpan(0) / width;
        double sy = -envelope.getSpan(1) / height;
        PixelTranslation t = PixelTranslation.getPixelTranslation(orientation);
        AffineTransform a = new AffineTransform(sx, 0, 0, sy, envelope.getMinimum(0), envelope.getMaximum(1));
        a.translate(0.5 + t.dx, 0.5 + t.dy);
        return new AffineTransform2D(a);
    }
}
