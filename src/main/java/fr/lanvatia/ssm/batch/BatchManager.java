/*
 * Reads the command-line arguments and dispatches to either the CSV export batch or the shape file
 * indexing batch. Any argument set it cannot act on ends with the usage text logged at info level.
 */
package fr.lanvatia.ssm.batch;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchManager {

	private static Log logger = LogFactory.getLog(BatchManager.class);
	public static String EXPORT_BATCH = "-exportcsv";
	public static String INDEXED_SHAPE_FILE = "-indexedshp";
	
	public static void runBatch(String[] args) {
		// The first argument picks the batch and the second names the input; with fewer than two
		// arguments, or with an unknown command, control falls through to the usage message.
		if (args.length >= 2) {
			String command = args[0];
			if (EXPORT_BATCH.equals(command)) {
				File input = new File(args[1]);

				// Only exactly three arguments give an output path, e.g. "-exportcsv data
				// out.csv"; with two arguments, or with four or more, null is passed and
				// BatchCsvExport keeps its default file name.
				File output = (args.length == 3) ? new File(args[2]) : null;
				
				// A missing input skips the return below, so the usage message is printed instead.
				if(input.exists()){
					BatchCsvExport batchExportCsv = new BatchCsvExport(input, output);
					batchExportCsv.run();
					
					return;
				} 
			}else if(INDEXED_SHAPE_FILE.equals(command)) {
				File input = new File(args[1]);
				
				if(input.exists()){
					BatchShapeFileIndexer batchShapeFileIndexer = new BatchShapeFileIndexer(input);
					batchShapeFileIndexer.run();
					
					return;
				} 
			}
		}
		
		printDefaultMessage();
		
	}
	
	/**
	 * Builds the help text with the platform line separator and sends it to the logger rather than
	 * to standard output.
	 */
	private static void printDefaultMessage() {
		StringBuilder sb = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		sb.append(newLine);
		sb.append("Usage: java -jar SSM.jar -batchType [args...] ").append(newLine);
		sb.append("\t").append("where batchType [args...] is one of these:").append(newLine);
		sb.append(newLine);
		sb.append("\t").append(EXPORT_BATCH).append(" input [output]").append(newLine);
		sb.append("\t").append("\t").append("Export global information into a csv file").append(newLine);
		sb.append("\t").append("\t").append("input: the name of the shape file or the directory that contains the shape file(s)").append(newLine);
		sb.append("\t").append("\t").append("output: the name of the csv file").append(newLine);
		sb.append(newLine);
		sb.append("\t").append(INDEXED_SHAPE_FILE).append(" input").append(newLine);
		sb.append("\t").append("\t").append("Indexed shape files").append(newLine);
		sb.append("\t").append("\t").append("input: the name of the shape file or the directory that contains the shape file(s) not indexed").append(newLine);
		
		logger.info(sb.toString());
	}

}
