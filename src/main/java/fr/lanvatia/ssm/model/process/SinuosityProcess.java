package fr.lanvatia.ssm.model.process;

import com.vividsolutions.jts.geom.Coordinate;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.data.SinuosityData;
import fr.lanvatia.ssm.model.stream.GeometryUtil;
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
 * Process for the sinuosity of the streams.
 */
public class SinuosityProcess implements Process {
	/** Logger. */
	private static Log logger = LogFactory.getLog(SinuosityProcess.class);

	/** Unique instance of this process. */
	private static SinuosityProcess instance;

	/**
	 * Default constructor for the SinuosityProcess.
	 */
	private SinuosityProcess() {
		// Default constructor used for singleton
	}

	/**
	 * Returns and instance of this process.
	 *
	 * @return The unique instance of this process.
	 */
	public static SinuosityProcess getInstance() {
		if (instance == null) {
			instance = new SinuosityProcess();
		}
		return (instance);
	}

	@Override
	public void launch(StreamNetwork network, Data data) {
		launch(network, data, true, true);
	}

	/**
	 * Launches computation process for sinuosity.
	 *
	 * @param network the hydrological network.
	 * @param data the data to computed.
	 * @param withMapDataGeneration flag to specify if layers must be computed for the {@link MapPanel}
	 * @param withLog flag to specify if log massage must be printed
	 */
	private void launch(StreamNetwork network, Data data, boolean withMapDataGeneration, boolean withLog) {
		// Throws ClassCastException unless data is a SinuosityData.
		SinuosityData sinusoityData = (SinuosityData) data;
		if (withLog) {
			logger.info("******** Launch Sinuosity process ********");
		}
		processSinuosity(network, data.getAttributeName());
		processStatistics(network, sinusoityData);
		processMeanData(network, sinusoityData);
		processWeightedMeanData(network, sinusoityData);
		if (withMapDataGeneration) {
			sinusoityData.buildMapData(network);
		}
		if (withLog) {
			logger.info("Print results" + sinusoityData.getSynthesis());
			logger.info("******** End Sinuosity process ********");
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
	 * Process the sinuosity for the network.
	 *
	 * @param network the hydrological network.
	 * @param attributeName the attribute name to set in the stream.
	 */
	public void processSinuosity(StreamNetwork network, String attributeName) {
		network.updateSchema(attributeName, Double.class);
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		for (Integer order : networkByOrder.keySet()) {
			List<Stream> streamList = networkByOrder.get(order);

			for (Stream stream : streamList) {
				// Each stream starts its own walk from its start coordinate with no length covered
				// yet.
				buildSinuosity(stream, stream.getStartCoordinate(), 0, attributeName);
			}
		}
	}

	/**
	 * Computes sinuosity for each stream.
	 *
	 * @param s the stream to compute.
	 * @param startCoord the start coordinate to be used for sinuosity computation.
	 * @param streamLength the length already covered downstream of {@code startCoord}.
	 * @param attributeName the attribute name to set in the stream.
	 */
	private void buildSinuosity(Stream s, Coordinate startCoord, double streamLength, String attributeName) {
		// A stream whose parent is missing or of higher order ends its chain. Sinuosity is walked
		// length over straight distance from startCoord to its end. Example: lengths 3 and 4 whose
		// ends lie 5 apart give 1.4.
		if (s.getParent() == null || s.getParent().getOrder().intValue() > s.getOrder().intValue()) {
			streamLength += s.getLength();
			double distance = GeometryUtil.getDistance(startCoord, s.getEndCoordinate());
			double sinuosity = streamLength / distance;
			s.setAttribute(attributeName, sinuosity);
		} else {
			// Recursion runs down the chain adding this length, then copies the chain end's
			// result. Downstream streams keep the value from the last walk passing through them.
			buildSinuosity(s.getParent(), startCoord, streamLength + s.getLength(), attributeName);
			s.setAttribute(attributeName, s.getParent().getAttribute(attributeName));
		}
	}

	/**
	 * Compute the {@link DescriptiveStatistics} of the data.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processStatistics(StreamNetwork network, SinuosityData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		DescriptiveStatistics statistics = new DescriptiveStatistics();

		for (Integer order : networkByOrder.keySet()) {
			for (Stream s : networkByOrder.get(order)) {
				statistics.addValue(s.getAttribute(data.getAttributeName()).doubleValue());
			}
		}
		data.setStats(statistics);
	}

	/**
	 * Compute the mean data of the data.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processMeanData(StreamNetwork network, SinuosityData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		// value key = Order
		Map<Number, Number> meanData = new TreeMap<Number, Number>();
		// One accumulator is reused and cleared after each order, so each mean covers a single
		// order.
		SummaryStatistics stats = new SummaryStatistics();
		for (Integer order : networkByOrder.keySet()) {
			for (Stream s : networkByOrder.get(order)) {
				stats.addValue(s.getAttribute(data.getAttributeName()).doubleValue());
			}
			meanData.put(order, stats.getMean());
			stats.clear();
		}
		data.buildMeanData(meanData);
	}

	/**
	 * Compute the weighted mean data of the data.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processWeightedMeanData(StreamNetwork network, SinuosityData data) {
		// Without the stream-length attribute on the root, weighted means are never built; every
		// stream is then assumed to carry it.
		if (network.getRoot().getAttribute(DataTypeEnum.STREAM_LENGTH.getDefaultAttributeName()) == null) {
			return;
		}
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		// value key = Order
		Map<Number, Number> weightedMeanData = new TreeMap<Number, Number>();
		// Per order sum1 / sum2 is the length-weighted mean; sum11 / sum22 is the same over all
		// orders. Example: lengths 2 and 6 with sinuosity 1.0 and 1.4 give 1.3.
		double sum11 = 0D;
		double sum22 = 0D;
		for (Integer order : networkByOrder.keySet()) {
			double sum1 = 0D;
			double sum2 = 0D;
			for (Stream s : networkByOrder.get(order)) {
				double streamLength = s.getAttribute(DataTypeEnum.STREAM_LENGTH.getDefaultAttributeName()).doubleValue();
				sum1 += streamLength * s.getAttribute(data.getAttributeName()).doubleValue();
				sum2 += streamLength;
			}
			sum11 += sum1;
			sum22 += sum2;
			weightedMeanData.put(order, Double.valueOf(sum1 / sum2));
		}

		data.buildWeightedMeanData(weightedMeanData, sum11 / sum22);
	}
}
