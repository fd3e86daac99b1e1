/*
 * Computes a length for each stream of the network and stores it under the data's attribute name.
 * From those values it then derives the overall statistics, the number of streams at least each
 * length, and per-order sums, means and ratios of means, handing each result to the
 * StreamLengthData. Every step after the length pass reads the attribute that pass writes, so the
 * length pass must run first. The OCN variant runs quietly on separate data and then merges the
 * indicators into the original.
 */
package fr.lanvatia.ssm.model.process;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.StreamLengthData;
import fr.lanvatia.ssm.model.stream.Stream;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Calculate the length of each stream of the river network and the
 * related statistics by Strahler order.
 *
 */
public class StreamLengthProcess implements Process {

	/** The logger. */
	private static Log logger = LogFactory.getLog(StreamLengthProcess.class);
	
	private static StreamLengthProcess instance;
	
	private StreamLengthProcess() {}
	
	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static StreamLengthProcess getInstance() {
		if (instance == null) {
			instance = new StreamLengthProcess();
		}
		return instance;
	}
	
	@Override
	public void launch(StreamNetwork network, Data data) {
		this.launch(network, data, true, true);
	}

	/**
	 * Casts data to StreamLengthData, so any other Data type fails here with a ClassCastException.
	 */
	private void launch(StreamNetwork network, Data data, boolean withMapDataGeneration, boolean withLog) {
		StreamLengthData streamLengthData = (StreamLengthData) data;
		if (withLog) {
			logger.info("******** Launch Stream Length process ********");
		}
		// Must run before the steps below, which all read this attribute from every stream.
		this.processStreamLength(network, data.getAttributeName());
		this.processStatistics(network, streamLengthData);
		this.processCumulativeData(network, streamLengthData);
		this.processSumData(network, streamLengthData);
		this.processMeanData(network, streamLengthData);
		this.processRatioMeanData(network, streamLengthData);
		
		if (withMapDataGeneration) {
				streamLengthData.buildMapData(network);
		}
		if (withLog) {
			logger.info("Print results" + streamLengthData.getSynthesis());
			logger.info("******** End Stream Length process ********");
		}
	}

	@Override
	public void launchForOCN(StreamNetwork network, Data originalData, Data ocnData, boolean withMapDataGeneration) {
		// The caller decides on map data generation and logging is off; the indicators of ocnData
		// are then collected into originalData.
		this.launch(network, ocnData, withMapDataGeneration, false);
		originalData.collectIndicators(ocnData);
	}

	public void processStreamLength(StreamNetwork network, String attributeName) {
		// Declares the attribute as a Double in the schema before any stream sets it.
		network.updateSchema(attributeName, Double.class);
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		for (Integer order : networkByOrder.keySet()) {
			for (Stream stream : networkByOrder.get(order)) {
				buildStreamLength(stream, 0, attributeName);
			}
		}
	}
	
	/**
	 * Accumulate the length along parents of the same order and store the
	 * total length on every stream of that run.
	 */
	private void buildStreamLength(Stream s, double streamLength, String attributeName) {
		// A parent whose getOrder is equal or lower continues the run: the length so far plus this
		// stream's length goes up the chain, and once the recursion returns, the parent's stored
		// value is copied down. Example: A (length 2, order 1) under B (length 3, order 1) under C
		// (order 2) stores 5 on B, then 5 on A.
		if (s.getParent() != null && s.getParent().getOrder() <= s.getOrder()) {
			buildStreamLength(s.getParent(), streamLength + s.getLength(), attributeName);
			s.setAttribute(attributeName, s.getParent().getAttribute(attributeName).doubleValue());
		} else {
			// At the top of the run, the accumulated length plus this stream's own length is the
			// value stored.
			streamLength += s.getLength();
			s.setAttribute(attributeName, streamLength);
		}
	}
	
	private void processStatistics(StreamNetwork network, StreamLengthData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		DescriptiveStatistics statistics = new DescriptiveStatistics();
		for (Integer order : networkByOrder.keySet()) {
			for (Stream s : networkByOrder.get(order)) {
				statistics.addValue(s.getAttribute(data.getAttributeName()).doubleValue());
			}
		}
		data.setStats(statistics);
	}
	
	private void processCumulativeData(StreamNetwork network, StreamLengthData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		Map<Number, Number> cumulativeData = new TreeMap<Number, Number>();
		for (Integer order : networkByOrder.keySet()) {
			for (Stream s : networkByOrder.get(order)) {
				// The first pass counts how many streams share each length value; the TreeMap
				// keeps the lengths in ascending order.
				Number nb = cumulativeData.get(s.getAttribute(data.getAttributeName()));
				if (nb != null) {
					cumulativeData.put(s.getAttribute(data.getAttributeName()), nb.intValue() + 1);
				} else {
					cumulativeData.put(s.getAttribute(data.getAttributeName()), 1);
				}
			}
		}
		// The second pass replaces each count with the number of streams at least that long, which
		// is the total minus the streams already passed. Example: lengths 1, 1, 3 give 1 → 3 and 3
		// → 1.
		int prev = 0; 
		for (Number streamLength : cumulativeData.keySet()) {
			int cumulativeSum = network.getNbStream() - prev;
			prev += cumulativeData.get(streamLength).intValue();
			cumulativeData.put(streamLength, cumulativeSum);
		}
		data.buildCumulativeData(cumulativeData);
	}
	
	private void processSumData(StreamNetwork network, StreamLengthData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		Map<Number, Number> sumData = new TreeMap<Number, Number>();
		for (Integer order : networkByOrder.keySet()) {
			double sum = 0.0;
			for (Stream s : networkByOrder.get(order)) {
				sum += s.getAttribute(data.getAttributeName()).doubleValue();
			}
			sumData.put(order, sum);
		}
		data.buildSumData(sumData);
	}
	
	private void processMeanData(StreamNetwork network, StreamLengthData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		Map<Number, Number> meanData = new TreeMap<Number, Number>();
		SummaryStatistics stats = new SummaryStatistics();
		for (Integer order : networkByOrder.keySet()) {
			for (Stream s : networkByOrder.get(order)) {
				stats.addValue(s.getAttribute(data.getAttributeName()).doubleValue());
			}
			meanData.put(order, stats.getMean());
			// Cleared so that each order's mean covers only its own streams.
			stats.clear();
		}
		data.buildMeanData(meanData);
	}
	
	private void processRatioMeanData(StreamNetwork network, StreamLengthData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		Map<Number, Number> ratioMeanData = new TreeMap<Number, Number>();
		SummaryStatistics stats = new SummaryStatistics();
		double previousMean = 0.0;
		for (Integer order : networkByOrder.keySet()) {
			for (Stream s : networkByOrder.get(order)) {
				stats.addValue(s.getAttribute(data.getAttributeName()).doubleValue());
			}
			
			// The entry for order k-1 is the previous order's mean divided by this one, so means 2
			// then 6 give 0.33. The first order, or an order following a zero mean, gets no entry.
			if (previousMean != 0.0) {
				ratioMeanData.put(order - 1, previousMean / stats.getMean());
			}
			previousMean = stats.getMean();
			stats.clear();
		}
		data.buildRatioMeanData(ratioMeanData);
	}
	
}
