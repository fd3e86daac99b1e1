/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.styling;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** Intervals: a value takes the colour of the first entry whose quantity is above it, or of the last entry. */
public class ColorMap {
    private final List<ColorMapEntry> entries = new ArrayList<ColorMapEntry>();

    public void addColorMapEntry(ColorMapEntry entry) {
        entries.add(entry);
    }

    public List<ColorMapEntry> getColorMapEntries() {
        return entries;
    }

    public Color getColor(double value) {
        for (ColorMapEntry e : entries) {
            if (value < e.getQuantity()) {
                return e.getColor();
            }
        }
        return entries.get(entries.size() - 1).getColor();
    }
}
