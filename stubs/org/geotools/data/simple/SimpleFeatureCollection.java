/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.data.simple;

import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public interface SimpleFeatureCollection extends FeatureCollection<SimpleFeatureType, SimpleFeature> {
    SimpleFeatureIterator features();
}
