/* Stand-in for the GeoTools/GeoAPI type of the same name (not served here): only the members the program calls. */
package org.opengis.feature.type;

public interface PropertyType {
    Class<?> getBinding();
}
