/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.styling;

import org.opengis.filter.Filter;

/** Strokes the features its filter accepts. */
public class Rule {
    private final Filter filter;
    private final Stroke stroke;

    public Rule(Filter filter, Stroke stroke) {
        this.filter = filter == null ? Filter.INCLUDE : filter;
        this.stroke = stroke;
    }

    public Filter getFilter() {
        return filter;
    }

    public Stroke getStroke() {
        return stroke;
    }
}
