/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.data;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureSource;

public interface FileDataStore {
    SimpleFeatureSource getFeatureSource() throws IOException;

    void dispose();
}
