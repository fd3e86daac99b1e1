/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.coverage;

/** One band of a coverage. */
public class GridSampleDimension {
    private final String description;

    public GridSampleDimension(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
