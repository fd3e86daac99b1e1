/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.referencing.operation.transform;

import java.awt.geom.AffineTransform;

import org.opengis.referencing.operation.MathTransform;

public class ConcatenatedTransform {
    /** The transform applying tr1, then tr2; both must be affine here. */
    public static MathTransform create(MathTransform tr1, MathTransform tr2) {
        AffineTransform result = ((AffineTransform2D) tr2).getAffine();
        result.concatenate(((AffineTransform2D) tr1).getAffine());
        return new AffineTransform2D(result);
    }
}
