/*
 * Collects shape files from either a single file or a directory and writes one combined CSV
 * through CsvExport, reporting the outcome as an integer code. The constructor fixes input and
 * output, and run selects the files and exports them. The getters report where the CSV went and
 * how many files were handed on, which is only meaningful after run.
 */
package fr.lanvatia.ssm.batch;

import fr.lanvatia.ssm.export.CsvExport;
import fr.lanvatia.ssm.util.file.ShapeFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchCsvExport {
	
	public static final int EXPORT_OK = 0;
	public static final int EXPORT_NONE_FILES = 1;
	public static final int EXPORT_ERROR = -1;
	private static Log logger= LogFactory.getLog(BatchCsvExport.class);
	private static final String DEFAULT_EXPORT_NAME = "ssm-global-export.csv";
	
	private File input;
	/**
	 * Kept when the constructor receives a null output; the name is relative, so the CSV lands in
	 * the working directory.
	 */
	private File output = new File(DEFAULT_EXPORT_NAME);
	private CsvExport csvExport;
	private int nbFiles = 0;
	
	public BatchCsvExport(File input, File output) {
		this.input = input;
		if(output != null){
			this.output = output;
		}
		
		this.csvExport = new CsvExport();
	}
	
	public int run() {
		FileFilter filter = new ShapeFileFilter();
		File[] filesToExport = null;
		if(input.isDirectory()) {
			filesToExport = input.listFiles(filter);
		}else if(filter.accept(input)){
			filesToExport = new File[1];
            filesToExport[0] = input;
		}

		int retCode;
		// listFiles returns null when the directory cannot be read, and a plain file the filter
		// rejects leaves the array null, so both cases end as EXPORT_NONE_FILES.
		if(filesToExport == null || filesToExport.length == 0 ) {
			logger.info("No file to export");
			retCode = EXPORT_NONE_FILES;
		}else{
			try {
				nbFiles = filesToExport.length;
				logger.info("Start of CSV export");
				csvExport.export(filesToExport, output);
				logger.info("End of CSV export");
				retCode = EXPORT_OK;
			}catch (IOException ex) {
				logger.error(ex);
				retCode = EXPORT_ERROR;
			}
		}
		return retCode;
	}

	public File getOutput() {
		return output;
	}

	public int getNbFiles() {
		return nbFiles;
	}
}
