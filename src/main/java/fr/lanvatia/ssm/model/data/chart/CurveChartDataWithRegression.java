package fr.lanvatia.ssm.model.data.chart;

import fr.lanvatia.ssm.model.data.Indicator;

import java.util.SortedMap;

import org.apache.commons.math3.stat.regression.SimpleRegression;

/**
 * A chart data with automatic regression computation.
 */
public class CurveChartDataWithRegression extends CurveChartData {

	protected static final String GAMMA_PROPERTIES_SUFFIX = ".gamma";
	protected static final String RMS_PROPERTIES_SUFFIX = ".rms";

	/** the linear regression. */
	private SimpleRegression simpleRegresion = new SimpleRegression();
	/**
	 * These are absolute X limits for the fit, or null when every point is fitted.
	 */
	private Double startlimitReg;
	private Double endlimitReg;

	/**
	 * @param rootKey
	 *            the root key for the properties.
	 * @param data
	 *            the chart raw data.
	 */
	public CurveChartDataWithRegression(String rootKey ,SortedMap<Number, Number> data) {
		this(rootKey, data, null, null);
	}

	/**
	 * @param rootKey
	 *            the root key for the properties.
	 * @param data
	 *            the chart raw data.
	 * @param start
	 *            the start proportion for linear regression (e.g. 0.1, i.e. 10
	 *            % of data for X axis).
	 * @param end
	 *            the end proportion for linear regression (e.g. 0.9, i.e. 90 %
	 *            of data for X axis).
	 */
	public CurveChartDataWithRegression(String rootKey, SortedMap<Number, Number> data,
			Double start, Double end) {

		// The superclass constructor fills xStats first, so the maximum X is available for the
		// limits below.
		super(rootKey, data);
		if (start != null && end != null){
		// Limits are fractions of the maximum X, not of the X range or the point count. For
		// example, X from 2 to 10 with 0.1 and 0.9 gives [1, 9], which keeps X from 2 to 9.
		startlimitReg = xStats.getMax() * start;
		endlimitReg = xStats.getMax() * end;
		buildChart(data, start, end);
		} else {
			buildChart(data);
		}
	}

	/**
	 * Copy constructor.
	 * @param original the chart data to copy.
	 */
	public CurveChartDataWithRegression(CurveChartDataWithRegression original) {
		// The data map is shared with the original, and the index is not carried over.
		super(original.rootKey, original.data);

		if (original.startlimitReg != null && original.endlimitReg != null){
			this.startlimitReg = original.startlimitReg;
			this.endlimitReg = original.endlimitReg;
		// The stored limits are already absolute. The start and end arguments are not read, so
		// passing them here does not rescale anything.
		buildChart(data, startlimitReg, endlimitReg);
		} else {
			buildChart(original.data);
		}
	}

	@SuppressWarnings("unchecked")
	private void buildChart(SortedMap<Number, Number> data) {
		// regression computation for all X and Y values
		for (Number key : data.keySet()) {
			simpleRegresion.addData(key.doubleValue(),
					data.get(key).doubleValue());
		}
		
		buildIndicators();
	}

	/**
	 * Based on a data collection data and regression limits,
	 * builds the linear regression and compute regression indicators 
	 * (Slope and Root Mean Square).
	 * @param data the chart data.
	 * @param start the start proportion (the stored limits are used).
	 * @param end the end proportion (the stored limits are used).
	 */
	@SuppressWarnings("unchecked")
	private void buildChart(SortedMap<Number, Number> data, double start, double end) {
		// regression computation for reg% of data for X and Y values
		for (Number key : data.keySet()) {
			// Both limits are inclusive.
			if (key.doubleValue() >= startlimitReg && key.doubleValue() <= endlimitReg)
				simpleRegresion.addData(key.doubleValue(),
						data.get(key).doubleValue());
		}
		buildIndicators();
	}

	protected void buildIndicators()
	{
		// SimpleRegression returns a NaN slope when fewer than two points fall inside the limits,
		// or when all of them share one X.
		indicators.put(rootKey + GAMMA_PROPERTIES_SUFFIX, new Indicator(getSlope())); 
		indicators.put(rootKey + RMS_PROPERTIES_SUFFIX, new Indicator(getRMS())); 
	}

	/**
	 * Returns the slope of the linear regression.
	 * 
	 * @return the slope of the linear regression.
	 */
	public double getSlope() {
		return simpleRegresion.getSlope();
	}

	/**
	 * Returns the square root of the sum of squared errors of the linear
	 * regression divided by n - 1.
	 * 
	 * @return the square root of the sum of squared errors of the linear
	 *         regression divided by n - 1.
	 */
	public double getRMS() {
		// The divisor is n - 1, not the n - 2 of a residual standard error. For example, SSE 0.18
		// over 4 points gives sqrt(0.06), about 0.245.
		return Math.sqrt(simpleRegresion.getSumSquaredErrors()
				/ (simpleRegresion.getN() - 1));
	}

	/**
	 * @return the simpleRegresion
	 */
	public SimpleRegression getSimpleRegresion() {
		// This returns the live object. Data added through it changes the slope, but the stored
		// indicators keep their old values.
		return simpleRegresion;
	}

}
