/*
 * Writes an indexed copy of each shape file found in a directory, or of a single accepted file,
 * into an INDEXED folder beside the source. run selects the files with the shape file filter and
 * calls export once per file. export loads the file into a Simulation and passes it to
 * ShapeFileExport with the target folder.
 */
package fr.lanvatia.ssm.batch;

import fr.lanvatia.ssm.export.ShapeFileExport;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.util.file.ShapeFileFilter;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchShapeFileIndexer {

	public static final int EXPORT_OK = 0;
	public static final int EXPORT_NONE_FILES = 1;
	public static final int EXPORT_ERROR = -1;
	private static Log logger= LogFactory.getLog(BatchShapeFileIndexer.class);
	private static final String DEFAULT_FOLDER = "INDEXED";
	
	private File input;
	private int nbFiles = 0;
	
	public BatchShapeFileIndexer(File input) {
		this.input = input;
	}
	
	public int run() {
		ShapeFileFilter filter = new ShapeFileFilter();
		File[] filesToExport = null;
		if(input.isDirectory()) {
			filesToExport = input.listFiles(filter);
		}else if(filter.accept(input)){
			filesToExport = new File[1];
            filesToExport[0] = input;
		}

		int retCode;
		// listFiles gives null for an unreadable directory, and a file the filter rejects leaves
		// the array null; both end as EXPORT_NONE_FILES.
		if(filesToExport == null || filesToExport.length == 0 ) {
			logger.info("No file to export");
			retCode = EXPORT_NONE_FILES;
		}else{
			nbFiles = filesToExport.length;
			logger.info("Start of INDEXED export");
			// Each file has its own try, so a failure is logged and the remaining files are still
			// processed; the return code stays EXPORT_OK whatever happens to individual files.
			for(File shapeFile : filesToExport) {
				try {
					export(shapeFile);
				}catch(Exception ex) {
					logger.error(ex);
				}
			}
			logger.info("End of INDEXED export");
			retCode = EXPORT_OK;
		}
		
		return retCode;
	}
	
	private void export(File shapeFile) throws Exception {
		Simulation simulation = new Simulation(shapeFile, null);
		simulation.loadShapeFile(false);
		
		ShapeFileExport shpExport = new ShapeFileExport();
		// Output goes to an INDEXED folder next to the source, e.g. data/river.shp gives
		// data/INDEXED, and a bare river.shp gives INDEXED in the working directory.
		String folder = shapeFile.getAbsoluteFile().getParent() + File.separator +DEFAULT_FOLDER;
		File indexedShapeFileFolder = new File(folder);
		shpExport.export(indexedShapeFileFolder, simulation);
	}
}
