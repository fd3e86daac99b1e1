package fr.lanvatia.ssm.model.data;

public interface OCNData {

    public Number getIndicatorValue(String key);



    /**
     * Get the synthesis of this data, reduced when generating sheet box.
     * 
     * @return the minimized String.
     */
    public String getSynthesis(Double percentile);

    /**
     * The argument is expected to be of the same kind as this data, because values are matched by
     * key.
     */
    void collectIndicators(OCNData ocnData);
}
