/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.filter.function;

/** Puts values into classes (slots). */
public abstract class Classifier {
    public abstract int getSize();

    /** The slot of the value, or -1 when no class holds it. */
    public abstract int classify(Object value);
}
