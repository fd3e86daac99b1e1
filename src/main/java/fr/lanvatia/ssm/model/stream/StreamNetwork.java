/*
 * Reads line geometries from a shapefile into Stream objects, links them into a tree with exactly
 * one outlet, and exposes them as a GeoTools feature collection. Features that carry node ids go
 * through the from/to node maps in buildNetworkAlreadyIndexed; the others go through a pairwise
 * comparison of every stream with every other. Both paths end in checkMalformeData, which throws
 * SSMException unless there is one root and no segment with several parents. The feature
 * collection is rebuilt from streamList after loading and on each schema update. getNetworkByOrder
 * lazily groups streams by order from the root, so the root must be set first.
 */
package fr.lanvatia.ssm.model.stream;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;

import fr.lanvatia.ssm.model.exception.SSMException;
import fr.lanvatia.ssm.model.exception.WorkerCanceledException;
import fr.lanvatia.ssm.model.progress.StreamNetworkProgress;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.ui.worker.MonitoredWorker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.FileDataStore;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.memory.MemoryDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureIterator;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureImpl;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class StreamNetwork {
	private static Log logger = LogFactory.getLog(StreamNetwork.class);
	private List<Stream> streamList;
	private Stream root;
	private SortedMap<Integer, List<Stream>> networkByOrder;
	private Integer nbEmbranchment;
	private Integer nbStream;
	private Integer nbSources;
	private MonitoredWorker monitoredWorker;
	private StreamNetworkProgress progress;
	private OCNModule ocnModule;

	public static final String ATTR_FROM_NODE = "FROM_NODE";
	public static final String ATTR_TO_NODE = "TO_NODE";

	private SimpleFeatureCollection features;


	private static FileDataStore fileDataStore;
	private static MemoryDataStore memomryDataStore;



	/**
	 * Used both as the feature type name and as the name of the geometry attribute.
	 */
	public static final String CRS_IDENTIFICATION = "Location";

	public StreamNetwork() {
	}

	/**
	 * With a null worker there is no progress reporting and no cancellation check.
	 */
	public StreamNetwork(MonitoredWorker monitoredWorker) {
		this.monitoredWorker = monitoredWorker;
		if (monitoredWorker != null) {
			progress = new StreamNetworkProgress(monitoredWorker.getObserver());
		}
	}


	/**
	 * Also stores the module on the original network, and reads its CRS from the original's
	 * features, so the original must already have a feature collection.
	 */
	public StreamNetwork(OCNModule ocnModule, StreamNetwork originalNetwork) {
		streamList = new ArrayList<Stream>();
		root = ocnModule.generateStreamList(originalNetwork, streamList);
		originalNetwork.ocnModule = ocnModule;
		createFeatures(originalNetwork.getCoordinateReferenceSystem());
	}


	private SimpleFeatureTypeBuilder initFeatureTypeBuilder(CoordinateReferenceSystem crs) {
		SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
		typeBuilder.setName(CRS_IDENTIFICATION);
		typeBuilder.setCRS(crs);		
		return typeBuilder;
	}
	

	/**
	 * Each stream builds its own feature from the geometry plus from/to node schema; synchronized
	 * with updateSchema so the features field is replaced as a whole.
	 */
	private synchronized void createFeatures(CoordinateReferenceSystem crs) {
		SimpleFeatureTypeBuilder typeBuilder = initFeatureTypeBuilder(crs);
		typeBuilder.add(CRS_IDENTIFICATION, LineString.class);
		typeBuilder.add(ATTR_FROM_NODE, Integer.class);
		typeBuilder.add(ATTR_TO_NODE, Integer.class);

		SimpleFeatureType featureType = typeBuilder.buildFeatureType();

		SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(featureType);
		ListFeatureCollection collection = new ListFeatureCollection(featureType);		
		for (Stream s: streamList) {
			collection.add(s.createFeature(featureBuilder));
		}
		features = collection;		
	}

	/**
	 * names and clazzes are parallel arrays; clazzes must be at least as long as names or the loop
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public synchronized void updateSchema(String[] names, Class<?>[] clazzes) {
		
		SimpleFeatureType currentFeatureType = features.getSchema();
		SimpleFeatureTypeBuilder typeBuilder = initFeatureTypeBuilder(features.getBounds().getCoordinateReferenceSystem());
		// Existing attributes are copied first, so the new ones are appended after the geometry
		// and node attributes.
		typeBuilder.addAll(currentFeatureType.getAttributeDescriptors());
		for(int i=0; i < names.length; i++) {
			typeBuilder.add(names[i], clazzes[i]);
		}		
		SimpleFeatureType newFeatureType = typeBuilder.buildFeatureType();
		
		SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(newFeatureType);
		ListFeatureCollection collection = new ListFeatureCollection(newFeatureType);
		
		for (Stream s: streamList) {
			// Each stream fills the wider schema through updateFeature, replacing the previous
			// collection.
			collection.add(s.updateFeature(featureBuilder));
		}
		features = collection;	
	}
	
	public void updateSchema(String name, Class<?> clazz) {
		updateSchema( new String[]{ name }, new Class<?>[]{ clazz } );
	}	
	
	public void loadShapeFile(File shapeFile) throws IOException, SSMException {
		logger.info("Load shape file: " + shapeFile.getAbsolutePath());

		FileDataStore orginalFileDataStore = FileDataStoreFinder.getDataStore( shapeFile );
		try {
			SimpleFeatureSource originalFeatureSource = orginalFileDataStore.getFeatureSource();
			SimpleFeatureCollection originalFeatures = originalFeatureSource.getFeatures();
			// Must be initialised before buildNetworkAlreadyIndexed, which adds to this list
			// rather than creating one.
			streamList = new ArrayList<Stream>();
			String initProgressMessage = "Load shape file: " + shapeFile.getAbsolutePath();
			if(DataSourceUtil.isIndexed(originalFeatures)) {
				buildNetworkAlreadyIndexed(originalFeatures, initProgressMessage);
			}
			else {
				buildNetworkNotIndexed(originalFeatures, initProgressMessage);	
			}
			// Runs after building because it iterates over streamList.
			createFeatures(originalFeatureSource.getBounds().getCoordinateReferenceSystem());	
		} finally {
			// Releases the data store even when the build throws.
			orginalFileDataStore.dispose();
		}

		logger.info("Segments: " + streamList.size());
		logger.info("Sources: " + nbSources);
	}


	/**
	 * A feature's geometry may yield several lines; each becomes its own Stream, and the progress
	 * total is that stream count, matching one step per outer loop pass.
	 */
	private void buildNetworkNotIndexed(SimpleFeatureCollection originalFeatureCollection,
			String initProgressMessage) throws SSMException {
		List<Stream> sl = new ArrayList<Stream>();
		FeatureIterator<SimpleFeature> i = originalFeatureCollection.features();
		while (i.hasNext()) {
			SimpleFeatureImpl feature = (SimpleFeatureImpl) i.next();

			Geometry mainGeometry = (Geometry) feature.getDefaultGeometry();
			for (LineString l: GeometryUtil.convertGeometryInLineList(mainGeometry)) {
				sl.add(new Stream(l));				
			}		
		}
		i.close();
		if (progress != null){
			progress.initStreamNetworkProgress(initProgressMessage,
					sl.size());
		}
		buildNetworkNotIndexed(sl);

	}

	/**
	 * Compares each stream with every other, so n streams cost n*(n-1) comparisons. A stream that
	 * is a child of no other is a root; one that is the parent of no other is a source.
	 */
	private void buildNetworkNotIndexed(List<Stream> streamList) throws SSMException {
		this.streamList = streamList;
		nbSources = 0;
		List<Stream> potentialRoots = new ArrayList<Stream>();
		List<Stream> moreThanOneParent = new ArrayList<Stream>();

		StreamIndexer streamIndexer = new StreamIndexer();

		int count = 0;
		for (Stream s1: streamList) {
			count++;
			checkMonitoredWorker(count);	
			boolean isRoot = true;
			boolean isSource = true;
			for (Stream s2: streamList) {
				if (! s1.equals(s2)) {
					if (s1.isChild(s2)) {
						// Checked before linkStream, so a stream that already had a parent when a
						// second match appears is recorded as having several parents.
						if (s1.getParent() != null) {
							moreThanOneParent.add(s1);
						}
						streamIndexer.linkStream(s2, s1);
						isRoot = false;
					}
					if (s1.isParent(s2)) {
						isSource = false;
					}
				} 
			}	
			if (isRoot) {
				// Holds the last root found; checkMalformeData rejects the network if more than
				// one was found.
				root = s1;
				streamIndexer.indexRoot(s1);
				potentialRoots.add(s1);
			}
			if (isSource) {
				nbSources++;
				streamIndexer.indexSource(s1);
			}
		}
		checkMalformeData(potentialRoots, moreThanOneParent);
	}


	/**
	 * The lines of one feature are chained in order; only the first is keyed by the feature's from
	 * node and only the last by its to node.
	 */
	private void buildNetworkAlreadyIndexed(SimpleFeatureCollection originalFeatureCollection,
			String initProgressMessage) throws SSMException {
		StreamIndexer streamIndexer = new StreamIndexer();
		Map<Integer, List<Stream>> indexedStartStreamMap = new HashMap<Integer, List<Stream>>();
		Map<Integer, List<Stream>> indexedEndStreamMap = new HashMap<Integer, List<Stream>>();

		FeatureIterator<SimpleFeature> i = originalFeatureCollection.features();
		while (i.hasNext()) {
			SimpleFeatureImpl feature = (SimpleFeatureImpl) i.next();
			Integer fromNode = (Integer) feature.getAttribute(ATTR_FROM_NODE);
			Integer toNode = (Integer) feature.getAttribute(ATTR_TO_NODE);
			Geometry mainGeometry = (Geometry) feature.getDefaultGeometry();
			List<LineString> lineList = GeometryUtil.convertGeometryInLineList(mainGeometry);
			Stream previousStream = null;
			for (LineString l: lineList) {
				Stream newStream = new Stream(l);
				if (previousStream != null) {
					streamIndexer.linkStream(newStream, previousStream);

				} else {
					putInIndexedMap(fromNode, newStream, indexedStartStreamMap);
				}
				streamList.add(newStream);
				previousStream = newStream;
			}
			putInIndexedMap(toNode, previousStream, indexedEndStreamMap);
		}
		i.close();

		int count = 0;
		// One progress step per distinct from node plus one per distinct to node, matching the two
		// loops below.
		int progressSize = indexedStartStreamMap.size() + indexedEndStreamMap.size();
		if (progress != null){
			progress.initStreamNetworkProgress(initProgressMessage,
					progressSize);
		}
		List<Stream> moreThanOneParent = new ArrayList<Stream>();
		nbSources = 0;
		for (Integer fromNodeId: indexedStartStreamMap.keySet()) {
			count++;
			checkMonitoredWorker(count);
			// Several streams starting at one node are all reported as having several parents;
			// only the first one is linked.
			if ( indexedStartStreamMap.get(fromNodeId).size() > 1 ) {
				moreThanOneParent.addAll(indexedStartStreamMap.get(fromNodeId));
			} 
			Stream startStream = indexedStartStreamMap.get(fromNodeId).get(0);
			List<Stream> endStreamList = indexedEndStreamMap.get(fromNodeId);
			// No stream ends where this one starts, so it is a source.
			if ( endStreamList == null) {
				nbSources++;
				streamIndexer.indexSource(startStream);
				continue;
			}
			// Links the starting stream with every stream ending at this node; for example, if A
			// and B end at node 7 and C starts there, C is linked with both.
			for (Stream endStream: endStreamList) {		
				streamIndexer.linkStream(startStream, endStream);
			}
		}

		List<Stream> potentialRoots = new ArrayList<Stream>();
		for (Integer toNodeId: indexedEndStreamMap.keySet()) {
			count++;
			checkMonitoredWorker(count);
			// A node that ends streams but starts none is an outlet; every stream ending there
			// counts as a potential root.
			List<Stream> startStreamList =  indexedStartStreamMap.get(toNodeId);
			if (startStreamList == null) {
				root = indexedEndStreamMap.get(toNodeId).get(0);
				streamIndexer.indexRoot(root);
				potentialRoots.addAll(indexedEndStreamMap.get(toNodeId));
			}
		}
		checkMalformeData(potentialRoots, moreThanOneParent);

	}

	/**
	 * count is passed by value, so ++count only changes the local copy: a call with 1 reports 2.
	 */
	private void checkMonitoredWorker(int count) throws SSMException {
		if (monitoredWorker != null) {
			if (monitoredWorker.isCancelled()) {
				throw new WorkerCanceledException(
						monitoredWorker.getId() + " has been stopped");
			}
			if (progress != null) {
				progress.updateProgress(++count);
			}
		}
	}

	private void putInIndexedMap(Integer id, Stream s,
			Map<Integer, List<Stream>> indexedMap) {
		if ( indexedMap.get(id) == null) {
			indexedMap.put(id, new ArrayList<Stream>());
		}
		indexedMap.get(id).add(s);
	}

	/**
	 * Checks run in order: no outlet, several outlets, then several parents; the first failure
	 * logs the details and throws.
	 */
	private void checkMalformeData(List<Stream> potentialRoots, List<Stream> moreThanOneParent) throws SSMException {
		if (potentialRoots.isEmpty()) {
			String msg = "No outlet found";
			logger.error(msg);
			throw new SSMException(msg);
		}

		if (potentialRoots.size() > 1) {
			String msg = "More than one outlet: " + potentialRoots.size() + " found";
			logger.error(msg);
			logger.error("Coordinates of potential outlets:");		
			for (Stream r: potentialRoots) {
				logger.error(r);
			}
			msg += "\n(see logs for more details)";
			throw new SSMException(msg);
		}

		if (! moreThanOneParent.isEmpty()) {
			String msg = "Some segments have several parents: " + moreThanOneParent.size() + " found";
			logger.error(msg);
			logger.error("Coordinates of segments:");		
			for (Stream p: moreThanOneParent) {
				logger.error(p);
			}
			msg += "\n(see logs for more details)";
			throw new SSMException(msg);
		}
	}

	/**
	 * Built once and cached; later setRoot calls do not rebuild it. The counters stay null until
	 * the first call.
	 */
	public Map<Integer, List<Stream>> getNetworkByOrder() {
		if (networkByOrder == null) {
			// list of streams for each order
			networkByOrder = new TreeMap<Integer, List<Stream>>();
			nbEmbranchment = 0;
			nbStream = 0;
			// Preallocates lists for orders 1 to the root's order; a stream whose order falls
			// outside this range would make get return null.
			for (int i = 1; i <= root.getOrder(); i++) {
				networkByOrder.put(i, new ArrayList<Stream>()) ;
			}
			buildNetworkByOrder(root);
		}
		return networkByOrder;
	}

	/**
	 * Skips chains of single children; at a branch point the stream is listed only if its order
	 * exceeds every child's. With child orders [1, 1] and order 2 it is listed; with [1, 2] and
	 * order 2 it is not. Sources are always listed.
	 */
	private void buildNetworkByOrder(Stream s) {
		List<Stream> children = s.getChildren();
		if (children.size() >= 1) {
			if (children.size() == 1) {
				// single child - no branching
				buildNetworkByOrder(children.get(0));
			} else {
				// branching node
				nbEmbranchment++;
				List<Integer> childrenOrders = StreamUtil.getSortedChildOrder(s);
				Integer order = s.getOrder();
				// The list is sorted ascending, so the last element is the highest child order.
				Integer maxOrder = childrenOrders.get(childrenOrders.size() - 1);
				if (order.compareTo(maxOrder) > 0) {
				    // order higher than every child order			
					networkByOrder.get(s.getOrder()).add(s);
					nbStream++;
				}
				for (Stream child : children) {
					buildNetworkByOrder(child);
				}
			}
		} else {
			// source
			networkByOrder.get(s.getOrder()).add(s);
			nbStream++;
		}
	}


	public void setRoot(Stream root) {
		this.root = root;
	}

	public Stream getRoot() {
		return root;
	}

	/**
	 * Returns the network's own list, so changes to it affect the network.
	 */
	public List<Stream> getAllStream() {
		return streamList;
	}

	public Integer getNbEmbranchment() {
		return nbEmbranchment;
	}

	public Integer getNbStream() {
		return nbStream;
	}

	public SimpleFeatureCollection getFeatureCollection() {
		return features;
	}
	
	public SimpleFeatureType getSchema() {
		return features.getSchema();
	}
	
	public ReferencedEnvelope getEnvelope() {
		return features.getBounds();
	}

	/**
	 * Taken from the bounds of the current features, so it needs a feature collection.
	 */
	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return features.getBounds().getCoordinateReferenceSystem();
	}

	public OCNModule getOcnModule() {
		return ocnModule;
	}

}
