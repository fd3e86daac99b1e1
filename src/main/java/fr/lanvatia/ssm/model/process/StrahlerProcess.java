package fr.lanvatia.ssm.model.process;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.stream.Stream;
import fr.lanvatia.ssm.model.stream.StreamNetwork;
import fr.lanvatia.ssm.model.stream.StreamUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Strahler process is used to calculate Strahler's order of the river network.
 * The Strahler order is expressed by a number starting at 1 for the headwaters
 * and increased at each confluence when two segments of the same order are
 * connected.
 * 
 */
public class StrahlerProcess implements Process {

	/** The logger. */
	private static Log logger = LogFactory.getLog(StrahlerProcess.class);
	
	/**
	 * One shared instance, created on the first call to getInstance.
	 */
	private static StrahlerProcess instance;
	
	private StrahlerProcess() {}
	
	public static StrahlerProcess getInstance() {
		if (instance == null) {
			instance = new StrahlerProcess();
		}
		return instance;
	}
	
	@Override
	public void launch(StreamNetwork network, Data data) {
		this.launch(network, data, true, true);
	}

	private void launch(StreamNetwork network, Data data, boolean withMapDataGeneration, boolean withLog) {
		// The data must be a StrahlerData, otherwise this cast throws a ClassCastException.
		StrahlerData strahlerData = (StrahlerData) data;
		if (withLog) {
			logger.info("******** Launch Strahler process ********");
		}
		// Orders are written first, because the two steps below read the network grouped by order.
		this.processStrahlerOrder(network, data.getAttributeName());
		this.processNbStreamData(network, strahlerData);
		this.processRatioOrderData(network, strahlerData);
		
		if (withMapDataGeneration) {
			strahlerData.buildMapData(network);
		}
		if (withLog) {
			logger.info("Embranchments: " + network.getNbEmbranchment());
			logger.info("Streams: " + network.getNbStream());
			logger.info("Print results" + data.getSynthesis());
			logger.info("******** End Strahler process ********");
		}
	}

	@Override
	public void launchForOCN(StreamNetwork network, Data originalData, Data ocnData, boolean withMapDataGeneration) {
		// In OCN mode, map data is built only on request and nothing is logged. The OCN results
		// are then merged into the original data.
		this.launch(network, ocnData, withMapDataGeneration, false);
		originalData.collectIndicators(ocnData);
	}

	/**
	 * Build stream Strahler order for the given stream network.
	 * 
	 * @param network : the stream network to process.
	 * @param attributeName : attribute name used to store Strahler order in stream.
	 */
	public void processStrahlerOrder(StreamNetwork network, String attributeName) {
		network.updateSchema(attributeName, Integer.class);
		setStrahlerOrder(network.getRoot(), attributeName);
	}
	
	/**
	 * Set Strahler order for each stream and each child of stream s.
	 * 
	 * @param s : the stream which must be processing.
	 * @param attributeName : attribute name used to store Strahler order in stream.
	 */
	private void setStrahlerOrder(Stream s, String attributeName) {
		// Headwater streams always start at order 1.
		if (s.isLeaf()) {
			s.setAttribute(attributeName, 1);
		} else {
			// Children are processed before their parent, because the parent's order is derived
			// from theirs.
			for (Stream child : s.getChildren()) {
				setStrahlerOrder(child, attributeName);
			}
			// The list is read in ascending order, so the last entry is the greatest child order.
			List<Integer> childrenOrders = StreamUtil.getSortedChildOrder(s);
			int size = childrenOrders.size();
			int greatOrder = childrenOrders.get(size - 1);
			// The order goes up only when the two highest children tie. For example, children 2,
			// 2, 1 give 3, while children 3, 2 give 3. A single child passes its order on
			// unchanged.
			if (size > 1 && childrenOrders.get(size - 2).equals(greatOrder)) {
				greatOrder++;
			}
			s.setAttribute(attributeName, greatOrder);
		}
	}
	
	/**
	 * Calculate number of stream by Strahler order and initialize StrahlerData object.
	 * 
	 * @param network : the stream network to process.
	 * @param data : the graph data.
	 */
	private void processNbStreamData(StreamNetwork network, StrahlerData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		// A TreeMap keeps the orders sorted in ascending order.
		Map<Number, Number> nbStreamData = new TreeMap<Number, Number>();
		for (Integer order : networkByOrder.keySet()) {
			nbStreamData.put(order, networkByOrder.get(order).size());
		}
		data.buildNbStreamData(nbStreamData);
	}
	
	/**
	 * Calculate ratio Rb of stream order and initialize StrahlerData object.
	 * The ratio of branching is calculated by dividing the number of stream
	 * of order k by the number of streams of order k + 1.
	 * 
	 * @param network : the stream network to process.
	 * @param data : the graph data.
	 */
	private void processRatioOrderData(StreamNetwork network, StrahlerData data) {
		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		Map<Number, Number> ratioOrderData = new TreeMap<Number, Number>();
		double previousNb = 0.0;
		for (Integer order : networkByOrder.keySet()) {
			// The first order has no lower neighbour, so it gets no ratio. Each ratio is stored
			// under the lower order k. For example, 12 streams of order 1 and 3 of order 2 give
			// Rb(1) = 4.0. The highest order gets no entry.
			if (previousNb != 0.0) {
				ratioOrderData.put(order - 1, previousNb / networkByOrder.get(order).size());
			}
			previousNb = networkByOrder.get(order).size();
		}
		data.buildRatioOrderData(ratioOrderData);
	}

}
