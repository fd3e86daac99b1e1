package fr.lanvatia.ssm.export;

import au.com.bytecode.opencsv.CSVWriter;

import fr.lanvatia.ssm.model.data.chart.ChartData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.SortedMap;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Export a list of ChartData
 * {@link ChartData}
 *
 */
public class ChartDataExport {
	private static final String CSV_EXTENSION = ".csv";
	
	private String path;
	private char separator = ',';
	
	/**
	 * Constructor of ChartDataExport
	 * @param path export folder
	 */
	public ChartDataExport(String path) {
		this.path = path;
	}
	
	/**
	 * Export the list of ChartData in csv
	 * @param charts List of ChartData
	 * @throws IOException
	 */
	public void export(Collection<ChartData> charts) throws IOException {
		for (ChartData chartData : charts) {
			exportinCSV(chartData);
		}
	}
	
	/**
	 * Export {@link ChartData} in csv
	 * @param chartData the data to export
	 * @throws IOException
	 */
	private void exportinCSV(ChartData chartData) throws IOException {
		// Each chart gets one file named after it in the export folder. Two charts with the same
		// name write the same file, and the last one wins.
		String chartPath = path + File.separator + chartData.getName() + CSV_EXTENSION;
		// There is no quote character, so a label or value containing the separator spills into
		// extra columns.
		CSVWriter csvWriter = new CSVWriter(new FileWriter(chartPath), separator, CSVWriter.NO_QUOTE_CHARACTER);
		String[] header = {"x:" + chartData.getXlabel()};
		header = ArrayUtils.add(header, "y:" + chartData.getYlabel());
		csvWriter.writeNext(header);
		
		SortedMap<Number, Number> data = chartData.getData();
		// SortedMap iterates in ascending key order, so rows come out by increasing x.
		for(Number x : data.keySet()) {
			String[] line = {x.toString()};
			line = ArrayUtils.add(line, data.get(x).toString());
			csvWriter.writeNext(line);
		}
		
		csvWriter.flush();
		csvWriter.close();
	}
}
