/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature;

public interface FeatureIterator<F> {
    boolean hasNext();

    F next();

    void close();
}
