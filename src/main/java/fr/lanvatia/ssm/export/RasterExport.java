package fr.lanvatia.ssm.export;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.stream.Simulation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.renderer.lite.gridcoverage2d.GridCoverageRenderer;
import org.geotools.styling.RasterSymbolizer;
import org.opengis.geometry.Envelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Export raster files 
 *
 */
public class RasterExport {
	private static Log logger= LogFactory.getLog(RasterExport.class);
    private boolean doAsciiExport;
    private boolean doTifExport;
    private boolean doPngExport;
    private boolean doJpegExport;

    
    /**
     * Constructor of RasterExport
     * @param doAsciiExport
     * @param doTifExport
     * @param doPngExport
     * @param doJpegExport
     */
    public RasterExport(boolean doAsciiExport, boolean doTifExport, boolean doPngExport, boolean doJpegExport) {
        this.doAsciiExport = doAsciiExport;
        this.doTifExport = doTifExport;
        this.doPngExport = doPngExport;
        this.doJpegExport= doJpegExport;
    }


    /**
     * Export {@link MapData} in Grid Coverage
     * @param simulation the current simulation
     * @param data the computed data
     * @param width width of the image
     * @param height height of the image
     * @param outputFolder the directory output
     */
    public void export(Simulation simulation, Data data, int width, int height, File outputFolder){
        SimpleFeatureCollection features  = simulation.getNetwork().getFeatureCollection();

        Envelope bounds = simulation.getNetwork().getEnvelope();

        // Each MapData gets its own set of output files named after it, so names must differ
        // within one data.
        for(MapData mapData : data.getMapData().values()){

            GridCoverage2D rasterizedMap = MapUtil.rasterize(features, bounds, mapData, width, height);

            RenderedImage renderedImg = null;
            // If rendering fails, renderedImg stays null. The ASCII export below still works from
            // the raw coverage, while the image exports receive null and only log the resulting
            // error.
            try {
            	// Render the grid coverage as rendered image
	            CoordinateReferenceSystem crs = rasterizedMap.getCoordinateReferenceSystem();
	            Rectangle rectangle = new Rectangle(new Dimension(width, height));
	            GridCoverageRenderer renderer = new GridCoverageRenderer(crs, simulation.getNetwork().getEnvelope(), rectangle, null);
				RasterSymbolizer rasterSymbolizer = MapUtil.createRasterSymbolizer(mapData, Color.WHITE);
                Interpolation interpolation = Interpolation.getInstance(Interpolation.INTERP_BICUBIC);
                renderedImg = renderer.renderImage(rasterizedMap, rasterSymbolizer, interpolation, Color.WHITE, width, height);
            }catch(Exception ex) {
                logger.error(ex);
            }

            if(doAsciiExport){
                // The ASCII file holds the rasterized values, not the styled colours of the
                // rendered image.
                DataBuffer dataBuffer = rasterizedMap.getRenderedImage().getData().getDataBuffer();
                exportAscii(dataBuffer, mapData, width, height, outputFolder);
            }
            if(doTifExport){
                exportImage(renderedImg, "TIFF", mapData.getName(), outputFolder);
            }
            if(doPngExport) {
                exportImage(renderedImg, "PNG", mapData.getName(), outputFolder);
            }
            if(doJpegExport) {
            	exportImage(renderedImg, "JPEG", mapData.getName(), outputFolder);
            }
        }
    }

    /**
     * Export a grid coverage in a .txt file
     * @param dataBuffer
     * @param mapData
     * @param width
     * @param height
     * @param outputFolder
     */
    public void exportAscii(DataBuffer dataBuffer, MapData mapData, int width, int height, File outputFolder){
        // The file is named after the map data and placed in the output folder, and an existing
        // file is overwritten.
        String asciiFileName = mapData.getName() + ".txt";
        File asciiFile = new File(outputFolder.getAbsolutePath()+ File.separator + asciiFileName);
        
        try{
			if(!asciiFile.exists()){
				asciiFile.createNewFile();
			}
            FileWriter writer = new FileWriter(asciiFile);
			
			StringBuilder sb = new StringBuilder();
            // Values are written in buffer order with a tab after each, and a newline after every
            // width values. For example, width 3 and 6 elements give two lines of three values.
            // getElemFloat(i) reads the first bank only, as the float the raster holds.
            for(int i=0; i<dataBuffer.getSize(); i++){
                sb.append(dataBuffer.getElemFloat(i)).append("\t");
                // End of a raster row
                if((i+1)%width == 0){
                    sb.append("\n");
                }
            }
            try {
                writer.write(sb.toString());
            } finally {
                writer.close();
            }
        }catch (IOException ex){
        	logger.error(ex);
        }
    }

    /**
     * Export a grid coverage in the given image format
     * @param image
     * @param format
     * @param name
     * @param outputFolder
     */
    public void exportImage(RenderedImage image, String format, String name,  File outputFolder){
    	try{
	    	// The extension is the lowercased format: "TIFF" gives name.tiff and "JPEG" gives
	    	// name.jpeg.
	    	String fileName = outputFolder.getAbsolutePath() + File.separator + name + '.' +format.toLowerCase(); 
	        // Failures are logged, not thrown, so the caller continues with the next format or
	        // map.
	        JAI.create("filestore", image,fileName, format);
    	}catch (Exception ex){
    		logger.error(ex);
    	}
    }


}
