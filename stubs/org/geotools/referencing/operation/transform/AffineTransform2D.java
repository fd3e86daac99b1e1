/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.referencing.operation.transform;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

import org.geotools.geometry.DirectPosition2D;
import org.geotools.referencing.operation.LinearTransform;
import org.opengis.geometry.DirectPosition;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.Matrix;

/** A two-dimensional affine math transform. */
public class AffineTransform2D implements LinearTransform {
    private final AffineTransform affine;

    public AffineTransform2D(AffineTransform affine) {
        this.affine = new AffineTransform(affine);
    }

    public AffineTransform getAffine() {
        return new AffineTransform(affine);
    }

    public int getSourceDimensions() {
        return 2;
    }

    public int getTargetDimensions() {
        return 2;
    }

    public DirectPosition transform(DirectPosition source, DirectPosition target) {
        double[] point = source.getCoordinate();
        affine.transform(point, 0, point, 0, 1);
        if (target == null) {
            return new DirectPosition2D(point[0], point[1]);
        }
        target.setOrdinate(0, point[0]);
        target.setOrdinate(1, point[1]);
        return target;
    }

    public void transform(double[] src, int srcOff, double[] dst, int dstOff, int numPts) {
        affine.transform(src, srcOff, dst, dstOff, numPts);
    }

    public void transform(float[] src, int srcOff, float[] dst, int dstOff, int numPts) {
        affine.transform(src, srcOff, dst, dstOff, numPts);
    }

    public void transform(float[] src, int srcOff, double[] dst, int dstOff, int numPts) {
        affine.transform(src, srcOff, dst, dstOff, numPts);
    }

    public void transform(double[] src, int srcOff, float[] dst, int dstOff, int numPts) {
        affine.transform(src, srcOff, dst, dstOff, numPts);
    }

    /**
     * This stub throws UnsupportedOperationException, whereas GeoTools returns the constant matrix
     * of the affine coefficients.
     */
    public Matrix derivative(DirectPosition point) {
        throw new UnsupportedOperationException();
    }

    public MathTransform inverse() throws org.opengis.referencing.operation.NoninvertibleTransformException {
        try {
            return new AffineTransform2D(affine.createInverse());
        } catch (NoninvertibleTransformException e) {
            throw new org.opengis.referencing.operation.NoninvertibleTransformException(e.getMessage());
        }
    }

    public boolean isIdentity() {
        return affine.isIdentity();
    }

    /**
     * This stub returns the java.awt AffineTransform text, not the well-known text GeoTools writes
     * for an affine transform.
     */
    public String toWKT() {
        return affine.toString();
    }
}
