package fr.lanvatia.ssm.model.data;

import fr.lanvatia.ssm.model.data.chart.ChartDataUtil;
import fr.lanvatia.ssm.model.data.chart.CurveChartDataWithRegression;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * Contains data about stream length indicators.
 */
public class StreamLengthData extends AbstractData {

	/** The chart key for the the cumulative sum of stream length depending on stream length. */
	private static String CUMULATIVE_CHART_KEY = "streamlength.chart1";

	/** The chart key for sum of stream length depending on stream order. */
	private static String SUM_CHART_KEY = "streamlength.chart2";

	/** The chart key for mean stream depending on stream order. */
	private static String MEAN_CHART_KEY = "streamlength.chart3";

	/** The chart key for ratio binary depending on stream order. */
	private static String RATIO_MEAN_CHART_KEY = "streamlength.chart4";

	/** The map key. */
	private static String MAP_KEY = "streamlength.map1.title";

	/** The mean stream length statistics key. */
	private static String MEAN_STATS = "streamlength.statistics.mean";

	/** The maximum stream length statistics key. */
	private static String MAX_STATS = "streamlength.statistics.max";

	/** The minimum stream length statistics key. */
	private static String MIN_STATS = "streamlength.statistics.min";

	/** The median stream length statistics key. */
	private static String MEDIAN_STATS = "streamlength.statistics.median";

	/** The standard deviation stream length statistics key. */
	private static String SD_STATS = "streamlength.statistics.sd";

	/**
	 * Initialize stream length data specifying a name.
	 * 
	 * @param name
	 *            the name for this data.
	 */
	public StreamLengthData(String name) {
		super(name, DataTypeEnum.STREAM_LENGTH);
		this.attributeName = type.getDefaultAttributeName();
	}

	/**
	 * Build the cumulative of stream length chart.
	 * 
	 * @param data
	 *            the raw data.
	 */
	public void buildCumulativeData(Map<Number, Number> data) {
		// Both axes are logged. The regression only uses logged X between 0 and 0.9 times the
		// largest logged X. For example, with ln of the largest length equal to 10, points with ln
		// length in [0, 9] are fitted. Lengths below 1 have a negative log and are left out of the
		// fit.
		buildCurveChartData(ChartDataUtil.logXY(data), CUMULATIVE_CHART_KEY, 0.0, 0.9);
	}

	/**
	 * Build the sum of stream length chart.
	 * 
	 * @param data
	 *            the raw data.
	 */
	public void buildSumData(Map<Number, Number> data) {
		// Only Y is logged, so the slope is ln(sum) per order.
		buildCurveChartData(ChartDataUtil.logY(data), SUM_CHART_KEY);
	}

	/**
	 * Build the mean length data chart.
	 * 
	 * @param data
	 *            the raw data.
	 */
	public void buildMeanData(Map<Number, Number> data) {
		// Only Y is logged, so the slope is ln(mean) per order.
		buildCurveChartData(ChartDataUtil.logY(data), MEAN_CHART_KEY);
	}

	/**
	 * Build the ratio binary data chart.
	 * 
	 * @param data
	 *            the raw data.
	 */
	public void buildRatioMeanData(Map<Number, Number> data) {
		// The ratio stays raw. The TreeMap copy only sorts it by order.
		buildCurveChartData(new TreeMap<Number, Number>(data), RATIO_MEAN_CHART_KEY);
	}

	/**
	 * build the map data.
	 * 
	 * @param network
	 *            the stream network.
	 */
	public void buildMapData(StreamNetwork network) {
		String title = resources.getString(MAP_KEY);
		// A fixed class count is used here, unlike the Strahler map, which uses one class per
		// order.
		int classes = MapUtil.DEFAULT_NB_CLASSES;
		// The bounds come from the statistics stored by setStats, so setStats has to run before
		// this method.
		Number min = getMinL();
		Number max = getMaxL();
		super.putMapData(MAP_KEY, new MapData(title, attributeName, false, classes, min, max));
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Select stats to display from DescriptiveStatistics.
	 * 
	 * @param stats
	 *            the descriptive statistics.
	 */
	public void setStats(DescriptiveStatistics stats) {
		putStatisticIndicator(MEAN_STATS, stats.getMean());
		putStatisticIndicator(MAX_STATS, stats.getMax());
		putStatisticIndicator(MIN_STATS, stats.getMin());
		// The median is taken as the 50th percentile of the collected lengths.
		putStatisticIndicator(MEDIAN_STATS, stats.getPercentile(50));
		putStatisticIndicator(SD_STATS, stats.getStandardDeviation());
	}

	/**
	 * Returns the cumulative chart data.
	 * 
	 * @return the cumulative chart data.
	 */
	public CurveChartDataWithRegression getCumulativeChart() {
		return (CurveChartDataWithRegression) chartDataMap.get(CUMULATIVE_CHART_KEY);
	}

	/**
	 * Returns the sum of stream length data chart.
	 * 
	 * @return the sum of stream length chart data.
	 */
	public CurveChartDataWithRegression getSumChart() {
		return (CurveChartDataWithRegression) chartDataMap.get(SUM_CHART_KEY);
	}

	/**
	 * Returns the mean of stream length data chart.
	 * 
	 * @return the mean of stream length chart data.
	 */
	public CurveChartDataWithRegression getMeanChart() {
		return (CurveChartDataWithRegression) chartDataMap.get(MEAN_CHART_KEY);
	}

	/**
	 * Returns the mean of ratio length data chart.
	 * 
	 * @return the mean ratio chart data.
	 */
	public CurveChartDataWithRegression getRatioMeanChart() {
		return (CurveChartDataWithRegression) chartDataMap.get(RATIO_MEAN_CHART_KEY);
	}

	/**
	 * Returns the mean stream length.
	 * 
	 * @return the mean stream length.
	 */
	public Double getMeanL() {
		// This reads back the value stored by setStats under MEAN_STATS.
		return getIndicatorValue(MEAN_STATS).doubleValue();
	}

	/**
	 * Returns the maximum stream length.
	 * 
	 * @return the maximum stream length.
	 */
	public Double getMaxL() {
		return getIndicatorValue(MAX_STATS).doubleValue();
	}

	/**
	 * Returns the minimum stream length.
	 * 
	 * @return the minimum stream length.
	 */
	public Double getMinL() {
		return getIndicatorValue(MIN_STATS).doubleValue();
	}

	/**
	 * Returns the median stream length.
	 * 
	 * @return the median stream length.
	 */
	public Double getMedL() {
		return getIndicatorValue(MEDIAN_STATS).doubleValue();
	}

	/**
	 * Returns the standard deviation stream length.
	 * 
	 * @return the standard deviation stream length.
	 */
	public Double getsdL() {
		return getIndicatorValue(SD_STATS).doubleValue();
	}

	/**
	 * Returns the slope if the cumulative length is regressed against length.
	 * 
	 * @return the slope if the cumulative length is regressed against length.
	 */
	public Double getGammaL() {
		// Both axes are logged, so the slope is the exponent b of a power law cumulative ∝
		// length^b fitted over the restricted X range.
		return new Double(getCumulativeChart().getSlope());
	}

	/**
	 * Returns the root mean square error if the cumulative length is regressed
	 * against length.
	 * 
	 * @return the root mean square error if the cumulative length is regressed
	 *         against length.
	 */
	public Double getRmsL() {
		// This is in ln units and covers only the points inside the regression limits.
		return new Double(getCumulativeChart().getRMS());
	}

	/**
	 * Returns the slope if the sum of stream length is regressed against
	 * order.
	 * 
	 * @return the slope if the sum of stream length is regressed against order.
	 */
	public Double getpSL() {
		// This is the slope of ln(sum of length) per order.
		return new Double(getSumChart().getSlope());
	}

	/**
	 * Returns the root mean square error if the sum of stream length is regressed
	 * against order.
	 * 
	 * @return the root mean square error if the sum of stream length is regressed
	 *         against order.
	 */
	public Double getRmsSL() {
		return new Double(getSumChart().getRMS());
	}

	/**
	 * Returns the slope if the mean of stream length is regressed against
	 * order.
	 * 
	 * @return the slope if the mean of stream length is regressed against
	 *         order.
	 */
	public Double getpML() {
		// This is the slope of ln(mean length) per order.
		return new Double(getMeanChart().getSlope());
	}

	/**
	 * Returns the root mean square error if the mean of stream length is regressed
	 * against order.
	 * 
	 * @return the root mean square error if the mean of stream length is regressed
	 *         against order.
	 */
	public Double getRmsML() {
		return new Double(getMeanChart().getRMS());
	}

	/**
	 * Returns the slope if the length ratio is regressed against order.
	 * 
	 * @return the slope if the length ratio is regressed against order.
	 */
	public Double getpRl() {
		// The ratio chart is not logged, so this slope is in raw ratio units per order.
		return new Double(getRatioMeanChart().getSlope());
	}

	/**
	 * Returns the root mean square error if the length ratio is regressed against
	 * order.
	 * 
	 * @return the root mean square error if the length ratio is regressed against
	 *         order.
	 */
	public Double getRmsRl() {
		return new Double(getRatioMeanChart().getRMS());
	}

}
