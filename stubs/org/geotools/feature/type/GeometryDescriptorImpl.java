/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature.type;

import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** A geometry attribute, with the CRS of its geometries. */
public class GeometryDescriptorImpl extends AttributeDescriptorImpl implements GeometryDescriptor {
    private final CoordinateReferenceSystem crs;

    public GeometryDescriptorImpl(String name, Class<?> binding, CoordinateReferenceSystem crs) {
        super(name, binding);
        this.crs = crs;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
