package fr.lanvatia.ssm.model.data.chart;

import fr.lanvatia.ssm.model.data.Indicator;
import fr.lanvatia.ssm.model.data.OCNData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Abstract class that contains default data and methods for OCN chart data.
 */
public abstract class AbstractChartData implements ChartData {

	/** the default properties suffix for the chart title. */
	protected static final String TITLE_PROPERTIES_SUFFIX = ".title";

	/** the default properties suffix for the chart xlabel. */
	protected static final String XLABEL_PROPERTIES_SUFFIX = ".xlabel";

	/** the default properties suffix for the chart ylabel. */
	protected static final String YLABEL_PROPERTIES_SUFFIX = ".ylabel";

	/** the resource bundle. */
	protected ResourceBundle resources = ResourceBundle.getBundle(BUNDLE_PATH);

	/** the root key. */
	protected String rootKey;

	/** the data for that chart. */
	protected SortedMap<Number, Number> data;

	/** the statistics for X values. */
	protected SummaryStatistics xStats;
	
	/** the indicators of this chart, by properties key. */
	protected Map<String, Indicator> indicators;
	
	/** the index to specify this element in an array. */
	protected Integer index;

	/**
	 * Abstract class that contains default data and methods for OCN chart data.
	 * 
	 * @param rootKey
	 *            the root key for the properties.
	 */
	public AbstractChartData(String rootKey) {
		this(rootKey, null);
	}
	
	/**
	 * Abstract class that contains default data and methods for OCN chart data.
	 * 
	 * @param rootKey
	 *            the root key for the properties.
	 * @param index
	 *            the index of the element in an array.
	 */
	public AbstractChartData(String rootKey, Integer index) {
		this.rootKey = rootKey;
		this.index = index;
		xStats = new SummaryStatistics();
		// The LinkedHashMap keeps insertion order, so the synthesis lists indicators in the order
		// subclasses put them.
		indicators = new LinkedHashMap<String, Indicator>();
	}
	
	@Override
	public Number getIndicatorValue(String key){
		Number val = null;
		// Returns null for a key this chart does not hold.
		if (indicators.containsKey(key)) val = indicators.get(key).getNumber(); 
		return val;
	}

	@Override
	public void collectIndicators(OCNData data){
		// Each indicator accumulates the value that another data object gives for the same key.
		// Keys the other object lacks (null) add nothing.
		for (String key:indicators.keySet()){
			Number val = data.getIndicatorValue(key);
			if (val != null) indicators.get(key).addStatisticValue(val.doubleValue());
		}
	}

	@Override
	public String getSynthesis(Double percentile) {
		StringBuilder sb = new StringBuilder();
		// Uses the platform line separator, so the synthesis text differs across systems.
		String newLine = System.getProperty("line.separator");
		// Both the title and every indicator key must exist in the bundle.
		// ResourceBundle.getString throws MissingResourceException otherwise.
		sb.append(resources.getString(rootKey + TITLE_PROPERTIES_SUFFIX));
		for (String key : indicators.keySet()) {
			Indicator indicator = indicators.get(key);
			sb.append(newLine);
			sb.append(resources.getString(key)).append(" ").append(indicator.getFormatIndicator(percentile));
		}
		return sb.toString();
	}

	@Override
	public String getName() {
		if (index != null) {
			// The index is appended with no separator. For example, a title "Basin" with index 2
			// gives "Basin2".
			return resources.getString(rootKey + TITLE_PROPERTIES_SUFFIX) + index;
		} else {
			return resources.getString(rootKey + TITLE_PROPERTIES_SUFFIX);
		}
	}

	@Override
	public String getXlabel() {
		return resources.getString(rootKey + XLABEL_PROPERTIES_SUFFIX);
	}

	@Override
	public String getYlabel() {
		return resources.getString(rootKey + YLABEL_PROPERTIES_SUFFIX);
	}

	@Override
	public SortedMap<Number, Number> getData() {
		return data;
	}

	/**
	 * Returns the maximum of X axis values.
	 * 
	 * @return the maximum value for X axis.
	 */
	public double getMaxX() {
		// SummaryStatistics gives NaN when no X value was added, which happens for empty data.
		return xStats.getMax();
	}

	/**
	 * Returns the minimum of X axis values.
	 * 
	 * @return the minimum value for X axis.
	 */
	public double getMinX() {
		return xStats.getMin();
	}

	/**
	 * Returns the average of X axis values.
	 * 
	 * @return the average value for X axis.
	 */
	public double getMeanX() {
		return xStats.getMean();
	}

	/**
	 * Returns the standard deviation for X axis values.
	 * 
	 * @return the standard deviation for X axis.
	 */
	public double getStandardDeviationX() {
		return xStats.getStandardDeviation();
	}
	
	@Override
	public String getSynthesis(){
		return getSynthesis(null);
	}

	/**
	 * Returns the name representing the element.
	 * 
	 * @return the name of the chart.
	 */
	@Override
	public String toString() {
		return getName();
	}

}
