/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.geom.Geometry;

import org.geotools.feature.type.AttributeDescriptorImpl;
import org.geotools.feature.type.GeometryDescriptorImpl;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureTypeBuilder {
    private String name;
    private CoordinateReferenceSystem crs;
    private List<AttributeDescriptor> descriptors = new ArrayList<AttributeDescriptor>();

    public void setName(String name) {
        this.name = name;
    }

    /** The CRS of the geometry attributes added afterwards. */
    public void setCRS(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    public void add(String attributeName, Class<?> binding) {
        if (Geometry.class.isAssignableFrom(binding)) {
            descriptors.add(new GeometryDescriptorImpl(attributeName, binding, crs));
        } else {
            descriptors.add(new AttributeDescriptorImpl(attributeName, binding));
        }
    }

    /** Copies the descriptors; geometries take the builder's CRS. */
    public void addAll(List<AttributeDescriptor> list) {
        for (AttributeDescriptor d : list) {
            add(d.getLocalName(), d.getType().getBinding());
        }
    }

    public SimpleFeatureType buildFeatureType() {
        SimpleFeatureType type = new SimpleFeatureTypeImpl(name, descriptors);
        descriptors = new ArrayList<AttributeDescriptor>();
        return type;
    }
}
