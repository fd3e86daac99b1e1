package fr.lanvatia.ssm.model.data;

import fr.lanvatia.ssm.model.data.chart.BarChartData;
import fr.lanvatia.ssm.model.data.chart.ChartData;
import fr.lanvatia.ssm.model.data.chart.CurveChartData;
import fr.lanvatia.ssm.model.data.chart.CurveChartDataWithRegression;
import fr.lanvatia.ssm.model.data.map.MapData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Data abstract class to build all facility methods/accessors and the displayed synthesis. 
 * 
 * @see StrahlerData
 */
public abstract class AbstractData implements Data
{
    /**
     * Set once by the constructor; its display name heads the synthesis and its default attribute
     * name seeds attributeName in subclasses.
     */
    protected DataTypeEnum type;
    /** The data name. */
    protected String name;
    /**
     * Left null here. Each subclass assigns it in its constructor, and it is used as the map
     * attribute.
     */
    protected String attributeName;
    protected ResourceBundle resources;
    /** Map of the map data.  */
    protected Map<String, MapData> mapDataMap;
    /** Map of the chart data. */
    protected Map<String, ChartData> chartDataMap;
    /** List of statistic indicators (minimized synthesis). */
    protected Map<String, Indicator> statisticsIndicators;

    /**
     * Constructor with data name and type as arguments.
     * 
     * @param name
     * 
     * @param type
     */
    public AbstractData(String name, DataTypeEnum type) {
        this.type = type;
        // Keys of indicators, charts and maps are looked up in this bundle. A key missing from the
        // bundle makes ResourceBundle throw MissingResourceException when the label is built.
        this.resources = ResourceBundle.getBundle(Data.BUNDLE_PATH);
        this.name = name;
        // Linked maps keep insertion order, so maps, charts and indicators appear in the order the
        // subclass built them.
        this.mapDataMap = new LinkedHashMap<String, MapData>();
        this.chartDataMap = new LinkedHashMap<String, ChartData>();
        this.statisticsIndicators = new LinkedHashMap<String, Indicator>();
    }
    /**
     * Build and return a minimized summary without percentiles.
     * 
     * {@inheritDoc}.
     */
    @Override
    public String getSynthesis() {
        return getSynthesis(null);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getSynthesis(Double percentile) {
        StringBuilder sb = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        sb.append("--").append(type.toString().toUpperCase()).append(newLine);
        // The localized "statistics" heading is written only when at least one indicator exists.
        if (!statisticsIndicators.isEmpty()) {
            sb.append(resources.getString("statistics")).append(newLine);
            for (String key : statisticsIndicators.keySet()) {
                Indicator statsIndicator = statisticsIndicators.get(key);
                sb.append(resources.getString(key)).append(" ").append(statsIndicator.getFormatIndicator(percentile));
                sb.append(newLine);
            }
        }
        for (ChartData chartData : chartDataMap.values()) {
            sb.append(chartData.getSynthesis(percentile));
            sb.append(newLine);
        }
        return sb.toString();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public DataTypeEnum getDataType() {
        return type;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * {@inheritDoc}. (default use data name as parameter)
     */
    @Override
    public Object[] getParameters() {
        return new Object[] {name};
    }
    /**
     * Summary ordered map of MapData objects.
     * 
     * @return a LinkedMap light object to guaranty order of data
     * on GUI.
     */
    @Override
    public final Map<String, MapData> getMapData() {
        // Returns the live internal map, so changes made by callers show up in this data.
        return mapDataMap;
    }
    
    /**
     * Summary ordered map of ChartData objects.
     * 
     * @return a LinkedMap light object to guaranty order of data
     * on GUI.
     */
    @Override
    public final Map<String, ChartData> getChartData() {
        return chartDataMap;
    }

    /**
     * Statistic indicators win over chart values. Charts are then searched in insertion order and
     * the first non-null value is returned. Null means no source knows the key, so callers that
     * unbox the result need the matching build or setStats call first.
     */
    @Override
    public Number getIndicatorValue(String key) {
        // we get first all statistic indicators
        Number val = null;
        if (statisticsIndicators.containsKey(key)) {
            return statisticsIndicators.get(key).getNumber();
        } 

        // non-statistic indicators are deeply scanned from ChartData
        for (OCNData chartData : chartDataMap.values()) {
            val = chartData.getIndicatorValue(key);
            if (val != null) {
                return val;
            }
        }
        return val;
    }

    /**
     * Feeds the values of another data of the same kind into each indicator's percentile
     * statistics. Only keys already present here are collected, and a null value from the other
     * data is skipped.
     */
    @Override
    public void collectIndicators(OCNData ocnData) {
        for (String key : statisticsIndicators.keySet()) {
            Number val = ocnData.getIndicatorValue(key);
            if (val != null) {
                statisticsIndicators.get(key).addStatisticValue(val.doubleValue());
            }
        }

        // Charts are matched by key with the other data's charts. Each chart collects from
        // whatever the other data holds under the same key.
        if (ocnData instanceof Data){
            for (String key : chartDataMap.keySet()){
                chartDataMap.get(key).collectIndicators((OCNData)((Data) ocnData).getChartData().get(key));
            }
        }
    }
    /**
     * Put the given statistic key and number into the summary.
     * 
     * @param key The statistic key
     * @param number The indicator value
     */
    protected void putStatisticIndicator(String key, Number number) {
        // Replaces any earlier indicator under the same key. The linked map keeps the key's first
        // insertion position.
        statisticsIndicators.put(key, new Indicator(number));
    }

    /**
     * Buid and put a CurveChartData object into summary using
     * the given data and chart key.
     * 
     * @param data A map of (x, y) coordinate
     * 
     * @param rootKey The root chart key
     */
    protected void buildCurveChartData(SortedMap<Number, Number> data, String rootKey) {
        buildCurveChartData(data, rootKey, null, null);
    }

    /**
     * Buid and put a CurveChartData object into summary using
     * the given data and chart key. If start and end parameters
     * are not null they bound the linear regression.
     * 
     * @param data A map of (x, y) coordinate
     * 
     * @param rootKey The root chart key
     * 
     * @param start The start value to perform linear regression.
     * 
     * @param end The end value to perform linear regression.
     */
    protected void buildCurveChartData(SortedMap<Number, Number> data, String rootKey, Double start, Double end) {
        CurveChartData curveChartData;
        // Both bounds must be non-null for a bounded regression. Either branch builds a
        // CurveChartDataWithRegression, so subclasses may cast the stored chart to that type.
        if (start != null && end != null) {
            curveChartData = new CurveChartDataWithRegression(rootKey, data, start, end);
        } else {
            curveChartData = new CurveChartDataWithRegression(rootKey, data);
        }
        putChartData(rootKey, curveChartData);
    }

    /**
     * Build and put a BarChartData object into summary using the given data and chart string
     * key.
     * 
     * @param data The data
     * 
     * @param rootKey The root chart key
     * 
     * @see BarChartData
     */
    protected void buildBarChartData(Map<Number, Number> data, String rootKey) {
        // The data is copied into a TreeMap so bars are ordered by ascending x.
        BarChartData barChartData = new BarChartData(rootKey, new TreeMap<Number, Number>(data));
        putChartData(rootKey, barChartData);
    }

    /**
     * Put a map data into data summary with the given key
     * and map data summary.
     * 
     * @param key
     * @param data
     */
    protected void putMapData(String key, MapData data) {
        mapDataMap.put(key, data);
    }

    /**
     * Put a chart data into data summary with the given key
     * and chart data summary.
     * 
     * @param key
     * @param data
     */
    protected void putChartData(String key, ChartData data) {
        chartDataMap.put(key, data);
    }
}
