/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.filter.function;

/** Classes as ranges: slot i holds min[i] <= v < max[i]; the last slot also holds its max. */
public final class RangedClassifier extends Classifier {
    private final Comparable<?>[] min;
    private final Comparable<?>[] max;

    public RangedClassifier(Comparable<?>[] min, Comparable<?>[] max) {
        this.min = min;
        this.max = max;
    }

    public int getSize() {
        return min.length;
    }

    public Object getMin(int slot) {
        return min[slot];
    }

    public Object getMax(int slot) {
        return max[slot];
    }

    public int classify(Object value) {
        if (!(value instanceof Number)) {
            return -1;
        }
        double v = ((Number) value).doubleValue();
        for (int i = 0; i < min.length; i++) {
            double lo = ((Number) min[i]).doubleValue();
            double hi = ((Number) max[i]).doubleValue();
            if (v >= lo && (v < hi || (i == min.length - 1 && v <= hi))) {
                return i;
            }
        }
        return -1;
    }
}
