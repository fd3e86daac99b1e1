/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.Envelope;

import org.geotools.geometry.DirectPosition2D;
import org.opengis.geometry.DirectPosition;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** A JTS envelope that carries its coordinate reference system. */
public class ReferencedEnvelope extends Envelope implements org.opengis.geometry.Envelope {
    private static final long serialVersionUID = 1L;
    private final CoordinateReferenceSystem crs;

    public ReferencedEnvelope(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    public ReferencedEnvelope(double x1, double x2, double y1, double y2, CoordinateReferenceSystem crs) {
        super(x1, x2, y1, y2);
        this.crs = crs;
    }

    public ReferencedEnvelope(Envelope envelope, CoordinateReferenceSystem crs) {
        super(envelope);
        this.crs = crs;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    public int getDimension() {
        return 2;
    }

    public DirectPosition getLowerCorner() {
        return new DirectPosition2D(crs, getMinX(), getMinY());
    }

    public DirectPosition getUpperCorner() {
        return new DirectPosition2D(crs, getMaxX(), getMaxY());
    }

    /**
     * This stub reads any dimension other than 0 as y, here and in getMaximum, getMedian and
     * getSpan, whereas GeoTools throws IndexOutOfBoundsException.
     */
    public double getMinimum(int dimension) {
        return dimension == 0 ? getMinX() : getMinY();
    }

    public double getMaximum(int dimension) {
        return dimension == 0 ? getMaxX() : getMaxY();
    }

    public double getMedian(int dimension) {
        return (getMinimum(dimension) + getMaximum(dimension)) / 2;
    }

    public double getSpan(int dimension) {
        return dimension == 0 ? getWidth() : getHeight();
    }
}
