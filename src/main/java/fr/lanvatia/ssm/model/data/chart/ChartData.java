package fr.lanvatia.ssm.model.data.chart;

import fr.lanvatia.ssm.model.data.OCNData;

import java.util.SortedMap;

/**
 * This is chart data as a sorted X to Y series. Its title and axis labels are looked up in a
 * resource bundle.
 */
public interface ChartData extends OCNData {

	/**
	 * This is the bundle base name that AbstractChartData loads to resolve titles, labels and
	 * indicator keys.
	 */
	public static final String BUNDLE_PATH = "bundles/model/ModelResources";

	/**
	 * Returns the data.
	 * 
	 * @return the data.
	 */
	public SortedMap<Number, Number> getData();

	/**
	 * Returns the name representing the chart (either the data type to be used in chart title).
	 * 
	 * @return the name of the chart.
	 */
	public String getName();

	/**
	 * Return the abscissa label with unit (X axis).
	 * 
	 * @return the X axis label.
	 */
	public String getXlabel();

	/**
	 * Return the ordinate label with unit (Y axis).
	 * 
	 * @return the Y axis label.
	 */
	public String getYlabel();

	/**
	 * return a synthesis of indicators values or statistics about the element.
	 * 
	 * @return a synthesis of indicators values or statistics about the element.
	 */
	public String getSynthesis();

}
