/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.styling;

public class RasterSymbolizerImpl implements RasterSymbolizer {
    private final ColorMap colorMap;

    public RasterSymbolizerImpl(ColorMap colorMap) {
        this.colorMap = colorMap;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }
}
