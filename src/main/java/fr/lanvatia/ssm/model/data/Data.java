package fr.lanvatia.ssm.model.data;

import fr.lanvatia.ssm.model.data.chart.ChartData;
import fr.lanvatia.ssm.model.data.map.MapData;

import java.util.Map;

public interface Data extends OCNData{

    /**
     * Base name passed to ResourceBundle.getBundle. It holds the labels for every indicator, chart
     * and map key.
     */
    public static final String BUNDLE_PATH = "bundles/model/ModelResources";


    public DataTypeEnum getDataType();
    public String getName();
    public String getAttributeName();
    public Object[] getParameters();

    /**
     * Get a list of map data, empty if this data does not building map
     * @return the summary of map data. 
     */
    public Map<String, MapData> getMapData();

    /**
     * Get a list of chart data, empty if this data does not building chart
     * @return the summary of chart data.
     */
    public Map<String, ChartData> getChartData();
    /**
     * Same text as getSynthesis(null), without percentile ranges.
     */
    public String getSynthesis();
}
