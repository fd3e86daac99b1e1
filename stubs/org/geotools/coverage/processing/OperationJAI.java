/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.coverage.processing;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.io.Serializable;
import java.util.Map;

import javax.media.jai.OperationDescriptor;
import javax.media.jai.ParameterBlockJAI;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.GridCoverageFactory;
import org.geotools.factory.Hints;
import org.geotools.util.SimpleInternationalString;
import org.opengis.coverage.processing.OperationNotFoundException;
import org.opengis.parameter.ParameterDescriptorGroup;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.util.InternationalString;

/**
 * A coverage operation run by a named image operation. No image operation is registered here, so
 * the operation hands its first source image on unchanged.
 */
public abstract class OperationJAI implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String operationName;

    /**
     * Any non-empty name is accepted in this stub, while GeoTools throws
     * OperationNotFoundException when JAI has no operation of that name.
     */
    public OperationJAI(String operation) throws OperationNotFoundException {
        if (operation == null || operation.isEmpty()) {
            throw new OperationNotFoundException("No operation named " + operation);
        }
        this.operationName = operation;
    }

    public OperationJAI(OperationDescriptor operation) {
        this(operation.getName());
    }

    protected OperationJAI(OperationDescriptor operation, ParameterDescriptorGroup descriptor) {
        this(operation.getName());
    }

    protected abstract GridCoverage2D deriveGridCoverage(GridCoverage2D[] sources, Parameters parameters);

    /**
     * Hands back the first source image unchanged in this stub, unlike GeoTools, which runs the
     * named JAI operation with these parameters and hints.
     */
    protected RenderedImage createRenderedImage(ParameterBlockJAI parameters, RenderingHints hints) {
        return parameters.getRenderedSource(0);
    }

    protected InternationalString deriveName(GridCoverage2D[] sources, int primarySourceIndex, Parameters parameters) {
        return new SimpleInternationalString(operationName + "(" + sources[primarySourceIndex].getName() + ")");
    }

    protected Map<String, ?> getProperties(RenderedImage data, CoordinateReferenceSystem crs, InternationalString name,
            MathTransform gridToCRS, GridCoverage2D[] sources, Parameters parameters) {
        return null;
    }

    protected static GridCoverageFactory getFactory(Hints hints) {
        return new GridCoverageFactory();
    }

    /** The parameters of one run. */
    protected static final class Parameters {
        public final ParameterBlockJAI parameters;
        public final Hints hints;
        public final CoordinateReferenceSystem crs;

        Parameters(ParameterBlockJAI parameters, Hints hints, CoordinateReferenceSystem crs) {
            this.parameters = parameters;
            this.hints = hints;
            this.crs = crs;
        }
    }
}
