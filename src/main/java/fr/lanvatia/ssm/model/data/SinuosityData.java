/*
 * Holds two curve charts, one map description and six statistic indicators, all kept in the
 * ordered maps of AbstractData. setStats has to run before buildMapData, because the map bounds
 * are the min and max indicators that setStats stores. The chart builders take a TreeMap copy of
 * the data, so the points are ordered by key.
 */
package fr.lanvatia.ssm.model.data;

import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class SinuosityData extends AbstractData{

    private static String MEAN_CHART_KEY = "sinuosity.chart1";
    private static String WEIGHTED_MEAN_CHART_KEY = "sinuosity.chart2";

    private static String MAP_KEY = "sinuosity.map1.title";

    private static String MEAN_STATS = "sinuosity.statistics.mean";
    private static String MAX_STATS = "sinuosity.statistics.max";
    private static String MIN_STATS = "sinuosity.statistics.min";
    private static String MEDIAN_STATS = "sinuosity.statistics.median";
    private static String SD_STATS = "sinuosity.statistics.sd";
    private static String WEIGHTED_MEAN_STATS = "sinuosity.statistics.weightedmean";

    /**
     * Builds the Sinuosity data including the map and charts 
     * adapted to this object. Keys and methods are computed using raw 
     * data coming from model results.
     * 
     * @param name Name of the data
     */
    public SinuosityData(String name) {
        super(name, DataTypeEnum.SINUOSITY);
        // Always SIN, the enum default, with no parameter suffix.
        this.attributeName = type.getDefaultAttributeName();
    }

    public void buildMeanData(Map<Number, Number> data){
        buildCurveChartData(new TreeMap<Number, Number>(data), MEAN_CHART_KEY); 
    }

    public void buildWeightedMeanData(Map<Number, Number> data, double weightedMeanS){
        buildCurveChartData(new TreeMap<Number, Number>(data), WEIGHTED_MEAN_CHART_KEY);
        // Stored in the same LinkedHashMap as the setStats indicators, so it appears before or
        // after them in the synthesis depending on which call runs first.
        putStatisticIndicator(WEIGHTED_MEAN_STATS, weightedMeanS);
    }

    public void buildMapData(StreamNetwork network) {
        String title = resources.getString(MAP_KEY);
        int classes = MapUtil.DEFAULT_NB_CLASSES;
        Number min = getMinS();
        Number max = getMaxS();
        super.putMapData(MAP_KEY,new MapData(title, attributeName, true, classes, min, max));
    }

    public void setStats(DescriptiveStatistics stats) {
        // The median is the 50th percentile. Each value is read from stats at call time into a new
        // Indicator, so values added to stats later are not reflected.
        putStatisticIndicator(MEAN_STATS, stats.getMean());
        putStatisticIndicator(MAX_STATS, stats.getMax());
        putStatisticIndicator(MIN_STATS, stats.getMin());
        putStatisticIndicator(MEDIAN_STATS, stats.getPercentile(50));
        putStatisticIndicator(SD_STATS, stats.getStandardDeviation());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString(){
        return name;
    }

    /**
     * Each getter goes through getIndicatorValue, which checks statisticsIndicators first and then
     * the charts, so it needs the matching build or set call to have run.
     */
    public Double getWeightedMeanS(){
        return getIndicatorValue(WEIGHTED_MEAN_STATS).doubleValue();
    }
    public Double getMeanS(){
        return getIndicatorValue(MEAN_STATS).doubleValue();
    }
    public  Double getMaxS(){
        return getIndicatorValue(MAX_STATS).doubleValue();
    }
    public  Double getMedS(){
        return getIndicatorValue(MEDIAN_STATS).doubleValue();
    }
    public  Double getMinS(){
        return getIndicatorValue(MIN_STATS).doubleValue();
    }
    public  Double getsdS(){
        return getIndicatorValue(SD_STATS).doubleValue();
    } 
}
