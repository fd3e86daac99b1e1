/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.geometry;

import java.awt.geom.Point2D;

import org.opengis.geometry.DirectPosition;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DirectPosition2D extends Point2D.Double implements DirectPosition {
    private static final long serialVersionUID = 1L;
    private CoordinateReferenceSystem crs;

    public DirectPosition2D(double x, double y) {
        super(x, y);
    }

    public DirectPosition2D(CoordinateReferenceSystem crs, double x, double y) {
        super(x, y);
        this.crs = crs;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    public int getDimension() {
        return 2;
    }

    public double[] getCoordinate() {
        return new double[] { x, y };
    }

    /**
     * Here and in setOrdinate, any dimension other than 0 means y, whereas GeoTools throws
     * IndexOutOfBoundsException.
     */
    public double getOrdinate(int dimension) {
        return dimension == 0 ? x : y;
    }

    public void setOrdinate(int dimension, double value) {
        if (dimension == 0) {
            x = value;
        } else {
            y = value;
        }
    }

    public DirectPosition getDirectPosition() {
        return this;
    }
}
