/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.data.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Geometry;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/** An in-memory feature collection that keeps the order of addition. */
public class ListFeatureCollection implements SimpleFeatureCollection {
    private final SimpleFeatureType schema;
    private final List<SimpleFeature> list = new ArrayList<SimpleFeature>();

    public ListFeatureCollection(SimpleFeatureType schema) {
        this.schema = schema;
    }

    public boolean add(SimpleFeature feature) {
        return list.add(feature);
    }

    public SimpleFeatureIterator features() {
        final Iterator<SimpleFeature> it = list.iterator();
        return new SimpleFeatureIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public SimpleFeature next() {
                return it.next();
            }

            public void close() {
            }
        };
    }

    public SimpleFeatureType getSchema() {
        return schema;
    }

    public ReferencedEnvelope getBounds() {
        ReferencedEnvelope bounds = new ReferencedEnvelope(schema.getCoordinateReferenceSystem());
        for (SimpleFeature f : list) {
            Geometry g = (Geometry) f.getDefaultGeometry();
            if (g != null) {
                bounds.expandToInclude(g.getEnvelopeInternal());
            }
        }
        return bounds;
    }

    public int size() {
        return list.size();
    }
}
