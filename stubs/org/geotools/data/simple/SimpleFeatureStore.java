/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.data.simple;

import java.io.IOException;

/** A feature source that also writes. */
public interface SimpleFeatureStore extends SimpleFeatureSource {
    void addFeatures(SimpleFeatureCollection features) throws IOException;
}
