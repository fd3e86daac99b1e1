/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.filter.function;

import java.util.Set;

/** Classes as sets of values. */
public final class ExplicitClassifier extends Classifier {
    @SuppressWarnings("rawtypes")
    private final Set[] values;

    @SuppressWarnings("rawtypes")
    public ExplicitClassifier(Set[] values) {
        this.values = values;
    }

    public int getSize() {
        return values.length;
    }

    @SuppressWarnings("rawtypes")
    public Set getValues(int slot) {
        return values[slot];
    }

    public int classify(Object value) {
        for (int i = 0; i < values.length; i++) {
            for (Object v : values[i]) {
                if (v.equals(value) || (v instanceof Number && value instanceof Number
                        && ((Number) v).doubleValue() == ((Number) value).doubleValue())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
