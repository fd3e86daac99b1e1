/* Stand-in for the GeoTools shapefile store (GeoTools is not served here): reads and writes real
 * shapefiles (.shp, .shx, .dbf, .prj) for Point, PolyLine and Polygon shapes. */
package org.geotools.data.shapefile;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import org.geotools.data.FileDataStore;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.simple.SimpleFeatureImpl;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ShapefileDataStore implements FileDataStore {
    private static final Charset DBF_CHARSET = Charset.forName("ISO-8859-1");
    private static final GeometryFactory FACTORY = new GeometryFactory();
    private static final int NULL_SHAPE = 0, POINT = 1, POLYLINE = 3, POLYGON = 5;

    private final File shp;
    private SimpleFeatureType schema;
    private ListFeatureCollection features;

    public ShapefileDataStore(File shp) {
        this.shp = shp;
    }

    /** The type the next addFeatures writes. */
    public void createSchema(SimpleFeatureType featureType) {
        // Only stores the type in this stub and writes no file until addFeatures, whereas GeoTools
        // creates the empty shapefile files right away.
        this.schema = featureType;
    }

    public SimpleFeatureStore getFeatureSource() throws IOException {
        return new SimpleFeatureStore() {
            public SimpleFeatureType getSchema() {
                try {
                    return read().getSchema();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            public SimpleFeatureCollection getFeatures() throws IOException {
                return read();
            }

            public ReferencedEnvelope getBounds() throws IOException {
                return read().getBounds();
            }

            public void addFeatures(SimpleFeatureCollection collection) throws IOException {
                // Rewrites every file with just this collection, so features already in the
                // shapefile are lost; GeoTools appends the new features to the existing ones
                // instead.
                write(schema != null ? schema : collection.getSchema(), collection);
            }
        };
    }

    /**
     * Empty in this stub, since read and write close their own streams; GeoTools releases the
     * readers and other resources the store holds here.
     */
    public void dispose() {
    }

    private File sibling(String extension) {
        String base = shp.getPath().substring(0, shp.getPath().length() - 4);
        File lower = new File(base + extension);
        File upper = new File(base + extension.toUpperCase());
        return !lower.exists() && upper.exists() ? upper : lower;
    }

    // ------------------------------------------------------------------ reading

    private synchronized ListFeatureCollection read() throws IOException {
        if (features != null) {
            return features;
        }
        ByteBuffer shpBuffer = ByteBuffer.wrap(readAll(shp));
        int shapeType = shpBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt(32);
        CoordinateReferenceSystem crs = null;
        File prj = sibling(".prj");
        if (prj.exists()) {
            crs = CRS.parseWKT(new String(readAll(prj), DBF_CHARSET).trim());
        }
        String typeName = shp.getName().substring(0, shp.getName().length() - 4);
        SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
        builder.setName(typeName);
        builder.setCRS(crs);
        builder.add("the_geom", bindingOf(shapeType));

        List<Object[]> records = new ArrayList<Object[]>();
        File dbf = sibling(".dbf");
        if (dbf.exists()) {
            records = readDbf(ByteBuffer.wrap(readAll(dbf)).order(ByteOrder.LITTLE_ENDIAN), builder);
        }
        SimpleFeatureType type = builder.buildFeatureType();
        ListFeatureCollection collection = new ListFeatureCollection(type);
        int position = 100;
        int index = 0;
        while (position + 8 <= shpBuffer.limit()) {
            int contentLength = shpBuffer.order(ByteOrder.BIG_ENDIAN).getInt(position + 4) * 2;
            shpBuffer.order(ByteOrder.LITTLE_ENDIAN);
            Geometry geometry = readShape(shpBuffer, position + 8);
            Object[] values = new Object[type.getAttributeCount()];
            values[0] = geometry;
            if (index < records.size()) {
                System.arraycopy(records.get(index), 0, values, 1, records.get(index).length);
            }
            collection.add(new SimpleFeatureImpl(values, type, typeName + "." + (index + 1)));
            index++;
            position += 8 + contentLength;
        }
        // The parsed features are kept until the next write in this stub, so changes made to the
        // files by other means go unseen; GeoTools reads the files again for each query.
        features = collection;
        return collection;
    }

    private static Class<?> bindingOf(int shapeType) {
        // Taking the type modulo 10 folds the Z (11, 13, 15) and M (21, 23, 25) variants onto
        // plain Point, PolyLine and Polygon, and their Z and M values are never read. MultiPoint
        // (8) falls through to Geometry, whereas GeoTools binds MultiPoint and keeps Z ordinates.
        switch (shapeType % 10) {
        case POINT:
            return Point.class;
        case POLYLINE:
            return MultiLineString.class;
        case POLYGON:
            return MultiPolygon.class;
        default:
            return Geometry.class;
        }
    }

    private static Geometry readShape(ByteBuffer b, int offset) {
        int type = b.getInt(offset) % 10;
        if (type == POINT) {
            return FACTORY.createPoint(new Coordinate(b.getDouble(offset + 4), b.getDouble(offset + 12)));
        }
        // MultiPoint and every other shape type give a null geometry in this stub, while GeoTools
        // builds MultiPoint geometries for type 8.
        if (type != POLYLINE && type != POLYGON) {
            return null;
        }
        int numParts = b.getInt(offset + 36);
        int numPoints = b.getInt(offset + 40);
        int pointsStart = offset + 44 + 4 * numParts;
        List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
        for (int p = 0; p < numParts; p++) {
            int first = b.getInt(offset + 44 + 4 * p);
            int end = p + 1 < numParts ? b.getInt(offset + 48 + 4 * p) : numPoints;
            Coordinate[] coords = new Coordinate[end - first];
            for (int i = first; i < end; i++) {
                coords[i - first] = new Coordinate(b.getDouble(pointsStart + 16 * i), b.getDouble(pointsStart + 16 * i + 8));
            }
            parts.add(coords);
        }
        if (type == POLYLINE) {
            LineString[] lines = new LineString[parts.size()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = FACTORY.createLineString(parts.get(i));
            }
            return FACTORY.createMultiLineString(lines);
        }
        // Clockwise rings are shells, counter-clockwise rings are holes of the shell holding them.
        List<LinearRing> shells = new ArrayList<LinearRing>();
        List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
        List<LinearRing> orphans = new ArrayList<LinearRing>();
        for (Coordinate[] ring : parts) {
            LinearRing linearRing = FACTORY.createLinearRing(ring);
            if (CGAlgorithms.isCCW(ring)) {
                orphans.add(linearRing);
            } else {
                shells.add(linearRing);
                holes.add(new ArrayList<LinearRing>());
            }
        }
        for (LinearRing hole : orphans) {
            int owner = -1;
            for (int s = 0; s < shells.size() && owner < 0; s++) {
                if (FACTORY.createPolygon(shells.get(s), null).contains(hole.getStartPoint())) {
                    owner = s;
                }
            }
            if (owner < 0) {
                shells.add(hole);
                holes.add(new ArrayList<LinearRing>());
            } else {
                holes.get(owner).add(hole);
            }
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for (int s = 0; s < polygons.length; s++) {
            polygons[s] = FACTORY.createPolygon(shells.get(s), holes.get(s).toArray(new LinearRing[0]));
        }
        return FACTORY.createMultiPolygon(polygons);
    }

    /** Adds one attribute per field to the builder and returns the records' values. */
    private static List<Object[]> readDbf(ByteBuffer b, SimpleFeatureTypeBuilder builder) {
        int numRecords = b.getInt(4);
        int headerLength = b.getShort(8) & 0xFFFF;
        int recordLength = b.getShort(10) & 0xFFFF;
        List<char[]> types = new ArrayList<char[]>();
        List<int[]> sizes = new ArrayList<int[]>();
        for (int p = 32; p + 32 <= headerLength && b.get(p) != 0x0D; p += 32) {
            byte[] nameBytes = new byte[11];
            b.position(p);
            b.get(nameBytes);
            int nameLength = 0;
            while (nameLength < 11 && nameBytes[nameLength] != 0) {
                nameLength++;
            }
            String name = new String(nameBytes, 0, nameLength, DBF_CHARSET).trim();
            char type = (char) b.get(p + 11);
            int length = b.get(p + 16) & 0xFF;
            int decimals = b.get(p + 17) & 0xFF;
            types.add(new char[] { type });
            sizes.add(new int[] { length, decimals });
            builder.add(name, fieldBinding(type, length, decimals));
        }
        List<Object[]> records = new ArrayList<Object[]>();
        for (int r = 0; r < numRecords; r++) {
            int p = headerLength + r * recordLength;
            if (p + recordLength > b.limit()) {
                break;
            }
            Object[] values = new Object[types.size()];
            int fieldStart = p + 1;
            for (int f = 0; f < types.size(); f++) {
                int length = sizes.get(f)[0];
                byte[] raw = new byte[length];
                b.position(fieldStart);
                b.get(raw);
                values[f] = parseField(new String(raw, DBF_CHARSET).trim(), types.get(f)[0], length, sizes.get(f)[1]);
                fieldStart += length;
            }
            if (b.get(p) != '*') {
                records.add(values);
            }
        }
        return records;
    }

    private static Class<?> fieldBinding(char type, int length, int decimals) {
        switch (type) {
        case 'N':
        case 'F':
            if (decimals == 0) {
                return length <= 9 ? Integer.class : length <= 18 ? Long.class : Double.class;
            }
            return Double.class;
        case 'L':
            return Boolean.class;
        // Date ('D') fields land here and come back as their raw text, whereas GeoTools reads them
        // as java.util.Date values.
        default:
            return String.class;
        }
    }

    private static Object parseField(String text, char type, int length, int decimals) {
        Class<?> binding = fieldBinding(type, length, decimals);
        if (binding == String.class) {
            return text;
        }
        if (text.isEmpty() || text.startsWith("*") || text.equals("?")) {
            return null;
        }
        try {
            if (binding == Boolean.class) {
                return "YyTt".indexOf(text.charAt(0)) >= 0;
            }
            if (binding == Integer.class) {
                return Integer.valueOf((int) Double.parseDouble(text));
            }
            if (binding == Long.class) {
                return Long.valueOf((long) Double.parseDouble(text));
            }
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    // ------------------------------------------------------------------ writing

    private void write(SimpleFeatureType type, SimpleFeatureCollection collection) throws IOException {
        List<SimpleFeature> list = new ArrayList<SimpleFeature>();
        SimpleFeatureIterator it = collection.features();
        while (it.hasNext()) {
            list.add(it.next());
        }
        it.close();
        GeometryDescriptor geometryDescriptor = type.getGeometryDescriptor();
        int shapeType = shapeTypeOf(geometryDescriptor.getType().getBinding());
        for (int i = 0; shapeType == NULL_SHAPE && i < list.size(); i++) {
            Object g = list.get(i).getDefaultGeometry();
            shapeType = g == null ? NULL_SHAPE : shapeTypeOf(g.getClass());
        }

        Envelope bounds = new Envelope();
        List<byte[]> contents = new ArrayList<byte[]>();
        for (SimpleFeature f : list) {
            Geometry g = (Geometry) f.getDefaultGeometry();
            if (g != null) {
                bounds.expandToInclude(g.getEnvelopeInternal());
            }
            contents.add(shapeContent(g, shapeType));
        }
        ByteArrayOutputStream shpOut = new ByteArrayOutputStream();
        ByteArrayOutputStream shxOut = new ByteArrayOutputStream();
        int shpLength = 100;
        for (byte[] content : contents) {
            shpLength += 8 + content.length;
        }
        shpOut.write(mainHeader(shpLength, shapeType, bounds));
        shxOut.write(mainHeader(100 + 8 * contents.size(), shapeType, bounds));
        int offset = 100;
        for (int i = 0; i < contents.size(); i++) {
            byte[] content = contents.get(i);
            ByteBuffer recordHeader = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            recordHeader.putInt(i + 1).putInt(content.length / 2);
            shpOut.write(recordHeader.array());
            shpOut.write(content);
            ByteBuffer index = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            index.putInt(offset / 2).putInt(content.length / 2);
            shxOut.write(index.array());
            offset += 8 + content.length;
        }
        writeFile(shp, shpOut.toByteArray());
        writeFile(sibling(".shx"), shxOut.toByteArray());
        writeFile(sibling(".dbf"), dbf(type, list));
        CoordinateReferenceSystem crs = type.getCoordinateReferenceSystem();
        File prj = sibling(".prj");
        if (crs != null) {
            writeFile(prj, crs.toWKT().getBytes(DBF_CHARSET));
        } else {
            prj.delete();
        }
        features = null;
    }

    private static int shapeTypeOf(Class<?> binding) {
        if (Point.class.isAssignableFrom(binding)) {
            return POINT;
        }
        if (LineString.class.isAssignableFrom(binding) || MultiLineString.class.isAssignableFrom(binding)) {
            return POLYLINE;
        }
        if (Polygon.class.isAssignableFrom(binding) || MultiPolygon.class.isAssignableFrom(binding)) {
            return POLYGON;
        }
        return NULL_SHAPE;
    }

    private static byte[] mainHeader(int fileLength, int shapeType, Envelope bounds) {
        ByteBuffer b = ByteBuffer.allocate(100);
        b.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, fileLength / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, shapeType);
        if (!bounds.isNull()) {
            b.putDouble(36, bounds.getMinX()).putDouble(44, bounds.getMinY());
            b.putDouble(52, bounds.getMaxX()).putDouble(60, bounds.getMaxY());
        }
        return b.array();
    }

    private static byte[] shapeContent(Geometry g, int shapeType) {
        if (g == null || g.isEmpty()) {
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(NULL_SHAPE).array();
        }
        if (shapeType == POINT) {
            Coordinate c = g.getCoordinate();
            return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(POINT).putDouble(c.x).putDouble(c.y).array();
        }
        List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Geometry part = g.getGeometryN(i);
            if (part instanceof Polygon) {
                Polygon polygon = (Polygon) part;
                parts.add(oriented(polygon.getExteriorRing().getCoordinates(), false));
                for (int h = 0; h < polygon.getNumInteriorRing(); h++) {
                    parts.add(oriented(polygon.getInteriorRingN(h).getCoordinates(), true));
                }
            } else {
                parts.add(part.getCoordinates());
            }
        }
        int numPoints = 0;
        for (Coordinate[] part : parts) {
            numPoints += part.length;
        }
        ByteBuffer b = ByteBuffer.allocate(44 + 4 * parts.size() + 16 * numPoints).order(ByteOrder.LITTLE_ENDIAN);
        Envelope e = g.getEnvelopeInternal();
        b.putInt(shapeType).putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY());
        b.putInt(parts.size()).putInt(numPoints);
        int first = 0;
        for (Coordinate[] part : parts) {
            b.putInt(first);
            first += part.length;
        }
        for (Coordinate[] part : parts) {
            for (Coordinate c : part) {
                b.putDouble(c.x).putDouble(c.y);
            }
        }
        return b.array();
    }

    private static Coordinate[] oriented(Coordinate[] ring, boolean counterClockwise) {
        if (CGAlgorithms.isCCW(ring) != counterClockwise) {
            Coordinate[] reversed = new Coordinate[ring.length];
            for (int i = 0; i < ring.length; i++) {
                reversed[i] = ring[ring.length - 1 - i];
            }
            return reversed;
        }
        return ring;
    }

    /** Field names are cut to the 10 characters dBase allows, and made unique. */
    private static byte[] dbf(SimpleFeatureType type, List<SimpleFeature> list) {
        List<Integer> indexes = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        List<Character> types = new ArrayList<Character>();
        List<int[]> sizes = new ArrayList<int[]>();
        Set<String> used = new HashSet<String>();
        for (int i = 0; i < type.getAttributeCount(); i++) {
            AttributeDescriptor d = type.getDescriptor(i);
            Class<?> binding = d.getType().getBinding();
            if (Geometry.class.isAssignableFrom(binding)) {
                continue;
            }
            String name = d.getLocalName().length() > 10 ? d.getLocalName().substring(0, 10) : d.getLocalName();
            for (int n = 1; !used.add(name.toUpperCase()); n++) {
                String suffix = String.valueOf(n);
                name = name.substring(0, Math.min(name.length(), 10 - suffix.length())) + suffix;
            }
            indexes.add(i);
            names.add(name);
            if (binding == Integer.class || binding == Short.class || binding == Byte.class) {
                types.add('N');
                sizes.add(new int[] { 9, 0 });
            } else if (binding == Long.class) {
                types.add('N');
                sizes.add(new int[] { 19, 0 });
            } else if (Number.class.isAssignableFrom(binding)) {
                types.add('N');
                sizes.add(new int[] { 24, 9 });
            } else if (binding == Boolean.class) {
                types.add('L');
                sizes.add(new int[] { 1, 0 });
            } else {
                int length = 1;
                for (SimpleFeature f : list) {
                    Object v = f.getAttribute(i);
                    length = Math.max(length, v == null ? 0 : v.toString().getBytes(DBF_CHARSET).length);
                }
                types.add('C');
                sizes.add(new int[] { Math.min(254, length), 0 });
            }
        }
        int headerLength = 32 + 32 * names.size() + 1;
        int recordLength = 1;
        for (int[] size : sizes) {
            recordLength += size[0];
        }
        ByteBuffer b = ByteBuffer.allocate(headerLength + recordLength * list.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar now = Calendar.getInstance();
        b.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1))
                .put((byte) now.get(Calendar.DAY_OF_MONTH));
        b.putInt(list.size()).putShort((short) headerLength).putShort((short) recordLength);
        for (int f = 0; f < names.size(); f++) {
            byte[] name = names.get(f).getBytes(DBF_CHARSET);
            b.position(32 + 32 * f);
            b.put(name);
            b.position(32 + 32 * f + 11);
            b.put((byte) types.get(f).charValue());
            b.position(32 + 32 * f + 16);
            b.put((byte) sizes.get(f)[0]).put((byte) sizes.get(f)[1]);
        }
        b.position(headerLength - 1);
        b.put((byte) 0x0D);
        for (SimpleFeature feature : list) {
            b.put((byte) ' ');
            for (int f = 0; f < names.size(); f++) {
                b.put(fieldText(feature.getAttribute(indexes.get(f)), types.get(f), sizes.get(f)[0], sizes.get(f)[1]));
            }
        }
        b.put((byte) 0x1A);
        return b.array();
    }

    private static byte[] fieldText(Object value, char type, int length, int decimals) {
        String text;
        if (value == null || (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()))) {
            text = "";
        } else if (type == 'N') {
            Number n = (Number) value;
            text = decimals == 0 ? String.valueOf(n.longValue()) : String.format(Locale.ROOT, "%." + decimals + "f", n.doubleValue());
            if (text.length() > length) {
                text = "";
            }
            text = String.format("%" + length + "s", text);
        } else if (type == 'L') {
            text = Boolean.TRUE.equals(value) ? "T" : "F";
        } else {
            text = value.toString();
        }
        byte[] bytes = new byte[length];
        byte[] raw = text.getBytes(DBF_CHARSET);
        for (int i = 0; i < length; i++) {
            bytes[i] = i < raw.length ? raw[i] : (byte) ' ';
        }
        return bytes;
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
