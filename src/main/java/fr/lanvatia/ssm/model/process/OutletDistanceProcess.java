package fr.lanvatia.ssm.model.process;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.OutletDistanceData;
import fr.lanvatia.ssm.model.stream.Stream;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process for the distance to outlet.
 */
public class OutletDistanceProcess implements Process {
	/** Logger. */
	private static Log logger = LogFactory.getLog(OutletDistanceProcess.class);

	/** Unique instance of this process. */
	private static OutletDistanceProcess instance;

	/**
	 * Default constructor for the OutletDistanceProcess.
	 */
	private OutletDistanceProcess() {
		// Default constructor used for singleton
	}

	/**
	 * Returns and instance of this process.
	 *
	 * @return The unique instance of this process.
	 */
	public static OutletDistanceProcess getInstance() {
		if (instance == null) {
			instance = new OutletDistanceProcess();
		}
		return (instance);
	}

	@Override
	public void launch(StreamNetwork network, Data data) {
		launch(network, data, true, true);
	}

	/**
	 * Launches computation process for outlet distance.
	 *
	 * @param network the hydrological network.
	 * @param data the data to computed.
	 * @param withMapDataGeneration flag to specify if layers must be computed for the {@link MapPanel}
	 * @param withLog flag to specify if log massage must be printed
	 */
	private void launch(StreamNetwork network, Data data, boolean withMapDataGeneration, boolean withLog) {
		// Throws ClassCastException unless data is an OutletDistanceData.
		OutletDistanceData outletDistanceData = (OutletDistanceData) data;

		if (withLog) {
			logger.info("******** Launch Outlet Distance process ********");
		}
		processOutletDistance(network, data.getAttributeName());
		processHistogramData(network, outletDistanceData);
		if (withMapDataGeneration) {
			outletDistanceData.buildMapData(network);
		}
		if (withLog) {
			logger.info("Print results" + data.getSynthesis());
			logger.info("******** End Outlet Distance process ********");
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
		launch(network, ocnData, withMapDataGeneration, false);
		originalData.collectIndicators(ocnData);
	}

	/**
	 * Process the outlet distance for the network.
	 *
	 * @param network the hydrological network.
	 * @param attributeName the attribute name to set in the stream.
	 */
	public void processOutletDistance(StreamNetwork network, String attributeName) {
		network.updateSchema(attributeName, Double.class);
		// The root starts from 0, so it holds just its own length.
		buildOutletDistance(network.getRoot(), Double.valueOf(0), attributeName);
	}

	/**
	 * Computes outlet distance for each stream.
	 *
	 * @param s the stream to compute.
	 * @param outletDistance the outlet distance of the parent stream.
	 * @param attributeName the attribute name to set in the stream.
	 */
	private void buildOutletDistance(Stream s, Double outletDistance, String attributeName) {
		// Pre-order: each stream stores its parent's value plus its own length before its children
		// are visited. Example: root 4 and child 3 give 4 and 7.
		Double newOutletDistance = Double.valueOf(s.getLength() + outletDistance.doubleValue());
		s.setAttribute(attributeName, newOutletDistance);
		List<Stream> children = s.getChildren();
		for (Stream child : children) {
			buildOutletDistance(child, newOutletDistance, attributeName);
		}
	}

	/**
	 * Compute the histogram data of the data.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processHistogramData(StreamNetwork network, OutletDistanceData data) {
		// value : nb stream
		Map<Number, Number> histogramData = new TreeMap<Number, Number>();

		double step = data.getStep();
		for (Stream s : network.getAllStream()) {
			double parentOutletDistance = 0;
			if (s.getParent() != null) {
				// The root has no parent, so its span starts at 0.
				parentOutletDistance = s.getParent().getAttribute(data.getAttributeName()).doubleValue();
			}
			double outletDistance = s.getAttribute(data.getAttributeName()).doubleValue();
			// Distances are non-negative, so the cast floors. Starts at the first multiple of step
			// above the parent's value.
			int mult = (int) (parentOutletDistance / step);
			// init at the first step in the stream
			double init = step * mult + step;
			// Each stream adds 1 to every multiple of step inside its span. Example: step 10,
			// parent 15, stream 42 counts 20, 30 and 40.
			for (double d = init; d < outletDistance; d = d + step) {
				Integer value = Integer.valueOf(1);
				if (histogramData.containsKey(Double.valueOf(d))) {
					value = histogramData.get(Double.valueOf(d)).intValue();
					value++;
				}
				histogramData.put(Double.valueOf(d), value);
			}
		}

		// build data
		data.buildHistogramData(histogramData);

	}

}
