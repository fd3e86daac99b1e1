/*
 * Grid coverage operation that runs a JAI scale-type operation on the first source coverage and
 * wraps the resized image as a new coverage with an adjusted grid-to-world transform.
 * deriveGridCoverage takes the interpolation and border extender from the parameters or falls back
 * to defaults. It then switches the source to the view that suits that interpolation and builds
 * rendering hints with a tile layout before calling createRenderedImage. Finally it composes a
 * transform from the size ratio between the source and result images and the source's upper-left
 * grid-to-CRS transform.
 */
package org.geotools.coverage.processing;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.util.Map;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.OperationDescriptor;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.ViewType;
import org.geotools.metadata.iso.spatial.PixelTranslation;
import org.geotools.referencing.operation.LinearTransform;
import org.geotools.referencing.operation.transform.ConcatenatedTransform;
import org.geotools.referencing.operation.transform.ProjectiveTransform;
import org.geotools.resources.coverage.CoverageUtilities;
import org.geotools.resources.image.ImageUtilities;
import org.opengis.coverage.processing.OperationNotFoundException;
import org.opengis.metadata.spatial.PixelOrientation;
import org.opengis.parameter.ParameterDescriptorGroup;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.util.InternationalString;

/**
 * Base class for handling of scale operations. The scale operation is template for using 
 * different kind of interpolation methods.
 * 
 * 
 *
 */
public class BaseScaleOperationJAI extends OperationJAI{

	public BaseScaleOperationJAI(String operation)throws OperationNotFoundException {
		super(operation);
	}
	
	public BaseScaleOperationJAI(OperationDescriptor operation) {
		super(operation);
	}
	
	public BaseScaleOperationJAI(OperationDescriptor operation,
			ParameterDescriptorGroup descriptor) {
		super(operation, descriptor);
	}

	/**
	 * Only sources[0] is read as image data; deriveName and getProperties still receive the whole
	 * array.
	 */
	@Override
	protected GridCoverage2D deriveGridCoverage(GridCoverage2D[] sources,
			Parameters parameters) {
        // /////////////////////////////////////////////////////////////////////
        //
        // Select the interpolation method
        //
        // /////////////////////////////////////////////////////////////////////
        int indexOfInterpolationParam;
        try{
        	// indexOfParam throws IllegalArgumentException when the operation has no such
        	// parameter, so -1 marks it as absent; the border extender lookup below works the same
        	// way.
        	indexOfInterpolationParam = parameters.parameters.indexOfParam("Interpolation");
        } catch (IllegalArgumentException iae){
        	//in case we didn't find it
        	indexOfInterpolationParam=-1;
        }
        int indexOfBorderExtenderParam;
        try{
        	indexOfBorderExtenderParam = parameters.parameters.indexOfParam("BorderExtender");
        } catch (IllegalArgumentException iae){
        	//in case we didn't find it
        	indexOfBorderExtenderParam=-1;
        }
        // Absent parameters fall back to nearest-neighbour interpolation and
        // BorderExtender.createInstance(1); present values are cast, so they must be of these
        // types.
        final Interpolation interpolation = indexOfInterpolationParam==-1? new InterpolationNearest(): (Interpolation) parameters.parameters.getObjectParameter("Interpolation");
        final BorderExtender borderExtender = indexOfBorderExtenderParam==-1? BorderExtender.createInstance(1): (BorderExtender) parameters.parameters.getObjectParameter("BorderExtender");
                
        // /////////////////////////////////////////////////////////////////////
        //
        // SOURCE and TARGET grid to world transformations
        //
        // /////////////////////////////////////////////////////////////////////
        GridCoverage2D sourceCoverage = sources[0];
        // Read before any view switch and anchored at pixel corners, so the final transform maps
        // corner-based grid positions.
        final MathTransform sourceG2W = sourceCoverage.getGridGeometry().getGridToCRS2D(PixelOrientation.UPPER_LEFT);  
        // //
        // Gets the source image.
        // //
        RenderedImage sourceImage = sourceCoverage.getRenderedImage();
        
        // //
        // PREPARING FOR RENDERING
        // //
        //
        // We need to select an appropriate view for rendering this image.
        // We will also create default sample dimensions fitting such view.
        // //
        //
        final ViewType strategy = CoverageUtilities.preferredViewForOperation(
                sourceCoverage, interpolation, false, parameters.hints);
        // GEOPHYSICS and PACKED replace both the source coverage and its image; any other strategy
        // keeps the original, and the result's view is swapped at the end.
        switch (strategy) {
            case GEOPHYSICS:
            case PACKED:
                sourceCoverage = sourceCoverage.view(strategy);
                sourceImage = sourceCoverage.getRenderedImage();
                break;
            default:
                break;
        }
        // Starts from the hints derived from the source image, or empty hints if there are none,
        // then merges the caller's hints over them.
        RenderingHints targetHints = ImageUtilities.getRenderingHints(sourceImage);
        if (targetHints == null) {
            targetHints = new RenderingHints(null);
        }
        if (parameters.hints != null) {
            targetHints.add(parameters.hints);
        }

        // // Configure ImageLayout hints.
        ImageLayout layout = (ImageLayout) targetHints.get(JAI.KEY_IMAGE_LAYOUT);
        // A caller-supplied layout is cloned so that the shared hint value is not changed;
        // otherwise the layout copies the source image with its tile layout cleared.
        if (layout != null) {
            layout = (ImageLayout) layout.clone();
        } else {
            layout = new ImageLayout(sourceImage);
            layout.unsetTileLayout();
        }
        // Runs only when no tile offset or tile size is set: it aligns the tile grid to the source
        // origin and caps the tile size at the image size, e.g. a 200x100 image with 256x256 tiles
        // gets 200x100 tiles.
        if ((layout.getValidMask() & (ImageLayout.TILE_GRID_X_OFFSET_MASK | ImageLayout.TILE_GRID_Y_OFFSET_MASK | ImageLayout.TILE_WIDTH_MASK | ImageLayout.TILE_HEIGHT_MASK)) == 0) {
            layout.setTileGridXOffset(layout.getMinX(sourceImage));
            layout.setTileGridYOffset(layout.getMinY(sourceImage));
            final int width = layout.getWidth(sourceImage);
            final int height = layout.getHeight(sourceImage);
            if (layout.getTileWidth(sourceImage) > width) {
                layout.setTileWidth(width);
            }
            if (layout.getTileHeight(sourceImage) > height) {
                layout.setTileHeight(height);
            }
        }
        // // Set the rendering hints for the derived operation.
        targetHints.put(JAI.KEY_IMAGE_LAYOUT, layout);
        // The border extender chosen above goes into the hints rather than being left only in the
        // parameters.
        targetHints.put(JAI.KEY_BORDER_EXTENDER, borderExtender);
        // Non-photographic views keep an indexed colour model, while the photographic view allows
        // it to be replaced and clears the colour and sample models from the layout.
        if (strategy != ViewType.PHOTOGRAPHIC) {
            // // If the source image has a color map, keep this color map.
            targetHints.add(ImageUtilities.DONT_REPLACE_INDEX_COLOR_MODEL);
        } else {
            // // In Photographic view, use a gray scale. Don't force a
            // // color model wih CIELabColorSpace, because it may be
            // // something like "INFRARED".
            targetHints.add(ImageUtilities.REPLACE_INDEX_COLOR_MODEL);
            layout.unsetValid(ImageLayout.COLOR_MODEL_MASK);
            layout.unsetValid(ImageLayout.SAMPLE_MODEL_MASK);
        }
        
        // /////////////////////////////////////////////////////////////////////
        //
        //
        // Apply the operation
        //
        //
        // /////////////////////////////////////////////////////////////////////
        final RenderedImage image = createRenderedImage(parameters.parameters,targetHints);
        
        // /////////////////////////////////////////////////////////////////////
        //
        // Computing transform from image to world mappings
        //
        // /////////////////////////////////////////////////////////////////////
        final PixelTranslation translationValue=PixelTranslation.getPixelTranslation(PixelOrientation.LOWER_RIGHT);
        // Applied first in the chain: the result is translate, then scale, then the source
        // grid-to-CRS transform.
        final LinearTransform translation=ProjectiveTransform.create(AffineTransform.getTranslateInstance(translationValue.dx, translationValue.dy));
        // Ratio of source size to target size on each axis: a 1000x500 source resized to 500x250
        // gives 2.0 on both axes, so each target pixel spans two source pixels in world units.
        LinearTransform scale=ProjectiveTransform.create(AffineTransform.getScaleInstance(sourceImage.getWidth()/(1.0*image.getWidth()),sourceImage.getHeight()/(1.0*image.getHeight())));
        final MathTransform finalTransform= ConcatenatedTransform.create(translation,ConcatenatedTransform.create(scale,sourceG2W));

        // /////////////////////////////////////////////////////////////////////
        //
        // Creating the resulting coverage
        //
        // /////////////////////////////////////////////////////////////////////
        final InternationalString name= deriveName(sources, 0, parameters);
        Map<String, ?> properties=getProperties(image,parameters.crs, name, finalTransform, sources, parameters);
        // Photographic results get no sample dimensions; other views get a clone of the dimensions
        // of the possibly re-viewed source.
        GridCoverage2D result=getFactory(parameters.hints).create(name,image,
                parameters.crs, finalTransform,(strategy == ViewType.PHOTOGRAPHIC) ? null : sourceCoverage.getSampleDimensions().clone(),
                        sources,properties);
        // A coverage processed in the GEOPHYSICS view is returned as PACKED and one processed as
        // PACKED is returned as GEOPHYSICS; any other strategy returns the result as created.
        if (strategy == ViewType.GEOPHYSICS) {
            return result.view(ViewType.PACKED);
        } else if (strategy == ViewType.PACKED) {
            return result.view(ViewType.GEOPHYSICS);
        }
        //we are done
        return result;
	}

	private static final long serialVersionUID = 1L;

}
