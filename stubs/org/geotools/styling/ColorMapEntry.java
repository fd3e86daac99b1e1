/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.styling;

import java.awt.Color;

/** A colour and the value below which it applies. */
public class ColorMapEntry {
    private final double quantity;
    private final Color color;

    public ColorMapEntry(double quantity, Color color) {
        this.quantity = quantity;
        this.color = color;
    }

    public double getQuantity() {
        return quantity;
    }

    public Color getColor() {
        return color;
    }
}
