/*
 * Pairs one value, the number shown in a synthesis, with a DescriptiveStatistics that collects
 * values added from other runs through addStatisticValue. A formatted line can then show both the
 * value and two percentiles of the collected set.
 */
package fr.lanvatia.ssm.model.data;

import java.text.DecimalFormat;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * An indicator corresponds a statistic summary having a number value. This number
 * can be the weighted mean, mean, sd, hurst value, fd value, ...
 */
public class Indicator {

    /** Separator used to split string statistics. */
    public static final String STATS_SEPARATOR = "#";
    public static final String STATS_SEPARATOR_REGEX = "[" +STATS_SEPARATOR+"]";
    
    private static DecimalFormat df = new DecimalFormat("###.###");
    private static DecimalFormat dfprecise = new DecimalFormat("###.######");

    private Number number;
    private DescriptiveStatistics stats;


    public Indicator(Number num) {
        this.number = num;
        this.stats = new DescriptiveStatistics();
    }

    public void addStatisticValue(double value) {
        stats.addValue(value);
    }

    public Number getNumber() {
        return number;
    }

    public String getFormatIndicator() {
        return getFormatIndicator(null);
    }

    /**
     * The percentile part appears only when values were collected and a percentile is given. The
     * percentile must lie strictly between 0 and 100, since both it and its complement go to
     * getPercentile. For example, 3.14159 with 95 gives 3.142 # (5%: a ; 95%: b).
     */
    public String getFormatIndicator(Double percentile) {
        StringBuilder sb = new StringBuilder();
        sb.append(df.format(number));

        if (stats.getN() > 0 && percentile != null) {
            double complement = 100 - percentile;
            sb.append(" ").append(Indicator.STATS_SEPARATOR);
            sb.append(" (").append(dfprecise.format(complement)).append("%: ").append(dfprecise.format(stats.getPercentile(100 - percentile)));
            sb.append(" ; ").append(dfprecise.format(percentile)).append("%: ").append(dfprecise.format(stats.getPercentile(percentile))).append(")");
        }
        return sb.toString();
    }
}
