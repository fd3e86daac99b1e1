/* Stand-in for the GeoTools/GeoAPI type of the same name (not served here): only the members the program calls. */
package org.opengis.feature.simple;

import java.util.List;

import org.opengis.filter.identity.FeatureId;

public interface SimpleFeature {
    SimpleFeatureType getFeatureType();

    FeatureId getIdentifier();

    List<Object> getAttributes();

    Object getAttribute(String name);

    Object getAttribute(int index);

    void setAttribute(String name, Object value);

    Object getDefaultGeometry();
}
