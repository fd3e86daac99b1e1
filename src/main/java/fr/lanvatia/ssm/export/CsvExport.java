/*
 * Computes a fixed set of stream network statistics for each shape file and writes one CSV row per
 * file under a single header row. export drives the loop: processFile loads a file into a
 * Simulation, attaches six data objects and runs the process chosen for each. buildHeader and
 * buildLine then turn the Simulation's data list into column names and values. Both walk the same
 * list with the same type tests, so columns stay aligned only as long as the two methods are
 * changed together.
 */
package fr.lanvatia.ssm.export;

import au.com.bytecode.opencsv.CSVWriter;

import fr.lanvatia.ssm.model.data.CumulativeLengthData;
import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.data.FractalDimensionData;
import fr.lanvatia.ssm.model.data.OutletDistanceData;
import fr.lanvatia.ssm.model.data.SinuosityData;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.data.StreamLengthData;
import fr.lanvatia.ssm.model.exception.SSMException;
import fr.lanvatia.ssm.model.process.ProcessSelector;
import fr.lanvatia.ssm.model.stream.Simulation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Export into SSM CSV format
 *
 */
public class CsvExport {
	
	private  static Log logger= LogFactory.getLog(CsvExport.class);
	/**
	 * Comma separator, used with CSVWriter's default double-quote quoting, so a shape file name
	 * containing a comma still stays one field.
	 */
	private static final char SEPARATOR = ',';
	
	/**
	 * Column groups; each group's length must equal the number of values buildLine appends for the
	 * matching data type. With all six types present a row has 3+5+8+12+5+4+9 = 46 columns.
	 */
	private static final String[] INFORMATION_HEADER = { "Shapefile", "NbEmbranchment", "NbStream"};
	private static final String[] STRAHLER_HEADER = { "Max Order", "GammaO", "RmsO", "pRb", "RmsRb" };
	private static final String[] CUMULATIVE_LENGTH_HEADER = { "MeanCumL", "sdCumL", "MedCumL", "MaxCumL",
			"gammaCumL", "RmsCumL", "pRs", "RmsRs" };
	private static final String[] STREAM_LENGTH_HEADER = { "MeanL", "sdL", "MedL", "MaxL", "gammaL", "RmsL", "pRl",
			"RmsRl", "pML", "RmsML", "pSL", "RmsSL" };
	private static final String[] SINUOSITY_HEADER = { "weightedMeanS", "MeanS", "sdS", "MedS", "MaxS" };
	private static final String[] OUTLET_DISTANCE_HEADER = { "DMax", "QMax", "DQmax", "QMean" };
	private static final String[] FRACTAL_DIMENSION_HEADER = { "WeightedMeanFD", "MeanFD", "sdFD", "MaxFD", "MinFD",
			"WeightedMeanRMSFD", "MeanRMSFD", "MaxRMSFD", "GammaEstim" };

	private boolean headerWritten = false;
	
	/**
	 * Constructor of CsvExport
	 */
	public CsvExport() {
	}

	/**
	 * Export shape files into single CSV
	 * @param filesToExport
	 * @param csvOutput
	 * @throws IOException
	 */
	public void export(File[] filesToExport, File csvOutput) throws IOException {
		// Opening the writer can throw IOException, which is not caught here and reaches the
		// caller, so no file is processed when the output cannot be created.
		CSVWriter csvWriter = new CSVWriter(new FileWriter(csvOutput.getPath()), SEPARATOR);
		boolean headerWritten = false;
		for(int i=0; i<filesToExport.length; i++){
			try {
				Simulation simulation  = processFile(filesToExport[i]);
				// The header comes from the first file that processes successfully; if the first
				// file fails, the next successful one supplies it.
				if(!headerWritten){
					headerWritten = true; 
					csvWriter.writeNext(buildHeader(simulation));
				}
					
				csvWriter.writeNext(buildLine(simulation));
				
			}catch(Exception ex) {
				// Any failure in loading, processing or building the row is logged and the file is
				// skipped with no row. This includes a NullPointerException from a statistic left
				// null, which buildLine would hit in toString.
				logger.error("Failed to export " + filesToExport[i].getAbsolutePath());
				logger.error(ex);
			}
			
			// Flushing after every file puts each finished row on disk before the next, possibly
			// slow, file is processed.
			csvWriter.flush();
		}
		// With an empty array the loop never runs, so the output file is created but holds no
		// rows, not even a header.
		csvWriter.close();
		logger.info("CSV export done: " + csvOutput.getAbsolutePath());

	}
	
	/**
	 * Process each data of a file
	 * @param shapeFileToExport
	 * @return
	 * @throws IOException
	 * @throws SSMException
	 * @throws SAXException
	 */
	public Simulation processFile(File shapeFileToExport) throws IOException, SSMException, SAXException {
		logger.info("Process file " + shapeFileToExport);
		Simulation simulation = new Simulation(shapeFileToExport);
		simulation.loadShapeFile(false);
		
		// The order of these addData calls sets the column order, since buildHeader and buildLine
		// both iterate getDataList; reordering here reorders header and values together.
		simulation.addData(new StrahlerData(DataTypeEnum.STRAHLER.getName()));
		simulation.addData(new CumulativeLengthData(DataTypeEnum.CUMULATIVE_LENGTH.getName()));
		simulation.addData(new StreamLengthData(DataTypeEnum.STREAM_LENGTH.getName()));
		simulation.addData(new SinuosityData(DataTypeEnum.SINUOSITY.getName()));
		simulation.addData(new OutletDistanceData(DataTypeEnum.OUTLET_DISTANCE.getName(), 30.0));
		simulation.addData(new FractalDimensionData(DataTypeEnum.FRACTAL_DIMENSION.getName(), 15.0, 1));
		
		// Each data object is filled by the process that ProcessSelector picks for it, run against
		// the simulation's network, so loadShapeFile must be called before this loop.
		for(Data data : simulation.getDataList()){
			ProcessSelector.selectProcess(data).launch(simulation.getNetwork(), data);
		}
		
		return simulation;
	}
	
    
    /**
     * Return lines 
     * @param simulation
     * @return
     */
    public String[] buildLine(Simulation simulation){
    	// The row opens with the simulation name and the network's embranchment and stream counts,
    	// matching the three INFORMATION_HEADER columns.
    	String[] line = {simulation.getName()};
    	line = ArrayUtils.add(line, simulation.getNetwork().getNbEmbranchment().toString());
    	line = ArrayUtils.add(line, simulation.getNetwork().getNbStream().toString());
    	
    	// Values for each data type are appended in the order of its header constant. For example,
    	// a StrahlerData adds max order, gammaO, rmsO, pRb and rmsRb under the five
    	// STRAHLER_HEADER columns. ArrayUtils.add returns a new array one element longer, so line
    	// must be reassigned every time.
    	for(Data d : simulation.getDataList()){
    		if(d instanceof StrahlerData){
    			StrahlerData sd = (StrahlerData) d;
        		line = ArrayUtils.add(line, sd.getMaximumOrder().toString());
                line = ArrayUtils.add(line, sd.getGammaO().toString());
                line = ArrayUtils.add(line, sd.getRmsO().toString());
                line = ArrayUtils.add(line, sd.getpRb().toString());
                line = ArrayUtils.add(line, sd.getRmsRb().toString());
    		}

    		// These are separate if statements rather than else-if, matching buildHeader. An
    		// object matching several types therefore adds each group in both places, and the
    		// counts stay equal.
    		if(d instanceof CumulativeLengthData){
        		CumulativeLengthData cld = (CumulativeLengthData) d;
        		line = ArrayUtils.add(line, cld.getMeanCumL().toString());
        		line = ArrayUtils.add(line, cld.getsdCumL().toString());
        		line = ArrayUtils.add(line, cld.getMedCumL().toString());
        		line = ArrayUtils.add(line, cld.getMaxCumL().toString());
        		line = ArrayUtils.add(line, cld.getGammaCumL().toString());
        		line = ArrayUtils.add(line, cld.getRmsCumL().toString());
        		line = ArrayUtils.add(line, cld.getpRs().toString());
        		line = ArrayUtils.add(line, cld.getRmsRs().toString());
    		}
    		
    		if(d instanceof StreamLengthData){
        		StreamLengthData sld = (StreamLengthData) d;
        		line = ArrayUtils.add(line, sld.getMeanL().toString());
        		line = ArrayUtils.add(line, sld.getsdL().toString());
        		line = ArrayUtils.add(line, sld.getMedL().toString());
        		line = ArrayUtils.add(line, sld.getMaxL().toString());
        		line = ArrayUtils.add(line, sld.getGammaL().toString());
        		line = ArrayUtils.add(line, sld.getRmsL().toString());
        		line = ArrayUtils.add(line, sld.getpRl().toString());
        		line = ArrayUtils.add(line, sld.getRmsRl().toString());
        		line = ArrayUtils.add(line, sld.getpML().toString());
        		line = ArrayUtils.add(line, sld.getRmsML().toString());
        		line = ArrayUtils.add(line, sld.getpSL().toString());
        		line = ArrayUtils.add(line, sld.getRmsSL().toString());
    		}
    		
    		if(d instanceof SinuosityData){
        		SinuosityData sid = (SinuosityData) d;
        		line = ArrayUtils.add(line, sid.getWeightedMeanS().toString());
        		line = ArrayUtils.add(line, sid.getMeanS().toString());
        		line = ArrayUtils.add(line, sid.getsdS().toString());
        		line = ArrayUtils.add(line, sid.getMedS().toString());
        		line = ArrayUtils.add(line, sid.getMaxS().toString());
    		}
    		
    		if(d instanceof OutletDistanceData){
        		OutletDistanceData odd = (OutletDistanceData) d;
        		line = ArrayUtils.add(line, odd.getDMax().toString());
        		line = ArrayUtils.add(line, odd.getQMax().toString());
        		line = ArrayUtils.add(line, odd.getDQMax().toString());
        		line = ArrayUtils.add(line, odd.getQMean().toString());
    		}
    		
    		if(d instanceof FractalDimensionData){
        		FractalDimensionData fdd = (FractalDimensionData) d;
        		line = ArrayUtils.add(line, fdd.getWeightedMeanFD().toString());
        		line = ArrayUtils.add(line, fdd.getMeanFD().toString());
        		line = ArrayUtils.add(line, fdd.getsdFD().toString());
        		line = ArrayUtils.add(line, fdd.getMaxFD().toString());
        		line = ArrayUtils.add(line, fdd.getMinFD().toString());
        		line = ArrayUtils.add(line, fdd.getWeightedMeanRMSFD().toString());
        		line = ArrayUtils.add(line, fdd.getMeanRmsFD().toString());
        		line = ArrayUtils.add(line, fdd.getMaxRmsFD().toString());
        		line = ArrayUtils.add(line, fdd.getGammaEstimation().toString());
    		}
    	}
    	
		return line;
    	
    }
    
    /**
     * Return headers
     * @param simulation
     * @return
     */
    public String[] buildHeader(Simulation simulation){
    	// Starts from the shared constant. ArrayUtils.addAll returns a new array, so the constant
    	// itself is never changed, but with an empty data list the constant is returned as is and
    	// callers must not modify it.
    	String[] headers = INFORMATION_HEADER;
    	for(Data d : simulation.getDataList()){
    		if(d instanceof StrahlerData){
    			headers = ArrayUtils.addAll(headers, STRAHLER_HEADER);
    		}
    		
    		if(d instanceof CumulativeLengthData){
    			headers = ArrayUtils.addAll(headers, CUMULATIVE_LENGTH_HEADER);
    		}
    		
    		if(d instanceof StreamLengthData){
    			headers = ArrayUtils.addAll(headers, STREAM_LENGTH_HEADER);	
    		}
    		
    		if(d instanceof SinuosityData){
    			headers = ArrayUtils.addAll(headers, SINUOSITY_HEADER);
    		}
    		
    		if(d instanceof OutletDistanceData){
    			headers = ArrayUtils.addAll(headers, OUTLET_DISTANCE_HEADER);
    		}
    		
    		if(d instanceof FractalDimensionData){
    			headers = ArrayUtils.addAll(headers, FRACTAL_DIMENSION_HEADER);
    		}
    	}
    	
    	return headers;
    }

}
