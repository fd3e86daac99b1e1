/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geotools.feature.type.GeometryDescriptorImpl;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** A feature type: a name and its ordered attributes; the first geometry is the default one. */
public class SimpleFeatureTypeImpl implements SimpleFeatureType {
    private final String name;
    private final List<AttributeDescriptor> descriptors;

    public SimpleFeatureTypeImpl(String name, List<AttributeDescriptor> descriptors) {
        this.name = name;
        this.descriptors = Collections.unmodifiableList(new ArrayList<AttributeDescriptor>(descriptors));
    }

    public String getTypeName() {
        return name;
    }

    public List<AttributeDescriptor> getAttributeDescriptors() {
        return descriptors;
    }

    public AttributeDescriptor getDescriptor(int index) {
        return descriptors.get(index);
    }

    public int getAttributeCount() {
        return descriptors.size();
    }

    public int indexOf(String attributeName) {
        for (int i = 0; i < descriptors.size(); i++) {
            if (descriptors.get(i).getLocalName().equals(attributeName)) {
                return i;
            }
        }
        return -1;
    }

    public GeometryDescriptor getGeometryDescriptor() {
        for (AttributeDescriptor d : descriptors) {
            if (d instanceof GeometryDescriptor) {
                return (GeometryDescriptor) d;
            }
        }
        return null;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        GeometryDescriptor g = getGeometryDescriptor();
        // Only a GeometryDescriptorImpl is accepted here: any other GeometryDescriptor
        // implementation fails this cast with a ClassCastException, whereas GeoTools reads the CRS
        // through the descriptor's interface.
        return g == null ? null : ((GeometryDescriptorImpl) g).getCoordinateReferenceSystem();
    }

    @Override
    public String toString() {
        return name + descriptors;
    }
}
