/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.referencing.operation;

import org.opengis.referencing.operation.MathTransform;

public interface LinearTransform extends MathTransform {
}
