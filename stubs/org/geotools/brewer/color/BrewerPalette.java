/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.brewer.color;

import java.awt.Color;

/** A named palette that gives between its minimum and maximum number of colours, spread along its anchor colours. */
public class BrewerPalette {
    private final String name;
    private final PaletteType type;
    private final Color[] anchors;
    private final int maxColors;

    public BrewerPalette(String name, PaletteType type, int maxColors, Color... anchors) {
        this.name = name;
        this.type = type;
        this.maxColors = maxColors;
        this.anchors = anchors;
    }

    public String getName() {
        return name;
    }

    public PaletteType getType() {
        return type;
    }

    public int getMinColors() {
        return 3;
    }

    public int getMaxColors() {
        return maxColors;
    }

    /** n colours from the first anchor to the last, or null when n is outside [min, max]. */
    public Color[] getColors(int n) {
        if (n < getMinColors() || n > maxColors) {
            return null;
        }
        Color[] colors = new Color[n];
        for (int i = 0; i < n; i++) {
            double position = (double) i * (anchors.length - 1) / (n - 1);
            int a = Math.min((int) position, anchors.length - 2);
            double f = position - a;
            Color c1 = anchors[a];
            Color c2 = anchors[a + 1];
            colors[i] = new Color((int) Math.round(c1.getRed() + f * (c2.getRed() - c1.getRed())),
                    (int) Math.round(c1.getGreen() + f * (c2.getGreen() - c1.getGreen())),
                    (int) Math.round(c1.getBlue() + f * (c2.getBlue() - c1.getBlue())));
        }
        return colors;
    }

    @Override
    public String toString() {
        return name;
    }
}
