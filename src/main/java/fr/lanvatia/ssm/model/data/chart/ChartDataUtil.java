package fr.lanvatia.ssm.model.data.chart;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This utility class contains methods to prepare data for pre-processing for
 * chart data.
 */
public class ChartDataUtil {

	/**
	 * Transform a raw map into a natural log Y sorted map.
	 * 
	 * @param data
	 *            the raw data.
	 * @return the data sorted and log transformed.
	 */
	public static SortedMap<Number, Number> logY(Map<Number, Number> data) {
		SortedMap<Number, Number> ret = new TreeMap<Number, Number>();
		for (Number x : data.keySet()) {
			// The keys keep their sorted order. A Y of 0 gives negative infinity and a negative Y
			// gives NaN.
			ret.put(x, Math.log(data.get(x).doubleValue()));
		}
		return ret;
	}

	/**
	 * Transform a raw map into natural log X and Y sorted map.
	 * 
	 * @param data
	 *            the raw data.
	 * @return the data sorted and log transformed.
	 */
	public static SortedMap<Number, Number> logXY(Map<Number, Number> data) {
		SortedMap<Number, Number> ret = new TreeMap<Number, Number>();
		for (Number x : data.keySet()) {
			// ln is strictly increasing, so positive X keys keep their order and stay distinct. X
			// at or below 0 yields negative infinity or NaN keys.
			ret.put(Math.log(x.doubleValue()), Math.log(data.get(x).doubleValue()));
		}
		return ret;
	}
	
	
	/**
	 * Transform a raw list into a Sorted map.
	 * 
	 * @param listD
	 *            the raw data.
	 * @return the data sorted starting from 0.
	 */
	public static SortedMap<Number, Number> getSortedMap(List<Number> listD) {
		SortedMap<Number, Number> ret = new TreeMap<Number, Number>();
		// Keys are 0 to n-1 in list order. For example, [5, 7] gives {0:5, 1:7}.
		Integer i=0;
		for (Number n:listD) {
			ret.put(i,n);
			i++;
		}
		return ret;
	}

}
