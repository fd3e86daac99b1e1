package fr.lanvatia.ssm.model.stream.ocn;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import fr.lanvatia.ssm.model.data.chart.ChartData;
import fr.lanvatia.ssm.model.data.chart.ChartDataUtil;
import fr.lanvatia.ssm.model.data.chart.CurveChartData;
import fr.lanvatia.ssm.model.stream.DataSourceUtil;
import fr.lanvatia.ssm.model.stream.GeometryUtil;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.Stream;
import fr.lanvatia.ssm.model.stream.StreamIndexer;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math3.random.RandomData;
import org.apache.commons.math3.random.RandomDataImpl;
import org.apache.commons.math3.stat.descriptive.SummaryStatistics;
import org.geotools.data.FileDataStore;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureIterator;
import org.geotools.feature.simple.SimpleFeatureImpl;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;

/**
 * The OCN (Optimal Channel Network) manager. This manager generate and
 * optimize an OCN.
 */
public class OCNModule {
	private static Log logger = LogFactory.getLog(OCNModule.class);

	/**
	 * Path to the simulation result translation properties
	 */
	private final static String BUNDLE_PATH = "bundles/model/ModelResources";
	private final static String OCN_KEY = "ocn.title";
	private final static String ENERGY_OCN_KEY = "ocn.energy";
	private final static String MEAN_ENERGY_OCN_KEY="ocn.meanenergy";

	private OCNState state;

	/**
	 * The number of OCN generated/optimized
	 */
	private int numberOfOCN;

	/**
	 * The stop criteria
	 */
	private double percentile;

	private static int NUMBER_OF_CREATION_MAX = 3;
	private static int NUMBER_OF_TRY_MAX = 4;

	/**
	 * The dh
	 */
	private double space;

	/**
	 * The net shape file
	 */
	private File boundariesFile;

	/**
	 * The net as a geometry.
	 */
	private Geometry boundaries;

	/**
	 * To say if we want to optimize the network;
	 */
	private boolean isToOptimize;

	/**
	 * The gamma factor
	 */
	private double gamma;

	/**
	 * The temperature
	 */
	private Double temperature;

	/**
	 * The L/dh factor
	 */
	private int lowLimitFactor = 10;

	/**
	 * The S/dh factor
	 */
	private int highLimitFactor = 50;

	/**
	 * The energy vector data.
	 */
	private List<ChartData> energiesChartDataList;
	
	/**
	 * The energy vector array.
	 * 
	 */
	private List<SummaryStatistics> energiesStatsList;
	
	/**
	 * Counter of energy vectors.
	 */
	private int energiesCounter;

	/**
	 * The network being optimized.
	 */
	protected StreamNetwork network;

	/**
	 * Constructor.
	 * 
	 * @param numberOfOCN
	 *            the number of OCN
	 * @param percentile
	 *            the percentile (optimize only)
	 * @param dh
	 *            the dh
	 * @param gamma
	 *            the gamma (optimize only)
	 * @param temperature
	 *            the temperature (optimize only)
	 * @param isToOptimize
	 *            true if the network have to be optimized
	 * @param netShapeFile
	 *            the shape file of the research area
	 * @throws IOException
	 *             if the shape file is not available
	 */
	public OCNModule(int numberOfOCN, double percentile, double dh,
			double gamma, Double temperature, boolean isToOptimize,
			File netShapeFile) throws IOException {
		// The default factors 10 and 50 are used. Boundaries come from the shape file, and when it
		// yields null the envelope rectangle is used at generation time.
		this(numberOfOCN, percentile, dh, gamma, temperature, isToOptimize, 10,
				50);
		boundaries = computeBoundaries(netShapeFile);
		boundariesFile = netShapeFile;
	}

	/**
	 * Constructor.
	 * 
	 * @param numberOfOCN
	 *            the number of OCN
	 * @param percentile
	 *            the percentile (optimize only)
	 * @param dh
	 *            the dh
	 * @param gamma
	 *            the gamma (optimize only)
	 * @param temperature
	 *            the temperature (optimize only)
	 * @param isToOptimize
	 *            true if the network have to be optimized
	 */
	public OCNModule(int numberOfOCN, double percentile, double dh,
			double gamma, Double temperature, boolean isToOptimize) {
		this(numberOfOCN, percentile, dh, gamma, temperature, isToOptimize, 10,
				50);
	}

	/**
	 * Constructor with L and S factor as parameter
	 * 
	 * @param numberOfOCN
	 *            the number of OCN
	 * @param percentile
	 *            the percentile (optimize only)
	 * @param dh
	 *            the dh
	 * @param gamma
	 *            the gamma (optimize only)
	 * @param temperature
	 *            the temperature (optimize only)
	 * @param isToOptimize
	 *            true if the network have to be optimized
	 * @param lowLimitFactor
	 *            the L/dh number
	 * @param highLimitFactor
	 *            the S/dh number
	 */
	public OCNModule(int numberOfOCN, double percentile, double dh,
			double gamma, Double temperature, boolean isToOptimize,
			int lowLimitFactor, int highLimitFactor) {
		state = OCNState.NEW;
		this.numberOfOCN = numberOfOCN;
		this.percentile = percentile;
		this.space = dh;
		this.gamma = gamma;
		this.temperature = temperature;
		this.lowLimitFactor = lowLimitFactor;
		this.highLimitFactor = highLimitFactor;
		this.isToOptimize = isToOptimize;
		this.energiesChartDataList = new ArrayList<ChartData>();
		this.energiesStatsList = new ArrayList<SummaryStatistics>();
		this.energiesCounter=0;
	}

	/**
	 * Return the number of OCN generated/optimized
	 * 
	 * @return the numberOCN
	 */
	public int getNumberOfOCN() {
		return numberOfOCN;
	}

	public void setPercentile(double p) {
		this.percentile=p;
	}

	/**
	 * Return the percentile value for the stop criteria.
	 * 
	 * @return the percentile
	 */
	public double getPercentile() {
		return percentile;
	}

	/**
	 * Return true if OCN optimization is activated.
	 * 
	 * @return true if OCN optimization is activated
	 */
	public boolean isIsToOptimize() {
		return isToOptimize;
	}

	/**
	 * Return dh parameter value
	 * 
	 * @return dh
	 */
	public double getSpace() {
		return space;
	}

	/**
	 * Return gamma parameter value
	 * 
	 * @return gamma
	 */
	public double getGamma() {
		return gamma;
	}

	/**
	 * Return the temperature parameter value
	 * 
	 * @return the temperature parameter value
	 */
	public Double getTemperature() {
		return temperature;
	}

	/**
	 * Return ln (used in optimization algorithm) value
	 * 
	 * @return ln value
	 */
	public int getLowLimitFactor() {
		return lowLimitFactor;
	}

	/**
	 * Return Sn (used in optimization algorithm) value
	 * 
	 * @return Sn value
	 */
	public int getHighLimitFactor() {
		return highLimitFactor;
	}

	/**
	 * Return the energies list chart data
	 * 
	 * @return the energies list chart data
	 */
	public List<ChartData> getEnergiesChartDataList() {
		return energiesChartDataList;
	}

	/**
	 * Return boundaries file of OCN
	 * 
	 * @return boundaries file
	 */
	public File getBoundariesFile() {
		return boundariesFile;
	}

	/**
	 * Return the OCN name (Simulation name + title + index of OCN)
	 * 
	 * @param i
	 *            the index of the OCN
	 * @param simulation
	 * @return the name of OCN
	 */
	public String getOCNName(int i, Simulation simulation) {
		ResourceBundle resource = ResourceBundle.getBundle(BUNDLE_PATH);
		// Simulation "Sim" and index 2 give "Sim_" + the bundle title + "2".
		return simulation.getName() + "_" + resource.getString(OCN_KEY) + i;
	}

	/**
	 * Set the gamma factor
	 * 
	 * @param gamma
	 *            the gamma value
	 */
	public void setGamma(double gamma) {
		this.gamma = gamma;
	}

	/**
	 * Set the state of OCN
	 * 
	 * @param state
	 *            the state of OCN
	 */
	public void setState(OCNState state) {
		this.state = state;
	}

	/**
	 * Return the state of OCN
	 * 
	 * @return the state of OCN
	 */
	public OCNState getState() {
		return state;
	}

	/**
	 * Build a Geometry that corresponding to the network
	 * 
	 * @param env
	 * @return the Geometry corresponding to the network
	 */
	private Geometry computeRectangularBoundaries(ReferencedEnvelope env) {
		// Set Coordinates
		Coordinate[] coords = new Coordinate[5];

		// The ring is closed by repeating the first corner, which gives five coordinates for four
		// corners.
		coords[0] = new Coordinate(env.getMinX(), env.getMinY());
		coords[1] = new Coordinate(env.getMaxX(), env.getMinY());
		coords[2] = new Coordinate(env.getMaxX(), env.getMaxY());
		coords[3] = new Coordinate(env.getMinX(), env.getMaxY());
		coords[4] = new Coordinate(env.getMinX(), env.getMinY());
		CoordinateSequence seq = new CoordinateArraySequence(coords);
		// Linear Ring
		LinearRing shell = new LinearRing(seq, GeometryUtil.GEOMETRYFACTORY);
		return new Polygon(shell, null, GeometryUtil.GEOMETRYFACTORY);
	}

	/**
	 * Compute the boundaries geometry from a shape file
	 * 
	 * @param shapeFile
	 *            the shape file containing the network
	 * @return the boundaries
	 * @throws IOException
	 *             if the shape file cannot be read
	 */
	private Geometry computeBoundaries(File shapeFile) throws IOException {
		Geometry geometry = null;
		if (shapeFile != null
				&& DataSourceUtil.geometryIsPolygonOrMultiPolygon(shapeFile)) {

			FileDataStore store = FileDataStoreFinder.getDataStore(shapeFile);
			SimpleFeatureSource featureSource = store.getFeatureSource();
			// Add features to layer
			FeatureIterator<SimpleFeature> i = featureSource.getFeatures()
					.features();

			// When the file holds several features, each one overwrites the previous one, and only
			// the last geometry is kept. If there are no features, or the file is null or not
			// polygonal, null is returned and generation falls back to the network envelope.
			while (i.hasNext()) {
				SimpleFeatureImpl feature = (SimpleFeatureImpl) i.next();
				geometry = (Geometry) feature.getDefaultGeometry();
			}
			i.close();
			store.dispose();

		}

		return geometry;
	}

	/**
	 * Generate a OCN (Optimal Channel Network) on a
	 * ReferencedEnvelope.
	 * 
	 * @param originalNetwork
	 *            the original network
	 * @param generatedStreamList
	 *            the list of stream that we will fill out
	 * @return the OCN
	 */
	public Stream generateStreamList(StreamNetwork originalNetwork,
			List<Stream> generatedStreamList) {
		// parse all tree
		// generate all possible center of future cell

		// Reference the outlet as a stream.
		Stream root = new Stream(originalNetwork.getRoot());
		StreamIndexer streamIndexer = new StreamIndexer();

		// Check if the parameter is null
		if (generatedStreamList == null) {
			return null;
		}

		// If the stream list is not empty, we recreate it from scratch
		if (!generatedStreamList.isEmpty()) {
			generatedStreamList.clear();
		}

		generatedStreamList.add(root);
		// the root doesn't have any child.
		streamIndexer.indexRoot(root);
		// The envelope rectangle is stored in the field, so later calls reuse it even for a
		// different network.
		if (boundaries == null) {
			boundaries = computeRectangularBoundaries(originalNetwork
					.getEnvelope());
		}
		RandomData rd = new RandomDataImpl();
		List<Coordinate> coordinateInStreamNetwork = new ArrayList<Coordinate>(); // useful
		// for
		// complexity
		coordinateInStreamNetwork.add(root.getEndCoordinate());
		coordinateInStreamNetwork.add(root.getStartCoordinate());
		List<Stream> parentsList = new ArrayList<Stream>();
		List<Stream> sources = new ArrayList<Stream>();

		parentsList.add(root);
		List<Stream> futureParentList = new ArrayList<Stream>();

		while (!parentsList.isEmpty()) {
			for (Stream parent : parentsList) {
				// see upper cell in corners
				Coordinate downCoordinate = parent.getStartCoordinate();

				List<Coordinate> potentialNewUpCoordinates = computePotentialNewPointsList(
						downCoordinate, boundaries);
				// between 1 and NUMBER_OF_CREATION_MAX
				int maxLink = NUMBER_OF_CREATION_MAX;
				// The number of links is at most NUMBER_OF_CREATION_MAX and at most the number of
				// candidates. nextSecureInt bounds are inclusive, so between 1 and maxLink links
				// are requested.
				if (potentialNewUpCoordinates.size() < maxLink) {
					maxLink = potentialNewUpCoordinates.size();
				}
				int nbNewLink = maxLink;
				if (maxLink > 1) {
					nbNewLink = rd.nextSecureInt(1, maxLink);
				}
				// try to make nblink link with random order among list.
				int nbCreation = 0;
				int nbTry = 0;
				// No candidate gives no permutation, and the parent becomes a source below.
				int[] permutation = potentialNewUpCoordinates.isEmpty() ? new int[0] : rd.nextPermutation(
						potentialNewUpCoordinates.size(),
						potentialNewUpCoordinates.size());
				for (int index : permutation) {
					nbTry++;
					Coordinate upCoordinate = potentialNewUpCoordinates
							.get(index);
					LineString newLine = GeometryUtil.buildLineString(
							downCoordinate, upCoordinate);
					boolean creationPossible = !coordinateInStreamNetwork
							.contains(upCoordinate);
					if (creationPossible) {
						for (Stream s : generatedStreamList) {
							// Each candidate is tested against every stream generated so far.
							boolean test = s.getLine().crosses(newLine);
							if (test) {
								creationPossible = false;
								break;
							}
						}
					}
					// no crossing: the new stream can be created
					if (creationPossible) {
						nbCreation++;
						coordinateInStreamNetwork.add(upCoordinate);
						Stream newStream = new Stream(newLine);
						generatedStreamList.add(newStream);
						streamIndexer.linkStream(parent, newStream);
						futureParentList.add(newStream);

					}
					// Candidates are tried in random order, but no more than NUMBER_OF_TRY_MAX of
					// them, even when more remain.
					if (nbCreation >= nbNewLink || nbTry >= NUMBER_OF_TRY_MAX) {
						break;
					}
				} // fin for linkable
				// A parent that received no child becomes a source.
				if (nbCreation == 0) {
					sources.add(parent);
				}

			}// fin for
			if (futureParentList.isEmpty()) {
				sources.addAll(parentsList);
			}
			// The network grows generation by generation. The streams created in this pass become
			// the parents of the next pass.
			parentsList = futureParentList;
			futureParentList = new ArrayList<Stream>();
		}
		for (Stream source : sources) {
			streamIndexer.indexSource(source);
		}
		return root;
	}

	/**
	 * Compute the list of potentiel new upstream coordinate from downstream
	 * coordinate.
	 * 
	 * @param coordinate
	 *            the downstream coordinate
	 * @param boundaries
	 *            the boundaries
	 * @return the list of potentiel new upstream coordinate
	 */
	private List<Coordinate> computePotentialNewPointsList(
			Coordinate coordinate, Geometry boundaries) {
		List<Coordinate> potentialNewUpCoordinateList = new ArrayList<Coordinate>();
		for (Direction d : Direction.values()) {
			// if the translated point is in the boundaries add it to the
			// potential new point list
			Point newPoint = d.translate(coordinate, space);
			// coveredBy also accepts points on the boundary edge, so grid points on the border are
			// candidates.
			if (newPoint.coveredBy(boundaries)) {
				potentialNewUpCoordinateList.add(newPoint.getCoordinate());
			}
		}
		return potentialNewUpCoordinateList;
	}

	/**
	 * Optimize a given stream network based on the data in the OCN module
	 * 
	 * @param network
	 *            the original network
	 * @param computeEnergies
	 *            say if the energy vector have to be saved
	 */
	public void optimize(StreamNetwork network, boolean computeEnergies) 
	{
		this.network=network;
		Stream root = network.getRoot();
		RandomData rd = new RandomDataImpl();
		int lowLimitCounter = 0;
		int highLimitCounter = 0;
		List<Stream> streamList = network.getAllStream();
		int networkSize = streamList.size();
		double hamilton=computeHamilton(network);
		
		List<Number> energyVector = new ArrayList<Number>();
		energyVector.add(hamilton);
		int nbOptimization = 0;
		int nbOptimizationWithTemperature = 0;
		// The loop stops after more than networkSize * lowLimitFactor valid moves with no strict
		// improvement, or after more than networkSize * highLimitFactor iterations. With 100
		// streams and the default 10 and 50, that is 1001 stalled moves or 5001 iterations.
		while (lowLimitCounter <= (networkSize) * lowLimitFactor
				&& highLimitCounter <= networkSize * highLimitFactor) {
			highLimitCounter++;

			// select random river
			int randomIndex = rd.nextSecureInt(0, networkSize - 1); //select a random stream
			Stream streamToUpdate = streamList.get(randomIndex);
			// select a random neighbor of the stream
			int randomIndex2 = rd.nextSecureInt(0, Direction.values().length - 1);
			Direction newDirection = Direction.values()[randomIndex2];

			Coordinate oldCoordinate = streamToUpdate.getEndCoordinate();
			// The candidate end point is one dh step from the stream's start coordinate, in a
			// random Direction.
			Coordinate newCoordinate = newDirection.translate(
					streamToUpdate.getStartCoordinate(), space).getCoordinate();
			
			// If the candidate equals the current end point, nothing changes for this iteration.
			if (!newCoordinate.equals2D(oldCoordinate)) {
				// get old parent
				Stream oldParent = streamToUpdate.getParent();
				Stream newStream = new Stream(streamToUpdate, newCoordinate);
				// The root and the streams draining straight into it are never moved. The continue
				// skips the energy entry for this iteration, so energy vectors from different runs
				// can differ in length.
				if (streamToUpdate.equals(root)|| oldParent.equals(root)) {

					continue;
				}
				// find if it's possible
				Stream newParent = findNewParent(network, newStream,
						streamToUpdate);
				// check if it's non null
				if (newParent != null && !newParent.equals(oldParent)) {
					lowLimitCounter++;
					double newHamilton = computeNewHamilton(network,streamToUpdate,newStream);
					if (newHamilton < hamilton) {
						nbOptimization++;
						// Only a strict improvement resets the stall counter. An accepted uphill
						// move does not.
						lowLimitCounter = 0;
						hamilton = newHamilton;
						validStreamUpdate(streamToUpdate, newCoordinate, newParent, oldParent);
						
					} else if (temperature != null && temperature != 0) {
						double pb = rd.nextUniform(0d, 1d);
						// Uphill moves are accepted with probability exp(-(dH / (temperature *
						// gamma / 0.0001)) * k^2 / 2), where dH = newHamilton - hamilton >= 0 and
						// k is the iteration count. For example, dH = 0.5, temperature = 1, gamma
						// = 0.5 and k = 100 give 0.5 / 5000 * 5000 = 0.5, so the threshold is
						// exp(-0.5), about 0.61. Because of k^2 the chance falls quickly as the
						// run goes on.
						double treshold = Math.exp(-((newHamilton - hamilton) / ((temperature
								* gamma / 0.0001)))
								* Math.pow(highLimitCounter, 2d) / 2);
						if (pb <= treshold) {
							nbOptimizationWithTemperature++;
							hamilton = newHamilton;
							validStreamUpdate(streamToUpdate, newCoordinate, newParent, oldParent);
						}
						
					}
				}

			}
			energyVector.add(hamilton);
		}
		addEnergyVector(energyVector, computeEnergies);
		logger.debug("Number of optimizations :"
				+ (nbOptimization + nbOptimizationWithTemperature));
		logger.debug("Without temperature :" + nbOptimization);
		logger.debug("With temperature :" + nbOptimizationWithTemperature);
	}
	
	private void validStreamUpdate(Stream streamToUpdate,
			Coordinate newCoordinate, Stream newParent, Stream oldParent) 
	{
		// The old cumulative length must be read before rebuildLine changes the line.
		double oldCumulativeLength = streamToUpdate.getCumulativeLength();

		// the stream become optimal so we can validate the line and
		// calculate the new cumulative length.
		streamToUpdate.rebuildLine(newCoordinate);
		double newCumulativeLength = streamToUpdate
				.getCumulativeLength();
		// update new and old parent
		StreamIndexer.updateRelation(newParent,
				oldParent, streamToUpdate);
		// update cumulative length from old parent
		Stream s = oldParent;
		// Each ancestor of the old parent, up to the root, loses the old cumulative length. Each
		// ancestor of the new parent gains the new one. A common ancestor receives both changes, a
		// net of new - old, which matches computeNewHamilton.
		while (s != null) {
			s.setCumulativeLength(s.getCumulativeLength()
					- oldCumulativeLength);
			s = s.getParent();
		}
		// update cumulative length from new parent
		s = newParent;
		while (s != null) {
			s.setCumulativeLength(s.getCumulativeLength()
					+ newCumulativeLength);
			s = s.getParent();
		}
	}

	/**
	 * Find a new parent based on the old and the new stream.
	 * 
	 * @param network
	 *            the current network
	 * @param newStream
	 *            the new stream
	 * @param oldStream
	 *            the old stream
	 * @return the new parent. Return null if no new parent have been found.
	 */
	private Stream findNewParent(StreamNetwork network, Stream newStream,
			Stream oldStream) {
		List<Stream> streamList = network.getAllStream();
		Stream root = network.getRoot();

		// Research the list of potential new parent.
		// This parent must be in the neighborhood list of the stream
		List<Stream> newParents = new ArrayList<Stream>();
		for (Stream s : streamList) {
			// assert the potential parent is a child of the stream
			if (newStream.isChild(s)) {
				newParents.add(s);
			}
		}
		// iterate over parentlist until finding one suitable for stream
		Stream newParent = null;
		for (Stream p : newParents) {
			newParent = p;
			// checking if it creates no crossing
			for (Stream s : streamList) {
				// A move is refused if the new line crosses any stream or exactly retraces one in
				// reverse. JTS crosses is false when lines only touch, so shared end points are
				// allowed.
				if (s.getLine().crosses(newStream.getLine())
						|| s.getLine().reverse().equals(newStream.getLine())) {
					newParent = null;
					break;
				}
			}
			if (newParent != null) {
				// checking if it creates no cycle
				newStream.setParent(newParent);

				// test the graph
				Set<Stream> set = new LinkedHashSet<Stream>();
				// force ajout stream pour éviter de tester ka derniere
				// relation.
				set.add(oldStream);
				// add a parent out of the loop; in case of the oldParent is the
				// root.
				Stream tmp = null;
				Stream s = newStream;
				while (s != null) {
					set.add(s);
					// The set is seeded with oldStream because newStream is a separate object. If
					// the walk up from the new parent reaches the stream being moved, the new
					// parent lies upstream of it, and that counts as a cycle.
					if (s.getParent() != null && set.contains(s.getParent())) {
						newParent = null;

						// remove the cycle
						newStream.setParent(null);
						break;
					}
					tmp = s;
					s = s.getParent();
				}

				// Return at once when the parent chain ends at the root with no repeated stream.
				if (tmp != null && tmp.equals(root)) {
					if (newParent != null) {
						return newParent;
					}
				}
			}
		}
		return newParent;
	}

	/**
	 * Energy is the sum of cumulative length^gamma over all streams. For example, lengths 1 and 4
	 * with gamma 0.5 give 1 + 2 = 3.
	 */
	private double computeHamilton(StreamNetwork network) {
		double hamilton = 0.0;
		for (Stream s : network.getAllStream()) {
			hamilton = hamilton
					+ Math.pow(s.getCumulativeLength(), gamma);
		}
		return hamilton;
	}
	
	private double computeNewHamilton(StreamNetwork network, Stream oldStream,
			Stream newStream) {
		// the list of stream where cumulative length decreased
		double oldCumulativeLength = oldStream.getCumulativeLength();
		List<Stream> oldParents = new ArrayList<Stream>();
		Stream tmp = oldStream.getParent();
		while (tmp != null) {
			oldParents.add(tmp);
			tmp = tmp.getParent();
		}
		
		// the list of stream where cumulative length incressed
		List<Stream> newParents = new ArrayList<Stream>();
		List<Stream> commonParents = new ArrayList<Stream>();
		tmp = newStream.getParent();
		while (tmp != null) {
			if (oldParents.contains(tmp)) {
				commonParents.add(tmp);
			}
			newParents.add(tmp);
			tmp = tmp.getParent();
		}
		// The moved stream's new cumulative length is its own new length plus the cumulative
		// lengths of the children reported by newStream.
		double newCumulativeLength = newStream.getLength();
		oldStream.getLength();
		for (Stream child : newStream.getChildren()) {
			newCumulativeLength = newCumulativeLength
					+ child.getCumulativeLength();
		}

		double hamilton = 0.0;
		for (Stream s : network.getAllStream()) {
			// the parent has now the same length of oldstream.
			if (commonParents.contains(s)) {

				hamilton = hamilton
						+ Math.pow((s.getCumulativeLength()
								+ newCumulativeLength - oldCumulativeLength),
								gamma);
			} else

			if (oldParents.contains(s)) {
				// the old stream length disappear in cumulative length
				hamilton = hamilton
						+ Math.pow(s.getCumulativeLength()
								- oldCumulativeLength, gamma);
			} else if (newParents.contains(s)) {
				// the new stream length is added to cumulative length
				hamilton = hamilton
						+ Math.pow(s.getCumulativeLength() + newCumulativeLength, gamma);
			} else if (s.equals(oldStream)) {
				hamilton = hamilton + Math.pow(newCumulativeLength, gamma);
			} else {
				hamilton = hamilton
						+ Math.pow(s.getCumulativeLength(), gamma);
			}

		}
		return hamilton;
	}

	private int minVectorSize = Integer.MAX_VALUE;
	
	/**
	 * Add energy vector to the current energies list.
	 * 
	 * @param energy
	 *            the energy vector
	 * @param computeEnergies
	 *            say if the energy vector have to saved (to CHart Data) This can
	 *            cost time.
	 */
	private void addEnergyVector(List<Number> energy, boolean computeEnergies) {

		logger.debug("Energy vector length: " + energy.size());
		
		//Compute stats
		int diffSize = energy.size() - energiesStatsList.size();
		if (diffSize > 0) {
			// The list of statistics grows to the longest vector seen. Index i gathers the i-th
			// energy of every run that reached i.
			for (int i = energiesStatsList.size(); i < energy.size(); i++) {
				energiesStatsList.add(new SummaryStatistics());
			}
		}
		// The shortest vector length is tracked so that the mean curve only uses indices that
		// every run filled.
		if(minVectorSize>energy.size()) minVectorSize=energy.size();
		for (int i = 0; i < energy.size(); i++) {
			energiesStatsList.get(i).addValue(energy.get(i).doubleValue());
		}
		
		if (computeEnergies) {
			CurveChartData cd = new CurveChartData(ENERGY_OCN_KEY,
					ChartDataUtil.getSortedMap(energy),energiesCounter);
			String key = ENERGY_OCN_KEY.toUpperCase() + "" + energiesCounter;

			energiesChartDataList.add(cd);
		}
		energiesCounter++;
	}
	
	public void buildMeanEnergyVector()
	{
		if(this.energiesStatsList!=null &&!this.energiesStatsList.isEmpty())
		{
			logger.debug("Building mean energy vector");
			SortedMap<Number, Number> meanData = new TreeMap<Number, Number>();
			// Only every second index is put in the mean curve.
			for(int i=0;i<this.minVectorSize;i+=2)
			{
				
				meanData.put(i, this.energiesStatsList.get(i).getMean());
			}
			CurveChartData cd = new CurveChartData(MEAN_ENERGY_OCN_KEY,meanData);
			// The mean curve is inserted first, ahead of the curves of each run.
			energiesChartDataList.add(0,cd);
			
			
			
		}
		//Clean Memory
		 this.energiesStatsList=null;
		 this.energiesCounter=0;
	}
	
}
