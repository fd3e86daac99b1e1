/*
 * Holds a histogram bar chart and one map description for a given step. The histogram must be
 * built before buildMapData or any getter, since they all read the chart stored under
 * HISTOGRAM_CHART_KEY.
 */
package fr.lanvatia.ssm.model.data;

import fr.lanvatia.ssm.model.data.chart.BarChartData;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.Map;
import java.util.TreeMap;

public class OutletDistanceData extends AbstractData {

    private static String HISTOGRAM_CHART_KEY = "outletdistance.chart1";

    private static String MAP_KEY = "outletdistance.map1.title";

    private Double step;
    
    public OutletDistanceData(String name, Double step) {
        super(name, DataTypeEnum.OUTLET_DISTANCE);
        this.step = step;
        // Example: step 50.0 gives OD_50.
        this.attributeName = type.getDefaultAttributeName() + "_" + step.intValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getParameters() {
        // The array follows the constructor's argument order, so DataTypeEnum.newInstance can
        // rebuild the object from it.
        return new Object[] {this.name, this.step};
    }
    public void buildHistogramData(Map<Number, Number> data){
        buildBarChartData(new TreeMap<Number, Number>(data), HISTOGRAM_CHART_KEY);
    }
    public void buildMapData(StreamNetwork network) {
        String title = resources.getString(MAP_KEY);
        int classes = MapUtil.DEFAULT_NB_CLASSES;
        // The map range always starts at zero and ends at the largest x value of the histogram.
        Number min = 0.0;
        Number max = getDMax();
        super.putMapData(MAP_KEY,new MapData(title, attributeName, false, classes, min, max));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.name + "[step=" + this.step.intValue() + "]";
    }
    private BarChartData getHistogramChart() {
        return (BarChartData) chartDataMap.get(HISTOGRAM_CHART_KEY);
    }

    public Double getQMean(){
        return new Double(getHistogramChart().getMeanY());
    }
    public Double getQMax(){
        return new Double(getHistogramChart().getMaxY());
    }
    public Double getDQMax(){
        return new Double(getHistogramChart().getMode());
    }
    public Double getDMax(){
        return new Double(getHistogramChart().getMaxX());
    }
    public Double getStep() {
        return step;
    }
    public void setStep(Double step) {
        // Only getParameters and toString see the new step; attributeName keeps the value built
        // from the constructor's step.
        this.step = step;
    }   
}
