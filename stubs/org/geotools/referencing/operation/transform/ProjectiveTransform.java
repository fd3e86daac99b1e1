/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.referencing.operation.transform;

import java.awt.geom.AffineTransform;

import org.geotools.referencing.operation.LinearTransform;

public class ProjectiveTransform {
    public static LinearTransform create(AffineTransform matrix) {
        return new AffineTransform2D(matrix);
    }
}
