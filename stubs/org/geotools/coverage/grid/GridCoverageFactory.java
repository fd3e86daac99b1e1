/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.coverage.grid;

import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.RenderedImage;
import java.awt.Transparency;
import java.awt.image.WritableRaster;
import java.util.Map;

import com.vividsolutions.jts.geom.Envelope;

import org.geotools.coverage.GridSampleDimension;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.operation.transform.AffineTransform2D;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

public class GridCoverageFactory {

    /** A coverage of the raster's single band over the envelope. */
    public GridCoverage2D create(CharSequence name, WritableRaster raster, ReferencedEnvelope envelope) {
        ComponentColorModel colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), false,
                false, Transparency.OPAQUE, raster.getDataBuffer().getDataType());
        return new GridCoverage2D(name, new BufferedImage(colorModel, raster, false, null), envelope);
    }

    /** A coverage of the image; its envelope is the image bounds through the affine grid to CRS transform. */
    public GridCoverage2D create(CharSequence name, RenderedImage image, CoordinateReferenceSystem crs,
            MathTransform gridToCRS, GridSampleDimension[] bands, GridCoverage2D[] sources, Map<?, ?> properties) {
        AffineTransform a = ((AffineTransform2D) gridToCRS).getAffine();
        Rectangle2D bounds = a.createTransformedShape(new Rectangle2D.Double(image.getMinX(), image.getMinY(),
                image.getWidth(), image.getHeight())).getBounds2D();
        return new GridCoverage2D(name, image, new ReferencedEnvelope(new Envelope(bounds.getMinX(), bounds.getMaxX(),
                bounds.getMinY(), bounds.getMaxY()), crs));
    }
}
