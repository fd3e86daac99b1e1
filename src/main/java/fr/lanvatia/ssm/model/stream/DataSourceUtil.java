package fr.lanvatia.ssm.model.stream;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.IOException;

import org.geotools.data.FileDataStore;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureIterator;
import org.geotools.feature.simple.SimpleFeatureImpl;
import org.opengis.feature.simple.SimpleFeature;

/**
 * The Class DataSourceUtil. Provides useful methods for working with Shape
 * files.
 */
public class DataSourceUtil {

	/**
	 * Geometry is line or multi line.
	 * 
	 * @param shapeFile
	 *            the shape file.
	 * @return true, if successful
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static boolean geometryIsLineOrMultiLine(File shapeFile) throws IOException {
		boolean isLineAnMultiline = false;
		FileDataStore store = FileDataStoreFinder.getDataStore(shapeFile);
		SimpleFeatureSource featureSource = store.getFeatureSource();
		// The check reads the schema's declared geometry binding, not any feature, so a schema
		// typed as plain Geometry counts as neither lines nor polygons.
		Class<?> geomType = featureSource.getSchema().getGeometryDescriptor().getType().getBinding();
		// isAssignableFrom also accepts subclasses of the two types.
		if (LineString.class.isAssignableFrom(geomType) || MultiLineString.class.isAssignableFrom(geomType)) {
			isLineAnMultiline = true;
		}
		store.dispose();
		return isLineAnMultiline;
	}

	/**
	 * Geometry is polygon or multi polygon.
	 * 
	 * @param shapeFile
	 *            the shape file.
	 * @return true, if successful
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static boolean geometryIsPolygonOrMultiPolygon(File shapeFile) throws IOException {
		boolean isPolygon = false;
		FileDataStore store = FileDataStoreFinder.getDataStore(shapeFile);
		SimpleFeatureSource featureSource = store.getFeatureSource();
		Class<?> geomType = featureSource.getSchema().getGeometryDescriptor().getType().getBinding();
		// isAssignableFrom also accepts subclasses of the two types.
		if (Polygon.class.isAssignableFrom(geomType) || MultiPolygon.class.isAssignableFrom(geomType)) {
			isPolygon = true;
		}
		store.dispose();
		return isPolygon;
	}

	/**
	 * Checks if is indexed. A shape file is considered as indexed if it
	 * contains 'FROM_NODE' and 'TO_NODE' attributes.
	 * 
	 * @param shapeFile
	 *            the shape file.
	 * @return true, if it is indexed
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static boolean shapefileIsIndexed(File shapeFile) throws IOException {
		FileDataStore store = FileDataStoreFinder.getDataStore(shapeFile);
		SimpleFeatureSource featureSource = store.getFeatureSource();
		boolean isIndexed = isIndexed(featureSource.getFeatures());
		store.dispose();
		return isIndexed;
	}

	/**
	 * Checks if is indexed.
	 * 
	 * @param featureCollection
	 *            the features
	 * @return true, if is indexed
	 */
	public static boolean isIndexed(SimpleFeatureCollection featureCollection) {
		boolean isIndexed = false;
		// on prend juste le premier élément et on vérifie qu'il y a FROM_NODE
		// et TO_NODE; a collection without features is not indexed.
		FeatureIterator<SimpleFeature> i = featureCollection.features();
		SimpleFeatureImpl feature = i.hasNext() ? (SimpleFeatureImpl) i.next() : null;
		i.close();
		// An attribute that exists but holds null counts as missing.
		if (feature != null && feature.getAttribute(StreamNetwork.ATTR_FROM_NODE) != null && feature.getAttribute(StreamNetwork.ATTR_TO_NODE) != null) {
			isIndexed = true;
		}
		return isIndexed;
	}

}
