/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.metadata.iso.spatial;

import org.opengis.metadata.spatial.PixelOrientation;

/** The offset of a pixel anchor from the pixel centre. */
public final class PixelTranslation {
    public final double dx;
    public final double dy;

    private PixelTranslation(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public static PixelTranslation getPixelTranslation(PixelOrientation anchor) {
        if (PixelOrientation.UPPER_LEFT.equals(anchor)) {
            return new PixelTranslation(-0.5, -0.5);
        } else if (PixelOrientation.UPPER_RIGHT.equals(anchor)) {
            return new PixelTranslation(0.5, -0.5);
        } else if (PixelOrientation.LOWER_LEFT.equals(anchor)) {
            return new PixelTranslation(-0.5, 0.5);
        } else if (PixelOrientation.LOWER_RIGHT.equals(anchor)) {
            return new PixelTranslation(0.5, 0.5);
        }
        return new PixelTranslation(0, 0);
    }
}
