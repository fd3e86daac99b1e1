/*
 * Holds the cumulative length results: two curve charts, one map description and five statistic
 * indicators, all kept in the ordered maps inherited from AbstractData. Callers fill it through
 * buildCumulativeData, buildRatioMeanData and setStats. Only then can they call buildMapData,
 * because the map bounds are read back from the min and max indicators. The getters read either
 * those indicators or the slope and RMS of the two regression charts, so each needs the matching
 * build or set call to have run first.
 */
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
 * Cumulative length data, composed by :
 * - one map
 * - two curve charts (cumulative length and ratio mean)
 * - statistic indicators.
 * 
 * @see Data, MapData, ChartData.
 */
public class CumulativeLengthData extends AbstractData {

    private static String CUMULATIVE_CHART_KEY = "cumulativelength.chart1";
    private static String RATIO_CHART_KEY = "cumulativelength.chart2";
    private static String MAP_KEY = "cumulativelength.map1.title";

    /**
     * These keys index statisticsIndicators and are also looked up in the resource bundle to label
     * each line of the statistics block in getSynthesis.
     */
    private static String MEAN_STATS = "cumulativelength.statistics.mean";
    private static String MAX_STATS = "cumulativelength.statistics.max";
    private static String MIN_STATS = "cumulativelength.statistics.min";
    private static String MEDIAN_STATS = "cumulativelength.statistics.median";
    private static String SD_STATS = "cumulativelength.statistics.sd";

    /**
     * Builds the Cumulative length data including the map and charts 
     * adapted to this object. Keys and methods are computed using raw 
     * data coming from model results.
     * 
     * @param name Name of the data
     */
    public CumulativeLengthData(String name) {
        super(name, DataTypeEnum.CUMULATIVE_LENGTH);
        // Uses the enum default, so the attribute name is always CUM_L, with no parameter suffix.
        this.attributeName = type.getDefaultAttributeName();
    }


    public void buildCumulativeData(Map<Number, Number> data){
        // The data first goes through ChartDataUtil.logXY. The regression is bounded by start 0.25
        // and end 0.75, and its slope and RMS feed getGammaCumL and getRmsCumL.
        buildCurveChartData(ChartDataUtil.logXY(data), CUMULATIVE_CHART_KEY, 0.25,0.75);
    }
    public void buildRatioMeanData(Map<Number, Number> data){
        // No regression bounds are given, yet buildCurveChartData still creates a
        // CurveChartDataWithRegression, which is why the cast in getRatioMeanChart holds.
        buildCurveChartData(new TreeMap<Number, Number>(data), RATIO_CHART_KEY); 
    }

    public void buildMapData(StreamNetwork network) {
        String title = resources.getString(MAP_KEY);
        int classes = MapUtil.DEFAULT_NB_CLASSES;
        Number min = getMinCumL();
        Number max = getMaxCumL();
        MapData cumulativeLengthMap = new MapData(title, attributeName, true, classes, min, max);
        super.putMapData(MAP_KEY, cumulativeLengthMap);
    }

    public void setStats(DescriptiveStatistics stats) {
        // The insertion order here is the line order of the statistics block in getSynthesis,
        // since the indicators sit in a LinkedHashMap. The median is taken as the 50th percentile.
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
    private CurveChartDataWithRegression getCumulativeChart() {
        return (CurveChartDataWithRegression) chartDataMap.get(CUMULATIVE_CHART_KEY);
    }
    private CurveChartDataWithRegression getRatioMeanChart() {
        return (CurveChartDataWithRegression) chartDataMap.get(RATIO_CHART_KEY);
    }
    
    public Double getMeanCumL(){
        return getIndicatorValue(MEAN_STATS).doubleValue();

    }
    public  Double getMaxCumL(){
        return getIndicatorValue(MAX_STATS).doubleValue();
    }
    public  Double getMinCumL(){
        return getIndicatorValue(MIN_STATS).doubleValue();
    }
    public  Double getMedCumL(){
        return getIndicatorValue(MEDIAN_STATS).doubleValue();
    }
    public  Double getsdCumL(){
        return getIndicatorValue(SD_STATS).doubleValue();
    }    
    public  Double getGammaCumL(){
        return new Double(getCumulativeChart().getSlope());
    }
    public  Double getRmsCumL(){
        return new Double(getCumulativeChart().getRMS());
    }    
    public  Double getpRs(){
        return new Double(getRatioMeanChart().getSlope());
    }
    public  Double getRmsRs(){
        return new Double(getRatioMeanChart().getRMS());
    }
}
