/* Stand-in for the GeoTools coverage renderer (GeoTools is not served here): a plain painter that
 * colours each pixel from the coverage cell under it through the symbolizer's colour map. */
package org.geotools.renderer.lite.gridcoverage2d;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

import javax.media.jai.Interpolation;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.RasterSymbolizer;
import org.opengis.geometry.Envelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GridCoverageRenderer {
    private final Envelope envelope;
    private final Rectangle screenSize;

    /** Renders over the envelope onto an image of the screen size; the world to screen transform is derived. */
    public GridCoverageRenderer(CoordinateReferenceSystem destinationCRS, Envelope envelope, Rectangle screenSize,
            AffineTransform worldToScreen) {
        // This stub drops destinationCRS and worldToScreen and keeps only the envelope and the
        // screen size.
        this.envelope = envelope;
        this.screenSize = screenSize;
    }

    public RenderedImage renderImage(GridCoverage2D coverage, RasterSymbolizer symbolizer, Interpolation interpolation,
            Color background, int tileSizeX, int tileSizeY) {
        // This stub ignores interpolation and the tile sizes: each pixel takes the band-0 cell
        // under its centre, with no reprojection.
        int width = screenSize.width;
        int height = screenSize.height;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Raster cells = coverage.getRenderedImage().getData();
        ReferencedEnvelope cellArea = coverage.getEnvelope2D();
        for (int py = 0; py < height; py++) {
            double y = envelope.getMaximum(1) - (py + 0.5) * envelope.getSpan(1) / height;
            int row = (int) Math.floor((cellArea.getMaxY() - y) / cellArea.getHeight() * cells.getHeight());
            for (int px = 0; px < width; px++) {
                double x = envelope.getMinimum(0) + (px + 0.5) * envelope.getSpan(0) / width;
                int col = (int) Math.floor((x - cellArea.getMinX()) / cellArea.getWidth() * cells.getWidth());
                Color c = background;
                if (row >= 0 && row < cells.getHeight() && col >= 0 && col < cells.getWidth()) {
                    double value = cells.getSampleDouble(col + cells.getMinX(), row + cells.getMinY(), 0);
                    if (!Double.isNaN(value)) {
                        c = symbolizer.getColorMap().getColor(value);
                    }
                }
                image.setRGB(px, py, c.getRGB());
            }
        }
        return image;
    }
}
