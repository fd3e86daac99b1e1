/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.filter.identity.FeatureId;

/** A feature: its type, its id and one value per attribute of the type. */
public class SimpleFeatureImpl implements SimpleFeature {
    private final SimpleFeatureType type;
    private final Object[] values;
    private final String id;

    public SimpleFeatureImpl(Object[] values, SimpleFeatureType type, final String id) {
        this.type = type;
        this.values = Arrays.copyOf(values, type.getAttributeCount());
        this.id = id;
    }

    public SimpleFeatureType getFeatureType() {
        return type;
    }

    public FeatureId getIdentifier() {
        return new FeatureId() {
            public String getID() {
                return id;
            }

            @Override
            public String toString() {
                return id;
            }
        };
    }

    public List<Object> getAttributes() {
        return new ArrayList<Object>(Arrays.asList(values));
    }

    /** Null when the type has no attribute of that name. */
    public Object getAttribute(String name) {
        int index = type.indexOf(name);
        return index < 0 ? null : values[index];
    }

    public Object getAttribute(int index) {
        return values[index];
    }

    /** Numbers are converted to the attribute's binding; an unknown name is refused. */
    public void setAttribute(String name, Object value) {
        int index = type.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown attribute " + name + " in " + type.getTypeName());
        }
        Class<?> binding = type.getDescriptor(index).getType().getBinding();
        if (value instanceof Number && !binding.isInstance(value)) {
            Number n = (Number) value;
            if (binding == Integer.class) {
                value = n.intValue();
            } else if (binding == Double.class) {
                value = n.doubleValue();
            } else if (binding == Long.class) {
                value = n.longValue();
            }
        }
        values[index] = value;
    }

    public Object getDefaultGeometry() {
        GeometryDescriptor g = type.getGeometryDescriptor();
        return g == null ? null : getAttribute(g.getLocalName());
    }

    @Override
    public String toString() {
        return "SimpleFeatureImpl:" + id + Arrays.toString(values);
    }
}
