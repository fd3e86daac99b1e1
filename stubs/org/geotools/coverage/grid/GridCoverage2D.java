/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.coverage.grid;

import java.awt.image.RenderedImage;

import org.geotools.coverage.GridSampleDimension;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** An image of values laid over an envelope: cell (0,0) is the upper left one. */
public class GridCoverage2D {
    private final CharSequence name;
    private final RenderedImage image;
    private final ReferencedEnvelope envelope;

    GridCoverage2D(CharSequence name, RenderedImage image, ReferencedEnvelope envelope) {
        this.name = name;
        this.image = image;
        this.envelope = envelope;
    }

    public CharSequence getName() {
        return name;
    }

    public RenderedImage getRenderedImage() {
        return image;
    }

    public ReferencedEnvelope getEnvelope2D() {
        return envelope;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return envelope.getCoordinateReferenceSystem();
    }

    public GridGeometry2D getGridGeometry() {
        return new GridGeometry2D(image.getWidth(), image.getHeight(), envelope);
    }

    /** The values are kept as they are, whatever the view. */
    public GridCoverage2D view(ViewType type) {
        return this;
    }

    public GridSampleDimension[] getSampleDimensions() {
        GridSampleDimension[] bands = new GridSampleDimension[image.getSampleModel().getNumBands()];
        for (int i = 0; i < bands.length; i++) {
            bands[i] = new GridSampleDimension(name + " band " + i);
        }
        return bands;
    }
}
