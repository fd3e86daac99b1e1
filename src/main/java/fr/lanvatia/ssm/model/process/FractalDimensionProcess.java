package fr.lanvatia.ssm.model.process;

import com.vividsolutions.jts.geom.Coordinate;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.data.FractalDimensionData;
import fr.lanvatia.ssm.model.stream.GeometryUtil;
import fr.lanvatia.ssm.model.stream.Stream;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math3.stat.regression.SimpleRegression;

/**
 * Process for the fractal dimension computation to estimate the rugosity of the streams.
 */
public class FractalDimensionProcess implements Process {
	/** Logger. */
	private static Log logger = LogFactory.getLog(FractalDimensionProcess.class);

	/** Unique instance of this process. */
	private static FractalDimensionProcess instance;

	/**
	 * Default constructor for the FractalDimensionProcess.
	 */
	private FractalDimensionProcess() {
		// Default constructor used for singleton
	}

	/**
	 * Returns and instance of this process.
	 *
	 * @return The unique instance of this process.
	 */
	public static FractalDimensionProcess getInstance() {
		if (instance == null) {
			instance = new FractalDimensionProcess();
		}
		return (instance);
	}

	@Override
	public void launch(StreamNetwork network, Data data) {
		launch(network, data, true, true);
	}

	/**
	 * Launches computation process for fractal dimension.
	 *
	 * @param network the hydrological network.
	 * @param data the data to be computed.
	 * @param withMapDataGeneration flag to specify if layers must be computed for the {@link MapPanel}
	 * @param withLog flag to specify if log massage must be printed
	 */
	private void launch(StreamNetwork network, Data data, boolean withMapDataGeneration, boolean withLog) {
		FractalDimensionData fractalDimensionData = (FractalDimensionData) data;

		String fdName = data.getAttributeName();
		// The RMS attribute name is derived from the fd name by prefixing "RMS_".
		String rmsFdName = FractalDimensionData.RMS_FD_ATTRIBUTE_SUFFIX + fdName;

		if (withLog) {
			logger.info("******** Launch Fractal dimension process ********");
		}
		processFractalDimension(network, fractalDimensionData, fdName, rmsFdName);
		processFdByRmsData(network, fractalDimensionData, fdName, rmsFdName);
		if (withMapDataGeneration) {
			fractalDimensionData.buildMapData(network);
		}
		if (withLog) {
			logger.info("Print results" + fractalDimensionData.getSynthesis());
			logger.info("******** End Fractal Dimension process ********");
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
	 * Process the fractal dimension for the network.
	 *
	 * @param network the hydrological network.
	 * @param data the fractal dimension data holding the minimum order and the step.
	 * @param fdName the attribute name to set for the fractal dimension.
	 * @param rmsFdName the attribute name to set for the Root-mean-square-error.
	 */
	public void processFractalDimension(StreamNetwork network, FractalDimensionData data, String fdName, String rmsFdName) {
		network.updateSchema(new String[] { fdName, rmsFdName }, new Class[] { Double.class, Double.class });
		Integer minimumOrder = data.getMinimumOrder();
		Double step = data.getStep();

		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		for (Integer order : networkByOrder.keySet()) {
			// Orders below minimumOrder get no fd attribute; processFdByRmsData skips those null
			// values.
			if (order.compareTo(minimumOrder) >= 0) {
				List<Stream> streamList = networkByOrder.get(order);

				for (Stream stream : streamList) {
					buildFractalDimension(stream, step, fdName, rmsFdName);
				}
			}
		}
	}

	/**
	 * Computes fractal dimension for each stream.
	 *
	 * @param stream the stream to compute.
	 * @param step the step.
	 * @param fdName the attribute name to set for the fractal dimension.
	 * @param rmsFdName the attribute name to set for the Root-mean-square-error.
	 */
	private void buildFractalDimension(Stream stream, Double step, String fdName, String rmsFdName) {
		// maxLength starts at the stream's own length and grows to the largest straight distance
		// from this start to the end of any stream down the chain. The walk stops at the last
		// parent before the order rises or the outlet.
		double maxLength = stream.getLength();
		boolean isLastStream = false;

		Stream nextStream = stream;
		while (nextStream != null && !isLastStream) {
			double l = GeometryUtil.getDistance(stream.getStartCoordinate(), nextStream.getEndCoordinate());
			if (maxLength < l) {
				maxLength = l;
			}
			if (nextStream.getParent() == null || nextStream.getParent().getOrder().intValue() > stream.getOrder().intValue()) {
				isLastStream = true;
			}
			nextStream = nextStream.getParent();
		}

		List<Double> compassLengthList = new ArrayList<Double>();
		double minLength = step;
		// Log bounds are cut to a multiple of 0.1, the upper one raised by one more 0.1. Example:
		// step 5 and maxLength 100 give ln bounds 1.6 and 4.7.
		double minCompassLength = Math.log(minLength) - (Math.log(minLength) % 0.1D);
		double maxCompassLength = Math.log(maxLength) - (Math.log(maxLength) % 0.1D) + 0.1D;

		// The increment is 0.1 scaled by (max - min) / max, so it is below 0.1. Example: min 5,
		// max 100 gives 0.095. A stream no longer than the step gets no compass length.
		for (double l = minCompassLength; l <= maxCompassLength && maxLength > minLength; l = l + (0.1D * (maxLength - minLength) / maxLength)) {
			compassLengthList.add(Math.exp(l));
		}

		if (!compassLengthList.isEmpty()) {
			// Compute fd only if there is enough compass length
			int nbCompass = compassLengthList.size();
			// Fits only when the compass lengths span more than a factor of 10.
			if (compassLengthList.get(nbCompass - 1) / compassLengthList.get(0) > 10D) {
				// LM : map key=r, value=LM
				TreeMap<Double, Double> LM = new TreeMap<Double, Double>();
				// Fore each compass length
				for (Double d : compassLengthList) {
					double r = d.doubleValue();
					Coordinate center = stream.getStartCoordinate();
					Stream tmpStream = stream;
					double LMi = 0;
					boolean end = false;
					Coordinate endLineCoord = tmpStream.getEndCoordinate();

					// Compass walk: steps of r along the straight segment from each stream's start
					// to its end. When the end is within r, parents are searched for a point at
					// distance r. If none is found, the remaining distance is added and the walk
					// ends.
					while (tmpStream != null && !end) {
						if (r < GeometryUtil.getDistance(center, endLineCoord)) {
							LMi += r;
							center = GeometryUtil.getCoordinateOnLine(center, endLineCoord, r);
						} else {
							Coordinate newCenter = null;
							while (tmpStream.getParent() != null && tmpStream.getOrder() == tmpStream.getParent().getOrder()
									&& newCenter == null) {
								tmpStream = tmpStream.getParent();
								endLineCoord = tmpStream.getEndCoordinate();
								newCenter = GeometryUtil.intersectCircleAndStream(center, r, tmpStream.getStartCoordinate(),
										tmpStream.getEndCoordinate());
								if (newCenter != null) {
									LMi += GeometryUtil.getDistance(center, newCenter);
									center = newCenter;
								}
							}
							if (newCenter == null) {
								LMi += GeometryUtil.getDistance(center, endLineCoord);
								end = true;
							}
						}
					}
					LM.put(r, LMi);
				}

				// Regresses log of walked length on log of compass length; D = 1 - slope. Example:
				// slope -0.2 gives D 1.2, and RMS is sqrt(SSE / (n - 1)).
				SimpleRegression sr = new SimpleRegression();
				for (Double scale : LM.keySet()) {
					sr.addData(Math.log(scale), Math.log(LM.get(scale)));
				}
				double fractalDimension = 1;
				double fractalDimensionRms = 0D;
				// the stream is straight, the fractal dimension must be 1
				if (Math.abs(sr.getSlope()) > (Math.pow(10D, -5))) {
					fractalDimension = 1 - sr.getSlope();
					fractalDimensionRms = Math.sqrt((sr.getSumSquaredErrors() / (sr.getN() - 1)));
				}

				Stream tmpStream = stream;
				// Writes the result on this stream and its same-order parents. Whichever stream of
				// a chain is processed last leaves its values downstream.
				while (tmpStream != null && tmpStream.getOrder() == stream.getOrder()) {
					tmpStream.setAttribute(fdName, fractalDimension);
					tmpStream.setAttribute(rmsFdName, fractalDimensionRms);
					tmpStream = tmpStream.getParent();
				}
			}
		}
	}

	/**
	 * Compute the fractal dimension data by RMSE.
	 *
	 * @param network the hydrological network.
	 * @param data the data computed.
	 */
	private void processFdByRmsData(StreamNetwork network, FractalDimensionData data, String fdName, String rmsFdName) {
		int minimumOrder = data.getMinimumOrder();
		// key=fractal dimension, value=rmse
		Map<Number, Number> fdByRmsData = new TreeMap<Number, Number>();

		Map<Integer, List<Stream>> networkByOrder = network.getNetworkByOrder();
		double sumWeightedFD = 0D;
		double sumWeightedRmsFD = 0D;
		double sumStreamLength = 0D;

		for (Integer order : networkByOrder.keySet()) {
			if (order.compareTo(Integer.valueOf(minimumOrder)) >= 0) {
				List<Stream> streamList = networkByOrder.get(order);

				for (Stream stream : streamList) {
					if (stream.getAttribute(fdName) != null) {
						// Keyed by fd, so streams with equal fd keep only the last RMS.
						fdByRmsData.put(stream.getAttribute(fdName), stream.getAttribute(rmsFdName));
						// compute sum fractal dimension using STREAM_LENGTH for weighted mean
						if (stream.getAttribute(DataTypeEnum.STREAM_LENGTH.getDefaultAttributeName()) != null) {
							double streamLength = stream.getAttribute(DataTypeEnum.STREAM_LENGTH.getDefaultAttributeName())
									.doubleValue();
							sumWeightedFD += stream.getAttribute(fdName).doubleValue() * streamLength;
							sumWeightedRmsFD += stream.getAttribute(rmsFdName).doubleValue() * streamLength;
							sumStreamLength += streamLength;
						}
					}
				}
			}
		}

		// build data
		data.buildFdByRmsData(fdByRmsData, (sumWeightedFD / sumStreamLength), (sumWeightedRmsFD / sumStreamLength));
	}
}
