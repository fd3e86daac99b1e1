/* Stand-in for the GeoTools/GeoAPI type of the same name (not served here): only the members the program calls. */
package org.opengis.filter;

/** Decides whether an object (a feature) passes. */
public interface Filter {
    Filter INCLUDE = new Filter() {
        public boolean evaluate(Object object) {
            return true;
        }
    };

    boolean evaluate(Object object);
}
