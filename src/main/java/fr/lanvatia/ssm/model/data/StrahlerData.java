package fr.lanvatia.ssm.model.data;

import fr.lanvatia.ssm.model.data.chart.ChartDataUtil;
import fr.lanvatia.ssm.model.data.chart.CurveChartDataWithRegression;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.Map;
import java.util.TreeMap;

/**
 * Contains data about Strahler indicators.
 */
public class StrahlerData extends AbstractData {

	/** The chart key for the number of links depending on stream order. */
	private static String STREAM_CHART_KEY = "strahler.chart1";

	/** The chart key for the ratio depending on stream order. */
	private static String RATIO_CHART_KEY = "strahler.chart2";

	/** The map key. */
	private static String MAP_KEY = "strahler.map1.title";

	/**
	 * Initialize Strahler data specifying a name.
	 * 
	 * @param name
	 *            the name for this data.
	 */
	public StrahlerData(String name) {
		super(name, DataTypeEnum.STRAHLER);
		this.attributeName = type.getDefaultAttributeName();
	}

	/**
	 * Build the number of links data chart.
	 * 
	 * @param data
	 *            the raw data.
	 */
	public void buildNbStreamData(Map<Number, Number> data) {
		// Counts are natural-log transformed before the regression, so the slope is per unit of
		// ln(count). A zero count becomes negative infinity.
		buildCurveChartData(ChartDataUtil.logY(data), STREAM_CHART_KEY);
	}

	/**
	 * Build the ratio binary data chart.
	 * 
	 * @param data
	 *            the raw data.
	 */
	public void buildRatioOrderData(Map<Number, Number> data) {
		// The ratio is not log transformed. It is only copied into a TreeMap so the orders come
		// out ascending for the chart and the regression.
		buildCurveChartData(new TreeMap<Number, Number>(data), RATIO_CHART_KEY);
	}

	/**
	 * build the map data.
	 * 
	 * @param network
	 *            the stream network.
	 */
	public void buildMapData(StreamNetwork network) {
		String title = resources.getString(MAP_KEY);
		// This reads the chart built by buildNbStreamData, which must run first. The X values are
		// raw orders, because only Y was logged, so the cast keeps the order. For example, a
		// maximum order of 5 gives 5 map classes.
		int classes = (int) getStreamChart().getMaxX();
		Number min = (int) getStreamChart().getMinX();
		Number max = (int) getStreamChart().getMaxX();
		MapData orderMap = new MapData(title, attributeName, false, classes, min, max);
		super.putMapData(MAP_KEY, orderMap);
	}

	@Override
	public String toString() {
		return name;
	}

	private CurveChartDataWithRegression getStreamChart() {
		return (CurveChartDataWithRegression) chartDataMap.get(STREAM_CHART_KEY);
	}

	private CurveChartDataWithRegression getRatioChart() {
		return (CurveChartDataWithRegression) chartDataMap.get(RATIO_CHART_KEY);
	}

	/**
	 * Returns the maximum stream order.
	 * 
	 * @return the maximum stream order.
	 */
	public Integer getMaximumOrder() {
		// Needs buildNbStreamData to have run. X holds the orders themselves, so the int cast
		// keeps the value.
		int max = (int) getStreamChart().getMaxX();
		return new Integer(max);
	}

	/**
	 * Returns the slope if the number of links is regressed against order.
	 * 
	 * @return the slope if the number of links is regressed against order.
	 */
	public Double getGammaO() {
		// This is the slope of ln(count) against order. For example, counts 16, 4, 1 for orders 1,
		// 2, 3 give a slope of -ln 4, about -1.386.
		return new Double(getStreamChart().getSlope());
	}

	/**
	 * Returns the root mean square error if the number of links is regressed against order.
	 * 
	 * @return the root mean square error if the number of links is regressed against order.
	 */
	public Double getRmsO() {
		// This is in ln(count) units, using the n - 1 divisor from getRMS.
		return new Double(getStreamChart().getRMS());
	}

	/**
	 * Returns the slope if the binary ratio is regressed against order.
	 * 
	 * @return the slope if the binary ratio is regressed against order.
	 */
	public Double getpRb() {
		// The ratio chart is not logged, so this slope is in raw ratio units per order.
		return new Double(getRatioChart().getSlope());
	}

	/**
	 * Returns the root mean square error if the binary ratio is regressed against order.
	 * 
	 * @return the root mean square error if the binary ratio is regressed against order.
	 */
	public Double getRmsRb() {
		return new Double(getRatioChart().getRMS());
	}

}
