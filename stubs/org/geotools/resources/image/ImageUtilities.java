/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.resources.image;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.JAI;

public final class ImageUtilities {
    public static final RenderingHints DONT_REPLACE_INDEX_COLOR_MODEL = new RenderingHints(JAI.KEY_REPLACE_INDEX_COLOR_MODEL, Boolean.FALSE);
    public static final RenderingHints REPLACE_INDEX_COLOR_MODEL = new RenderingHints(JAI.KEY_REPLACE_INDEX_COLOR_MODEL, Boolean.TRUE);

    private ImageUtilities() {
    }

    /** Plain images carry no hints. */
    public static RenderingHints getRenderingHints(RenderedImage image) {
        return null;
    }
}
