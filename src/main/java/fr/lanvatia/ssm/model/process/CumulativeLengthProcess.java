package fr.lanvatia.ssm.model.process;

import fr.lanvatia.ssm.model.data.CumulativeLengthData;
import fr.lanvatia.ssm.model.data.Data;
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
 * Process for the cumulative length of streams
 */
public class CumulativeLengthProcess implements Process {
	/** Logger. */
	private static Log logger = LogFactory.getLog(CumulativeLengthProcess.class);

	/** Unique instance of this process. */
	private static CumulativeLengthProcess instance;

	/**
	 * Default constructor for the CumulativeLengthProcess.
	 */
	private CumulativeLengthProcess() {
		// Default constructor used for singleton
	}

	/**
	 * Returns and instance of this process.
	 *
	 * @return The unique instance of this process.
	 */
	public static CumulativeLengthProcess getInstance() {
		if (instance == null) {
			instance = new CumulativeLengthProcess();
		}
		return (instance);
	}

	@Override
	public void launch(StreamNetwork network, Data data) {
		launch(network, data, true, true);
	}

	/**
	 * Launches computation process for cumulative length.
	 *
	 * @param network the hydrological network.
	 * @param data the data to computed.
	 * @param withMapDataGeneration flag to specify if layers must be computed for the {@link MapPanel}
	 * @param withLog flag to specify if log massage must be printed
	 */
	private void launch(StreamNetwork network, Data data, boolean withMapDataGeneration, boolean withLog) {
		// Throws ClassCastException unless data is a CumulativeLengthData; ProcessSelector pairs
		// the two.
		CumulativeLengthData cumulativeLengthData = (CumulativeLengthData) data;

		if (withLog) {
			logger.info("******** Launch Cumulative Length process ********");
		}
		// The attribute must be written on every stream first, because the statistics, cumulative
		// and ratio steps read it back.
		processCumulativeLength(network, data.getAttributeName());
		processStatistics(network, cumulativeLengthData);
		processCumulativeData(network, cumulativeLengthData);
		processRatioMeanData(network, cumulativeLengthData);
		if (withMapDataGeneration) {
			cumulativeLengthData.buildMapData(network);
		}
		if (withLog) {
			logger.info("Print results" + cumulativeLengthData.getSynthesis());
			logger.info("******** End Cumulative Length process ********");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.lanvatia.ssm.model.process.Process#launchForOCN(fr.lanvatia.ssm.model.stream.StreamNetwork,
	 * fr.lanvatia.ssm.model.data.Data, fr.lanvatia.ssm.model.data.Data, boolean)
	 */
	@Override
	public void launchForOCN(StreamNetwork network, Data originalData, Data ocnData, boolean withMapDataGeneration) {
		// Unlike the other processes, the OCN run keeps its log messages.
		launch(network, ocnData, withMapDataGeneration, true);
		// Results are computed on ocnData and only then copied into originalData.
		originalData.collectIndicators(ocnData);
	}

	/**
	 * Process the cumulative length for the network.
	 *
	 * @param network the hydrological network.
	 * @param attributeName the attribute name to set in the stream.
	 * @return The total cumulative length of the network.
	 */
	public double processCumulativeLength(StreamNetwork network, String attributeName) {
		// Declares the attribute as Double before any stream sets it.
		network.updateSchema(attributeName, Double.class);
		return buildCumulativeLength(network.getRoot(), attributeName);
	}

	/**
	 * Computes cumulative length for each stream.
	 *
	 * @param s the stream to computed.
	 * @param attributeName the attribute name to set in the stream.
	 * @return The cumulative length for the stream {@code s}.
	 */
	private double buildCumulativeLength(Stream s, String attributeName) {
		// Post-order: children are summed before the stream adds its own length, so each stream
		// holds its length plus everything upstream. Example: leaves of 2 and 3 under a stream of
		// 5 give 2, 3 and 10. Recursion depth equals network depth.
		double cl = 0;
		if (!s.isLeaf()) {
			List<Stream> children = s.getChildren();
			for (Stream child : children) {
				cl += buildCumulativeLength(child, attributeName);
			}
		}
		cl = cl + s.getLength();
		s.setAttribute(attributeName, cl);
		return cl;
	}

	/**
	 * Compute the {@link DescriptiveStatistics} of the data.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processStatistics(StreamNetwork network, CumulativeLengthData data) {
		DescriptiveStatistics statistics = new DescriptiveStatistics();

		for (Stream s : network.getAllStream()) {
			statistics.addValue(s.getAttribute(data.getAttributeName()).doubleValue());
		}
		data.setStats(statistics);
	}

	/**
	 * Compute the cumulative data of the data.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processCumulativeData(StreamNetwork network, CumulativeLengthData data) {
		// treeMap cle cumulative length valeur: nb stream avec ce cl
		Map<Number, Number> cumulativeData = new TreeMap<Number, Number>();
		for (Stream s : network.getAllStream()) {
			// First pass counts streams per distinct cumulative length; keys are sorted ascending.
			Number nb = cumulativeData.get(s.getAttribute(data.getAttributeName()));
			if (nb != null) {
				cumulativeData.put(s.getAttribute(data.getAttributeName()), nb.intValue() + 1);
			} else {
				cumulativeData.put(s.getAttribute(data.getAttributeName()), 1);
			}
		}
		// Second pass turns counts into the number of streams whose value is at least the key.
		// Example: values 2, 3, 3, 10 give {2:4, 3:3, 10:1}. Replacing values of existing keys
		// during the loop does not change the key set.
		int prev = 0;
		for (Number cumulativeLength : cumulativeData.keySet()) {
			int cumulativeSum = network.getAllStream().size() - prev;
			prev += cumulativeData.get(cumulativeLength).intValue();
			cumulativeData.put(cumulativeLength, cumulativeSum);
		}

		// build data
		data.buildCumulativeData(cumulativeData);

	}

	/**
	 * Compute the ratio mean data of the data.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processRatioMeanData(StreamNetwork network, CumulativeLengthData data) {
		// Map order, stats
		Map<Number, SummaryStatistics> statsByOrder = new TreeMap<Number, SummaryStatistics>();

		for (Stream s : network.getAllStream()) {
			// Groups values by order; statistics are created on the first stream of each order.
			SummaryStatistics stats = statsByOrder.get(s.getOrder());
			if (stats == null) {
				stats = new SummaryStatistics();
			}
			stats.addValue(s.getAttribute(data.getAttributeName()).doubleValue());
			statsByOrder.put(s.getOrder(), stats);
		}

		Map<Number, Number> ratioMeanData = new TreeMap<Number, Number>();
		// A previous mean of 0 skips the entry, which always drops the lowest order. Each ratio is
		// the previous order's mean over this order's mean, stored under order - 1. Example: means
		// 2, 8, 32 for orders 1 to 3 give {1:0.25, 2:0.25}.
		double previousMean = 0;
		for (Number order : statsByOrder.keySet()) {
			if (previousMean != 0f) {
				// ecrire Order-1 au lieu de order
				ratioMeanData.put(order.intValue() - 1, previousMean / statsByOrder.get(order).getMean());
			}
			previousMean = statsByOrder.get(order).getMean();
		}

		// build data
		data.buildRatioMeanData(ratioMeanData);
	}
}
