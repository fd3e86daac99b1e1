/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/** Collects attribute values in schema order; the attributes not added stay null. */
public class SimpleFeatureBuilder {
    private static long nextId = 1;
    private final SimpleFeatureType type;
    private List<Object> values = new ArrayList<Object>();

    public SimpleFeatureBuilder(SimpleFeatureType type) {
        this.type = type;
    }

    public void add(Object value) {
        values.add(value);
    }

    /** A null id gets a fresh unique one. The builder is emptied for the next feature. */
    public SimpleFeature buildFeature(String id) {
        if (id == null) {
            synchronized (SimpleFeatureBuilder.class) {
                id = "fid-" + nextId++;
            }
        }
        SimpleFeature feature = new SimpleFeatureImpl(values.toArray(), type, id);
        values = new ArrayList<Object>();
        return feature;
    }
}
