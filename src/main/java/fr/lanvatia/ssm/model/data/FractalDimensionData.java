/*
 * Holds the chart, statistics, weighted means, gamma estimate and two map descriptions computed
 * for one step and minimum order. buildFdByRmsData must run before buildMapData and before any
 * getter, because every bound and indicator is read back from the chart or from
 * statisticsIndicators. The step and minimum order are part of both the attribute name and
 * getParameters, so each parameter pair gives its own attribute.
 */
package fr.lanvatia.ssm.model.data;

import fr.lanvatia.ssm.model.data.chart.CurveChartData;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.Map;
import java.util.TreeMap;

public class FractalDimensionData extends AbstractData {

    public static final String RMS_FD_ATTRIBUTE_SUFFIX = "RMS_";

    private static String FD_BY_RMS_CHART_KEY = "fractaldimension.chart1";

    private static String MAP1_KEY = "fractaldimension.map1.title";
    private static String MAP2_KEY = "fractaldimension.map2.title";
    
    private static String WEIGHTED_MEAN_FD = "fractaldimension.statistics.weightedMeanFD";
    private static String MEAN_X_STATS = "fractaldimension.statistics.chart1.mean.x";
    private static String MAX_X_STATS = "fractaldimension.statistics.chart1.max.x";
    private static String MIN_X_STATS = "fractaldimension.statistics.chart1.min.x";
    private static String SD_X_STATS = "fractaldimension.statistics.chart1.sd.x";
    private static String WEIGHTED_MEAN_RMSFD = "fractaldimension.statistics.weightedMeanRMSFD";
    private static String MEAN_Y_STATS = "fractaldimension.statistics.chart1.mean.y";
    private static String MAX_Y_STATS = "fractaldimension.statistics.chart1.max.y";
    private static String MIN_Y_STATS = "fractaldimension.statistics.chart1.min.y";
    
    private static String GAMMA_ESTIMATION_STATS = "fractaldimension.statistics.gammaestimation";

    public static Double A = -1.0866;
    public static Double B = -0.0689;

    private Double step;
    private Integer minimumOrder;

    public FractalDimensionData(String name, Double step, Integer min) {
        super(name, DataTypeEnum.FRACTAL_DIMENSION);
        this.step = step;
        this.minimumOrder = min;
        // Example: step 10.0 and min 2 give FD_10_2. Because intValue truncates, steps 10.0 and
        // 10.9 both give the same name.
        this.attributeName = type.getDefaultAttributeName() + "_" + step.intValue() + "_" + min.intValue(); 
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getParameters() {
        // The array follows the constructor's argument order, so DataTypeEnum.newInstance can
        // rebuild an equal object from it through the first public constructor.
        return new Object[] {this.name, this.step, this.minimumOrder};
    }
    
    public void buildFdByRmsData(Map<Number, Number> data, double weightedMeanFD, double weightedMeanRMSFD) {
        // The chart must be stored first, because the x and y statistics below are read from it
        // through getFdByRmsChart.
        buildCurveChartData(new TreeMap<Number, Number>(data), FD_BY_RMS_CHART_KEY);
        putStatisticIndicator(WEIGHTED_MEAN_FD, weightedMeanFD);
        
        putStatisticIndicator(MEAN_X_STATS, getFdByRmsChart().getMeanX());
        putStatisticIndicator(MAX_X_STATS, getFdByRmsChart().getMaxX());
        putStatisticIndicator(MIN_X_STATS, getFdByRmsChart().getMinX());
        putStatisticIndicator(SD_X_STATS, getFdByRmsChart().getStandardDeviationX());
        
        putStatisticIndicator(WEIGHTED_MEAN_RMSFD, weightedMeanRMSFD);
        
        putStatisticIndicator(MEAN_Y_STATS, getFdByRmsChart().getMeanY());
        putStatisticIndicator(MAX_Y_STATS, getFdByRmsChart().getMaxY());
        putStatisticIndicator(MIN_Y_STATS, getFdByRmsChart().getMinY());

        // Put last because getGammaEstimation reads the WEIGHTED_MEAN_FD indicator stored above.
        // The put order also fixes the line order in the synthesis.
        putStatisticIndicator(GAMMA_ESTIMATION_STATS, getGammaEstimation());
    }

    public void buildMapData(StreamNetwork network) {
        String title = resources.getString(MAP1_KEY);
        int classes = MapUtil.DEFAULT_NB_CLASSES;
        Number min = getMinFD();
        Number max = getMaxFD();
        super.putMapData(MAP1_KEY, new MapData(title, attributeName, true, classes, min, max));
        title = resources.getString(MAP2_KEY);
        classes = MapUtil.DEFAULT_NB_CLASSES;
        min = getMinRmsFD();
        max = getMaxRmsFD();
        // The second map reuses the attribute name with the RMS_ prefix, e.g. RMS_FD_10_2, and
        // takes its bounds from the y statistics instead of the x ones.
        super.putMapData(MAP2_KEY, new MapData(title, RMS_FD_ATTRIBUTE_SUFFIX+attributeName, false, classes, min, max));
    }    

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        // Example: name fd, step 10.0 and min 2 give fd[step=10 min=2].
        return this.name + "[step=" + this.step.intValue() + " min=" + this.minimumOrder.intValue() + "]";
    }

    private CurveChartData getFdByRmsChart() {
        return (CurveChartData) chartDataMap.get(FD_BY_RMS_CHART_KEY);
    }
    public Double getMeanFD(){
        return getIndicatorValue(MEAN_X_STATS).doubleValue();

    }
    public  Double getMaxFD(){
        return getIndicatorValue(MAX_X_STATS).doubleValue();

    }
    public  Double getMinFD(){
        return getIndicatorValue(MIN_X_STATS).doubleValue();

    }
    public  Double getsdFD(){
        return getIndicatorValue(SD_X_STATS).doubleValue();

    }
    public Double getMeanRmsFD(){
        return getIndicatorValue(MEAN_Y_STATS).doubleValue();

    }
    public  Double getMaxRmsFD(){
        return getIndicatorValue(MAX_Y_STATS).doubleValue();

    }
    public  Double getMinRmsFD(){
        return getIndicatorValue(MIN_Y_STATS).doubleValue();

    }

    public Double getGammaEstimation() {
        // Example: a weighted mean of 1.0 gives (1.0 - 1.0866) / -0.0689, about 1.257.
        return (getWeightedMeanFD() + A) / B;
    }
    public  Double getWeightedMeanFD(){
        return getIndicatorValue(WEIGHTED_MEAN_FD).doubleValue();

    }
    public  Double getWeightedMeanRMSFD(){
        return getIndicatorValue(WEIGHTED_MEAN_RMSFD).doubleValue();

    }
    public Integer getMinimumOrder(){
        return minimumOrder;
    }
    public Double getStep(){
        return step;
    }
}
