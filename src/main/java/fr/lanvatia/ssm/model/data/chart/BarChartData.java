package fr.lanvatia.ssm.model.data.chart;

import fr.lanvatia.ssm.model.data.Indicator;

import java.util.SortedMap;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * A bar chart data with automatic computation for maximum, mode and mean indicators. 
 */
public class BarChartData extends AbstractChartData {

	/** the properties suffix for the maximum X indicator. */
	protected static final String MAX_X_PROPERTIES_SUFFIX = ".max.x";
	
	/** the properties suffix for the maximum Y indicator. */
	protected static final String MAX_Y_PROPERTIES_SUFFIX = ".max.y";
	
	/** the properties suffix for the mode indicator. */
	protected static final String MODE_PROPERTIES_SUFFIX = ".mode";
	
	/** the properties suffix for the mean Y indicator. */
	protected static final String MEAN_Y_PROPERTIES_SUFFIX = ".mean.y";
		
	/** the statistics for Y values. */
	private DescriptiveStatistics yStats = new DescriptiveStatistics();
	
	/** the most frequent value. */
	private double mode;
	
	/**
	 * Constructor of bar chart with default parameters
	 * @param rootKey the root key for the properties.
	 * @param data the chart data.
	 */
	public BarChartData(String rootKey, SortedMap<Number, Number> data) {
		super(rootKey);
		buildChart(data);
	}

	/**
	 * Copy constructor.
	 * @param original the chart data to copy.
	 */
	public BarChartData(BarChartData original) {
		// The copy shares the original's map rather than copying it, and it recomputes the
		// statistics from that map.
		super(original.rootKey);
		buildChart(original.data);
	}
	
	@SuppressWarnings("unchecked")
	private void buildChart(SortedMap<Number, Number> data) {
		this.data = data;
		// statistics computation for X and Y values
		for (Number key: data.keySet()) {
			double yvalue = data.get(key).doubleValue();
			// This is checked before adding the value, so it compares against the previous
			// maximum. The strict > keeps the smallest X on ties, since keys come in ascending
			// order. For example, {1:3, 2:5, 3:5} gives mode 2.
			if (yStats.getN() == 0 || yvalue > yStats.getMax()) mode = key.doubleValue(); 
			xStats.addValue(key.doubleValue());
			yStats.addValue(yvalue);
		}
		
		// Indicators are built only after all values are added, so they reflect the whole series.
		buildIndicators();
	}
	
	protected void buildIndicators()
	{
		// The trailing numbers are insertion positions. The LinkedHashMap keeps this order, so the
		// four puts must stay in this sequence.
		indicators.put(rootKey + MAX_X_PROPERTIES_SUFFIX, new Indicator(getMaxX())); // 0
		indicators.put(rootKey + MAX_Y_PROPERTIES_SUFFIX, new Indicator(getMaxY())); // 1
		indicators.put(rootKey + MODE_PROPERTIES_SUFFIX, new Indicator(getMode())); // 2
		indicators.put(rootKey + MEAN_Y_PROPERTIES_SUFFIX, new Indicator(getMeanY())); // 3
	}
	

	/**
	 * Returns the mode of the values.
	 * 
	 * @return the mode.
	 */
	public double getMode() {
		return mode;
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
	 * Returns the average of Y axis values.
	 * 
	 * @return the average value for Y axis.
	 */
	public double getMeanY() {
		return yStats.getMean();
	}

}
