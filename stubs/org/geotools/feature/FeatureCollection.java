/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature;

import org.geotools.geometry.jts.ReferencedEnvelope;

public interface FeatureCollection<T, F> {
    FeatureIterator<F> features();

    T getSchema();

    /** The envelope of every feature's default geometry, carrying the schema's CRS. */
    ReferencedEnvelope getBounds();

    int size();
}
