/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.styling;

import java.awt.Color;

/** A line colour and width (in pixels). */
public class Stroke {
    private final Color color;
    private final float width;

    public Stroke(Color color, float width) {
        this.color = color;
        this.width = width;
    }

    public Color getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
