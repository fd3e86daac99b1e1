package fr.lanvatia.ssm.model.data.chart;

import java.util.SortedMap;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Curve chart data that keeps summary statistics for X and Y. It adds no indicators of its own.
 */
public class CurveChartData extends AbstractChartData {


	/** the statistics for Y values. */
	private SummaryStatistics yStats = new SummaryStatistics();
	
	/**
	 * Constructor of curve chart
	 * @param rootKey the root key for the properties.
	 * @param data the chart data.
	 */
	public CurveChartData(String rootKey, SortedMap<Number, Number> data) {
		super(rootKey);
		buildChart(data);
	}
	
	/**
	 * Constructor of curve chart with index
	 * @param rootKey the root key for the properties.
	 * @param data the chart data.
	 * @param index the index of the element in an array.
	 */
	public CurveChartData(String rootKey, SortedMap<Number, Number> data, int index) {
		super(rootKey, index);
		buildChart(data);
	}

	/**
	 * Copy constructor.
	 * @param original the chart data to copy.
	 */
	public CurveChartData(CurveChartData original) {
		// The copy shares the original map and does not carry over the index, so its name has no
		// index suffix.
		super(original.rootKey);
		buildChart(original.data);
	}
	
	/**
	 * Stores the data and computes the X and Y statistics.
	 * @param data the chart data.
	 */
	@SuppressWarnings("unchecked")
	private void buildChart(SortedMap<Number, Number> data) {
		// The statistics accumulate, so this must run once per instance. Only the constructors
		// call it.
		this.data = data;
		// statistics computation for X and Y values
		for (Number key: data.keySet()) {
			xStats.addValue(key.doubleValue());
			yStats.addValue(data.get(key).doubleValue());
		}
	}

	/**
	 * Returns the maximum of Y axis values.
	 * 
	 * @return the maximum value for Y axis.
	 */
	public double getMaxY() {
		return yStats.getMax();
	}
	
	/**
	 * Returns the minimum of Y axis values.
	 * 
	 * @return the minimum value for Y axis.
	 */
	public double getMinY() {
		return yStats.getMin();
		
	}

	/**
	 * Returns the average of Y axis values.
	 * 
	 * @return the average value for Y axis.
	 */
	public double getMeanY() {
		return yStats.getMean();
	}

	/**
	 * Returns the standard deviation for Y axis values.
	 * 
	 * @return the standard deviation for Y axis.
	 */
	public double getStandardDeviationY() {
		return yStats.getStandardDeviation();
		
	}
}
