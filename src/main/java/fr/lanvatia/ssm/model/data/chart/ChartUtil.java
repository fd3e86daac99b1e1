package fr.lanvatia.ssm.model.data.chart;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.function.LineFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This utility class gives method for building charts from chart datas.
 */
public class ChartUtil {

	/**
	 * Builds a bar chart.
	 * 
	 * @param rawData
	 *            the raw data used to build the chart.
	 * @param title
	 *            the chart title.
	 * @param xlabel
	 *            the abscissa label.
	 * @param ylabel
	 *            the ordinate label.
	 * @return the bar chart.
	 */
	public static JFreeChart createBarChart(Map<Number, Number> rawData, String title, String xlabel, String ylabel) {
		// The Y label is also used as the series name.
		XYDataset data = createXYBarDataSet(rawData, ylabel);
		return createHistogram(data, title, xlabel, ylabel);
	}

	/**
	 * Builds a histogram.
	 * 
	 * @param data
	 *            the xy dataset used to build this histogram.
	 * @param title
	 *            the histogram title.
	 * @param xLabel
	 *            the abscissa label.
	 * @param yLabel
	 *            the ordinate label.
	 * @return the histogram.
	 */
	private static JFreeChart createHistogram(XYDataset data, String title, String xLabel, String yLabel) {

		XYBarRenderer renderer = new XYBarRenderer();
		renderer.setShadowVisible(false);
		renderer.setSeriesOutlinePaint(0, Color.BLACK);

		ValueAxis xAxis = new NumberAxis(xLabel);
		xAxis.setAutoRange(true);
		ValueAxis yAxis = new NumberAxis(yLabel);
		yAxis.setAutoRange(true);

		XYPlot plot = new XYPlot(data, xAxis, yAxis, renderer);
		plot.setBackgroundPaint(Color.WHITE);

		JFreeChart lineChart = new JFreeChart(title, plot);

		return lineChart;
	}

	/**
	 * Creates a xy dataset from a histogram map.
	 * 
	 * @param histogram
	 *            the histogram.
	 * @param seriesLabel
	 *            the name of the series for this xy dataset.
	 * @return the xy dataset.
	 */
	private static XYSeriesCollection createXYBarDataSet(Map<Number, Number> histogram, String seriesLabel) {
		XYSeriesCollection seriesCollection = new XYSeriesCollection();
		XYSeries series = new XYSeries(seriesLabel);
		// The bar width is taken from the first key in the map's iteration order. It fits bins
		// that start at one bin width: keys 10, 20, 30 give width 10. An empty map throws
		// NoSuchElementException here.
		Double interval = histogram.keySet().iterator().next().doubleValue();
		for (Number key : histogram.keySet()) {
			double x = key.doubleValue();
			double y = histogram.get(key).doubleValue();
			series.add(x, y);
		}
		seriesCollection.addSeries(series);
		// This width applies to every bar in the collection, not per series.
		seriesCollection.setIntervalWidth(interval);
		return seriesCollection;
	}

	/**
	 * Builds a curve chart with or without linear regression.
	 * 
	 * @param curveChartData
	 *            the chart data used to build the chart.
	 * @param title
	 *            the chart title.
	 * @param xlabel
	 *            the abscissa label.
	 * @param ylabel
	 *            the ordinate label.
	 * @return the line chart.
	 */
	public static JFreeChart createCurveChart(CurveChartData curveChartData, String title, String xlabel,
			String ylabel) {
		// A regression line is only drawn for data that carries a SimpleRegression.
		boolean regression = (curveChartData instanceof CurveChartDataWithRegression);
		XYDataset data = createXYSeriesCollection(curveChartData, title, regression);
		return createLineChart(data, regression, title, xlabel, ylabel);
	}

	/**
	 * Builds a line chart.
	 * 
	 * @param data
	 *            the xy dataset used for this chart.
	 * @param regression
	 *            whether the chart contains linear regression.
	 * @param title
	 *            the chart title.
	 * @param xLabel
	 *            the abscissa label.
	 * @param yLabel
	 *            the ordinate label.
	 * @return the line chart.
	 */
	@SuppressWarnings("deprecation")
	private static JFreeChart createLineChart(XYDataset data, boolean regression, String title,
			String xLabel, String yLabel) {
		XYLineAndShapeRenderer r = new XYLineAndShapeRenderer();
		// With regression, series 0 (the data) is drawn as red points only, and series 1 (the
		// fitted line) as a blue line without shapes. Without regression, the data is drawn as a
		// blue line.
		r.setSeriesPaint(0, (regression)?Color.RED:Color.BLUE);
		r.setSeriesLinesVisible(0, !regression);
		r.setSeriesShapesVisible(0, regression);
		if (regression){
			r.setSeriesPaint(1, Color.BLUE);
			r.setSeriesLinesVisible(1, true);
			r.setSeriesShapesVisible(1, false);
		}
		ValueAxis xAxis = new NumberAxis(xLabel);
		xAxis.setAutoRange(true);
		ValueAxis yAxis = new NumberAxis(yLabel);
		yAxis.setAutoRange(true);
		
		XYPlot plot = new XYPlot(data, xAxis, yAxis, r);
		plot.setBackgroundPaint(Color.WHITE);

		JFreeChart lineChart = new JFreeChart(title, plot);
		
		return lineChart;
	}

	/**
	 * Creates the series collection for a curve chart, with the regression
	 * line as second series when asked.
	 * 
	 * @param xyDataset
	 *            the curve chart data.
	 * @param seriesLabel
	 *            the name of the data series.
	 * @param regression
	 *            whether to add the linear regression series.
	 * @return the series collection.
	 */
	private static XYSeriesCollection createXYSeriesCollection(CurveChartData xyDataset, String seriesLabel,
			boolean regression) {
		XYSeriesCollection seriesCollection = new XYSeriesCollection();
		XYSeries series = new XYSeries(seriesLabel);
		for (Number x : xyDataset.getData().keySet()) {
			// The keys come from a SortedMap, so points are added in ascending X.
			series.add(x, xyDataset.getData().get(x));
		}
		seriesCollection.addSeries(series);

		if (regression) {
			XYSeries lrSeries = createLinearRegressionSeries(seriesCollection, (CurveChartDataWithRegression) xyDataset);
			seriesCollection.addSeries(lrSeries);
		}

		return seriesCollection;
	}

	/**
	 * Samples the regression line over the X range of the first series.
	 * 
	 * @param data
	 *            the series collection holding the data series.
	 * @param curveChartData
	 *            the chart data with its regression.
	 * @return the regression line series.
	 */
	private static XYSeries createLinearRegressionSeries(XYSeriesCollection data, CurveChartDataWithRegression curveChartData) {
		// Series 0 is the data series, so the regression series must be added after it.
		XYSeries series = data.getSeries(0);
		// The fit may cover only part of the X range when limits were set, but the line is drawn
		// across the full X range of the data.
		double[] coef = { curveChartData.getSimpleRegresion().getIntercept(),curveChartData.getSimpleRegresion().getSlope() };
		LineFunction2D f = new LineFunction2D(coef[0], coef[1]);
		double startX = series.getMinX();
		double endX = series.getMaxX();
        // The line is sampled at 100 evenly spaced X values from the data minimum to the data
        // maximum.
        return DatasetUtilities.sampleFunction2DToSeries(f, startX, endX, 100, "Linear Regression");
	}

	/**
	 * Returns an axis with the appropriate type (log or default) and number format.
	 * 
	 * @param label
	 *            the axis label.
	 * @param format
	 *            a DecimalFormat object.
	 * @param isLog
	 *            whether this axis is logarithmic.
	 * @return a number axis with the appropriate type and number format.
	 */
	public static ValueAxis getAxis(String label, DecimalFormat format, boolean isLog) {
		ValueAxis axis;
		if (isLog) {
			// Only the label is wrapped in log(...). The format argument is not applied to a log
			// axis.
			axis = new LogAxis("log(" + label + ")");
		} else {
			// Without a format, values show in scientific notation. For example, 12345 is
			// displayed as "1.23E4".
			axis = new NumberAxis(label);
			((NumberAxis) axis).setAutoRangeIncludesZero(false); // range need
																		// not include zero
			if (format == null) {
				((NumberAxis) axis).setNumberFormatOverride(new DecimalFormat("0.00E0"));
			} else {
				((NumberAxis) axis).setNumberFormatOverride(format);
			}
		}
		// Zero margins make the axis end exactly at the data extremes.
		axis.setLowerMargin(0);
		axis.setUpperMargin(0);
		return axis;
	}

}
