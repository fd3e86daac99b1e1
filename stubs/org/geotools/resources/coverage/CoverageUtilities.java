/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.resources.coverage;

import java.awt.RenderingHints;
import java.awt.image.IndexColorModel;

import javax.media.jai.Interpolation;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.ViewType;

public final class CoverageUtilities {
    private CoverageUtilities() {
    }

    /** Indexed images are processed as they are drawn; the others keep their values. */
    public static ViewType preferredViewForOperation(GridCoverage2D coverage, Interpolation interpolation,
            boolean hasFilter, RenderingHints hints) {
        if (coverage.getRenderedImage().getColorModel() instanceof IndexColorModel) {
            return ViewType.PHOTOGRAPHIC;
        }
        return ViewType.SAME;
    }
}
