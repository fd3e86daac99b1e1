/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.data.simple;

import java.io.IOException;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeatureType;

public interface SimpleFeatureSource {
    SimpleFeatureType getSchema();

    SimpleFeatureCollection getFeatures() throws IOException;

    ReferencedEnvelope getBounds() throws IOException;
}
