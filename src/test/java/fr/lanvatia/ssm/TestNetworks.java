/*
 * Writes the shapefiles the tests read: line networks given as a node table plus {upstream,
 * downstream} index pairs, and single-polygon limit files. Both writers build a feature type in
 * the same local metre CRS, fill a ListFeatureCollection through a SimpleFeatureBuilder, and hand
 * it to write, which creates the schema and adds the features. writeY is the common case: the Y
 * network, either with FROM_NODE / TO_NODE attributes or with a plain ID.
 */
package fr.lanvatia.ssm;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.IOException;

import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeatureType;

/** Writes the small shapefiles the tests load. */
public final class TestNetworks {
    /**
     * Both writers use this local metre system, so every written shapefile gets the same CRS.
     */
    public static final String WKT = "LOCAL_CS[\"test metres\",UNIT[\"metre\",1]]";
    private static final GeometryFactory FACTORY = new GeometryFactory();

    /** A branching network digitised upstream to downstream, its outlet at node 0. */
    public static final double[][] Y_NODES = { { 0, 0 }, { 0, 100 }, { -100, 200 }, { 100, 200 }, { -150, 300 }, { -50, 300 } };
    /** Segments as {upstream node, downstream node}: root, A, B, C, D. */
    public static final int[][] Y_SEGMENTS = { { 1, 0 }, { 2, 1 }, { 3, 1 }, { 4, 2 }, { 5, 2 } };

    private TestNetworks() {
    }

    /**
     * With indexed false the file has an ID attribute and no node fields, which is the plain
     * variant the window tests open.
     */
    public static File writeY(File dir, String name, boolean indexed) throws IOException {
        return writeLines(dir, name, Y_NODES, Y_SEGMENTS, indexed);
    }

    /** One two-point line a segment, with FROM_NODE / TO_NODE when indexed. */
    public static File writeLines(File dir, String name, double[][] nodes, int[][] segments, boolean indexed) throws IOException {
        // The geometry attribute is added first, then the others. The builder calls in the loop
        // below must add values in this same order.
        SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
        typeBuilder.setName(name);
        typeBuilder.setCRS(CRS.parseWKT(WKT));
        typeBuilder.add("the_geom", MultiLineString.class);
        if (indexed) {
            typeBuilder.add("FROM_NODE", Integer.class);
            typeBuilder.add("TO_NODE", Integer.class);
        } else {
            typeBuilder.add("ID", Integer.class);
        }
        SimpleFeatureType type = typeBuilder.buildFeatureType();
        ListFeatureCollection features = new ListFeatureCollection(type);
        SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);
        for (int i = 0; i < segments.length; i++) {
            double[] from = nodes[segments[i][0]];
            double[] to = nodes[segments[i][1]];
            // Each line runs from the upstream node to the downstream node: segment {1, 0} becomes
            // (0, 100) to (0, 0).
            LineString line = FACTORY.createLineString(new Coordinate[] { new Coordinate(from[0], from[1]), new Coordinate(to[0], to[1]) });
            builder.add(FACTORY.createMultiLineString(new LineString[] { line }));
            if (indexed) {
                // The node indices of the pair are written as FROM_NODE and TO_NODE, so upstream
                // is FROM and downstream is TO.
                builder.add(segments[i][0]);
                builder.add(segments[i][1]);
            } else {
                // Without node fields, the segment's index in the array is its ID.
                builder.add(i);
            }
            // A null id lets GeoTools generate the feature id.
            features.add(builder.buildFeature(null));
        }
        return write(new File(dir, name + ".shp"), type, features);
    }

    /** A polygon shapefile holding one ring. */
    public static File writePolygon(File dir, String name, double[][] ring) throws IOException {
        SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
        typeBuilder.setName(name);
        typeBuilder.setCRS(CRS.parseWKT(WKT));
        typeBuilder.add("the_geom", MultiPolygon.class);
        SimpleFeatureType type = typeBuilder.buildFeatureType();
        Coordinate[] coordinates = new Coordinate[ring.length];
        for (int i = 0; i < ring.length; i++) {
            coordinates[i] = new Coordinate(ring[i][0], ring[i][1]);
        }
        // A polygon with no holes. JTS refuses a ring whose last point differs from its first, so
        // callers must repeat the first point.
        Geometry polygon = FACTORY.createMultiPolygon(new Polygon[] { FACTORY.createPolygon(FACTORY.createLinearRing(coordinates), null) });
        ListFeatureCollection features = new ListFeatureCollection(type);
        SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);
        builder.add(polygon);
        features.add(builder.buildFeature(null));
        return write(new File(dir, name + ".shp"), type, features);
    }

    /**
     * Creates any missing parent folders, writes the schema, then appends the features, and
     * returns the .shp path that callers pass on to the loaders.
     */
    private static File write(File shp, SimpleFeatureType type, ListFeatureCollection features) throws IOException {
        shp.getParentFile().mkdirs();
        ShapefileDataStore store = new ShapefileDataStore(shp);
        store.createSchema(type);
        store.getFeatureSource().addFeatures(features);
        return shp;
    }
}
