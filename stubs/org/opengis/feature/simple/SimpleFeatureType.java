/* Stand-in for the GeoTools/GeoAPI type of the same name (not served here): only the members the program calls. */
package org.opengis.feature.simple;

import java.util.List;

import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.FeatureType;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public interface SimpleFeatureType extends FeatureType {
    String getTypeName();

    List<AttributeDescriptor> getAttributeDescriptors();

    AttributeDescriptor getDescriptor(int index);

    int getAttributeCount();

    /** Index of the attribute, or -1 when the type has none of that name. */
    int indexOf(String name);

    GeometryDescriptor getGeometryDescriptor();

    CoordinateReferenceSystem getCoordinateReferenceSystem();
}
